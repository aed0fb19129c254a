package app.cylerio;

import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.g_2;

import render.DrawBatch;

public class BlurGroup extends Group {
	private g_2 stage;
	public e_2 sourceRegion;
	public ShaderImage shaderImage;

	/**
	 * Centres the image on the group's local (0,0) and puts its own origin at its middle, so its
	 * rotation and scale pivot there. A 200x100 image sits at (-100,-50), origin (100,50).
	 */
	public BlurGroup(g_2 stage, e_2 sourceRegion, boolean invertY) {
		this.stage = stage;
		this.sourceRegion = sourceRegion;
		this.shaderImage = new ShaderImage(sourceRegion, invertY);
		this.shaderImage.setSize(sourceRegion.z(), sourceRegion.u());
		this.shaderImage.setPosition(-this.shaderImage.getWidth() / 2.0F, -this.shaderImage.getHeight() / 2.0F);
		this.shaderImage.setOrigin(this.shaderImage.getWidth() / 2.0F, this.shaderImage.getHeight() / 2.0F);
		this.addActor(this.shaderImage);
	}

	public ShaderImage getShaderImage() {
		return this.shaderImage;
	}

	@Override
	public void draw(DrawBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
