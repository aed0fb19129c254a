package game.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.cache.TextureCache;

import com.badlogic.gdx.assets.AssetManager;

/**
 * backgroundPath is given to both managers, so each one keeps its own entry for that texture.
 */
public class AssetRegistry extends TextureCache {
    public AssetManager assetManager = new AssetManager();
    public AssetManager atlasManager = new AssetManager();

    public AssetManager getAtlasManager() {
        return atlasManager;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }


    public String skinPath = "skin/uiskin.json";
    public String backgroundPath = "blue.jpg";
    public String eyeAtlasPath = "uiicon/eye.pack";
    public String atlasPath2 = "uiicon/pack2.atlas";
    public String noneImagePath = "noneimage.png";

    public void loadAll() {
        loadTextures();
        loadAtlases();
    }


    /**
     * ScrollPanel and ButtonBar look up skinPath and eyeAtlasPath through assetManager, so those
     * two paths must be registered here and not on atlasManager.
     */
    public void loadTextures() {
        assetManager.load(noneImagePath, Texture.class);
        assetManager.load(skinPath, Skin.class);
        assetManager.load(backgroundPath, Texture.class);
        assetManager.load(eyeAtlasPath, TextureAtlas.class);
    }

    public void loadAtlases() {
        atlasManager.load(backgroundPath, Texture.class);
        atlasManager.load(atlasPath2, TextureAtlas.class);
    }
}
