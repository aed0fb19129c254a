package app.puzzle;

import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.scenes.scene2d.a_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.b_2;

import app.core.Strings;
import app.widget2.StyledWindow;
import game.core.GameState;
import widget.ImageDrawable;

/**
 * Dialog with two StyledWindow buttons, both drawn from the "detect" atlas region. The selected
 * flag is only stored and returned here.
 */
public class ToggleDialog extends b_2 {
    private boolean selected = false;
    private final StyledWindow leftButton;
    private final StyledWindow rightButton;

    public ToggleDialog(String title, Skin skin) {
        super(title, skin);
        E().l().u(50.0f);
        E().d(1);
        O().l().v(310.0f, 25.0f);
        O().d(8);
        N().l().v(100.0f, 100.0f);
        I(false);

        // Each button gets its own ImageDrawable and e_2, even though both use the same region.
        leftButton = new StyledWindow(Strings.twoEyesLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("detect"))));
        rightButton = new StyledWindow(Strings.thirdEyeLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("detect"))));

        // Both buttons get 10 units on the first padding side and none on the others.
        leftButton.setPadding(10.0f, 0.0f, 0.0f, 0.0f);
        rightButton.setPadding(10.0f, 0.0f, 0.0f, 0.0f);

        K(leftButton, "a");
    }

    /**
     * R and T only forward to the base dialog.
     */
    @Override
    protected void R(Object object) {
        super.R(object);
    }

    @Override
    public b_2 T(g_2 stage, a_2 action) {
        return super.T(stage, action);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
