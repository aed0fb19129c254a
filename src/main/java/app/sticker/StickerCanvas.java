/*
 * Lays out a scene2d Group to copy the StickerEditor's position, origin and scale, and shows a
 * ShadedActor built on a sprite of the GameState frame buffer. The constructor builds the sprite
 * and actor, runs layout, records the actor's bounds and adds the group to the stage. setTexture
 * puts a new texture into the sprite and runs layout again. draw paints the children and then,
 * only in the STICKER_DRAW state, a circle at the last mouse position. setStage disposes the
 * ShapeRenderer when the group leaves a stage and creates a new one when it joins a stage again.
 */
package app.sticker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.shader.ShadedActor;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import game.core.GameState;
import com.badlogic.gdx.math.Polygon;
import photo.smile.comic.ninja.Anime;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * StickerCanvas — the surface the stickers are placed on, laid out to follow
 * the sticker editor; draws the brush outline while in sticker draw mode.
 */
public class StickerCanvas extends Group
{
    // ── Static ──────────────────────────────────────────────────────────────
    public static float scaleFactor = 1.0f;

    // ── Geometry ────────────────────────────────────────────────────────────
    private Vector2 bottomLeft  = new Vector2();
    private Vector2 bottomRight = new Vector2();
    private Vector2 topLeft     = new Vector2();

    // ── Rendering ────────────────────────────────────────────────────────────
    private ShapeRenderer shapeRenderer = new ShapeRenderer();

    /**
     * Centre of the brush outline, written by setMousePosition; drawBrushOutline treats it as
     * coordinates under the stage camera.
     */
    private Vector2 mousePos = new Vector2();

    public Vector2 touchPoint = new Vector2(0, 0);

    private boolean drawing  = false;

    /**
     * Eight values, so four points; setSelectionVertices replaces them with a sticker's polygon
     * vertices.
     */
    private Polygon colors = new Polygon(new float[] {
        0f, 0f, 0f, 1f,
        1f, 1f, 1f, 0f});

    // ── References ───────────────────────────────────────────────────────────
    private Stage stage;
    private StickerEditor stickerEditor;

    // ── Source ───────────────────────────────────────────────────────────────
    private com.badlogic.gdx.graphics.g2d.Sprite region;
    private ShadedActor imageActor;
    private Rectangle   bounds;
    private Rectangle   clipBounds;

    // =========================================================================
    // Constructor
    // =========================================================================

    public StickerCanvas(Stage stage,
                         StickerEditor stickerEditor)
    {
        this.stage         = stage;
        this.stickerEditor = stickerEditor;
        // In libGDX, turning pedantic off stops ShaderProgram from throwing when a uniform that a
        // shader lacks is set.
        ShaderProgram.pedantic = false;
        this.region  = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().frameBuffer);
        this.imageActor = new ShadedActor(region);
        this.imageActor.setBlendMode(5);
        // layout must run before bounds is built, because bounds reads the position and size that
        // layout gives imageActor.
        layout();
        bounds     = new Rectangle((int) imageActor.getX(), (int) imageActor.getY(),
                                   (int) imageActor.getWidth(), (int) imageActor.getHeight());
        clipBounds = new Rectangle(1, 1, 1, 1);
        this.stage.addActor(this);
    }

    // =========================================================================
    // Rendering
    // =========================================================================

    private void drawBrushOutline(Batch batch)
    {
        // Uses the stage camera so the circle lands in the same coordinates as the actors.
        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
        if (GameState.getInstance().animeState.getState()
                == Anime.Ty.STICKER_DRAW)
        {
            shapeRenderer.setColor(Color.CHARTREUSE);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            // The radius is StickerConfig.textureIndex, which StickerEditor.updateBrushSize
            // stores.
            shapeRenderer.circle(
                mousePos.x, mousePos.y, StickerConfig.textureIndex);
        }
        shapeRenderer.end();
    }

    // =========================================================================
    // Layout
    // =========================================================================

    public void layout()
    {
        // Copies the editor's transform, so the canvas and its children line up with the editor at
        // the time of the call.
        setPosition(stickerEditor.getX(), stickerEditor.getY());
        setOrigin(stickerEditor.getOriginX(), stickerEditor.getOriginY());
        setScale(stickerEditor.getScaleX());
        this.imageActor.setScale(1);
        this.imageActor.setSize(
            StickerConfig.canvasHeight,
            1600.0f);
        // Centres the actor on the group origin and then lowers it by half of (bottomInset + 120 -
        // stickerCount). With bottomInset 200 and stickerCount 80 that is 240 / 2 = 120, so a
        // height of 1600 gives y = -800 - 120 = -920.
        imageActor.setPosition(
            -imageActor.getWidth() / 2,
            -imageActor.getHeight() / 2
                - (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2.0f);
        bottomLeft.set(imageActor.getX(), imageActor.getY());
        bottomRight.set(imageActor.getX() + imageActor.getWidth(), imageActor.getY());
        topLeft.set(imageActor.getX(), imageActor.getY() + imageActor.getHeight());
        // Computed like StickerEditor.scale, as the region's getWidth() over the displayed width.
        scaleFactor = region.getWidth() / imageActor.getWidth();
        // libGDX Group.addActor first detaches an actor from its current parent, so repeated
        // layout calls keep one copy of imageActor and move it to the top.
        addActor(imageActor);
    }

    public ShadedActor getImageActor()
    {
        return imageActor;
    }

    public void setMousePosition(float x, float y)
    {
        mousePos.set(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        drawBrushOutline(batch);
    }

    public void setTexture(Texture texture)
    {
        // Sets the filter on the new texture, then flips the sprite vertically and sizes it in
        // texture pixels, which the later scaleFactor reads.
        region.setRegion(texture);
        region.getTexture().setFilter(
            Texture.TextureFilter.Linear,
            Texture.TextureFilter.Linear);
        region.flip(false, true);
        region.setSize(texture.getWidth(), texture.getHeight());
        imageActor.setSize(region.getWidth(), region.getHeight());
        imageActor.setOrigin(region.getWidth() / 2.0f, region.getHeight() / 2.0f);
        imageActor.setPosition(-region.getWidth() / 2.0f, -region.getHeight() / 2.0f);
        // layout replaces the size and position set just above. The origin set here stays.
        layout();
    }

    public void setSelectionVertices(float[] vertices)
    {
        colors.setVertices(vertices);
    }

    @Override
    protected void setStage(Stage stage)
    {
        super.setStage(stage);
        // Disposal and re-creation are paired, so a canvas that is removed and added again still
        // has a renderer for drawBrushOutline.
        if (stage == null && shapeRenderer != null)
        {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
        else if (stage != null && shapeRenderer == null)
        {
            shapeRenderer = new ShapeRenderer();
        }
    }
}
