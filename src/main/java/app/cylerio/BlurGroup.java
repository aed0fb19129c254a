/*
 * Wraps a sticker region in a ShaderImage child centred on the group's origin, with its origin at
 * its own centre, so the group's position, scale and rotation act around the image's middle.
 * getShaderImage exposes that child for its effect settings, and drawing is plain Group drawing.
 */
package app.cylerio;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.graphics.g2d.Batch;

public class BlurGroup extends Group {
	private Stage stage;
	public Sprite sourceRegion;
	public ShaderImage shaderImage;

	public BlurGroup(Stage stage, Sprite sourceRegion, boolean invertY) {
		this.stage = stage;
		this.sourceRegion = sourceRegion;
		this.shaderImage = new ShaderImage(sourceRegion, invertY);
		this.shaderImage.setSize(sourceRegion.getWidth(), sourceRegion.getHeight());
		this.shaderImage.setPosition(-this.shaderImage.getWidth() / 2.0F, -this.shaderImage.getHeight() / 2.0F);
		this.shaderImage.setOrigin(this.shaderImage.getWidth() / 2.0F, this.shaderImage.getHeight() / 2.0F);
		this.addActor(this.shaderImage);
	}

	public ShaderImage getShaderImage() {
		return this.shaderImage;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
