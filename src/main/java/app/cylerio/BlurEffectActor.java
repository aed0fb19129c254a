/*
 * Caches a sticker's look, with its colour effects and an optional two-pass blur, in a pair of
 * offscreen buffers, then draws that cache as a scene2d image. resizeAndPosition must run before
 * the first draw: it copies the sticker's effect settings, sizes the actor and creates the
 * buffers. The first draw after resizeAndPosition or configureBlur renders into the buffers
 * through GameState's shared batch and shaders, swapping the pair after each pass, and puts
 * nothing on the given batch that frame. Later draws only blit tempTexture with the chosen blend
 * mode. takeResult or disposeBuffers frees the buffers and detaches the actor.
 */
package app.cylerio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.GeometryUtils;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import app.buffer.FrameBuffer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.viewport.Viewport;

// Renders a sticker with its shader effects into an offscreen buffer once, applies the blur passes,
// and afterwards draws the cached result.
public class BlurEffectActor extends Image {
   /**
    * Shared with every other user of GameState's effect shader, so uniform values set here stay on
    * that program.
    */
   private ShaderProgram effectShader;
   private FrameBuffer buffer;
   /**
    * The pair is used in turn: each pass draws into buffer and reads back from it, then the two
    * swap, so capture holds the last result and the next pass reads it while drawing into the
    * other one.
    */
   private FrameBuffer capture;
   /**
    * Shows the latest pass result as a region of one buffer; draw displays it and takeResult hands
    * it out. Until the first render it points at the sticker's own texture.
    */
   private Sprite tempTexture;
   /**
    * The sticker's texture, drawn into the buffer by the first render pass.
    */
   private Sprite snapshot;
   private StickerView source;
   private Viewport settings;
   private Vector2 position = new Vector2();
   private float originX;
   private float originY;
   private int bufferWidth;
   private int bufferHeight;
   /**
    * Choose which blur passes the first render runs; configureBlur sets them, and by default only
    * the horizontal pass runs.
    */
   private boolean horizontalPass = true;
   private boolean verticalPass = false;
   private final ShaderProgram blurShader;
   private int channel = 1;
   private float strength = 1.0F;
   private int blurSize = 5;
   private boolean enabled = true;
   /**
    * False means the next draw rebuilds the cache; resizeAndPosition and configureBlur clear it.
    */
   private boolean rendered = false;
   public float paramA = 0.0F;
   public float paramB = 0.0F;
   public float paramC = 1.0F;
   public float paramD = 0.0F;
   public float paramE = 0.0F;
   /**
    * -200 is the off value that ShaderImage.setEffectLevel stores; draw sends the ratio uniform
    * only when pixelSize is above -99.
    */
   public float pixelSize = -200.0F;
   public float posterLevel = -200.0F;
   public float invertLevel = -200.0F;
   public float grayscaleLevel = -200.0F;
   public int blendMode = 0;
   public boolean shaderEnabled = true;
   /**
    * Set by resizeAndPosition and at least 1 for positive sizes; the actor shows its buffer
    * enlarged by this factor.
    */
   private float scale = 1.0F;
   /**
    * Makes the buffer and the displayed size 1.2 times the sticker's size.
    */
   private float sizeFactor = 1.2F;

   /**
    * Both shaders come from GameState, so the starting uniforms written here between begin and end
    * also apply to other users; u_texture reads texture unit 0 and u_mask unit 1.
    */
   public BlurEffectActor(Sprite sourceTexture, Viewport settings) {
      super(sourceTexture);
      this.snapshot = new Sprite(sourceTexture.getTexture());
      this.settings = settings;
      this.tempTexture = new Sprite(sourceTexture.getTexture());
      this.effectShader = GameState.getInstance().effectShader;
      this.blurShader = GameState.getInstance().blurShader;
      this.blurShader.begin();
      this.blurShader.setUniformf("texelWidthOffset", 0.0F);
      this.blurShader.setUniformf("texelHeightOffset", 0.0F);
      this.blurShader.setUniformf("ak", this.strength);
      this.blurShader.setUniformi("blurSize", this.blurSize);
      this.blurShader.setUniformi("u_texture", 0);
      this.blurShader.setUniformi("u_mask", 1);
      this.blurShader.end();
   }

   /**
    * Must run after the effect shader is set on a begun batch, since setUniformf writes to the
    * bound program; draw calls it right after setShader.
    */
   private void applyEffectParams(float valueA, float valueB, float valueC, float valueD, float valueE) {
      this.applyMouseUniforms(valueA, valueB);
      this.applyColorUniforms(valueC, valueD, valueE);
   }

   private void applyMouseUniforms(float mouseX, float mouseY) {
      this.effectShader.setUniformf("dkmausac", mouseX);
      this.effectShader.setUniformf("aaa", mouseY);
   }

   private void applyColorUniforms(float colorA, float colorB, float colorC) {
      this.effectShader.setUniformf("ccc", colorA);
      this.effectShader.setUniformf("bbb", colorB);
      this.effectShader.setUniformf("ddd", colorC);
   }

   private void applyPosterUniforms(float posterLevel, float pixelSize, float invertLevel, float grayscaleLevel) {
      this.effectShader.setUniformf("dkposter", posterLevel);
      this.effectShader.setUniformf("dkpixel", pixelSize);
      this.effectShader.setUniformf("dkinvert", invertLevel);
      this.effectShader.setUniformf("dkgrayscale", grayscaleLevel);
   }

   /**
    * Draws with a white tint and only the colour's a component; r, g and b went to the batch when
    * the cache was rendered.
    */
   private void drawCachedResult(Batch batch) {
      batch.setColor(1.0F, 1.0F, 1.0F, this.getColor().a);
      batch.draw(this.tempTexture, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
   }

   /**
    * Ends the caller's batch so the offscreen passes can change GL state, and on every path leaves
    * it begun again with no shader and normal alpha blending, as scene2d expects.
    */
   @Override
   public void draw(Batch batch, float parentAlpha) {
      batch.end();
      if (this.enabled) {
         batch.begin();
         batch.setShader(null);
         if (!this.rendered) {
            // first frame: render the source with its effects into the offscreen buffer
            GameState.getInstance().batch.setBlendFunctionSeparate(GL20.GL_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
            GameState.getInstance().batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
            this.applyViewport(this.bufferWidth, this.bufferHeight);
            GameState.getInstance().batch.begin();
            if (this.shaderEnabled) {
               GameState.getInstance().batch.setShader(this.effectShader);
               this.applyEffectParams(this.paramA, this.paramB, this.paramC, this.paramD, this.paramE);
               this.applyPosterUniforms(this.posterLevel, this.pixelSize, this.invertLevel, this.grayscaleLevel);
               // Only an enabled pixel effect gets the height-to-width ratio, e.g. 0.5 for a
               // 400×200 texture.
               if (this.pixelSize > -99.0F) {
                  this.effectShader.setUniformf("tylecaotrenrong", this.tempTexture.getHeight() / this.tempTexture.getWidth());
               }
            }

            this.buffer.getBuffer().begin();
            // Clearing to transparent black keeps the area around the sticker empty and removes
            // anything left from an earlier render.
            Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Alpha is forced to 1 so the cache keeps full opacity; the actor's alpha is applied
            // at display time, so fading needs no re-render.
            GameState.getInstance().batch.setColor(new Color(this.getColor().r, this.getColor().g, this.getColor().b, 1.0F));
            // Centres the snapshot: a 200×100 texture in a 230×172 buffer lands at (15, 36). The
            // content's scale is divided by scale because the actor later draws the buffer
            // enlarged by scale.
            GameState.getInstance().batch.draw(this.snapshot, (this.bufferWidth - this.snapshot.getWidth()) / 2.0F, (this.bufferHeight - this.snapshot.getHeight()) / 2.0F, this.source.getContent().getShaderImage().getWidth() / 2.0F, this.source.getContent().getShaderImage().getHeight() / 2.0F, this.snapshot.getWidth(), this.snapshot.getHeight(), this.source.getContent().getScaleX() / this.scale, this.source.getContent().getScaleY() / this.scale, this.source.getContent().getRotation());
            // Flushing before the buffer ends sends the queued sprite into this buffer and not
            // into whatever is bound afterwards.
            GameState.getInstance().batch.flush();
            this.buffer.getBuffer().end();
            GameState.getInstance().batch.end();
            // GL textures have their origin at the bottom left, so the region starts at
            // bufferHeight with a negative height to show the render upright.
            this.tempTexture.setRegion(this.buffer.getRegion(), 0, this.bufferHeight, this.bufferWidth, -this.bufferHeight);
            this.tempTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.swapBuffers();
            if (this.horizontalPass) {
               GameState.getInstance().batch.setBlendFunctionSeparate(GL20.GL_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
               GameState.getInstance().batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
               GameState.getInstance().batch.begin();
               GameState.getInstance().batch.setShader(this.blurShader);
               // Samples one texel apart along x only, e.g. 1/230 ≈ 0.00435 for a 230-pixel-wide
               // buffer.
               this.blurShader.setUniformf("texelWidthOffset", 1.0F / this.bufferWidth);
               this.blurShader.setUniformf("texelHeightOffset", 0.0F / this.bufferHeight);
               this.blurShader.setUniformi("chch", this.channel);
               this.blurShader.setUniformi("tyle", 0);
               this.blurShader.setUniformf("ak", this.strength);
               this.blurShader.setUniformi("blurSize", this.blurSize);
               this.buffer.getBuffer().begin();
               Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
               // The reused buffer is cleared so the previous pass cannot show through.
               Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
               GameState.getInstance().batch.setColor(Color.WHITE);
               // When the vertical pass follows, this pass draws the texture upside down and flips
               // the region; when it is the last pass it draws upright and keeps the region
               // unflipped.
               if (this.verticalPass) {
                  GameState.getInstance().batch.draw(this.tempTexture.getTexture(), 0.0F, this.bufferHeight, this.bufferWidth, -this.bufferHeight);
               } else {
                  GameState.getInstance().batch.draw(this.tempTexture.getTexture(), 0.0F, 0.0F, this.bufferWidth, this.bufferHeight);
               }

               GameState.getInstance().batch.flush();
               this.buffer.getBuffer().end();
               GameState.getInstance().batch.end();
               if (this.verticalPass) {
                  this.tempTexture.setRegion(this.buffer.getRegion(), 0, this.bufferHeight, this.bufferWidth, -this.bufferHeight);
               } else {
                  this.tempTexture.setRegion(this.buffer.getRegion(), 0, 0, this.bufferWidth, this.bufferHeight);
               }

               this.tempTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
               this.swapBuffers();
            }

            // Steps one texel along y, e.g. 1/172 ≈ 0.0058, reading the horizontal result if that
            // pass ran and the unblurred render otherwise.
            if (this.verticalPass) {
               GameState.getInstance().batch.setBlendFunctionSeparate(GL20.GL_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
               GameState.getInstance().batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
               GameState.getInstance().batch.begin();
               GameState.getInstance().batch.setShader(this.blurShader);
               this.blurShader.setUniformf("texelWidthOffset", 0.0F / this.bufferWidth);
               this.blurShader.setUniformf("texelHeightOffset", 1.0F / this.bufferHeight);
               this.blurShader.setUniformi("chch", this.channel);
               this.blurShader.setUniformi("tyle", 0);
               this.blurShader.setUniformf("ak", this.strength);
               this.blurShader.setUniformi("blurSize", this.blurSize);
               this.buffer.getBuffer().begin();
               Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
               Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
               GameState.getInstance().batch.setColor(Color.WHITE);
               GameState.getInstance().batch.draw(this.tempTexture.getTexture(), 0.0F, 0.0F, this.bufferWidth, this.bufferHeight);
               GameState.getInstance().batch.flush();
               this.buffer.getBuffer().end();
               GameState.getInstance().batch.end();
               this.tempTexture.setRegion(this.buffer.getRegion(), 0, 0, this.bufferWidth, this.bufferHeight);
               this.tempTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
               this.swapBuffers();
            }

            // Later frames skip to the cached draw until resizeAndPosition or configureBlur clear
            // this flag.
            this.rendered = true;
         } else {
            batch.setShader(null);
            batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            // Modes 2, 3 and 4 use the same factors as ShaderImage.draw; any other value gets
            // normal alpha blending.
            if (this.blendMode == 2) {
               batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
            } else if (this.blendMode == 3) {
               batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_CONSTANT_COLOR);
            } else if (this.blendMode == 4) {
               batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            } else {
               batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            }

            this.drawCachedResult(batch);
         }

         batch.end();
      }

      // Restores default blending before handing the batch back begun.
      batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      batch.begin();
      batch.setShader(null);
   }

   /**
    * Example with viewportSize 1000: a 400×300 sticker gives adjustedMax 480, scale 1000/480 ≈
    * 2.083 and a 230×172 buffer; a 2000×1000 sticker gives 2400, scale 2.4 and a 1000×500 buffer.
    * Either way buffer size times scale comes to about 1.2 times the sticker.
    */
   public void resizeAndPosition(float x, float y, int originalWidth, int originalHeight, StickerView source, int viewportSize) {
      float adjustedMax = Math.max(originalWidth, originalHeight) * this.sizeFactor;
      if (adjustedMax < viewportSize) {
         this.scale = viewportSize / adjustedMax;
      } else {
         this.scale = adjustedMax / viewportSize;
      }

      this.position = GeometryUtils.lerpVector(new Vector2(x, y), new Vector2(originalWidth / 2 + x, originalHeight / 2 + y), this.sizeFactor);
      this.bufferWidth = (int)(originalWidth * this.sizeFactor / this.scale);
      this.bufferHeight = (int)(originalHeight * this.sizeFactor / this.scale);
      this.originX = x;
      this.originY = y;
      this.source = source;
      // Both sprites point at the sticker's own texture and take its full size; tempTexture keeps
      // it only until the first render sets a buffer region.
      this.tempTexture.setTexture(source.getContent().shaderImage.getRegion().getTexture());
      this.tempTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      this.tempTexture.setSize(source.getContent().shaderImage.getRegion().getTexture().getWidth(), source.getContent().shaderImage.getRegion().getTexture().getHeight());
      this.snapshot.setTexture(source.getContent().shaderImage.getRegion().getTexture());
      this.snapshot.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      this.snapshot.setSize(source.getContent().shaderImage.getRegion().getTexture().getWidth(), source.getContent().shaderImage.getRegion().getTexture().getHeight());
      this.setSize(this.bufferWidth, this.bufferHeight);
      this.setPosition(this.position.x, this.position.y);
      this.setOrigin(source.getOriginX(), source.getOriginY());
      // The sticker's effect settings are copied once, so later changes to the sticker reach this
      // actor only through another call.
      this.paramA = source.getContent().getShaderImage().paramA;
      this.paramB = source.getContent().getShaderImage().paramB;
      this.paramC = source.getContent().getShaderImage().paramC;
      this.paramD = source.getContent().getShaderImage().paramD;
      this.paramE = source.getContent().getShaderImage().paramE;
      this.pixelSize = source.getContent().getShaderImage().pixelLevel;
      this.posterLevel = source.getContent().getShaderImage().posterLevel;
      this.invertLevel = source.getContent().getShaderImage().invertLevel;
      this.grayscaleLevel = source.getContent().getShaderImage().grayscaleLevel;
      this.blendMode = source.getContent().getShaderImage().blendMode;
      this.shaderEnabled = source.getContent().getShaderImage().shaderEnabled;
      // The colour's r, g and b tint the render, and its alpha is used when the cache is
      // displayed.
      this.setColor(source.getContent().getShaderImage().getColor());
      this.setScale(this.scale);
      // A new pair is made at buffer size on each call, and rendered is cleared so the next draw
      // fills them.
      this.buffer = new FrameBuffer(this.bufferWidth, this.bufferHeight, true);
      this.capture = new FrameBuffer(this.bufferWidth, this.bufferHeight, true);
      this.rendered = false;
      this.enabled = true;
   }

   /**
    * Hands the cache to the caller: frees the offscreen buffers and the snapshot, detaches the
    * actor, and, unlike disposeBuffers, leaves tempTexture undisposed (capture is released
    * without its colour texture, which tempTexture shows).
    */
   public Sprite takeResult() {
      // Pointing snapshot at the buffer's colour texture makes the dispose below act on that
      // texture, not on the sticker's texture set in resizeAndPosition.
      this.snapshot.setTexture(this.buffer.getBuffer().getColorBufferTexture());
      this.buffer.dispose();
      if (this.snapshot.getTexture() != null) {
         this.snapshot.getTexture().dispose();
      }
      this.capture.release();

      this.remove();
      return this.tempTexture;
   }

   public void disposeBuffers() {
      this.snapshot.setTexture(this.buffer.getBuffer().getColorBufferTexture());
      this.buffer.dispose();
      this.capture.dispose();
      if (this.snapshot.getTexture() != null) {
         this.snapshot.getTexture().dispose();
      }

      // Before the first render, tempTexture still holds the sticker's texture, which this guard
      // leaves alone.
      if (this.rendered && this.tempTexture.getTexture() != null) {
         this.tempTexture.getTexture().dispose();
      }

      this.remove();
   }

   public void release() {
      this.disposeBuffers();
   }

   private void swapBuffers() {
      FrameBuffer drawn = this.buffer;
      this.buffer = this.capture;
      this.capture = drawn;
   }

   void applyViewport(int width, int height) {
      GameState.getInstance().setViewportSize(width, height);
   }

   /**
    * Clearing rendered makes the next draw re-render from the sticker with the new passes and
    * blurSize; with both flags false the cache holds only the effect render.
    */
   public void configureBlur(boolean verticalPass, boolean horizontalPass, int blurSize) {
      this.verticalPass = verticalPass;
      this.horizontalPass = horizontalPass;
      this.blurSize = blurSize;
      this.rendered = false;
   }
}
