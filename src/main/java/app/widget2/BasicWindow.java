package app.widget2;

import com.badlogic.gdx.scenes.scene2d.ui.e_2;

import content.WindowContent;

/**
 * Window using PlainFontStyle that carries a WindowContent.
 */
public class BasicWindow extends e_2 {
    public BasicWindow(WindowContent content) {
        super("", new PlainFontStyle());

        P().a = content;

    }

    public BasicWindow(String name, WindowContent content) {
        super(name, new PlainFontStyle());

        P().a = content;

        // Only the named constructor rebuilds the children this way; the unnamed one keeps the
        // superclass layout and an empty title.
        clearChildren();
        a(M()).r();
        a(O());
    }


}
