/*
 * Holds the edited image as a ShadedActor over a frame-buffer sprite, plus an ordered list of
 * StickerView stickers and a pool of removed ones for reuse. A sticker counts as selected while
 * its debug flag is on. getSelected returns the first such sticker and clears the flag on every
 * later one. A cutout runs in two steps: createCutout or createMaskedCutout places a
 * BlurEffectActor or CyleRioActor on the canvas over the sticker's rotated bounding box and
 * detaches the sticker. applyCutout or applyMaskedCutout then puts the rendered texture back into
 * the sticker. layoutImage fits the image to the screen and sets the static scale.
 * prepareForExport uses that scale to convert the image and stickers to texture pixels. Many
 * operations first reset this group to position (0, offset), origin 0 and scale 1.
 */
package app.sticker;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.ArrayList;
import java.util.Collections;

import app.cylerio.BlurEffectActor;
import app.cylerio.CyleRioActor;
import app.cylerio.StickerView;
import app.core.GeometryUtils;
import app.core.ImageExporter;
import app.shader.ShadedActor;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import photo.smile.comic.ninja.Anime;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

/**
 * StickerEditor — holds the edited image and the stickers placed on it,
 * builds cutouts from the selected sticker and lays the content out for export.
 */
public class StickerEditor extends Group
{
    // ── Static ──────────────────────────────────────────────────────────────
    public static float scale = 1.0f;

    // ── Mask actors ─────────────────────────────────────────────────────────
    public BlurEffectActor cutout;
    /**
     * Created on the first createMaskedCutout and reused by later calls; clearMaskedCutout
     * releases it but keeps the reference.
     */
    public CyleRioActor  maskedCutout;
    /**
     * The overlap of the image bounds and the sticker's bounding box, handed to
     * maskedCutout.configure.
     */
    private Rectangle cropArea;

    // ── Selected sticker ────────────────────────────────────────────────────
    private StickerView selected;

    // ── Geometry vectors ─────────────────────────────────────────────────────
    private Vector2 bottomLeft  = new Vector2();
    private Vector2 bottomRight = new Vector2();
    private Vector2 topLeft     = new Vector2();
    public  Vector2 position    = new Vector2();
    public  Vector2 origin      = new Vector2(0, 0);

    // ── Rendering ────────────────────────────────────────────────────────────
    private ShapeRenderer shapeRenderer;

    // ── State ────────────────────────────────────────────────────────────────
    private boolean active = false;
    /**
     * When true, draw uses a different alpha blend factor for the children.
     */
    public  boolean mirrored = false;

    /**
     * Both lists start with StickerConfig.frameRate slots, the same limit addSticker enforces.
     * stickers keeps drawing order. A removed sticker stays in stickers and is also listed in
     * removedStickers, which is why getStickerCount subtracts the two sizes.
     */
    private ArrayList<StickerView> stickers        = new ArrayList<>(StickerConfig.frameRate);
    private ArrayList<StickerView> removedStickers = new ArrayList<>(StickerConfig.frameRate);

    // ── Screen reference ─────────────────────────────────────────────────────
    private StickerEditorScreen screen;
    /**
     * Cutout, sticker and layout methods add actors to this canvas or set its transform, so it
     * must be assigned before they run.
     */
    public  StickerCanvas canvas;

    // ── Source texture ───────────────────────────────────────────────────────
    private com.badlogic.gdx.graphics.g2d.Sprite region;
    private ShadedActor imageActor;

    // ── Bounds ───────────────────────────────────────────────────────────────
    private Rectangle imageBounds;
    private Rectangle stickerBounds;

    // =========================================================================
    // Constructor
    // =========================================================================

    public StickerEditor(StickerEditorScreen screen)
    {
        this.screen = screen;
        this.canvas = this.canvas;
        ShaderProgram.pedantic = false;
        this.region      = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().frameBuffer);
        this.imageActor  = new ShadedActor(region);
        this.imageActor.setBlendMode(5);
        // layoutImage has to run first, because imageBounds is built from the position and size it
        // gives imageActor.
        layoutImage();
        imageBounds   = new Rectangle((int) imageActor.getX(), (int) imageActor.getY(),
                                      (int) imageActor.getWidth(), (int) imageActor.getHeight());
        stickerBounds = new Rectangle(1, 1, 1, 1);
        this.screen.addActor(this);
        // Releasing a touch on the image deselects the sticker, shows the menu and restores
        // drawing order. This happens only when a sticker is selected, the state is STICKER_MENU
        // and StickerConfig.isSnapping is off.
        imageActor.addListener(new DragListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                if (getSelected() != null &&
                    GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU &&
                    !StickerConfig.isSnapping)
                {
                    deselect();
                    GameState.getInstance().stageHost.setMenuVisible(true);
                    refreshActors();
                }
            }
        });
    }

    // =========================================================================
    // Cutouts
    // =========================================================================

    private void createCutout(StickerView sticker)
    {
        // The blur actor is built once from the first sticker's region; later calls reuse it and
        // pass the current sticker to resizeAndPosition.
        if (cutout == null)
            this.cutout = new BlurEffectActor(sticker.getContent().getShaderImage().getRegion(),
                                              screen.getViewport());

        // The size is the shader image's size times the content's scale. ShapeMath turns it and
        // the rotation into the integer size of the rotated bounding box.
        float width = sticker.getContent().getShaderImage().getWidth()
                      * sticker.getContent().getScaleX();
        float height = sticker.getContent().getShaderImage().getHeight()
                       * sticker.getContent().getScaleY();
        float angle = sticker.getContent().getRotation();
        int boundWidth  = (int) ShapeMath.boundingWidth(width, height, angle);
        int boundHeight = (int) ShapeMath.boundingHeight(width, height, angle);
        // Centres the box on the shader image, then adds the offsets of the image, the content and
        // the sticker. A 140-wide box over a 100-wide image starts at -20 plus those offsets.
        float x = -(boundWidth - sticker.getContent().getShaderImage().getWidth()) / 2
                  + sticker.getContent().getShaderImage().getX() + sticker.getContent().getX() + sticker.getX();
        float y = -(boundHeight - sticker.getContent().getShaderImage().getHeight()) / 2
                  + sticker.getContent().getShaderImage().getY() + sticker.getContent().getY() + sticker.getY();
        cutout.resizeAndPosition(x, y, boundWidth, boundHeight, sticker,
                                 StickerConfig.maxTextureSize);
        // The cutout goes onto the canvas. The sticker is detached and its buttons hidden until
        // applyCutout puts the result back.
        canvas.addActor(cutout);
        cutout.setDebug(true);
        sticker.remove();
        sticker.setButtonsVisible(false);
    }

    private boolean createMaskedCutout(StickerView sticker)
    {
        // The transform is saved and reset so the bounds below are taken at scale 1 from the base
        // position. The overlap branch puts the saved position and scale back.
        float savedScaleX = getScaleX();
        float savedX      = getX();
        float savedY      = getY();

        setPosition(0, (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2.0f);
        setOrigin(0, 0);
        setScale(1);

        if (maskedCutout == null)
            this.maskedCutout = new CyleRioActor(sticker.getContent().getShaderImage().getRegion(),
                                                   screen.getViewport());

        float width = sticker.getContent().getShaderImage().getWidth()
                      * sticker.getContent().getScaleX();
        float height = sticker.getContent().getShaderImage().getHeight()
                       * sticker.getContent().getScaleY();
        float angle = sticker.getContent().getRotation();
        int boundWidth  = (int) ShapeMath.boundingWidth(width, height, angle);
        int boundHeight = (int) ShapeMath.boundingHeight(width, height, angle);
        float x = -(boundWidth - sticker.getContent().getShaderImage().getWidth()) / 2
                  + sticker.getContent().getShaderImage().getX() + sticker.getContent().getX() + sticker.getX();
        float y = -(boundHeight - sticker.getContent().getShaderImage().getHeight()) / 2
                  + sticker.getContent().getShaderImage().getY() + sticker.getContent().getY() + sticker.getY();

        bottomLeft.set(imageActor.getX(), imageActor.getY());
        bottomRight.set(imageActor.getX() + imageActor.getWidth(), imageActor.getY());
        topLeft.set(imageActor.getX(), imageActor.getY() + imageActor.getHeight());
        // imageBounds is the image actor's rectangle in this group's coordinates, taken from its
        // three corners.
        imageBounds.set(bottomLeft.x, bottomLeft.y,
                              bottomRight.x - bottomLeft.x, topLeft.y - bottomLeft.y);
        stickerBounds.set(x, y, boundWidth, boundHeight);
        // If the sticker's box misses the image entirely, only a toast is shown and false is
        // returned; nothing is attached.
        boolean overlaps = stickerBounds.overlaps(imageBounds);

        if (overlaps)
        {
            cropArea = GeometryUtils.intersectRect(imageBounds, stickerBounds);
            maskedCutout.configure(x, y, boundWidth, boundHeight, sticker, cropArea);
            canvas.addActor(maskedCutout);
            maskedCutout.setDebug(true);
            sticker.remove();
            sticker.setButtonsVisible(false);
            // Recomputes the brush size with the current textureIndex, now that maskedCutout
            // exists and has its own scale.
            updateBrushSize(StickerConfig.textureIndex);
            setPosition(savedX, savedY);
            setScale(savedScaleX);
            return true;
        }
        else
        {
            GameState.getInstance().controller.showToast("Moving sticker into image !!");
            return false;
        }
    }

    // =========================================================================
    // Texture updates
    // =========================================================================

    private void applyCutoutTexture(Texture texture, StickerView sticker)
    {
        // Shared by both apply paths: after the texture is set, the sticker shows its buttons, is
        // marked selected again and refreshes its corners.
        sticker.setTextureFromActor(texture, cutout);
        sticker.setButtonsVisible(true);
        sticker.setDebug(true);
        sticker.updateCorners();
    }

    private void applyMaskedTexture(Texture texture, StickerView sticker)
    {
        sticker.setTextureFromSource(texture, maskedCutout);
        sticker.setButtonsVisible(true);
        sticker.setDebug(true);
        sticker.updateCorners();
    }

    // =========================================================================
    // Public operations (container-level dispatch)
    // =========================================================================

    public void reloadImage()
    {
        // layoutImage below recomputes size, position and origin. What carries over from these
        // lines is the sprite's frame-buffer size, which sets scale.
        region.setRegion(GameState.getInstance().frameBuffer.getTexture());
        region.setSize(GameState.getInstance().frameBuffer.getWidth(),
                          GameState.getInstance().frameBuffer.getHeight());
        imageActor.setSize(region.getWidth(), region.getHeight());
        imageActor.setOrigin(region.getWidth() / 2f, region.getHeight() / 2f);
        imageActor.setPosition(-(region.getWidth()) / 2f, -(region.getHeight()) / 2f);
        layoutImage();
    }

    public void removeAllStickers()
    {
        // Only attached stickers are removed. removeSticker does not shrink stickers, so the index
        // loop visits every entry.
        for (int i = 0; i < stickers.size(); i++)
            if (stickers.get(i) != null && stickers.get(i).hasParent())
                removeSticker(stickers.get(i));
    }

    public void clearCutout()
    {
        // The reference is kept, so the next createCutout reuses the released actor.
        if (cutout != null) { cutout.remove(); cutout.release(); }
    }

    public void clearMaskedCutout()
    {
        if (maskedCutout != null) { maskedCutout.remove(); maskedCutout.release(); }
    }

    public void applySelected()
    {
        // Resets the layout of whichever sticker getSelected returns, which also clears the flag
        // on later ones.
        getSelected().resetLayout();
    }

    public void setStroke(float strokeSize)
    {
        try
        {
            // Black with strokeSize as the fourth component. Any Throwable, including one from a
            // maskedCutout not yet created, is printed instead of thrown.
            maskedCutout.setCanvasColor(0, 0, 0, strokeSize);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    public void updateBrushSize(int sizeMultiplier)
    {
        try
        {
            // The value is stored first, because the canvas draws its outline radius from it even
            // if the lines below throw.
            StickerConfig.textureIndex = sizeMultiplier;
            // At or below the group's scaleX the brush is 1. Otherwise it is divided by both
            // scales: 40 with a canvas scale of 2 and a cutout scale of 0.5 gives 40. The int cast
            // truncates.
            if (sizeMultiplier <= getScaleX())
                maskedCutout.setBrushSize(1);
            else
                maskedCutout.setBrushSize((int) (sizeMultiplier / canvas.getScaleX()
                                    / maskedCutout.getScaleX()));
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /** Bring the selected sticker forward one level. */
    public void bringSelectedForward()
    {
        StickerView sticker = getSelected();
        int current = stickers.indexOf(sticker);
        // Swaps with the first attached sticker later in the list; [A, B, C] with A selected
        // becomes [B, A, C]. refreshActors then redraws in list order.
        for (int i = 0; i < stickers.size(); i++)
        {
            if (stickers.get(i).hasParent() && stickers.get(i) != null && i > current)
            {
                Collections.swap(stickers, i, current);
                break;
            }
        }
        refreshActors();
    }

    public void createCutoutFromSelected()
    {
        createCutout(getSelected());
    }

    public boolean createMaskedCutoutFromSelected()
    {
        return createMaskedCutout(getSelected());
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // While mirrored, the children are drawn with source factor one for alpha. Afterwards both
        // the separate and combined functions go back to SRC_ALPHA and ONE_MINUS_SRC_ALPHA.
        if (mirrored)
            batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA,
                               GL20.GL_ONE_MINUS_SRC_ALPHA, 1,
                               GL20.GL_ONE_MINUS_SRC_ALPHA);
        super.draw(batch, parentAlpha);
        if (mirrored)
        {
            batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA,
                               GL20.GL_ONE_MINUS_SRC_ALPHA,
                               GL20.GL_SRC_ALPHA,
                               GL20.GL_ONE_MINUS_SRC_ALPHA);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA,
                               GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    public void refreshActors()
    {
        // Removes the attached stickers that are children of this group. The second loop adds
        // every sticker not in removedStickers in list order, and addActor also pulls any that sit
        // on the canvas.
        for (int i = 0; i < stickers.size(); i++)
            if (stickers.get(i).hasParent())
                removeActor(stickers.get(i));

        for (int i = 0; i < stickers.size(); i++)
            if (!removedStickers.contains(stickers.get(i)))
                addActor(stickers.get(i));
    }

    public void deselectAndRefresh()
    {
        deselect();
        refreshActors();
    }

    // =========================================================================
    // Sticker creation
    // =========================================================================

    public void addSticker(Texture texture, boolean selectAfter, StickerView duplicate)
    {
        texture.setFilter(Texture.TextureFilter.Linear,
                                           Texture.TextureFilter.Linear);
        // New stickers are allowed while the count is below frameRate. For example, 10 entries
        // with 3 removed count as 7, which is under a limit of 10.
        if (getStickerCount() <= StickerConfig.frameRate - 1)
        {
            deselect();
            boolean reused = false;
            if (removedStickers.size() != 0)
            {
                // Reuses the first removed sticker without a parent. It leaves the pool and moves
                // to the end of stickers, so it is drawn on top.
                for (int i = 0; i < removedStickers.size(); i++)
                {
                    if (!removedStickers.get(i).hasParent())
                    {
                        StickerView orphan = removedStickers.get(i);
                        orphan.setTextureFromSticker(texture, duplicate);
                        canvas.addActor(orphan);
                        orphan.setButtonsVisible(true);
                        orphan.setDebug(true);
                        removedStickers.remove(orphan);
                        stickers.remove(orphan);
                        stickers.add(orphan);
                        orphan.updateCorners();
                        reused = true;
                        break;
                    }
                }
            }
            if (!reused)
            {
                // A new sticker starts with its debug flag on, which makes getSelected pick it as
                // the selected sticker.
                selected = new StickerView(this, screen,
                                                      new com.badlogic.gdx.graphics.g2d.Sprite(texture),
                                                      selectAfter, duplicate);
                stickers.add(selected);
                canvas.addActor(selected);
                selected.setButtonsVisible(true);
                selected.setDebug(true);
                selected.updateCorners();
            }
            // Shows the count over the limit, such as "7/10", whether or not a sticker was added.
            GameState.getInstance().controller.txt(
                getStickerCount() + "/" + StickerConfig.frameRate);
        }
        else
        {
            GameState.getInstance().controller.txt(
                getStickerCount() + "/" + StickerConfig.frameRate);
        }
    }

    // =========================================================================
    // Layout / state transitions
    // =========================================================================

    public void returnToStickerMenu()
    {
        // Puts the sticker that was being edited back on the canvas as selected. Then the group
        // returns to its base transform and the canvas copies it.
        if (getSelected() != null)
        {
            StickerView selected = getSelected();
            canvas.addActor(selected);
            selected.setDebug(true);
            selected.setButtonsVisible(true);
        }
        setPosition(0, (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2.0f);
        setOrigin(0, 0);
        setScale(1);
        canvas.setPosition(getX(), getY());
        canvas.setOrigin(getOriginX(), getOriginY());
        canvas.setScale(getScaleX());
        GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);
    }

    public void applyCutout(BlurEffectActor blurActor)
    {
        if (getSelected() != null)
        {
            StickerView selected = getSelected();
            canvas.addActor(selected);
            // Dispose the selected sticker's old texture only when no other attached sticker's
            // region compares equal to it; the cutout result replaces it below.
            boolean found = false;
            for (int i = 0; i < stickers.size(); i++)
            {
                if (stickers.get(i).hasParent() && stickers.get(i) != selected)
                {
                    if (stickers.get(i).getContent().getShaderImage().getRegion()
                                                                  .getTexture().equals(
                            selected.getContent().getShaderImage().getRegion().getTexture()))
                    {
                        found = true;
                        break;
                    }
                }
            }
            if (!found)
            {
                try
                {
                    selected.getContent().getShaderImage().getRegion().getTexture().dispose();
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
            // The old texture has been handled above, so the blur result now becomes the sticker's
            // texture and the group goes back to its base transform.
            applyCutoutTexture(blurActor.takeResult().getTexture(), selected);
            setPosition(0, (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2.0f);
            setOrigin(0, 0);
            setScale(1);

        }
    }

    public void applyMaskedCutout(CyleRioActor brushActor)
    {
        // The base transform is set and copied to the canvas before the sticker is reattached, so
        // it comes back in unscaled coordinates.
        setPosition(0, (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2.0f);
        setOrigin(0, 0);
        setScale(1);
        canvas.setPosition(getX(), getY());
        canvas.setOrigin(getOriginX(), getOriginY());
        canvas.setScale(getScaleX());

        if (getSelected() != null)
        {
            StickerView selected = getSelected();
            canvas.addActor(getSelected());
            boolean found = false;
            for (int i = 0; i < stickers.size(); i++)
            {
                if (stickers.get(i).hasParent() && stickers.get(i) != selected)
                {
                    if (stickers.get(i).getContent().getShaderImage().getRegion()
                                                                  .getTexture().equals(
                            selected.getContent().getShaderImage().getRegion().getTexture()))
                    {
                        found = true;
                        break;
                    }
                }
            }
            if (!found)
            {
                try
                {
                    selected.getContent().getShaderImage().getRegion().getTexture().dispose();
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
            // The captured brush texture replaces the sticker's texture. The state then goes back
            // to STICKER_MENU.
            applyMaskedTexture(brushActor.finishCapture().getTexture(), selected);
            setPosition(0, (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2.0f);
            setOrigin(0, 0);
            setScale(1);
            GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);
        }
    }

    public void layoutImage()
    {
        // This position, origin 0 and scale 1 make up the base transform that the cutout and menu
        // methods reuse.
        setPosition(0, (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2.0f);
        setOrigin(0, 0);
        setScale(1);
        imageActor.setScale(1);

        // The available height is 1480 minus bottomInset and stickerCount; with 200 and 80 that is
        // 1200. The branch compares canvasHeight over that height against the getWidth() to
        // getHeight() ratio of the region's getTexture().
        if (StickerConfig.canvasHeight / (1480.0f - StickerConfig.bottomInset - StickerConfig.stickerCount)
            > (float) region.getTexture().getWidth() / region.getTexture().getHeight())
        {
            // The height is fixed to the available height, and the other side follows the
            // getWidth() to getHeight() ratio.
            imageActor.setSize(
                (1480.0f - StickerConfig.bottomInset - StickerConfig.stickerCount)
                * region.getTexture().getWidth() / region.getTexture().getHeight(),
                1480.0f - StickerConfig.bottomInset - StickerConfig.stickerCount);
        }
        else
        {
            // The width is fixed to canvasHeight. The height follows it by the getHeight() to
            // getWidth() ratio.
            imageActor.setSize(
                StickerConfig.canvasHeight,
                StickerConfig.canvasHeight * region.getTexture().getHeight()
                / region.getTexture().getWidth());
        }

        // The image is centred on the group origin, and its origin is placed at its centre for
        // scaling.
        imageActor.setPosition(-imageActor.getWidth() / 2f, -imageActor.getHeight() / 2f);
        imageActor.setOrigin(imageActor.getWidth() / 2f, imageActor.getHeight() / 2f);
        bottomLeft.set(imageActor.getX(), imageActor.getY());
        bottomRight.set(imageActor.getX() + imageActor.getWidth(), imageActor.getY());
        topLeft.set(imageActor.getX(), imageActor.getY() + imageActor.getHeight());
        // Ratio of the region's getWidth() to the on-screen width. prepareForExport multiplies
        // sticker positions and scales by it; 2000 shown as 1000 gives 2.
        scale = region.getWidth() / imageActor.getWidth();
        // Adding again moves imageActor to the top of this group instead of duplicating it.
        addActor(imageActor);
    }

    // =========================================================================
    // Getters / selection
    // =========================================================================

    public ShadedActor getImageActor()   { return imageActor; }
    public CyleRioActor getMaskedCutout() { return maskedCutout; }

    public void prepareForExport(boolean portrait, boolean flipY)
    {
        // The image takes its texture's pixel size. The loops below multiply each sticker's
        // position and content scale by scale, so everything is in texture pixels. Each call
        // multiplies again.
        imageActor.setSize(region.getTexture().getWidth(), region.getTexture().getHeight());
        imageActor.setPosition(-imageActor.getWidth() / 2f, -imageActor.getHeight() / 2f);
        imageActor.setOrigin(imageActor.getWidth() / 2f, imageActor.getHeight() / 2f);
        imageActor.setScale(1);
        StickerView sticker;
        for (int i = 0; i < stickers.size(); i++)
        {
            if (stickers.get(i) != null && !removedStickers.contains(stickers.get(i)))
            {
                sticker = stickers.get(i);
                sticker.setPosition(sticker.getX() * scale, sticker.getY() * scale);
                sticker.getContent().setScale(
                    sticker.getContent().getScaleX() * scale,
                    sticker.getContent().getScaleY() * scale);
            }
        }
        for (int i = 0; i < removedStickers.size(); i++)
        {
            if (removedStickers.get(i) != null)
            {
                sticker = removedStickers.get(i);
                sticker.setPosition(sticker.getX() * scale, sticker.getY() * scale);
                sticker.getContent().setScale(
                    sticker.getContent().getScaleX() * scale,
                    sticker.getContent().getScaleY() * scale);
            }
        }
        // Portrait draws the group at 1 / scale, 0.5 for a scale of 2, at ImageExporter.scrollY.
        // flipY mirrors it vertically about (0, 0). Otherwise it sits at (0, 0) at scale 1.
        if (portrait)
        {
            setPosition(0, ImageExporter.scrollY);
            setScale(1 / scale);
        }
        else if (flipY)
        {
            setPosition(0, 0);
            setOrigin(0, 0);
            setScale(1, -1);
        }
        else
        {
            setPosition(0, 0);
            setScale(1);
        }
    }

    /**
     * Get the cutout actor, or null if none has been created yet.
     */
    public BlurEffectActor getCutout() { return cutout; }

    /**
     * Get the first active sticker; every sticker after it is deactivated.
     */
    public StickerView getSelected()
    {
        StickerView selectedView = null;
        boolean done = false;
        for (int i = 0; i < stickers.size(); i++)
        {
            if (!done)
            {
                if (stickers.get(i).isDebug() && stickers.get(i) != null)
                {
                    selectedView = stickers.get(i);
                    done = true;
                }
            }
            else
            {
                // A side effect: every selected sticker after the first loses its flag and
                // buttons.
                stickers.get(i).setDebug(false);
                stickers.get(i).setButtonsVisible(false);
            }
        }
        // With nothing selected, the menu is shown as a side effect of the lookup.
        if (selectedView == null)
            GameState.getInstance().stageHost.setMenuVisible(true);
        return selectedView;
    }

    /** Remove a sticker from the canvas. */
    public void removeSticker(StickerView sticker)
    {
        // A sticker may share its texture with a duplicate. The texture is disposed below only
        // when no other attached sticker's region compares equal to this one's.
        boolean textureOwned = true;
        for (int i = 0; i < stickers.size(); i++)
        {
            if (stickers.get(i).hasParent() && stickers.get(i) != sticker)
            {
                if (stickers.get(i).getContent().getShaderImage().getRegion()
                                                     .getTexture().equals(
                        sticker.getContent().getShaderImage().getRegion().getTexture()))
                {
                    textureOwned = false;
                    break;
                }
            }
        }
        // The sticker is detached but kept in stickers and added to removedStickers, where
        // addSticker can reuse it.
        sticker.remove();
        sticker.setButtonsVisible(false);
        sticker.setDebug(false);
        removedStickers.add(sticker);
        GameState.getInstance().stageHost.setMenuVisible(true);
        if (textureOwned)
        {
            try { sticker.getContent().getShaderImage().getRegion().getTexture().dispose(); }
            catch (NullPointerException e) { e.printStackTrace(); }
        }
    }

    public void setFiltered(boolean filtered)
    {
        // Flips the image. The premultiplied flag is set on every sticker, removed ones included,
        // so reused stickers match.
        imageActor.setFlipped(filtered);
        for (int i = 0; i < stickers.size(); i++)
            stickers.get(i).getContent().getShaderImage().setPremultiplied(filtered);
        for (int i = 0; i < removedStickers.size(); i++)
            removedStickers.get(i).getContent().getShaderImage().setPremultiplied(filtered);
    }

    public void deselect()
    {
        for (int i = 0; i < stickers.size(); i++)
        {
            // Only attached stickers are cleared; detached ones keep their flag.
            if (stickers.get(i).isDebug() && stickers.get(i) != null
                && stickers.get(i).hasParent())
            {
                stickers.get(i).setDebug(false);
                stickers.get(i).setButtonsVisible(false);
            }
        }
    }

    public int getStickerCount()
    {
        // Five entries with two removed give 3.
        return stickers.size() - removedStickers.size();
    }

    /** Hit-test a point against all visible stickers; returns topmost hit. */
    public StickerView findStickerAt(Vector2 point)
    {
        // Walks from the end because later entries are drawn above earlier ones.
        for (int i = stickers.size() - 1; i >= 0; i--)
            if (stickers.get(i) != null &&
                stickers.get(i).hasParent() &&
                stickers.get(i).getPolygon()
                              .contains(point))
                return stickers.get(i);
        return null;
    }

    /** Tap handler for selection mode — selects topmost sticker at touch point. */
    public void selectStickerAt(Vector2 point)
    {
        // The state is set before the hit test and is the same whether or not a sticker is hit.
        GameState.getInstance().animeState.setState(Anime.Ty.KHONG_DC_LAMGI_HET_NHO_CHUA);
        StickerView hit = findStickerAt(point);
        if (hit != null)
        {
            deselectAndRefresh();
            // The hit sticker moves to the top of the canvas and is marked selected with its
            // buttons hidden, and the canvas gets its polygon. Both branches call
            // detachSticker(false, false).
            hit.remove();
            canvas.addActor(hit);
            hit.setButtonsVisible(false);
            hit.setDebug(true);
            hit.updateCorners();
            canvas.setSelectionVertices(hit.getPolygon().getVertices());
            screen.detachSticker(false, false);
        }
        else
        {
            deselectAndRefresh();
            screen.detachSticker(false, false);
        }
    }

    /**
     * Duplicate the currently selected sticker.
     */
    public void duplicateSelected()
    {
        StickerView sticker = getSelected();
        if (sticker != null)
            addSticker(sticker.getContent().shaderImage.getRegion().getTexture(), true, sticker);
    }

    /** Send the selected sticker back one level. */
    public void sendSelectedBackward()
    {
        StickerView sticker = getSelected();
        int index = stickers.indexOf(sticker);
        // Swaps with the nearest attached sticker before it; [A, B, C] with C selected becomes [A,
        // C, B].
        for (int i = stickers.size() - 1; i >= 0; i--)
        {
            if (stickers.get(i).hasParent() && stickers.get(i) != null && i < index)
            {
                Collections.swap(stickers, i, index);
                break;
            }
        }
        refreshActors();
    }
}
