/*
 * Implements an editable sticker on a scene2d stage: a group wrapping a BlurGroup that shows the
 * sticker image, which the user can select, move, pinch, rotate, resize and delete. A first touch
 * or pan selects the sticker by setting the shader image's debug flag, shows four handle images on
 * the stage and turns off the stage host's input. Later gestures change the group's position or
 * the content's scale and rotation, and the handlers then call updateCorners. updateCorners maps
 * the image corners to stage coordinates, refreshes cornerCoords and polygon, and places the
 * handles on those points. Handlers make changes only while the animation state is STICKER_MENU
 * and StickerConfig.isSnapping is false. The setTexture methods swap the texture and then either
 * copy layout and shader fields from another sticker or actor, or reset to a fitted default taken
 * from StickerConfig.
 */
package app.cylerio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.core.GameState;

import com.badlogic.gdx.math.Polygon;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import com.badlogic.gdx.Gdx;

import photo.smile.comic.ninja.Anime;

import app.sticker.StickerConfig;
import app.sticker.StickerEditor;

/**
 * The group itself carries the translation set by pan. Its child content carries scale and
 * rotation about its own (0,0), where the image's centre sits, so moving and transforming stay
 * independent.
 */
public class StickerView extends Group {

    /**
     * Scratch vectors for pinch: the two initial and two current finger positions, each scaled by
     * the saved scale. sub() then overwrites touchMoveA and touchMoveB with finger directions, so
     * their values mean nothing between calls.
     */
    private Vector2 touchStartA = new Vector2();
    private Vector2 touchMoveA = new Vector2();
    private Vector2 touchStartB = new Vector2();
    private Vector2 touchMoveB = new Vector2();
    private boolean touchActive = true;
    /**
     * Stage position of the latest touch on each handle, written by that handle's listener.
     */
    private Vector2 cornerBStage = new Vector2();
    private Vector2 rotateStage = new Vector2();
    private Vector2 squareStage = new Vector2();
    private Vector2 deleteStage = new Vector2();
    /**
     * Image corners and left-edge midpoint, reset in image-local space and converted in place to
     * stage space on each updateCorners call.
     */
    private Vector2 topRightCorner = new Vector2();
    private Vector2 leftMiddleCorner = new Vector2();
    private Vector2 bottomRightCorner = new Vector2();
    private Vector2 topLeftCorner = new Vector2();
    private Vector2 bottomLeftCorner = new Vector2();
    /**
     * Latest touch point on each handle, stored in that handle's local space; the scale and rotate
     * methods convert it in place to this group's local space before using it.
     */
    private Vector2 cornerBTouch = new Vector2();
    private Vector2 rotateTouch = new Vector2();
    private Vector2 squareTouch = new Vector2();
    private Vector2 deleteTouch = new Vector2();
    /**
     * Stage that receives the four handles, so they are drawn in stage space and do not inherit
     * the sticker's scale or rotation.
     */
    private Stage stage;
    private Sprite region;
    /**
     * Owning editor, used to test ancestry before showing handles, and to deselect and remove this
     * sticker on delete.
     */
    private StickerEditor canvas;
    private Image deleteButton;
    private Image cornerButton;
    private Image rotateButton;
    private Image squareButton;
    private BlurGroup content;
    /**
     * Content scale and rotation captured at touch down and touch up. Pinch computes new values
     * from these rather than from the current ones, so the many pinch events of one gesture do not
     * compound.
     */
    private float savedScaleX;
    private float savedScaleY;
    private float savedRatio;
    private float savedRotation;
    /**
     * Last value returned by computeScale.
     */
    private float clampedScale;
    /**
     * x,y pairs of the image's four corners in stage coordinates, ordered bottom-left,
     * bottom-right, top-right, top-left.
     */
    public float[] cornerCoords;
    /**
     * Stage-space outline rebuilt from cornerCoords on each updateCorners call.
     */
    public Polygon polygon;

    /**
     * stickerView may be null: when given, the new sticker copies its layout and shader fields;
     * otherwise resetLayout fits it to the canvas. isEnabled is only passed on to BlurGroup.
     */
    public StickerView(StickerEditor stickerEditor, Stage stickerStage, Sprite stickerRegion, boolean isEnabled, StickerView stickerView) {
        this.stage = stickerStage;
        this.region = stickerRegion;
        this.canvas = stickerEditor;
        // All eight entries are zero and hold no corner data until updateCorners runs near the end
        // of the constructor.
        float[] fArr = new float[8];
        this.cornerCoords = fArr;
        this.content = new BlurGroup(stickerStage, stickerRegion, isEnabled);
        fArr[0] = 0.0f;
        fArr[1] = 0.0f;
        fArr[2] = 0.0f;
        fArr[3] = 0.0f;
        fArr[4] = 0.0f;
        fArr[5] = 0.0f;
        fArr[6] = 0.0f;
        fArr[7] = 0.0f;

        this.polygon = new Polygon();
        // Pinch and touch handling sits on content, so it reacts to touches that land on content;
        // pan is attached to the whole group below.
        this.content.addListener(new ActorGestureListener() {
            @Override
            public void pinch(InputEvent inputEvent, Vector2 vector2, Vector2 vector22, Vector2 vector23, Vector2 vector24) {
                // vector2 and vector22 are the first and second finger at the start of the pinch,
                // vector23 and vector24 the same fingers now.
                StickerView.this.touchStartA.set(vector2.x, vector2.y).scl(StickerView.this.savedScaleX, StickerView.this.savedScaleY);
                StickerView.this.touchMoveA.set(vector22.x, vector22.y).scl(StickerView.this.savedScaleX, StickerView.this.savedScaleY);
                StickerView.this.touchStartB.set(vector23.x, vector23.y).scl(StickerView.this.savedScaleX, StickerView.this.savedScaleY);
                StickerView.this.touchMoveB.set(vector24.x, vector24.y).scl(StickerView.this.savedScaleX, StickerView.this.savedScaleY);
                // sub is the direction from the first finger to the second at the start and sub2
                // the same direction now; both are normalised, so only their angles matter.
                Vector2 sub = StickerView.this.touchMoveA.sub(StickerView.this.touchStartA).nor();
                Vector2 sub2 = StickerView.this.touchMoveB.sub(StickerView.this.touchStartB).nor();
                // Angle between the initial and current finger vectors, in degrees within [0, 360)
                float f = (float) (((float) (Math.atan2(sub2.y, sub2.x) - Math.atan2(sub.y, sub.x)) * 180.0f / 3.141592653589793d + 360.0d) % 360.0d);
                // Worked angles: a start direction at 0 degrees and a current one at -90 give -90,
                // and adding 360 then taking the remainder gives 270; a current direction at 90
                // gives 90.
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping && StickerView.this.isDebug()) {
                    // Host input stays off for as long as the sticker is being pinched.
                    GameState.getInstance().stageHost.setInputEnabled(false);
                    // Each axis is its saved scale times the current finger distance over the
                    // initial one, so both axes grow by the same ratio and a negative, flipped
                    // axis stays negative: a saved scale of (2, -1) with fingers going from 200 to
                    // 300 apart gives (3, -1.5).
                    StickerView.this.content.setScale(StickerView.this.computeScale(vector23.dst(vector24), vector2.dst(vector22), StickerView.this.savedScaleX), StickerView.this.computeScale(vector23.dst(vector24), vector2.dst(vector22), StickerView.this.savedScaleY));
                    // The finger-angle change is added to the saved rotation: a change of 270 on a
                    // 30 degree start gives 300.
                    StickerView.this.content.setRotation(f + StickerView.this.savedRotation);
                    StickerView.this.updateCorners();
                    StickerView.this.clampScale();
                }
                super.pinch(inputEvent, vector2, vector22, vector23, vector24);
            }

            @Override 
            public void touchDown(InputEvent inputEvent, float f, float f2, int i, int i2) {
                super.touchDown(inputEvent, f, f2, i, i2);
                // A touch on an unselected sticker only selects it and shows the handles; a touch
                // on a selected one records the baseline that a following pinch works from.
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    if (StickerView.this.isDebug()) {
                        GameState.getInstance().stageHost.setInputEnabled(false);
                        StickerView.this.savedScaleX = StickerView.this.content.getScaleX();
                        StickerView.this.savedScaleY = StickerView.this.content.getScaleY();
                        StickerView.this.savedRatio = StickerView.this.savedScaleX / StickerView.this.savedScaleY;
                        // Java's % keeps the sign, so 370 becomes 10 while -30 stays -30.
                        StickerView.this.savedRotation = StickerView.this.content.getRotation() % 360.0f;
                    } else {
                        StickerView.this.setDebug(true);
                        StickerView.this.setButtonsVisible(true);
                        GameState.getInstance().stageHost.setInputEnabled(false);
                        StickerView.this.updateCorners();
                    }
                }
            }

            @Override 
            public void touchUp(InputEvent inputEvent, float f, float f2, int i, int i2) {
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    // Re-recording the baseline on release makes the next pinch start from what
                    // this one left, instead of jumping back to the scale and rotation of an
                    // earlier touch down.
                    if (StickerView.this.isDebug()) {
                        StickerView.this.setDebug(true);
                        StickerView.this.setButtonsVisible(true);
                        StickerView.this.savedScaleX = StickerView.this.content.getScaleX();
                        StickerView.this.savedScaleY = StickerView.this.content.getScaleY();
                        StickerView.this.savedRatio = StickerView.this.savedScaleX / StickerView.this.savedScaleY;
                        StickerView.this.savedRotation = StickerView.this.content.getRotation() % 360.0f;
                    } else {
                        // An unselected sticker only logs on release; selection already happened
                        // in touchDown.
                        Gdx.app.log("tdouwn", ";true");
                    }
                }
                super.touchUp(inputEvent, f, f2, i, i2);
            }
        });
        // Pan is attached to the whole group, so dragging the sticker moves it.
        addListener(new ActorGestureListener() {

            @Override 
            public void pan(InputEvent inputEvent, float f, float f2, float f3, float f4) {
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    if (StickerView.this.isDebug()) {
                        GameState.getInstance().stageHost.setInputEnabled(false);
                        // Deltas f3 and f4 are both multiplied by the group's X scale and added to
                        // its position; only the group moves, and content keeps its scale and
                        // rotation. With scale 1, a delta of (12, -5) moves a group at (100, 100)
                        // to (112, 95).
                        StickerView.this.setPosition(StickerView.this.getX() + (StickerView.this.getScaleX() * f3), StickerView.this.getY() + (StickerView.this.getScaleX() * f4));
                        StickerView.this.updateCorners();
                    } else {
                        // The first pan on an unselected sticker selects it without moving it.
                        GameState.getInstance().stageHost.setInputEnabled(false);
                        StickerView.this.setDebug(true);
                        StickerView.this.setButtonsVisible(true);
                    }
                }
                super.pan(inputEvent, f, f2, f3, f4);
            }
        });
        addActor(this.content);
        initButtons();
        updateCorners();
        setTextureFromSticker(stickerRegion.getTexture(), stickerView);
    }

    /**
     * The shader image's debug flag serves as the selected state that every gesture handler
     * checks.
     */
    public boolean isDebug() {
        return this.content.getShaderImage().getDebug();
    }

    public Polygon getPolygon() {
        return this.polygon;
    }

    /**
     * Scales each axis separately from the top-right handle. The touch is taken to group space and
     * rotated back by the content rotation, which places it in the unrotated image frame, where
     * the top-right corner sits at half the image size times the scale. Each scale is that
     * coordinate over half the image size, times the group scale: for a 200×100 image, a touch at
     * (150, 80) with group scale 1 gives (1.5, 1.6). A touch left of or below the centre gives a
     * negative, mirrored axis.
     */
    private void scaleByCornerB() {
        this.cornerButton.localToStageCoordinates(this.cornerBTouch);
        stageToLocalCoordinates(this.cornerBTouch);
        this.cornerBTouch.rotateDeg(-this.content.getRotation());
        // A zero touch coordinate would collapse an axis to zero scale, and a zero image size
        // would divide by zero; in either case the scale is left as it was.
        if (this.cornerBTouch.x != 0.0f && this.cornerBTouch.y != 0.0f && this.content.getShaderImage().getWidth() != 0.0f && this.content.getShaderImage().getHeight() != 0.0f) {
            this.content.setScale((this.cornerBTouch.x / (this.content.getShaderImage().getWidth() / 2.0f)) * getScaleX(), this.cornerBTouch.y / (this.content.getShaderImage().getHeight() / 2.0f) * getScaleY());
            // Only the upper bound of 10 applies here; negative scales of any size pass.
            if (this.content.getScaleX() >= 10.0f) {
                this.content.setScaleX(10.0f);
            }
            if (this.content.getScaleY() >= 10.0f) {
                this.content.setScaleY(10.0f);
            }
        }
    }

    /**
     * Caps each axis at 10, leaving negative values of any size.
     */
    private void clampScale() {
        if (this.content.getScaleX() >= 10.0f) {
            this.content.setScaleX(10.0f);
        }
        if (this.content.getScaleY() >= 10.0f) {
            this.content.setScaleY(10.0f);
        }
    }

    /**
     * The rotate handle sits on the left-edge midpoint, which lies 180 degrees from the image's +x
     * axis. The content rotation is therefore the touch angle around the group origin minus 180: a
     * touch at (-100, 0) has angle 180 and gives rotation 0. When scaleX is zero or negative the
     * image is mirrored and its left edge lies along +x, so the angle is used as is.
     */
    private void rotateToTouch() {
        this.rotateButton.localToStageCoordinates(this.rotateTouch);
        stageToLocalCoordinates(this.rotateTouch);
        if (this.content.getScaleX() > 0.0f) {
            this.content.setRotation(this.rotateTouch.angleDeg() - 180.0f);
        } else {
            this.content.setRotation(this.rotateTouch.angleDeg());
        }
    }

    /**
     * Scales uniformly from the bottom-right handle: the touch distance from the group origin over
     * the image's half-diagonal. For a 300×400 image the half-diagonal is sqrt(150² + 200²) = 250,
     * so a touch 500 away gives 2. Rotation is not undone here, because distance does not depend
     * on angle.
     */
    private void scaleBySquareCorner() {
        this.squareButton.localToStageCoordinates(this.squareTouch);
        stageToLocalCoordinates(this.squareTouch);
        if (this.squareTouch.x != 0.0f && this.squareTouch.y != 0.0f && this.content.getShaderImage().getWidth() != 0.0f && this.content.getShaderImage().getHeight() != 0.0f) {
            float h = this.squareTouch.dst(0.0f, 0.0f);
            float sqrt = (float) ((h / Math.sqrt(Math.pow(this.content.getShaderImage().getWidth() / 2.0f, 2.0d) + Math.pow(this.content.getShaderImage().getHeight() / 2.0f, 2.0d))));
            // Dividing each current scale by its absolute value keeps only its sign, so (-1.2,
            // 0.8) becomes (-2, 2) for a magnitude of 2.
            this.content.setScale((this.content.getScaleX() * sqrt) / Math.abs(this.content.getScaleX()), (sqrt * this.content.getScaleY()) / Math.abs(this.content.getScaleY()));
            // Once scaleX reaches 10, setScale(10) sets both axes to 10.
            if (this.content.getScaleX() >= 10.0f) {
                this.content.setScale(10.0f);
            }
        }
    }

    /**
     * f is the current finger distance, f2 the initial one and f3 the saved scale. The result is
     * f3·f/f2, clamped to [-10, 10], with an exact zero replaced by 0.001 so the axis cannot
     * collapse. Examples: 1.5·300/200 gives 2.25, and 4·300/100 gives 12, which is clamped to 10.
     */
    private float computeScale(float f, float f2, float f3) {
        float f4 = (f3 * f) / f2;
        this.clampedScale = f4;
        if (f4 > 10.0f) {
            this.clampedScale = 10.0f;
            return 10.0f;
        } else if (f4 < -10.0f) {
            this.clampedScale = -10.0f;
            return -10.0f;
        } else if (f4 != 0.0f) {
            return f4;
        } else {
            this.clampedScale = 0.001f;
            return 0.001f;
        }
    }

    /**
     * Each handle image is a named region of the atlas loaded at atlasPath. The rotate, corner and
     * square handles apply their transform on touchDown as well as on touchDragged, so a plain tap
     * on a handle already acts.
     */
    private void initButtons() {
        this.rotateButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btquay"));
        this.cornerButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btgoc"));
        this.squareButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btvuong"));
        this.deleteButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btdlt"));
        this.rotateButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent inputEvent, float f, float f2, int i, int i2) {
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    // Touch coordinates arrive in the handle's local space, and rotateToTouch
                    // converts rotateTouch in place, so the vector is refilled from the event
                    // before each call.
                    StickerView.this.rotateTouch.set(f, f2);
                    StickerView.this.rotateStage.set(f, f2);
                    StickerView.this.rotateButton.localToStageCoordinates(StickerView.this.rotateStage);
                    StickerView.this.touchActive = true;
                    StickerView.this.rotateToTouch();
                    StickerView.this.updateCorners();
                }
                return super.touchDown(inputEvent, f, f2, i, i2);
            }

            @Override 
            public void touchDragged(InputEvent inputEvent, float f, float f2, int i) {
                super.touchDragged(inputEvent, f, f2, i);
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    StickerView.this.rotateTouch.set(f, f2);
                    StickerView.this.rotateStage.set(f, f2);
                    StickerView.this.rotateButton.localToStageCoordinates(StickerView.this.rotateStage);
                    StickerView.this.touchActive = true;
                    StickerView.this.rotateToTouch();
                    StickerView.this.updateCorners();
                }
            }

            @Override 
            public void touchUp(InputEvent inputEvent, float f, float f2, int i, int i2) {
                super.touchUp(inputEvent, f, f2, i, i2);
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    // Release only clears touchActive; the transform stays where the drag left it.
                    StickerView.this.touchActive = false;
                }
            }
        });
        this.cornerButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent inputEvent, float f, float f2, int i, int i2) {
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    StickerView.this.cornerBTouch.set(f, f2);
                    StickerView.this.cornerBStage.set(f, f2);
                    StickerView.this.cornerButton.localToStageCoordinates(StickerView.this.cornerBStage);
                    StickerView.this.touchActive = true;
                    // scaleByCornerB converts cornerBTouch in place, which is why it is refilled
                    // from the event on each touch and drag.
                    StickerView.this.scaleByCornerB();
                    StickerView.this.updateCorners();
                }
                return super.touchDown(inputEvent, f, f2, i, i2);
            }

            @Override 
            public void touchDragged(InputEvent inputEvent, float f, float f2, int i) {
                super.touchDragged(inputEvent, f, f2, i);
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    StickerView.this.cornerBTouch.set(f, f2);
                    StickerView.this.cornerBStage.set(f, f2);
                    StickerView.this.cornerButton.localToStageCoordinates(StickerView.this.cornerBStage);
                    StickerView.this.touchActive = true;
                    StickerView.this.scaleByCornerB();
                    StickerView.this.updateCorners();
                }
            }

            @Override 
            public void touchUp(InputEvent inputEvent, float f, float f2, int i, int i2) {
                super.touchUp(inputEvent, f, f2, i, i2);
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    StickerView.this.touchActive = false;
                }
            }
        });
        this.squareButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent inputEvent, float f, float f2, int i, int i2) {
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    StickerView.this.squareTouch.set(f, f2);
                    StickerView.this.squareStage.set(f, f2);
                    StickerView.this.squareButton.localToStageCoordinates(StickerView.this.squareStage);
                    StickerView.this.touchActive = true;
                    // The square handle scales both axes by one factor, keeping each axis's sign,
                    // unlike the corner handle, which sets them separately.
                    StickerView.this.scaleBySquareCorner();
                    StickerView.this.updateCorners();
                }
                return super.touchDown(inputEvent, f, f2, i, i2);
            }

            @Override 
            public void touchDragged(InputEvent inputEvent, float f, float f2, int i) {
                super.touchDragged(inputEvent, f, f2, i);
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    StickerView.this.squareTouch.set(f, f2);
                    StickerView.this.squareStage.set(f, f2);
                    StickerView.this.squareButton.localToStageCoordinates(StickerView.this.squareStage);
                    StickerView.this.touchActive = true;
                    StickerView.this.scaleBySquareCorner();
                    StickerView.this.updateCorners();
                }
            }

            @Override 
            public void touchUp(InputEvent inputEvent, float f, float f2, int i, int i2) {
                super.touchUp(inputEvent, f, f2, i, i2);
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    StickerView.this.touchActive = false;
                }
            }
        });
        // clicked fires on release over the button. Host input is turned back on, the editor
        // deselects and drops this sticker, and then the handles are detached and the selection
        // flag is cleared.
        this.deleteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float f, float f2) {
                super.clicked(inputEvent, f, f2);
                if (GameState.getInstance().animeState.getState() == Anime.Ty.STICKER_MENU && !StickerConfig.isSnapping) {
                    GameState.getInstance().stageHost.setInputEnabled(true);
                    StickerView.this.canvas.deselect();
                    StickerView.this.deleteTouch.set(f, f2);
                    StickerView.this.deleteStage.set(f, f2);
                    StickerView.this.deleteButton.localToStageCoordinates(StickerView.this.deleteStage);
                    StickerView.this.touchActive = true;
                    StickerView.this.canvas.removeSticker(StickerView.this);
                    StickerView.this.setButtonsVisible(false);
                    StickerView.this.setDebug(false);
                }
            }
        });
        // updateCorners subtracts half of this 70 size, that is 35, to centre each handle on its
        // point.
        this.deleteButton.setSize(70.0f, 70.0f);
        this.cornerButton.setSize(70.0f, 70.0f);
        this.rotateButton.setSize(70.0f, 70.0f);
        this.squareButton.setSize(70.0f, 70.0f);
    }

    /**
     * Detaches all four handles first, so each call starts with none shown. With true, they are
     * added to the stage rather than to this group, and only when this sticker has a parent and
     * canvas is not an ancestor of it; otherwise they stay hidden. The add order sets the draw
     * order, so the corner handle is drawn last, on top.
     */
    public void setButtonsVisible(boolean z) {
        this.deleteButton.remove();
        this.cornerButton.remove();
        this.rotateButton.remove();
        this.squareButton.remove();
        if (z) {
            if (!this.canvas.isAscendantOf(this) && hasParent()) {
                this.stage.addActor(this.deleteButton);
                this.stage.addActor(this.rotateButton);
                this.stage.addActor(this.squareButton);
                this.stage.addActor(this.cornerButton);
                updateCorners();
                return;
            }
            return;
        }
        // Reached only with false; the handles were already detached above, so these calls find no
        // parent.
        this.deleteButton.remove();
        this.cornerButton.remove();
        this.rotateButton.remove();
        this.squareButton.remove();
    }

    /**
     * Places the image centred on the content origin, puts the group and content at (0,0), fits
     * the scale, clears rotation and tint, copies every shader field from StickerConfig's current
     * values and refreshes the corners.
     */
    public void resetLayout() {
        // With the image at minus half its size and its origin at its centre, the image's centre
        // lies on content's (0,0), the point content scales and rotates about.
        this.content.getShaderImage().setSize(this.region.getWidth(), this.region.getHeight());
        this.content.getShaderImage().setPosition((-this.region.getWidth()) / 2.0f, (-this.region.getHeight()) / 2.0f);
        this.content.getShaderImage().setOrigin(this.region.getWidth() / 2.0f, this.region.getHeight() / 2.0f);
        setPosition(0.0f, 0.0f);
        this.content.setPosition(0.0f, 0.0f);
        // Fit the sticker into two thirds of the available area, by width or by height
        if (this.region.getWidth() / this.region.getHeight() >= ((StickerConfig.canvasHeight * 2.0f / 3.0f) / (((1600.0f - StickerConfig.bottomInset) - 70.0f) * 2.0f / 3.0f))) {
            this.content.setScale(StickerConfig.canvasHeight * 2.0f / 3.0f / this.region.getWidth());
        } else {
            this.content.setScale(((1600.0f - StickerConfig.bottomInset) - 70.0f) * 2.0f / 3.0f / this.region.getHeight());
        }
        this.content.setRotation(0.0f);
        // A white tint with alpha 1 leaves the texture's colours unchanged.
        this.content.getShaderImage().setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.content.getShaderImage().paramA = StickerConfig.offsetX;
        this.content.getShaderImage().paramB = StickerConfig.offsetY;
        this.content.getShaderImage().paramC = StickerConfig.zoomScale;
        this.content.getShaderImage().paramD = StickerConfig.touchX;
        this.content.getShaderImage().paramE = StickerConfig.touchY;
        this.content.getShaderImage().pixelLevel = StickerConfig.minX;
        this.content.getShaderImage().posterLevel = StickerConfig.minY;
        this.content.getShaderImage().invertLevel = StickerConfig.maxX;
        this.content.getShaderImage().grayscaleLevel = StickerConfig.maxY;
        this.content.getShaderImage().blendMode = StickerConfig.frameCounter;
        this.content.getShaderImage().shaderEnabled = StickerConfig.isRunning;
        updateCorners();
    }

    public void setDebug(boolean enabled) {
        this.content.getShaderImage().setDebug(enabled);
    }

    /**
     * Makes the whole texture the sprite's region and sizes the image to the texture's pixel size,
     * centred on the content origin. With a source sticker, the group position, content size,
     * position, origin, scale and rotation, the tint and each shader field are copied, so a
     * duplicate lands exactly on its source; with null, resetLayout fits the sticker instead.
     */
    public void setTextureFromSticker(Texture texture, StickerView stickerView) {
        this.region.setRegion(texture);
        // Linear filtering smooths the texture when it is drawn scaled up or down.
        this.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.region.setSize(texture.getWidth(), texture.getHeight());
        this.content.getShaderImage().setSize(this.region.getWidth(), this.region.getHeight());
        this.content.getShaderImage().setOrigin(this.region.getWidth() / 2.0f, this.region.getHeight() / 2.0f);
        this.content.getShaderImage().setPosition((-this.region.getWidth()) / 2.0f, (-this.region.getHeight()) / 2.0f);
        if (stickerView != null) {
            setPosition(stickerView.getX(), stickerView.getY());
            this.content.setSize(stickerView.getContent().getWidth(), stickerView.getContent().getHeight());
            this.content.setPosition(stickerView.getContent().getX(), stickerView.getContent().getY());
            this.content.setOrigin(stickerView.getContent().getOriginX(), stickerView.getContent().getOriginY());
            this.content.setScale(stickerView.getContent().getScaleX(), stickerView.getContent().getScaleY());
            this.content.setRotation(stickerView.getContent().getRotation());
            this.content.getShaderImage().setColor(stickerView.getContent().getShaderImage().getColor());
            this.content.getShaderImage().paramA = stickerView.getContent().getShaderImage().paramA;
            this.content.getShaderImage().paramB = stickerView.getContent().getShaderImage().paramB;
            this.content.getShaderImage().paramC = stickerView.getContent().getShaderImage().paramC;
            this.content.getShaderImage().paramD = stickerView.getContent().getShaderImage().paramD;
            this.content.getShaderImage().paramE = stickerView.getContent().getShaderImage().paramE;
            this.content.getShaderImage().pixelLevel = stickerView.getContent().getShaderImage().pixelLevel;
            this.content.getShaderImage().posterLevel = stickerView.getContent().getShaderImage().posterLevel;
            this.content.getShaderImage().invertLevel = stickerView.getContent().getShaderImage().invertLevel;
            this.content.getShaderImage().grayscaleLevel = stickerView.getContent().getShaderImage().grayscaleLevel;
            this.content.getShaderImage().blendMode = stickerView.getContent().getShaderImage().blendMode;
            this.content.getShaderImage().shaderEnabled = stickerView.getContent().getShaderImage().shaderEnabled;
            return;
        }
        resetLayout();
    }

    /**
     * The view is centred on the actor's scaled centre: an actor at (100, 50), sized 200 x 100
     * with scale 2, gives (300, 150). Rotation is reset, colour becomes white with the actor's
     * alpha, and blendMode takes the actor's blendMode. With a null actor only the texture and
     * image size change, and the current transform is kept.
     */
    public void setTextureFromActor(Texture texture, BlurEffectActor layerActor) {
        this.region.setTexture(texture);
        this.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.region.setSize(texture.getWidth(), texture.getHeight());
        this.content.getShaderImage().setSize(this.region.getWidth(), this.region.getHeight());
        this.content.getShaderImage().setPosition((-this.region.getWidth()) / 2.0f, (-this.region.getHeight()) / 2.0f);
        this.content.getShaderImage().setOrigin(this.region.getWidth() / 2.0f, this.region.getHeight() / 2.0f);
        if (layerActor != null) {
            setPosition(layerActor.getX() + ((layerActor.getWidth() / 2.0f) * layerActor.getScaleX()), layerActor.getY() + ((layerActor.getHeight() / 2.0f) * layerActor.getScaleY()));
            // The image is already centred on content's (0,0), so with size and origin zeroed,
            // scale and rotation still pivot on the image centre.
            this.content.setSize(0.0f, 0.0f);
            this.content.setPosition(0.0f, 0.0f);
            this.content.setOrigin(0.0f, 0.0f);
            this.content.setScale(layerActor.getScaleX(), layerActor.getScaleY());
            this.content.setRotation(0.0f);
            this.content.getShaderImage().setColor(new Color(1.0f, 1.0f, 1.0f, layerActor.getColor().a));
            // Apart from blendMode, the shader fields take StickerConfig's current values, as in
            // resetLayout.
            this.content.getShaderImage().paramA = StickerConfig.offsetX;
            this.content.getShaderImage().paramB = StickerConfig.offsetY;
            this.content.getShaderImage().paramC = StickerConfig.zoomScale;
            this.content.getShaderImage().paramD = StickerConfig.touchX;
            this.content.getShaderImage().paramE = StickerConfig.touchY;
            this.content.getShaderImage().pixelLevel = StickerConfig.minX;
            this.content.getShaderImage().posterLevel = StickerConfig.minY;
            this.content.getShaderImage().invertLevel = StickerConfig.maxX;
            this.content.getShaderImage().grayscaleLevel = StickerConfig.maxY;
            this.content.getShaderImage().blendMode = layerActor.blendMode;
            this.content.getShaderImage().shaderEnabled = StickerConfig.isRunning;
        }
    }

    /**
     * Same as setTextureFromActor, except that content size and origin are left as they are and
     * blendMode takes shaderIndex.
     */
    public void setTextureFromSource(Texture texture, CyleRioActor sourceActor) {
        this.region.setTexture(texture);
        this.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.region.setSize(texture.getWidth(), texture.getHeight());
        this.content.getShaderImage().setSize(this.region.getWidth(), this.region.getHeight());
        this.content.getShaderImage().setPosition((-this.region.getWidth()) / 2.0f, (-this.region.getHeight()) / 2.0f);
        this.content.getShaderImage().setOrigin(this.region.getWidth() / 2.0f, this.region.getHeight() / 2.0f);
        if (sourceActor != null) {
            // Worked centre: a source at (40, 60), sized 100×80 with scale 1.5, puts the group at
            // (115, 120).
            setPosition(sourceActor.getX() + ((sourceActor.getWidth() / 2.0f) * sourceActor.getScaleX()), sourceActor.getY() + ((sourceActor.getHeight() / 2.0f) * sourceActor.getScaleY()));
            this.content.setPosition(0.0f, 0.0f);
            this.content.setScale(sourceActor.getScaleX(), sourceActor.getScaleY());
            this.content.setRotation(0.0f);
            this.content.getShaderImage().setColor(new Color(1.0f, 1.0f, 1.0f, sourceActor.getColor().a));
            this.content.getShaderImage().paramA = StickerConfig.offsetX;
            this.content.getShaderImage().paramB = StickerConfig.offsetY;
            this.content.getShaderImage().paramC = StickerConfig.zoomScale;
            this.content.getShaderImage().paramD = StickerConfig.touchX;
            this.content.getShaderImage().paramE = StickerConfig.touchY;
            this.content.getShaderImage().pixelLevel = StickerConfig.minX;
            this.content.getShaderImage().posterLevel = StickerConfig.minY;
            this.content.getShaderImage().invertLevel = StickerConfig.maxX;
            this.content.getShaderImage().grayscaleLevel = StickerConfig.maxY;
            this.content.getShaderImage().blendMode = sourceActor.shaderIndex;
            this.content.getShaderImage().shaderEnabled = StickerConfig.isRunning;
        }
    }

    public BlurGroup getContent() {
        return this.content;
    }

    /**
     * Takes five points in the shader image's local space and converts each to stage coordinates
     * through the image, content and group transforms. It then writes the four corners into
     * cornerCoords and polygon and centres each handle on its point: rotate on the left-edge
     * midpoint, corner on top-right, square on bottom-right, delete on top-left. The names refer
     * to the unrotated image, so after a rotation or a negative scale the points can sit anywhere
     * on screen. Call it after any transform change, or the handles and polygon lag behind.
     */
    public void updateCorners() {
        this.topRightCorner.set(this.content.getShaderImage().getWidth(), this.content.getShaderImage().getHeight());
        this.leftMiddleCorner.set(0.0f, this.content.getShaderImage().getHeight() / 2.0f);
        this.bottomRightCorner.set(this.content.getShaderImage().getWidth(), 0.0f);
        this.topLeftCorner.set(0.0f, this.content.getShaderImage().getHeight());
        this.bottomLeftCorner.set(0.0f, 0.0f);
        this.content.getShaderImage().localToStageCoordinates(this.topRightCorner);
        this.content.getShaderImage().localToStageCoordinates(this.leftMiddleCorner);
        this.content.getShaderImage().localToStageCoordinates(this.bottomRightCorner);
        this.content.getShaderImage().localToStageCoordinates(this.topLeftCorner);
        this.content.getShaderImage().localToStageCoordinates(this.bottomLeftCorner);
        // Quad outline in stage coordinates, counter-clockwise from the bottom-left corner
        this.cornerCoords[0] = this.bottomLeftCorner.x;
        this.cornerCoords[1] = this.bottomLeftCorner.y;
        this.cornerCoords[2] = this.bottomRightCorner.x;
        this.cornerCoords[3] = this.bottomRightCorner.y;
        this.cornerCoords[4] = this.topRightCorner.x;
        this.cornerCoords[5] = this.topRightCorner.y;
        this.cornerCoords[6] = this.topLeftCorner.x;
        this.cornerCoords[7] = this.topLeftCorner.y;
        this.polygon.setVertices(this.cornerCoords);
        // The handles are stage children, so stage coordinates serve directly as their positions:
        // a point at (500, 400) with a 70-wide handle gives (465, 365).
        this.rotateButton.setPosition((-this.rotateButton.getWidth()) / 2.0f + this.leftMiddleCorner.x, (-this.rotateButton.getHeight()) / 2.0f + this.leftMiddleCorner.y);
        this.cornerButton.setPosition(this.topRightCorner.x - (this.cornerButton.getWidth() / 2.0f), this.topRightCorner.y - (this.cornerButton.getHeight() / 2.0f));
        this.squareButton.setPosition(this.bottomRightCorner.x - (this.squareButton.getWidth() / 2.0f), this.bottomRightCorner.y - (this.squareButton.getHeight() / 2.0f));
        this.deleteButton.setPosition(this.topLeftCorner.x - (this.deleteButton.getWidth() / 2.0f), this.topLeftCorner.y - (this.deleteButton.getHeight() / 2.0f));
    }
}
