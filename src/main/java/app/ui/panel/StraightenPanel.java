/*
 * Builds a 70-high bar with a back button, an angle slider and an apply button. Moving the slider
 * sends its value straight to GameState's hudPanel through onZoomChanged, whatever the active flag
 * says. Back and apply call the subclass hooks onBack and onApply only while the static active
 * flag is true. setActive either shows the panel and enables the buttons, or disables them and
 * hides it.
 */
package app.ui.panel;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.widget2.BasicWindow;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class StraightenPanel extends Table {

    // Whether the buttons react to clicks; shared by all instances
    private static boolean active;

    /**
     * Cancels touch-down and returns false, so no touch sequence starts. show() removes it from
     * the capture listeners.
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

    private final Slider angleSlider;
    private final BasicWindow applyButton;
    private final BasicWindow backButton;

    public abstract void onBack();

    public abstract void onApply();

    public StraightenPanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));

        setSize(ImageExporter.panelOffsetX, 70);
        setPosition(-getWidth() / 2, ImageExporter.scrollX);

        // A horizontal slider from -45 to 45 in whole steps, styled from the same skin as the
        // table.
        angleSlider = new Slider(-45, 45, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        applyButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));
        backButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back"))));

        // A new Slider starts at its minimum, -45. This line centres it at 0, and since no
        // listener is attached yet, nothing is sent to hudPanel.
        angleSlider.setValue(0);
        applyButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        backButton.pad(ImageExporter.padding * 2, 0, 0, 0);

        angleSlider.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent changeEvent, Actor actor) {
                // Runs on each value change, including while dragging, and does not check active,
                // so the angle is sent even while the buttons are disabled.
                GameState.getInstance().hudPanel.onZoomChanged(angleSlider.getValue());
            }
        });

        applyButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active)
                    StraightenPanel.this.onApply();
            }
        });

        backButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active)
                    StraightenPanel.this.onBack();
            }
        });

        add(backButton).size(ImageExporter.panelOffsetX / 6, 70);
        // The slider takes four sixths of the width between two one-sixth buttons: at 600 wide,
        // that gives 100, 400 and 100.
        add(angleSlider).size(ImageExporter.panelOffsetX / 6 * 4, 70);
        add(applyButton).size(ImageExporter.panelOffsetX / 6, 70);
    }

    public void show(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public void hide(Stage stage) {
        remove();
    }

    /**
     * True clears active and hides the panel. False shows it and then sets active. The flag is
     * static and shared by every StraightenPanel.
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
