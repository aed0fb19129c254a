package app.panel;

import com.badlogic.gdx.scenes.scene2d.Stage;

import app.dialog2.ColorPickerDialog;
import game.core.GameState;

/**
 * Colour chooser of the draw panel, toggled by the action bar's next button. It is the colour
 * picker dialog (hue, lightness and grey sliders over a preview): a click on the preview makes the
 * colour the brush colour, reports it to onColorChanged and closes the panel.
 */
public abstract class ColorWheelPanel extends ColorPickerDialog {

    public ColorWheelPanel(Stage stage) {
        super(stage);
    }

    public abstract void onColorChanged(float r, float g, float b);

    /**
     * The picked alpha is always 1, so only the colour is passed on.
     */
    @Override
    public void onColorPicked(float r, float g, float b, float a) {
        GameState.getInstance().renderer.setTint(r, g, b, false);
        onColorChanged(r, g, b);
    }

    // true removes the panel, false adds it back, as with the other panels of the draw tool.
    public void setExpanded(boolean value) {
        setOpen(value);
    }

    /**
     * True while the panel is on the stage.
     */
    public boolean isExpanded() {
        return isOpen();
    }
}
