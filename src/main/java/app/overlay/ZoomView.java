/*
 * Group that shows a back image taken from GameState's frame buffer and a front overlay image
 * inside a content group. Both images are fitted into the panel area, and the user can pan and
 * pinch the content while the state is OVERLAY_MENU. layout and updateLayout size the images and
 * set fitScale, the ratio of region pixels to displayed width. computeZoom bounds pinch scale with
 * fitScale, and arrange switches to texture-pixel sizes for the off-screen capture in
 * OverlayStage.
 */
package app.overlay;

import app.core.ImageExporter;
import app.shader.ShadedActor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ZoomView extends com.badlogic.gdx.scenes.scene2d.Group {

    private final com.badlogic.gdx.scenes.scene2d.Group content = new com.badlogic.gdx.scenes.scene2d.Group();
    private final ShadedActor backImage;
    private final ShadedActor frontImage;
    private final com.badlogic.gdx.graphics.g2d.Sprite backRegion;
    private final com.badlogic.gdx.graphics.g2d.Sprite frontRegion;
    private ShapeRenderer debugRenderer;
    private final Stage owner;

    /**
     * lastZoom is the content scale at touch down; a pinch multiplies it by the ratio of pointer
     * distances.
     */
    private float zoom, lastZoom;
    private final boolean locked = false;

    private final Vector2 pivot = new Vector2(0,0);
    private final Vector2 offset = new Vector2(0,0);
    /**
     * Static, so it is shared by every ZoomView. layout and updateLayout write it, and computeZoom
     * and arrange read it.
     */
    public static float fitScale = 1;

    public ZoomView(Stage owner) {
        this.owner = owner;
        // libGDX flag: shaders no longer throw when a uniform they are given does not exist.
        ShaderProgram.pedantic = false;
        backRegion = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().frameBuffer);
        frontRegion = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().frameBuffer);
        backImage = new ShadedActor(backRegion);
        backImage.setBlendMode(5);
        frontImage = new ShadedActor(frontRegion);
        // Only the front image lives in content, so pan and pinch move it; layout adds the back
        // image directly to this group.
        content.addActor(frontImage);
        content.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                if(GameState.getInstance().animeState.getState()== Anime.Ty.OVERLAY_MENU){
                    // Both axes are multiplied by scaleX; at scale 2 a drag of 10 moves content by
                    // 20.
                    content.setPosition(content.getX()+content.getScaleX() * deltaX, content.getY()+content.getScaleX() *deltaY);
                }
                super.pan(event, x, y, deltaX, deltaY);
            }

            @Override
            public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                // Pivot is the midpoint of the two starting touches, converted into this group's
                // coordinates.
                float initialX = (initialPointer1.x + initialPointer2.x) / 2;
                float initialY = (initialPointer1.y + initialPointer2.y) / 2;
                pivot.set(initialX, initialY);
                content.localToParentCoordinates(pivot);
                if(GameState.getInstance().animeState.getState()==Anime.Ty.OVERLAY_MENU){
                    // The scale follows how far the fingers have spread; starting 100 apart and
                    // now 150 apart at lastZoom 1 gives 1.5 before clamping.
                    content.setScale(computeZoom(pointer1.dst(pointer2), initialPointer1.dst(initialPointer2)));
                    content.setPosition((-initialX + content.getWidth()) * content.getScaleX() + pivot.x,
                            (-initialY + content.getHeight()) * content.getScaleY() + pivot.y);
                    // Clamps the front image, not content, to x in [-width*scaleX, 0] and y in
                    // [-height*scaleY, 0].
                    clampPosition();
                }

                super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Cancels running actions and records the current scale, so each pinch scales
                // relative to where it began.
                content.clearActions();
                lastZoom = content.getScaleX();
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });
        owner.addActor(this);
        layout();
    }

    private void clampPosition() {
        // With width 300 and scale 1, x is kept between -300 and 0; layout's position of minus
        // half the width is inside that range.
        if(frontImage.getX() < -frontImage.getWidth() * frontImage.getScaleX()){
            frontImage.setX(-frontImage.getWidth() * frontImage.getScaleX());
        }
        if(frontImage.getX() > 0){
            frontImage.setX(0);
        }
        if(frontImage.getY() < -frontImage.getHeight() * frontImage.getScaleY()){
            frontImage.setY(-frontImage.getHeight() * frontImage.getScaleY());
        }
        if(frontImage.getY() > 0){
            frontImage.setY(0);
        }
    }

    private float computeZoom(float distance1, float distance2) {
        // The result is stored back in zoom after clamping. If 1/fitScale is below 15, zoom is
        // kept within [1/(2*fitScale), 15], so fitScale 2 gives [0.25, 15]. Otherwise it is kept
        // within [1/(2*fitScale), 1/fitScale], so fitScale 0.05 gives [10, 20].
        zoom = lastZoom * distance1 / distance2;

        if(1/fitScale < 15){
            if (zoom <= 15 && zoom >= 1 / (fitScale * 2)) return zoom;
            else if (zoom > 15) return zoom = 15;
            else return zoom = 1 / (fitScale * 2);
        }
        else {
            if (zoom <= 1 / fitScale && zoom >= 1 / (fitScale * 2)) return zoom;
            else if (zoom > 1/ fitScale) return zoom = 1 / fitScale;
            else return zoom = 1 / (fitScale * 2);
        }
    }

    /**
     * Copies the sprite into the back region and refits both images to its aspect ratio.
     */
    public void setRegion(com.badlogic.gdx.graphics.g2d.Sprite tpr2){
        backRegion.set(tpr2);
        layout();
    }

    public void layout() {
        // Resets this group, content and both images to unscaled and unmoved before refitting,
        // which undoes pinch and pan.
        setPosition(0, (ImageExporter.frameCount +70 - ImageExporter.buttonWidth)/2);
        setOrigin(0, 0);
        setScale(1);
        content.setPosition(0,0);
        content.setOrigin(0,0);
        content.setScale(1);
        backImage.setScale(1);
        frontImage.setScale(1);

        // H = 730 - frameCount - buttonWidth is the available height. If panelOffsetX/H exceeds
        // getWidth()/getHeight(), both images get height H and width H*getWidth()/getHeight(). For
        // example, H = 500 and getWidth()/getHeight() = 0.5 give width 250. Otherwise the width is
        // panelOffsetX.
        if( ImageExporter.panelOffsetX/(730- ImageExporter.frameCount -  ImageExporter.buttonWidth ) > backRegion.getWidth()/backRegion.getHeight()){
            backImage.setSize((730 - ImageExporter.frameCount - ImageExporter.buttonWidth)*backRegion.getWidth()/backRegion.getHeight(), (730 - ImageExporter.frameCount - ImageExporter.buttonWidth));
            frontImage.setSize((730 - ImageExporter.frameCount - ImageExporter.buttonWidth)*backRegion.getWidth()/backRegion.getHeight(), (730 - ImageExporter.frameCount - ImageExporter.buttonWidth));
        } else {
            backImage.setSize(ImageExporter.panelOffsetX, ImageExporter.panelOffsetX *backRegion.getHeight()/backRegion.getWidth());
            frontImage.setSize(ImageExporter.panelOffsetX, ImageExporter.panelOffsetX*backRegion.getHeight()/backRegion.getWidth());
        }

        // Each image is centred on the group origin and scales about its own centre.
        backImage.setPosition(-backImage.getWidth()/2, -backImage.getHeight()/2);
        backImage.setOrigin(backImage.getWidth()/2,backImage.getHeight()/2);
        frontImage.setPosition(-frontImage.getWidth()/2, -frontImage.getHeight()/2);
        frontImage.setOrigin(frontImage.getWidth()/2,frontImage.getHeight()/2);
        // For example, a region 1080 wide shown 360 wide gives fitScale 3.
        fitScale = backRegion.getWidth()/backImage.getWidth();

        // Group.addActor moves an actor that is already a child to the end, so repeated layout
        // calls still draw back first and content on top.
        addActor(backImage);
        addActor(content);
    }

    /**
     * Same sizing as layout, but it does not re-add the back image or content, so a removed child
     * stays removed.
     */
    public void updateLayout() {
        setPosition(0, (ImageExporter.frameCount +70 - ImageExporter.buttonWidth)/2);
        setOrigin(0, 0);
        setScale(1);
        content.setPosition(0,0);
        content.setOrigin(0,0);
        content.setScale(1);
        backImage.setScale(1);
        frontImage.setScale(1);

        if( ImageExporter.panelOffsetX/(730- ImageExporter.frameCount -  ImageExporter.buttonWidth ) > backRegion.getWidth()/backRegion.getHeight()){
            backImage.setSize((730 - ImageExporter.frameCount - ImageExporter.buttonWidth)*backRegion.getWidth()/backRegion.getHeight(), (730 - ImageExporter.frameCount - ImageExporter.buttonWidth));
            frontImage.setSize((730 - ImageExporter.frameCount - ImageExporter.buttonWidth)*backRegion.getWidth()/backRegion.getHeight(), (730 - ImageExporter.frameCount - ImageExporter.buttonWidth));
        } else {
            backImage.setSize(ImageExporter.panelOffsetX, ImageExporter.panelOffsetX *backRegion.getHeight()/backRegion.getWidth());
            frontImage.setSize(ImageExporter.panelOffsetX, ImageExporter.panelOffsetX*backRegion.getHeight()/backRegion.getWidth());
        }

        backImage.setPosition(-backImage.getWidth()/2, -backImage.getHeight()/2);
        backImage.setOrigin(backImage.getWidth()/2,backImage.getHeight()/2);
        frontImage.setPosition(-frontImage.getWidth()/2, -frontImage.getHeight()/2);
        frontImage.setOrigin(frontImage.getWidth()/2,frontImage.getHeight()/2);
        fitScale = backRegion.getWidth()/backImage.getWidth();

    }

    public ShadedActor getFrontImage() {
        return frontImage;
    }

    public ShadedActor getBackImage() {
        return backImage;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha) {
        super.draw(batch, alpha);

    }

    public void arrange(boolean animateIn, boolean drop) {
        // Replaces the fitted sizes from layout with sizes taken from backRegion.getTexture().
        backImage.setSize(backRegion.getTexture().getWidth(), backRegion.getTexture().getHeight());
        backImage.setPosition(-backImage.getWidth()/2, -backImage.getHeight()/2);
        backImage.setOrigin(backImage.getWidth()/2,backImage.getHeight()/2);
        backImage.setScale(1);
        frontImage.setSize(backRegion.getTexture().getWidth(), backRegion.getTexture().getHeight());
        frontImage.setPosition(-frontImage.getWidth()/2, -frontImage.getHeight()/2);
        // Content offsets scale by fitScale to match the images now shown at texture size; with
        // fitScale 3, (10, -5) becomes (30, -15).
        content.setPosition(content.getX() * fitScale, content.getY() * fitScale);
        content.setScale(content.getScaleX(), content.getScaleY());

        // OverlayStage.configure passes false and true, so the drop branch runs there.
        if(animateIn){
            setPosition(0, ImageExporter.scrollY);
            setScale(1/fitScale);
        } else if(drop){
            setPosition(0, 0);
            setOrigin(0,0);
            // Mirrors the group vertically about y = 0.
            setScale(1,-1);
        } else{
            setPosition(0, 0);
            setScale(1);
        }
    }

    /**
     * Despite its parameter name, this sets the flipped flag on both images.
     */
    public void setEnabled(boolean drop) {
        backImage.setFlipped(drop);
        frontImage.setFlipped(drop);
    }

    public void setImageAlpha(float alpha) {
        // Tints the front image white with the given alpha; the back image keeps its opacity.
        frontImage.setColor(1,1,1,alpha);
    }

    public void setTexture(String id, int index) {
        // While the front still shares the frame buffer's texture, that texture belongs to
        // GameState and is not disposed. Only a texture loaded here earlier is disposed before
        // being replaced.
        if(frontRegion.getTexture()== GameState.getInstance().frameBuffer.getTexture()){
            // libGDX loads the file at the internal path id.
            frontRegion.setRegion(new Texture(id));
            layout();
        } else {
            frontRegion.getTexture().dispose();
            frontRegion.setRegion(new Texture(id));
            layout();
        }

        // index is used as the front image's blend mode.
        frontImage.setBlendMode(index);
        // Re-adds the front image and content, undoing their removal by OverlayStage's
        // draw(Sprite).
        content.addActor(frontImage);
        addActor(content);

    }
}
