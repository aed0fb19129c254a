package app.editor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import game.core.GameState;
import app.core.ImageExporter;
import app.shader.ShadedActor;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Editor actor holding the photo and a text sticker inside a movable container. The three handles
 * are children of this actor, not of the container, so their positions are recomputed in editor
 * space after every transform change.
 */
public class StickerEditor extends Group {

    /**
     * Set by layout() and applied by adjustForScreen(). Being static, it is shared by every editor
     * instance. Example: a region value of 1080 over a photo width of 540 gives 2, so a sticker
     * scale of 1.5 becomes 3 and the editor is scaled by 0.5.
     */
    public static float worldScale = 1;

    // Sticker
    private TextInputWidget sticker;
    private Group container;
    private Image rotateButton, cornerButton, squareButton;
    private float lastScale, startScaleX, startScaleY, startRotation;
    private Stage stage;
    private com.badlogic.gdx.graphics.g2d.Sprite textureRegion;
    private ShapeRenderer shapeRenderer;
    private Vector2
            prevPoint0 = new Vector2(), prevPoint1 = new Vector2(),
            prevPoint2 = new Vector2(), prevPoint3 = new Vector2();
    private boolean unusedFlag = false;
    /**
     * True while a handle is held. The pinch, pan and tap handlers check it and do nothing while
     * it is set, so a handle drag never also moves or rescales the sticker.
     */
    private boolean dragging = false;
    private Vector2 cornerTouch = new Vector2(), rotateTouch = new Vector2(), squareTouch = new Vector2(),
            topRightPoint = new Vector2(), midLeftPoint = new Vector2(), bottomRightPoint = new Vector2(),
            cornerPoint = new Vector2(), rotatePoint = new Vector2(), squarePoint = new Vector2();
    private ShadedActor photo;

    /**
     * Initializes the editor.
     * @param stage The parent stage.
     */
    public StickerEditor(Stage stage) {
        // Apply references
        this.stage = stage;
        // Static switch, so this affects every user of EffectShader, not only this editor.
        ShaderProgram.pedantic = false;
        // Initialize the texture region
        textureRegion = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().frameBuffer);
        // Initialize the photograph
        photo = new ShadedActor(textureRegion);
        photo.setBlendMode(5);
        // Update the actor
        layout();
        // Add to the stage
        stage.addActor(this);
    }

    /**
     * Expects cornerPoint to already hold the touch in the corner handle's own coordinates. The
     * point is mapped in place into container space and then adjusted by the negated sticker
     * rotation.
     */
    private void resizeFromCorner() {
        // Map the corner point
        cornerButton.localToParentCoordinates(cornerPoint);
        container.parentToLocalCoordinates(cornerPoint);
        cornerPoint.rotateDeg(-sticker.getRotation());
        // Resize the sticker
        if(cornerPoint.x == 0 || cornerPoint.y == 0 || sticker.getLabel().getWidth() == 0 || sticker.getLabel().getHeight() == 0) return;
        // Each axis is the point's offset over half the label size. Example: x = 100 with a label
        // width of 100 gives scaleX 2, times the container's X scale. The zero checks above keep
        // this from dividing by zero or collapsing the scale to 0.
        sticker.setScale(cornerPoint.x / (sticker.getLabel().getWidth() / 2) * container.getScaleX(), cornerPoint.y / (sticker.getLabel().getHeight() / 2) * container.getScaleY());
    }

    /**
     * Expects rotatePoint to hold the touch in the rotate handle's coordinates. The 180 offset
     * applies only to an unmirrored sticker. With negative scaleX, the mid-left handle sits on the
     * opposite side of the label.
     */
    private void rotateFromHandle() {
        // Map the button point
        rotateButton.localToParentCoordinates(rotatePoint);
        container.parentToLocalCoordinates(rotatePoint);
        // Rotate the sticker
        if(sticker.getScaleX() > 0) {
            sticker.setRotation(rotatePoint.angleDeg() - 180);
        } else {
            sticker.setRotation(rotatePoint.angleDeg());
        }
    }

    /**
     * Expects squarePoint to hold the touch in the square handle's coordinates. This applies one
     * scale to both axes and keeps each axis's sign.
     */
    private void resizeFromSquare() {
        // Map the corner point
        squareButton.localToParentCoordinates(squarePoint);
        container.parentToLocalCoordinates(squarePoint);
        // Resize the sticker
        if(squarePoint.x == 0 || squarePoint.y == 0 || sticker.getLabel().getWidth() == 0 || sticker.getLabel().getHeight() == 0) return;
        float distFromCorner = squarePoint.dst(0, 0);
        // Half of the label's diagonal. Example: a 300 by 400 label gives sqrt(150² + 200²) = 250.
        double maxFromCorner = Math.sqrt(Math.pow(sticker.getLabel().getWidth() / 2, 2) + Math.pow(sticker.getLabel().getHeight() / 2, 2));
        float scale = (float) (distFromCorner / maxFromCorner);
        // Only the magnitude is replaced, so mirroring is kept. Example: scaleX -2 with scale 3
        // gives -3. A zero current scale would divide by zero here.
        sticker.setScale(sticker.getScaleX() * scale / Math.abs(sticker.getScaleX()), sticker.getScaleY() * scale / Math.abs(sticker.getScaleY()));
    }

    /**
     * Constrains the scale of an object given the distances between the touch points.
     * @param currentScaleAvg The current distance between the touch points.
     * @param startScaleAvg The starting distance between the touch points.
     * @param objectScale The object's starting scale.
     */
    private float clampScale(float currentScaleAvg, float startScaleAvg, float objectScale) {
        // Calculate the next scale and constrain it to legal bounds
        objectScale = objectScale * currentScaleAvg / startScaleAvg;
        // Example: a start scale of 2 with the pointers moving from 100 to 300 apart gives 6.
        // Moving to 1000 apart gives 20, which is clamped to 15.
        lastScale = objectScale;
        // The magnitude is capped at 15 on both signs, so a mirrored sticker stays mirrored.
        if(objectScale > 15) {
            lastScale = 15;
            return 15;
        }
        if(objectScale < -15) {
            lastScale = -15;
            return -15;
        }
        // An exact zero becomes 0.001. This keeps the sticker from vanishing and keeps later
        // divisions by the scale defined.
        if(objectScale == 0) {
            lastScale = 0.001f;
            return 0.001f;
        }
        return objectScale;
    }

    /**
     * Shows or hides all sticker handles.
     * @param enable If true, shown. If false, hidden.
     */
    private void setHandlesVisible(boolean enable) {
        // Handle the sticker's text input
        sticker.getLabel().setDebug(enable);
        // Handle the sticker's handles
        if(enable) {
            // In scene2d the last-added child draws on top and is hit first, so the corner handle
            // wins where handles overlap.
            addActor(rotateButton);
            addActor(squareButton);
            addActor(cornerButton);
        } else {
            cornerButton.remove();
            rotateButton.remove();
            squareButton.remove();
        }
    }

    /**
     * Each handle listener first stores the local touch in the point that its resize or rotate
     * method maps in place, then repositions the handles. dragging is cleared only on touchUp.
     */
    private void createHandles() {
        // Initialize the sticker handles
        rotateButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btquay"));
        cornerButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btgoc"));
        squareButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btvuong"));
        // Add sticker handle functionality
        rotateButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rotatePoint.set(x, y);
                rotateTouch.set(x, y);
                rotateButton.localToParentCoordinates(rotateTouch);
                dragging = true;
                rotateFromHandle();
                updateHandlePositions();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                rotatePoint.set(x, y);
                rotateTouch.set(x, y);
                rotateButton.localToParentCoordinates(rotateTouch);
                dragging = true;
                rotateFromHandle();
                updateHandlePositions();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                dragging = false;
            }
        });
        cornerButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                cornerPoint.set(x, y);
                cornerTouch.set(x, y);
                cornerButton.localToParentCoordinates(cornerTouch);
                dragging = true;
                resizeFromCorner();
                updateHandlePositions();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                cornerPoint.set(x, y);
                cornerTouch.set(x, y);
                cornerButton.localToParentCoordinates(cornerTouch);
                dragging = true;
                resizeFromCorner();
                updateHandlePositions();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                dragging = false;
            }
        });
        squareButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                squarePoint.set(x, y);
                squareTouch.set(x, y);
                squareButton.localToParentCoordinates(squareTouch);
                dragging = true;
                resizeFromSquare();
                updateHandlePositions();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                squarePoint.set(x, y);
                squareTouch.set(x, y);
                squareButton.localToParentCoordinates(squareTouch);
                dragging = true;
                resizeFromSquare();
                updateHandlePositions();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                dragging = false;
            }
        });
        // Handles start visible, so updateHandlePositions() can place them right away.
        setHandlesVisible(true);
    }

    /**
     * Called to change the font of the sticker.
     * @param name The name of the font.
     */
    public void applyFont(String name) {
        // Update the sticker
        sticker.setText(name);
        updateHandlePositions(); // Give the user updated UI
    }

    /**
     * Called to update the offset of the sticker.
     * @param x The X value.
     * @param y The Y value.
     */
    public void setSize(int x, int y) {
        sticker.setOffset(x, y);
    }

    /**
     * Called to change the text of the sticker.
     * @param text The new text of the sticker.
     */
    public void applyText(String text) {
        sticker.setDisplayText(text);
        updateHandlePositions();
    }

    /**
     * Called to change the font of the sticker.
     * @param name The name of the font.
     */
    public void applySkin(String name) {
        sticker.updateText(name);
    }

    /**
     * Called to change the font size of the sticker.
     * @param size The new font size of the sticker.
     */
    public void setFontSize(int size) {
        sticker.setMaxLength(size);
        updateHandlePositions();
    }

    /**
     * Called to change the edit state of the sticker.
     * @param state Whether or not the sticker should be editable.
     */
    public void setEditMode(boolean state) {
        // Handle the sticker's text input
        getSticker().getLabel().setDebug(state);
        // Handle the sticker's handles
        cornerButton.remove();
        // Removing first means each handle is added exactly once and in the same order, whatever
        // the previous state was.
        rotateButton.remove();
        squareButton.remove();
        if(state) {
            addActor(rotateButton);
            addActor(squareButton);
            addActor(cornerButton);
            // Positions are refreshed only when shown, since the sticker may have moved while the
            // handles were hidden.
            updateHandlePositions();
        } else {
            cornerButton.remove();
            rotateButton.remove();
            squareButton.remove();
        }
    }

    /**
     * Called to update the offset and flip state of the sticker.
     * @param flip Whether or not the sticker is flipped.
     * @param x The X value.
     * @param y The Y value.
     */
    public void setSizeAndFlip(boolean flip, int x, int y) {
        sticker.setShadowVisible(flip);
        sticker.setOffset(x, y);
    }

    /**
     * Updates the photograph's texture.
     * @param region The new texture.
     */
    public void setTexture(com.badlogic.gdx.graphics.g2d.Sprite region) {
        // Update the texture and layout
        this.textureRegion.set(region);
        // The photo size and worldScale depend on the region, so they must be recomputed after it
        // changes.
        layout();
    }

    /**
     * Re-aligns the actor for editing.
     */
    public void layout() {
        // Layout the actor
        setPosition(0, (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f);
        // The photo is centred on this actor's origin, so the actor's position is the photo's
        // centre.
        setOrigin(0, 0);
        setScale(1);
        // Layout the photograph
        photo.setScale(1);
        // The photo is fitted either to the available height (730 minus frameCount and
        // buttonWidth) or to panelOffsetX, depending on which limit the region's proportions reach
        // first.
        if(ImageExporter.panelOffsetX / (730f - ImageExporter.frameCount - ImageExporter.buttonWidth) > textureRegion.getWidth() / textureRegion.getHeight()) {
            photo.setSize((730f - ImageExporter.frameCount - ImageExporter.buttonWidth) * textureRegion.getWidth() / textureRegion.getHeight() , 730f - ImageExporter.frameCount - ImageExporter.buttonWidth);
        } else {
            photo.setSize(ImageExporter.panelOffsetX, ImageExporter.panelOffsetX * textureRegion.getHeight() / textureRegion.getWidth());
        }
        photo.setPosition(-photo.getWidth() / 2, -photo.getHeight() / 2);
        // A centred origin makes any photo scaling or rotation pivot about its middle.
        photo.setOrigin(photo.getWidth() / 2, photo.getHeight() / 2);
        StickerEditor.worldScale = (float) textureRegion.getWidth() / (float) photo.getWidth();
        // Add the background
        addActor(photo);
    }


    /**
     * @return The photograph used in the actor.
     */
    public ShadedActor getPhoto() {
        return photo;
    }

    /**
     * @return The sticker used in the actor.
     */
    public TextInputWidget getSticker() {
        return sticker;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Adjusts the actor's properties for rendering, optionally mirrored.
     */
    public void adjustForScreen(boolean hasRoot, boolean hasEdits) {
        // Layout the photograph
        photo.setSize(textureRegion.getTexture().getWidth(), textureRegion.getTexture().getHeight());
        photo.setPosition(-photo.getWidth() / 2, -photo.getHeight() / 2);
        photo.setOrigin(photo.getWidth() / 2, photo.getHeight() / 2);
        photo.setScale(1);
        // Layout the sticker
        getSticker().setScale(getSticker().getScaleX() * worldScale, getSticker().getScaleY() * worldScale);
        // This multiplies the current values, so calling adjustForScreen() twice scales the
        // sticker and container twice.
        container.setPosition(container.getX() * worldScale, container.getY() * worldScale);
        // Layout the actor
        if(hasRoot) {
            setPosition(0, ImageExporter.scrollY);
            setScale(1 / worldScale);
        } else if(hasEdits) {
            setPosition(0, 0);
            setOrigin(0, 0);
            setScale(1, -1);
        } else {
            setPosition(0, 0);
            setScale(1);
        }
    }

    /**
     * Updates the sticker's handle positions.
     */
    public void updateHandlePositions() {
        // Calculate the sticker's handle points
        topRightPoint.set(sticker.label.getWidth(), sticker.label.getHeight());
        // The handles sit at the label's mid-left (rotate), top-right (corner) and bottom-right
        // (square). This must run after any change to the sticker or container transform.
        midLeftPoint.set(0, sticker.label.getHeight() / 2);
        bottomRightPoint.set(sticker.label.getWidth(), 0);
        // Map points to the editor space
        sticker.getLabel().localToAscendantCoordinates(this, topRightPoint);
        // These points are mapped into this actor's space because the handles are its children.
        // The label must already be a descendant of this actor.
        sticker.getLabel().localToAscendantCoordinates(this, midLeftPoint);
        sticker.getLabel().localToAscendantCoordinates(this, bottomRightPoint);
        // Position the sticker's handles
        this.rotateButton.setPosition(-rotateButton.getWidth() / 2 + midLeftPoint.x,
                -rotateButton.getHeight() / 2 + midLeftPoint.y);
        // Subtracting half the button size centres each handle on its point.
        this.cornerButton.setPosition(-cornerButton.getWidth() / 2 + topRightPoint.x,
                -cornerButton.getHeight() / 2 + topRightPoint.y);
        this.squareButton.setPosition(-squareButton.getWidth() / 2 + bottomRightPoint.x,
                -squareButton.getHeight() / 2 + bottomRightPoint.y);
    }

    /**
     * Passes the given state to the photograph and to the sticker's shadow and label.
     * @param active The state to apply.
     */
    public void setInteractive(boolean active) {
        // Update the photo and sticker
        photo.setFlipped(active);
        sticker.getShadow().setPremultiplied(active);
        sticker.getLabel().setPremultiplied(active);
    }

    /**
     * Creates the sticker and its container and sets up their gestures and handles.
     */
    public void initActors() {
        // Define the sticker widget and it's container
        this.sticker = new TextInputWidget(stage);
        // This must run before any other sticker method, since sticker and container are null
        // until here.
        this.container = new Group();
        // Add sticker gesture support
        sticker.addListener(new ActorGestureListener() {
            @Override
            public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
                              Vector2 pointer2) {
                prevPoint0.set(initialPointer1.x, initialPointer1.y).scl(startScaleX, startScaleY);
                prevPoint1.set(initialPointer2.x, initialPointer2.y).scl(startScaleX, startScaleY);
                prevPoint2.set(pointer1.x, pointer1.y).scl(startScaleX, startScaleY);
                prevPoint3.set(pointer2.x, pointer2.y).scl(startScaleX, startScaleY);
                Vector2 previousVector = (prevPoint1.sub(prevPoint0)).nor();
                Vector2 currentVector = prevPoint3.sub(prevPoint2).nor();
                // Gives the angle between the initial and current pointer vectors in degrees,
                // within [0, 360). Example: 170° initially and -170° now gives -340 + 360 = 20.
                float angleRotate = (float) (((float) (Math.atan2(currentVector.y, currentVector.x) -
                        Math.atan2(previousVector.y, previousVector.x)) * 180f / Math.PI + 360) % 360);
                if(!dragging) {
                    // Both axes use the same pointer-distance ratio but their own start scale, so
                    // aspect ratio and mirroring are kept.
                    sticker.setScale(clampScale(pointer1.dst(pointer2), initialPointer1.dst(initialPointer2), startScaleX), clampScale(pointer1.dst(pointer2), initialPointer1.dst(initialPointer2), startScaleY));
                    sticker.setRotation(angleRotate + startRotation);
                    updateHandlePositions();
                }
                super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sticker.clearActions();
                startScaleX = sticker.getScaleX();
                startScaleY = sticker.getScaleY();
                // Java's % keeps the sign, so -30 stays -30 here.
                startRotation = sticker.getRotation() % 360;
                super.touchDown(event, x, y, pointer, button);
            }
        });
        // Add container drag support
        container.addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                if(!dragging) {
                    container.setPosition(container.getX() + container.getScaleX() * deltaX, container.getY() + container.getScaleX() * deltaY);
                    updateHandlePositions();
                }
                super.pan(event, x, y, deltaX, deltaY);
            }

            @Override
            public void tap(InputEvent event, float x, float y, int pointer, int button) {
                if(!dragging) {
                    // The text prompt opens only when no handle drag is in progress.
                    GameState.getInstance().effects.promptText();
                }
                super.tap(event, x, y, pointer, button);
            }
        });
        // Organize the stage hierarchy
        addActor(container);
        container.addActor(sticker);
        // Handles are created after the sticker is in the hierarchy, so their first positioning
        // can map through container and label.
        createHandles(); // Finalize UI
        updateHandlePositions(); // Position the UI objects
    }
}
