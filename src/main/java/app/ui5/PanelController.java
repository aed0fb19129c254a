/*
 * Creates the menu, then the settings dialog, then the slider panel, and wires the menu's buttons
 * to the other two. Cancel and go hide the menu and then call the subclass's onClose or onStart.
 * The menu handlers read settings and volumePanel, which are assigned after the menu is built.
 * They work because clicks can only arrive once the constructor has finished.
 */
package app.ui5;

import com.badlogic.gdx.scenes.scene2d.Stage;

import game.core.GameState;
import ui.dialog.MenuDialog;

// Builds the action menu, the settings dialog and the slider panel and switches their visibility.
public abstract class PanelController {
    public ActionMenu menu;
    public VolumePanel volumePanel;
    private MenuDialog settings;
    private final Stage stage;


    public PanelController(Stage stage) {
        this.stage = stage;
        buildMenu();
        buildSettings();
        buildVolumePanel();
    }

    private void buildMenu() {
        // ActionMenu's constructor puts the menu on the stage, so it is showing as soon as
        // PanelController is built.
        menu = new ActionMenu(stage) {
            @Override
            public void onCancel() {
                // The -500 is passed as x, which ActionMenu.setHidden does not read.
                setHidden(-500, true);


                PanelController.this.onClose();

            }


            @Override
            public void onImageFx() {

                volumePanel.setHidden(true);
                settings.setActive(settings.isActive());
            }

            @Override
            public void onReset() {
                GameState.getInstance().actorLayer.refreshLayout();

            }

            @Override
            public void onAdjust() {


                settings.setActive(true);
                // Passing isHidden back toggles the panel. While it is on the stage isHidden is
                // true, so the panel is removed; while it is off, the panel is added.
                volumePanel.setHidden(volumePanel.isHidden());

            }

            @Override
            public void onGo() {
                setHidden(-500, true);
                PanelController.this.onStart();

            }
        };

    }

    private void buildSettings() {
        settings = new MenuDialog(stage) {
        };

    }

    private void buildVolumePanel() {
        volumePanel = new VolumePanel(stage) {

        };
    }


    public MenuDialog getSettings() {
        return settings;
    }

    /**
     * Always activates settings and takes the slider panel off the stage, then hides or shows the
     * menu. x is passed on, but ActionMenu.setHidden does not use it.
     */
    public void hide(float x, boolean hidden) {
        settings.setActive(true);
        volumePanel.setHidden(true);
        menu.setHidden(x, hidden);
    }


    public abstract void onStart();

    public abstract void onClose();
}
