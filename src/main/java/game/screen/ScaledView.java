/*
 * Shows a Sprite through a shader-backed actor inside a group. layout fits the sprite into a box
 * panelOffsetX wide and (730 − frameCount − buttonWidth) high, keeping its aspect ratio. It
 * centres the sprite on the group origin and stores texture pixels per world unit in the static
 * scale. applyOrientation instead sizes the actor to the whole texture and picks the group's
 * position and scale by mode; one of those modes divides by that stored scale.
 */
package game.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.ImageExporter;
import app.shader.ShadedActor;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ScaledView extends Group {
    private final Sprite region;
    private final ShadedActor background;
    private final Stage stage;
    /**
     * Static and shared by all instances: the last layout call on any view sets it.
     */
    public static float scale = 1.0f;

    public ScaledView(final Stage stage) {
        super();
        this.stage = stage;
        // With pedantic off, setting a uniform the shader doesn't declare doesn't throw.
        ShaderProgram.pedantic = false;
        this.region = new Sprite(GameState.getInstance().frameBuffer);
        this.background = new ShadedActor(this.region);
        this.background.setEnabled(true);
        // The view adds itself to the given stage, so callers need not add it.
        this.stage.addActor(this);
        this.layout();
    }

    public void setRegion(final TextureRegion region) {
        this.region.setRegion(region);
        this.layout();
    }

    public void layout() {
        this.setPosition(0.0f, (ImageExporter.frameCount + 70.0f - ImageExporter.buttonWidth) / 2.0f);
        this.setOrigin(0.0f, 0.0f);
        this.setScale(1.0f);
        this.background.setScale(1.0f);
        // Compares the box's aspect to the region's. Say the box were 480 by 600 (0.8) and the
        // region 1000 by 500 (2.0): 0.8 is not greater, so the width is 480 and the height
        // 480·500/1000 = 240.
        if (ImageExporter.panelOffsetX / (730.0f - ImageExporter.frameCount - ImageExporter.buttonWidth) > (float) this.region.getRegionWidth() / this.region.getRegionHeight()) {
            this.background.setSize((730.0f - ImageExporter.frameCount - ImageExporter.buttonWidth) * this.region.getRegionWidth() / this.region.getRegionHeight(), 730.0f - ImageExporter.frameCount - ImageExporter.buttonWidth);
        } else {
            this.background.setSize(ImageExporter.panelOffsetX, (float) ImageExporter.panelOffsetX * this.region.getRegionHeight() / this.region.getRegionWidth());
        }
        // Centres the actor on the group's origin and makes it scale and rotate about its own
        // centre.
        this.background.setPosition(-this.background.getWidth() / 2.0f, -this.background.getHeight() / 2.0f);
        this.background.setOrigin(this.background.getWidth() / 2.0f, this.background.getHeight() / 2.0f);
        // In the example above, 1000/480 ≈ 2.08 texture pixels per world unit.
        ScaledView.scale = this.region.getRegionWidth() / this.background.getWidth();
        // Group.addActor detaches the actor from its old parent first, so repeated layouts never
        // add it twice.
        this.addActor(this.background);
    }

    public ShadedActor getBackground() {
        return this.background;
    }

    public void applyOrientation(final boolean useBuffer, final boolean useBlurredBackground) {
        // Uses the whole texture's size, not the region's, so the actor matches a frame buffer the
        // size of the texture.
        this.background.setSize(this.region.getTexture().getWidth(), this.region.getTexture().getHeight());
        this.background.setPosition(-this.background.getWidth() / 2.0f, -this.background.getHeight() / 2.0f);
        this.background.setOrigin(this.background.getWidth() / 2.0f, this.background.getHeight() / 2.0f);
        this.background.setScale(1.0f);

        if (useBuffer) {
            this.setPosition(0.0f, ImageExporter.scrollY);
            // Dividing by scale undoes the layout's shrink factor, drawing the image at roughly
            // one texture pixel per world unit.
            this.setScale(1.0f / ScaledView.scale);
        } else if (useBlurredBackground) {
            this.setPosition(0.0f, 0.0f);
            this.setOrigin(0.0f, 0.0f);
            // Because the actor is centred on the origin, a y scale of −1 mirrors the image
            // vertically in place.
            this.setScale(1.0f, -1.0f);
        } else {
            this.setPosition(0.0f, 0.0f);
            this.setScale(1.0f);
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void setBlurred(final boolean _blurred) {
        // Sets only the background's flipped flag.
        this.background.setFlipped(_blurred);
    }
}
