/*
 * Keeps two libGDX AssetManagers, one for PNG textures and one for JPG textures, and builds every
 * file path once in the constructor so callers work only with integer indexes. Each load, check,
 * finish and unload method looks up the path by index and passes it to the matching manager. loadX
 * queues a texture, finishLoadingX waits until that one asset is ready, and disposeX releases it.
 */
package app.cache;

import com.badlogic.gdx.graphics.Texture;

import app.font.FontManager;
import app.overlay.OverlayConfig;
import com.badlogic.gdx.assets.AssetManager;

public class TextureCache extends FontManager {
    public AssetManager jpgCache = new AssetManager();
    public AssetManager pngCache = new AssetManager();
    /**
     * The array lengths come from OverlayConfig and bound every valid index. Any index outside
     * them makes each method below throw ArrayIndexOutOfBoundsException.
     */
    public String[] jpgPaths = new String[OverlayConfig.step];
    public String[] pngPaths = new String[OverlayConfig.maxItems];

    public TextureCache() {
        super();

        // Each path is the prefix, the index and the closing suffix with its extension.
        for (int i = 0; i < pngPaths.length; i++) {
            pngPaths[i] = OverlayConfig.frameTexturePath + i + ").png";
        }
        for (int i = 0; i < jpgPaths.length; i++) {
            // For example, index 2 yields overTexturePath followed by "2).jpg".
            jpgPaths[i] = OverlayConfig.overTexturePath + i + ").jpg";
        }
    }

    public boolean isPngLoaded(int index) {
        return pngCache.isLoaded(pngPaths[index], Texture.class);
    }

    public boolean isJpgLoaded(int index) {
        return jpgCache.isLoaded(jpgPaths[index], Texture.class);
    }

    /**
     * loadPng only queues the texture; this call blocks the calling thread until that single path
     * has finished loading.
     */
    public void finishLoadingPng(int index) {
        pngCache.finishLoadingAsset(pngPaths[index]);
    }

    public void finishLoadingJpg(int index) {
        jpgCache.finishLoadingAsset(jpgPaths[index]);
    }

    public void loadPng(int index) {
        pngCache.load(pngPaths[index], Texture.class);
    }

    public void loadJpg(int index) {
        jpgCache.load(jpgPaths[index], Texture.class);
    }

    public void clearPngs() {
        pngCache.clear();
    }

    public void clearJpgs() {
        jpgCache.clear();
    }

    public void clearAll() {
        clearPngs();
        clearJpgs();
    }

    public void disposePng(int index) {
        // The isLoaded check means unload is reached only for a texture that has finished loading.
        // A path that is still only queued is left in the queue.
        if (pngCache.isLoaded(pngPaths[index], Texture.class)) {
            pngCache.unload(pngPaths[index]);
        }
    }

    public void disposeJpg(int index) {
        if (jpgCache.isLoaded(jpgPaths[index], Texture.class)) {
            jpgCache.unload(jpgPaths[index]);
        }
    }
}
