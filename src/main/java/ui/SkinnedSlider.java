/*
 * Builds a slider that uses its own style, with the skin's default-slider-knob region as the knob,
 * and fills its parent. Its three background methods each give that style a new drawable wrapping
 * the same skin region.
 */
package ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public class SkinnedSlider extends Slider {

    /**
     * Replaces the style taken from the skin; a new SliderStyle has no background until one of the
     * methods below sets it.
     */
    private final SliderStyle style = new SliderStyle();

    public SkinnedSlider(float min, float max, float stepSize, boolean vertical, Skin skin) {
        super(min, max, stepSize, vertical, skin);
        style.knob = new TextureRegionDrawable(
                new TextureRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath,Skin.class)
                .getRegion("default-slider-knob")));
        setStyle(style);
        // Set kich thuoc chieu rong cua slide truot
       setFillParent(true);
    }
    public void setBackgroundImage() {

        // Changes the style object in place, and each call wraps the region in a new TextureRegion
        // and drawable.
        this.getStyle().background = new TextureRegionDrawable(
                new TextureRegion(
                        GameState.getInstance().
                                assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getRegion("vohinh")));
    }
    public void resetBackground() {

        this.getStyle().background =
                new TextureRegionDrawable(
                        new TextureRegion(
                                (
                                        GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)
                                        .getRegion("vohinh"))));
    }

    public void reloadBackground () {
        this.getStyle().background = new TextureRegionDrawable( new TextureRegion (GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getRegion("vohinh")));
    }

}
