package dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class DismissableDialog extends Dialog {

	private boolean open = false;

	public DismissableDialog(String title, Skin skin) {
		super(title, skin);
	}

	/**
	 * Clears the open flag before hiding, so isOpen() is false after a close.
	 */
	public void closeDialog() {
		this.setOpen(false);
		hide();
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
