/*
 * Builds a 70-high bar of five buttons (cancel, reset, flip, crop and apply) and attaches itself
 * to the stage as soon as it is built. While the shared static active flag is true, each button
 * calls its matching abstract hook, so a subclass supplies all behaviour and the panel keeps no
 * edit state. Unlike the other panels, active starts true here, so the buttons respond before
 * setActive is ever called. setActive later detaches the panel and blocks clicks, or reattaches it
 * and allows them again.
 */
package app.ui.panel;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.BasicWindow;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class CropPanel extends Table {

    // Whether the buttons react to clicks; shared by all instances
    private static boolean active = true;

    /**
     * Cancels touch-down and returns false, so no touch sequence starts. show() removes it from
     * the capture listeners, letting taps reach the buttons.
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

    private final BasicWindow cropButton;
    private final BasicWindow resetButton;
    private final BasicWindow flipButton;
    private final BasicWindow applyButton;
    private final BasicWindow cancelButton;

    public abstract void onCancel();

    public abstract void onCrop();

    public abstract void onFlip();

    public abstract void onApply();

    public abstract void onReset();

    public CropPanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));

        // The bar is panelOffsetX wide and 70 high, centred on x = 0: a width of 500 puts its left
        // edge at -250.
        setSize(ImageExporter.panelOffsetX, 70);
        setPosition(-getWidth() / 2, ImageExporter.scrollX);

        // The three tool buttons take a label from Strings plus an atlas icon. Apply and cancel
        // take only an icon.
        cropButton = new BasicWindow(Strings.cropLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btcrop"))));
        resetButton = new BasicWindow(Strings.rotateLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("reset"))));
        flipButton = new BasicWindow(Strings.flipLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btflip"))));
        applyButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));
        cancelButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("cancel"))));

        // Only the two icon-only buttons get padding: three times ImageExporter.padding at the top
        // and bottom.
        applyButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);
        cancelButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);

        cropButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                // Crop and flip run their hook before super.clicked, while the others run it
                // after. ClickListener.clicked is empty in the base class, so this order changes
                // nothing.
                if (active) {
                    CropPanel.this.onCrop();
                }
                super.clicked(inputEvent, x, y);
            }
        });

        flipButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                if (active) {
                    CropPanel.this.onFlip();
                }
                super.clicked(inputEvent, x, y);
            }
        });

        resetButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    CropPanel.this.onReset();
                }
            }
        });

        applyButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    CropPanel.this.onApply();
                }
            }
        });

        cancelButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    CropPanel.this.onCancel();
                }
            }
        });

        // Five cells, each a fifth of panelOffsetX, fill the bar: at 500 wide, each cell is 100.
        add(cancelButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(resetButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(flipButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(cropButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(applyButton).size(ImageExporter.panelOffsetX / 5, 70);

        // Attaching here makes the bar visible right after construction, with no show call needed.
        stage.addActor(this);
    }

    /**
     * clearActions stops pending actions. Stage.addActor first detaches the panel from any earlier
     * parent, so calling show again never duplicates it.
     */
    public void show(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    /**
     * Detaches the panel from its parent, which also removes it from the stage.
     */
    public void hide(Stage stage) {
        remove();
    }

    /**
     * True clears active and hides the panel. False shows the panel and then sets active. The flag
     * is static, so this switches every CropPanel together.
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
