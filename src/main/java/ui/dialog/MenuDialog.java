/*
 * A window with a ModeBar above a content table that holds one of two gallery panes, PNG or JPG.
 * The active flag gates every pane and tab callback. setActive(false) attaches the window to its
 * stage, and setActive(true) detaches it. A tab change is queued as two actions, so the old pane's
 * thumbnails reset before the new pane is shown. Picking an image loads it into the actor layer
 * (slot 0 at 1.0 for PNG, slot 4 at 0.3 for JPG) and then dismisses the window.
 */
package ui.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public abstract class MenuDialog extends Window {
    protected InputListener blockTouchListener;
    private boolean active;
    private final Table contentTable;
    private final ModeBar tabBar;
    private int selectedTab;
    private final JpgGalleryPane secondOption;
    private final PngGalleryPane firstOption;
    private final Stage stage;

    public MenuDialog(Stage stage) {
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Cancels any touch-down it receives; attachTo removes it from the capture listeners on
        // every attach.
        blockTouchListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.cancel();
				return false;
			}
		};
        active = false;
        // Starts at 1 to match firstOption, the pane placed in the content table below.
        selectedTab = 1;
        this.stage = stage;
        this.getTitleTable().align(1);
        this.setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // Height is what remains of 800 after frameCount, 70, buttonWidth and two paddings; the y
        // position subtracts 400, half of 800, to measure from the vertical middle.
        this.setSize(ImageExporter.panelOffsetX, 800 - ImageExporter.frameCount - 70.0f - ImageExporter.buttonWidth - ImageExporter.padding * 2.0f);
        this.setPosition(-this.getWidth() / 2.0f, ImageExporter.frameCount + 70.0f + ImageExporter.padding - 400.0f);
        this.setModal(false);
        this.pad(2.0f);
        this.setMovable(true);
        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                // Stopping the event keeps touches on the window from reaching its parents.
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        tabBar = new ModeBar(stage) {
            @Override
            public void onModeChanged(final int tab) {
                // Ignored while hidden or when the same tab is picked again. Going from tab 1 to 2
                // resets the PNG pane's thumbnails, then shows the JPG pane.
                if (active && selectedTab != tab) {
                    // A sequence moves to its next action only on a later act call, so the reset
                    // and the show happen on separate frames while the window is on a stage.
                    addAction(Actions.sequence(new Action() {
                        public boolean act(final float delta) {
                            resetTab(selectedTab);
                            return true;
                        }
                    }, new Action() {
                        public boolean act(final float delta) {
                            showTab(tab);
                            return true;
                        }
                    }));
                }
            }
        };
        firstOption = new PngGalleryPane(new Table()) {
            @Override
            public void onImageSelected(final String imagePath) {
                if (active) {
                    // Loads into slot 0 at full value, then setActive(true) dismisses the window.
                    GameState.getInstance().actorLayer.loadTexture(imagePath, 0, 1.0f);
                    MenuDialog.this.setActive(true);
                }
            }

            @Override
            public void onBackRequested() {
                if (active) {
                    MenuDialog.this.setActive(true);
                }
            }
        };
        secondOption = new JpgGalleryPane(new Table()) {
            @Override
            public void onImageSelected(String imagePath) {
                if (active) {
                    GameState.getInstance().actorLayer.loadTexture(imagePath, 4, 0.3f);
                    MenuDialog.this.setActive(true);
                }
            }

            @Override
            public void onBackRequested() {
                if (active) {
                    MenuDialog.this.setActive(true);
                }
            }
        };
        contentTable = new Table();
        contentTable.pad(2.0f);
        contentTable.add(firstOption).fill().expand();
        this.add(tabBar).row();
        // Full panel width, with height equal to the window's height minus twice the tab bar's
        // height.
        this.add(contentTable).size(ImageExporter.panelOffsetX, this.getHeight() - tabBar.getHeight() * 2.0f).pad(1.0f, 0.0f, 1.0f, 0.0f).row();
    }

    private void showTab(final int tab) {
        selectedTab = tab;
        // The old pane is removed before the new one is added, so only one pane is ever in the
        // table.
        this.clearContent();
        if (tab == 1) {
            contentTable.add(firstOption).fill().expand();
        }
        else if (tab == 2) {
            contentTable.add(secondOption).fill().expand();
        }
    }

    private void resetTab(final int tab) {
        if (tab == 1) {
            firstOption.resetThumbnails();
        }
        else if (tab == 2) {
            secondOption.resetThumbnails();
        }
        else {
            // Any tab other than 1 or 2 only logs a debug message.
            Gdx.app.debug("custom bi da di", "");
        }
    }

    /**
     * Resets both panes: their caches are cleared and their thumbnails wait to load again.
     */
    public void resetTabs() {
        firstOption.resetThumbnails();
        secondOption.resetThumbnails();
    }

    public void attachTo(final Stage stage) {
        this.clearActions();
        this.removeCaptureListener(blockTouchListener);
        stage.addActor(this);
    }

    public boolean isActive() {
        return active;
    }

    public void detachFrom(final Stage stage) {
        this.remove();
    }

    public void clearContent() {
        this.contentTable.clearChildren();
    }

    // true hides the dialog, false shows it
    public void setActive(final boolean dismiss) {
        if (dismiss) {
            active = false;
            tabBar.clearLabelDebug();
            // Hiding also turns off the settings' interactive flag and clears the tab bar's debug
            // labels; showing doesn't turn the flag back on.
            GameState.getInstance().settings.setInteractive(false);
            this.detachFrom(this.stage);
        }
        else {
            this.attachTo(this.stage);
            // The flag is set only after the window is back on its stage.
            active = true;
        }
    }

    public void reset() {
        // Same effect as clearContent.
        this.contentTable.clearChildren();
    }
}
