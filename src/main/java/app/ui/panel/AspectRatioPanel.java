package app.ui.panel;

import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.widget2.BasicWindow;
import app.widget2.StyledWindow;
import d2.l_2;
import game.core.GameState;

/**
 * Chooses a crop ratio by writing ImageExporter.lastValue. Back and apply are left to subclasses.
 * Clicks are ignored until setActive(..., false), because the static flag starts false.
 */
public abstract class AspectRatioPanel extends Table {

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

    private final StyledWindow normalButton;
    private final StyledWindow squareButton;
    private final StyledWindow portraitButton;
    private final StyledWindow widescreenButton;
    private final BasicWindow applyButton;
    private final BasicWindow backButton;

    public abstract void onBack();

    public abstract void onApply();

    public AspectRatioPanel(g_2 stage) {
        super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("den"));

        setSize(ImageExporter.panelOffsetX, 70);
        // Centres the panel on x = 0, so a width of 600 gives x = -300.
        setPosition(-getWidth() / 2, ImageExporter.scrollX);

        // Ratios are stored as short side over long side. 3:4 gives 0.75, 16:9 gives 9/16 =
        // 0.5625, and 1/1 gives 1. "norm" writes 0.
        normalButton = new StyledWindow("norm");
        squareButton = new StyledWindow("1/1");
        portraitButton = new StyledWindow("3:4");
        widescreenButton = new StyledWindow("16:9");

        applyButton = new BasicWindow(new l_2(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("go"))));
        backButton = new BasicWindow(new l_2(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back"))));

        normalButton.x(ImageExporter.padding * 2, 0, 0, 0);
        squareButton.x(ImageExporter.padding * 2, 0, 0, 0);
        portraitButton.x(ImageExporter.padding * 2, 0, 0, 0);
        widescreenButton.x(ImageExporter.padding * 2, 0, 0, 0);

        applyButton.x(ImageExporter.padding * 2, 0, 0, 0);
        backButton.x(ImageExporter.padding * 2, 0, 0, 0);

        normalButton.addListener(new d2.e_2() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                if (active) {
                    selectOption(normalButton);
                    // selectOption never reads lastValue, so the order of these two lines does not
                    // matter in any handler.
                    ImageExporter.lastValue = 0f;
                }
                super.clicked(inputEvent, x, y);
            }
        });

        portraitButton.addListener(new d2.e_2() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                if (active) {
                    ImageExporter.lastValue = 0.75f;
                    selectOption(portraitButton);
                }
                super.clicked(inputEvent, x, y);
            }
        });

        widescreenButton.addListener(new d2.e_2() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    selectOption(widescreenButton);
                    ImageExporter.lastValue = 0.5625f;
                }
            }
        });

        squareButton.addListener(new d2.e_2() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active) {
                    selectOption(squareButton);
                    ImageExporter.lastValue = 1f;
                }
            }
        });

        applyButton.addListener(new d2.e_2() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active)
                    AspectRatioPanel.this.onApply();
            }
        });

        backButton.addListener(new d2.e_2() {
            public void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (active)
                    AspectRatioPanel.this.onBack();
            }
        });

        // The layout order comes from these calls, not from the field order. Six columns of 70
        // high, so a width of 600 gives 100 each.
        a(backButton).v(ImageExporter.panelOffsetX / 6, 70);
        a(squareButton).v(ImageExporter.panelOffsetX / 6, 70);
        a(portraitButton).v(ImageExporter.panelOffsetX / 6, 70);
        a(widescreenButton).v(ImageExporter.panelOffsetX / 6, 70);
        a(normalButton).v(ImageExporter.panelOffsetX / 6, 70);
        a(applyButton).v(ImageExporter.panelOffsetX / 6, 70);
    }

    /**
     * Only the four ratio buttons are passed here. Debug drawing is turned off on all four before
     * the chosen one gets k(), so the reset cannot undo the choice.
     */
    private void selectOption(StyledWindow button) {
        normalButton.setDebug(false);
        squareButton.setDebug(false);
        portraitButton.setDebug(false);
        widescreenButton.setDebug(false);

        button.k();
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
