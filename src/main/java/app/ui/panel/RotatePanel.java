/*
 * Builds a 70-high bar with back, horizontal flip, vertical flip, rotate left, rotate right and
 * apply buttons, and pushes each change straight to GameState's hudPanel. The flip buttons toggle
 * static flags and send both flags through setFlipState. The rotate buttons move the instance
 * field rotation by 90 and send the total through onZoomChanged. Back and apply zero the flips and
 * the rotation before calling the subclass hooks onBack and onApply. Every button acts only while
 * the static active flag is true, and setActive switches that flag together with showing or hiding
 * the panel.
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class RotatePanel extends Table {

    // Whether the buttons react to clicks; shared by all instances
    private static boolean active;

    /**
     * Cancels touch-down and returns false, so no touch sequence starts. show() removes it from
     * the capture listeners so the buttons get taps.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
            inputEvent.cancel();
            return false;
        }
    };
    /**
     * The flip flags are static, so every instance reads and toggles the same pair. Apply and back
     * clear both.
     */
    private static boolean flipHorizontal;
    private static boolean flipVertical;
    /**
     * Changes in steps of 90 and is never wrapped: three left clicks give -270, and four right
     * clicks give 360 rather than 0. Unlike the flip flags, it belongs to each instance.
     */
    public int rotation = 0;
    /**
     * Kept so that setActive can pass it to show and hide.
     */
    private final Stage stage;

    private final BasicWindow flipVerticalButton;
    private final BasicWindow flipHorizontalButton;
    private final BasicWindow rotateLeftButton;
    private final BasicWindow rotateRightButton;
    private final BasicWindow applyButton;
    private final BasicWindow backButton;

    public abstract void onBack();

    public abstract void onApply();

    public RotatePanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));

        setSize(ImageExporter.panelOffsetX, 70);
        setPosition(-getWidth() / 2, ImageExporter.scrollX);

        // Both flip buttons use the btflip region and both rotate buttons use the reset region.
        // Each button wraps the region in its own Sprite, so mirroring one sprite below leaves its
        // twin unchanged.
        flipVerticalButton = new BasicWindow(
                new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btflip"))));
        Sprite flipHorizontalRegion;
        flipHorizontalButton = new BasicWindow(new TextureRegionDrawable(flipHorizontalRegion = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btflip"))));
        Sprite rotateLeftRegion;
        rotateLeftButton = new BasicWindow(new TextureRegionDrawable(rotateLeftRegion = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("reset"))));
        rotateRightButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("reset"))));
        applyButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));
        backButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back"))));

        // Every button gets three times ImageExporter.padding at the top and bottom.
        flipVerticalButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);
        flipHorizontalButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);
        rotateLeftButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);
        rotateRightButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);
        applyButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);
        backButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);

        // Mirror these icons so they point the other way
        flipHorizontalRegion.flip(true, false);
        rotateLeftRegion.flip(true, false);

        backButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                if (active) {
                    // Back lays the image out again unflipped and unrotated, so the flags follow.
                    flipHorizontal = false;
                    flipVertical = false;
                    rotation = 0;
                    RotatePanel.this.onBack();
                }
                super.clicked(inputEvent, x, y);
            }
        });

        flipVerticalButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                if (active) {
                    // Only one flag is toggled, but both are sent, so hudPanel always receives the
                    // full flip state.
                    flipVertical = !flipVertical;
                    GameState.getInstance().hudPanel.setFlipState(flipHorizontal, flipVertical);
                }
                super.clicked(inputEvent, x, y);
            }
        });

        rotateLeftButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                if (active) {
                    // The running total is passed on, not the step: starting from 90, a left click
                    // sends 0.
                    rotation -= 90;
                    GameState.getInstance().hudPanel.onZoomChanged(rotation);
                }
                super.clicked(inputEvent, x, y);
            }
        });

        rotateRightButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    // Mirrors the left button with +90: from 0, two clicks send 90 and then 180.
                    rotation += 90;
                    GameState.getInstance().hudPanel.onZoomChanged(rotation);
                }
            }
        });

        flipHorizontalButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    flipHorizontal = !flipHorizontal;
                    GameState.getInstance().hudPanel.setFlipState(flipHorizontal, flipVertical);
                }
            }
        });

        applyButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    // The flips and the rotation are reset before onApply: the applied image
                    // carries them, and the next use starts from it.
                    flipHorizontal = false;
                    flipVertical = false;
                    rotation = 0;
                    RotatePanel.this.onApply();
                }
            }
        });

        // Six cells, each a sixth of panelOffsetX, fill the bar: at 600 wide, each cell is 100.
        add(backButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(flipHorizontalButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(flipVerticalButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(rotateLeftButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(rotateRightButton).size(ImageExporter.panelOffsetX / 6, 70);
        add(applyButton).size(ImageExporter.panelOffsetX / 6, 70);
    }

    /**
     * clearActions stops pending actions. Stage.addActor detaches the panel from any earlier
     * parent first, so calling show again adds no copy.
     */
    public void show(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    /**
     * Detaches the panel from its parent. The flags and rotation stay as they are.
     */
    public void hide(Stage stage) {
        remove();
    }

    /**
     * True clears active and then hides the panel. False shows it and then sets active. The flag
     * is static, so every RotatePanel follows this call.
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
