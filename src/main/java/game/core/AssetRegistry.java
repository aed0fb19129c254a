/*
 * Names the asset paths and queues them on two separate AssetManagers. manager gets the home
 * texture, the UI skin, the background and the first icon atlas; atlasManager gets the background
 * again and the second atlas. AssetManager.load only queues, so finishLoading or update must run
 * on each manager before any get.
 */
package game.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.cache.TextureCache;

import com.badlogic.gdx.assets.AssetManager;

public class AssetRegistry extends TextureCache {
    public AssetManager manager = new AssetManager();
    public AssetManager atlasManager = new AssetManager();

    public AssetManager getAtlasManager() {
        return atlasManager;
    }

    public AssetManager getAssetManager() {
        return manager;
    }


    public String skinPath = "skin/uiskin.json";
    public String backgroundPath = "blue.jpg";
    public String atlasPath = "uiicon/eye.pack";
    public String atlasPath2 = "uiicon/pack2.atlas";
    public String homeTexturePath = "noneimage.png";

    public void loadAll() {
        loadTextures();
        loadAtlases();
    }


    /**
     * ScrollPanel and ButtonBar look up skinPath and atlasPath through manager, so those
     * two paths must be registered here and not on atlasManager.
     */
    public void loadTextures() {
        manager.load(homeTexturePath, Texture.class);
        manager.load(skinPath, Skin.class);
        manager.load(backgroundPath, Texture.class);
        manager.load(atlasPath, TextureAtlas.class);
    }

    public void loadAtlases() {
        // atlasManager is a separate AssetManager, so it loads and holds its own copy of the
        // background texture, apart from manager's.
        atlasManager.load(backgroundPath, Texture.class);
        atlasManager.load(atlasPath2, TextureAtlas.class);
    }
}
