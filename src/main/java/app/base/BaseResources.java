package app.base;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import app.puzzle.EyeAssets;

/**
 * The three eye-texture sets of the eye galleries: set One is "eye/a", Two is "eye/k" and Three is
 * "eye/d". Each set has its own loader and path table, paired by name, and the same five methods.
 */
public class BaseResources {

    public AssetManager loaderOne = new AssetManager();

    public AssetManager loaderTwo = new AssetManager();

    public AssetManager loaderThree = new AssetManager();

    /**
     * Index i holds the prefix followed by "i).png", the same name the gallery hands on when cell
     * i + 1 is clicked.
     */
    public String[] pathsOne = new String[EyeAssets.eyeSizeMax];

    public String[] pathsTwo = new String[EyeAssets.eyeSizeMin];

    public String[] pathsThree = new String[EyeAssets.eyeSizeMid];

    public BaseResources() {
        for (int i = 0; i < pathsOne.length; i++) {
            pathsOne[i] = EyeAssets.eyeTextureA + i + ").png";
        }
        for (int i = 0; i < pathsTwo.length; i++) {
            pathsTwo[i] = EyeAssets.eyeTextureK + i + ").png";
        }
        for (int i = 0; i < pathsThree.length; i++) {
            pathsThree[i] = EyeAssets.eyeTextureD + i + ").png";
        }
    }

    public boolean isReadyOne(int index) {
        return loaderOne.isLoaded(pathsOne[index], Texture.class);
    }

    /** Queues the texture; finishLoadingOne then waits until it is loaded. */
    public void startLoadOne(int index) {
        loaderOne.load(pathsOne[index], Texture.class);
    }

    public void finishLoadingOne(int index) {
        loaderOne.finishLoadingAsset(pathsOne[index]);
    }

    public void unloadOne(int index) {
        if (loaderOne.isLoaded(pathsOne[index], Texture.class)) loaderOne.unload(pathsOne[index]);
    }

    public void resetOne() {
        loaderOne.clear();
    }

    public boolean isReadyTwo(int index) {
        return loaderTwo.isLoaded(pathsTwo[index], Texture.class);
    }

    public void startLoadTwo(int index) {
        loaderTwo.load(pathsTwo[index], Texture.class);
    }

    public void finishLoadingTwo(int index) {
        loaderTwo.finishLoadingAsset(pathsTwo[index]);
    }

    public void unloadTwo(int index) {
        if (loaderTwo.isLoaded(pathsTwo[index], Texture.class)) loaderTwo.unload(pathsTwo[index]);
    }

    public void resetTwo() {
        loaderTwo.clear();
    }

    public boolean isReadyThree(int index) {
        return loaderThree.isLoaded(pathsThree[index], Texture.class);
    }

    public void startLoadThree(int index) {
        loaderThree.load(pathsThree[index], Texture.class);
    }

    public void finishLoadingThree(int index) {
        loaderThree.finishLoadingAsset(pathsThree[index]);
    }

    public void unloadThree(int index) {
        if (loaderThree.isLoaded(pathsThree[index], Texture.class)) loaderThree.unload(pathsThree[index]);
    }

    public void resetThree() {
        loaderThree.clear();
    }
}
