/*
 * Image-text button showing a given drawable, with a fresh PlainFontStyle per instance so that
 * setting imageUp changes only this button's style.
 */
package app.widget2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class BasicWindow extends ImageTextButton {
    public BasicWindow(Drawable content) {
        super("", new PlainFontStyle());

        getStyle().imageUp = content;

    }

    public BasicWindow(String name, Drawable content) {
        super(name, new PlainFontStyle());

        getStyle().imageUp = content;

        // Rebuilds the table so the image takes its own row with the label centred beneath it,
        // replacing the default side-by-side layout.
        clearChildren();
        add(getImage()).row();
        add(getLabel());
    }


}
