/*
 * Builds a bottom bar of five image buttons and routes each click to an abstract handler that a
 * subclass supplies: cancel, next, erase, list and go. The constructor takes the skin and atlas
 * regions from the shared GameState asset manager, lays the buttons out in one row and adds the
 * panel to the stage itself. One enabled flag gates every handler, and setShown changes that flag
 * together with removing or re-adding the panel. setButtonColor retints only the next button.
 */
package app.screen2;

import static app.core.ImageExporter.frameCount;
import static app.core.ImageExporter.padding;
import static app.core.ImageExporter.panelOffsetX;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.widget2.BasicWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class ActionPanel extends Table {

    /**
     * When registered as a capture listener, this cancels each touch-down it sees and returns
     * false, so the touch is not claimed for later drag or up events; reattach removes it from the
     * capture listeners before returning the panel to the stage.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private final Stage stage;
    /**
     * Gates all five click handlers; it starts true because the constructor puts the panel on the
     * stage.
     */
    private boolean enabled = true;
    public BasicWindow nextButton;
    public BasicWindow eraseButton;
    public BasicWindow listButton;
    public BasicWindow cancelButton;
    public BasicWindow goButton;

    public ActionPanel(Stage stage) {
        // The skin is fetched from the asset manager at each use, so it must already be loaded
        // under skinPath before a panel is built; AssetManager.get fails otherwise.
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        pad(10, 10, 10, 10);
        // Width is 800 scaled by the width-to-height ratio of Gdx.graphics; for example, 1600 by 800
        // gives a width of 1600. Height stays 70.
        setSize((800 * com.badlogic.gdx.Gdx.graphics.getWidth()) / com.badlogic.gdx.Gdx.graphics.getHeight(), 70);
        // x = -width/2 puts the panel's middle on x = 0; y sits 400 below frameCount, and the
        // other panels in this package are placed 70 plus padding above this line.
        setPosition(-getWidth() / 2, frameCount - 400);
        addListener(new InputListener());

        // Each button wraps a Sprite built from a named region of the atlas at atlasPath, so every
        // region name used here must exist in that atlas, since findRegion returns null for an
        // unknown name.
        nextButton = new BasicWindow(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.Sprite(
                                GameState.getInstance().assets.manager
                                        .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                        .findRegion("xn"))));
        eraseButton = new BasicWindow(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.Sprite(
                                GameState.getInstance().assets.manager
                                        .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                        .findRegion("bterase"))));
        listButton = new BasicWindow(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.Sprite(
                                GameState.getInstance().assets.manager
                                        .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                        .findRegion("elist"))));
        cancelButton = new BasicWindow(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.Sprite(
                                GameState.getInstance().assets.manager
                                        .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                        .findRegion("cancel"))));
        goButton = new BasicWindow(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.Sprite(
                                GameState.getInstance().assets.manager
                                        .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                        .findRegion("go"))));
        // Next starts tinted scarlet; setButtonColor later replaces this tint with an opaque RGB
        // color.
        nextButton.getImage().setColor(Color.SCARLET);
        // Three padding units above and below each button image, with no horizontal padding.
        nextButton.pad(padding * 3, 0, padding * 3, 0);
        eraseButton.pad(padding * 3, 0, padding * 3, 0);
        listButton.pad(padding * 3, 0, padding * 3, 0);
        cancelButton.pad(padding * 3, 0, padding * 3, 0);
        goButton.pad(padding * 3, 0, padding * 3, 0);
        nextButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        // The base handler runs first; onNext is reached only while enabled is
                        // true, and this button always passes true to it.
                        super.clicked(event, x, y);
                        if (enabled) onNext(true);
                    }
                });
        eraseButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onErase();
                    }
                });
        listButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onList();
                    }
                });
        cancelButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onCancel();
                    }
                });
        goButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onGo();
                    }
                });

        // Cells are added left to right, so the visible order is cancel, next, erase, list, go;
        // each cell is one fifth of panelOffsetX wide, for example 100 when panelOffsetX is 500,
        // and 70 high to match the panel.
        add(cancelButton).size(panelOffsetX / 5, 70);
        add(nextButton).size(panelOffsetX / 5, 70);
        add(eraseButton).size(panelOffsetX / 5, 70);
        add(listButton).size(panelOffsetX / 5, 70);
        add(goButton).size(panelOffsetX / 5, 70);
        // Adding to the stage here makes the panel visible as soon as it is constructed, unlike
        // ColorPanel.
        stage.addActor(this);
    }

    /**
     * Subclass hooks, each called from the matching button's click listener only while enabled is
     * true.
     */
    public abstract void onNext(boolean multiple);
    public abstract void onErase();
    public abstract void onList();
    public abstract void onCancel();
    public abstract void onGo();
    /**
     * Clears pending actions and drops touchBlocker, then makes the same stage.addActor call the
     * constructor ends with.
     */
    private void reattach(Stage stage) {
        this.clearActions();
        this.removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }
    // true removes the panel and disables its buttons, false adds it back and enables them.
    public void setShown(float delay, boolean value) {
        // enabled goes false before the panel is removed and becomes true only after
        // stage.addActor, so the flag stays false for the whole time the panel is off the stage;
        // delay is not read.
        if (value) {
            enabled = false;
            detach(stage);
        } else {
            reattach(stage);
            enabled = true;
        }
    }

    /**
     * remove() takes the panel off whatever parent holds it, so the stage argument makes no
     * difference here.
     */
    private void detach(Stage stage) {
        this.remove();
    }
    public void setButtonColor(float r, float g, float b) {
        // Alpha is fixed at 1, so only the RGB tint changes; this overrides the scarlet set in the
        // constructor.
        nextButton.getImage().setColor(r,g,b,1);
    }
}
