/*
 * Label style whose font is the one GameState's asset store holds at construction.
 */
package app.widget2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.core.GameState;

public class FontLabelStyle extends Label.LabelStyle {

    public FontLabelStyle() {
        font = GameState.getInstance().assets.getFont();
    }

}
