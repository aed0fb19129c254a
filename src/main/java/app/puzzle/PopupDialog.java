package app.puzzle;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * Dialog carrying a dismissed flag. R and T only forward to the base dialog.
 */
public class PopupDialog extends Dialog {
    private boolean dismissed = false;

    public PopupDialog(String title, Skin skin) {
        super(title, skin);
    }

    @Override
    protected void result(Object object) {
        super.result(object);
    }

    @Override
    public Dialog show(Stage stage, Action action) {
        return super.show(stage, action);
    }

    public void dismiss() {
        setDismissed(false);
        hide();
    }

    public boolean isDismissed() {
        return this.dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
