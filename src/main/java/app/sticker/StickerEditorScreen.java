/*
 * Runs the sticker editing stage: a canvas actor shows a captured texture of the sticker editor.
 * In the menu state, touches select stickers; in the draw state, a pinch zooms the canvas and one
 * finger draws masked strokes. setEditMode and detachSticker clear shouldRender, so the next
 * render draws the stage once into offscreenBuffer before its normal draw. That pass either
 * exports, turns the capture into the canvas texture and returns to the menu state, or installs it
 * as the game background and switches panels. Every pass writes to offscreenBuffer, so a buffer
 * must already have been created by setEditMode, resizeBuffer or resetBuffer.
 */
package app.sticker;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.cylerio.StickerView;
import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import app.buffer.FrameBuffer;
import app.screen3.GameScreen;
import com.badlogic.gdx.utils.viewport.FitViewport;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import photo.smile.comic.ninja.Anime;

public class StickerEditorScreen extends com.badlogic.gdx.scenes.scene2d.Stage {
    /**
     * This is the target of the one-off capture in render; setEditMode sizes it to the editor
     * image.
     */
    private FrameBuffer offscreenBuffer;
    private StickerCanvas frameActor;
    private StickerEditor stickerActor;
    private PlatformCallbacks context;
    private float scaleValue;
    /**
     * When false, the next render call performs one offscreen pass and then sets this back to
     * true.
     */
    private boolean shouldRender = true;
    /**
     * This selects the plain export pass in render, and it is tested before detached.
     */
    private boolean isExporting = false;
    private boolean keepSelection = false;
    private boolean isLocked = false;
    /**
     * This holds the pinch midpoint, converted from frameActor's local space to stage space, and
     * it is copied into frameActor.touchPoint.
     */
    private Vector2 anchorPoint = new Vector2(0, 0);
    private float startX;
    private float startY;
    /**
     * These hold the local position of pointer 0 at touchDown; together with touchEndX/Y from
     * pointer 1, they give the original pinch midpoint.
     */
    private float touchStartX;
    private float touchStartY;
    private float touchEndX;
    private float touchEndY;
    /**
     * detachSticker sets this so that the next render takes the pass that rebuilds the canvas
     * texture.
     */
    private boolean detached = false;
    /**
     * This is the screen point of the latest touchDown, and touchDragged measures the 20 pixel
     * start distance from it.
     */
    private Vector2 lastTouch = new Vector2(0, 0);
    private Vector2 currentTouch = new Vector2(0, 0);
    private Vector2 stagePoint = new Vector2(0, 0);
    /**
     * This is the frameActor scale when a finger went down; computeScale multiplies it by the
     * ratio of the finger distances.
     */
    private float startScale;
    /**
     * This marks that the current one-finger stroke has moved past the start distance and is being
     * extended.
     */
    private boolean isPinching = false;
    private ShapeRenderer debugRenderer;
    private Vector2 startTouchLocal = new Vector2(0, 0);
    private Vector2 startTouchScreen = new Vector2(0, 0);
    private int pointerCount = 0;
    private int pointerIndex = 0;
    /**
     * This counts the fingers down in the draw state; a second finger resets it to 0 and cancels
     * drawing, and every draw-state touchUp leaves it at 0.
     */
    private int activePointers = 0;
    /**
     * This is true while a one-finger stroke begun in touchDown can still be extended and ended.
     */
    private boolean isTouching = false;
    public StickerView selectedSticker;
    private FitViewport viewport;
    private boolean isEditable = true;


    public StickerEditorScreen(PlatformCallbacks context, GameScreen mainScreen) {
        this.context = context;
        // The world is StickerConfig.canvasHeight (800) wide and 1600 tall; setEditMode swaps in
        // the image size, and render restores this size after each offscreen pass.
        this.viewport = new FitViewport(StickerConfig.canvasHeight, 1600);
        setViewport(viewport);
        viewport.apply();
        stickerActor = new StickerEditor(this);
        stickerActor.addListener(new ActorGestureListener() {

        });
        // The canvas wraps the editor, but only the canvas is added to the stage here; the editor
        // joins later in setEditMode or detachSticker.
        frameActor = new StickerCanvas(this, stickerActor);
        frameActor.getImageActor().addListener(new ActorGestureListener() {

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

                super.pan(event, x, y, deltaX, deltaY);
                // ImageExporter.busy is raised before selectStickerAt, so further taps or drags are ignored
                // until it is cleared. In this class only render's detached pass clears it.
                if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping && !ImageExporter.busy){
                    ImageExporter.busy=true;
                    // The listener's x and y are in the image actor's local space, while
                    // selectStickerAt is given the stage position.
                    stagePoint.set(x, y);
                    frameActor.getImageActor().localToStageCoordinates(stagePoint);
                    stickerActor.selectStickerAt(stagePoint);
                    // This undoes the block that setEditMode puts on the stage host.
                    GameState.getInstance().stageHost.setBlocked(false);


                }
            }

            @Override
            public void pinch(InputEvent event, Vector2 startTouch1, Vector2 startTouch2, Vector2 currentTouch1, Vector2 currentTouch2){
                super.pinch(event, startTouch1, startTouch2, currentTouch1, currentTouch2);
                // The midpoint of the current touches is taken, for example (100,200) and
                // (300,400) give (200,300), and then mapped through frameActor into stage space.
                float centerX = (currentTouch1.x + currentTouch2.x) / 2;
                float centerY = (currentTouch1.y + currentTouch2.y) / 2;
                anchorPoint.set(centerX, centerY);
                frameActor.localToStageCoordinates(anchorPoint);
                frameActor.touchPoint.set(anchorPoint);


            }
            @Override
            public void tap(InputEvent event, float x, float y, int pointer, int button){
                super.tap(event, x, y, pointer, button);
                // Taps take the same selection path as pan, so a short drag and a tap both select
                // the sticker under the finger.
                if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping && !ImageExporter.busy) {
                    ImageExporter.busy=true;
                    stagePoint.set(x, y);
                    frameActor.getImageActor().localToStageCoordinates(stagePoint);
                    stickerActor.selectStickerAt(stagePoint);
                    GameState.getInstance().stageHost.setBlocked(false);

                }
            }
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button){
                super.touchDown(event, x, y, pointer, button);
                if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping && !ImageExporter.busy) {
                    startScale = frameActor.getScaleX();

                    // Pointer 0 and pointer 1 each fill their own half of the stored pinch start,
                    // and other pointers are ignored.
                    if (pointer == 0) {
                        touchStartX = x;
                        touchStartY = y;
                    }
                    if (pointer == 1) {
                        startX = frameActor.getX();
                        startY = frameActor.getY();
                        touchEndX = x;
                        touchEndY = y;
                    }
                }

            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                super.touchUp(event, x, y, pointer, button);

            }

        });
        frameActor.addListener(new ActorGestureListener() {


            @Override
            public void pinch(InputEvent event, Vector2 startTouch1, Vector2 startTouch2, Vector2 currentTouch1, Vector2 currentTouch2) {

                // The midpoint is stored as the zoom anchor in every state, but scaling happens
                // only in the draw state.
                float centerX = (currentTouch1.x + currentTouch2.x) / 2;
                float centerY = (currentTouch1.y + currentTouch2.y) / 2;
                anchorPoint.set(centerX, centerY);
                frameActor.localToStageCoordinates(anchorPoint);
                frameActor.touchPoint.set(anchorPoint);
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_DRAW) {

                    float currentDistance = currentTouch1.dst(currentTouch2);
                    float startDistance = startTouch1.dst(startTouch2);
                    frameActor.setScale(computeScale(currentDistance, startDistance));
                    // This places the canvas so that the original local midpoint lands on the
                    // current stage midpoint: at scale 2, with a start midpoint of (100,50) and an
                    // anchor of (400,300), the position is (200,200). getScaleX serves both axes
                    // because setScale(float) sets both.
                    float posX = -(touchStartX + touchEndX) / 2 * frameActor.getScaleX() + anchorPoint.x;
                    float posY = -(touchEndY + touchStartY) / 2 * frameActor.getScaleX() + anchorPoint.y;
                    frameActor.setPosition(posX, posY);
                    // The editor takes the canvas transform first; clampPosition then bounds the
                    // editor and copies the result back to the canvas.
                    stickerActor.setScale(frameActor.getScaleX(), frameActor.getScaleY());
                    stickerActor.setPosition(frameActor.getX(), frameActor.getY());
                    applyStickerTexture();
                    clampPosition();

                }

                super.pinch(event, startTouch1, startTouch2, currentTouch1, currentTouch2);
            }


            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_DRAW) {
                    startScale = frameActor.getScaleX();

                    if (pointer == 0) {
                        touchStartX = x;
                        touchStartY = y;

                    }
                    if (pointer == 1) {
                        startX = frameActor.getX();
                        startY = frameActor.getY();
                        touchEndX = x;
                        touchEndY = y;
                    }
                }

                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Lifting a finger at or below scale 1 snaps the canvas back to scale 1 and to its
                // home height; for example, inset 100 and 10 stickers give y = (100 + 70 - 10) / 2
                // = 80.
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_DRAW&&frameActor.getScaleX()<=1) {
                    frameActor.setScale(1f);
                    frameActor.setPosition(0,(StickerConfig.bottomInset + 70 - StickerConfig.stickerCount) / 2);
                    applyStickerTexture();
                }
                super.touchUp(event, x, y, pointer, button);
            }


        });
        // The editor is given its canvas before the canvas is added as the stage's only actor.
        stickerActor.canvas = this.frameActor;
        addActor(frameActor);


    }

    /**
     * This keeps the editor's origin within half its scaled image size on each axis, so a width of
     * 800 at scale 2 bounds x to -800..800. Afterwards the canvas takes the editor's scale and
     * position, so the editor's transform wins.
     */
    private void clampPosition() {
        if (stickerActor.getX() < -stickerActor.getImageActor().getWidth() * stickerActor.getScaleX() / 2) {
            stickerActor.setX(-stickerActor.getImageActor().getWidth() * stickerActor.getScaleX() / 2);
        }
        if (stickerActor.getX() > stickerActor.getImageActor().getWidth() * stickerActor.getScaleX() / 2) {
            stickerActor.setX(stickerActor.getImageActor().getWidth() * stickerActor.getScaleX() / 2);
        }
        // Vertical bounds are shifted up by (bottomInset + 120 - stickerCount) / 2; for example,
        // inset 100, 10 stickers and height 1600 at scale 1 give -695..905.
        if (stickerActor.getY() < - stickerActor.getImageActor().getHeight() * stickerActor.getScaleY() / 2+  (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2) {
            stickerActor.setY(- stickerActor.getImageActor().getHeight() * stickerActor.getScaleY() / 2+  (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2);
        }
        if (stickerActor.getY() > stickerActor.getImageActor().getHeight() * stickerActor.getScaleY() / 2+  (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2) {
            stickerActor.setY(stickerActor.getImageActor().getHeight() * stickerActor.getScaleY() / 2+  (StickerConfig.bottomInset + 120 - StickerConfig.stickerCount) / 2);
        }
        frameActor.setScale(stickerActor.getScaleX(), stickerActor.getScaleY());
        frameActor.setPosition(stickerActor.getX(), stickerActor.getY());
    }

    /**
     * This refreshes the editor's brush from StickerConfig.textureIndex after each zoom step.
     */
    private void applyStickerTexture() {
        stickerActor.updateBrushSize(StickerConfig.textureIndex);
    }

    /**
     * startScale is scaled by the ratio of the finger distances and clamped, and the result is
     * also stored in scaleValue. The floor is 1 / (2 * StickerEditor.scale). The ceiling is 10
     * unless 1 / StickerEditor.scale is 10 or more, in which case that value is the ceiling. For
     * example, StickerEditor.scale 0.5 gives a range of 1..10, and 0.05 gives 10..20.
     */
    private float computeScale(float currentDistance, float startDistance) {
        // With a positive startScale, a zero start distance yields infinity, which is clamped to
        // the ceiling. If both distances are zero the result is NaN, which fails every comparison
        // and falls to the floor.
        float nextScale = startScale * currentDistance / startDistance;
        scaleValue = nextScale;
        if (1f / StickerEditor.scale < 10) {
            if (nextScale <= 10 && nextScale >= 1f / (StickerEditor.scale * 2)) {
                return nextScale;
            } else if (nextScale > 10) {
                scaleValue = 10;
                return 10;
            } else {
                scaleValue = 1f / (StickerEditor.scale * 2);
                return scaleValue;
            }
        } else {
            if (nextScale <= 1f / StickerEditor.scale && nextScale >= 1f / (StickerEditor.scale * 2)) {
                return nextScale;
            } else if (nextScale > 1f / StickerEditor.scale) {
                scaleValue = 1f / StickerEditor.scale;
                return scaleValue;
            } else {
                scaleValue = 1f / (StickerEditor.scale * 2);
                return scaleValue;
            }
        }

    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        currentTouch.set(screenX, screenY);
        if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_DRAW) {
                if (activePointers < 2&&isTouching) {
                    if (!isPinching) {
                        // start the stroke only after the finger moved far enough
                        if (currentTouch.dst(lastTouch) > 20) {
                            isPinching = true;
                            // Each point is converted twice: through frameActor into stage space
                            // for the cursor, and into the masked cutout's local space for the
                            // stroke itself.
                            startTouchLocal.set(screenX, screenY);
                            startTouchScreen.set(screenX, screenY);
                            frameActor.screenToLocalCoordinates(startTouchLocal);
                            frameActor.localToStageCoordinates(startTouchLocal);
                            stickerActor.getMaskedCutout().screenToLocalCoordinates(startTouchScreen);
                            frameActor.setMousePosition(startTouchLocal.x, startTouchLocal.y);
                            stickerActor.getMaskedCutout().extendStroke(startTouchScreen.x, startTouchScreen.y);
                        }
                    } else {

                        // Once the stroke has started, every drag event extends it with no
                        // distance filter.
                        startTouchLocal.set(screenX, screenY);
                        startTouchScreen.set(screenX, screenY);
                        frameActor.screenToLocalCoordinates(startTouchLocal);
                        frameActor.localToStageCoordinates(startTouchLocal);
                        stickerActor.getMaskedCutout().screenToLocalCoordinates(startTouchScreen);
                        frameActor.setMousePosition(startTouchLocal.x, startTouchLocal.y);
                        stickerActor.getMaskedCutout().extendStroke(startTouchScreen.x, startTouchScreen.y);

                    }
                }

        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    public StickerEditor getStickerActor() {
        return stickerActor;
    }

    public StickerCanvas getFrameActor() {
        return frameActor;
    }

    /**
     * This prepares a one-off capture of the editor. The editor is re-added after
     * prepareForExport(false, true), and when selectOnly is false the selection is also cleared
     * and the canvas removed. A new buffer and the viewport world take the editor image size.
     * Clearing shouldRender makes the next render run the export pass when selectOnly is true, or
     * the background pass when it is false.
     */
    public void setEditMode(boolean selectOnly, boolean bufferMode, boolean resetSticker) {
        this.isEditable = resetSticker;
        // The host is blocked here; in this class, only the menu-state tap and pan handlers
        // unblock it.
        GameState.getInstance().stageHost.setBlocked(true);
        if (selectOnly) {
            // Removing and re-adding the editor puts it last among the stage's actors, so it draws
            // after anything already there.
            stickerActor.remove();
            stickerActor.prepareForExport(false, true);
            addActor(stickerActor);
        } else {
            stickerActor.deselectAndRefresh();
            stickerActor.remove();
            stickerActor.prepareForExport(false, true);
            addActor(stickerActor);
            frameActor.remove();
        }
        offscreenBuffer = new FrameBuffer((int) stickerActor.getImageActor().getWidth(), (int) stickerActor.getImageActor().getHeight(), true);
        viewport.setWorldSize((int) stickerActor.getImageActor().getWidth(), (int) stickerActor.getImageActor().getHeight());
        viewport.apply();
        detached = false;
        keepSelection = bufferMode;
        isExporting = selectOnly;
        shouldRender = false;
    }

    /**
     * This replaces the capture target, and width and height are truncated to int.
     */
    public void resizeBuffer(float w, float h, boolean depth) {
        offscreenBuffer = new FrameBuffer((int) w, (int) h, depth);
    }

    public void resetBuffer() {
        // The buffer is 1600 wide, canvasHeight tall and has no depth, which swaps the viewport's
        // default world dimensions.
        this.resizeBuffer(1600, StickerConfig.canvasHeight, false);
    }

    public void disposeBuffer() {
        if (offscreenBuffer != null)
            offscreenBuffer.dispose();
    }

    /**
     * This sets up the capture that turns the editor into the canvas texture. With selectOnly, the
     * selected sticker is taken off its parent before the capture; with keepSelection, it is
     * outlined but its buttons are hidden. The keepSelection parameter hides the field of the same
     * name, which stays unchanged.
     */
    public void detachSticker(boolean selectOnly, boolean keepSelection) {
        if (stickerActor.getSelected() != null) {
            selectedSticker = stickerActor.getSelected();
            if (selectOnly)
                selectedSticker.remove();
            if (keepSelection) {
                selectedSticker.setDebug(true);
                selectedSticker.setButtonsVisible(false);

            }
        }
        addActor(stickerActor);
        frameActor.remove();
        isExporting = false;
        detached = true;
        shouldRender = false;


    }

    public void flushSticker() {
        stickerActor.duplicateSelected();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            lastTouch.set(screenX, screenY);
            if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_DRAW) {

                activePointers++;

                if (activePointers < 2 && pointer < 1) {
                    isTouching = true;
                    // Clearing isPinching makes touchDragged wait for a move of more than 20
                    // pixels before extending this new stroke.
                    isPinching = false;
                    startTouchLocal.set(screenX, screenY);
                    startTouchScreen.set(screenX, screenY);
                    frameActor.screenToLocalCoordinates(startTouchLocal);
                    frameActor.localToStageCoordinates(startTouchLocal);

                    stickerActor.getMaskedCutout().screenToLocalCoordinates(startTouchScreen);
                    frameActor.setMousePosition(startTouchLocal.x, startTouchLocal.y);

                    stickerActor.getMaskedCutout().beginStroke(startTouchScreen.x, startTouchScreen.y, false);

                } else {
                    // For example, a second finger raises the count to 2 and lands here, so
                    // touchDragged and touchUp stop treating the first finger as drawing.
                    activePointers = 0;
                    isTouching = false;
                }
            }
        } catch (NullPointerException ex) {
            // A null pointer thrown during stroke setup is printed and dropped, so the event still
            // reaches the actors.
            ex.printStackTrace();
        }


        return super.touchDown(screenX, screenY, pointer, button);
    }

    public void resizeViewport(int width, int height) {
        viewport.update(width, height);
    }

    /**
     * On the frame after setEditMode or detachSticker, the stage is drawn once into
     * offscreenBuffer, with the pass chosen by isExporting, then detached, then the background
     * pass, and the 800 by 1600 world is restored. The stage is then acted on and drawn to the
     * screen every frame, so a capture frame advances actors by delta twice.
     */
    public void render(float delta) {
        if (!shouldRender) {
            shouldRender = true;
            if (isExporting) {
                isExporting = false;
                offscreenBuffer.getBuffer().begin();
                // In the export pass, the buffer is cleared to opaque red and the stage is drawn
                // at the editor image size set by setEditMode.
                Gdx.gl.glClearColor(1, 0, 0, 1);
                Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);

                act(delta);
                draw();
                offscreenBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                viewport.setWorldSize(StickerConfig.canvasHeight, 1600);
                viewport.apply();

            } else {
                if (detached) {
                    // In the detached pass, busy stays raised while the editor, mirrored and
                    // filtered, is captured on a dark grey background.
                    ImageExporter.busy = true;
                    offscreenBuffer.getBuffer().begin();
                    Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
                    Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                    stickerActor.setFiltered(true);
                    stickerActor.mirrored = true;
                    act(delta);
                    draw();
                    offscreenBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                    viewport.setWorldSize(StickerConfig.canvasHeight, 1600);
                    viewport.apply();
                    stickerActor.mirrored = false;
                    // The capture becomes the canvas texture, and the canvas replaces the editor
                    // on stage.
                    frameActor.setTexture(offscreenBuffer.getRegion().getTexture());
                    stickerActor.remove();
                    addActor(frameActor);
                    // The selection gets its outline and buttons back, which reverses the hidden
                    // buttons from detachSticker.
                    if (stickerActor.getSelected() != null) {
                        selectedSticker = stickerActor.getSelected();
                        selectedSticker.setDebug(true);
                        selectedSticker.setButtonsVisible(true);
                    }
                    // This ends the capture: busy is lowered and the state moves back to the
                    // sticker menu, where the selection handlers run.
                    ImageExporter.busy = false;
                    GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);


                } else {
                    // In the background pass, the capture on black replaces the game background,
                    // settings become non-interactive and the home panel shows GameState's frame
                    // buffer texture.
                    offscreenBuffer.getBuffer().begin();
                    Gdx.gl.glClearColor(0f, 0f, 0f, 1.0f);
                    Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                    stickerActor.setFiltered(true);
                    act(delta);
                    draw();
                    offscreenBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                    viewport.setWorldSize(StickerConfig.canvasHeight, 1600);
                    viewport.apply();
                    // The old background is disposed of before the new texture is installed.
                    GameState.getInstance().disposeBackground();
                    GameState.getInstance().setBackground(offscreenBuffer.getBuffer().getColorBufferTexture());
                    GameState.getInstance().settings.setInteractive(false);
                    GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                    // offscreenBuffer is released, keeping its texture as the photo, only inside
                    // the finish callback, after the transition has run, not at this point.
                    GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GameState.getInstance().stageHost.reset();
                            StickerEditorScreen.this.offscreenBuffer.release();
                            GameState.getInstance().soundPlayer.openPage(false, false, true, false);

                        }
                    });

                }


            }


        }
        // This is the normal on-screen draw, and it runs every frame, including capture frames.
        act(delta);
        draw();

    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        currentTouch.set(screenX, screenY);
        if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_DRAW) {
                activePointers--;
                if (isTouching && activePointers == 0) {
                    isTouching = false;
                    startTouchLocal.set(screenX, screenY);
                    startTouchScreen.set(screenX, screenY);
                    frameActor.screenToLocalCoordinates(startTouchLocal);
                    frameActor.localToStageCoordinates(startTouchLocal);


                    // Errors while ending the stroke are printed and dropped, so the event still
                    // reaches the actors.
                    try {
                        stickerActor.getMaskedCutout().screenToLocalCoordinates(startTouchScreen);
                        frameActor.setMousePosition(startTouchLocal.x, startTouchLocal.y);
                        stickerActor.getMaskedCutout().endStroke(startTouchScreen.x, startTouchScreen.y,false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            // The count is reset on every draw-state lift, so the -1 left by a cancelled stroke's
            // last finger does not carry into the next touch.
            activePointers = 0;

        }

        return super.touchUp(screenX, screenY, pointer, button);
    }


}
