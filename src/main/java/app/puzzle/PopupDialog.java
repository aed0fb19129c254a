package app.puzzle;

import com.badlogic.gdx.scenes.scene2d.a_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.b_2;

/**
 * Dialog carrying a dismissed flag. R and T only forward to the base dialog.
 */
public class PopupDialog extends b_2 {
    private boolean dismissed = false;

    public PopupDialog(String title, Skin skin) {
        super(title, skin);
    }

    @Override
    protected void R(Object object) {
        super.R(object);
    }

    @Override
    public b_2 T(g_2 stage, a_2 action) {
        return super.T(stage, action);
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
