/*
 * Lets the user place a translucent crop frame over the canvas by panning it and dragging a corner
 * handle, then captures a region once into an offscreen buffer. applyCropMode chooses one of three
 * buffer setups: the frame region, the whole rotated image, or the frame region measured from the
 * canvas position. Each setup sizes the buffer from CanvasActor.zoomScale, passes it to
 * GameState.setTransition, hides the frame, flips the canvas vertically, sets the viewport world
 * size to the buffer size and clears needsRender. The next render call then draws the stage into
 * the buffer, restores the viewport and hands the buffer texture to GameState as the overlay.
 */
package app.editor2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import photo.smile.comic.ninja.Anime;
import app.buffer.FrameBuffer;
import app.screen3.GameScreen;
import game.core.GameState;

/**
 * Stage that shows the canvas with a draggable crop frame and a corner handle. It renders the
 * chosen region once into an offscreen FrameBuffer, and that buffer's texture becomes the
 * overlay.
 */
public class CropScreen extends Stage {
    public static Vector2 tempVectorA = new Vector2();
    public static Vector2 tempVectorB = new Vector2();
    public static Vector2 tempVectorC = new Vector2();
    /**
     * World size is ImageExporter.panelOffsetX by 800 except between a buffer setup and the
     * capture in render, when it equals the buffer's pixel size.
     */
    private final com.badlogic.gdx.utils.viewport.FitViewport viewport;
    private final PlatformCallbacks owner;
    private final CanvasActor canvas;
    private Image cropFrame;
    private Image cropHandle;

    /**
     * Replaced by every buffer setup; render draws into it and finishCrop reads its texture.
     */
    private FrameBuffer cropBuffer;
    private boolean touched = false;
    private final Vector2 touchPoint = new Vector2();
    /**
     * False means a capture is pending; render sets it back to true first, so the offscreen draw
     * happens for only one frame per setup.
     */
    private boolean needsRender = true;
    /**
     * When true, render takes the branch that clears the buffer to red. Every buffer setup sets it
     * to false.
     */
    private boolean showRedFlash = false;
    private boolean pendingCrop = false;
    private boolean frameVisible = true;
    private boolean needsRotation = false;
    /**
     * Set by every buffer setup. In render it selects the branch that ends in finishCrop instead
     * of the one that disposes the buffer.
     */
    private boolean hasBuffer = false;
    /**
     * Pixel size of the most recent buffer. createRotatedBuffer assigns it inside its FrameBuffer
     * constructor arguments, and render passes it to finishCrop.
     */
    private int bufferWidth = 0;
    private int bufferHeight = 0;

    /**
     * The canvas is created before buildCropUi because the handle listeners call resizeCropFrame,
     * which reads the canvas image size and scale.
     */
    public CropScreen(final PlatformCallbacks owner, final GameScreen editor2Screen) {
        this.owner = owner;
        this.viewport = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800f);
        setViewport(viewport);
        viewport.apply();
        canvas = new CanvasActor(this);
        buildCropUi();
    }

    /**
     * Centres the handle on the frame's top-right corner. Example: a 40-wide handle and a frame at
     * (-100,-100) of size 200 give a handle position of (80,80) and a centre of (100,100).
     */
    private void updateHandlePosition() {
        cropHandle.setPosition(-cropHandle.getWidth() / 2 + cropFrame.getX() + cropFrame.getWidth(), -cropHandle.getHeight() / 2 + cropFrame.getY() + cropFrame.getHeight());
    }

    // Resizes the crop frame so that its top-right corner follows the handle, clamped to the canvas size.
    private void resizeCropFrame() {
        clearCropState();
        // If lastValue is 0, the frame follows the handle centre freely on both axes.
        if (ImageExporter.lastValue == 0f) {
            cropFrame.setSize(cropHandle.getX() + cropHandle.getWidth() / 2 - cropFrame.getX(), cropHandle.getY() + cropHandle.getHeight() / 2 - cropFrame.getY());
        } else
        if (GameState.getInstance().animeState.getState() == Anime.Ty.MENUCAT) {
            cropFrame.setWidth(cropHandle.getX() + cropHandle.getWidth() / 2 - cropFrame.getX());
            cropFrame.setHeight(cropFrame.getWidth() * ImageExporter.lastValue);
        } else {
            cropFrame.setSize(cropHandle.getX() + cropHandle.getWidth() / 2 - cropFrame.getX(), cropHandle.getY() + cropHandle.getHeight() / 2 - cropFrame.getY());
        }
        // The width is clamped to [100, max(image height, image width) * canvas scaleX - 50].
        // Example: a 1000x600 image at scaleX 0.5 gives an upper limit of 450. After each clamp
        // the handle is moved back onto the frame corner, so the next drag starts from the clamped
        // size.
        if (cropFrame.getWidth() < 100f) {
            cropFrame.setWidth(100f);
            cropHandle.setPosition(-cropHandle.getWidth() / 2 + cropFrame.getX() + cropFrame.getWidth(), -cropHandle.getHeight() / 2 + cropFrame.getY() + cropFrame.getHeight());
        } else if (cropFrame.getWidth() > Math.max(canvas.getScreenImage().getHeight(), canvas.getScreenImage().getWidth()) * canvas.getScaleX() - 50f) {
            cropFrame.setWidth(Math.max(canvas.getScreenImage().getHeight(), canvas.getScreenImage().getWidth()) * canvas.getScaleX() - 50f);
            cropHandle.setPosition(-cropHandle.getWidth() / 2 + cropFrame.getX() + cropFrame.getWidth(), -cropHandle.getHeight() / 2 + cropFrame.getY() + cropFrame.getHeight());
        }
        // Same range for the height. The upper limit uses scaleX too, so both axes share one
        // bound.
        if (cropFrame.getHeight() < 100f) {
            cropFrame.setHeight(100f);
            cropHandle.setPosition(-cropHandle.getWidth() / 2 + cropFrame.getX() + cropFrame.getWidth(), -cropHandle.getHeight() / 2 + cropFrame.getY() + cropFrame.getHeight());
        } else if (cropFrame.getHeight() > Math.max(canvas.getScreenImage().getHeight(), canvas.getScreenImage().getWidth()) * canvas.getScaleX() - 50f) {
            cropFrame.setHeight(Math.max(canvas.getScreenImage().getHeight(), canvas.getScreenImage().getWidth()) * canvas.getScaleX() - 50f);
            cropHandle.setPosition(-cropHandle.getWidth() / 2 + cropFrame.getX() + cropFrame.getWidth(), -cropHandle.getHeight() / 2 + cropFrame.getY() + cropFrame.getHeight());
        }

        // A minimum clamp on one side can break the locked ratio, so the other side is derived
        // again. Example: lastValue 0.5 with the height clamped to 100 gives width 200; lastValue
        // 2 with the width clamped to 100 gives height 200.
        if (GameState.getInstance().animeState.getState() == Anime.Ty.MENUCAT) {
            if (ImageExporter.lastValue < 1f && cropFrame.getHeight() == 100f) {
                if (ImageExporter.lastValue != 0f) {
                    cropFrame.setWidth(cropFrame.getHeight() / ImageExporter.lastValue);
                }
            }
            if (ImageExporter.lastValue > 1f && cropFrame.getWidth() == 100f) {
                if (ImageExporter.lastValue != 0f) {
                    cropFrame.setHeight(cropFrame.getWidth() * ImageExporter.lastValue);
                }
            }
        }
        // Final re-centre, so the handle matches the frame whichever branches ran.
        cropHandle.setPosition(-cropHandle.getWidth() / 2 + cropFrame.getX() + cropFrame.getWidth(), -cropHandle.getHeight() / 2 + cropFrame.getY() + cropFrame.getHeight());
    }
    private void buildCropUi() {
        // The frame uses the skin's "white" drawable and the handle uses the atlas region
        // "detect", both loaded through GameState's asset manager.
        cropFrame = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        cropFrame.setDebug(true);
        cropHandle = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("detect"));
        cropHandle.setDebug(true);

        // The frame is tinted black at 30% alpha. The handle has alpha 0, so it is invisible, but
        // scene2d hit testing uses bounds, so it still receives touches.
        cropFrame.setColor(0, 0, 0, 0.3f);
        cropHandle.setColor(0, 0, 0, 0);

        cropFrame.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // Moves the frame by the pan delta multiplied by the frame's scaleX, then brings
                // the handle along to the new corner.
                cropFrame.setPosition(cropFrame.getX() + cropFrame.getScaleX() * deltaX, cropFrame.getY() + cropFrame.getScaleX() * deltaY);
                updateHandlePosition();
                cropHandle.setPosition(-cropHandle.getWidth() / 2 + cropFrame.getX() + cropFrame.getWidth(), -cropHandle.getHeight() / 2 + cropFrame.getY() + cropFrame.getHeight());
                super.pan(event, x, y, deltaX, deltaY);
            }
        });
        cropHandle.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Converts the touch from handle-local to stage coordinates so the handle can be
                // centred under the finger.
                touchPoint.set(x, y);
                cropHandle.localToStageCoordinates(touchPoint);
                touched = true;
                cropHandle.setPosition(-cropHandle.getWidth() / 2 + touchPoint.x, -cropHandle.getWidth() / 2 + touchPoint.y);
                // The frame size is then derived from the new handle centre. Example: frame x -100
                // and a handle centre x of 150 give width 250, before clamping.
                resizeCropFrame();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Repeats the touchDown steps on every drag event, so the frame resizes
                // continuously while dragging.
                super.touchDragged(event, x, y, pointer);
                touchPoint.set(x, y);
                cropHandle.localToStageCoordinates(touchPoint);
                touched = true;
                cropHandle.setPosition(-cropHandle.getWidth() / 2 + touchPoint.x, -cropHandle.getWidth() / 2 + touchPoint.y);
                resizeCropFrame();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }

        });
        // Starts with the default 200x200 frame.
        resetCropFrame();
    }
    private boolean createCropBuffer() {
        // Converts the on-screen frame size to buffer pixels. Example: frame width 200, zoomScale
        // 2 and canvas scaleX 0.5 give 800 px. Both values are truncated to int.
        bufferWidth = (int) (cropFrame.getWidth() * CanvasActor.zoomScale / canvas.getScaleX());
        bufferHeight = (int) (cropFrame.getHeight() * CanvasActor.zoomScale / canvas.getScaleX());

        // If either size truncates to 0 or below, nothing is allocated, no state changes and false
        // is returned.
        if (bufferWidth > 0 && bufferHeight > 0) {
            cropBuffer = new FrameBuffer(bufferWidth, bufferHeight, true);
            GameState.getInstance().setTransition(cropBuffer);
            hasBuffer = true;
            // The frame and handle are removed first so they do not appear in the captured image.
            setCropFrameVisible(false);
            canvas.updateSize(false);
            canvas.setScale(1f, -1f);

            // Shifts the canvas by the negated frame centre, scaled by the same factor as the
            // buffer size. The vertical term also subtracts half of (frameCount + 70 -
            // buttonWidth) before scaling.
            canvas.setPosition(-(cropFrame.getWidth() / 2 + cropFrame.getX()) * CanvasActor.zoomScale / canvas.getScaleX(),
                    (cropFrame.getHeight() / 2 + cropFrame.getY() - (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2) * CanvasActor.zoomScale / canvas.getScaleX());
            // Matching the world size to the buffer makes one world unit equal one buffer pixel
            // during the capture.
            viewport.setWorldSize(bufferWidth, bufferHeight);
            viewport.apply();
            needsRotation = needsRotation;
            pendingCrop = false;
            showRedFlash = false;
            // Clearing needsRender makes the next render call perform the capture.
            needsRender = false;
            return true;
        }
        return false;
    }

    // Same as createCropBuffer, but relative to the canvas' current position.
    private boolean createCropBufferOffset() {
        // The canvas position is read before updateSize, setScale and setPosition change it,
        // because the offset below is measured from the old position.
        float fy=canvas.getY();
        float fx=canvas.getX();
        bufferWidth = (int) (cropFrame.getWidth() * CanvasActor.zoomScale / canvas.getScaleX());
        bufferHeight = (int) (cropFrame.getHeight() * CanvasActor.zoomScale / canvas.getScaleX());

        if (bufferWidth > 0 && bufferHeight > 0) {
            cropBuffer = new FrameBuffer(bufferWidth, bufferHeight, true);
            GameState.getInstance().setTransition(cropBuffer);
            hasBuffer = true;
            setCropFrameVisible(false);
            canvas.updateSize(false);
            canvas.setScale(1f, -1f);

            // The frame centre is measured relative to the canvas origin. Example: frame centre x
            // 50 and canvas x 20 give -(30) times the scale factor.
            canvas.setPosition(-(cropFrame.getWidth() / 2 + cropFrame.getX()-fx) * CanvasActor.zoomScale / canvas.getScaleX(),
                    (cropFrame.getHeight() / 2 + cropFrame.getY() -fy) * CanvasActor.zoomScale / canvas.getScaleX());
            viewport.setWorldSize(bufferWidth, bufferHeight);
            viewport.apply();
            needsRotation = needsRotation;
            pendingCrop = false;
            showRedFlash = false;
            needsRender = false;
            return true;
        }
        return false;
    }
    private void clearCropState() {

    }
    /**
     * The previous overlay is disposed before the buffer texture replaces it. After that, the
     * canvas is refreshed, the frame stays hidden and the image rotation is set back to 0. The
     * coordinate arguments are not read here.
     */
    private void finishCrop(int x, int y, int w, int h) {
        GameState.getInstance().disposeOverlay();
        GameState.getInstance().setOverlay(cropBuffer.getTexture());
        canvas.refresh();
        setCropFrameVisible(false);
        canvas.getScreenImage().setRotation(0);
    }

    public CanvasActor getCanvas() {
        return canvas;
    }

    /**
     * Mode 1 crops to the frame, mode 2 captures the whole rotated image, and mode 3 crops
     * relative to the canvas position. Any other value only re-lays out the canvas and returns
     * true. False comes only from modes 1 and 3 when the buffer size is zero.
     */
    public boolean applyCropMode(int cropmode) {
        boolean r = true;
        if (cropmode == 1) {
            r = createCropBuffer();
        } else if (cropmode == 2) {
            r = createRotatedBuffer();
        } else if (cropmode == 3) {
            r = createCropBufferOffset();
        } else {
            canvas.layout();
        }
        return r;
    }

    public boolean createRotatedBuffer() {
        // width and height are swapped when the image is rotated by an odd multiple of 90 degrees
        if (Math.abs(canvas.getScreenImage().getRotation() / 90f) % 2f == 1f) {
            // Example: rotation -270 gives abs(-3) % 2 = 1, so the sides are swapped; 180 gives 0
            // and 45 gives 0.5, so they are not. The buffer covers the full screen image at
            // zoomScale, not the frame, and the canvas is not repositioned.
            cropBuffer = new FrameBuffer(bufferWidth = (int) (canvas.getScreenImage().getHeight() * CanvasActor.zoomScale), bufferHeight = (int) (canvas.getScreenImage().getWidth() * CanvasActor.zoomScale), true);
        } else {
            cropBuffer = new FrameBuffer(bufferWidth = (int) (canvas.getScreenImage().getWidth() * CanvasActor.zoomScale), bufferHeight = (int) (canvas.getScreenImage().getHeight() * CanvasActor.zoomScale), true);
        }
        GameState.getInstance().setTransition(cropBuffer);
        hasBuffer = true;
        setCropFrameVisible(false);
        canvas.updateSize(false);
        canvas.setScale(1f, -1f);
        viewport.setWorldSize(bufferWidth, bufferHeight);
        viewport.apply();
        needsRotation = needsRotation;
        pendingCrop = false;
        showRedFlash = false;
        needsRender = false;
        return true;
    }

    /**
     * Showing the frame adds both actors and resets the frame to its default size and place.
     * Hiding detaches them from the stage without discarding them.
     */
    public void setCropFrameVisible(boolean connectionVisible) {
        if (connectionVisible) {
            addActor(cropFrame);
            addActor(cropHandle);
            resetCropFrame();
        } else {
            cropFrame.remove();
            cropHandle.remove();
        }
    }

    public void resetCropFrame() {
        // Example: with scrollY 0 the frame sits at (-100,-100), centred on the origin, and its
        // handle centre lands at (100,100).
        cropFrame.setSize(200, 200);
        cropFrame.setPosition(-cropFrame.getWidth() / 2, -cropFrame.getHeight() / 2 + ImageExporter.scrollY);
        cropHandle.setPosition(-cropHandle.getWidth() / 2 + cropFrame.getX() + cropFrame.getWidth(), -cropHandle.getHeight() / 2 + cropFrame.getY() + cropFrame.getHeight());
    }

    /**
     * Passes the screen size to the FitViewport, which keeps the stage's aspect ratio.
     */
    public void setViewportSize(int width, int height) {
        viewport.update(width, height);
    }

    // After a crop request the stage is rendered once into the offscreen buffer, then drawn normally.
    public void render(float delta) {
        // needsRender is reset before drawing, so exactly one capture happens even though the
        // normal pass below also runs in this call.
        if (!needsRender) {
            needsRender = true;
            if (!showRedFlash) {
                // draw game area
                if (!hasBuffer) {
                    // Without a buffer flag, the buffer is cleared to blue, drawn into and then
                    // disposed, and no overlay is set.
                    cropBuffer.getBuffer().begin();
                    com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 1, 1);
                    com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT); // GL_COLOR_BUFFER_BIT

                    act(delta);
                    draw();
                    cropBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                    // Restores the stage world size that the buffer setup replaced, so the normal
                    // pass below uses the usual layout.
                    viewport.setWorldSize(ImageExporter.panelOffsetX, 800f);
                    viewport.apply();
                    cropBuffer.getBuffer().dispose();
                } else {
                    cropBuffer.getBuffer().begin();
                    com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 1);
                    com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT); // GL_COLOR_BUFFER_BIT

                    act(delta);
                    draw();
                    cropBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                    viewport.setWorldSize(ImageExporter.panelOffsetX, 800f);
                    viewport.apply();
                    // Called after end() so the buffer holds the finished frame before its texture
                    // becomes the overlay. The buffer is only released, not disposed: its texture is
                    // now the overlay (GameState still holds the buffer through setTransition).
                    finishCrop(0, 0, bufferWidth, bufferHeight);
                    cropBuffer.release();
                }
            } else {
                // The red branch clears the flag, then draws into the buffer and calls
                // updateSize(true), the counterpart of the updateSize(false) made by every buffer
                // setup.
                showRedFlash = false;
                // clear framebuffer with red
                cropBuffer.getBuffer().begin();
                com.badlogic.gdx.Gdx.gl.glClearColor(1, 0, 0, 1);
                com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT); // GL_COLOR_BUFFER_BIT
                act(delta);
                draw();
                cropBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                viewport.setWorldSize(ImageExporter.panelOffsetX, 800f);
                viewport.apply();
                canvas.updateSize(true);
            }
        }
        // The on-screen pass runs on every call, including a capture call.
        act(delta);
        draw();
    }
}
