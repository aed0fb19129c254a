/*
 * A scene2d Dialog that keeps its own open flag beside its visibility. show does not set the flag,
 * so callers call setOpen(true) themselves, and dismiss clears it and hides.
 */
package app.puzzle;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * Dialog carrying an open flag. result and show only forward to the base dialog.
 */
public class PopupDialog extends Dialog {
    private boolean open = false;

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

    /**
     * The flag is cleared before hide(), so isOpen already reads false while any hide action is
     * still playing.
     */
    public void dismiss() {
        setOpen(false);
        hide();
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
