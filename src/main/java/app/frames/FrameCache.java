/*
 * Builds twelve tables of texture file paths when constructed, and gives each table a group of
 * methods that queue, wait for, test, unload and clear its textures through its own AssetManager.
 * A table and its loader share a final letter, and within a group the same index picks the same
 * path in every method. Loading takes two steps: a fetch call queues a path, then the matching
 * queue call blocks until that path is loaded. Unloading checks the loaded state first, and
 * clearing drops everything one loader holds.
 */
package app.frames;

import com.badlogic.gdx.graphics.Texture;

import app.base.BaseResources;
import com.badlogic.gdx.assets.AssetManager;
import app.sticker.StickerConfig;

public class FrameCache extends BaseResources {

    public AssetManager spareLoaderG = new AssetManager();

    /**
     * Each loader keeps its own queue and its own set of loaded textures, so a path loaded through
     * one loader does not show as loaded in another. loaderT serves only framePathsT, and the
     * loaders below pair with the tables in the same way.
     */
    public AssetManager loaderT = new AssetManager();

    public AssetManager loaderU = new AssetManager();

    public AssetManager loaderV = new AssetManager();

    public AssetManager loaderW = new AssetManager();

    public AssetManager loaderX = new AssetManager();

    public AssetManager loaderY = new AssetManager();

    public AssetManager loaderZ = new AssetManager();

    public AssetManager loaderA = new AssetManager();

    public AssetManager loaderB = new AssetManager();

    public AssetManager loaderC = new AssetManager();

    public AssetManager loaderD = new AssetManager();

    public AssetManager loaderE = new AssetManager();

    /**
     * Table lengths come from StickerConfig constants, and each length sets how many frames its
     * group has. Every method of that group accepts only indices from 0 to length minus one.
     */
    public String[] framePathsT = new String[StickerConfig.plusSymbolCode];

    public String[] framePathsU = new String[StickerConfig.digitOneCode];

    public String[] framePathsV = new String[StickerConfig.digitNineCode];

    public String[] framePathsW = new String[StickerConfig.digitZeroCode];

    public String[] framePathsX = new String[StickerConfig.slashSymbolCode];

    public String[] framePathsY = new String[StickerConfig.digitFourCode];

    public String[] framePathsZ = new String[StickerConfig.spaceCode];

    public String[] framePathsA = new String[StickerConfig.lookupSlashCode];

    public String[] framePathsB = new String[StickerConfig.groupSizeA];

    public String[] framePathsC = new String[StickerConfig.digitThreeCode];

    public String[] framePathsD = new String[StickerConfig.groupSizeB];

    public String[] framePathsE = new String[StickerConfig.groupSizeC];

    /**
     * Fills every slot of all twelve tables, so after construction no entry is null. For example,
     * index 7 in framePathsU becomes StickerConfig.dragonPath followed by "7).png". If a constant
     * were zero, that loop would not run and every index passed to that group would throw.
     */
    public FrameCache() {
        // Each file name is the category prefix followed by "<index>).png"
        int index;
        for (index = 0; index < framePathsT.length; index++) {
            framePathsT[index] = StickerConfig.narutoPath + index + ").png";
        }
        for (index = 0; index < framePathsU.length; index++) {
            framePathsU[index] = StickerConfig.dragonPath + index + ").png";
        }
        for (index = 0; index < framePathsV.length; index++) {
            framePathsV[index] = StickerConfig.canhPath + index + ").png";
        }
        for (index = 0; index < framePathsW.length; index++) {
            framePathsW[index] = StickerConfig.chuongPath + index + ").png";
        }
        for (index = 0; index < framePathsX.length; index++) {
            framePathsX[index] = StickerConfig.emojiPath + index + ").png";
        }
        for (index = 0; index < framePathsY.length; index++) {
            framePathsY[index] = StickerConfig.hieuUngPath + index + ").png";
        }
        for (index = 0; index < framePathsZ.length; index++) {
            framePathsZ[index] = StickerConfig.matPath + index + ").png";
        }
        for (index = 0; index < framePathsA.length; index++) {
            framePathsA[index] = StickerConfig.miengMuiPath + index + ").png";
        }
        for (index = 0; index < framePathsB.length; index++) {
            framePathsB[index] = StickerConfig.petPath + index + ").png";
        }
        for (index = 0; index < framePathsC.length; index++) {
            framePathsC[index] = StickerConfig.tocMuPath + index + ").png";
        }
        for (index = 0; index < framePathsD.length; index++) {
            framePathsD[index] = StickerConfig.vuKhiPath + index + ").png";
        }
        for (index = 0; index < framePathsE.length; index++) {
            framePathsE[index] = StickerConfig.superheroPath + index + ").png";
        }
    }

    /**
     * Blocks the calling thread until this path is loaded. The path must first be queued by
     * fetchFrameU with the same index, since this call adds nothing to the queue. An index outside
     * the table throws ArrayIndexOutOfBoundsException before the loader is touched.
     */
    public void queueFrameU(int index) {
        loaderU.finishLoadingAsset(framePathsU[index]);
    }

    /**
     * Hands the path to loaderU; queueFrameU then waits for that same path, so both calls must use
     * the same index into the same table.
     */
    public void fetchFrameU(int index) {
        loaderU.load(framePathsU[index], Texture.class);
    }

    /**
     * The isLoaded guard skips paths that were never loaded or are still only queued. For such an
     * index this call does nothing, and a path that is still queued stays in the queue.
     */
    public void unloadFrameU(int index) {
        if (loaderU.isLoaded(framePathsU[index], Texture.class)) loaderU.unload(framePathsU[index]);
    }

    /**
     * Returns true only after loading has finished for this path, not while it is merely queued.
     * Callers can poll this instead of blocking in queueFrameU.
     */
    public boolean isFrameLoadedU(int index) {
        return loaderU.isLoaded(framePathsU[index], Texture.class);
    }

    /**
     * Disposes every texture this loader holds and empties its queue, which affects all indices of
     * group U at once. Loaders of the other groups are left as they were.
     */
    public void clearFrameU() {
        loaderU.clear();
    }

    /**
     * Uses the same order as group U: fetchFrameW must queue framePathsW[index] before this call
     * can wait on it.
     */
    public void queueFrameW(int index) {
        loaderW.finishLoadingAsset(framePathsW[index]);
    }

    public void fetchFrameW(int index) {
        loaderW.load(framePathsW[index], Texture.class);
    }

    /**
     * Group W is built like group U, so unloading an index that is only queued leaves it queued.
     */
    public void unloadFrameW(int index) {
        if (loaderW.isLoaded(framePathsW[index], Texture.class)) loaderW.unload(framePathsW[index]);
    }

    public boolean isFrameLoadedW(int index) {
        return loaderW.isLoaded(framePathsW[index], Texture.class);
    }

    public void clearFrameW() {
        loaderW.clear();
    }

    /**
     * Waits only on loaderE, so textures queued on other loaders do not advance here.
     */
    public void queueFrameE(int index) {
        loaderE.finishLoadingAsset(framePathsE[index]);
    }

    public void fetchFrameE(int index) {
        loaderE.load(framePathsE[index], Texture.class);
    }

    public void unloadFrameE(int index) {
        if (loaderE.isLoaded(framePathsE[index], Texture.class)) loaderE.unload(framePathsE[index]);
    }

    public boolean isFrameLoadedE(int index) {
        return loaderE.isLoaded(framePathsE[index], Texture.class);
    }

    /**
     * Clearing loaderE affects only framePathsE entries, since no other table is loaded through
     * this loader.
     */
    public void clearFrameE() {
        loaderE.clear();
    }

    /**
     * Like the other groups, this blocks until framePathsZ[index] is loaded and expects
     * fetchFrameZ to have queued it.
     */
    public void queueFrameZ(int index) {
        loaderZ.finishLoadingAsset(framePathsZ[index]);
    }

    public void fetchFrameZ(int index) {
        loaderZ.load(framePathsZ[index], Texture.class);
    }

    public void unloadFrameZ(int index) {
        if (loaderZ.isLoaded(framePathsZ[index], Texture.class)) loaderZ.unload(framePathsZ[index]);
    }

    public boolean isFrameLoadedZ(int index) {
        return loaderZ.isLoaded(framePathsZ[index], Texture.class);
    }

    public void clearFrameZ() {
        loaderZ.clear();
    }

    /**
     * Index range here is set by StickerConfig.lookupSlashCode, the length of framePathsA.
     */
    public void queueFrameA(int index) {
        loaderA.finishLoadingAsset(framePathsA[index]);
    }

    public void fetchFrameA(int index) {
        loaderA.load(framePathsA[index], Texture.class);
    }

    public void unloadFrameA(int index) {
        if (loaderA.isLoaded(framePathsA[index], Texture.class)) loaderA.unload(framePathsA[index]);
    }

    public boolean isFrameLoadedA(int index) {
        return loaderA.isLoaded(framePathsA[index], Texture.class);
    }

    /**
     * Any texture taken from loaderA before this call is disposed by it and must not be drawn
     * afterwards.
     */
    public void clearFrameA() {
        loaderA.clear();
    }

    /**
     * Valid indices run up to StickerConfig.groupSizeB minus one, the length of framePathsD.
     */
    public void queueFrameD(int index) {
        loaderD.finishLoadingAsset(framePathsD[index]);
    }

    public void fetchFrameD(int index) {
        loaderD.load(framePathsD[index], Texture.class);
    }

    public void unloadFrameD(int index) {
        if (loaderD.isLoaded(framePathsD[index], Texture.class)) loaderD.unload(framePathsD[index]);
    }

    public boolean isFrameLoadedD(int index) {
        return loaderD.isLoaded(framePathsD[index], Texture.class);
    }

    public void clearFrameD() {
        loaderD.clear();
    }

    /**
     * framePathsV has StickerConfig.digitNineCode entries, which bounds the index for every group
     * V method.
     */
    public void queueFrameV(int index) {
        loaderV.finishLoadingAsset(framePathsV[index]);
    }

    public void fetchFrameV(int index) {
        loaderV.load(framePathsV[index], Texture.class);
    }

    public void unloadFrameV(int index) {
        if (loaderV.isLoaded(framePathsV[index], Texture.class)) loaderV.unload(framePathsV[index]);
    }

    public boolean isFrameLoadedV(int index) {
        return loaderV.isLoaded(framePathsV[index], Texture.class);
    }

    /**
     * Clearing loaderV also drops paths queued by fetchFrameV that have not yet finished.
     */
    public void clearFrameV() {
        loaderV.clear();
    }

    /**
     * Blocks on loaderC until framePathsC[index] is loaded, so it should follow fetchFrameC with
     * the same index.
     */
    public void queueFrameC(int index) {
        loaderC.finishLoadingAsset(framePathsC[index]);
    }

    public void fetchFrameC(int index) {
        loaderC.load(framePathsC[index], Texture.class);
    }

    public void unloadFrameC(int index) {
        if (loaderC.isLoaded(framePathsC[index], Texture.class)) loaderC.unload(framePathsC[index]);
    }

    public boolean isFrameLoadedC(int index) {
        return loaderC.isLoaded(framePathsC[index], Texture.class);
    }

    public void clearFrameC() {
        loaderC.clear();
    }

    /**
     * Group Y follows the same fetch-then-wait order, using loaderY and framePathsY.
     */
    public void queueFrameY(int index) {
        loaderY.finishLoadingAsset(framePathsY[index]);
    }

    public void fetchFrameY(int index) {
        loaderY.load(framePathsY[index], Texture.class);
    }

    public void unloadFrameY(int index) {
        if (loaderY.isLoaded(framePathsY[index], Texture.class)) loaderY.unload(framePathsY[index]);
    }

    public boolean isFrameLoadedY(int index) {
        return loaderY.isLoaded(framePathsY[index], Texture.class);
    }

    /**
     * This empties loaderY as a whole, so isFrameLoadedY then returns false for every index.
     */
    public void clearFrameY() {
        loaderY.clear();
    }

    /**
     * Waits on framePathsX[index], whose length is StickerConfig.slashSymbolCode.
     */
    public void queueFrameX(int index) {
        loaderX.finishLoadingAsset(framePathsX[index]);
    }

    public void fetchFrameX(int index) {
        loaderX.load(framePathsX[index], Texture.class);
    }

    public void unloadFrameX(int index) {
        if (loaderX.isLoaded(framePathsX[index], Texture.class)) loaderX.unload(framePathsX[index]);
    }

    /**
     * Checks loaderX only, so a path with the same name loaded by another loader does not count
     * here.
     */
    public boolean isFrameLoadedX(int index) {
        return loaderX.isLoaded(framePathsX[index], Texture.class);
    }

    public void clearFrameX() {
        loaderX.clear();
    }

    /**
     * framePathsT is sized by StickerConfig.plusSymbolCode, and this call blocks until that entry
     * is loaded through loaderT.
     */
    public void queueFrameT(int index) {
        loaderT.finishLoadingAsset(framePathsT[index]);
    }

    public void fetchFrameT(int index) {
        loaderT.load(framePathsT[index], Texture.class);
    }

    public void unloadFrameT(int index) {
        if (loaderT.isLoaded(framePathsT[index], Texture.class)) loaderT.unload(framePathsT[index]);
    }

    public boolean isFrameLoadedT(int index) {
        return loaderT.isLoaded(framePathsT[index], Texture.class);
    }

    /**
     * Disposes all textures loaded through loaderT and empties its queue.
     */
    public void clearFrameT() {
        loaderT.clear();
    }

    /**
     * Group B takes its length from StickerConfig.groupSizeA, and this waits until
     * framePathsB[index] is loaded through loaderB.
     */
    public void queueFrameB(int index) {
        loaderB.finishLoadingAsset(framePathsB[index]);
    }

    public void fetchFrameB(int index) {
        loaderB.load(framePathsB[index], Texture.class);
    }

    public void unloadFrameB(int index) {
        if (loaderB.isLoaded(framePathsB[index], Texture.class)) loaderB.unload(framePathsB[index]);
    }

    public boolean isFrameLoadedB(int index) {
        return loaderB.isLoaded(framePathsB[index], Texture.class);
    }

    /**
     * After this runs, fetchFrameB has to queue a path again before queueFrameB can wait on it.
     */
    public void clearFrameB() {
        loaderB.clear();
    }
}
