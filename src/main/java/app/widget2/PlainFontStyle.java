/*
 * Button style holding only the skin's default font from GameState's asset manager. Drawables are
 * left for the button using it to set, and the skin must already be loaded.
 */
package app.widget2;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

import game.core.GameState;

public class PlainFontStyle extends ImageTextButton.ImageTextButtonStyle {

    public PlainFontStyle() {
        super();

        font = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getFont("default-font");

    }

}
