package app.screen2;

import static layout.Dimens.frameCount;
import static layout.Dimens.itemSpacing;
import static layout.Dimens.padding;
import static layout.Dimens.panelOffsetX;
import static layout.Dimens.scrollStep;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d2.d_2;
import d2.e_2;
import game.core.GameState;

/**
 * Brush-size panel with a slider and an embedded overlay selector. It sits above the action bar.
 */
public class SliderPanel extends Table {

    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    private final g_2 stage;
    /**
     * Starts false, so slider changes are ignored until setSliderActive(false) is called.
     */
    private boolean sliderActive = false;
    private final Slider slider;
    private final OverlayPanel overlayPanel;

    public SliderPanel(g_2 stage) {
        super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        setSize(panelOffsetX, 160);
        // This puts its bottom 70 + padding above the action bar's y of frameCount - 400. With
        // padding 10 the gap is 80, matching the bar's height of 70 plus the padding.
        setPosition(-getWidth() / 2, frameCount + 70 + padding - 400);
        A(true);
        addListener(
                new e_2() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        event.n();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
        // OverlayPanel is abstract, which is why an empty anonymous subclass is needed here.
        overlayPanel = new OverlayPanel(stage) {
        };

        // Horizontal slider from 10 to 100 in steps of 1, so the int cast below drops no fraction.
        slider = new Slider(10, 100, 1, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        slider.s(20);

        // Slider changes are only forwarded while the panel is active.
        slider.addListener(new d_2() {
            @Override
            public void a(d_2.a_2 changeEvent, Actor actor) {
                if (sliderActive) {
                    GameState.getInstance().renderer.setBrushSize((int) slider.j());
                }
            }
        });
        a(slider).v(panelOffsetX - itemSpacing, scrollStep).m(5).r();
        a(overlayPanel).v(panelOffsetX - itemSpacing, scrollStep).n(20, 5, 20, 5);
    }

    /**
     * Clears pending actions and drops touchBlocker before calling stage.Y. detach is just
     * remove().
     */
    public void reattach(g_2 stage) {
        this.clearActions();
        this.removeCaptureListener(touchBlocker);
        stage.Y(this);
    }

    public boolean isSliderActive() {
        return sliderActive;
    }

    public void detach(g_2 stage) {
        this.remove();
    }
    public OverlayPanel getOverlayPanel() {
        return overlayPanel;
    }

    // true removes the panel and deactivates the slider, false adds it back and activates it.
    public void setSliderActive(boolean value) {
        if (value) {
            sliderActive = false;
            detach(stage);
        } else {
            reattach(stage);
            sliderActive = true;
        }
    }
}
