/*
 * A scene2d Image that paints brush strokes into a CPU-side Pixmap and draws the result through
 * its owner sprite. Touch methods turn pointer positions into filled circles via BlurBuffer, which
 * marks itself dirty. Each draw uploads the Pixmap to its Texture only when dirty, points the
 * sprite at that texture, and draws it with a blend mode chosen by outlineMode and the one-frame
 * flipped flag. createBuffer must run before any painting or drawing, because every brush method
 * goes through the buffer it creates. The blur and mask shaders come from GameState and get their
 * texture-unit uniforms set once in the constructor.
 */
package blur;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.Gdx;
import game.core.GameState;

import java.util.ArrayList;

import photo.smile.comic.ninja.Anime;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class BlurActor extends Image {

	private int bufferWidth, bufferHeight;
	
	public Vector2 position = new Vector2(0,0);
	public Vector2 previousPosition = new Vector2(0,0);
	
	private float velocity = 0.0f;
	
	Vector3 tint = new Vector3(1, 1, 1);
	private Sprite batch;
	
	private ShaderProgram blurShader;
	private ShaderProgram maskShader;
	
	private int blurMode = 1;
	private float blurScale = 1.0f;
	private float blurAngle = 0.0f;

	private float offset = 0;
	private int outlineMode = 0;
	
	private com.badlogic.gdx.utils.viewport.Viewport viewport;
	
	private OrthographicCamera frameBuffer;
	private final SpriteBatch fbo;
	private BlurBuffer buffer;
	
	private final Sprite owner;

	private final boolean fastMode = false;

	private final float defaultBlurScale = 2.f;

	private int blurSize = 8;

	private boolean drawEnabled = true;
	private boolean bufferCleared = false;

	private boolean drawVisible = true;

	private int brushSize = 20;

	private final ShapeRenderer outlineRenderer = new ShapeRenderer();

	private final ArrayList<Vector2> outlinePoints = new ArrayList<Vector2>();

	private boolean touched =false;
	private boolean dirty = false;
	public boolean flipX = false, flipped=false;
	
	public BlurActor(Sprite texture, com.badlogic.gdx.utils.viewport.Viewport viewport) {
		super(texture);
		this.owner = texture;
		this.viewport = viewport;
		
		batch = new Sprite();
		blurShader = GameState.getInstance().blurShader;
		maskShader = GameState.getInstance().maskShader;


		// When isCompiled() reports false, the process exits after printing getLog(). Any other
		// non-empty getLog() is only logged.
		if (!blurShader.isCompiled()) {
			System.err.println(blurShader.getLog());
			System.exit(0);
		}

		if (blurShader.getLog().length() != 0)
			System.out.println(blurShader.getLog());
		
		blurShader.bind();
		blurShader.setUniformf("texelWidthOffset", 0.0f);
		blurShader.setUniformf("texelHeightOffset", 0.0f);
		blurShader.setUniformf("ak", 2.0f);
		blurShader.setUniformi("blurSize", blurSize);
		
		// u_texture reads unit 0 and u_mask reads unit 1, the unit BlurBuffer binds its texture to
		// when it is created.
		blurShader.setUniformi("u_texture", 0);
		blurShader.setUniformi("u_mask", 1);
		
		frameBuffer = new OrthographicCamera(bufferWidth, bufferHeight);
		frameBuffer.setToOrtho(false);
		fbo = new SpriteBatch();
	}

	private void drawOutline(com.badlogic.gdx.graphics.g2d.Batch batch) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		outlineRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		outlineRenderer.setTransformMatrix(batch.getTransformMatrix());

		outlineRenderer.begin(ShapeRenderer.ShapeType.Filled);
		outlineRenderer.setColor(1,1,1,0.09f);
		for (int i = 0; i < outlinePoints.size(); i++) {
			// Each outline point is drawn as a faint white circle of radius brushSize, offset by
			// the actor position.
			outlineRenderer.circle(getX() + outlinePoints.get(i).x, getY() + outlinePoints.get(i).y, brushSize);
		}
		outlineRenderer.end();
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// The caller's batch is ended first, because bindBuffer may upload the Pixmap to the GPU
		// and the blend functions are changed between begin and end below.
		batch.end();

		if(drawEnabled) {
			bindBuffer(drawEnabled);

			batch.begin();
			batch.setShader(null);

			// outlineMode 2 and 3 take the source colour from the destination colour, 4 is
			// additive, and any other value uses alpha blending; the flipped frame adds source
			// alpha onto the destination alpha.
			if (outlineMode == 2) {
				batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
			} else if (outlineMode == 3) {
				batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_CONSTANT_COLOR);
			} else if (outlineMode == 4) {
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			} else if(flipped){
				batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}else {
				batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}

			// Once bufferCleared is true, the sprite is no longer drawn until createBuffer sets it
			// back to false.
			if(!bufferCleared) {
				batch.setColor(getColor());
				batch.draw(owner, getX(), getY(),
						getOriginX(), getOriginY(),
						getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}

			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			batch.end();
		}else{
			// A false drawEnabled skips a single frame, turns drawing off through bufferCleared,
			// and turns drawEnabled back on.
			bufferCleared = true;
			drawEnabled = true;
		}

		if(flipped) {
			// flipped lasts for one draw and is reset here, so setFlip(true) affects one frame
			// only.
			flipped = false;
		}

		batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Blending is returned to plain alpha and the batch is begun again, so the parent group
		// gets its batch back in the begun state it expects.
		batch.begin();
		batch.setShader(null);
		drawOutline(batch);
	}
	
	public void createBuffer(int w, int h) {
		bufferWidth = w;
		bufferHeight = h;
		buffer = new BlurBuffer(new Pixmap(w, h, Pixmap.Format.RGBA8888), 1);
		// Blending None makes fillCircle and fill replace pixels, alpha included, so a transparent
		// clear or a translucent brush overwrites rather than mixes.
		buffer.getPixmap().setBlending(Pixmap.Blending.None);
		owner.setTexture(buffer.getTexture());
		owner.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		setSize(buffer.getTexture().getWidth(), buffer.getTexture().getHeight());
		bufferCleared = false;
		drawEnabled = true;
	}

	public void setFlip(boolean flipped) {
		this.flipped = flipped;
	}

	public void fadeBuffer() {
		buffer.fadeBrush();
	}

	public void flush(boolean effect) {
		buffer.clearBuffer();
	}

	public void release() {
		remove();
		if(buffer != null) {
			try{
				buffer.dispose();
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public BlurBuffer getBuffer() {
		return buffer;
	}

	public void setDrawEnabled(boolean b) {
		this.bufferCleared = b;
	}

	public void touchDown(float x, float y, boolean shift) {
		if(!drawEnabled) return;

		position.set(x, y);

		if(shift)
		drawPoint(position);

		previousPosition.set(position.x, position.y);
	}

	/**
	 * Strokes start from previousPosition, so a touchDown must come first; after touchUp both
	 * points are zero and a drag would start at the origin.
	 */
	public void touchDragged(float x, float y) {
		if(!drawEnabled) return;

		position.set(x, y);
		drawStroke(previousPosition, position);
		previousPosition.set(position.x, position.y);

	}

	public void touchUp(float x, float y, boolean control) {
		if(!drawEnabled) return;

		position.set(x, y);
		if(control)
		drawPoint(position);

		previousPosition.set(0, 0);
		position.set(0, 0);
	}


	public void setBlurScale(float value, boolean eraser) {
		buffer.setBrushAlpha(value, eraser);
	}

	public void setTint(float a, float b, float c, boolean eraser) {
		buffer.setBrushColor(a, b, c, eraser);
	}

	public void setBrushSize(int value) {
		this.brushSize = value;
		buffer.setBrushSize(value);
	}

	public void setOutlineMode(int value) {
		this.outlineMode = value;
	}

	public void bindBuffer(boolean upload) {
		if(upload) {
			buffer.uploadIfDirty();
			// setRegion resets the texture coordinates to the full texture, so the vertical flip
			// that follows is applied afresh each frame and never toggles back; it matches Pixmap
			// rows, which run top-down, to GL texture coordinates.
			owner.setRegion(buffer.getTexture());
			owner.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			owner.flip(false, true);
		}
	}

	public void drawStroke(Vector2 last, Vector2 current) {
		buffer.paintLine(last,current);
	}

	public void drawPoint(Vector2 current) {
		buffer.paintPoint(current);
	}

	public class BlurBuffer implements com.badlogic.gdx.utils.Disposable {
		private final Texture texture;
		private Pixmap pixmap;
		private int brushSize = 50;
		private final Color clearColor = new Color(0,0,0,0f);
		private final Color brushColor = new Color(1,0,0,1f);
		private final int width, height;
		private boolean dirty;

		public BlurBuffer(Pixmap pixmap, int idx) {
			this.width = pixmap.getWidth();
			this.height = pixmap.getHeight();

			this.pixmap = pixmap;
			texture = new Texture(pixmap, Pixmap.Format.RGBA8888, false);
			this.dirty = false;
			pixmap.setColor(brushColor);
			// Binding to unit idx, then restoring unit 0, leaves later texture binds going to unit
			// 0.
			texture.bind(idx);
			Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		}

		private void paintAt(Vector2 point, int radius) {
				pixmap.fillCircle((int) point.x, (int) point.y, radius);
		}

		public void setBrushSize(int value) {
			this.brushSize = value;
		}

		public void uploadIfDirty() {
			if(dirty) {
				// Texture.draw copies the whole Pixmap into the existing texture; the dirty flag
				// keeps this upload to frames after painting or clearing.
				texture.draw(pixmap, 0, 0);
				texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
				dirty = false;
			}
		}

		public void paintLine(Vector2 last, Vector2 current) {
			float d = current.dst(last);

			// Stamp spacing as a fraction of the segment: brushSize 50 over a 100-pixel segment
			// gives 50/800 = 0.0625, so 16 stamps plus one at the end. A zero-length segment gives
			// an infinite step, so one stamp at t 0 and the end stamp are painted.
			float distance = brushSize / (d*8);

			// simple stamping along line
			for (float t = 0; t < 1f; t += distance) {
				Vector2 p = new Vector2(last).lerp(current, t);
				paintAt(p, brushSize);
			}
			paintAt(current, brushSize);
			dirty = true;
		}

		public void paintPoint(Vector2 current) {
			paintAt(current, brushSize);
			dirty = true;
		}

		@Override
		public void dispose() {
			disposePixmap();
			disposeTexture();
		}

		public void fadeBrush() {
			// Each call scales all four brush channels by the same factor and passes the scaled
			// alpha to the renderer, so repeated calls fade the brush geometrically.
			GameState.getInstance().renderer.update(0.929411764705882f * brushColor.a);
			brushColor.r *= 0.929411764705882f;
			brushColor.g *= 0.929411764705882f;
			brushColor.b *= 0.929411764705882f;
			brushColor.a *= 0.929411764705882f;
			pixmap.setColor(brushColor);
		}

		public void clearBuffer() {
			// The brush colour is restored after the clear so later strokes paint with it, and
			// dirty makes the next draw upload the cleared Pixmap.
			pixmap.setColor(clearColor);
			pixmap.fill();
			pixmap.setColor(brushColor);
			dirty = true;
		}

		public void disposePixmap() {
			try{
				if(pixmap != null) {
					pixmap.dispose();
				}
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}

		public void disposeTexture() {
			try{
				texture.dispose();
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}

		public Pixmap getPixmap() {
			return pixmap;
		}

		public Texture getTexture() {
			return texture;
		}

		public void setBrushAlpha(float value, boolean erase) {
			// Alpha changes only in the TOC_DRAW state, but the brush colour is applied to the
			// Pixmap either way.
			if(GameState.getInstance().animeState.getState() == Anime.Ty.TOC_DRAW) {
				brushColor.a = value;
			}
			pixmap.setColor(brushColor);
		}

		public void setBrushColor(float a, float b, float c, boolean erase) {
			// Every branch assigns the same red, green and blue values, and alpha keeps whatever
			// setBrushAlpha or fadeBrush left.
			if (touched) {
				if (erase) {
					brushColor.r = a;
					brushColor.g = b;
					brushColor.b = c;
				} else {
					brushColor.r = a;
					brushColor.g = b;
					brushColor.b = c;
				}
			}else {
				brushColor.r = a;
				brushColor.g = b;
				brushColor.b = c;
			}
			
			pixmap.setColor(brushColor);
		}
	}
}
