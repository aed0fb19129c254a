/*
 * Draws its sprite's texture clipped to a closed outline made of two cubic Bézier curves that
 * share end points A and B. updateCurve maps six control points into local space, samples both
 * curves into one vertex buffer and ear-clips it into a PolygonRegion. draw pauses the stage batch
 * and renders that region with a private PolygonSpriteBatch that copies the batch's matrices,
 * optionally through a shader picked by blendMode. It then restores default blending and restarts
 * the stage batch. The setters only store values that the next draw reads.
 */
package app.shader;

import com.badlogic.gdx.math.Path;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.utils.ShortArray;

import game.core.GameState;
import app.core.ImageExporter;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class CurveActor extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	private final Sprite sprite;
	private com.badlogic.gdx.graphics.g2d.PolygonRegion mesh;
	private final com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch meshRenderer;

	/**
	 * One-shot flag. When blendMode is not 2 to 4, the next draw uses factor ONE for source alpha,
	 * and the flag is then cleared.
	 */
	public boolean needsReset = false;
	private boolean textured = false;

	private ShaderProgram shaderTexture;

	private float offsetX = 0f;
    private float scaleFactor = 1f;
    private float hueShift = 0f;
    private float saturation = 0f;
    private int blendMode = 0;
	/**
	 * Holds the textured flag of the last load. While it is false, the next loadTexture disposes
	 * the sprite's current texture before replacing it.
	 */
	private boolean ownsTexture = false;
	
	// Curve control points
	private final Vector2 pointA = new Vector2(0, 0);
	private final Vector2 pointB = new Vector2(0, 0);
	private final Vector2 pointC = new Vector2(0, 0);
	private final Vector2 pointD = new Vector2(0, 0);
	private final Vector2 pointE = new Vector2(0, 0);
	private final Vector2 pointF = new Vector2(0, 0);
	private final int segments = 50;

	// Triangulation buffer
	private final float[] curveBuffer = new float[ImageExporter.maxAlpha];
	private final Vector2 tempPoint = new Vector2();

	private float baseWidth = 0f;
    private float baseHeight = 0f;
    private float centerX = 0f;
    private float centerY = 0f;

	private final com.badlogic.gdx.utils.Array<Path<Vector2>> curves = new com.badlogic.gdx.utils.Array<>();

	public CurveActor(Sprite sprite) {
		super(sprite);
		
		// The curves keep references to the point vectors, so updateCurve reshapes them by setting
		// the points in place.
		curves.add(new com.badlogic.gdx.math.Bezier<>(new Vector2[] { pointA, pointC, pointD, pointB }));
		curves.add(new com.badlogic.gdx.math.Bezier<>(new Vector2[] { pointB, pointF, pointE, pointA }));
		
		this.sprite = sprite;
		
		// Placeholder triangle until the curve is first built
		float[] backstel = new float[6];
		backstel[0] = 2;
		backstel[1] = 2;
		backstel[2] = 10;
		backstel[3] = 2;
		backstel[4] = 2;
		backstel[5] = 10;
	    
	    short[] triangles = new short[] { 0, 1, 2 };
	    
	    mesh = new com.badlogic.gdx.graphics.g2d.PolygonRegion(sprite, backstel, triangles);
	    meshRenderer = new com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch();

		shaderTexture = GameState.getInstance().grayscaleEffect;
		setColor(1, 1, 1, .5f); // White, half alpha
	}
	
	private void applyTexture(int tex, float off) {
    	if (tex == 1) {
    		shaderTexture = GameState.getInstance().sepiaGrayEffect;
    	} else if (tex == 2) {
    		shaderTexture = GameState.getInstance().sepiaWarmEffect;
    	} else if (tex == 3) {
    		shaderTexture = GameState.getInstance().grayscaleEffect;
    	} else if (tex == 4) {
    		shaderTexture = GameState.getInstance().thresholdEffect;
    	} else if (tex == 5) {
    		shaderTexture = GameState.getInstance().hueRotateEffect;
    	} else {
    		shaderTexture = GameState.getInstance().grayscaleEffect;
    	}
    	// The uniform is set on the program just chosen. draw calls this only after begin and
    	// setShader, so that program is bound.
    	shaderTexture.setUniformf("aaa", off);
    }
	
	private void applyUniforms(float sc, float h, float s) {
    	shaderTexture.setUniformf("ccc", sc);
    	shaderTexture.setUniformf("bbb", h);
    	shaderTexture.setUniformf("ddd", s);
    }
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		batch.end();
		// The stage batch is ended first because only one batch may draw at a time. Copying its
		// matrices puts the mesh in the same coordinate space.
		meshRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		meshRenderer.setTransformMatrix(batch.getTransformMatrix());
		
		// Modes 2 to 4 set one blend pair for both color and alpha. Otherwise needsReset picks
		// factor ONE for source alpha, and the default is ordinary alpha blending.
		if (blendMode == 2) {
    		meshRenderer.setBlendFunction(GL20.GL_DST_COLOR,
            		GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else if (blendMode == 3) {
        	meshRenderer.setBlendFunction(GL20.GL_DST_COLOR,
            		GL20.GL_ONE_MINUS_CONSTANT_COLOR);
        } else if (blendMode == 4) {
        	meshRenderer.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        } else if (needsReset) {
        	meshRenderer.setBlendFunctionSeparate(
                    GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
                    GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA
                );
        } else {
        	meshRenderer.setBlendFunctionSeparate(
                    GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
                    GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA
                );
        	meshRenderer.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
		meshRenderer.begin();
		if (textured) {
			meshRenderer.setShader(shaderTexture);
			// blendMode doubles as the shader index here: 1, 2, 4 and 5 choose other programs, and
			// any other value uses grayscaleEffect.
			applyParams(blendMode, offsetX, scaleFactor, hueShift, saturation);
		} else {
			meshRenderer.setShader(null);
		}
		meshRenderer.setColor(getColor());
		meshRenderer.draw(mesh, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		meshRenderer.end();
		if (needsReset) {
			needsReset = false;
		}
		// Default blending is restored before the stage batch restarts, so later actors don't
		// inherit this blend mode, and the stage batch's shader is reset to the default.
		meshRenderer.setBlendFunctionSeparate(
                GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
                GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA
            );
		meshRenderer.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			batch.begin();
			batch.setShader(null);
	}
	
	/**
	 * Rebuilds the mesh from two curves: from p1a to p2a through p3a and p4a,
	 * and back from p2a to p1a through p6a and p5a.
	 */
	public void updateCurve(SpriteActor child, Vector2 p1a, Vector2 p2a, Vector2 p3a, Vector2 p4a, Vector2 p5a, Vector2 p6a) {

		// 1. Set size
		setSize(child.getWidth(), child.getHeight());

		// 2. Set position
		setPosition(child.getX(), child.getY());

		// 3. Set origin directly
		setOrigin(-getX(), -getY());
		
		// The origin of (-x, -y) puts the pivot at the parent's (0, 0). Size and centre are kept
		// so scaleCurve can scale about this centre.
		baseWidth = child.getWidth();
	    baseHeight = child.getHeight();
	    centerX = child.getX() + child.getWidth()/2f;
	    centerY = child.getY() + child.getHeight()/2f;

		// Scale factors into a 130x130 local space
		float scaleX = 130f / getWidth();
		// The child must have non-zero width and height. Example: a child at (100, 50) sized 260
		// by 65 gives scales 0.5 and 2, so a point at (360, 115) maps to (260 * 0.5, 65 * 2) =
		// (130, 130).
		float scaleY = 130f / getHeight();

		// Convert the points into that local space
		pointA.set((p1a.x - getX()) * scaleX, (p1a.y - getY()) * scaleY);
		pointB.set((p2a.x - getX()) * scaleX, (p2a.y - getY()) * scaleY);
		pointC.set((p3a.x - getX()) * scaleX, (p3a.y - getY()) * scaleY);
		pointD.set((p4a.x - getX()) * scaleX, (p4a.y - getY()) * scaleY);
		pointE.set((p5a.x - getX()) * scaleX, (p5a.y - getY()) * scaleY);
		pointF.set((p6a.x - getX()) * scaleX, (p6a.y - getY()) * scaleY);

		// Sample both curves into the buffer
		for (int i = 0; i <= segments; i++) {
			curves.get(0).valueAt(tempPoint, i / (float) segments);
			curveBuffer[i * 2] = tempPoint.x;
			curveBuffer[i * 2 + 1] = tempPoint.y;
		}
		for (int i = 0; i <= segments; i++) {
			curves.get(1).valueAt(tempPoint, i / (float) segments);
			// Curve 0 ends at B and curve 1 starts there, so the outline repeats B. Curve 1 ends
			// back at A, where curve 0 began.
			curveBuffer[i * 2 + 102] = tempPoint.x;
			curveBuffer[i * 2 + 103] = tempPoint.y;
		}

		// Triangulate once
		ShortArray triangles = new com.badlogic.gdx.math.EarClippingTriangulator().computeTriangles(curveBuffer);
		
		mesh = new com.badlogic.gdx.graphics.g2d.PolygonRegion(sprite, curveBuffer, triangles.toArray());
	}
	
	public void loadTexture(String path, boolean textured) {
		if (!ownsTexture) {
			sprite.getTexture().dispose();
		}
		ownsTexture = textured;
		if (textured) {
			// Textured loads point the sprite at the shared back buffer texture, which the next
			// load then leaves undisposed. Other loads create a new Texture from the path.
			sprite.setRegion(GameState.getInstance().backBuffer.getTexture());
		} else {
			sprite.setRegion(new Texture(path));
		}
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		blendMode = 0; // loading any texture resets blend mode
	}
	
	/**
	 * Scales the stored base size and recentres on the stored centre without rebuilding the mesh.
	 * Example: base 200 by 100 centred at (300, 300) with scale 1.5 gives 300 by 150 at (150,
	 * 225).
	 */
	public void scaleCurve(float scale) {
	    // 1. Apply size
	    setSize(baseWidth * scale, baseHeight * scale);

	    // 2. Apply position
	    setPosition(
	        centerX - (getWidth() / 2f),
	        centerY - (getHeight() / 2f)
	    );
	}
	
	 /**
	  * Picks the program for tex and sets its uniforms, so that program must already be bound, as
	  * it is during draw.
	  */
	 public void applyParams(int tex, float off, float sc, float h, float s) {
	    	applyTexture(tex, off);
	    	applyUniforms(sc, h, s);
	    }
	    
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
		
		public void setNeedsReset(boolean needsReset) {
			this.needsReset = needsReset;
		}
		
		public void setTextured(boolean textured) {
			this.textured = textured;
		}

		public void setBlendMode(int blendMode) {
			this.blendMode = blendMode;
		}
}
