package app.ui.panel;

import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.widget2.BasicWindow;
import d2.l_2;
import game.core.GameState;

/**
 * Fine rotation from a slider of -45 to 45 degrees in 1-degree steps, between back and apply
 * buttons.
 */
public abstract class StraightenPanel extends Table {

    // Whether the buttons react to clicks; shared by all instances
    private static boolean active;

    /**
     * touchDown returns false, so this capture listener never claims the touch. show() detaches
     * it.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
            inputEvent.a();
            return false;
        }
    };
    private final g_2 stage;

    private final Slider angleSlider;
    private final BasicWindow applyButton;
    private final BasicWindow backButton;

    public abstract void onBack();

    public abstract void onApply();

    public StraightenPanel(g_2 stage) {
        super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("den"));

        setSize(ImageExporter.panelOffsetX, 70);
        setPosition(-getWidth() / 2, ImageExporter.scrollX);

        // Arguments are min, max, step and vertical = false, so the slider is horizontal.
        angleSlider = new Slider(-45, 45, 1, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));

        applyButton = new BasicWindow(new l_2(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("go"))));
        backButton = new BasicWindow(new l_2(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back"))));

        angleSlider.s(0);
        applyButton.x(ImageExporter.padding * 2, 0, 0, 0);
        backButton.x(ImageExporter.padding * 2, 0, 0, 0);

        // The slider's angle is sent on every change, ignoring the active flag. It is absolute,
        // unlike RotatePanel's running sum of 90-degree steps.
        angleSlider.addListener(new d2.d_2() {
            public void a(d2.d_2.a_2 changeEvent, b_2 actor) {
                GameState.getInstance().hudPanel.applyRotation(angleSlider.j());
            }
        });

        applyButton.addListener(new d2.e_2() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active)
                    StraightenPanel.this.onApply();
            }
        });

        backButton.addListener(new d2.e_2() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active)
                    StraightenPanel.this.onBack();
            }
        });

        a(backButton).v(ImageExporter.panelOffsetX / 6, 70);
        // The slider spans four of six columns, so a width of 600 gives 100 + 400 + 100.
        a(angleSlider).v(ImageExporter.panelOffsetX / 6 * 4, 70);
        a(applyButton).v(ImageExporter.panelOffsetX / 6, 70);
    }

    public void show(g_2 stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.Y(this);
    }

    public void hide(g_2 stage) {
        remove();
    }

    /**
     * available == true disables and hides, and false shows and then enables. previousButtonX is
     * not read.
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
