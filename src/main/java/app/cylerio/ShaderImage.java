/*
 * Draws one sprite through GameState's shared effect shader, sending its own effect fields as
 * uniforms on every draw, with the blend function picked by blendMode. Callers set paramA to
 * paramE, the four effect levels through setEffectLevel, blendMode and premultiplied, and draw
 * reads them each frame. Each draw ends and restarts the batch both before and after its sprite,
 * so its shader and blend settings apply to this sprite alone and the batch is left with no shader
 * and normal alpha blending.
 */
package app.cylerio;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.core.GameState;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderImage extends Image {
	private ShaderProgram shader;
	public float paramA = 0.0F;
	public float paramB = 0.0F;
	public float paramC = 1.0F;
	public float paramD = 0.0F;
	public float paramE = 0.0F;
	/**
	 * -200 is the off value; setEffectLevel stores it when an effect is switched off.
	 */
	public float pixelLevel = -200.0F;
	public float posterLevel = -200.0F;
	public float invertLevel = -200.0F;
	public float grayscaleLevel = -200.0F;
	public int blendMode = 0;
	public boolean shaderEnabled = true;
	private Sprite region;
	private float sourceWidth;
	private float sourceHeight;
	public boolean invertY;
	/**
	 * Lasts one draw: draw resets it after use.
	 */
	public boolean premultiplied = false;

	public ShaderImage(Sprite region, boolean invertY) {
		super(region);
		this.region = region;
		this.invertY = invertY;
		this.shader = GameState.getInstance().effectShader;
		this.sourceWidth = this.region.getWidth();
		this.sourceHeight = this.region.getHeight();
	}

	private void applyAllParams(float valueA, float valueB, float valueC, float valueD, float valueE) {
		this.applyPositionParams(valueA, valueB);
		this.applyColorParams(valueC, valueD, valueE);
	}

	private void applyPositionParams(float mouseX, float mouseY) {
		this.shader.setUniformf("dkmausac", mouseX);
		this.shader.setUniformf("aaa", mouseY);
	}

	private void applyColorParams(float colorA, float colorB, float colorC) {
		this.shader.setUniformf("ccc", colorA);
		this.shader.setUniformf("bbb", colorB);
		this.shader.setUniformf("ddd", colorC);
	}

	private void applyEffectLevels(float posterLevel, float pixelLevel, float invertLevel, float grayscaleLevel) {
		this.shader.setUniformf("dkpixel", pixelLevel);
		this.shader.setUniformf("dkposter", posterLevel);
		this.shader.setUniformf("dkinvert", invertLevel);
		this.shader.setUniformf("dkgrayscale", grayscaleLevel);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Restarting the batch flushes sprites queued by earlier actors, so they keep the blending
		// they were queued with.
		batch.setShader(null);
		batch.end();
		batch.begin();
		// blend modes 2-4 use their own blend functions; otherwise normal (optionally premultiplied) alpha blending
		if (this.blendMode == 2) {
			batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else if (this.blendMode == 3) {
			batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_CONSTANT_COLOR);
		} else if (this.blendMode == 4) {
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		} else if (this.premultiplied) {
			batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

		if (this.shaderEnabled) {
			batch.setShader(this.shader);
			this.applyAllParams(this.paramA, this.paramB, this.paramC, this.paramD, this.paramE);
			this.applyEffectLevels(this.posterLevel, this.pixelLevel, this.invertLevel, this.grayscaleLevel);
			// Only an enabled pixel effect gets the region's height-to-width ratio, e.g. 300/600 =
			// 0.5.
			if (this.pixelLevel > -99.0F) {
				this.shader.setUniformf("tylecaotrenrong", this.region.getHeight() / this.region.getWidth());
			}
		}

		// Alpha is scaled by parentAlpha, e.g. 0.8 × 0.5 = 0.4, so a fading parent fades the
		// image.
		batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
		batch.draw(this.region, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		// Ending here flushes this sprite with the shader and blending above before they are
		// reset.
		batch.end();
		batch.begin();
		batch.setShader(null);
		if (this.premultiplied) {
			this.premultiplied = false;
		}

		batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setParamD(float value) {
		this.paramD = value;
	}

	public void setParamE(float value) {
		this.paramE = value;
	}

	public void setParamC(float value) {
		this.paramC = value;
	}

	public void setParamA(float value) {
		this.paramA = value;
	}

	public void setParamB(float value) {
		this.paramB = value;
	}

	/**
	 * Index 1 to 4 picks pixel, poster, invert or grayscale; on=false stores -200, and index 0
	 * sets all four to -200. Any other index changes nothing.
	 */
	public void setEffectLevel(int index, boolean on, float level) {
		if (index == 1) {
			if (on) {
				this.pixelLevel = level;
			} else {
				this.pixelLevel = -200.0F;
			}
		} else if (index == 2) {
			if (on) {
				this.posterLevel = level;
			} else {
				this.posterLevel = -200.0F;
			}
		} else if (index == 3) {
			if (on) {
				this.invertLevel = level;
			} else {
				this.invertLevel = -200.0F;
			}
		} else if (index == 4) {
			if (on) {
				this.grayscaleLevel = level;
			} else {
				this.grayscaleLevel = -200.0F;
			}
		} else if (index == 0) {
			this.pixelLevel = -200.0F;
			this.posterLevel = -200.0F;
			this.invertLevel = -200.0F;
			this.grayscaleLevel = -200.0F;
		}

	}

	public void setPremultiplied(boolean value) {
		this.premultiplied = value;
	}

	public void setBlendMode(int value) {
		this.blendMode = value;
	}

	public Sprite getRegion() {
		return this.region;
	}
}
