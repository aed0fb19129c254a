/*
 * A scene2d group that shows the shared GameState frame buffer as a shaded sprite with a blur
 * overlay stacked above it, and outlines the brush at the last touch point. layoutCanvas fits the
 * region into the panel area and derives zoom as region width over shown width. configureLayout
 * then sizes both layers to the full region and scales the whole group back down by 1 / zoom, or
 * flips it for an offscreen pass. refresh runs these steps in order after the frame buffer
 * changes, and zoomTo keeps the overlay's brush size in step with the group scale.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.ImageExporter;
import app.shader.ShadedActor;
import blur.BlurActor;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ZoomCanvas extends com.badlogic.gdx.scenes.scene2d.Group {
  private final ShapeRenderer shapes;
  /**
   * Region width divided by the fitted canvas width; a region 1000 pixels wide shown 480 wide
   * gives about 2.08.
   */
  public float zoom = 1;
  /**
   * Filled by ZoomScreen's pinch handler with the finger midpoint in stage coordinates.
   */
  public Vector2 pivot = new Vector2(0, 0);
  public boolean drawEnabled = true;
  private BlurActor overlay;
  private final Stage owner;
  /**
   * Held in stage coordinates, because drawOverlay projects with the stage camera.
   */
  private final Vector2 pivotPoint = new Vector2();
  private final com.badlogic.gdx.graphics.g2d.Sprite region;
  private final ShadedActor canvas;

  public ZoomCanvas(Stage owner) {
    this.shapes = new ShapeRenderer();
    this.owner = owner;
    setPosition(0, 0);
    // With pedantic off, setting a uniform that a shader lacks does not throw.
    ShaderProgram.pedantic = false;
    this.region = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().frameBuffer);
    this.canvas = new ShadedActor(region);
    canvas.setBlendMode(5);
    layoutCanvas();
    createOverlay();
    owner.addActor(this);
  }

  // Outlines the brush at the last touch point while drawing.
  private void drawOverlay(com.badlogic.gdx.graphics.g2d.Batch batch) {
    shapes.setProjectionMatrix(getStage().getCamera().combined);
    if (GameState.getInstance().animeState.getState() == Anime.Ty.TOC_DRAW) {
      shapes.setColor(Color.CHARTREUSE);
      shapes.begin(ShapeRenderer.ShapeType.Line);
      shapes.circle(pivotPoint.x, pivotPoint.y, Defaults.defaultSize);
    }
    shapes.end();
  }

  private void createOverlay() {
    // The overlay starts with an empty sprite; refresh gives it a pixel buffer at the canvas size
    // through createBuffer.
    overlay = new BlurActor(new com.badlogic.gdx.graphics.g2d.Sprite(), owner.getViewport());
  }

  private void resizeAll(float width, float height, int blurAmount) {
    canvas.setSize(width, height);
    overlay.setSize(width, height);
    overlay.setBrushSize(blurAmount);
  }

  public void setTexture(com.badlogic.gdx.graphics.g2d.Sprite texture) {
    region.set(texture);
    layoutCanvas();
  }

  // Fits the canvas into the area between the layout margins, keeping the region's aspect ratio.
  public void layoutCanvas() {
    // The same vertical offset is the center that ZoomScreen.clampPosition keeps the canvas
    // around.
    setPosition(0,(ImageExporter.frameCount+70f-ImageExporter.buttonWidth)/2);
    setOrigin(0,0);
    setScale(1.0f);
    canvas.setScale(1.0f);

    // Compares the panel's aspect ratio with the region's, using 730 - frameCount - buttonWidth as
    // the usable height. Say panelOffsetX is 480 and that height is 600 (ratio 0.8): a 500 by 1000
    // region (0.5) is limited by height to 300 by 600, and a 1000 by 500 region (2) is limited by
    // width to 480 by 240.
    if (ImageExporter.panelOffsetX / (730f - ImageExporter.frameCount-ImageExporter.buttonWidth) > region.getWidth() / region.getHeight())
      canvas.setSize((730f - ImageExporter.frameCount-ImageExporter.buttonWidth) * region.getWidth() / region.getHeight(), (730f - ImageExporter.frameCount-ImageExporter.buttonWidth));
    else
      canvas.setSize(ImageExporter.panelOffsetX, ImageExporter.panelOffsetX * region.getHeight() / region.getWidth());

    // Centers the canvas on the group origin and moves its own origin to its center, so any scale
    // acts around the middle.
    canvas.setPosition(-canvas.getWidth() / 2, -canvas.getHeight() / 2);
    canvas.setOrigin(canvas.getWidth() / 2, canvas.getHeight() / 2);
    zoom = region.getWidth() / canvas.getWidth();

    addActor(canvas);
  }

  public ShadedActor getCanvas() {
    return canvas;
  }

  public void configureLayout(boolean topAlign, boolean flipY) {
    // Both layers take the region's full pixel size with brush 50, which undoes the fitted size;
    // the group scale set below shrinks them back on screen.
    resizeAll(region.getWidth(), region.getHeight(), 50);
    setCanvasPosition(-canvas.getWidth() / 2, -canvas.getHeight() / 2);
    setScale(1);

    if (topAlign) {
      setPosition(0, ImageExporter.scrollY);
      // topAlign wins when both flags are set, as in resetView. Scale 1 / zoom returns the
      // full-size canvas to its fitted size: with zoom 2.08 the group draws at about 0.48.
      setScale(1 / zoom);
    } else if (flipY) {
      setPosition(0, 0);
      setOrigin(0, 0);
      // Mirrors the group vertically around (0, 0) at full size, the layout ZoomScreen uses for
      // its offscreen pass.
      setScale(1, -1);
    } else {
      setPosition(0, 0);
      setScale(1);
    }
  }

  @Override
  public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
    // Children draw first, so the outline lands on top of the canvas and the overlay.
    super.draw(batch, parentAlpha);
    if (drawEnabled) {
      drawOverlay(batch);
    }
  }

  public void setFlipped(boolean flipped) {
    canvas.setFlipped(flipped);
    overlay.setFlip(flipped);
  }

  public void addLayers(boolean addCanvas, boolean addOverlay) {
    // The canvas is added before the overlay so the overlay draws above it.
    if (addCanvas) addActor(canvas);
    if (addOverlay) addActor(overlay);
  }

  public void syncOverlay() {
    // Copies the canvas geometry so overlay strokes line up with the pixels under them.
    overlay.setSize(canvas.getWidth(), canvas.getHeight());
    overlay.setPosition(canvas.getX(), canvas.getY());
    overlay.setOrigin(canvas.getOriginX(), canvas.getOriginY());
    overlay.setScale(canvas.getScaleX());
  }

  public void setTouchPoint(float x, float y) {
    pivotPoint.set(x, y);
  }

  public BlurActor getOverlay() {
    return overlay;
  }

  public void resetView() {
    configureLayout(true, true);
    zoomTo(50);
  }

  public float getZoom() {
    return zoom;
  }

  public void refresh() {
    // Order matters: the region and canvas take the frame buffer size first so createBuffer gets
    // full-size pixels. layoutCanvas then refits and recomputes zoom, and resetView restores full
    // size with a 1 / zoom group scale.
    region.setRegion(GameState.getInstance().frameBuffer);
    region.setSize(GameState.getInstance().frameBuffer.getWidth(), GameState.getInstance().frameBuffer.getHeight());
    canvas.setSize(region.getWidth(), region.getHeight());
    canvas.setOrigin(region.getWidth() / 2, region.getHeight() / 2);
    canvas.setPosition(-region.getWidth() / 2, -region.getHeight() / 2);
    overlay.createBuffer((int)canvas.getWidth(), (int)canvas.getHeight());
    layoutCanvas();
    syncOverlay();
    addActor(overlay);
    resetView();
  }

  public void removeLayers() {
    overlay.remove();
    canvas.remove();
  }

  public void setDrawEnabled(boolean enable) {
    drawEnabled = enable;
  }

  public void setCanvasPosition(float xoff, float yoff) {
    canvas.setPosition(xoff, yoff);
    overlay.setPosition(xoff, yoff);
    // Both origins come from the canvas size so the two layers scale around the same point.
    canvas.setOrigin(canvas.getWidth() / 2, canvas.getHeight() / 2);
    overlay.setOrigin(canvas.getWidth() / 2, canvas.getHeight() / 2);
  }

  // Keeps the on-screen brush size constant by dividing it by the current scale.
  public void zoomTo(int blurAmount) {
    // At scale 0.48 a size of 50 becomes (int)(50 / 0.48) = 104. When the size is not above the
    // scale, the division would truncate to 0 or 1, so 1 is set directly.
    if (blurAmount <= getScaleX()) {
      overlay.setBrushSize(1);
    } else {
      overlay.setBrushSize((int)(blurAmount / getScaleX()));
    }
  }
}
