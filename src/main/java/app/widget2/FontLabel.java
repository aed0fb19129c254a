/*
 * Label that chooses a GL blend function around each draw and can swap its font at runtime through
 * GameState's shared asset store. The four loaders share one sequence: unload the current font,
 * ask the store for a new one, wait on levelAssets, fetch the font into this label's style, set
 * linear filtering and call setStyle. Each load, wait and fetch step gets up to three attempts,
 * with runs of debug logging between them. updateLayout and fitScale then size the label and scale
 * its parent from the measured text.
 */
package app.widget2;

import app.core.ImageExporter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.Gdx;
import game.core.GameState;
import com.badlogic.gdx.graphics.g2d.Batch;

public class FontLabel extends Label {
    /**
     * Used only by updateLayout for measuring; its constructor text is replaced on every
     * measurement.
     */
    private GlyphLayout glyphLayout;
    /**
     * Refers to the style given to the constructor, which Label also keeps as its own. The loaders
     * replace getStyle().font in place, so this field sees the new font as long as the label's
     * style object has not been swapped.
     */
    public FontLabelStyle style;
    /**
     * Read only in draw, and only when blendMode is not 2, 3 or 4.
     */
    public boolean premultiplied = false;

    public FontLabel(String text, FontLabelStyle s) {
        super(text, s);
        style = s;

        glyphLayout = new GlyphLayout(getStyle().font, "ABC");
    }

    /**
     * 2, 3 and 4 select the special functions in draw; any other value, including the default 0,
     * falls back to alpha blending chosen by premultiplied.
     */
    public int blendMode = 0;

    /**
     * The blend state is chosen anew on every draw, so changes to blendMode or premultiplied show
     * on the next frame with no further call.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (blendMode == 2) {
            // GL_DST_COLOR, GL_ONE_MINUS_SRC_ALPHA
            batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        else if (blendMode == 3) {
            // GL_DST_COLOR, GL_ONE_MINUS_CONSTANT_COLOR
            batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_CONSTANT_COLOR);
        }
        else if (blendMode == 4) {
            // GL_SRC_ALPHA, GL_ONE
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }
        else {
            if (premultiplied) {
                // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA for color; GL_ONE, GL_ONE_MINUS_SRC_ALPHA for alpha
                batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
            }
            else {
                // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA for both color and alpha
                batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        // The reset after this call uses setBlendFunction, which gives color and alpha the same
        // factors, so the premultiplied branch's separate alpha factors do not carry over to later
        // draws.
        super.draw(batch, parentAlpha);
        // Put back the normal blend function for the actors drawn after this label.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void setPremultiplied(boolean b) {
        this.premultiplied = b;
    }

    /**
     * Loads the font file s into the shared store and installs it here. Until the fetch near the
     * end succeeds, getStyle().font still refers to the old font object, even though the store has
     * already unloaded it.
     */
    public void loadFontFile(String s) {
        GameState.getInstance().assets.unloadFont();

        // Calls Gdx.app.debug with i from 0 to 29 before the load is attempted.
        for (int i = 0; i < 30; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        // The first two loadFont failures are caught and followed by fifty debug lines. A third
        // failure leaves the method with the font unloaded and the style untouched.
        try {
            GameState.getInstance().assets.loadFont(s);
        }
        catch (Throwable t) {
            for (int i = 0; i < 50; i ++) {
                Gdx.app.debug("value", "" + i);
            }

            try {
                GameState.getInstance().assets.loadFont(s);
            }
            catch (Throwable t2) {
                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                GameState.getInstance().assets.loadFont(s);
            }
        }

        for (int i = 0; i < 30; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        // Here a third failure does not propagate. Its stack trace is printed, the thread sleeps
        // 200 ms and the method goes on to fetch the font. Only an interrupt during that sleep
        // escapes, wrapped in a RuntimeException.
        try {
            GameState.getInstance().assets.levelAssets.finishLoading();
        }
        catch (Throwable t) {

            try {
                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                GameState.getInstance().assets.levelAssets.finishLoading();
            }
            catch (Throwable t2) {

                try {
                    for (int i = 0; i < 50; i ++) {
                        Gdx.app.debug("value", "" + i);
                    }

                    GameState.getInstance().assets.levelAssets.finishLoading();
                }
                catch (Throwable t3) {
                    t3.printStackTrace();

                    try {
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }

        for (int i = 0; i < 50; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        // Two fetch failures are absorbed; a third is thrown to the caller before the filter and
        // setStyle run.
        try {
            getStyle().font = GameState.getInstance().assets.getFont();
        }
        catch (Throwable t) {


            for (int i = 0; i < 50; i ++) {
                Gdx.app.debug("value", "" + i);
            }

            try {
                getStyle().font = GameState.getInstance().assets.getFont();
            }
            catch (Throwable t2) {

                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                getStyle().font = GameState.getInstance().assets.getFont();
            }
        }

        // Only the texture of the font's first region is filtered, since BitmapFont.getRegion
        // returns that one. The texture object is shared, so everything drawing with this font
        // sees the new filter.
        getStyle().font.getRegion().getTexture().setFilter(
                Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);

        // Label.setStyle builds a new font cache from style.font and invalidates the layout. Only
        // assigning the field would leave that cache tied to the old font.
        setStyle(getStyle());
    }

    /**
     * Installs whatever font the store holds now, with no unload, load, wait or filter step;
     * setStyle still rebuilds the font cache.
     */
    public void reloadDefaultFont() {
        getStyle().font = GameState.getInstance().assets.getFont();
        setStyle(getStyle());
    }

    /**
     * Same steps and failure rules as loadFontFile, except that the store call is
     * reloadWithCharacters(s).
     */
    public void loadFontAsset(String s) {

        GameState.getInstance().assets.unloadFont();

        for (int i = 0; i < 30; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            GameState.getInstance().assets.reloadWithCharacters(s);
        }
        catch (Throwable t) {
            for (int i = 0; i < 50; i ++) {
                Gdx.app.debug("value", "" + i);
            }

            try {
                GameState.getInstance().assets.reloadWithCharacters(s);
            }
            catch (Throwable t2) {

                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                GameState.getInstance().assets.reloadWithCharacters(s);
            }
        }

        for (int i = 0; i < 30; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            GameState.getInstance().assets.levelAssets.finishLoading();
        }
        catch (Throwable t) {

            try {
                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                GameState.getInstance().assets.levelAssets.finishLoading();
            }
            catch (Throwable t2) {

                try {
                    for (int i = 0; i < 50; i ++) {
                        Gdx.app.debug("value", "" + i);
                    }

                    GameState.getInstance().assets.levelAssets.finishLoading();
                }
                catch (Throwable t3) {
                    t3.printStackTrace();

                    try {
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }

        for (int i = 0; i < 50; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            getStyle().font = GameState.getInstance().assets.getFont();
        }
        catch (Throwable t) {


            for (int i = 0; i < 50; i ++) {
                Gdx.app.debug("value", "" + i);
            }

            try {
                getStyle().font = GameState.getInstance().assets.getFont();
            }
            catch (Throwable t2) {

                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                getStyle().font = GameState.getInstance().assets.getFont();
            }
        }

        getStyle().font.getRegion().getTexture().setFilter(
                Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);

        setStyle(getStyle());
    }

    /**
     * Same sequence as loadFontFile, but the first Gdx.app.debug loop runs 50 times, not 30.
     */
    public void loadFontIndex(int index) {
        // The store call here is reloadWithBorderWidth(index), with the index passed through
        // unchecked by this class.
        GameState.getInstance().assets.unloadFont();

        for (int i = 0; i < 50; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            GameState.getInstance().assets.reloadWithBorderWidth(index);
        }
        catch (Throwable t) {
            for (int i = 0; i < 50; i ++) {
                Gdx.app.debug("value", "" + i);
            }

            try {
                GameState.getInstance().assets.reloadWithBorderWidth(index);
            }
            catch (Throwable t2) {

                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                GameState.getInstance().assets.reloadWithBorderWidth(index);
            }
        }

        for (int i = 0; i < 30; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            GameState.getInstance().assets.levelAssets.finishLoading();
        }
        catch (Throwable t) {

            try {
                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                GameState.getInstance().assets.levelAssets.finishLoading();
            }
            catch (Throwable t2) {

                try {
                    for (int i = 0; i < 50; i ++) {
                        Gdx.app.debug("value", "" + i);
                    }

                    GameState.getInstance().assets.levelAssets.finishLoading();
                }
                catch (Throwable t3) {
                    t3.printStackTrace();

                    try {
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }

        for (int i = 0; i < 50; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            getStyle().font = GameState.getInstance().assets.getFont();
        }
        catch (Throwable t) {


            for (int i = 0; i < 50; i ++) {
                Gdx.app.debug("value", "" + i);
            }

            try {
                getStyle().font = GameState.getInstance().assets.getFont();
            }
            catch (Throwable t2) {

                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                getStyle().font = GameState.getInstance().assets.getFont();
            }
        }

        getStyle().font.getRegion().getTexture().setFilter(
                Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        setStyle(getStyle());
    }

    /**
     * Puts the label's center at (x, y) in parent coordinates: a 200 by 60 label with x = 10 and y
     * = 0 is placed at (-90, -30). It uses the size at call time, so a later resize moves the
     * center away.
     */
    public void setOffset(int x, int y) {
        setPosition(-getWidth() / 2 + x, -getHeight() / 2 + y);
    }

    /**
     * Same steps and failure rules as loadFontFile, with resetFont(b) as the store call.
     */
    public void loadFontSmooth(boolean b) {
        GameState.getInstance().assets.unloadFont();

        for (int i = 0; i < 30; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            GameState.getInstance().assets.resetFont(b);
        }
        catch (Throwable t) {
            for (int i = 0; i < 50; i ++) {
                Gdx.app.debug("value", "" + i);
            }

            try {
                GameState.getInstance().assets.resetFont(b);
            }
            catch (Throwable t2) {

                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                GameState.getInstance().assets.resetFont(b);
            }
        }

        for (int i = 0; i < 30; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            GameState.getInstance().assets.levelAssets.finishLoading();
        }
        catch (Throwable t) {

            try {
                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                GameState.getInstance().assets.levelAssets.finishLoading();
            }
            catch (Throwable t2) {

                try {
                    for (int i = 0; i < 50; i ++) {
                        Gdx.app.debug("value", "" + i);
                    }

                    GameState.getInstance().assets.levelAssets.finishLoading();
                }
                catch (Throwable t3) {
                    t3.printStackTrace();

                    try {
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }

        for (int i = 0; i < 50; i ++) {
            Gdx.app.debug("value", "" + i);
        }

        try {
            getStyle().font = GameState.getInstance().assets.getFont();
        }
        catch (Throwable t) {


            for (int i = 0; i < 50; i ++) {
                Gdx.app.debug("value", "" + i);
            }

            try {
                getStyle().font = GameState.getInstance().assets.getFont();
            }
            catch (Throwable t2) {

                for (int i = 0; i < 50; i ++) {
                    Gdx.app.debug("value", "" + i);
                }

                getStyle().font = GameState.getInstance().assets.getFont();
            }
        }

        getStyle().font.getRegion().getTexture().setFilter(
                Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);


        setStyle(getStyle());
    }

    /**
     * Pads the measured text by 20 in width and 40 in height: text measuring 100 by 30 gives a 120
     * by 70 label. The loaders do not call this, so after a font change the size stays as measured
     * with the old font until it runs.
     */
    public void updateLayout() {
        glyphLayout.setText(getStyle().font, getText());
        setSize(glyphLayout.width + 20, glyphLayout.height + 40);
    }

    /**
     * Scales the parent, not this label, to 0.8 times panelOffsetX over the label's width: 1000
     * over 400 gives 2.0. A missing parent throws, and a zero width yields an infinite or NaN
     * scale.
     */
    public void fitScale() {
        getParent().setScale(((ImageExporter.panelOffsetX  / getWidth())) * 0.8f);
    }
}
