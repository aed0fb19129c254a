/*
 * Base window with three sliders whose raw values are rescaled and passed to the abstract
 * onSlidersChanged whenever any of them moves, so a subclass only has to apply a scale and X/Y
 * offsets. The constructor builds every widget from the shared skin in GameState's asset manager,
 * which must already be loaded. setHidden attaches the window to or detaches it from the stage
 * given at construction. resetSliders and setSliderValues drive the sliders from code, so they
 * also reach onSlidersChanged whenever a value changes.
 */
package app.names;

import app.core.ImageExporter;
import app.core.Strings;
import game.core.GameState;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class AdjustmentDialog extends com.badlogic.gdx.scenes.scene2d.ui.Window {
    private final com.badlogic.gdx.scenes.scene2d.ui.Slider offsetXSlider;
    private final com.badlogic.gdx.scenes.scene2d.ui.Slider scaleSlider;
    private final com.badlogic.gdx.scenes.scene2d.ui.Slider offsetYSlider;
    private final com.badlogic.gdx.scenes.scene2d.Stage stage;
    /**
     * Cancels every touch-down it receives; hideFromStage removes it from the capture listeners
     * before re-adding the window.
     */
    protected com.badlogic.gdx.scenes.scene2d.InputListener touchBlocker = new com.badlogic.gdx.scenes.scene2d.InputListener() {
        @Override
        public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    /**
     * Read by isHidden and written only by setHidden.
     */
    private boolean hidden = false;

    public AdjustmentDialog(com.badlogic.gdx.scenes.scene2d.Stage parentStage) {
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class));
        this.stage = parentStage;

        // Initialize dialog
        getTitleLabel().setAlignment(1);
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class).getDrawable("dialogmoi"));
        // Width comes from ImageExporter.panelOffsetX, which the slider rows below are sized
        // against; height is fixed at 180.
        setSize(ImageExporter.panelOffsetX, 180);
        // An x of -width/2 puts the window's horizontal center at x = 0 of its parent's coordinate
        // space.
        setPosition(-getWidth() / 2, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);
        setMovable(false);
        // 2 is libGDX Align.top, which pins the slider table to the top of the window; the title
        // label's 1 is Align.center.
        align(2);
        setClip(true);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                // Stopping the event keeps touches on the window from propagating to ancestor
                // actors, while super still lets ClickListener track the press.
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Add sliders
        com.badlogic.gdx.scenes.scene2d.ui.Label contrastLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(Strings.contrastLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class));
        com.badlogic.gdx.scenes.scene2d.ui.Label brightnessLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(Strings.brightnessLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class));
        com.badlogic.gdx.scenes.scene2d.ui.Label colorLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(Strings.colorLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class));
        com.badlogic.gdx.scenes.scene2d.ui.Image separator = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class).getDrawable("white"));
        separator.setColor(0.5f, 0.5f, 0.5f, 1f);

        // Raw ranges are -50..50 for offsetX and -100..100 for offsetY in steps of 1, and 1..29 in
        // steps of 0.2 for scale; the listeners divide these to -0.5..0.5, -1..1 and 0.1..2.9.
        offsetXSlider = new com.badlogic.gdx.scenes.scene2d.ui.Slider(-50f, 50f, 1f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class));
        scaleSlider = new com.badlogic.gdx.scenes.scene2d.ui.Slider(1f, 29f, 0.2f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class));
        offsetYSlider = new com.badlogic.gdx.scenes.scene2d.ui.Slider(-100f, 100f, 1f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, com.badlogic.gdx.scenes.scene2d.ui.Skin.class));

        offsetXSlider.setValue(0f);
        // 10 is the neutral scale, since 10/10 gives a factor of 1.
        scaleSlider.setValue(10f);
        offsetYSlider.setValue(0f);

        // Добавляем слушатели изменения значений
        offsetXSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                onSlidersChanged(scaleSlider.getValue()/10, offsetXSlider.getValue()/100, offsetYSlider.getValue()/100);
            }
        });

        scaleSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                onSlidersChanged(scaleSlider.getValue()/10, offsetXSlider.getValue()/100, offsetYSlider.getValue()/100);
            }
        });

        offsetYSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                onSlidersChanged(scaleSlider.getValue()/10, offsetXSlider.getValue()/100, offsetYSlider.getValue()/100);
            }
        });

        // Set up layout
        com.badlogic.gdx.scenes.scene2d.ui.Table sliderTable = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        sliderTable.align(2);
        // Each row is a label 3*itemSpacing wide, then a slider panelOffsetX - 4*itemSpacing wide
        // with itemSpacing/3 left padding, totalling panelOffsetX - 2/3*itemSpacing; brightness
        // labels the offsetX slider, contrast the scale slider and color the offsetY slider.
        sliderTable.add(brightnessLabel).size(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        sliderTable.add(offsetXSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4, ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing / 3).row();
        sliderTable.add(contrastLabel).size(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        sliderTable.add(scaleSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4, ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing / 3).row();
        sliderTable.add(colorLabel).size(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        sliderTable.add(offsetYSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4, ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing / 3).row();
        add(sliderTable).row();

        // The values already equal these defaults, and libGDX fires no ChangeEvent for an
        // unchanged value, so construction does not invoke onSlidersChanged.
        resetSliders();
    }

    /**
     * Adds the window to the given stage after clearing any pending actions and removing
     * touchBlocker from its capture listeners.
     */
    public void hideFromStage(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void removeFromStage(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        remove();
    }

    /**
     * Passing true removes the window through removeFromStage; passing false adds it back to the
     * construction stage through hideFromStage.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            this.hidden = false;
            removeFromStage(stage);
        } else {
            hideFromStage(this.stage);
            this.hidden = true;
        }
    }

    /**
     * Each setValue that changes a slider fires its listener, so after a reset the last
     * onSlidersChanged call receives (1.0, 0, 0).
     */
    public void resetSliders() {
        // Сбрасываем на начальные значения
        offsetXSlider.setValue(0f);    // центр для offsetX
        scaleSlider.setValue(10f);
        offsetYSlider.setValue(0f);    // центр для offsetY
    }

    /**
     * Takes raw slider units in the order offsetX, scale, offsetY; for example, (25, 15, -50)
     * reports (1.5, 0.25, -0.5), and libGDX clamps out-of-range values to each slider's bounds.
     */
    public void setSliderValues(float offsetX, float scale, float offsetY) {
        this.offsetXSlider.setValue(offsetX);
        this.scaleSlider.setValue(scale);
        this.offsetYSlider.setValue(offsetY);
    }

    /**
     * Receives scale = raw/10 and both offsets = raw/100; a programmatic update can call it up to
     * three times, once per slider that changed.
     */
    public abstract void onSlidersChanged(float scale, float offsetX, float offsetY);
}
