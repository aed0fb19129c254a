package app.export;

import app.core.Strings;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.b_2;
import d2.l_2;
import game.core.GameState;

/**
 * Dialog containing settings for image export
 */
public class ExportDialog extends b_2 {

    /* File format select box (JPEG or PNG) */
    private final SelectBox formatBox;
    /* Format label */
    private final Label formatLabel;

    /* 'Save' button */
    private final StyledWindow saveButton;
    /* 'Cancel' button */
    private final StyledWindow cancelButton;
    /* 'Share' button */
    private final StyledWindow shareButton;

    /* Ready flag */
    private boolean ready = false;

    /**
     * @param title Title text of the dialog
     * @param skin Dialog skin
     */
    public ExportDialog(String title, Skin skin) {
        // Skin for the child widgets is read from the shared GameState assets, not from the skin
        // parameter, which only styles the dialog itself.
        super(title, skin);
        
        // Styling
        E().l().u(50f);
        O().l().v(150f, 30f);
        N().l().v(100f, 100f);

        // Disable moving
        I(false);

        // Create new UI elements
        formatBox = new SelectBox(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        formatLabel = new Label(Strings.formatPrefix, GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        saveButton = new StyledWindow(Strings.saveLabel, new l_2(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("save"))));
        shareButton = new StyledWindow(Strings.shareButtonLabel, new l_2(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("share"))));
        cancelButton = new StyledWindow(Strings.cancelLabel, new l_2(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("cancel"))));

        // Styling
        saveButton.x(10f, 0f, 0f, 0f);
        shareButton.x(10f, 0f, 0f, 0f);
        cancelButton.x(10f, 0f, 0f, 0f);

        // Add to the window
        S(formatBox, "d");
        // The box lists JPEG then PNG; callers read the choice through getFormatBox.
        formatBox.l("JPEG", "PNG");
        formatBox.m("JPEG");
        // Buttons are added in the order cancel, save, share, each paired with its own key string.
        K(cancelButton, "c");
        K(saveButton, "b");
        K(shareButton, "a");
    }

    @Override
    public b_2 T(com.badlogic.gdx.scenes.scene2d.g_2 stage, com.badlogic.gdx.scenes.scene2d.a_2 action) {
        // The lock is cleared before the check below runs, so the view actor is removed only if
        // isLocked(true) still reports true after clearing.
        GameState.getInstance().controller.setLocked(false);

        if(GameState.getInstance().controller.isLocked(true))
            GameState.getInstance().levelData.getCurrentLevel().view.getActor().remove();

        return super.T(stage, action);
    }

    public boolean isReady() {
        return ready;
    }

    public SelectBox getFormatBox() {
        return formatBox;
    }

    /**
     * ready changes only through this setter; nothing in this class sets it.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
