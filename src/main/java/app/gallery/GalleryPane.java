/*
 * Shows a vertically scrolling three-column grid whose first cell is a home image and whose other
 * cells each stand for one frame index, with a pulsing spinner until that frame's texture is
 * ready. The constructor builds every cell up front. While loading is on and the pane is neither
 * flinging nor being dragged, draw calls loadVisible on each render. loadVisible asks the shared
 * GameState assets to fetch and queue frames for cells in view, swaps the spinner for a thumbnail
 * once a frame reports loaded, and unloads frames whose cells have left the view. reset drops
 * everything through clearFrameE and puts every frame cell back to its spinner.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import app.core.ImageExporter;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;
import app.sticker.StickerConfig;

/**
 * Subclasses supply the two click actions. openImage receives a path built from a frame index when
 * a frame cell is clicked. onHomeClicked runs when the home image is clicked. The constructor
 * reads the skin, home texture and atlas from GameState's manager, so those assets must already be
 * available when a pane is built.
 */
public abstract class GalleryPane extends ScrollPane
{
    //
    // Frame count and gallery columns.
    //

    private static int count = StickerConfig.groupSizeC + 1;
    /**
     * With three columns a row ends after indices 2, 5, 8 and so on, so the first row holds the
     * home cell plus frame cells 1 and 2. count, just above, is StickerConfig.groupSizeC plus one
     * for the home slot: for example, groupSizeC 9 gives count 10, cells 1 to 9 and frames 0 to 8.
     * Both fields are static and non-final, so every instance shares them.
     */
    private static int columns = 3;

    //
    // Loading indicator.
    //

    private boolean updating = true;

    //
    // UI elements.
    //

    private Table table;

    /**
     * Indexed like the table's cells. Slot 0 belongs to the home image, so spinners[0] and
     * cells[0] stay null and every frame loop starts at 1.
     */
    private Image[] spinners;
    /**
     * For i >= 1, thumbnails[i] stays null until its frame is first displayed, and is then kept
     * and reused after the cell scrolls away. A null entry therefore marks a cell that has never
     * shown its frame.
     */
    private Image[] thumbnails;

    /**
     * Each Sprite is the source of the Image at the same index; slot 0 wraps the home texture.
     */
    private Sprite[] textures;
    /**
     * cells[i] carries the click listener for frame i-1 and swaps between holding spinners[i] and
     * thumbnails[i].
     */
    private Stack[] cells;

    //
    // Load states.
    //

    private boolean[] loaded;

    /*
     * Constructor.
     */
    public GalleryPane(Table table)
    {
        //
        // Setup super.
        //

        super(table,
              GameState.getInstance().assets.manager.get
              (GameState.getInstance().assets.skinPath, Skin.class));

        //
        // Save table.
        //

        this.table = table;

        //
        // Disable overscroll.
        //

        setOverscroll(false, false);

        //
        // Disable x scroll.
        //

        setScrollingDisabled(true, false);

        //
        // Set table alignment.
        //

        table.align(2);

        //
        // Allocate arrays.
        //

        spinners = new Image[count];
        thumbnails = new Image[count];
        textures = new Sprite[count];
        cells = new Stack[count];
        // loaded[i] records whether cell i currently shows its frame, which is separate from
        // whether the asset layer reports the frame loaded. loadVisible depends on the two being
        // able to differ.
        loaded = new boolean[count];

        // Cells are added in index order, so the table's cell list has the home cell at position 0
        // and frame cell i at position i. loadVisible reads positions through
        // table.getCells().get(i), so adding any other cell to this table first would misalign
        // them.
        for(int i = 0; i < count; i++)
        {
            //
            // Home button.
            //

            if(i == 0)
            {
                //
                // Allocate cell.
                //

                Stack cell =
                    new Stack();

                //
                // Allocate texture.
                //

                Texture texture =
                    GameState.getInstance().assets.manager.get
                    (GameState.getInstance().assets.homeTexturePath, Texture.class);

                //
                // Allocate thumbnail.
                //

                textures[0] =
                    new Sprite(texture);

                // The home cell is a local Stack that is never stored in cells, which is why reset
                // and loadVisible never touch index 0.
                thumbnails[0] =
                    new Image(textures[0]);

                // The filter is set on the Texture itself, so it applies wherever the home texture
                // is drawn. Linear filtering smooths the image when Scaling.fit resizes it to the
                // cell.
                textures[0].getTexture().setFilter
                    (Texture.TextureFilter.Linear,
                     Texture.TextureFilter.Linear);

                //
                // Setup listener.
                //

                thumbnails[0].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        // This listener only triggers onHomeClicked; the home cell never calls
                        // openImage.
                        onHomeClicked();
                    }
                });

                //
                // Add to table.
                //

                this.table.add(cell)
                    .size(ImageExporter.panelOffsetX / (float)columns - 10,
                         ImageExporter.panelOffsetX / columns - 10)
                    .pad(10, 0, 10, 5);

                //
                // Add to cell.
                //

                cell.add(thumbnails[0]);

                //
                // Set alignment.
                //

                thumbnails[0].setScaling(Scaling.fit);

                //
                // Update load state.
                //

                loaded[0] = false;
            }

            //
            // Elements.
            //

            else
            {
                //
                // Allocate cell.
                //

                cells[i] = new Stack();

                //
                // Find wait region.
                //

                TextureAtlas.AtlasRegion animation =
                    GameState.getInstance().assets.manager.get
                    (GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait");

                //
                // Allocate spinner.
                //

                spinners[i] = new Image
                    (new Sprite(animation));

                //
                // Setup listener.
                //

                int index = i - 1;
                // index is captured as i - 1 so that cell i opens frame i-1. For example, the cell
                // at i = 4 passes StickerConfig.superheroPath followed by 3 and the fixed suffix
                // to openImage.
                cells[i].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        openImage(StickerConfig.superheroPath + index + ").png");
                    }
                });

                //
                // Add to table.
                //

                if(i % columns == columns - 1)
                {
                    //
                    // Add to table and start a new row.
                    //

                    this.table.add(cells[i])
                        .size(ImageExporter.panelOffsetX / columns - 10,
                           ImageExporter.panelOffsetX / columns - 10)
                        .pad(10, 0, 10, 5)
                        .row();
                }

                else
                {
                    //
                    // Add to table.
                    //

                    this.table.add(cells[i])
                        .size(ImageExporter.panelOffsetX / columns - 10,
                           ImageExporter.panelOffsetX / columns - 10)
                        .pad(10, 0, 10, 5);
                }

                //
                // Pulse spinner color.
                //

                spinners[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
                    (com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
                     com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));

                //
                // Set alignment.
                //

                spinners[i].setScaling(Scaling.none);

                //
                // Add to cell.
                //

                cells[i].add(spinners[i]);

                //
                // Update load state.
                //

                loaded[i] = false;
            }
        }

        //
        // Add listener; stop updating once it is notified.
        //

        GameState.getInstance().assets.loaderE.setErrorListener(new com.badlogic.gdx.assets.AssetErrorListener()
        {
            @Override
            public void error(com.badlogic.gdx.assets.AssetDescriptor event, Throwable error)
            {
                // reset() sets updating back to true. Until then, draw does not call loadVisible.
                com.badlogic.gdx.Gdx.app.error("GalleryPane", "Failed to load " + event, error);
                // Reached when loaderE reports a failed asset. The failure is logged with its
                // descriptor, and loading then stops for the whole pane, not only for the failing
                // frame.
                updating = false;
            }
        });
    }

    /*
     * Unload all thumbnails and update loading state.
     */
    public void reset()
    {
        //
        // Unload textures.
        //

        GameState.getInstance().assets.clearFrameE();

        //
        // Resume loading.
        //

        updating = true;

        //
        // Set all elements to spinner.
        //

        for(int i = 1; i < count; i++)
        {
            //
            // Remove thumbnail.
            //

            cells[i].removeActor(thumbnails[i]);

            //
            // Add spinner.
            //

            cells[i].add(spinners[i]);

            //
            // Update load state.
            //

            loaded[i] = false;
        }
    }

    /*
     * Load visible thumbnails and set spinner for others.
     */
    public void loadVisible()
    {
        // Each pass walks every frame cell. Visibility compares the table height minus the cell's
        // y, which is the distance from the table top to the cell's bottom edge, with the scroll
        // window widened by one cell height. For example, a table height of 1000, cell y 700,
        // scrollY 200, pane height 400 and cell height 100 give 300. That lies between 200 and
        // 700, so the cell counts as visible.
        for(int i = 1; i < count; i++)
        {
            //
            // Check if element is visible.
            //

            if(table.getHeight() - table.getCells().get(i).getActorY() >=
               getScrollY()                                              &&

               table.getHeight() - table.getCells().get(i).getActorY() <=
               getScrollY() +
               getHeight() +
               table.getCells().get(i).getActorHeight())
            {
                //
                // Check if frame is loaded.
                //

                if(GameState.getInstance().assets.
                   isFrameLoadedE(i - 1))
                {
                    //
                    // Load thumbnail.
                    //

                    if(!loaded[i])
                    {
                        //
                        // Check if thumbnail is null.
                        //

                        if(thumbnails[i] == null)
                        {
                            //
                            // Allocate texture.
                            //

                            Texture texture =
                                GameState.getInstance().assets.loaderE.get
                                (GameState.getInstance().assets.framePathsE[i - 1],
                                 Texture.class);

                            //
                            // Allocate thumbnail.
                            //

                            textures[i] = new Sprite(texture);
                            // First display of this cell: a new Sprite and Image are built from
                            // the frame texture that loaderE holds under framePathsE[i - 1], and
                            // both are kept for reuse after the cell scrolls away.
                            thumbnails[i] = new Image(textures[i]);

                            // The filter is set per Texture, so it affects this frame texture
                            // wherever it is drawn.
                            textures[i].getTexture().setFilter
                                (Texture.TextureFilter.Linear,
                                 Texture.TextureFilter.Linear);

                            //
                            // Remove spinner.
                            //

                            cells[i].removeActor(spinners[i]);

                            //
                            // Add thumbnail.
                            //

                            cells[i].add(thumbnails[i]);

                            //
                            // Set alignment.
                            //

                            thumbnails[i].setScaling(Scaling.fit);

                            //
                            // Update load state.
                            //

                            loaded[i] = true;
                        }

                        else
                        {
                            //
                            // Update thumbnail color.
                            //

                            thumbnails[i].setColor(Color.WHITE);

                            //
                            // Update thumbnail.
                            //

                            textures[i].setRegion
                                (GameState.getInstance().assets.loaderE.get
                                 (GameState.getInstance().assets.framePathsE[i - 1],
                                  Texture.class));

                            // Reuse path for a cell that was shown before. Its previous frame was
                            // unloaded when it left the view, so the kept sprite is pointed at the
                            // texture just loaded, and the image color is first reset to white.
                            textures[i].getTexture().setFilter
                                (Texture.TextureFilter.Linear,
                                 Texture.TextureFilter.Linear);

                            //
                            // Remove spinner.
                            //

                            cells[i].removeActor(spinners[i]);

                            //
                            // Add thumbnail.
                            //

                            cells[i].add(thumbnails[i]);

                            //
                            // Set alignment.
                            //

                            thumbnails[i].setScaling(Scaling.fit);

                            //
                            // Update load state.
                            //

                            loaded[i] = true;
                        }
                    }
                }

                else
                {
                    //
                    // Request frame if not loaded.
                    //

                    if(!loaded[i])
                    {
                        // Runs on every draw in which this cell is visible and its frame is not
                        // yet reported loaded, so both calls repeat until isFrameLoadedE turns
                        // true. fetchFrameE always comes before queueFrameE.
                        GameState.getInstance().assets.fetchFrameE(i - 1);
                        GameState.getInstance().assets.queueFrameE(i - 1);
                    }
                }
            }

            else
            {
                //
                // Reset thumbnail and update loading state.
                //

                if(loaded[i])
                {
                    //
                    // Unload texture.
                    //

                    GameState.getInstance().assets.unloadFrameE(i - 1);

                    //
                    // Update thumbnail.
                    //

                    textures[i].setRegion
                        (GameState.getInstance().assets.manager.get
                         (GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait"));

                    // The region comes from the atlas, so this filter change applies to the whole
                    // atlas texture and every region on it, spinners included.
                    textures[i].getTexture().setFilter
                        (Texture.TextureFilter.Linear,
                        Texture.TextureFilter.Linear);

                    //
                    // Reset animation.
                    //

                    spinners[i].clearActions();
                    // clearActions before addAction leaves one forever pulse on the spinner
                    // instead of stacking another each time the cell leaves the view.
                    spinners[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
                        (com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
                         com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));

                    //
                    // Set alignment.
                    //

                    spinners[i].setScaling(Scaling.none);

                    //
                    // Remove thumbnail.
                    //

                    cells[i].removeActor(thumbnails[i]);

                    //
                    // Add spinner.
                    //

                    cells[i].add(spinners[i]);

                    //
                    // Set alignment.
                    //

                    thumbnails[i].setScaling(Scaling.fit);

                    //
                    // Set load state.
                    //

                    loaded[i] = false;
                }

                else if(GameState.getInstance().assets.isFrameLoadedE(i - 1))
                {
                    // Covers a frame that finished loading after its cell scrolled away but before
                    // it was shown. loaded[i] is still false, so the frame is released here
                    // without touching the cell's actors.
                    GameState.getInstance().assets.unloadFrameE(i - 1);
                }
            }
        }
    }

    /*
     * Load visible thumbnails.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
    {
        // The pane is drawn first, so a thumbnail swapped in by loadVisible appears from the next
        // render on.
        super.draw(batch, parentAlpha);

        // Skipping loadVisible while flinging or dragging means frames are requested and released
        // only once the scroll position has settled.
        if(updating && !isFlinging() && !isDragging())
            loadVisible();
    }

    //
    // Abstract methods.
    //

    public abstract void openImage(String path);
    public abstract void onHomeClicked();
}
