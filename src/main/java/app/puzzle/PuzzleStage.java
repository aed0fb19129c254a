/*
 * A scene2d Stage that hosts the eye board, an EyePair, plus three draggable handle images, and
 * draws either to the screen or, once per request, into an off-screen buffer. A touch on a handle
 * moves it under the finger, clamps it to the board and republishes the three static offset
 * vectors, each the handle center measured from the group's position. While a drag lasts,
 * renderFrame shows a magnified preview cut from pieceImage, whose sample size comes from the
 * retryCount that placePiece sets through updatePieceScale. beginCapture arms a one-shot capture,
 * and the next renderFrame that is not in a drag performs it and then restores the panelOffsetX by
 * 800 world.
 */
package app.puzzle;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.screen3.GameScreen;
import app.shader.SpriteActor;
import com.badlogic.gdx.utils.viewport.FitViewport;
import app.buffer.FrameBuffer;
import eyes.EyePair;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PuzzleStage extends Stage {
    /**
     * Static, so these vectors hold the values of whichever PuzzleStage updated them last; the
     * constructor, placePiece and clampHandles each rewrite all three.
     */
    public static Vector2 midOffset = new Vector2();
    public static Vector2 leftOffset = new Vector2();
    public static Vector2 rightOffset = new Vector2();
    private Sprite pieceImage;
    private Image leftHandle;
    private Image midHandle;
    private Image rightHandle;
    /**
     * The handle that clampHandles moves, so each listener sets it before calling clampHandles.
     */
    private Image activeHandle;
    private Image hintButton;
    private Image dragPreview;
    /**
     * Created by beginCapture and consumed by the next renderFrame that runs the capture path.
     */
    private FrameBuffer snapshot;
    private final PlatformCallbacks renderer;
    private final EyePair eyeGroup;
    private final FitViewport viewport;
    private boolean dragging = false;
    /**
     * Reused scratch vectors. Drag listeners fill touchPoint in stage coordinates and localTouch
     * in getBackground()'s local coordinates, and renderFrame reads both for the preview.
     */
    private final Vector2 touchPoint = new Vector2();
    private final Vector2 localTouch = new Vector2();
    /**
     * False means a capture is pending. beginCapture clears it, and renderFrame sets it back
     * before capturing, so each request renders only once.
     */
    private boolean needsRender = true;
    /**
     * Set from hasBackground in beginCapture; it picks which of the two capture branches
     * renderFrame runs.
     */
    private boolean capturing = false;
    private boolean captureTransparent = false;
    private boolean captureShadow = true;
    private boolean skipBackground = false;

    public PuzzleStage(PlatformCallbacks renderer, GameScreen owner) {
        this.renderer = renderer;
        // The world is panelOffsetX wide and 800 high; renderFrame restores exactly this size
        // after every capture.
        viewport = new FitViewport(ImageExporter.panelOffsetX, 800.0f);
        setViewport(viewport);
        viewport.apply();
        eyeGroup = new EyePair(this);
        // The board starts fully transparent (alpha 0).
        eyeGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        // pieceImage must exist before createHandles, because dragPreview is built from it.
        createPieceImage();
        createHandles();
        // No handle has been positioned yet, so these offsets come from the handles' default
        // positions. Example: group at (240, 400) and a 20 by 20 handle at (90, 380) give (-140,
        // -10); placePiece recomputes them once a piece is set.
        midOffset.set((-eyeGroup.getX()) + midHandle.getX() + (midHandle.getWidth() / 2.0f), (-eyeGroup.getY()) + midHandle.getY() + (midHandle.getHeight() / 2.0f));
        leftOffset.set((-eyeGroup.getX()) + leftHandle.getX() + (leftHandle.getWidth() / 2.0f), (-eyeGroup.getY()) + leftHandle.getY() + (leftHandle.getHeight() / 2.0f));
        rightOffset.set((-eyeGroup.getX()) + rightHandle.getX() + (rightHandle.getWidth() / 2.0f), (-eyeGroup.getY()) + rightHandle.getY() + (rightHandle.getHeight() / 2.0f));
    }

    private void createHandles() {
        // dragPreview draws pieceImage, so the region that renderFrame selects on pieceImage
        // decides what the preview shows.
        dragPreview = new Image(pieceImage) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Resetting the shader makes SpriteBatch use its default shader for the preview,
                // whatever shader an earlier actor left set.
                batch.setShader(null);
                super.draw(batch, parentAlpha);
            }
        };
        dragPreview.setSize(150.0f, 150.0f);
        dragPreview.setOrigin(dragPreview.getWidth() / 2.0f, dragPreview.getHeight() / 2.0f);
        // All three handles use the same "detect" atlas region and differ only in position and
        // listener.
        leftHandle = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("detect"));
        midHandle = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("detect"));
        rightHandle = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("detect"));
        leftHandle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // touchPoint becomes the stage position and localTouch becomes getBackground()'s local
                // position, which the preview samples. The handle is centered on the touch, then
                // clamped.
                PuzzleStage.this.activeHandle = PuzzleStage.this.leftHandle;
                PuzzleStage.this.touchPoint.set(x, y);
                PuzzleStage.this.leftHandle.localToStageCoordinates(PuzzleStage.this.touchPoint);
                PuzzleStage.this.localTouch.set(PuzzleStage.this.touchPoint.x, PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.eyeGroup.getBackground().stageToLocalCoordinates(PuzzleStage.this.localTouch);
                // Setting dragging makes the next renderFrame take the preview path instead of the
                // normal draw.
                PuzzleStage.this.dragging = true;
                PuzzleStage.this.leftHandle.setPosition(((-PuzzleStage.this.leftHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.x, ((-PuzzleStage.this.leftHandle.getHeight()) / 2.0f) + PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.clampHandles();
                // ClickListener returns true for a handled press, which makes the stage send the
                // following drag and touch-up events to this listener.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // x and y are relative to the handle, which moves with every event, so they are
                // converted to stage coordinates before the handle is placed.
                super.touchDragged(event, x, y, pointer);
                PuzzleStage.this.activeHandle = PuzzleStage.this.leftHandle;
                PuzzleStage.this.touchPoint.set(x, y);
                PuzzleStage.this.leftHandle.localToStageCoordinates(PuzzleStage.this.touchPoint);
                PuzzleStage.this.localTouch.set(PuzzleStage.this.touchPoint.x, PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.eyeGroup.getBackground().stageToLocalCoordinates(PuzzleStage.this.localTouch);
                PuzzleStage.this.dragging = true;
                PuzzleStage.this.leftHandle.setPosition(((-PuzzleStage.this.leftHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.x, ((-PuzzleStage.this.leftHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.clampHandles();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Releasing only clears dragging; the handle and the static offsets keep their
                // last clamped values.
                PuzzleStage.this.dragging = false;
            }
        });
        // The same steps as the left handle's listener, applied to midHandle.
        midHandle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PuzzleStage.this.activeHandle = PuzzleStage.this.midHandle;
                PuzzleStage.this.touchPoint.set(x, y);
                PuzzleStage.this.midHandle.localToStageCoordinates(PuzzleStage.this.touchPoint);
                PuzzleStage.this.localTouch.set(PuzzleStage.this.touchPoint.x, PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.eyeGroup.getBackground().stageToLocalCoordinates(PuzzleStage.this.localTouch);
                PuzzleStage.this.dragging = true;
                PuzzleStage.this.midHandle.setPosition(((-PuzzleStage.this.midHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.x, ((-PuzzleStage.this.midHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.clampHandles();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                PuzzleStage.this.activeHandle = PuzzleStage.this.midHandle;
                PuzzleStage.this.touchPoint.set(x, y);
                PuzzleStage.this.midHandle.localToStageCoordinates(PuzzleStage.this.touchPoint);
                PuzzleStage.this.localTouch.set(PuzzleStage.this.touchPoint.x, PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.eyeGroup.getBackground().stageToLocalCoordinates(PuzzleStage.this.localTouch);
                PuzzleStage.this.dragging = true;
                PuzzleStage.this.midHandle.setPosition(((-PuzzleStage.this.midHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.x, ((-PuzzleStage.this.midHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.clampHandles();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                PuzzleStage.this.dragging = false;
            }
        });
        // The same steps again, applied to rightHandle.
        rightHandle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PuzzleStage.this.activeHandle = PuzzleStage.this.rightHandle;
                PuzzleStage.this.touchPoint.set(x, y);
                PuzzleStage.this.rightHandle.localToStageCoordinates(PuzzleStage.this.touchPoint);
                PuzzleStage.this.localTouch.set(PuzzleStage.this.touchPoint.x, PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.eyeGroup.getBackground().stageToLocalCoordinates(PuzzleStage.this.localTouch);
                PuzzleStage.this.dragging = true;
                PuzzleStage.this.rightHandle.setPosition(((-PuzzleStage.this.rightHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.x, ((-PuzzleStage.this.rightHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.clampHandles();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                PuzzleStage.this.activeHandle = PuzzleStage.this.rightHandle;
                PuzzleStage.this.touchPoint.set(x, y);
                PuzzleStage.this.rightHandle.localToStageCoordinates(PuzzleStage.this.touchPoint);
                PuzzleStage.this.localTouch.set(PuzzleStage.this.touchPoint.x, PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.eyeGroup.getBackground().stageToLocalCoordinates(PuzzleStage.this.localTouch);
                PuzzleStage.this.dragging = true;
                PuzzleStage.this.rightHandle.setPosition(((-PuzzleStage.this.rightHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.x, ((-PuzzleStage.this.rightHandle.getWidth()) / 2.0f) + PuzzleStage.this.touchPoint.y);
                PuzzleStage.this.clampHandles();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                PuzzleStage.this.dragging = false;
            }
        });
        // The hint image has the preview's 150 by 150 size; renderFrame places it at the preview's
        // position.
        hintButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("maf"));
        hintButton.setSize(150.0f, 150.0f);
    }

    private void createPieceImage() {
        // The initial image is the shared frame buffer's texture at its full pixel size;
        // updatePieceScale later replaces it with the placed piece.
        pieceImage = new Sprite(GameState.getInstance().frameBuffer.getTexture());
        pieceImage.setOrigin(75.0f, 75.0f);
        pieceImage.setSize(GameState.getInstance().frameBuffer.getTexture().getWidth(), GameState.getInstance().frameBuffer.getTexture().getHeight());
    }

    /**
     * Maps the larger of getWidth() and getHeight(), divided by panelOffsetX, to retryCount from 1
     * to 7, with larger ratios giving smaller counts. Example: 1200 / 480 = 2.5 gives 2. Every
     * branch sets a nonzero value, which renderFrame divides by.
     */
    private void updatePieceScale(Sprite piece) {
        // set copies the piece's region and sprite state; the size is then reset to the full
        // texture size in pixels, and the origin to 75,75, which matches dragPreview's origin from
        // its 150 by 150 size.
        pieceImage.set(piece);
        pieceImage.setOrigin(75.0f, 75.0f);
        pieceImage.setSize(piece.getTexture().getWidth(), piece.getTexture().getHeight());
        // The ratio uses the texture's pixel size, not the sprite's current size.
        float pieceScale = Math.max(piece.getTexture().getWidth(), piece.getTexture().getHeight()) / ImageExporter.panelOffsetX;
        if (pieceScale >= 3.0f) {
            ImageExporter.retryCount = 1;
            return;
        }
        if (pieceScale >= 2.0f) {
            ImageExporter.retryCount = 2;
            return;
        }
        if (pieceScale >= 1.0f) {
            ImageExporter.retryCount = 3;
            return;
        }
        if (pieceScale >= 0.8d) {
            ImageExporter.retryCount = 4;
        } else if (pieceScale >= 0.5d) {
            ImageExporter.retryCount = 5;
        } else if (pieceScale >= 0.2d) {
            ImageExporter.retryCount = 6;
        } else {
            ImageExporter.retryCount = 7;
        }
    }

    // Keeps the dragged handle inside the board and refreshes the handle offsets.
    private void clampHandles() {
        // The x range is centered on the group's X (±half of getBackground()'s width), while the y range runs
        // up from the group's Y plus getBackground()'s Y. Only the axis that is out of range moves, and the
        // touch point is tested, not the handle. Example: X = 240 and width 400 give 40..440.
        if (this.touchPoint.x > this.eyeGroup.getX() + (this.eyeGroup.getBackground().getWidth() / 2.0f)) {
            this.activeHandle.setX(((-this.activeHandle.getWidth()) / 2.0f) + this.eyeGroup.getX() + (this.eyeGroup.getBackground().getWidth() / 2.0f));
        }
        if (this.touchPoint.x < this.eyeGroup.getX() - (this.eyeGroup.getBackground().getWidth() / 2.0f)) {
            this.activeHandle.setX(((-this.activeHandle.getWidth()) / 2.0f) + this.eyeGroup.getX() - (this.eyeGroup.getBackground().getWidth() / 2.0f));
        }
        if (this.touchPoint.y > this.eyeGroup.getY() + this.eyeGroup.getBackground().getY() + this.eyeGroup.getBackground().getHeight()) {
            this.activeHandle.setY(((-this.activeHandle.getHeight()) / 2.0f) + this.eyeGroup.getY() + this.eyeGroup.getBackground().getY() + this.eyeGroup.getBackground().getHeight());
        }
        if (this.touchPoint.y < this.eyeGroup.getY() + this.eyeGroup.getBackground().getY()) {
            this.activeHandle.setY(((-this.activeHandle.getHeight()) / 2.0f) + this.eyeGroup.getY() + this.eyeGroup.getBackground().getY());
        }
        // All three offsets are recomputed, not only the moved handle's, so after any drag the
        // static vectors match the current positions.
        midOffset.set((-this.eyeGroup.getX()) + this.midHandle.getX() + (this.midHandle.getWidth() / 2.0f), (-this.eyeGroup.getY()) + this.midHandle.getY() + (this.midHandle.getHeight() / 2.0f));
        leftOffset.set((-this.eyeGroup.getX()) + this.leftHandle.getX() + (this.leftHandle.getWidth() / 2.0f), (-this.eyeGroup.getY()) + this.leftHandle.getY() + (this.leftHandle.getHeight() / 2.0f));
        rightOffset.set((-this.eyeGroup.getX()) + this.rightHandle.getX() + (this.rightHandle.getWidth() / 2.0f), (-this.eyeGroup.getY()) + this.rightHandle.getY() + (this.rightHandle.getHeight() / 2.0f));
    }

    public void placePiece(Sprite piece) {
        // The handle layout below reads the background's width, so the texture has to be set
        // first.
        this.eyeGroup.setBackgroundTexture(piece);
        // These sizes are read after eyeGroup.setBackgroundTexture(piece). Handle centers land on the group's Y line:
        // left at -w/4, mid at +w/4, right at 0, e.g. -100, 100 and 0 for w = 400.
        this.leftHandle.setPosition(((-this.eyeGroup.getBackground().getWidth()) / 4.0f) - (this.leftHandle.getWidth() / 2.0f), this.eyeGroup.getY() - (this.leftHandle.getHeight() / 2.0f));
        this.midHandle.setPosition((this.eyeGroup.getBackground().getWidth() / 4.0f) - (this.midHandle.getWidth() / 2.0f), this.eyeGroup.getY() - (this.midHandle.getHeight() / 2.0f));
        this.rightHandle.setPosition((-this.rightHandle.getWidth()) / 2.0f, this.eyeGroup.getY() - (this.rightHandle.getHeight() / 2.0f));
        // Example: group at X = 240 and a mid handle centered at 100 give a midOffset x of -140; y
        // is 0 because each center lies on the group's Y.
        midOffset.set((-this.eyeGroup.getX()) + this.midHandle.getX() + (this.midHandle.getWidth() / 2.0f), (-this.eyeGroup.getY()) + this.midHandle.getY() + (this.midHandle.getHeight() / 2.0f));
        leftOffset.set((-this.eyeGroup.getX()) + this.leftHandle.getX() + (this.leftHandle.getWidth() / 2.0f), (-this.eyeGroup.getY()) + this.leftHandle.getY() + (this.leftHandle.getHeight() / 2.0f));
        rightOffset.set((-this.eyeGroup.getX()) + this.rightHandle.getX() + (this.rightHandle.getWidth() / 2.0f), (-this.eyeGroup.getY()) + this.rightHandle.getY() + (this.rightHandle.getHeight() / 2.0f));
        // retryCount is updated last, and the next drag preview in renderFrame uses it for its
        // sample size.
        updatePieceScale(piece);
    }

    public void setPieceVertices(SpriteActor spriteA, Vector2 vertexA1, Vector2 vertexA2, Vector2 vertexA3, Vector2 vertexB1, Vector2 vertexB2, Vector2 vertexB3, SpriteActor spriteB, Vector2 vertexA4, Vector2 vertexA5, Vector2 vertexA6, Vector2 vertexB4, Vector2 vertexB5, Vector2 vertexB6) {
        // Every argument goes straight to setEyeTargets in the same order: the first sprite with
        // its six vertices, then the second sprite with its six.
        this.eyeGroup.setEyeTargets(spriteA, vertexA1, vertexA2, vertexA3, vertexB1, vertexB2, vertexB3, spriteB, vertexA4, vertexA5, vertexA6, vertexB4, vertexB5, vertexB6);
    }

    public EyePair getBoard() {
        return this.eyeGroup;
    }

    @Override
    public void dispose() {
        // The stage's own resources are released before the board's textures.
        super.dispose();
        this.eyeGroup.disposeTextures();
    }

    public void setBoardEnabled(boolean enabled) {
        // The one flag turns both board layers on or off and switches texturing on both eyes.
        this.eyeGroup.getBackground().setEnabled(enabled);
        this.eyeGroup.getOverlay().setEnabled(enabled);
        this.eyeGroup.getLeftEye().setTextured(enabled);
        this.eyeGroup.getRightEye().setTextured(enabled);
    }

    /**
     * renderFrame calls this at the end of a background capture, after beginCapture's applyLayout(false,
     * true).
     */
    public void resetBoard(boolean animate) {
        // Removing and re-adding puts the board last among the root's children, so it draws above
        // anything added earlier; applyLayout gets the opposite flag pair to beginCapture's.
        this.eyeGroup.remove();
        setBoardInput(true);
        this.eyeGroup.applyLayout(true, false);
        addActor(this.eyeGroup);
    }

    public void applyTransform(float x, float y, float z, boolean applyBackground, boolean applyEyes) {
        // With both flags false nothing changes. The background flag sends the same x, y, z to
        // both getBackground() and getOverlay().
        if (applyBackground) {
            this.eyeGroup.getBackground().setScaleFactor(x);
            this.eyeGroup.getBackground().setHueShift(y);
            this.eyeGroup.getBackground().setSaturation(z);
            this.eyeGroup.getOverlay().setScaleFactor(x);
            this.eyeGroup.getOverlay().setHueShift(y);
            this.eyeGroup.getOverlay().setSaturation(z);
        }
        if (applyEyes) {
            this.eyeGroup.setEyeOffset(x, y, z);
        }
    }

    public void setBoardStyle(int style, float intensity) {
        // Background and overlay get the same style index and X offset, so the two layers stay
        // matched.
        this.eyeGroup.getBackground().setTexIndex(style);
        this.eyeGroup.getBackground().setOffsetX(intensity);
        this.eyeGroup.getOverlay().setTexIndex(style);
        this.eyeGroup.getOverlay().setOffsetX(intensity);
    }

    public void setBoardLayer(int layerIndex, float intensity, boolean active, boolean animate) {
        this.eyeGroup.setEyeFrame(layerIndex, intensity, active, animate);
    }

    /**
     * Sets up a one-shot capture. The board is re-added, the buffer and world are sized to getBackground(),
     * and clearing needsRender makes the next renderFrame do the work.
     */
    public void beginCapture(boolean hasBackground, boolean transparent, boolean includeShadow, boolean skipBackgroundRender) {
        // The shadow flag is stored in both branches, but renderFrame reads it only in the capture
        // branch that calls the renderer.
        this.captureShadow = includeShadow;
        // With a background, the board is rebuilt around the shared frame buffer, input and layers
        // are switched on, and only then is it laid out. Without one, only the layout is
        // re-applied to the current board.
        if (hasBackground) {
            this.eyeGroup.remove();
            this.eyeGroup.setBackgroundTexture(GameState.getInstance().frameBuffer);
            setBoardInput(true);
            setBoardEnabled(true);
            this.eyeGroup.applyLayout(false, true);
            addActor(this.eyeGroup);
        } else {
            this.eyeGroup.remove();
            this.eyeGroup.applyLayout(false, true);
            addActor(this.eyeGroup);
        }
        // The buffer and world sizes are the background's size truncated to int, e.g. 400.7 by
        // 300.2 becomes 400 by 300.
        this.snapshot = new FrameBuffer((int) this.eyeGroup.getBackground().getWidth(), (int) this.eyeGroup.getBackground().getHeight(), true);
        this.viewport.setWorldSize((int) this.eyeGroup.getBackground().getWidth(), (int) this.eyeGroup.getBackground().getHeight());
        this.viewport.apply();
        this.skipBackground = skipBackgroundRender;
        this.captureTransparent = transparent;
        // This flag decides which branch the next renderFrame takes.
        this.capturing = hasBackground;
        this.needsRender = false;
    }

    public void setLeftRightHandles(boolean visible) {
        // Showing left and mid removes the right handle, and showing the right removes left and
        // mid, so these two methods never leave both sets on the stage. The nested calls pass
        // false, so neither recurses further.
        if (visible) {
            addActor(this.leftHandle);
            addActor(this.midHandle);
            setRightHandle(false);
            return;
        }
        this.leftHandle.remove();
        this.midHandle.remove();
    }

    public void setRightHandle(boolean visible) {
        if (visible) {
            addActor(this.rightHandle);
            setLeftRightHandles(false);
        } else {
            this.rightHandle.remove();
        }
    }

    public void setBoardInput(boolean enabled) {
        // When enabled, soundEnabled picks which layer is attached: the eyes when true, the
        // overlay when false. When disabled, both are detached.
        if (enabled) {
            if (ImageExporter.soundEnabled) {
                this.eyeGroup.setEyesAttached(true);
                this.eyeGroup.setOverlayAttached(false);
                return;
            } else {
                this.eyeGroup.setEyesAttached(false);
                this.eyeGroup.setOverlayAttached(true);
                return;
            }
        }
        this.eyeGroup.setEyesAttached(false);
        this.eyeGroup.setOverlayAttached(false);
    }

    public void resizeViewport(int width, int height) {
        // update(width, height) leaves the camera where it is; it is not re-centered.
        this.viewport.update(width, height);
    }

    public void renderFrame(float delta) {
        // While a handle is dragged, show a magnified preview of the area under the touch point.
        if (this.dragging) {
            // draw() runs before the preview and hint are added, so they appear from the next
            // frame. Each later drag frame re-adds them, which moves them to the end of the root.
            // After the drag ends, the normal path draws them once more before removing them.
            act(delta);
            draw();
            addActor(this.dragPreview);
            addActor(this.hintButton);
            // Square sample size in texture pixels: 150 / retryCount in integer division, e.g. 150
            // / 4 = 37, so pieces that give a smaller count sample a larger area.
            int width = 150 / ImageExporter.retryCount;
            Vector2 localTouch_ = this.localTouch;
            // localTouch is scaled by EyePair.zoom, y is flipped against getBackground()'s height, and both
            // are centered by half the width. Example: (100, 300), height 400, zoom 2 and width 37
            // give (182, 182).
            this.pieceImage.setRegion((int) ((localTouch_.x * EyePair.zoom) - (width / 2)), (int) (((-(this.localTouch.y - this.eyeGroup.getBackground().getHeight())) * EyePair.zoom) - (width / 2)), width, width);
            Vector2 vector2 = this.touchPoint;
            // Above y = 175 the preview goes 225 below the touch, otherwise 75 above it. Either
            // way its 150 height leaves 75 between the touch and the nearer edge, e.g. touch y 300
            // puts the preview at 75, with its top at 225.
            if (vector2.y > 175.0f) {
                this.dragPreview.setPosition(this.touchPoint.x - (this.dragPreview.getWidth() / 2.0f), this.touchPoint.y - 225.0f);
            } else {
                this.dragPreview.setPosition(this.touchPoint.x - (this.dragPreview.getWidth() / 2.0f), this.touchPoint.y + 75.0f);
            }
            // Same position and size as the preview; added after it, the hint draws on top of it.
            this.hintButton.setPosition(this.dragPreview.getX(), this.dragPreview.getY());
            // Returning here also skips the capture check, so a capture armed during a drag waits
            // until the drag ends.
            return;
        }
        // A pending capture renders the board once into the off-screen buffer.
        if (!this.needsRender) {
            // needsRender is set back first so the capture runs once. The handles are removed
            // before drawing, so they are left out of the snapshot, and they stay off until
            // setLeftRightHandles or setRightHandle adds them again.
            this.needsRender = true;
            this.rightHandle.remove();
            this.midHandle.remove();
            this.leftHandle.remove();
            if (this.capturing) {
                this.capturing = false;
                // The board is drawn into the snapshot buffer, and the renderer's layoutPreview is
                // called while that buffer is still bound.
                this.snapshot.getBuffer().begin();
                Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                // Only color is cleared, to opaque black.
                Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                act(delta);
                draw();
                // The renderer receives getBackground()'s center and size, truncated to int, plus the two
                // flags saved by beginCapture.
                this.renderer.layoutPreview((int) (this.eyeGroup.getBackground().getX() + (this.eyeGroup.getBackground().getWidth() / 2.0f)), (int) (this.eyeGroup.getBackground().getY() + (this.eyeGroup.getBackground().getHeight() / 2.0f)), (int) this.eyeGroup.getBackground().getWidth(), (int) this.eyeGroup.getBackground().getHeight(), this.captureTransparent, this.captureShadow);
                this.snapshot.getBuffer().end(this.viewport.getScreenX(), this.viewport.getScreenY(), this.viewport.getScreenWidth(), this.viewport.getScreenHeight());
                // The default panel world is restored before resetBoard re-lays out the board.
                this.viewport.setWorldSize(ImageExporter.panelOffsetX, 800.0f);
                this.viewport.apply();
                resetBoard(true);
                // In this branch the snapshot is disposed at once; the other branch keeps it until
                // its delayed runnable runs.
                this.snapshot.dispose();
            } else {
                this.snapshot.getBuffer().begin();
                Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                // The frame layer is switched on before the board is drawn into the buffer.
                this.eyeGroup.setFrameVisible(true);
                act(delta);
                draw();
                this.snapshot.getBuffer().end(this.viewport.getScreenX(), this.viewport.getScreenY(), this.viewport.getScreenWidth(), this.viewport.getScreenHeight());
                this.viewport.setWorldSize(ImageExporter.panelOffsetX, 800.0f);
                this.viewport.apply();
                // The old background is disposed before the snapshot's texture becomes the new
                // background, so the snapshot is not disposed here.
                GameState.getInstance().disposeBackground();
                GameState.getInstance().setBackground(this.snapshot.getTexture());
                setLeftRightHandles(false);
                GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                // snapshot.release() runs only inside this delayed runnable, after
                // dialogHost.onClose().
                GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameState.getInstance().dialogHost.onClose();
                        PuzzleStage.this.snapshot.release();
                        GameState.getInstance().soundPlayer.openPage(false, false, true, false);
                    }
                });
            }
        }
        // Each call that reaches this point acts and draws once, including right after a capture,
        // and then takes the preview and hint off the stage.
        act(delta);
        draw();
        this.dragPreview.remove();
        this.hintButton.remove();
    }
}
