/*
 * Builds a vertically scrolling three-column grid in which cell 0 is a fixed home image and every
 * later cell i stands for frame i - 1 of the D set in the shared FrameCache. Each later cell first
 * holds a pulsing "wait" spinner, and a click passes a page path to the abstract openPage. On each
 * draw outside a drag or fling, updateVisibleThumbnails shows loaded frames for cells within view
 * and unloads frames for cells outside it. An error from loaderD halts these updates until
 * resetThumbnails is called.
 */
package app.gallery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import app.frames.FrameCache;
import game.core.GameState;
import com.badlogic.gdx.utils.Scaling;

public abstract class PageThumbnailPane extends ScrollPane {

    /**
     * Holds one entry more than the frame count because index 0 is the home cell, so cell i always
     * maps to frame i - 1.
     */
    private static int cellCount = StickerConfig.groupSizeB + 1;
    /**
     * The home cell fills the first column, so rows end after indices 2, 5, 8 and so on (i % 3 ==
     * 2).
     */
    private static int columns = 3;

    private boolean thumbsEnabled = true;
    private Table table;

    /**
     * These arrays are indexed by cell. spinners[0] and cells[0] stay null, and thumbImages[i]
     * stays null for i above 0 until its first frame load. loaded[i] is true only while cell i
     * shows its frame rather than the spinner.
     */
    private Image[] spinners;
    private Image[] thumbImages;
    private Sprite[] textures;
    private Stack[] cells;
    private boolean[] loaded;

    public PageThumbnailPane(Table table) {
        // The skin comes from the asset manager and must be loaded before construction.
        super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.table = table;
        setOverscroll(false, false);
        // Horizontal scrolling is disabled and overscroll is off, so the pane only moves
        // vertically within bounds.
        setScrollingDisabled(true, false);
        // Align value 2 is Align.top in libGDX, which keeps a short grid pinned to the top.
        this.table.align(2);
        this.spinners = new Image[cellCount];
        this.thumbImages = new Image[cellCount];
        this.textures = new Sprite[cellCount];
        this.cells = new Stack[cellCount];
        this.loaded = new boolean[cellCount];
        for (int i = 0; i < cellCount; i++) {
            if (i == 0) {
                Stack homeCell = new Stack();
                Texture homeTexture = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.homeTexturePath, Texture.class);
                textures[0] = new Sprite(homeTexture);
                thumbImages[0] = new Image(textures[0]);
                textures[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                thumbImages[0].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onHomeClicked();
                    }
                });

                // Cells are squares of panelOffsetX / 3 - 10, padded 10 above and below and 5 on
                // the right. For example, a panelOffsetX of 330 gives 100 by 100 cells.
                this.table.add(homeCell).size((float) ImageExporter.panelOffsetX / columns - 10f, ImageExporter.panelOffsetX / columns - 10).pad(10f, 0, 10f, 5f);
                homeCell.add(thumbImages[0]);
                thumbImages[0].setScaling(Scaling.fit);

                // The home cell never changes after this point, since the update loops begin at
                // index 1.
                loaded[0] = false;
            } else {
                cells[i] = new Stack();
                TextureAtlas.AtlasRegion frame = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait");
                Sprite spinnerTexture = new Sprite(frame);
                spinners[i] = new Image(spinnerTexture);

                // Each listener captures its own copy of the frame index.
                int pageIndex = i - 1;
                cells[i].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Cell 3 has a pageIndex of 2, giving vuKhiPath followed by "2).png".
                        openPage(StickerConfig.vuKhiPath + pageIndex + ").png");
                    }
                });
                // The table starts a new row after the third column.
                if (i % columns == columns - 1) {
                    this.table.add(cells[i]).size(ImageExporter.panelOffsetX / columns - 10f, ImageExporter.panelOffsetX / columns - 10).pad(10f, 0, 10f, 5f).row();
                } else {
                    this.table.add(cells[i]).size(ImageExporter.panelOffsetX / columns - 10f, ImageExporter.panelOffsetX / columns - 10).pad(10f, 0, 10f, 5f);
                }
                // The tint cycles from white to scarlet in 0.2 s and back in 0.2 s, repeating
                // until its actions are cleared.
                spinners[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In), com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
                spinners[i].setScaling(Scaling.none);
                cells[i].add(spinners[i]);
                loaded[i] = false;
            }
        }

        // After a Throwable reaches this callback, thumbsEnabled remains false until
        // resetThumbnails, and draw stops calling updateVisibleThumbnails.
        GameState.getInstance().assets.loaderD.setErrorListener(new com.badlogic.gdx.assets.AssetErrorListener(){
            @Override
            public void error(com.badlogic.gdx.assets.AssetDescriptor event, Throwable throwable) {
                thumbsEnabled = false;
            }
        });
    }

    /**
     * Unloads all displayed panel images.
     */
    public void resetThumbnails() {
        // The D frames are cleared before updates are re-enabled. Each cell is then returned to
        // its spinner, so visible frames are requested again on the next draw.
        GameState.getInstance().assets.clearFrameD();
        thumbsEnabled = true;
        for (int i = 1; i < cellCount; i++) {
            cells[i].removeActor(thumbImages[i]);
            cells[i].add(spinners[i]);
            loaded[i] = false;
        }
    }

    /**
     * Loads the thumbnails of visible cells and unloads those scrolled out of view.
     */
    public void updateVisibleThumbnails() {
        for (int i = 1; i < cellCount; i++) {
            // Visible when table height minus the cell's getActorY() is at least getScrollY() and
            // at most getScrollY() + getHeight() + getActorHeight(). Example: 800 - 500 = 300 lies
            // in 100 to 600 at scroll 100, height 450, getActorHeight() 50.
            if (table.getHeight() - ((Cell) table.getCells().get(i)).getActorY() >= getScrollY()
                    && table.getHeight() - ((Cell) table.getCells().get(i)).getActorY()
                    <= getScrollY() + getHeight() + ((Cell) table.getCells().get(i)).getActorHeight()) {
                // Cell i reads frame i - 1 because index 0 holds the home image.
                FrameCache assets = GameState.getInstance().assets;
                int index = i -1;
                if (assets.isFrameLoadedD(index)) {
                    if (!loaded[i]) {
                        // The Sprite and Image are created on the first load only. Afterwards they
                        // are reused, with setRegion switching the texture.
                        if (thumbImages[i] == null) {
                            textures[i] = new Sprite(assets.loaderD.get(assets.framePathsD[index], Texture.class));
                            thumbImages[i] = new Image(textures[i]);
                            textures[i].getTexture().setFilter(Texture.TextureFilter.Linear,
                                    Texture.TextureFilter.Linear);

                            cells[i].removeActor(spinners[i]);
                            cells[i].add(thumbImages[i]);
                            thumbImages[i].setScaling(Scaling.fit);
                            loaded[i] = true;
                        } else {
                            // The tint is restored to white before the image is shown again.
                            thumbImages[i].setColor(Color.WHITE);
                            textures[i].setRegion(assets.loaderD.get(assets.framePathsD[index], Texture.class));
                            textures[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                            cells[i].removeActor(spinners[i]);
                            cells[i].add(thumbImages[i]);
                            thumbImages[i].setScaling(Scaling.fit);
                            loaded[i] = true;
                        }
                    }
                } else {
                    // Every draw repeats fetchFrameD and then queueFrameD while the cell is in
                    // view and its frame is not yet loaded.
                    if (!loaded[i]) {
                        assets.fetchFrameD(index);
                        assets.queueFrameD(index);
                    }
                }
            } else {
                // A cell still on its spinner releases only a frame that finished loading.
                if (loaded[i]) {
                    // After the frame is unloaded, the sprite is moved onto the atlas "wait"
                    // region so it stops referring to the released texture.
                    GameState.getInstance().assets.unloadFrameD(i -1);

                    TextureAtlas.AtlasRegion frame = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait");
                    textures[i].setRegion(frame);
                    textures[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                    // The previous pulse is cleared so that restarting the spinner does not stack
                    // a second animation.
                    spinners[i].clearActions();
                    spinners[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In), com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
                    spinners[i].setScaling(Scaling.none);
                    cells[i].removeActor(thumbImages[i]);
                    cells[i].add(spinners[i]);
                    thumbImages[i].setScaling(Scaling.fit);
                    loaded[i] = false;
                } else if (GameState.getInstance().assets.isFrameLoadedD(i -1)) {
                    GameState.getInstance().assets.unloadFrameD(i -1);
                }
            }
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // Thumbnail swaps made after super.draw appear on the following frame.
        super.draw(batch, parentAlpha);
        if (thumbsEnabled) {
            // No frames are loaded or unloaded during a drag or fling, so cells that merely scroll
            // past are not requested.
            if (!isFlinging() && !isDragging()) {
                updateVisibleThumbnails();
            }
        }
    }

    /**
     * Called with the path formed from vuKhiPath and the clicked cell's frame index.
     */
    public abstract void openPage(String panelPath);

    public abstract void onHomeClicked();
}
