package app.names;

import com.badlogic.gdx.scenes.scene2d.Stage;

import app.ui5.ActionMenu;
import game.core.GameState;

// Builds the action menu, the name panel and the adjustment dialog of the shader tool and switches
// their visibility, the way PanelController does for the overlay tool.
public abstract class Transition {
    public ActionMenu panel;
    private NamePanel names;
    private AdjustmentDialog dialog;
    private final Stage stage;


    public Transition(Stage stage) {
        this.stage = stage;
        // The menu callbacks use names and dialog. They are assigned only after buildMenu, so
        // callbacks must not fire before the constructor finishes.
        buildMenu();
        buildNames();
        buildDialog();
    }

    private void buildMenu() {
        panel = new ActionMenu(stage) {
            @Override
            public void onCancel() {
                // The menu is removed and its clicks disabled before onFirstOption runs.
                setHidden(-500, true);
                Transition.this.onFirstOption();
            }

            @Override
            public void onImageFx() {
                dialog.setHidden(true);
                names.setActive(names.isActive());
            }

            @Override
            public void onReset() {
                // The sliders' change listeners pass the default values on to the shader.
                dialog.resetSliders();
            }

            @Override
            public void onAdjust() {
                names.setActive(true);
                // isHidden() is true while the dialog is shown, so this call removes a shown
                // dialog and adds a hidden one.
                dialog.setHidden(dialog.isHidden());
            }

            @Override
            public void onGo() {
                setHidden(-500, true);
                Transition.this.onSecondOption();
            }
        };
    }

    private void buildNames() {
        names = new NamePanel(stage) {
        };
    }

    private void buildDialog() {
        dialog = new AdjustmentDialog(stage) {
            @Override
            public void onSlidersChanged(float scale, float offsetX, float offsetY) {
                GameState.getInstance().timer.setColor(scale, offsetX, offsetY);
            }
        };
    }

    public NamePanel getNames() {
        return names;
    }

    public AdjustmentDialog getDialog() {
        return dialog;
    }

    /**
     * The name panel and the dialog are hidden before the menu is shown or hidden according to
     * the flag.
     */
    public void slide(float x, boolean hidden) {
        names.setActive(true);
        dialog.setHidden(true);
        panel.setHidden(x, hidden);
    }


    public abstract void onFirstOption();

    public abstract void onSecondOption();
}
