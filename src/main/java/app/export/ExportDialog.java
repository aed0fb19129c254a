package app.export;

import app.core.Strings;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

/**
 * Dialog containing settings for image export
 */
public class ExportDialog extends Dialog {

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
        getTitleTable().defaults().size(50f);
        getContentTable().defaults().size(150f, 30f);
        getButtonTable().defaults().size(100f, 100f);

        // Disable moving
        setMovable(false);

        // Create new UI elements
        formatBox = new SelectBox(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        formatLabel = new Label(Strings.formatPrefix, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        saveButton = new StyledWindow(Strings.saveLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("save"))));
        shareButton = new StyledWindow(Strings.shareButtonLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("share"))));
        cancelButton = new StyledWindow(Strings.cancelLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("cancel"))));

        // Styling
        saveButton.pad(10f, 0f, 0f, 0f);
        shareButton.pad(10f, 0f, 0f, 0f);
        cancelButton.pad(10f, 0f, 0f, 0f);

        // Add to the window
        setObject(formatBox, "d");
        getContentTable().add(formatLabel);
        getContentTable().add(formatBox);
        // The box lists JPEG then PNG; callers read the choice through getFormatBox.
        formatBox.setItems("JPEG", "PNG");
        formatBox.setSelected("JPEG");
        // Buttons are added in the order cancel, save, share, each paired with its own key string.
        button(cancelButton, "c");
        button(saveButton, "b");
        button(shareButton, "a");
    }

    @Override
    public Dialog show(com.badlogic.gdx.scenes.scene2d.Stage stage, com.badlogic.gdx.scenes.scene2d.Action action) {
        // The banner is hidden, and the view actor is removed only when a native ad is loaded to
        // show in its place.
        GameState.getInstance().controller.setGridVisible(false);

        if(GameState.getInstance().controller.confirmAction(true))
            GameState.getInstance().levelData.getHomePanel().reader.getPageView().remove();

        return super.show(stage, action);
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
