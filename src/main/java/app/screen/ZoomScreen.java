/*
 * A stage hosting a ZoomCanvas where one finger paints into the blur overlay and two fingers pinch
 * to zoom and pan, both only while the shared animeState is TOC_DRAW. The stage's own touch
 * overrides count pointers and wait for 10 pixels of movement. They then convert each screen point
 * to overlay-local and stage coordinates and feed the overlay and the brush outline. A gesture
 * listener on the canvas handles pinch, starting from the scale saved at touchDown. setPreviewMode
 * arms a one-shot offscreen pass that the next render draws into a frame buffer before its normal
 * draw.
 */
package app.screen;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.ImageExporter;
import app.buffer.FrameBuffer;
import app.core.PlatformCallbacks;
import app.screen3.GameScreen;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public class ZoomScreen extends Stage {
  private FrameBuffer frameBuffer;
  private FrameBuffer altFrameBuffer;
  private boolean useAltBuffer;
  private final PlatformCallbacks app;
  private final com.badlogic.gdx.utils.viewport.FitViewport viewport;
  private final Vector2 scratch = new Vector2();
  public static Vector2 tmpVector=new Vector2();
  /**
   * True while no offscreen pass is pending; setPreviewMode clears it and render sets it back
   * before the pass, so each arming renders offscreen once.
   */
  private boolean renderPending = true;
  /**
   * Selects the capture pass in render over the background hand-off, and is cleared when that pass
   * runs.
   */
  private boolean captureRequested = false;
  private boolean keepLayout = false;
  private boolean visibleFlag = true;
  private final boolean debugEnabled = false;
  private final boolean flipY=false;
  private float savedX;
  private float savedY;
  /**
   * Touch points of pointers 0 and 1 at touchDown, in the canvas listener's local coordinates,
   * used as the pinch anchor.
   */
  private float startX1;
  private float startY1;
  private float startX2;
  private float startY2;
  /**
   * Canvas scale at the latest touchDown while drawing, which clampScale multiplies.
   */
  private float lastScale;
  private ZoomCanvas canvas;
  private float scale;
  private final Vector2 pivotScratch= new Vector2(0,0);
  Vector2 lastLocalTouch= new Vector2(0,0);
  private final float minScale=0;
  private final float maxScale=0;
  /**
   * Screen position of the latest touchDown, the starting point for the 10 pixel threshold.
   */
  private final Vector2 downPos= new Vector2(0,0);
  private final Vector2 currentPos= new Vector2(0,0);
  private final Vector2 prevPos= new Vector2(0,0);
  /**
   * Set once a one-finger drag passes the threshold, after which each drag event feeds the
   * overlay; touchDown clears it.
   */
  private boolean pinching=false;
  private int pointerCount=0;
  private boolean dragging=false;
  private final Vector2 localTouchA= new Vector2(0,0);
  private final Vector2 localTouchB= new Vector2(0,0);

  public ZoomScreen(PlatformCallbacks app, GameScreen parent, FrameBuffer buffer) {
    this.app = app;
    this.viewport = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800f);
    setViewport(viewport);
    viewport.apply();
    // setupListeners builds the ZoomCanvas, which adds itself to this stage, so the viewport is
    // set first.
    setupListeners();
  }
  // Keeps the scaled canvas within half of its overlay size around the layout center.
  private void clampPosition() {
    // Bounds x to half the scaled overlay width on each side: an overlay 1000 wide at scale 0.48
    // keeps x within -240 to 240. y works the same way around the layout offset from
    // ZoomCanvas.layoutCanvas.
    if (canvas.getX() < -canvas.getOverlay().getWidth() * canvas.getScaleX() / 2) canvas.setX(-canvas.getOverlay().getWidth() * canvas.getScaleX() / 2);
    if (canvas.getX() > canvas.getOverlay().getWidth() * canvas.getScaleX() / 2) canvas.setX(canvas.getOverlay().getWidth() * canvas.getScaleX() / 2);
    if (canvas.getY() < -canvas.getOverlay().getHeight() * canvas.getScaleY() / 2+(ImageExporter.frameCount+70f-ImageExporter.buttonWidth)/2) canvas.setY((-canvas.getOverlay().getHeight() * canvas.getScaleY() / 2)+(ImageExporter.frameCount+70f-ImageExporter.buttonWidth)/2);
    if (canvas.getY() > canvas.getOverlay().getHeight() * canvas.getScaleY() / 2+(ImageExporter.frameCount+70f-ImageExporter.buttonWidth)/2) canvas.setY((canvas.getOverlay().getHeight() * canvas.getScaleY() / 2+(ImageExporter.frameCount+70f-ImageExporter.buttonWidth)/2));
  }
  private void applyCanvasScale() {
    // Resizes the overlay brush for the new canvas scale so its on-screen size stays
    // Defaults.defaultSize.
    canvas.zoomTo(Defaults.defaultSize);
  }
  // Scales relative to the pinch start and limits the result by the canvas zoom.
  private float clampScale(float currentDist, float startDist) {
    // Example: lastScale 0.48 and finger spacing growing from 200 to 400 gives 0.96. With zoom
    // 2.08, 1 / zoom is below 15, so the allowed range is 0.24 to 15 and 0.96 is kept. At 15 or
    // more, the upper limit becomes 1 / zoom; the lower limit is half of 1 / zoom in both cases.
    scale = lastScale * currentDist / startDist;
    if (1f / canvas.getZoom() < 15) {
      if (!(scale <= 15 && scale >= 1f / (canvas.getZoom() * 2))){
        if (scale > 15) {
          scale = 15;
        } else {
          scale= 1f / (canvas.getZoom() * 2);
        }
      }
    } else {
      if (!(scale <= 1f / canvas.getZoom() && scale >= 1f / (canvas.getZoom() * 2))) {
        if (scale > 1f / canvas.getZoom()) {
          scale = 1f / canvas.getZoom();
        } else {
          scale = 1f / (canvas.getZoom() * 2);
        }
      }
    }
    return scale;
  }
  private void setupListeners() {
    canvas =new ZoomCanvas(this);
    canvas.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
      @Override
      public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        super.pan(event, x, y, deltaX, deltaY);
      }
      @Override
      public void pinch(InputEvent event, Vector2 startTouch1, Vector2 startTouch2, Vector2 currentPoint1, Vector2 currentPoint2) {
        // Midpoint of the current touches in canvas-local coordinates, converted to stage
        // coordinates and kept as the canvas pivot.
        float v=(currentPoint1.x+currentPoint2.x)/2;
        float v1=(currentPoint1.y+currentPoint2.y)/2;
        pivotScratch.set(v,v1);
        canvas.localToStageCoordinates(pivotScratch);
        canvas.pivot.set(pivotScratch);
        if(GameState.getInstance().animeState.getState()==Anime.Ty.TOC_DRAW) {
          canvas.setScale(clampScale(currentPoint1.dst(currentPoint2), startTouch1.dst(startTouch2)));
          // Places the canvas so the scaled midpoint of the two start touches lands on the current
          // finger midpoint, which pans and zooms in one step. A start midpoint of (100, 50),
          // scale 2 and finger midpoint (300, 200) put the canvas at (100, 100).
          canvas.setPosition(-(startX2+startX1)/2*canvas.getScaleX()+pivotScratch.x,-(startY2+startY1)/2*canvas.getScaleX()+pivotScratch.y);
          applyCanvasScale();
          clampPosition();
        }
        super.pinch(event, startTouch1, startTouch2, currentPoint1, currentPoint2);
      }
      @Override
      public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if(GameState.getInstance().animeState.getState()== Anime.Ty.TOC_DRAW) {
          // Saving the scale at every touchDown makes each new pinch continue from the current
          // zoom.
          lastScale = canvas.getScaleX();
          if (pointer == 0) {
            startX1 = x;
            startY1 = y;
          }
          if (pointer == 1) {
            savedX = canvas.getX();
            savedY = canvas.getY();
            startX2 = x;
            startY2 = y;
          }
        }
        super.touchDown(event, x, y, pointer, button);
      }
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
      }
    });
    canvas.getOverlay().addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener(){
      @Override
      public void tap(InputEvent event, float x, float y, int pointer, int button) {
        super.tap(event, x, y, pointer, button);
        lastLocalTouch.set(x, y);
      }
    });
  }
  private void exportPixmap(int x, int y, int width, int height) {
    // render calls this while its frame buffer is bound, so the pixels come from the offscreen
    // pass.
    Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, width, height);
    // The old overlay pixels are cleared before the capture is copied in at (0, 0) and uploaded.
    canvas.getOverlay().getBuffer().clearBuffer();
    canvas.getOverlay().getBuffer().getPixmap().drawPixmap(pixmap, 0, 0);
    canvas.getOverlay().getBuffer().uploadIfDirty();

    canvas.syncOverlay();
    canvas.getOverlay().setDrawEnabled(false);

    // Removing and re-adding both layers puts the overlay above the canvas again.
    canvas.removeLayers();
    canvas.addLayers(true, true);

    clampPosition();
    onViewChanged(canvas.getScaleX(), canvas.getX(), canvas.getY(), canvas.getOverlay().getWidth(), canvas.getOverlay().getHeight());
    applyCanvasScale();
    GameState.getInstance().renderer.setDrawEnabled(true);
    GameState.getInstance().renderer.setFrame(2);
    GameState.getInstance().renderer.setEnabled(false);
    canvas.getOverlay().fadeBuffer();

    // The pixmap is written to local storage, then disposed to free its native memory.
    ImageExporter.saveImage(new app.files.LocalFile(com.badlogic.gdx.Gdx.files.local("pix2.cim").file()), pixmap);
    pixmap.dispose();
  }
  private void onViewChanged(float scaleX, float canvasX, float canvasY, float width, float height) {

  }

  @Override
  public boolean touchDragged(int screenX, int screenY,int pointer) {
    currentPos.set(screenX, screenY);
    if(GameState.getInstance().animeState.getState()==Anime.Ty.TOC_DRAW) {
      // Only a drag that began as a one-finger touchDown in drawing state paints.
      if (pointerCount < 2 && dragging) {
        if (pinching) {
          // A goes from screen to canvas-local to stage coordinates for the outline; B goes from
          // screen to overlay-local coordinates for the stroke.
          localTouchA.set(screenX, screenY);
          localTouchB.set(screenX, screenY);
          canvas.screenToLocalCoordinates(localTouchA);
          canvas.localToStageCoordinates(localTouchA);
          canvas.getOverlay().screenToLocalCoordinates(localTouchB);
          canvas.setTouchPoint(localTouchA.x, localTouchA.y);
          canvas.getOverlay().touchDragged(localTouchB.x, localTouchB.y);
        } else {
          // Drawing starts only after the finger moved more than 10 pixels.
          if (currentPos.dst(downPos) > 10) {
            pinching = true;
            localTouchA.set(screenX, screenY);
            localTouchB.set(screenX, screenY);
            canvas.screenToLocalCoordinates(localTouchA);
            canvas.localToStageCoordinates(localTouchA);
            canvas.getOverlay().screenToLocalCoordinates(localTouchB);
            canvas.setTouchPoint(localTouchA.x, localTouchA.y);
            canvas.getOverlay().touchDragged(localTouchB.x, localTouchB.y);
          }
        }
      }
    }
    // Passing the event on lets the canvas gesture listener see the drag for pinching.
    return super.touchDragged(screenX, screenY, pointer);
  }

  public void setTexture(com.badlogic.gdx.graphics.g2d.Sprite region) {
    canvas.setTexture(region);
    // refresh rebuilds the overlay buffer and the layout at the new size and resets the view.
    canvas.refresh();
  }

  public ZoomCanvas getCanvas() {
    return canvas;
  }

  public void setPreviewMode(boolean capture, boolean reuseCanvas, boolean visible) {
    this.visibleFlag = visible;

    // Both branches lay the canvas out at full size and flipped, then add it back to this stage.
    if (capture) {
      canvas.remove();
      canvas.setTexture(GameState.getInstance().frameBuffer);
      canvas.configureLayout(false, true);
      addActor(canvas);
    } else {
      GameState.getInstance().renderer.setDrawEnabled(false);
      canvas.remove();
      canvas.configureLayout(false, true);
      addActor(canvas);
      canvas.getCanvas().setDebug(false);
    }
    // The offscreen buffer and the viewport's world size both take the canvas's full pixel size,
    // so the pass covers the whole canvas.
    this.frameBuffer = new FrameBuffer((int) canvas.getCanvas().getWidth(), (int) canvas.getCanvas().getHeight(), true);
    viewport.setWorldSize((int) canvas.getCanvas().getWidth(),(int) canvas.getCanvas().getHeight());
    viewport.apply();
    useAltBuffer = false;
    keepLayout = reuseCanvas;
    captureRequested = capture;
    // Arms the one-shot pass for the next render call.
    renderPending = false;
  }

  public void setDrawEnabled(boolean enable) {
    canvas.setDrawEnabled(enable);
  }

  public void resizeViewport(int width, int height) {
    viewport.update(width, height);
  }

  // After setPreviewMode the next frame is rendered once into an offscreen buffer, then the stage is drawn.
  public void render(float delta) {
    if (!renderPending) {
      // Set before the pass so it runs once even though render is called every frame.
      renderPending = true;
      if (!captureRequested) {
        if (useAltBuffer) {
          altFrameBuffer.getBuffer().begin();
          com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
          com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
          act(delta);
          draw();
          exportPixmap(0, 0, (int) canvas.getOverlay().getWidth(), (int) canvas.getOverlay().getHeight());
          altFrameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
          viewport.setWorldSize(ImageExporter.panelOffsetX, 800f);
          viewport.apply();
          altFrameBuffer.getBuffer().dispose();
          canvas.getOverlay().flipX = false;
        } else {
          frameBuffer.getBuffer().begin();
          com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
          com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
          canvas.setFlipped(true);
          act(delta);
          draw();
          // end restores the screen viewport rectangle, and the world size goes back to
          // panelOffsetX by 800 for normal drawing.
          frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
          viewport.setWorldSize(ImageExporter.panelOffsetX, 800f);
          viewport.apply();
          GameState.getInstance().renderer.setDrawEnabled(true);
          // The old background is disposed before the buffer's color texture replaces it.
          GameState.getInstance().disposeBackground();
          GameState.getInstance().setBackground(frameBuffer.getBuffer().getColorBufferTexture());
          GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(),false);
          // The renderer is disposed and the buffer released only in the delayed runnable, after
          // the panel switch.
          GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
            @Override
            public void run() {
              GameState.getInstance().renderer.dispose();
              frameBuffer.release();
              GameState.getInstance().soundPlayer.openPage(false, false, true, false);
            }
          });
        }
      } else {
        // Capture pass: clears to opaque red, draws once, restores the viewport, then re-adds the
        // layers with the overlay on top.
        captureRequested = false;
        frameBuffer.getBuffer().begin();
        com.badlogic.gdx.Gdx.gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
        com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
        act(delta);
        draw();
        frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
        viewport.setWorldSize(ImageExporter.panelOffsetX, 800f);
        viewport.apply();
        canvas.removeLayers();
        canvas.addLayers(true, true);
      }
    }
    // The normal draw runs every frame, including a frame that did an offscreen pass.
    act(delta);
    draw();
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    downPos.set(screenX, screenY);
    if(GameState.getInstance().animeState.getState()==Anime.Ty.TOC_DRAW) {
      // Only pointer 0 with no other pointer down starts a stroke. A second finger brings the
      // count to 2, takes the else branch and resets the count and dragging, which stops painting
      // so the pinch can take over.
      if (++pointerCount < 2 && pointer < 1) {
        dragging = true;
        pinching = false;
        localTouchA.set(screenX, screenY);
        localTouchB.set(screenX, screenY);
        canvas.screenToLocalCoordinates(localTouchA);
        canvas.localToStageCoordinates(localTouchA);
        canvas.getOverlay().screenToLocalCoordinates(localTouchB);
        canvas.setTouchPoint(localTouchA.x, localTouchA.y);
        canvas.getOverlay().touchDown(localTouchB.x, localTouchB.y, false);
      } else {
        pointerCount = 0;
        dragging = false;
      }
    }
    return super.touchDown(screenX, screenY, pointer, button);
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    currentPos.set(screenX, screenY);
    if(GameState.getInstance().animeState.getState()==Anime.Ty.TOC_DRAW) {
      // A stroke ends only when the count drops to 0 while dragging. After a second finger has
      // reset the count, a lift gives -1 and ends nothing, and the reset below brings the count
      // back to 0.
      if (--pointerCount == 0 && dragging) {
        dragging = false;
        localTouchA.set(screenX, screenY);
        localTouchB.set(screenX, screenY);
        canvas.screenToLocalCoordinates(localTouchA);
        canvas.localToStageCoordinates(localTouchA);
        canvas.getOverlay().screenToLocalCoordinates(localTouchB);
        canvas.setTouchPoint(localTouchA.x, localTouchA.y);
        canvas.getOverlay().touchUp(localTouchB.x, localTouchB.y, false);
      }
      pointerCount = 0;
    }
    return super.touchUp(screenX, screenY, pointer, button);
  }
}
