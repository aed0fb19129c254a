/*
 * Adapts a libGDX AssetManager to a single texture lookup by path, returning textures that the
 * manager has already loaded.
 */
package app.assets;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.assets.AssetManager;

public interface TextureLoader {
    Texture loadTexture(String path);

    class AssetTextureLoader implements TextureLoader {
        public final AssetManager assets;

        public AssetTextureLoader(AssetManager assets) {
            this.assets = assets;
        }

        @Override
        public Texture loadTexture(String path) {
            return assets.get(path, Texture.class);
        }
    }
}
