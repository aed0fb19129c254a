/*
 * Draws its sprite through the stage batch, optionally through one of many shader programs chosen
 * by texIndex, with blending chosen by blendMode. draw flushes the batch before and after the
 * sprite so the shader and blend settings apply to this sprite alone. It then restores the default
 * shader and alpha blending. The setters only store values, which take effect on the next draw
 * when applyParams pushes them as uniforms.
 */
package app.shader;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import game.core.GameState;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShadedActor extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	private final Sprite sprite;

    private ShaderProgram texture;

    // Parameters used in the shader
    private float offsetX = 0f;
    private float scaleFactor = 1f;
    private float hueShift = 0f;
    private float saturation = 0f;
    private int texIndex = 0;
    private int blendMode = 0;
    
    private boolean enabled = false;
    /**
     * Captured once from the sprite at construction and used for the texel-size uniform; later
     * size changes are not seen.
     */
    private float baseWidth, baseHeight;
    
    private boolean flipped = false;

    public ShadedActor(Sprite sprite) {
        super(sprite);
        this.sprite = sprite;
        texture = GameState.getInstance().grayscaleEffect;
        baseWidth = sprite.getWidth();
        baseHeight = sprite.getHeight();
    }

    private void applyParams(int tex, float off, float sc, float h, float s) {
    	applyTexture(tex, off);
    	applyUniforms(sc, h, s);
    }
    
    /**
     * Indices 1 to 21 each pick a program held by GameState; 0 and any other value fall back to
     * grayscaleEffect.
     */
    private void applyTexture(int tex, float off) {
    	if (tex == 1) {
    		texture = GameState.getInstance().sepiaGrayEffect;
    	} else if (tex == 2) {
    		texture = GameState.getInstance().sepiaWarmEffect;
    	} else if (tex == 3) {
    		texture = GameState.getInstance().vignetteEffect;
    	} else if (tex == 4) {
    		texture = GameState.getInstance().thresholdEffect;
    	} else if (tex == 5) {
    		texture = GameState.getInstance().hueRotateEffect;
    	} else if (tex == 6) {
    		texture = GameState.getInstance().stripesEffect;
    	} else if (tex == 7) {
    		texture = GameState.getInstance().brightenEffect;
    	} else if (tex == 8) {
    		texture = GameState.getInstance().grayEmbossEffect;
    	} else if (tex == 9) {
    		texture = GameState.getInstance().sepiaEmbossEffect;
    	} else if (tex == 10) {
    		texture = GameState.getInstance().gammaEffect;
    	} else if (tex == 11) {
    		texture = GameState.getInstance().invertEffect;
    	} else if (tex == 12) {
    		texture = GameState.getInstance().posterizeEffect;
    	} else if (tex == 13) {
    		texture = GameState.getInstance().sepiaToneEffect;
    	} else if (tex == 14) {
    		texture = GameState.getInstance().sepiaDarkEffect;
    	} else if (tex == 15) {
    		texture = GameState.getInstance().sepiaPinkEffect;
    	} else if (tex == 16) {
    		texture = GameState.getInstance().redTintEffect;
    	} else if (tex == 17) {
    		texture = GameState.getInstance().sepiaYellowEffect;
    	} else if (tex == 18) {
    		texture = GameState.getInstance().sepiaGreenEffect;
    	} else if (tex == 19) {
    		texture = GameState.getInstance().cyanTintEffect;
    	} else if (tex == 20) {
    		texture = GameState.getInstance().blueTintEffect;
    	} else if (tex == 21) {
    		texture = GameState.getInstance().purpleTintEffect;
    	} else {
    		texture = GameState.getInstance().grayscaleEffect;
    	}
    	texture.setUniformf("aaa", off);
    }
    
    private void applyUniforms(float sc, float h, float s) {
    	// Tell the shader the texel size
    	texture.setUniformf("wh", 1f / baseWidth, 1f / baseHeight);    	
    	texture.setUniformf("ccc", sc);
    	texture.setUniformf("bbb", h);
    	texture.setUniformf("ddd", s);
    }
    
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
    	batch.end();
        // Ending and restarting flushes sprites drawn earlier, so the state set below applies only
        // to this one.
        batch.begin();
        
        if (enabled) {
        	// setShader while drawing binds the program, so applyParams can set its uniforms right
        	// after.
        	batch.setShader(texture);
        	applyParams(texIndex, offsetX, scaleFactor, hueShift, saturation);
        }
        
        // Choose blending mode
        if (blendMode == 2) {
            batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else if (blendMode == 3) {
            batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE);
        } else if (blendMode == 4) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        } else if (blendMode == 5) {
            batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else if (flipped) {
        	batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        	batch.setBlendFunctionSeparate(
                    GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
                    GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA
                );
        } else {
        	batch.setBlendFunctionSeparate(
                    GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
                    GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA
                );
        	batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }

        // Only the actor's color is used; parentAlpha does not scale it.
        batch.setColor(getColor());
        batch.draw(sprite,
            getX(), getY(),
            getOriginX(), getOriginY(),
            getWidth(), getHeight(),
            getScaleX(), getScaleY(),
            getRotation());

        batch.end();
        batch.begin();
        // flipped lasts one draw, so it must be set again before each frame it should apply to.
        if (flipped) {
        	flipped = false;
        }
        // Default shader and blending are restored so later actors draw normally.
        batch.setShader(null);
        batch.setBlendFunctionSeparate(
                GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
                GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA
            );
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

	// Setter methods
	public void setHueShift(float hueShift) {
		this.hueShift = hueShift;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}

	/**
	 * While false, texIndex and the uniform setters have no effect on drawing.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setBlendMode(int blendMode) {
		this.blendMode = blendMode;
	}

	public void setTexIndex(int texIndex) {
		this.texIndex = texIndex;
	}

}
