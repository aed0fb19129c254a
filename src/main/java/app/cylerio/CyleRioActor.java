/*
 * Turns a sticker into a brush-editable actor. configure sizes offscreen buffers and a pixmap mask
 * from the sticker's area and copies its effect settings. On the first active draw, the sticker is
 * rendered with the filter shader into frameBuffer, and maskFbo is repointed at that result. On
 * later draws, the composite shader writes into maskBuffer, which outputFbo exposes, and the actor
 * is drawn. Touch input flows through beginStroke, extendStroke and endStroke into the nested
 * BrushCanvas, whose texture is bound on the unit the constructor assigns to u_mask; configure
 * must run before drawing or stroking.
 */
package app.cylerio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import app.core.ImageExporter;
import app.buffer.FrameBuffer;
import app.sticker.StickerCanvas;
import app.sticker.StickerEditor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import game.core.GameState;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Extends Image so the stage calls draw; the two shaders come from GameState, and configure
 * supplies all size and buffer state.
 */
public class CyleRioActor extends com.badlogic.gdx.scenes.scene2d.ui.Image {
   private final Viewport renderer;
   private final ShaderProgram shader;
   private final ShaderProgram maskShader;
   public Vector2 touchPos = new Vector2(0.0F, 0.0F);
   public Vector2 lastTouchPos = new Vector2(0.0F, 0.0F);
   Vector3 tint = new Vector3(1.0F, 1.0F, 1.0F);
   private CyleRioActor.BrushCanvas canvas;
   private int layers = 1;
   private float outlineWidth = 2.0F;
   private int frameCount = 0;
   private boolean active = true;
   /**
    * False until the first active draw has rendered the sticker into frameBuffer; configure resets
    * it so a newly configured sticker is rendered again.
    */
   private boolean rendered = false;
   private boolean maskEnabled = true;
   public float mouseScale = 0.0F;
   public float aimScale = 0.0F;
   public float cccValue = 0.0F;
   public float bbbValue = 0.0F;
   public float dddValue = 0.0F;
   /**
    * These effect values start at -200, below the -99 threshold checked in draw, until configure
    * copies the sticker's own levels.
    */
   public float posterLevel = -200.0F;
   public float pixelSize = -200.0F;
   public float invertAmount = -200.0F;
   public float grayscaleAmount = -200.0F;
   public int shaderIndex = 0;
   public boolean useEffects = true;
   private int width;
   private int height;
   /**
    * Ratio from area units to offscreen pixels; the actor is scaled by its inverse so it covers
    * the area's original size on stage.
    */
   private float scale = 1.0F;
   private StickerView source;
   /**
    * Area size passed to configure multiplied by scale, used to centre the sticker inside the
    * first-pass buffer.
    */
   private int scaledX;
   private int scaledY;
   private float anchorX;
   private float anchorY;
   public Rectangle bounds;
   private Color tintColor;
   private FrameBuffer maskBuffer;
   private FrameBuffer frameBuffer;
   private com.badlogic.gdx.graphics.g2d.Sprite canvasFbo;
   private com.badlogic.gdx.graphics.g2d.Sprite maskFbo;
   private com.badlogic.gdx.graphics.g2d.Sprite outputFbo;
   private StickerCanvas ownerRegion;

   public CyleRioActor(com.badlogic.gdx.graphics.g2d.Sprite region, Viewport renderer) {
      super(region);
      this.tintColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
      this.renderer = renderer;
      this.canvasFbo = new com.badlogic.gdx.graphics.g2d.Sprite(region.getTexture());
      this.maskFbo = new com.badlogic.gdx.graphics.g2d.Sprite(region.getTexture());
      this.outputFbo = new com.badlogic.gdx.graphics.g2d.Sprite(region.getTexture());
      this.ownerRegion = this.ownerRegion;
      this.shader = GameState.getInstance().compositeShader;
      this.maskShader = GameState.getInstance().filterShader;
      // The composite shader is bound once here to point u_texture at unit 0 and u_mask at unit 1;
      // configure passes 1 as the unit BrushCanvas binds its texture to.
      this.shader.bind();
      this.shader.setUniformi("u_texture", 0);
      this.shader.setUniformi("u_mask", 1);
   }

   /**
    * Sends five sticker values to the filter shader; draw calls it only after setting that shader
    * on a begun batch, so the uniforms reach the bound program.
    */
   private void applyShaderParams(float mouse, float aim, float ccc, float bbb, float ddd) {
      this.setAimParams(mouse, aim);
      this.setTintParams(ccc, bbb, ddd);
   }

   private void setAimParams(float mouse, float aim) {
      this.maskShader.setUniformf("dkmausac", mouse);
      this.maskShader.setUniformf("aaa", aim);
   }

   private void setTintParams(float ccc, float bbb, float ddd) {
      this.maskShader.setUniformf("ccc", ccc);
      this.maskShader.setUniformf("bbb", bbb);
      this.maskShader.setUniformf("ddd", ddd);
   }

   /**
    * All four are sent on every first pass, including the -200 defaults when configure has not
    * replaced them.
    */
   private void setFilterParams(float poster, float pixel, float invert, float grayscale) {
      this.maskShader.setUniformf("dkposter", poster);
      this.maskShader.setUniformf("dkpixel", pixel);
      this.maskShader.setUniformf("dkinvert", invert);
      this.maskShader.setUniformf("dkgrayscale", grayscale);
   }

   /**
    * Draws maskFbo on the stage batch passed to draw, using the actor's position, origin, size,
    * scale and rotation, so the stage transform applies.
    */
   private void drawRegion(Batch batch) {
      // Only field a is copied from the actor colour; the other fields of tintColor stay at their
      // initial 1.0.
      this.tintColor.a = this.getColor().a;
      batch.setColor(this.tintColor);
      batch.draw(this.maskFbo, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
   }

   /**
    * The stage batch is ended first because the passes below draw into framebuffers with the
    * GameState batch. It is begun again at the end in every case, so scene2d finds it open, and
    * nothing is drawn while active is false.
    */
   @Override
   public void draw(Batch batch, float parentAlpha) {
      batch.end();
      if (this.active) {
         batch.begin();
         batch.setShader(null);
         // The first active draw puts nothing on the stage; the sticker only appears from the next
         // draw onward, through the else branch.
         if (!this.rendered) {
            // First pass: render the source sticker with its effects into the offscreen buffer.
            GameState.getInstance().batch.setBlendFunctionSeparate(GL20.GL_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
            GameState.getInstance().batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
            this.setViewport(this.width, this.height);
            GameState.getInstance().batch.begin();
            if (this.useEffects) {
               GameState.getInstance().batch.setShader(this.maskShader);
               this.applyShaderParams(this.mouseScale, this.aimScale, this.cccValue, this.bbbValue, this.dddValue);
               this.setFilterParams(this.posterLevel, this.pixelSize, this.invertAmount, this.grayscaleAmount);
               // The -200 defaults fall below this threshold, so this uniform is only sent once a
               // real pixelSize has been loaded from the sticker settings.
               if (this.pixelSize > -99.0F) {
                  this.maskShader.setUniformf("tylecaotrenrong", this.maskFbo.getHeight() / this.maskFbo.getWidth());
               }
            }

            // Clearing to transparent black gives the pass an empty buffer, so only the sticker's
            // own pixels carry alpha.
            this.frameBuffer.getBuffer().begin();
            Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Alpha is forced to 1 here; the actor's alpha is applied later, when drawRegion draws
            // to the stage.
            GameState.getInstance().batch.setColor(new Color(this.getColor().r, this.getColor().g, this.getColor().b, 1.0F));
            // X centres the texture in the scaledX by scaledY area and shifts it by the bounds'
            // offset from the anchor, in buffer pixels. Example: scaledX 600, sprite width 200,
            // bounds x 50, anchorX 30 and scale 0.5 give (600 - 200) / 2 - 20 * 0.5 = 190. Scale
            // is the content's scale relative to this actor's, and rotation copies the content's.
            GameState.getInstance().batch.draw(this.maskFbo, (this.scaledX - this.maskFbo.getWidth()) / 2.0F - (this.bounds.getX() - this.anchorX) * this.scale, (this.scaledY - this.maskFbo.getHeight()) / 2.0F - (this.bounds.getY() - this.anchorY) * this.scale, this.maskFbo.getTexture().getWidth() / 2, this.maskFbo.getTexture().getHeight() / 2, this.maskFbo.getTexture().getWidth(), this.maskFbo.getTexture().getHeight(), this.source.getContent().getScaleX() / this.getScaleX(), this.source.getContent().getScaleY() / this.getScaleY(), this.source.getContent().getRotation());
            // Flushing before end makes the queued draw land in the framebuffer rather than on
            // screen.
            GameState.getInstance().batch.flush();
            this.frameBuffer.getBuffer().end();
            GameState.getInstance().batch.end();
            // Take the rendered result, flipped vertically.
            this.maskFbo.setRegion(this.frameBuffer.getRegion(), 0, this.height, this.width, -this.height);
            this.maskFbo.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.rendered = true;
         } else {
            // While maskEnabled holds, this pass reruns on every draw after the first, redrawing
            // maskFbo's texture through the composite shader into maskBuffer so brush edits keep
            // reaching the output.
            if (this.maskEnabled) {
               // Composite the rendered sticker through the brush mask.
               this.setViewport(this.width, this.height);
               GameState.getInstance().batch.setBlendFunctionSeparate(GL20.GL_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
               GameState.getInstance().batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
               GameState.getInstance().batch.begin();
               GameState.getInstance().batch.setShader(this.shader);
               this.maskBuffer.getBuffer().begin();
               Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
               Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
               GameState.getInstance().batch.setColor(Color.WHITE);
               GameState.getInstance().batch.draw(this.maskFbo.getTexture(), 0.0F, 0.0F, (float)this.width, (float)this.height);
               GameState.getInstance().batch.flush();
               this.maskBuffer.getBuffer().end();
               GameState.getInstance().batch.end();
               GameState.getInstance().batch.setShader(null);
               // outputFbo now shows maskBuffer's colour texture at full width by height,
               // unflipped, unlike the first pass; finishCapture returns this sprite.
               this.outputFbo.setRegion(this.maskBuffer.getRegion(), 0, 0, this.width, this.height);
               this.outputFbo.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
               this.rendered = true;
            }

            // Strokes made since the last draw are uploaded here, after this frame's composite
            // pass has already run.
            this.updateCanvas(this.active);
            batch.setShader(this.shader);
            this.drawRegion(batch);
         }

         // Restores standard alpha blending on the stage batch before ending it.
         batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
         batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
         batch.end();
      }

      batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      batch.begin();
      batch.setShader(null);
   }

   /**
    * Sizes everything for one sticker and must run before draw or any stroke, because the buffers,
    * canvas and bounds are created here. Example: StickerEditor.scale 2 gives scale 0.5. An area
    * 1600 wide then becomes 800 pixels, at least half of a 1080 screen width (540), so scale
    * becomes 0.5 * 540 / 800 = 0.3375 and width is recomputed as 540.
    */
   public void configure(float originX, float originY, int areaWidth, int areaHeight, StickerView sticker, Rectangle area) {
      this.bounds = area;
      this.source = sticker;
      this.scale = 1.0F / StickerEditor.scale;
      this.width = (int)((float)area.getWidth() * this.scale);
      this.height = (int)((float)area.getHeight() * this.scale);
      // Keep the working size between a quarter and half of the screen width.
      if ((float)Math.max(this.width, this.height) >= (float)ImageExporter.screenWidth / 2.0F) {
         this.scale *= ((float)ImageExporter.screenWidth / 2.0F) / (float)Math.max(this.width, this.height);
      } else if ((float)Math.max(this.width, this.height) <= (float)ImageExporter.screenWidth / 4.0F) {
         this.scale *= ((float)ImageExporter.screenWidth / 4.0F) / (float)Math.max(this.width, this.height);
      }

      this.anchorX = originX;
      this.anchorY = originY;
      this.scaledX = (int)((float)areaWidth * this.scale);
      this.scaledY = (int)((float)areaHeight * this.scale);
      // Width and height are recomputed because scale may have been clamped above; the buffers,
      // the canvas and the actor size all use these values.
      this.width = (int)((float)area.getWidth() * this.scale);
      this.height = (int)((float)area.getHeight() * this.scale);
      this.canvas = new BrushCanvas(new Pixmap(this.width, this.height, Pixmap.Format.RGBA8888), 1);
      // With blending off, brush circles overwrite pixels, alpha included, instead of mixing with
      // the black fill.
      this.canvas.getPixmap().setBlending(Pixmap.Blending.None);
      // outputFbo and maskFbo both start on the sticker's shader-image texture at its full size;
      // draw later moves them onto the framebuffers' textures.
      this.outputFbo.setTexture(sticker.getContent().shaderImage.getRegion().getTexture());
      this.outputFbo.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      this.outputFbo.setSize(sticker.getContent().shaderImage.getRegion().getTexture().getWidth(), sticker.getContent().shaderImage.getRegion().getTexture().getHeight());
      this.maskFbo.setTexture(sticker.getContent().shaderImage.getRegion().getTexture());
      this.maskFbo.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      this.maskFbo.setSize(sticker.getContent().shaderImage.getRegion().getTexture().getWidth(), sticker.getContent().shaderImage.getRegion().getTexture().getHeight());
      this.canvasFbo.setTexture(this.canvas.getTexture());
      this.canvasFbo.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      this.canvasFbo.setSize(this.canvas.getTexture().getWidth(), this.canvas.getTexture().getHeight());
      this.setSize((float)this.width, (float)this.height);
      this.setPosition(area.getX(), area.getY());
      this.setOrigin(sticker.getOriginX(), sticker.getOriginY());
      // The inverse scale makes the width by height actor cover the area's original size on stage.
      this.setScale(1.0F / this.scale);
      // Effect settings are copied from the sticker's shader image, replacing the -200 defaults.
      this.mouseScale = sticker.getContent().getShaderImage().paramA;
      this.aimScale = sticker.getContent().getShaderImage().paramB;
      this.cccValue = sticker.getContent().getShaderImage().paramC;
      this.bbbValue = sticker.getContent().getShaderImage().paramD;
      this.dddValue = sticker.getContent().getShaderImage().paramE;
      this.posterLevel = sticker.getContent().getShaderImage().posterLevel;
      this.pixelSize = sticker.getContent().getShaderImage().pixelLevel;
      this.invertAmount = sticker.getContent().getShaderImage().invertLevel;
      this.grayscaleAmount = sticker.getContent().getShaderImage().grayscaleLevel;
      this.shaderIndex = sticker.getContent().getShaderImage().blendMode;
      this.useEffects = sticker.getContent().getShaderImage().shaderEnabled;
      this.setColor(sticker.getContent().getShaderImage().getColor());
      this.frameBuffer = new FrameBuffer(this.width, this.height, false);
      this.maskBuffer = new FrameBuffer(this.width, this.height, true);
      // Resetting rendered forces the next draw to redo the first pass for this sticker.
      this.rendered = false;
      this.active = true;
   }

   /**
    * Ends editing, removes the actor and hands back outputFbo, which shows the last composite once
    * draw has run past its first pass. maskBuffer goes through its release method rather than
    * dispose, and outputFbo's texture is left to the caller.
    */
   public com.badlogic.gdx.graphics.g2d.Sprite finishCapture() {
      this.maskFbo.setRegion(this.frameBuffer.getRegion(), 0, 0, this.width, this.height);
      this.frameBuffer.dispose();
      this.maskBuffer.release();
      this.canvas.dispose();
      this.remove();
      return this.outputFbo;
   }

   /**
    * Ends editing without returning a result: both buffers and the canvas are disposed, along with
    * outputFbo's texture when one is set, and the actor is removed from the stage.
    */
   public void release() {
      this.maskFbo.setRegion(this.frameBuffer.getRegion(), 0, 0, this.width, this.height);
      this.frameBuffer.dispose();
      this.maskBuffer.dispose();
      this.canvas.dispose();
      if (this.outputFbo.getTexture() != null) {
         this.outputFbo.getTexture().dispose();
      }

      this.remove();
   }

   public void dispose2() {
      this.release();
   }

   /**
    * Starts a stroke at (x, y), stamping one circle only when stamp is true, and records the point
    * so extendStroke can draw from it; nothing happens while active is false.
    */
   public void beginStroke(float x, float y, boolean stamp) {
      if (this.active) {
         this.touchPos.set(x, y);
         if (stamp) {
            this.drawPoint(this.touchPos);
         }

         this.lastTouchPos.set(this.touchPos.x, this.touchPos.y);
      }
   }

   /**
    * Draws from the previous point to (x, y) and makes (x, y) the new previous point, so
    * successive calls join into one continuous line.
    */
   public void extendStroke(float x, float y) {
      if (this.active) {
         this.touchPos.set(x, y);
         this.drawLine(this.lastTouchPos, this.touchPos);
         this.lastTouchPos.set(this.touchPos.x, this.touchPos.y);
      }
   }

   /**
    * Both points are zeroed afterwards, so an extendStroke without a new beginStroke would draw
    * from (0, 0).
    */
   public void endStroke(float x, float y, boolean stamp) {
      if (this.active) {
         this.touchPos.set(x, y);
         if (stamp) {
            this.drawPoint(this.touchPos);
         }

         this.lastTouchPos.set(0.0F, 0.0F);
         this.touchPos.set(0.0F, 0.0F);
      }
   }

   void setViewport(int viewportWidth, int viewportHeight) {
      GameState.getInstance().setViewportSize(viewportWidth, viewportHeight);
   }

   public void setCanvasColor(float red, float green, float blue, float alpha) {
      this.canvas.setClearColor(red, green, blue, alpha);
   }

   public void setBrushSize(int size) {
      this.canvas.setBrushSize(size);
   }

   /**
    * setRegion with a texture resets the region to the whole texture, so the flip that follows
    * leaves canvasFbo flipped once per call rather than toggling.
    */
   public void updateCanvas(boolean update) {
      if (update) {
         this.canvas.uploadIfDirty();
         this.canvasFbo.setRegion(this.canvas.getTexture());
         this.canvasFbo.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
         this.canvasFbo.flip(false, true);
      }

   }

   public void drawLine(Vector2 from, Vector2 to) {
      this.canvas.strokeLine(from, to);
   }

   public void drawPoint(Vector2 point) {
      this.canvas.stampPoint(point);
   }

   /**
    * Holds a pixmap mask and a texture copy of it; strokes fill circles in the pixmap and set
    * dirty, and uploadIfDirty copies the pixmap into the texture only when something has changed.
    */
   public static class BrushCanvas implements Disposable {
      private int width;
      private int height;
      private int brushSize;
      private Color fillColor;
      private Color clearColor;
      private Pixmap pixmap;
      private Texture texture;
      private boolean dirty;

      /**
       * The texture is created from the pixmap before clearPixmap runs, and clearPixmap sets
       * dirty, so the first upload copies the cleared state. The texture is bound on textureUnit,
       * and the active unit is then reset to 0 so later binds go to unit 0.
       */
      public BrushCanvas(Pixmap pixmap, int textureUnit) {
         this.brushSize = 50;
         this.fillColor = new Color(0.0F, 0.0F, 0.0F, 1.0F);
         this.clearColor = new Color(0.0F, 0.0F, 0.0F, 0.0F);
         this.width = pixmap.getWidth();
         this.height = pixmap.getHeight();
         this.pixmap = pixmap;
         this.texture = new Texture(pixmap, Pixmap.Format.RGBA8888, false);
         this.dirty = false;
         this.clearPixmap();
         this.texture.bind(textureUnit);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
      }

      /**
       * Radius is brushSize itself, so a size of 50 paints circles 100 pixels across; coordinates
       * are truncated to ints.
       */
      private void stampBrush(Vector2 position, int radius) {
         this.pixmap.fillCircle((int)position.x, (int)position.y, radius);
      }

      /**
       * Stamps are spaced brushSize / 8 pixels apart, expressed as a fraction of the segment's
       * length. Example: brushSize 50 and a 100-pixel segment give step 0.0625, so 16 stamps fall
       * at 0 through 0.9375, plus one at the end. A zero-length segment gives an infinite step, so
       * there is one stamp at the start and one at the end.
       */
      public void strokeLine(Vector2 from, Vector2 to) {
         float distance = to.dst(from);
         float step = (float)this.brushSize / (8.0F * distance);

         // Stamp along the segment, spaced relative to the brush size.
         for(float progress = 0.0F; progress < 1.0F; progress += step) {
            // cpy keeps from unchanged, since lerp modifies the vector it is called on.
            Vector2 point = from.cpy().lerp(to, progress);
            this.stampBrush(point, this.brushSize);
         }

         this.stampBrush(to, this.brushSize);
         this.dirty = true;
      }

      public void stampPoint(Vector2 point) {
         this.stampBrush(point, this.brushSize);
         this.dirty = true;
      }

      @Override
      public void dispose() {
         this.disposePixmap();
         this.disposeTexture();
      }

      /**
       * Fills the whole pixmap with opaque black, then leaves clearColor as the pen so later brush
       * circles paint that colour, replacing the black outright.
       */
      public void clearPixmap() {
         this.pixmap.setColor(this.fillColor);
         this.pixmap.fill();
         this.pixmap.setColor(this.clearColor);
         this.dirty = true;
      }

      /**
       * A NullPointerException here is printed rather than thrown, so dispose still goes on to
       * disposeTexture.
       */
      public void disposePixmap() {
         try {
            this.pixmap.dispose();
         } catch (NullPointerException e) {
            e.printStackTrace();
         }

      }

      public void disposeTexture() {
         try {
            this.texture.dispose();
         } catch (NullPointerException e) {
            e.printStackTrace();
         }

      }

      public Pixmap getPixmap() {
         return this.pixmap;
      }

      public Texture getTexture() {
         return this.texture;
      }

      /**
       * Only alpha is copied into clearColor and reapplied as the pen, so the colour stays black
       * and the argument only changes how opaque later strokes are.
       */
      public void setClearColor(float red, float green, float blue, float alpha) {
         this.clearColor.a = alpha;
         this.pixmap.setColor(this.clearColor);
      }

      public void setBrushSize(int size) {
         this.brushSize = size;
      }

      /**
       * Copies the whole pixmap into the texture at (0, 0) only when a stroke or clear has marked
       * it dirty, then clears the flag.
       */
      public void uploadIfDirty() {
         if (this.dirty) {
            this.texture.draw(this.pixmap, 0, 0);
            this.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            this.dirty = false;
         }

      }
   }
}
