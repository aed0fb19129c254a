/*
 * Wires the edit toolbar to three dialogs on one stage and forwards their callbacks to the game's
 * effects object. Toolbar hooks and dialog callbacks change the dialogs' active, open and editing
 * states through the shared fields. Cancel and go are passed on to abstract methods that a
 * subclass supplies, and slideToolbar restores the dialog states before moving the bar.
 */
package app.dialogs;

import app.dialog2.ColorPickerDialog;
import game.core.GameState;

public abstract class EditorController {
	
	private EditToolbar toolbar;
	private AlignmentDialog intPanel;
	private ColorPickerDialog floatPanel;
	private TextStyleDialog amountPanel;
	private com.badlogic.gdx.scenes.scene2d.Stage stage;

	public EditorController(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		this.stage = stage;
		// The toolbar is created before the dialogs. Its hooks read the dialog fields when they
		// are called, not when they are built, so they see the assigned dialogs.
		initToolbar();
		initAmountPanel();
		initFloatPanel();
		initIntPanel();
	}

	private void initIntPanel() {
		intPanel = new AlignmentDialog(stage) {
			public void onAlignChanged(int align) {
				amountPanel.setEditing(true);
				floatPanel.setOpen(true);
				// The alignment value is passed straight to setOpacity.
				GameState.getInstance().effects.setOpacity(align);
			}
		};
	}

	private void initFloatPanel() {
		floatPanel = new ColorPickerDialog(stage) {
			public void onColorPicked(float r, float g, float b, float a) {
				GameState.getInstance().effects.setColor2(r,g,b);
			}			
		};
	}

	private void initAmountPanel() {
		amountPanel = new TextStyleDialog(stage) {
			public void onAlphaChanged(float alpha) {
				GameState.getInstance().effects.setAlpha(alpha);
			}
			@Override
			public void onEffects() {
				amountPanel.setEditing(true);
				floatPanel.setOpen(true);
				// Effects keeps the text and color dialogs active but switches the alignment
				// dialog off.
				intPanel.setActive(false);
			}
		};
	}

	private void initToolbar() {
		toolbar = new EditToolbar(stage) {

			@Override
			public void onText() {
				amountPanel.setEditing(true);
				floatPanel.setOpen(true);
				intPanel.setActive(true);
				GameState.getInstance().effects.promptText();
			}

			@Override
			public void onAdjust() {
				intPanel.setActive(true);
				floatPanel.setOpen(true);
				// Writes back the current editing flag, leaving it unchanged; onColor does the
				// same for the color dialog's open flag.
				amountPanel.setEditing(amountPanel.isEditing());
			}

			@Override
			public void onCancel() {
				amountPanel.setEditing(true);
				floatPanel.setOpen(true);
				intPanel.setActive(true);
				// The qualifier is needed because an unqualified call would reach the toolbar's
				// own onCancel and recurse; onGo uses it for the same reason.
				EditorController.this.onCancel();
			}

			@Override
			public void onColor() {
				intPanel.setActive(true);
				amountPanel.setEditing(true);
				floatPanel.setOpen(floatPanel.isOpen());
			}

			@Override
			public void onGo() {
				intPanel.setActive(true);
				amountPanel.setEditing(true);
				floatPanel.setOpen(true);
				EditorController.this.onGo();
			}

			@Override
			public void onReset() {
				amountPanel.setEditing(true);
				floatPanel.setOpen(true);
				intPanel.setActive(true);
				// Reset restores all three dialog states, then hides the effects editor.
				GameState.getInstance().effects.hideEditor();
			}

		};
	}
	
	public abstract void onCancel();
	public abstract void onGo();

	public TextStyleDialog getAmountPanel() {
		return amountPanel;
	}
	
	/**
	 * All three dialogs are set active, open and editing before the slide, whether it hides or
	 * shows the bar.
	 */
	public void slideToolbar(float x, boolean hide) {      		
		intPanel.setActive(true);
		floatPanel.setOpen(true);
		amountPanel.setEditing(true);
		toolbar.slide(x, hide);
	}

}
