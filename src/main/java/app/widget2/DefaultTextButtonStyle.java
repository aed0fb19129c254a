/*
 * Button style read from the skin that GameState's asset manager holds at skinPath: its default
 * font plus up and down drawables looked up by name. The skin must already be loaded, since
 * AssetManager.get throws for assets that are not.
 */
package app.widget2;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

import game.core.GameState;

public class DefaultTextButtonStyle extends ImageTextButton.ImageTextButtonStyle {

    public DefaultTextButtonStyle() {
        super();

        font = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getFont("default-font");
        up = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("mmmmm");
        down = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den");
    }

}
