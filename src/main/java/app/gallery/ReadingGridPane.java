/*
 * Shows a three-column scrolling grid of page thumbnails backed by loaderV, with a root cell first
 * and one cell per frame after it. Frames are requested when a cell nears the viewport, and
 * released when it leaves. On each draw while the pane is at rest, refreshVisible walks the page
 * cells: in range it requests the frame or swaps the pulsing placeholder for the loaded thumbnail,
 * and out of range it frees the frame and restores the placeholder. resetThumbnails clears
 * loaderV's frames and puts every placeholder back; the loader's error listener halts refreshing
 * until that call. Subclasses supply the root and page click actions.
 */
package app.gallery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;

public abstract class ReadingGridPane extends ScrollPane {
    /**
     * Sized as one root cell plus StickerConfig.digitNineCode page cells; shared by all instances.
     */
    private static int pageCount = StickerConfig.digitNineCode + 1;
    private static int columns = 3;

    /**
     * Parallel per-cell arrays; index 0 belongs to the root, whose slot is kept local, so slots[0]
     * and loadingButtons[0] stay null.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.Image[] loadingButtons;
    private com.badlogic.gdx.scenes.scene2d.ui.Image[] thumbButtons;
    private com.badlogic.gdx.graphics.g2d.Sprite[] thumbRegions;
    private com.badlogic.gdx.scenes.scene2d.ui.Stack[] slots;
    /**
     * Marks cells whose slot currently displays the thumbnail instead of the placeholder.
     */
    private boolean[] loaded;

    /**
     * Gates refreshVisible in draw.
     */
    private boolean updatesEnabled = true;

    private Table table;

    public ReadingGridPane(Table table) {
        super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.table = table;
        setOverscroll(false, false);
        setScrollingDisabled(true, false);

        // Align.top in libGDX is 2, keeping the grid anchored at the top.
        table.align(2);

        loadingButtons = new com.badlogic.gdx.scenes.scene2d.ui.Image[pageCount];
        thumbButtons = new com.badlogic.gdx.scenes.scene2d.ui.Image[pageCount];
        thumbRegions = new com.badlogic.gdx.graphics.g2d.Sprite[pageCount];
        slots = new com.badlogic.gdx.scenes.scene2d.ui.Stack[pageCount];
        loaded = new boolean[pageCount];

        // Adding the root first keeps each page cell at the same table index as its array slot.
        for (int i=0; i<pageCount; i++) {
            if(i == 0) {
                com.badlogic.gdx.scenes.scene2d.ui.Stack rootSlot = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
                thumbRegions[0] = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.homeTexturePath, Texture.class));
                thumbButtons[0] = new com.badlogic.gdx.scenes.scene2d.ui.Image(thumbRegions[0]);
                thumbRegions[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                thumbButtons[0].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onRootClicked();
                    }
                });
                // Each cell is panelOffsetX / 3 minus 10 square; a panelOffsetX of 600 gives 190,
                // plus 10 padding above and below and 5 on the right.
                table.add(rootSlot).size((float) ImageExporter.panelOffsetX / columns - 10,ImageExporter.panelOffsetX / columns - 10).pad(10f, 0f, 10f, 5f);
                rootSlot.add(thumbButtons[0]);
                thumbButtons[0].setScaling(Scaling.fit);
                loaded[0] = false;
            }
            else {
                slots[i] = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
                // Zero-based frame index for the click path; cell 4 produces "3).png" after
                // canhPath.
                int finalI = i - 1;
                com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion temp = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("wait");
                final com.badlogic.gdx.graphics.g2d.Sprite temp2 = new com.badlogic.gdx.graphics.g2d.Sprite(temp);
                loadingButtons[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(temp2);
                // Listening on the slot keeps clicks working across the placeholder-to-thumbnail
                // swap.
                slots[i].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onImageClicked(StickerConfig.canhPath+finalI+").png");
                    }
                });
                // The last cell of each row ends the row
                if(i % columns == columns-1) {
                    table.add(slots[i]).size((ImageExporter.panelOffsetX / columns) - 10,ImageExporter.panelOffsetX / columns - 10).pad(10f, 0f, 10f, 5f).row();
                }
                else {
                    table.add(slots[i]).size((ImageExporter.panelOffsetX / columns) - 10,ImageExporter.panelOffsetX / columns - 10).pad(10f, 0f, 10f, 5f);
                }
                // The placeholder fades to scarlet in 0.2 seconds and back to white in 0.2
                // seconds, looping until its actions are cleared.
                loadingButtons[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In), com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
                loadingButtons[i].setScaling(Scaling.none);
                slots[i].add(loadingButtons[i]);

                loaded[i] = false;
            }
        }

        // Stop refreshing thumbnails once the loader reports an error
        GameState.getInstance().assets.loaderV.setErrorListener(new com.badlogic.gdx.assets.AssetErrorListener() {
            // setErrorListener replaces any listener already on loaderV, so only the latest pane
            // gets errors.
            @Override
            public void error(com.badlogic.gdx.assets.AssetDescriptor loadEvent, Throwable throwable) {
                // The flag is reset only in resetThumbnails, so after one load error the grid stops
                // loading or releasing thumbnails until then.
                updatesEnabled = false;
            }
        });
    }

    public abstract void onImageClicked(String path);

    public abstract void onRootClicked();

    /**
     * Cell 0 is left alone; page cells get their placeholder back and loaded reset.
     */
    public void resetThumbnails() {
        // Frames are cleared before updatesEnabled is set, so the next refresh re-requests visible
        // frames from scratch.
        GameState.getInstance().assets.clearFrameV();
        updatesEnabled = true;

        for (int i=1; i<pageCount; i++) {
            slots[i].removeActor(thumbButtons[i]);
            slots[i].add(loadingButtons[i]);
            loaded[i] = false;
        }
    }

    // Shows thumbnails for cells inside the visible scroll range and releases the others
    public void refreshVisible() {
        // With a table height of 3000, getActorY() of 2500, scrollY 0, a viewport of 700 and
        // getActorHeight() of 190, the value is 500 against a window of 0 to 890, so the cell is
        // in range.
        for (int i=1; i<pageCount; i++) {
            // A cell is in range when table height minus getActorY() falls from getScrollY() up to
            // getScrollY() + getHeight() + getActorHeight(). Outside that window it is treated as
            // off-screen.
            if (table.getHeight() - (table.getCells().get(i).getActorY()) >= getScrollY() &&
                    table.getHeight() - (table.getCells().get(i).getActorY()) <= getScrollY() + getHeight() + table.getCells().get(i).getActorHeight()) {
                // Frame index is cell index minus one.
                if (GameState.getInstance().assets.isFrameLoadedV(i - 1)) {
                    if (!loaded[i]) {
                        // A null image means this cell has never shown its thumbnail, so the
                        // Sprite and Image are created once and kept for later visits.
                        if (thumbButtons[i] == null) {
                            thumbRegions[i] = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.loaderV.get(GameState.getInstance().assets.framePathsV[i - 1], Texture.class));
                            thumbButtons[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(thumbRegions[i]);

                            // Linear filtering is set on the texture, affecting every sprite that
                            // draws it.
                            thumbRegions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            slots[i].removeActor(loadingButtons[i]);
                            slots[i].add(thumbButtons[i]);
                            thumbButtons[i].setScaling(Scaling.fit);

                            loaded[i] = true;
                        } else {
                            // Reused image: tint goes back to white and the kept sprite is pointed
                            // at the newly loaded texture.
                            thumbButtons[i].setColor(Color.WHITE);
                            thumbRegions[i].setRegion(GameState.getInstance().assets.loaderV.get(GameState.getInstance().assets.framePathsV[i - 1], Texture.class));
                            thumbRegions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            slots[i].removeActor(loadingButtons[i]);
                            slots[i].add(thumbButtons[i]);
                            thumbButtons[i].setScaling(Scaling.fit);

                            loaded[i] = true;
                        }
                    }
                } else {
                    if (!loaded[i]) {
                        // Runs on every refresh until isFrameLoadedV reports the frame, not just
                        // once.
                        GameState.getInstance().assets.fetchFrameV(i - 1);
                        GameState.getInstance().assets.queueFrameV(i - 1);
                    }
                }
            }
            else {
                // Releases the texture for slots marked loaded, and for a cell still loading once
                // its frame has finished loading.
                if(loaded[i]) {
                    // The frame is freed before the sprite moves to the atlas "wait" region,
                    // leaving the kept image off the released texture.
                    GameState.getInstance().assets.unloadFrameV(i-1);
                    thumbRegions[i].setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("wait"));
                    thumbRegions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // Clearing first stops a second pulse loop from stacking on the placeholder.
                    loadingButtons[i].clearActions();
                    loadingButtons[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In), com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
                    loadingButtons[i].setScaling(Scaling.none);
                    slots[i].removeActor(thumbButtons[i]);
                    slots[i].add(loadingButtons[i]);
                    // The hidden image keeps Scaling.fit, ready for the reuse branch.
                    thumbButtons[i].setScaling(Scaling.fit);
                    loaded[i] = false;
                } else if(GameState.getInstance().assets.isFrameLoadedV(i-1)) {
                    // Covers a frame that finished loading after its cell scrolled away; loaded[i]
                    // is false, so only the texture is freed.
                    GameState.getInstance().assets.unloadFrameV(i-1);
                }
            }
        }
    }

    /**
     * Refresh follows drawing and is skipped while flinging or dragging, so frames are requested
     * and freed only once scrolling stops.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (updatesEnabled && !isFlinging() && !isDragging()) {
            refreshVisible();
        }
    }
}
