/*
 * Builds a vertically scrolling three-column grid with one root cell followed by one cell per page
 * frame, and loads each page thumbnail only while its cell lies near the viewport. The constructor
 * fills the table with a clickable root image and pulsing placeholders. draw then calls
 * refreshVisible whenever the pane is at rest; it asks loaderU for frames of cells in range, swaps
 * each placeholder for its thumbnail once the frame is loaded, and releases frames whose cells
 * have left the range. The parallel arrays are indexed by table cell, and cell i shows frame i -
 * 1. resetThumbnails clears the loader and returns every page cell to its placeholder, and
 * subclasses decide what clicks do.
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

public abstract class PageGridPane extends ScrollPane {

    /**
     * One root cell plus StickerConfig.digitOneCode page cells; static, so every instance sizes
     * its arrays the same way.
     */
    private static int pageCount = StickerConfig.digitOneCode + 1;
    private static int columns = 3;

    /**
     * All five arrays have pageCount entries indexed by table cell; for page cells only, slots,
     * loadingButtons and loaded are filled in the constructor, while thumbButtons and thumbRegions
     * stay null until a frame is first shown.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.Image[] loadingButtons;
    private com.badlogic.gdx.scenes.scene2d.ui.Image[] thumbButtons;
    private com.badlogic.gdx.graphics.g2d.Sprite[] thumbRegions;
    private com.badlogic.gdx.scenes.scene2d.ui.Stack[] slots;
    /**
     * True only while a cell's slot holds its thumbnail rather than the placeholder; it decides
     * whether leaving the range must swap images back.
     */
    private boolean[] loaded;

    /**
     * Checked by draw before each refresh; cleared by the loader error listener and set again by
     * resetThumbnails.
     */
    private boolean updatesEnabled = true;

    private Table table;

    public PageGridPane(Table table) {
        super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.table = table;
        setOverscroll(false, false);
        setScrollingDisabled(true, false);

        // 2 is the libGDX Align.top bit, so rows stack from the top of the table.
        table.align(2);

        loadingButtons = new com.badlogic.gdx.scenes.scene2d.ui.Image[pageCount];
        thumbButtons = new com.badlogic.gdx.scenes.scene2d.ui.Image[pageCount];
        thumbRegions = new com.badlogic.gdx.graphics.g2d.Sprite[pageCount];
        slots = new com.badlogic.gdx.scenes.scene2d.ui.Stack[pageCount];
        loaded = new boolean[pageCount];

        // Cell 0 is the root image and the rest are page cells, so table cell i and array index i
        // always match.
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
                // With a panelOffsetX of 900, each cell is 900 / 3 - 10 = 290 units square, with
                // 10 units padded above and below and 5 on the right.
                table.add(rootSlot).size((float) ImageExporter.panelOffsetX / columns - 10,ImageExporter.panelOffsetX / columns - 10).pad(10f, 0f, 10f, 5f);
                rootSlot.add(thumbButtons[0]);
                thumbButtons[0].setScaling(Scaling.fit);
                loaded[0] = false;
            }
            else {
                slots[i] = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
                // Captured for the click listener; cell 1 maps to frame 0, so its click path ends
                // in "0).png".
                int finalI = i - 1;
                com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion temp = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("wait");
                final com.badlogic.gdx.graphics.g2d.Sprite temp2 = new com.badlogic.gdx.graphics.g2d.Sprite(temp);
                loadingButtons[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(temp2);
                // The listener sits on the slot rather than the image, so clicks register whether
                // the placeholder or the thumbnail is showing.
                slots[i].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onImageClicked(StickerConfig.dragonPath+finalI+").png");
                    }
                });
                // The last cell of each row ends the row
                if(i % columns == columns-1) {
                    table.add(slots[i]).size((ImageExporter.panelOffsetX / columns) - 10,ImageExporter.panelOffsetX / columns - 10).pad(10f, 0f, 10f, 5f).row();
                }
                else {
                    table.add(slots[i]).size((ImageExporter.panelOffsetX / columns) - 10,ImageExporter.panelOffsetX / columns - 10).pad(10f, 0f, 10f, 5f);
                }
                // Pulses the placeholder to scarlet and back to white, 0.2 seconds each way, so
                // one cycle takes 0.4 seconds and repeats until cleared.
                loadingButtons[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In), com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
                // Placeholders keep their native size, while thumbnails are set to Scaling.fit to
                // fill the square cell.
                loadingButtons[i].setScaling(Scaling.none);
                slots[i].add(loadingButtons[i]);

                loaded[i] = false;
            }
        }

        // Stop refreshing thumbnails once the loader reports an error
        GameState.getInstance().assets.loaderU.setErrorListener(new com.badlogic.gdx.assets.AssetErrorListener() {
            // An AssetManager keeps a single error listener, so the most recently built pane on
            // loaderU is the one that receives errors.
            @Override
            public void error(com.badlogic.gdx.assets.AssetDescriptor loadEvent, Throwable throwable) {
                // resetThumbnails sets the flag back to true, so one load error stops
                // refreshing until then.
                updatesEnabled = false;
            }
        });
    }

    public abstract void onImageClicked(String path);

    public abstract void onRootClicked();

    /**
     * The loop starts at 1 so the root cell keeps its image.
     */
    public void resetThumbnails() {
        // Clears the frames before the flag is re-enabled, so the next draw starts requesting
        // visible frames from an empty loader.
        GameState.getInstance().assets.clearFrameU();
        updatesEnabled = true;

        for (int i=1; i<pageCount; i++) {
            slots[i].removeActor(thumbButtons[i]);
            slots[i].add(loadingButtons[i]);
            // thumbButtons and thumbRegions are kept, so later loads reuse them through the
            // setRegion branch.
            loaded[i] = false;
        }
    }

    // Shows thumbnails for cells inside the visible scroll range and releases the others
    public void refreshVisible() {
        for (int i=1; i<pageCount; i++) {
            // The value table height minus the cell's getActorY() counts as visible when it lies
            // between getScrollY() and getScrollY() + getHeight() + getActorHeight(). Example: a
            // height of 2000 and getActorY() of 1400 give 600. With scrollY 500, a viewport of 800
            // and getActorHeight() of 290, the window is 500 to 1590, so the cell shows.
            if (table.getHeight() - (table.getCells().get(i).getActorY()) >= getScrollY() &&
                    table.getHeight() - (table.getCells().get(i).getActorY()) <= getScrollY() + getHeight() + table.getCells().get(i).getActorHeight()) {
                // Cell i shows frame i - 1 because cell 0 is the root.
                if (GameState.getInstance().assets.isFrameLoadedU(i - 1)) {
                    if (!loaded[i]) {
                        // The first display of a cell builds its Sprite and Image; later displays
                        // reuse them and only swap the region.
                        if (thumbButtons[i] == null) {
                            thumbRegions[i] = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.loaderU.get(GameState.getInstance().assets.framePathsU[i - 1], Texture.class));
                            thumbButtons[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(thumbRegions[i]);

                            // The filter is a property of the texture, so it applies to every
                            // sprite drawing that frame.
                            thumbRegions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            slots[i].removeActor(loadingButtons[i]);
                            slots[i].add(thumbButtons[i]);
                            thumbButtons[i].setScaling(Scaling.fit);

                            loaded[i] = true;
                        } else {
                            // Resets the image tint to opaque white before the reused image goes
                            // back into the slot.
                            thumbButtons[i].setColor(Color.WHITE);
                            thumbRegions[i].setRegion(GameState.getInstance().assets.loaderU.get(GameState.getInstance().assets.framePathsU[i - 1], Texture.class));
                            thumbRegions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            slots[i].removeActor(loadingButtons[i]);
                            slots[i].add(thumbButtons[i]);
                            thumbButtons[i].setScaling(Scaling.fit);

                            loaded[i] = true;
                        }
                    }
                } else {
                    if (!loaded[i]) {
                        // Requests frame i - 1; these two calls repeat on every refresh until
                        // isFrameLoadedU reports the frame.
                        GameState.getInstance().assets.fetchFrameU(i - 1);
                        GameState.getInstance().assets.queueFrameU(i - 1);
                    }
                }
            }
            else {
                // Cells that show a thumbnail, or whose frame finished loading, are released.
                // Resetting loaded sends the next visible pass through the reuse branch.
                if(loaded[i]) {
                    // Frees the frame first, then points the sprite at the atlas "wait" region so
                    // it no longer refers to the released texture.
                    GameState.getInstance().assets.unloadFrameU(i-1);
                    thumbRegions[i].setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("wait"));
                    thumbRegions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // Clears any earlier pulse before adding a new one, so only one color loop
                    // runs on the placeholder.
                    loadingButtons[i].clearActions();
                    loadingButtons[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In), com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
                    loadingButtons[i].setScaling(Scaling.none);
                    slots[i].removeActor(thumbButtons[i]);
                    slots[i].add(loadingButtons[i]);
                    thumbButtons[i].setScaling(Scaling.fit);
                    loaded[i] = false;
                } else if(GameState.getInstance().assets.isFrameLoadedU(i-1)) {
                    // A frame that finished loading after its cell scrolled away is freed here
                    // without any image swap, since loaded[i] stayed false.
                    GameState.getInstance().assets.unloadFrameU(i-1);
                }
            }
        }
    }

    /**
     * Refreshing runs after drawing and only while the pane is neither flinging nor dragged, so no
     * frames are requested or released mid-scroll and the last drawn layout is used.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (updatesEnabled && !isFlinging() && !isDragging()) {
            refreshVisible();
        }
    }

    /**
     * Returns the ScrollPane value unchanged.
     */
    @Override
    public float getScrollPercentY() {
        return super.getScrollPercentY();
    }

}
