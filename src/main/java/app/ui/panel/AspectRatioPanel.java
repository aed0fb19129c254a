/*
 * Builds a 70-high bar of six buttons in a row: back, four aspect-ratio options and apply. While
 * the shared static active flag is true, each ratio button stores its ratio in
 * ImageExporter.lastValue and outlines itself through selectOption. Apply and back hand off to the
 * subclass hooks onApply and onBack. setActive is the switch callers use: it either adds the panel
 * to the stage and enables clicks, or disables clicks and detaches the panel. The skin and atlas
 * must already be loaded in the GameState asset manager before construction, because
 * AssetManager.get throws for an asset that is not loaded.
 */
package app.ui.panel;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.widget2.BasicWindow;
import app.widget2.StyledWindow;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class AspectRatioPanel extends Table {

    // Whether the buttons react to clicks; shared by all instances
    private static boolean active;

    /**
     * Cancels any touch-down it sees and returns false, so no touch sequence starts. show()
     * removes it from the capture listeners, so taps reach the buttons again.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
            inputEvent.cancel();
            return false;
        }
    };
    /**
     * Kept so that setActive can pass it to show and hide.
     */
    private final Stage stage;

    private final StyledWindow normalButton;
    private final StyledWindow squareButton;
    private final StyledWindow portraitButton;
    private final StyledWindow widescreenButton;
    private final BasicWindow applyButton;
    private final BasicWindow backButton;

    public abstract void onBack();

    public abstract void onApply();

    public AspectRatioPanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));

        // The bar is panelOffsetX wide and 70 high. An x of minus half the width centres it on x =
        // 0: a width of 600 puts its left edge at -300.
        setSize(ImageExporter.panelOffsetX, 70);
        setPosition(-getWidth() / 2, ImageExporter.scrollX);

        normalButton = new StyledWindow("norm");
        squareButton = new StyledWindow("1/1");
        portraitButton = new StyledWindow("3:4");
        widescreenButton = new StyledWindow("16:9");

        applyButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));
        backButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back"))));

        normalButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        squareButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        portraitButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        widescreenButton.pad(ImageExporter.padding * 2, 0, 0, 0);

        applyButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        backButton.pad(ImageExporter.padding * 2, 0, 0, 0);

        normalButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                if (active) {
                    selectOption(normalButton);
                    // The norm option stores 0 rather than a width-to-height fraction.
                    ImageExporter.lastValue = 0f;
                }
                super.clicked(inputEvent, x, y);
            }
        });

        portraitButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                if (active) {
                    // 0.75 is 3 divided by 4, matching the 3:4 label.
                    ImageExporter.lastValue = 0.75f;
                    selectOption(portraitButton);
                }
                super.clicked(inputEvent, x, y);
            }
        });

        widescreenButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    selectOption(widescreenButton);
                    // 0.5625 is 9 divided by 16, the 16:9 label read the other way round.
                    ImageExporter.lastValue = 0.5625f;
                }
            }
        });

        squareButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    selectOption(squareButton);
                    ImageExporter.lastValue = 1f;
                }
            }
        });

        applyButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active)
                    AspectRatioPanel.this.onApply();
            }
        });

        backButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active)
                    AspectRatioPanel.this.onBack();
            }
        });

        // Cells run left to right in add order, each a sixth of the bar width, so the six fill it
        // exactly: with panelOffsetX at 600, each cell is 100 wide.
        add(backButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(squareButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(portraitButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(widescreenButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(normalButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(applyButton).size(ImageExporter.panelOffsetX / 6, 70);
    }

    /**
     * Only the four ratio buttons are passed here. Debug drawing is turned off on all four before
     * the chosen one gets debugAll(), so the reset cannot undo the choice.
     */
    private void selectOption(StyledWindow button) {
        // setDebug(false, true) clears debug lines on a button and all its children, which wipes
        // the previous choice's outline.
        normalButton.setDebug(false, true);
        squareButton.setDebug(false, true);
        portraitButton.setDebug(false, true);
        widescreenButton.setDebug(false, true);

        button.debugAll();
    }

    /**
     * clearActions drops any running action first. Stage.addActor detaches the panel from any
     * earlier parent, so repeated calls never stack copies.
     */
    public void show(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public void hide(Stage stage) {
        remove();
    }

    /**
     * A true second argument clears active and then hides the panel. False shows the panel first
     * and then sets active. Because active is static, this one call enables or disables every
     * AspectRatioPanel at once.
     */
    public void setActive(float previousButtonX, boolean available) {
        if (available) {
            active = false;
            hide(stage);
        } else {
            show(stage);
            active = true;
        }
    }
}
