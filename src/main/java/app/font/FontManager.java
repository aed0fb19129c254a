/*
 * Keeps one FreeType-generated BitmapFont, plus a texture atlas, in a private AssetManager keyed
 * by file path. The current path, character set and border width are kept in fields, so each
 * reload method changes one setting and reuses the other two at the shared size defaultFontSize.
 * Load calls only queue work; levelAssets must finish loading before getFont can return the font.
 */
package app.font;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import app.editor.TextConstants;
import app.frames.FrameCache;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

public class FontManager extends FrameCache {

    /**
     * Static, so it sets the glyph size for every instance on its next load.
     */
    public static int defaultFontSize = 50;
    private static String defaultFontPath = "font/Roboto-Bold.ttf";
    private String characters = TextConstants.placeholder;
    public AssetManager levelAssets = new AssetManager();
    public String fontPath = defaultFontPath;
    public int borderWidth = 0;
    public String levelAtlasPath = "font/fnt.pack";


    public FontManager() {

        // Registering these loaders makes any BitmapFont load whose path ends in .ttf go through
        // FreeType generation instead of the bitmap font loader.
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        levelAssets.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        levelAssets.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
    }

    public void reloadWithCharacters(String characters) {
        String filePath = fontPath;

        // Create fresh parameters for the loader
        FreetypeFontLoader.FreeTypeFontLoaderParameter params =
            new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        params.fontFileName = filePath;
        params.fontParameters.size = defaultFontSize;
        params.fontParameters.characters = characters;
        params.fontParameters.borderWidth = borderWidth;

        // The stored characters are reused by the border, load and non-placeholder reset paths.
        this.characters = characters;
        levelAssets.load(filePath, BitmapFont.class, params);

    }

    public void loadAtlas() {
        levelAssets.load(levelAtlasPath, TextureAtlas.class);

    }

    public void reloadWithBorderWidth(int width) {

        String filePath = fontPath;

        // Create fresh parameters for the loader
        FreetypeFontLoader.FreeTypeFontLoaderParameter params =
            new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        params.fontFileName = filePath;
        params.fontParameters.size = defaultFontSize;
        params.fontParameters.characters = characters;
        params.fontParameters.borderWidth = width;
        // The width is stored so later character or path reloads keep the same border.
        borderWidth = width;
        levelAssets.load(filePath, BitmapFont.class, params);

    }

    /**
     * Returns path and border to their defaults. True also resets the characters to the
     * placeholder set; false keeps the current characters for the regenerated font.
     */
    public void resetFont(boolean toPlaceholder) {
        // Create fresh parameters for the loader
        FreetypeFontLoader.FreeTypeFontLoaderParameter params =
            new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        params.fontFileName = defaultFontPath;
        params.fontParameters.size = defaultFontSize;
        params.fontParameters.borderWidth = 0.0f;

        if(toPlaceholder) characters = params.fontParameters.characters = TextConstants.placeholder;
        else params.fontParameters.characters = characters;

        fontPath = defaultFontPath;
        borderWidth = 0;

        levelAssets.load(defaultFontPath, BitmapFont.class, params);
    }

    public void unloadAll() {
        unloadFont();
        // The font is unloaded only if loaded, but the atlas is always unloaded, and the character
        // set returns to the placeholder.
        levelAssets.unload(levelAtlasPath);
        characters = TextConstants.placeholder;
    }

    public void unloadFont() {
        if(levelAssets.isLoaded(fontPath, BitmapFont.class)) levelAssets.unload(fontPath);
    }

    public BitmapFont getFont() {
        // AssetManager.get throws if the font at the current path has not finished loading.
        return levelAssets.get(fontPath, BitmapFont.class);
    }

    public void loadFont(String path) {
        // Create fresh parameters for the loader
        FreetypeFontLoader.FreeTypeFontLoaderParameter params =
            new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        params.fontFileName = path;
        params.fontParameters.size = defaultFontSize;
        params.fontParameters.characters = characters;
        params.fontParameters.borderWidth = borderWidth;

        // The previous path is not unloaded, so its font stays in levelAssets.
        fontPath = path;
        levelAssets.load(path, BitmapFont.class, params);
    }
}
