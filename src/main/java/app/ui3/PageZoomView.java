/*
 * Shows one page texture in a scene2d group that the user can pan and pinch-zoom, and prepares
 * that page for off-screen capture. The inner ShadedActor is centred on the group's local origin,
 * so the group's position is the page centre in its parent. resetLayout fits the page to the
 * panel, while fitImage switches it to full texture size for capture. Gestures change scale and
 * position only while GameState's anime state is AB, B, E or FINAL, and clampScale and
 * clampPosition bound the result. touchDown must record startScale before a pinch can scale from
 * it.
 */
package app.ui3;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;

import app.core.ImageExporter;
import app.shader.ShadedActor;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public class PageZoomView extends Group {
   private ShapeRenderer shapeRenderer;
   private final ShadedActor pageImage;
   private final com.badlogic.gdx.graphics.g2d.Sprite pageRegion;
   private final Stage parentStage;
   /**
    * Texture width divided by the displayed page width, recomputed by every resetLayout. It is
    * static, so every instance and the gesture code read the last value. After fitImage, a group
    * scale of 1 / zoomLimit shows the full-size image at the fitted size.
    */
   public static float zoomLimit = 1.0F;
   /**
    * Holds the result of the last clampScale call, after clamping.
    */
   private float lastScale;
   /**
    * Group scale when the current touch began; pinch scales relative to it.
    */
   private float startScale;
   private final boolean unusedFlag;
   /**
    * Reused on every pinch event to hold the gesture centre in stage coordinates.
    */
   private final Vector2 pinchCenter = new Vector2(0.0F, 0.0F);
   private final Vector2 tempVector = new Vector2(0.0F, 0.0F);
   private final ArrayList<String> touchHistory;

   public PageZoomView(Stage stage) {
      this.unusedFlag = false;
      this.touchHistory = new ArrayList<>();
      this.parentStage = stage;
      // Turns off ShaderProgram's strict checks for the whole app, so setting a uniform that a
      // shader lacks does not throw.
      com.badlogic.gdx.graphics.glutils.ShaderProgram.pedantic = false;
      // The page sprite starts on GameState's shared frame buffer region; setRegion later changes
      // what it shows.
      this.pageRegion = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().frameBuffer);
      this.pageImage = new ShadedActor(this.pageRegion);
      this.pageImage.setBlendMode(5);
      this.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
         @Override
         public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
            // The page moves only in these four states; in any other state the event is just
            // passed on.
            if (GameState.getInstance().animeState.getState() == Anime.Ty.AB
                  || GameState.getInstance().animeState.getState() == Anime.Ty.B
                  || GameState.getInstance().animeState.getState() == Anime.Ty.E
                  || GameState.getInstance().animeState.getState() == Anime.Ty.FINAL) {
               // The listener gives deltas in the group's local units, so they are multiplied by
               // the scale to move the group in parent units. scaleX is used for both axes.
               PageZoomView.this.setPosition(
                  PageZoomView.this.getX() + PageZoomView.this.getScaleX() * deltaX,
                  PageZoomView.this.getY() + PageZoomView.this.getScaleX() * deltaY
               );
               PageZoomView.this.clampPosition();
            }

            super.pan(event, x, y, deltaX, deltaY);
         }

         @Override
         public void pinch(InputEvent event, Vector2 initialFirst, Vector2 initialSecond, Vector2 first, Vector2 second) {
            // The midpoint of the initial touches, in local coordinates, is the point that should
            // stay under the fingers.
            float centerX = (initialFirst.x + initialSecond.x) / 2.0F;
            float centerY = (initialFirst.y + initialSecond.y) / 2.0F;
            PageZoomView.this.pinchCenter.set(centerX, centerY);
            // Converted with the current transform, before the scale changes, so it records where
            // that point is on the stage.
            PageZoomView.this.localToStageCoordinates(PageZoomView.this.pinchCenter);
            if (GameState.getInstance().animeState.getState() == Anime.Ty.AB
                  || GameState.getInstance().animeState.getState() == Anime.Ty.B
                  || GameState.getInstance().animeState.getState() == Anime.Ty.E
                  || GameState.getInstance().animeState.getState() == Anime.Ty.FINAL) {
               PageZoomView.this.setScale(PageZoomView.this.clampScale(first.dst(second), initialFirst.dst(initialSecond)));
               // Solves position + centre * scale = pinchCenter, which keeps the midpoint fixed.
               // Example: centreX 100, pinchCenter.x 300 and scale 2 give x = -200 + 300 = 100,
               // and 100 + 100 * 2 = 300.
               PageZoomView.this.setPosition(
                  -centerX * PageZoomView.this.getScaleX() + PageZoomView.this.pinchCenter.x,
                  -centerY * PageZoomView.this.getScaleX() + PageZoomView.this.pinchCenter.y
               );
               PageZoomView.this.clampPosition();
            }

            super.pinch(event, initialFirst, initialSecond, first, second);
         }

         @Override
         public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Stops a running snap-back animation so it does not fight the new gesture, then
            // records the scale that a pinch will multiply.
            PageZoomView.this.clearActions();
            PageZoomView.this.startScale = PageZoomView.this.getScaleX();
            super.touchDown(event, x, y, pointer, button);
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (GameState.getInstance().animeState.getState() == Anime.Ty.AB
                  || GameState.getInstance().animeState.getState() == Anime.Ty.B
                  || GameState.getInstance().animeState.getState() == Anime.Ty.E
                  || GameState.getInstance().animeState.getState() == Anime.Ty.FINAL) {
               // Zoomed out too far: animate back to the fitted scale
               if (PageZoomView.this.getScaleX() <= 1.0F / PageZoomView.zoomLimit) {
                  // Equality also triggers this; the scale then stays the same, but the page still
                  // moves back to (0, scrollY). Both actions run together over dimAlpha / 2
                  // seconds.
                  PageZoomView.this.addAction(
                     com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(
                           1.0F / PageZoomView.zoomLimit,
                           1.0F / PageZoomView.zoomLimit,
                           ImageExporter.dimAlpha / 2.0F
                        ),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(0.0F, ImageExporter.scrollY, ImageExporter.dimAlpha / 2.0F)
                     )
                  );
               }
            }

            super.touchUp(event, x, y, pointer, button);
         }
      });
      stage.addActor(this);
      this.resetLayout();
   }

   /**
    * Keeps the page centre within half a scaled page of (0, scrollY) on each axis. Example: a page
    * 400 wide at scale 2 holds X in -400..400. The Y range is the same idea, shifted by scrollY.
    */
   private void clampPosition() {
      if (this.getX() < -this.pageImage.getWidth() * this.getScaleX() / 2.0F) {
         this.setX(-this.pageImage.getWidth() * this.getScaleX() / 2.0F);
      }

      if (this.getX() > this.pageImage.getWidth() * this.getScaleX() / 2.0F) {
         this.setX(this.pageImage.getWidth() * this.getScaleX() / 2.0F);
      }

      if (this.getY() < -this.pageImage.getHeight() * this.getScaleY() / 2.0F + ImageExporter.scrollY) {
         this.setY(-this.pageImage.getHeight() * this.getScaleY() / 2.0F + ImageExporter.scrollY);
      }

      if (this.getY() > this.pageImage.getHeight() * this.getScaleY() / 2.0F + ImageExporter.scrollY) {
         this.setY(this.pageImage.getHeight() * this.getScaleY() / 2.0F + ImageExporter.scrollY);
      }
   }

   // Limits the pinch scale: at most 15 (or 1 / zoomLimit), at least 1 / (2 * zoomLimit)
   private float clampScale(float distance, float initialDistance) {
      // Scale follows finger spread, starting from the scale at touchDown. Example: startScale 1
      // and a spread from 100 to 250 give 2.5; with zoomLimit 2 the bounds are 0.25 and 15, so 2.5
      // is kept.
      this.lastScale = this.startScale * distance / initialDistance;
      // The upper bound is 15 unless 1 / zoomLimit is at least 15. In both branches 1 / zoomLimit
      // lies within the bounds.
      if (1.0F / zoomLimit < 15.0F) {
         if (this.lastScale <= 15.0F && this.lastScale >= 1.0F / (zoomLimit * 2.0F)) {
            return this.lastScale;
         } else {
            if (this.lastScale > 15.0F) {
               this.lastScale = 15.0F;
               return this.lastScale;
            } else {
               this.lastScale = 1.0F / (zoomLimit * 2.0F);
               return this.lastScale;
            }
         }
      } else if (this.lastScale <= 1.0F / zoomLimit && this.lastScale >= 1.0F / (zoomLimit * 2.0F)) {
         return this.lastScale;
      } else if (this.lastScale > 1.0F / zoomLimit) {
         this.lastScale = 1.0F / zoomLimit;
         return this.lastScale;
      } else {
         this.lastScale = 1.0F / (zoomLimit * 2.0F);
         return this.lastScale;
      }
   }

   /**
    * Changes the shown region and refits, which also resets pan and zoom.
    */
   public void setRegion(TextureRegion region) {
      this.pageRegion.setRegion(region);
      this.resetLayout();
   }

   /**
    * Returns to the fitted view: the group sits at (0, scrollY) with scale 1. The page is sized to
    * fit a box panelOffsetX wide and 730 - frameCount - buttonWidth high, keeping the texture's
    * aspect ratio. Sizes use the whole texture, not the region's bounds.
    */
   public void resetLayout() {
      this.setPosition(0.0F, ImageExporter.scrollY);
      this.setOrigin(0.0F, 0.0F);
      this.setScale(1.0F);
      this.pageImage.setScale(1.0F);
      // If the box is wider than the texture, the page fits the box's height, otherwise its width.
      // Example: a 480 by 600 box (ratio 0.8) and a 1000 by 500 texture (ratio 2) take the else
      // branch, giving 480 by 240, and zoomLimit becomes 1000 / 480.
      if (ImageExporter.panelOffsetX / (730.0F - ImageExporter.frameCount - ImageExporter.buttonWidth)
         > (float)this.pageRegion.getTexture().getWidth() / this.pageRegion.getTexture().getHeight()) {
         this.pageImage
            .setSize(
               (730.0F - ImageExporter.frameCount - ImageExporter.buttonWidth)
                  * this.pageRegion.getTexture().getWidth()
                  / this.pageRegion.getTexture().getHeight(),
               730.0F - ImageExporter.frameCount - ImageExporter.buttonWidth
            );
      } else {
         this.pageImage
            .setSize(
               ImageExporter.panelOffsetX,
               (float)(
                  ImageExporter.panelOffsetX
                     * this.pageRegion.getTexture().getHeight()
                     / this.pageRegion.getTexture().getWidth()
               )
            );
      }

      // Centring the image on the group's origin makes the group's position the page centre, which
      // clampPosition and the pinch maths rely on.
      this.pageImage.setPosition(-this.pageImage.getWidth() / 2.0F, -this.pageImage.getHeight() / 2.0F);
      this.pageImage.setOrigin(this.pageImage.getWidth() / 2.0F, this.pageImage.getHeight() / 2.0F);
      zoomLimit = (float)this.pageRegion.getTexture().getWidth() / this.pageImage.getWidth();
      this.addActor(this.pageImage);
   }

   public ShadedActor getImage() {
      return this.pageImage;
   }

   /**
    * Sets the image to full texture size at scale 1, then places the group. Centred shows the page
    * at the fitted size around (0, scrollY). Flipped puts it at (0, 0) with a negative Y scale,
    * mirroring it vertically. Otherwise the page sits at (0, 0) scaled by scale. Only the last two
    * modes use scale.
    */
   public void fitImage(boolean centered, boolean flipped, float scale) {
      this.pageImage.setSize(this.pageRegion.getTexture().getWidth(), this.pageRegion.getTexture().getHeight());
      this.pageImage.setPosition(-this.pageImage.getWidth() / 2.0F, -this.pageImage.getHeight() / 2.0F);
      this.pageImage.setScale(1.0F);
      if (centered) {
         this.setPosition(0.0F, ImageExporter.scrollY);
         this.setScale(1.0F / zoomLimit);
      } else if (flipped) {
         this.setPosition(0.0F, 0.0F);
         this.setOrigin(0.0F, 0.0F);
         this.setScale(scale, -scale);
      } else {
         this.setPosition(0.0F, 0.0F);
         this.setScale(scale);
      }
   }

   @Override
   public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
   }
}
