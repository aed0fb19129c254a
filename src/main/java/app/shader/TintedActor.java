/*
 * Draws its sprite through the stage batch, using one of many shader programs chosen by texIndex
 * when enabled is true, with its parameters set as uniforms. Unlike ShadedActor it changes no
 * blend settings, and its index 3 picks grayscaleEffect rather than vignetteEffect. draw flushes
 * before and after the sprite and then resets the batch shader to the default.
 */
package app.shader;

import com.badlogic.gdx.graphics.g2d.Sprite;
import game.core.GameState;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class TintedActor extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	private final Sprite sprite;
    private ShaderProgram texture;

    // Parameters used in the shader
    private float offsetX = 0f;
    private float scaleFactor = 1f;
    private float hueShift = 0f;
    private float saturation = 0f;
    private int texIndex = 0;
    
    private boolean enabled = false;
    /**
     * Taken from the sprite once at construction; they feed the texel-size uniform.
     */
    private float baseWidth, baseHeight;

    public TintedActor(Sprite sprite) {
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
     * Indices 1 to 21 pick programs from GameState except 3, which, like 0 and any other value,
     * uses grayscaleEffect.
     */
    private void applyTexture(int tex, float off) {
    	if (tex == 1) {
    		texture = GameState.getInstance().sepiaGrayEffect;
    	} else if (tex == 2) {
    		texture = GameState.getInstance().sepiaWarmEffect;
    	} else if (tex == 3) {
    		texture = GameState.getInstance().grayscaleEffect;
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
        // Flushes earlier sprites so the shader set below applies to this sprite alone.
        batch.begin();
        
        if (enabled) {
        	// setShader during drawing binds the program, so the uniforms set in applyParams reach
        	// it.
        	batch.setShader(texture);
        	applyParams(texIndex, offsetX, scaleFactor, hueShift, saturation);
        }

        // parentAlpha is not applied; the actor's own color is used as is.
        batch.setColor(getColor());
        batch.draw(sprite,
            getX(), getY(),
            getOriginX(), getOriginY(),
            getWidth(), getHeight(),
            getScaleX(), getScaleY(),
            getRotation());

        batch.end();
        batch.begin();
        // Resetting to the default shader keeps later actors from drawing with this program.
        batch.setShader(null);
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

	/**
	 * While false, texIndex and the parameter setters do not affect drawing.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTexIndex(int texIndex) {
		this.texIndex = texIndex;
	}

}
