package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;
import config.Constants;
import d2.d_2;
import d2.e_2;
import e2.r_2;
import game.MainGame;
import screen.ScreenMetrics;

/**
 * Single-slider dialog with a reset button. Subclasses get changes through onSliderChanged.
 */
public abstract class SliderDialog extends Window {
    // input listener to block input to stage when dialog is active
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    // whether the dialog is showing
    private boolean shown = false;

    // default value
    private float defaultValue;
    // min value
    private float minValue;
    // stage to add dialog to
    private g_2 stage;
    // max value
    private float maxValue;
    private Table buttons;
    private c_2 resetButton,exitButton;
    private Slider slider;;
    private Table content;

    /**
     * gapValue is the slider's step size, and the range runs from minValue to maxValue.
     */
    public SliderDialog(final g_2 stage,float minValue,float maxValue, float gapValue,float defaultValue) {
        // create dialog window
        super("", MainGame.getInstance().assets.manager.get(MainGame.getInstance().assets.skinPath, Skin.class));

        // set stage
        this.stage = stage;
        // set slider boundary value
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;

        // setup window
        D().f(1);
        z(MainGame.getInstance().assets.manager.get(MainGame.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));

        // size and position
        setSize(Constants.WORLD_WIDTH, Constants.buttonHeight);
        setPosition(-getWidth() / 2f, Constants.WORLD_HEIGHT + ScreenMetrics.topOffset + Constants.padding + Constants.buttonHeight - 400);

        I(false);
        d(1);
        A(true);

        // make buttons
        buttons = new Table();
        resetButton = new c_2(MainGame.getInstance().assets.manager.get(MainGame.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("reset"));
        exitButton = new c_2(MainGame.getInstance().assets.manager.get(MainGame.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("exit"));


        resetButton.d(r_2.b);
        exitButton.d(r_2.b);

        buttons.a(resetButton).v(Constants.WORLD_WIDTH / 3, Constants.itemSpacing).n(10, 0, 10, 0);

//----------init slider-----------------------------------------------------------------------------------
        slider = new Slider(minValue, maxValue, gapValue, false, MainGame.getInstance().assets.manager.get(MainGame.getInstance().assets.skinPath, Skin.class));
        // Gated on shown, so changes while hidden never reach onSliderChanged.
        slider.addListener(new d_2() {
            @Override
            public void a(d_2.a_2 event, b_2 actor) {
                if (shown) {
                   onSliderChanged(slider.j());
                }
            }
        });

        resetButton.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Reset only acts while the dialog is shown.
                if (shown) {
                    resetSlider();
                }
            }
        });

        exitButton.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Exit goes through toggle(true), which also clears shown.
                toggle(true);
            }
        });

        // create content table
        content = new Table();
        content.x(10, 0, 0, 0);
        content.d(2);

        Table table = new Table();
        table.x(0, 10, 0, 10);
        table.d(2);



        // add touch listener
        slider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (!slider.m()) {
                    event.n();
                }

                return false;
            }
        });
        // Reset button sits left of the slider on one row. The slider is WORLD_WIDTH minus three
        // itemSpacing wide to leave room for it.
        a(resetButton).v(Constants.itemSpacing*2,Constants.scrollStep);
        a(slider).v(Constants.WORLD_WIDTH- Constants.itemSpacing * 3 ,Constants.scrollStep).q(Constants.itemSpacing/3).r();
        // Runs while shown is still false, so the subclass is not called during construction.
        resetSlider();
        addListener(new e_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                 event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Uses the defaultValue given to the constructor. Called at construction and from the reset
     * button.
     */
    private void resetSlider() {
        slider.o(false);
        slider.s(defaultValue);

    }

    public void show(g_2 stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.Y(this);
    }

    public boolean isShown() {
        return shown;
    }

    public void hide(g_2 stage) {
        remove();
    }

    /**
     * true hides and false shows. shown is set after show and cleared before hide.
     */
    public void toggle(boolean toggle) {
        if (toggle) {
            shown = false;
            hide(stage);
        } else {
            show(stage);
            shown = true;
        }
    }

    /**
     * Called only while the dialog is shown.
     */
    public abstract void onSliderChanged(float value);


}
