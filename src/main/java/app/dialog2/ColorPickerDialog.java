/*
 * Shows a fixed-size, non-movable window with three sliders that tint a preview swatch, and
 * reports the swatch colour to the subclass through onColorPicked when the swatch is clicked. Hue
 * and lightness combine through ColorUtils.hsvToRgb, while the saturation slider sets a plain
 * grey, so whichever slider last changed decides the preview. The hue slider also tints a marker
 * strip under the lightness bar and resets lightness to 0. setOpen switches between removing the
 * dialog from its stage and adding it back, keeping the open flag and touchability in step.
 */
package app.dialog2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.core.ColorUtils;
import app.core.ImageExporter;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;
import ui.SkinnedSlider;

public abstract class ColorPickerDialog extends Window {
    private final Stage stage;
    private final SkinnedSlider hueSlider;
    private final SkinnedSlider saturationSlider;
    private final SkinnedSlider lightnessSlider;
    private final Image preview;
    private final Image checkerOverlay;
    private final WidgetGroup hueGroup;
    private final Stack previewStack;
    private final WidgetGroup saturationGroup;
    private final WidgetGroup lightnessGroup;
    private final Image hueBar;
    private final Image saturationBar;
    private final Image lightnessBar;
    private final Image marker;
    /**
     * Capture listener that cancels every touch-down it sees and returns false, so it never claims
     * the touch; removeFromStage removes it again.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private boolean open = false;

    /**
     * The skin and atlas must already be loaded in the shared asset manager, because each lookup
     * uses get rather than loading.
     */
    public ColorPickerDialog(Stage s) {
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = s;

        // 1 is libGDX Align.center, so the empty title is centred.
        getTitleLabel().setAlignment(1);

        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 260);
        // Negative half-width places the window's centre at x = 0 of its parent.
        setPosition(-getWidth() / 2, ImageExporter.frameCount + ImageExporter.padding + 70 -400);
        setMovable(false);
        // 2 is libGDX Align.top, so the rows sit at the top of the window.
        align(2);
        setClip(true);
        // Stopping the touch-down keeps clicks inside the window from reaching listeners on actors
        // behind it.
        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        hueSlider = new SkinnedSlider(0, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        saturationSlider = new SkinnedSlider(0, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Lightness runs from -100 to 100: positive values fade toward white and negative values
        // toward black, with 0 as the full-strength hue.
        lightnessSlider = new SkinnedSlider(-100, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        hueSlider.setBackgroundImage();
        saturationSlider.resetBackground();
        lightnessSlider.reloadBackground();
        // These start values are set before any change listener is added, so none of them recolour
        // the preview or the marker.
        hueSlider.setValue(50);
        saturationSlider.setValue(0);
        lightnessSlider.setValue(50);
        preview = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        checkerOverlay = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("xn"));
        hueGroup = new WidgetGroup();
        previewStack = new Stack();

        saturationGroup = new WidgetGroup();
        lightnessGroup = new WidgetGroup();

        hueBar = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("hue"));
        saturationBar = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("bw"));
        Actor l = lightnessSlider;
        lightnessBar = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dentrang"));
        marker = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        previewStack.addActor(preview);
        // The overlay is drawn over the preview at 30% alpha.
        previewStack.addActor(checkerOverlay);
        checkerOverlay.setScaling(Scaling.fit);
        checkerOverlay.setColor(1, 1, 1, 0.3f);
        // Each bar is added before its slider, so the slider is drawn on top; the 8-pixel bar at y
        // = 21 runs behind the slider track.
        hueGroup.addActor(hueBar);
        hueGroup.addActor(hueSlider);
        hueSlider.setSize(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, ImageExporter.itemSpacing * 2);
        hueBar.setSize(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, 8);
        hueBar.setPosition(0, 21);

        saturationGroup.addActor(saturationBar);
        saturationGroup.addActor(saturationSlider);
        saturationSlider.setSize(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, ImageExporter.itemSpacing * 2);
        saturationBar.setSize(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, 8);
        saturationBar.setPosition(0, 21);

        // The marker shares the lightness bar's bounds and is added first, so the bar image is
        // drawn over the hue-tinted marker, starting red.
        lightnessGroup.addActor(marker);
        lightnessGroup.addActor(lightnessBar);
        lightnessGroup.addActor(l);
        l.setSize(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, ImageExporter.itemSpacing * 2);
        lightnessBar.setSize(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, 8);
        lightnessBar.setPosition(0, 21);
        marker.setSize(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, 8);
        marker.setPosition(0, 21);
        marker.setColor(1.0F, 0.0F, 0.0F, 1.0F);
        // The preview is a third as wide as the slider rows; the rows then go hue, lightness,
        // saturation from top to bottom.
        add(previewStack).size((ImageExporter.panelOffsetX - ImageExporter.itemSpacing) / 3, ImageExporter.itemSpacing * 2).pad(ImageExporter.padding).row();
        add(hueGroup).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, ImageExporter.itemSpacing * 2).row();
        add(lightnessGroup).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, ImageExporter.itemSpacing * 2).row();
        add(saturationGroup).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, ImageExporter.itemSpacing * 2).row();
        l.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                float[] rgb;
                // With the default max of 100 and hue 50, h = 0.5. Lightness 40 gives s = (100 -
                // 40) / 100 = 0.6 at full value, a paler tint; lightness -40 gives v = (-40 + 100)
                // / 100 = 0.6 at full saturation, a darker tint.
                if (lightnessSlider.getValue() >= 0)
                    rgb = ColorUtils.hsvToRgb(hueSlider.getValue() / hueSlider.getMaxValue(), (100 - lightnessSlider.getValue()) / 100, 1, new float[3]);
                else
                    rgb = ColorUtils.hsvToRgb(hueSlider.getValue() / hueSlider.getMaxValue(), 1, (lightnessSlider.getValue() + 100) / 100, new float[3]);
                preview.setColor(rgb[0], rgb[1], rgb[2], 1);
            }
        });
        hueSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Full saturation and value give the pure hue, which is the same colour lightness
                // 0 yields in the lightness listener (s = 1, v = 1).
                float[] rgb = ColorUtils.hsvToRgb(hueSlider.getValue() / hueSlider.getMaxValue(), 1, 1, new float[3]);

                marker.setColor(rgb[0], rgb[1], rgb[2], 1);
                // Lightness goes back to 0 and the preview copies the marker, so a new hue always
                // starts from its pure colour.
                lightnessSlider.setValue(0);
                preview.setColor(marker.getColor());

            }
        });
        saturationSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {

                // The saturation slider ignores hue and sets an equal-channel grey; a value of 25
                // gives 0.25 on each channel.
                float v = saturationSlider.getValue() / saturationSlider.getMaxValue();
                preview.setColor(v, v, v, 1);

            }
        });

        previewStack.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Alpha is always reported as 1, whatever the preview's alpha is.
                onColorPicked(preview.getColor().r, preview.getColor().g, preview.getColor().b, 1);
                // setOpen(true) takes the dialog off the stage once a colour is picked.
                setOpen(true);
            }
        });

    }

    public abstract void onColorPicked(float r, float g, float b, float a);

    /**
     * Clears running actions and the touch blocker, then adds the dialog to the given stage.
     */
    public void removeFromStage(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The stage argument is not used; the dialog removes itself from whatever parent holds it.
     */
    public void detach(Stage stage) {
        remove();
    }

    // true detaches the dialog, false attaches it to the stage again
    public void setOpen(boolean open) {
        // The flag is stored inverted: true here leaves open false and the dialog detached and
        // untouchable, while false re-adds it, sets open true and enables touch.
        if (open) {
            this.open = false;
            setTouchable(Touchable.disabled);
            this.detach(stage);
        } else {
            removeFromStage(stage);
            this.open = true;
            setTouchable(Touchable.enabled);
        }
    }


}
