/*
 * A non-movable scene2d Dialog with two image buttons. Each is built from the atlas "detect"
 * region and a label from Strings, and clicking one hands "a" or "b" to result(). A selected flag
 * sits beside the dialog, and only setSelected changes it.
 */
package app.puzzle;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import app.core.Strings;
import app.widget2.StyledWindow;
import game.core.GameState;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ToggleDialog extends Dialog {
    private boolean selected = false;
    private final StyledWindow leftButton;
    private final StyledWindow rightButton;

    public ToggleDialog(String title, Skin skin) {
        super(title, skin);
        // Title cells are 50 by 50 and centered (Align 1), content cells are 310 by 25 and
        // left-aligned (Align 8), and button cells are 100 by 100.
        getTitleTable().defaults().size(50.0f);
        getTitleTable().align(1);
        getContentTable().defaults().size(310.0f, 25.0f);
        getContentTable().align(8);
        getButtonTable().defaults().size(100.0f, 100.0f);
        setMovable(false);

        // Each button gets its own TextureRegionDrawable and Sprite, even though both use the same region.
        leftButton = new StyledWindow(Strings.twoEyesLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("detect"))));
        rightButton = new StyledWindow(Strings.thirdEyeLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("detect"))));

        // Both buttons get 10 of top padding and none on the other sides.
        leftButton.pad(10.0f, 0.0f, 0.0f, 0.0f);
        rightButton.pad(10.0f, 0.0f, 0.0f, 0.0f);

        // Dialog.button ties each actor to a result object, so a click passes "a" or "b" to
        // result(). Unless cancel() is called, the base dialog then hides.
        button(leftButton, "a");
        button(rightButton, "b");
    }

    /**
     * result and show only forward to the base dialog.
     */
    @Override
    protected void result(Object object) {
        super.result(object);
    }

    @Override
    public Dialog show(Stage stage, Action action) {
        return super.show(stage, action);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
