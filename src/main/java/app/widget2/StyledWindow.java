package app.widget2;

import com.badlogic.gdx.scenes.scene2d.ui.e_2;

import content.WindowContent;

/**
 * Window using DefaultTextButtonStyle. The name-only constructor leaves the content unset.
 */
public class StyledWindow extends e_2 {
    public StyledWindow(String name, WindowContent content) {
        super(name, new DefaultTextButtonStyle());

        P().a = content;

        // Only this constructor rebuilds the children; the other two keep the superclass layout.
        clearChildren();
        a(M()).r();
        a(O());
    }

    public StyledWindow(String name) {
        super(name, new DefaultTextButtonStyle());

    }

    public StyledWindow(WindowContent content) {
        super("", new DefaultTextButtonStyle());

        P().a = content;

    }
}
