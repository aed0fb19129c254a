/*
 * A scene2d group showing a background sprite drawn from GameState's frameBuffer, two CurveActor
 * eyes and a tinted overlay, which the user can pan and pinch-zoom while animeState is in AB, B, E
 * or FINAL. layout() fits the background into a region and sets the static zoom, whose inverse is
 * the fit scale that computeScale, the touch-up snap-back and applyLayout(true, …) rely on.
 * setEyeTargets then places the eye curves, returns the background to native size at scale 1 /
 * zoom and attaches the eyes. The other setters forward size, tint, blend and colour values to the
 * eyes, and the constructor adds the group to the given stage.
 */
package eyes;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.shader.CurveActor;
import app.shader.ShadedActor;
import app.shader.SpriteActor;
import app.shader.TintedActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import game.core.GameState;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.Gdx;
import photo.smile.comic.ninja.Anime;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class EyePair extends Group {
    /**
     * Sprite over the shared frameBuffer; setBackgroundTexture copies into this same sprite rather
     * than replacing the field.
     */
    private final com.badlogic.gdx.graphics.g2d.Sprite texture;
    private final TintedActor overlay;
    private final ShapeRenderer shapes = new ShapeRenderer();

    private final Stage host;

    private final boolean locked = false;
    /**
     * Reused on every pinch event to hold the gesture midpoint in stage coordinates without
     * allocating.
     */
    private final Vector2 focusPoint = new Vector2(0, 0);
    private final Vector2 tmpPoint = new Vector2(0, 0);

    private final ShadedActor background;
    private CurveActor leftEye;
    private CurveActor rightEye;

    private com.badlogic.gdx.graphics.g2d.Sprite leftTexture;
    private com.badlogic.gdx.graphics.g2d.Sprite rightTexture;

    /**
     * startScale is captured on touch down and pinch scales relative to it; lastScale keeps the
     * clamped result of the latest computeScale.
     */
    private float lastScale, startScale;

    /**
     * Static, so all instances share it. layout() sets it to getWidth() over the fitted background
     * width, so 1 / zoom is the scale at which a getWidth()-wide background shows at that fitted
     * width. It stays 1 until the first layout().
     */
    public static float zoom = 1;

    public EyePair(final Stage stage) {
        host = stage;
        // Global libGDX flag: while false, setting a uniform that a shader lacks does not throw,
        // for every ShaderProgram in the app.
        ShaderProgram.pedantic = false;
        texture = new com.badlogic.gdx.graphics.g2d.Sprite(GameState. getInstance().frameBuffer);
        background = new ShadedActor(texture);
        background.setBlendMode(5);

        overlay = new TintedActor(new com.badlogic.gdx.graphics.g2d.Sprite(GameState. getInstance ().assets.manager .get(GameState. getInstance ().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("xn")));

        addListener(new ActorGestureListener() {
            @Override
            public void pan(final InputEvent event, final float x, final float y, final float deltaX, final float deltaY) {
                // Panning works only in the four listed states. The delta is multiplied by the
                // group's scale to turn local movement into parent movement, so the content stays
                // under the finger; the Y axis also uses scaleX.
                if (GameState. getInstance ().animeState.getState() == Anime.Ty.AB || GameState. getInstance ().animeState.getState() == Anime.Ty.B ||
                        GameState. getInstance ().animeState.getState() == Anime.Ty.E || GameState. getInstance ().animeState.getState() == Anime.Ty.FINAL) {
                    EyePair.this.setPosition(EyePair.this.getX() + EyePair.this.getScaleX() * deltaX, EyePair.this.getY() + EyePair.this.getScaleX() * deltaY);
                    clampPosition();
                }

                super.pan(event, x, y, deltaX, deltaY);
            }


            @Override
            public void pinch(final InputEvent event, final Vector2 firstPointer, final Vector2 secondPointer, final Vector2 startVec, final Vector2 lastVec) {
                // In ActorGestureListener.pinch the first two vectors are the initial finger
                // positions and the last two the current ones, all in this group's local
                // coordinates, so this is the midpoint of the initial positions.
                final float centerX = (firstPointer.x + secondPointer.x) / 2;
                final float centerY = (firstPointer.y + secondPointer.y) / 2;
                focusPoint.set(centerX, centerY);
                // Converted under the transform before this pinch step, so the next lines can keep
                // that point fixed on screen; the group's parent is the stage root, so stage and
                // parent coordinates match.
                EyePair.this.localToStageCoordinates(focusPoint);
                if (GameState. getInstance ().animeState.getState() == Anime.Ty.AB || GameState. getInstance ().animeState.getState() == Anime.Ty.B ||
                        GameState. getInstance ().animeState.getState() == Anime.Ty.E || GameState. getInstance ().animeState.getState() == Anime.Ty.FINAL) {
                    // The scale is startScale times the current finger spread over the initial
                    // spread, clamped by computeScale.
                    EyePair.this.setScale(computeScale(startVec.dst(lastVec), firstPointer.dst(secondPointer)));
                    // With origin (0, 0), position = focus − centre × scale maps the local
                    // midpoint back onto focusPoint; e.g. centre x 10, focus x 110 and scale 2
                    // give x = 90, and 90 + 10 × 2 = 110.
                    EyePair.this.setPosition( -centerX * EyePair.this.getScaleX() + focusPoint.x, -centerY * EyePair.this.getScaleX() + focusPoint.y);
                    clampPosition();
                }

                super.pinch(event, firstPointer, secondPointer, startVec, lastVec);
            }


            @Override
            public void touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                // clearActions stops any running snap-back, so the new gesture starts from the
                // current scale, which startScale records.
                EyePair.this.clearActions();
                startScale = EyePair.this.getScaleX();
                super.touchDown(event, x, y, pointer, button);
            }


            @Override
            public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                if (GameState. getInstance ().animeState.getState() == Anime.Ty.AB || GameState. getInstance ().animeState.getState() == Anime.Ty.B ||
                        GameState. getInstance ().animeState.getState() == Anime.Ty.E || GameState. getInstance ().animeState.getState() == Anime.Ty.FINAL) {
                    // A release below the fit scale 1 / zoom animates back to exactly that scale
                    // and the home position over ImageExporter.dimAlpha / 2. Larger scales are kept.
                    if (EyePair.this.getScaleX() <= 1 / zoom) {
                        EyePair.this.addAction(Actions.parallel(Actions.scaleTo(1 / zoom, 1 / zoom, ImageExporter.dimAlpha / 2f),
                                Actions.moveTo(0, (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f, ImageExporter.dimAlpha / 2f)));
                    }
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        loadEyeTextures();
        host.addActor(this);
    }

    /**
     * Keeps X within half the scaled background width on either side of zero, and Y within half
     * the scaled height on either side of the home offset; e.g. a width of 400 at scale 2 allows X
     * from −400 to 400. Math.abs covers the negative scaleY that applyLayout(false, true) sets.
     */
    private void clampPosition() {
        if (EyePair.this.getX() < -background.getWidth() * EyePair.this.getScaleX() / 2)
            EyePair.this.setX(-background.getWidth() * EyePair.this.getScaleX() / 2);

        if (EyePair.this.getX() > background.getWidth() * EyePair.this.getScaleX() / 2)
            EyePair.this.setX(background.getWidth() * EyePair.this.getScaleX() / 2);

        if (EyePair.this.getY() < -background.getHeight() * Math.abs(EyePair.this.getScaleY()) / 2 + (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f)
            EyePair.this.setY(-background.getHeight() * Math.abs(EyePair.this.getScaleY()) / 2 + (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f);

        if (EyePair.this.getY() > background.getHeight() * Math.abs(EyePair.this.getScaleY()) / 2 + (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f)
            EyePair.this.setY(background.getHeight() * Math.abs(EyePair.this.getScaleY()) / 2 + (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f);
    }

    /**
     * Each eye gets its own Texture from the same file, so disposeTextures can release both; the
     * eyes sit 100 units left and right of the group origin but become children only through
     * setEyesAttached(true).
     */
    private void loadEyeTextures() {
        //load from file
        leftTexture = new com.badlogic.gdx.graphics.g2d.Sprite(new Texture("eye/a/eye_a(37).png"));
        leftEye = new CurveActor(leftTexture);
        Texture.TextureFilter f = Texture.TextureFilter.Linear;
        leftTexture.getTexture().setFilter(f, f);
        leftEye.setPosition(-100, 0);

        rightTexture = new com.badlogic.gdx.graphics.g2d.Sprite(new Texture("eye/a/eye_a(37).png"));
        rightEye = new CurveActor(rightTexture);
        rightTexture.getTexture().setFilter(f, f);
        rightEye.setPosition(100, 0);
    }

    /**
     * Returns startScale × start / end, clamped. If the fit scale 1 / zoom is below 15 the range
     * is [1 / (2 × zoom), 15]; otherwise it is [1 / (2 × zoom), 1 / zoom]. E.g. zoom 0.5 gives the
     * range [1, 15], and startScale 2 with spreads 300 and 100 gives 6. A zero end with a positive
     * start gives infinity, which clamps to the upper bound.
     */
    private float computeScale(final float start, final float end) {
        lastScale = startScale * start / end;
        if (1 / zoom < 15) {
            if (lastScale <= 15 && lastScale >= 1 / (zoom * 2)) {
                return lastScale;
            } else {
                if (lastScale > 15) {
                    lastScale = 15;
                    return lastScale;
                } else {
                    lastScale = 1 / (zoom * 2);
                    return lastScale;
                }
            }
        } else {
            if (lastScale <= 1 / zoom && lastScale >= 1 / (zoom * 2)) {
                return lastScale;
            } else {
                if (lastScale > 1 / zoom) {
                    lastScale = 1 / zoom;
                    return lastScale;
                } else {
                    lastScale = 1 / (zoom * 2);
                    return lastScale;
                }
            }
        }
    }

    /**
     * Copying into the existing sprite and then calling layout re-derives zoom from the new
     * texture and detaches the eyes.
     */
    public void setBackgroundTexture(final com.badlogic.gdx.graphics.g2d.Sprite newTexture) {
        texture.set(newTexture);
        layout();
    }


    /**
     * Inputs are percentages: eyeSize 50 scales the curve by 0.5, and brightness 80 with opacity
     * 100 gives the tint (0.8, 0.8, 0.8, 1). A false flag leaves that eye unchanged; it does not
     * hide it.
     */
    public void setEyeState(final float eyeSize, final float opacity, final float brightness, final boolean leftEyeVisible, final boolean rightEyeVisible) {
        if (leftEyeVisible) {
            leftEye.scaleCurve(eyeSize / 100f);
            leftEye.setColor(brightness / 100f, brightness / 100f, brightness / 100f, opacity / 100f);
        }
        if (rightEyeVisible) {
            rightEye.scaleCurve(eyeSize / 100f);
            rightEye.setColor(brightness / 100f, brightness / 100f, brightness / 100f, opacity / 100f);
        }
    }

    public void playEyeAnimation(final String eyeName, final boolean isLeftEye, final boolean isRightEye, final boolean restart) {
        if (isLeftEye)
            leftEye.loadTexture(eyeName, restart);
        if (isRightEye)
            rightEye.loadTexture(eyeName, restart);
    }

    /**
     * Visibility is separate from attachment: an eye set visible is still not drawn until
     * setEyesAttached(true) adds it.
     */
    public void setEyeVisible(final boolean leftEyeVisible, final boolean rightEyeVisible) {
        leftEye.setVisible(leftEyeVisible);
        rightEye.setVisible(rightEyeVisible);
    }


    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Fits the background into a region panelOffsetX wide and 730 − frameCount − buttonWidth high,
     * keeping the texture's getWidth() : getHeight() ratio. Height limits the fit when the region's
     * ratio is the larger one; otherwise width does.
     */
    public void layout() {
        // The Y offset (frameCount + 70 − buttonWidth) / 2 is the home position that
        // clampPosition, resetLayout and the snap-back also use.
        setPosition(0, (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f);
        setOrigin(0, 0);
        setScale(1);
        {
            background.setScale(1);
            // E.g. panelOffsetX 600, frameCount 30 and buttonWidth 100 give a 600 × 600 region
            // with ratio 1; a 1000 × 500 texture has ratio 2, so width limits and the background
            // becomes 600 × 300.
            if (ImageExporter.panelOffsetX / (730f - ImageExporter.frameCount - ImageExporter.buttonWidth) > (float) texture.getTexture().getWidth() / texture.getTexture().getHeight()) {
                background.setSize((730f - ImageExporter.frameCount - ImageExporter.buttonWidth) * texture.getTexture().getWidth() / texture.getTexture().getHeight(), (730f - ImageExporter.frameCount - ImageExporter.buttonWidth));
            } else
                background.setSize(ImageExporter.panelOffsetX, (float) ImageExporter.panelOffsetX * texture.getTexture().getHeight() / texture.getTexture().getWidth());
            background.setPosition( -background.getWidth() / 2, -background.getHeight() / 2);
            background.setOrigin(background.getWidth() / 2, background.getHeight() / 2);
        }
        // Continuing the example, zoom = 1000 / 600 ≈ 1.67, so the scale 1 / zoom = 0.6 shows the
        // 1000-wide native texture at 600.
        zoom = texture.getTexture().getWidth() / background.getWidth();
        // Eyes are detached on every layout, so callers must attach them again, as setEyeTargets
        // does.
        setEyesAttached(false);
        addActor(background);
    }

    public CurveActor getLeftEye() { return leftEye; }

    public CurveActor getRightEye() {
        return rightEye;
    }

    public ShadedActor getBackground() {
        return background;
    }

    public TintedActor getOverlay() {
        return overlay;
    }

    /**
     * Native texture size at group scale 1, unlike the fitted size from layout; zoom keeps the
     * value the last layout set.
     */
    public void resetLayout() {
        background.setSize(texture.getTexture().getWidth(), texture.getTexture().getHeight());
        background.setPosition( -background.getWidth() / 2, -background.getHeight() / 2);
        background.setScale(1);
        setScale(1);
        setPosition(0, (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f);
        addActor(background);
    }

    /**
     * fullscreen restores the home offset at scale 1 / zoom, so the native-size background appears
     * at its fitted size. Otherwise large flips the group vertically about (0, 0) with scale (1,
     * −1), and neither flag gives plain scale 1 at the origin.
     */
    public void applyLayout(boolean fullscreen, boolean large) {
        background.setSize(texture.getTexture().getWidth(), texture.getTexture().getHeight());
        background.setPosition( -background.getWidth() / 2, -background.getHeight() / 2);
        background.setScale(1);
        if (fullscreen) {
            setPosition(0, (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f);
            setScale(1 / zoom);
        } else {
            if (large) {
                setPosition(0, 0);
                setOrigin(0, 0);
                setScale(1, -1);
            } else {
                setPosition(0, 0);
                setScale(1);
            }
        }
    }

    /**
     * Both values go unchanged to each selected eye: frameId as its blend mode and transitionAlpha
     * as its X offset.
     */
    public void setEyeFrame(int frameId, float transitionAlpha, boolean animateLeft, boolean animateRight) {
        if (animateLeft) {
            leftEye.setBlendMode(frameId);
            leftEye.setOffsetX(transitionAlpha);
        }
        if (animateRight) {
            rightEye.setBlendMode(frameId);
            rightEye.setOffsetX(transitionAlpha);
        }
    }

    public void setEyeOffset(final float mirrorScale, final float hueShift, final float saturation) {
        leftEye.setScaleFactor(mirrorScale);
        leftEye.setHueShift(hueShift);
        leftEye.setSaturation(saturation);
        rightEye.setScaleFactor(mirrorScale);
        rightEye.setHueShift(hueShift);
        rightEye.setSaturation(saturation);
    }

    /**
     * One flag drives both the background's flip and the eyes' reset flags.
     */
    public void setFrameVisible(boolean restart) {
        background.setFlipped(restart);
        leftEye.setNeedsReset(restart);
        rightEye.setNeedsReset(restart);
    }

    /**
     * Releases the textures created in loadEyeTextures and the shape renderer.
     */
    public void disposeTextures() {
        shapes.dispose();
        if (leftTexture != null)
            leftTexture.getTexture().dispose();
        if (rightTexture != null)
            rightTexture.getTexture().dispose();
    }

    /**
     * Order matters. The curves are set first, then the background goes back to getWidth() ×
     * getHeight() and is scaled by 1 / zoom, and only then are the eyes attached and the overlay
     * removed. zoom must already have been set by layout().
     */
    public void setEyeTargets(SpriteActor sprite1, Vector2 v1, Vector2 v2, Vector2 v3, Vector2 v4, Vector2 v5, Vector2 v6,
                              SpriteActor sprite2, Vector2 v1b, Vector2 v2b, Vector2 v3b, Vector2 v4b, Vector2 v5b, Vector2 v6b) {
        leftEye.updateCurve(sprite1, v1, v2, v3, v4, v5, v6);
        rightEye.updateCurve(sprite2, v1b, v2b, v3b, v4b, v5b, v6b);
        resetLayout();
        applyLayout(true, false);
        setEyesAttached(true);
        setOverlayAttached(false);
    }

    /**
     * addActor appends, so attached eyes draw after, and so over, the background added by layout
     * or resetLayout.
     */
    public void setEyesAttached(final boolean isAttached) {
        if (isAttached) {
            addActor(leftEye);
            addActor(rightEye);
        } else {
            leftEye.remove();
            rightEye.remove();
        }
    }

    /**
     * The overlay is attached only on request; setEyeTargets removes it.
     */
    public void setOverlayAttached(final boolean isAttached) {
        if (isAttached) {
            addActor(overlay);
        } else {
            overlay.remove();
        }
    }
}
