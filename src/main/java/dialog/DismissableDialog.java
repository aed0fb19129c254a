package dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class DismissableDialog extends Dialog {

	private boolean dismissed = false;

	public DismissableDialog(String title, Skin skin) {
		super(title, skin);
	}

	/**
	 * Clears the dismissed flag before hiding, so isDismissed() is false after a close.
	 */
	public void closeDialog() {
		this.setDismissed(false);
		hide();
	}

	public boolean isDismissed() {
		return dismissed;
	}

	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}
}
