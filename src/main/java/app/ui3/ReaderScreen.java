/*
 * A stage that shows the page view with a toolbar and bottom bar, keeps a bounded rotating list of
 * page file names, and captures the page off-screen for the platform layer. loadPage sizes a new
 * frame buffer to the page and clears needsRender. The next renderPage draws the stage into that
 * buffer once and passes the page's offset and size to PlatformCallbacks. It then restores the
 * viewport, the fitted layout and the menu or dialog. The bottom bar's arrows walk the name list
 * and load the named file as the background, and the export dialog's buttons call back into
 * loadPage through GameState's sound player.
 */
package app.ui3;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

import app.buffer.FrameBuffer;
import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import app.export.ExportDialog;
import app.screen3.GameScreen;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public class ReaderScreen extends Stage {
   /**
    * Created by each loadPage and disposed by the renderPage that uses it; null before the first
    * loadPage.
    */
   private FrameBuffer frameBuffer;
   private final PageZoomView pageView;
   private final com.badlogic.gdx.utils.viewport.FitViewport viewport;
   private boolean addPage;
   private int pageWidth;
   private int pageHeight;
   /**
    * Factor from the image's texture size to the capture size, set by loadPage.
    */
   private float pageScale;
   private final PlatformCallbacks renderer;
   private String currentPageName;
   private final Vector2 tempPosition;
   /**
    * False means a capture is pending. renderPage sets it back to true before drawing, so each
    * loadPage yields one capture.
    */
   private boolean needsRender;
   private boolean flipVertical;
   private boolean showNavigation;
   private boolean closeOnFinish;
   /**
    * Whether the page view had a parent when loadPage detached it, so renderPage can detach it
    * again afterwards.
    */
   private boolean pageWasAttached;
   private ExportDialog choiceDialog;
   private final BottomBarPanel pageChanger;
   private final ToolbarPanel menuFade;
   /**
    * Position of currentPageName within pageNames.
    */
   private int pageIndex;
   /**
    * Both the initial capacity and the maximum number of names are UiDefaults.spacing.
    */
   private final ArrayList<String> pageNames;
   private final boolean preload;

   public ReaderScreen(final PlatformCallbacks renderer, GameScreen screen) {
      this.preload = false;
      this.tempPosition = new Vector2();
      this.needsRender = true;
      this.addPage = false;
      this.flipVertical = false;
      this.showNavigation = true;
      this.closeOnFinish = false;
      this.pageWasAttached = false;
      this.pageIndex = 0;
      this.pageNames = new ArrayList<>(UiDefaults.spacing);
      this.pageWidth = 0;
      this.pageHeight = 0;
      this.pageScale = 1.0F;
      this.renderer = renderer;
      // The world is panelOffsetX by 800. loadPage changes it to the capture size for one frame,
      // and renderPage restores it.
      this.viewport = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800.0F);
      this.setViewport(this.viewport);
      this.viewport.apply();
      // PageZoomView adds itself to this stage, and it must exist before setZoomEnabled, which
      // reaches into it.
      this.pageView = new PageZoomView(this);
      // The page view starts fully transparent.
      this.pageView.setColor(1.0F, 1.0F, 1.0F, 0.0F);
      this.setZoomEnabled(false);
      this.menuFade = new ToolbarPanel(this) {
         @Override
         public void onAction() {
            ReaderScreen.this.setMenuVisible(false);
         }
      };
      this.pageChanger = new BottomBarPanel(this) {
         @Override
         public void onNut() {
            GameState.getInstance().animeState.showLoadingDialog();
         }

         @Override
         public void onGo() {
            // If there is a next name, its file is loaded as the background; the counter is
            // updated either way. Example: pageIndex 0 with spacing 5 shows 1/5.
            if (ReaderScreen.this.nextPage()) {
               ReaderScreen.this.setPageTexture(
                  new Texture(
                     new com.badlogic.gdx.files.FileHandle(
                        GameState.getInstance().controller.getAppVersion() + "/.IMGSelfComic_Ninja/." + ReaderScreen.this.currentPageName
                     )
                  )
               );
            }

            GameState.getInstance().controller.txt(ReaderScreen.this.pageIndex + 1 + "/" + UiDefaults.spacing);
         }

         @Override
         public void onSave() {
            ReaderScreen.this.setMenuVisible(false);
            GameState.getInstance().animeState.setState(Anime.Ty.BANDAU_SAVEDIALOG);
            // The dialog fades from alpha 0 to 0.8 over 0.4 seconds and is then placed at x =
            // -width / 2, y = 200.
            ReaderScreen.this.choiceDialog
               .show(
                  ReaderScreen.this,
                  com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.0F), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.8F, 0.4F, com.badlogic.gdx.math.Interpolation.fade))
               );
            ReaderScreen.this.choiceDialog.setPosition(-ReaderScreen.this.choiceDialog.getWidth() / 2.0F, 200.0F);
         }

         @Override
         public void onBack() {
            // Same as the forward arrow, moving back; at the first name only the counter is
            // rewritten.
            if (ReaderScreen.this.previousPage()) {
               ReaderScreen.this.setPageTexture(
                  new Texture(
                     new com.badlogic.gdx.files.FileHandle(
                        GameState.getInstance().controller.getAppVersion() + "/.IMGSelfComic_Ninja/." + ReaderScreen.this.currentPageName
                     )
                  )
               );
            }

            GameState.getInstance().controller.txt(ReaderScreen.this.pageIndex + 1 + "/" + UiDefaults.spacing);
         }
      };
      this.createChoiceDialog();
   }

   /**
    * The panels' open flags are passed as the opposite of visible; the bottom bar gets 500 in both
    * cases.
    */
   private void setMenuVisible(boolean visible) {
      if (visible) {
         this.pageChanger.setOpen(500.0F, false);
         this.menuFade.setOpen(false);
      } else {
         this.pageChanger.setOpen(500.0F, true);
         this.menuFade.setOpen(true);
      }
   }

   private void createChoiceDialog() {
      this.choiceDialog = new ExportDialog(
         Strings.saveAndShareLabel,
         GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)
      ) {
         @Override
         protected void result(Object button) {
            // show sets isReady and the fallback branch clears it, so after a fallback result
            // further results are ignored until the dialog is shown again.
            if (this.isReady()) {
               // "a" and "b" start an export; any other result returns to the menu
               if (button == "a") {
                  // cancel keeps the dialog open after this result. isReady stays true, so the
                  // next capture's renderPage puts the dialog back on top.
                  this.cancel();
                  // Format index 0 clears savePng and any other index sets it. Both branches then
                  // ask for the same openPage call, with reusePage, flip, navigation and
                  // closeWhenDone all true, which leads renderPage to call layoutPreview.
                  if (this.getFormatBox().getSelectedIndex() == 0) {
                     ImageExporter.savePng = false;
                     GameState.getInstance().settings.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           GameState.getInstance().soundPlayer.openPage(true, true, true, true);
                        }
                     });
                  } else {
                     ImageExporter.savePng = true;
                     GameState.getInstance().settings.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           GameState.getInstance().soundPlayer.openPage(true, true, true, true);
                        }
                     });
                  }
               } else if (button == "b") {
                  // Same as "a" except that flip is false, so layoutPreview receives false for
                  // flipVertical.
                  this.cancel();
                  if (this.getFormatBox().getSelectedIndex() == 0) {
                     ImageExporter.savePng = false;
                     GameState.getInstance().settings.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           GameState.getInstance().soundPlayer.openPage(true, false, true, true);
                        }
                     });
                  } else {
                     ImageExporter.savePng = true;
                     GameState.getInstance().settings.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           GameState.getInstance().soundPlayer.openPage(true, false, true, true);
                        }
                     });
                  }
               } else {
                  // Any other button ends the session: the grid is shown, and if confirmAction
                  // returns true the home panel's reader gets its page view added back. The menus
                  // and the BANDAU_MENU state are then restored.
                  this.setReady(false);
                  GameState.getInstance().controller.setGridVisible(true);
                  if (GameState.getInstance().controller.confirmAction(false)) {
                     GameState.getInstance().levelData.getHomePanel().reader.addActor(GameState.getInstance().levelData.getHomePanel().reader.getPageView());
                  }

                  ReaderScreen.this.setMenuVisible(true);
                  GameState.getInstance().animeState.setState(Anime.Ty.BANDAU_MENU);
               }
            }

            super.result(button);
         }

         @Override
         public Dialog show(Stage stage, Action action) {
            // Re-arms result handling each time the dialog is shown.
            this.setReady(true);
            return super.show(stage, action);
         }
      };
   }

   /**
    * Also reached from ReaderHost.showImage. With resetPages the list restarts with one name, so
    * pageIndex is 0.
    */
   public void setPageRegion(TextureRegion region, boolean resetPages) {
      this.pageView.setRegion(region);
      if (resetPages) {
         this.pageNames.clear();
         this.addOrNextPageName();
      }

      this.setMenuVisible(true);
   }

   public PageZoomView getPageView() {
      return this.pageView;
   }

   public void setZoomEnabled(boolean enabled) {
      this.pageView.getImage().setEnabled(enabled);
   }

   /**
    * At index 0 nothing changes and false is returned.
    */
   public boolean previousPage() {
      if (this.pageIndex > 0) {
         this.pageIndex--;
         this.currentPageName = this.pageNames.get(this.pageIndex);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Appends "bad<n>.jpg" until the list is full, then rotates. pageIndex is left on the newest
    * name, so nextPage returns false and previousPage lands on the name before it. For example,
    * with 3 names pageIndex becomes 2, and previousPage selects index 1.
    */
   public String addOrNextPageName() {
      // True while the list holds fewer than spacing names.
      if (this.pageNames.size() <= UiDefaults.spacing - 1) {
         String newName = "bad" + this.pageNames.size() + ".jpg";
         this.pageNames.add(newName);
         this.pageIndex = this.pageNames.size() - 1;
         this.currentPageName = newName;
      } else {
         // The list is full: reuse the oldest name and move it to the end
         String oldestName = this.pageNames.get(0);
         // Example with spacing 3: bad0, bad1, bad2 becomes bad1, bad2, bad0, and bad0.jpg is
         // reused as the current name.
         this.pageNames.remove(0);
         this.pageNames.add(oldestName);
         this.pageIndex = this.pageNames.size() - 1;
         this.currentPageName = oldestName;
      }

      return this.currentPageName;
   }

   /**
    * Returns false at the last index.
    */
   public boolean nextPage() {
      if (this.pageIndex < this.pageNames.size() - 1) {
         // The index is advanced before the lookup.
         this.currentPageName = this.pageNames.get(++this.pageIndex);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Reached through ReaderHost.openPage. It only prepares state, and the capture happens on the
    * next renderPage. A false reusePage moves to a new name first.
    */
   public void loadPage(boolean reusePage, boolean flip, boolean navigation, boolean closeWhenDone) {
      this.showNavigation = navigation;
      this.setMenuVisible(false);
      if (!reusePage) {
         this.addOrNextPageName();
      }

      // The page view is detached while it is resized, then re-added below so that this stage
      // draws it during the capture.
      this.pageWasAttached = this.pageView.hasParent();
      this.pageView.remove();
      this.setZoomEnabled(false);
      this.pageScale = 1.0F;
      // This first fit with scale 1 only sets the image to the texture size so it can be measured.
      this.pageView.fitImage(false, true, this.pageScale);
      this.pageWidth = (int)this.pageView.getImage().getWidth();
      this.pageHeight = (int)this.pageView.getImage().getHeight();
      // Integer division, so ratio is 0 only when the longer side is shorter than screenHeight.
      // Example: 600 by 400 with screenHeight 1200 gives ratio 0 and pageScale 2, so the buffer is
      // 1200 by 800. 2400 by 1600 gives ratio 2 and scale 1.
      int ratio = Math.max(this.pageWidth, this.pageHeight) / ImageExporter.screenHeight;
      // Pages smaller than the export height are scaled up to it
      if (ratio < 1) {
         this.pageScale = (float)ImageExporter.screenHeight / Math.max(this.pageWidth, this.pageHeight);
      } else {
         this.pageScale = 1.0F;
      }

      this.pageView.fitImage(false, true, this.pageScale);
      this.addActor(this.pageView);
      this.pageWidth = (int)(this.pageView.getImage().getWidth() * this.pageScale);
      this.pageHeight = (int)(this.pageView.getImage().getHeight() * this.pageScale);
      // The frame buffer and the viewport world both match the scaled page size, so the page fills
      // the buffer.
      this.frameBuffer = new FrameBuffer(this.pageWidth, this.pageHeight, false);
      this.viewport.setWorldSize(this.pageWidth, this.pageHeight);
      this.viewport.apply();
      this.closeOnFinish = closeWhenDone;
      this.flipVertical = flip;
      this.addPage = reusePage;
      // Arms the one-shot capture in renderPage.
      this.needsRender = false;
   }

   /**
    * Disposes the current background before setting the new texture, then points the page view at
    * the shared frame buffer region, which also refits it.
    */
   public void setPageTexture(Texture texture) {
      GameState.getInstance().disposeBackground();
      GameState.getInstance().setBackground(texture);
      this.pageView.setRegion(GameState.getInstance().frameBuffer);
   }

   /**
    * update without centring keeps the camera at world (0, 0), which stays in the middle of the
    * view. That is why the page is centred on 0 and the dialog is placed at -width / 2.
    */
   public void resizeViewport(int width, int height) {
      this.viewport.update(width, height);
   }

   public void renderPage(float delta) {
      // Runs once per loadPage; needsRender is reset first.
      if (!this.needsRender) {
         this.needsRender = true;
         this.frameBuffer.getBuffer().begin();
         // The buffer is cleared to opaque black before the stage is drawn into it.
         com.badlogic.gdx.Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
         com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
         this.act(delta);
         this.draw();
         // Both callbacks get the page's offset and capture size. The image sits at -width / 2, so
         // the offset works out to 0: with width 600 and pageScale 2, -300 * 2 + 1200 / 2 = 0.
         if (this.closeOnFinish) {
            this.renderer
               .layoutPreview(
                  (int)(this.pageView.getImage().getX() * this.pageScale + this.pageWidth / 2),
                  (int)(this.pageView.getImage().getY() * this.pageScale + this.pageHeight / 2),
                  this.pageWidth,
                  this.pageHeight,
                  this.flipVertical,
                  this.showNavigation
               );
         } else {
            // Without closeWhenDone, the platform gets the current page name and a Runnable that
            // reloads that name's file as the background.
            this.renderer
               .showDialog(
                  (int)(this.pageView.getImage().getX() * this.pageScale + this.pageWidth / 2),
                  (int)(this.pageView.getImage().getY() * this.pageScale + this.pageHeight / 2),
                  this.pageWidth,
                  this.pageHeight,
                  this.currentPageName,
                  this.showNavigation,
                  new Runnable() {
                     @Override
                     public void run() {
                        ReaderScreen.this.setPageTexture(
                           new Texture(
                              new com.badlogic.gdx.files.FileHandle(
                                 GameState.getInstance().controller.getAppVersion() + "/.IMGSelfComic_Ninja/." + ReaderScreen.this.currentPageName
                              )
                           )
                        );
                     }
                  }
               );
         }

         // Afterwards the world size returns to panelOffsetX by 800, the buffer is disposed, and
         // the page goes back to its fitted layout.
         this.frameBuffer.getBuffer().end(this.viewport.getScreenX(), this.viewport.getScreenY(), this.viewport.getScreenWidth(), this.viewport.getScreenHeight());
         this.viewport.setWorldSize(ImageExporter.panelOffsetX, 800.0F);
         this.viewport.apply();
         this.frameBuffer.dispose();
         this.pageView.resetLayout();
         // A dialog that is still ready, after "a" or "b", is re-added so it draws above the page
         // view that loadPage added later; otherwise the menus come back.
         if (this.choiceDialog.isReady()) {
            this.choiceDialog.remove();
            this.addActor(this.choiceDialog);
            this.choiceDialog.setPosition(-this.choiceDialog.getWidth() / 2.0F, 200.0F);
         } else {
            this.setMenuVisible(true);
         }

         // Restores the detached state the page view had before loadPage.
         if (!this.pageWasAttached) {
            this.pageView.remove();
         }
      }

      // The normal frame draw happens on every call, including the capture frame.
      this.act(delta);
      this.draw();
   }
}
