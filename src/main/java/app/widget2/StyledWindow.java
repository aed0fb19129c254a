/*
 * Image-text button with its own DefaultTextButtonStyle per instance. Given both a name and a
 * drawable, it stacks the image above the label; the other two constructors keep the default
 * layout, one without an image and one with empty text.
 */
package app.widget2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class StyledWindow extends ImageTextButton {
    public StyledWindow(String name, Drawable content) {
        super(name, new DefaultTextButtonStyle());

        getStyle().imageUp = content;

        clearChildren();
        add(getImage()).row();
        add(getLabel());
    }

    public StyledWindow(String name) {
        super(name, new DefaultTextButtonStyle());

    }

    public StyledWindow(Drawable content) {
        super("", new DefaultTextButtonStyle());

        getStyle().imageUp = content;

    }
}
