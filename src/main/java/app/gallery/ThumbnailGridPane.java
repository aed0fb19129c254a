/*
 * Shows a vertically scrolling grid of three columns. The first slot is a fixed home image, and
 * the other slots stand for frames that are loaded on demand through the W loader of the shared
 * game assets. The constructor builds every frame slot with a pulsing wait placeholder. It also
 * adds click handlers that call the two abstract hooks, so subclasses decide what a click does. On
 * each draw, once scrolling has settled, updateVisibleItems swaps placeholders for loaded frames
 * in slots near the viewport and unloads frames whose slots have left it. An asset error turns
 * these updates off until reset() clears the W frames and turns them back on.
 */
package app.gallery;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;

public abstract class ThumbnailGridPane extends ScrollPane
{
    /**
     * Slot 0 is the home image, and slots 1 to itemCount-1 map to frames 0 to itemCount-2, so the
     * grid has one slot for each frame plus one.
     */
    private static int itemCount = StickerConfig.digitZeroCode + 1;
    /**
     * Sets both each cell's share of the panel width and where the table breaks rows.
     */
    private static int columns = 3;

    /**
     * Cleared by the asset error listener and set again only in reset(); while it is false, draw()
     * skips updateVisibleItems.
     */
    private boolean updateEnabled = true;

    private Table table;

    /**
     * These per-slot arrays are indexed by slot number. For slot 0 only thumbnails and textures
     * are filled, so placeholders[0] and cells[0] stay null, and every loop over frames starts at
     * 1.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.Image[] placeholders;
    private com.badlogic.gdx.scenes.scene2d.ui.Image[] thumbnails;
    private com.badlogic.gdx.graphics.g2d.Sprite[] textures;
    private com.badlogic.gdx.scenes.scene2d.ui.Stack[] cells;
    /**
     * True while a slot's cell shows its frame thumbnail instead of the placeholder; this is
     * separate from whether the loader currently holds the frame.
     */
    private boolean[] loaded;

    public ThumbnailGridPane(Table table)
    {
        // The pane's style comes from the skin already held by the shared asset manager, so that
        // skin must be loaded before the pane is built.
        super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.table = table;

        setOverscroll(false, false);
        setScrollingDisabled(true, false);

        // 2 is libGDX's Align.top, so content shorter than the pane sits at the top rather than
        // centred.
        table.align(2);

        placeholders = new com.badlogic.gdx.scenes.scene2d.ui.Image[itemCount];
        thumbnails = new com.badlogic.gdx.scenes.scene2d.ui.Image[itemCount];
        textures = new com.badlogic.gdx.graphics.g2d.Sprite[itemCount];
        cells = new com.badlogic.gdx.scenes.scene2d.ui.Stack[itemCount];
        loaded = new boolean[itemCount];

        for (int i = 0; i < itemCount; i++)
        {
            // Slot 0 takes the already loaded home texture at once and has no placeholder; its
            // cell is the local group, not cells[0].
            if (i == 0)
            {
                com.badlogic.gdx.scenes.scene2d.ui.Stack group = new com.badlogic.gdx.scenes.scene2d.ui.Stack();

                Texture t = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.homeTexturePath, Texture.class);
                textures[i] = new com.badlogic.gdx.graphics.g2d.Sprite(t);
                thumbnails[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(textures[i]);
                textures[i].getTexture().setFilter(
                    Texture.TextureFilter.Linear,
                    Texture.TextureFilter.Linear
                );

                // The listener sits on the image itself and calls onFirstItemClicked after
                // ClickListener's own handling.
                thumbnails[i].addListener(
                    new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);

                            onFirstItemClicked();
                        }
                    }
                );

                // Every cell is a square whose side is one column's share of panelOffsetX less 10,
                // padded 10 above and below, 0 left and 5 right; here the cast makes the division
                // floating point.
                this.table.add(group).size((float) ImageExporter.panelOffsetX / columns - 10.0F, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0F, 10.0F, 5.0F);
                group.add(thumbnails[i]);

                thumbnails[i].setScaling(Scaling.fit);

                loaded[i] = false;
            }
            else
            {
                cells[i] = new com.badlogic.gdx.scenes.scene2d.ui.Stack();

                // Each frame slot gets its own Sprite and Image over the atlas region named wait,
                // so every placeholder runs its own colour action.
                com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion region = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("wait");
                com.badlogic.gdx.graphics.g2d.Sprite waitTexture = new com.badlogic.gdx.graphics.g2d.Sprite(region);
                placeholders[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(waitTexture);

                // The frame number is one less than the slot number; for example, slot 4 opens
                // chuongPath followed by 3 and ").png".
                final int index = i - 1;

                cells[i].addListener(
                    new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);

                            openImage(StickerConfig.chuongPath + index + ").png");
                        }
                    }
                );

                // Ends the row after slots where i % 3 == 2, that is 2, 5, 8 and so on; because
                // slot 0 opens the first row, the rows hold slots 0-2, 3-5 and so on.
                if ((i % columns) == columns -1)
                {
                    this.table.add(cells[i]).size(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0F, 10.0F, 5.0F).row();
                }
                else
                {
                    this.table.add(cells[i]).size(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0F, 10.0F, 5.0F);
                }

                // An endless pulse of 0.2 s easing to scarlet and 0.2 s back to white, a 0.4 s
                // cycle, marks a slot still waiting for its frame.
                placeholders[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out)
                    )
                ));

                // Scaling.none draws the wait region at its own size instead of stretching it to
                // the cell.
                placeholders[i].setScaling(Scaling.none);
                cells[i].add(placeholders[i]);

                loaded[i] = false;
            }
        }

        // A load error is logged and stops updates until reset().
        GameState.getInstance().assets.loaderW.setErrorListener(
            new com.badlogic.gdx.assets.AssetErrorListener()
            {
                @Override
                public void error(com.badlogic.gdx.assets.AssetDescriptor event, Throwable throwable)
                {
                    com.badlogic.gdx.Gdx.app.error("ThumbnailGridPane", "Frame failed to load: " + event, throwable);
                    updateEnabled = false;
                }
            }
        );
    }

    /**
     * Clears the W frames through the assets object and re-enables updates. It then returns every
     * frame slot to its placeholder with loaded set to false, so the next settled draw requests
     * whatever is visible again.
     */
    public void reset()
    {
        GameState.getInstance().assets.clearFrameW();
        updateEnabled = true;

        for (int i = 1; i < itemCount; i++)
        {
            // thumbnails[i] is still null for any slot that has never shown its frame.
            cells[i].removeActor(thumbnails[i]);

            cells[i].add(placeholders[i]);

            loaded[i] = false;
        }
    }

    /**
     * Goes through every frame slot on each call. A slot near the viewport either has its frame
     * shown, once isFrameLoadedW reports it, or requests it through fetchFrameW and queueFrameW. A
     * slot away from the view has its frame released through unloadFrameW.
     */
    public void updateVisibleItems()
    {
        // getCells().get(i) is slot i's cell because cells were added in slot order, starting with
        // the home cell. For example, with table height 2000, actorY 1500 and actorHeight 200 the
        // value is 500; with scrollY 400 and pane height 600 the range is 400 to 1400, so the slot
        // counts as visible.
        for (int i = 1; i < itemCount; i++)
        {
            // The slot's value is subtracted from the table height so it can be compared with
            // getScrollY(), which ScrollPane measures from the top. A slot counts as visible
            // within the viewport, widened at the bottom by the slot's own getActorHeight() value.
            if (table.getHeight() - table.getCells().get(i).getActorY() >= getScrollY() && table.getHeight() - table.getCells().get(i).getActorY() <= getScrollY() + getHeight() + table.getCells().get(i).getActorHeight())
            {
                if (GameState.getInstance().assets.isFrameLoadedW(i - 1))
                {
                    // Acts only on the change from placeholder to thumbnail, so later calls do
                    // nothing while the slot stays visible.
                    if (!loaded[i])
                    {
                        // The first time a slot is shown, a new Sprite and Image wrap the loaded
                        // texture; later showings reuse both objects.
                        if (thumbnails[i] == null)
                        {
                            textures[i] = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.loaderW.get(GameState.getInstance().assets.framePathsW[i - 1], Texture.class));
                            thumbnails[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(textures[i]);
                            textures[i].getTexture().setFilter(
                                Texture.TextureFilter.Linear,
                                Texture.TextureFilter.Linear
                            );

                            cells[i].removeActor(placeholders[i]);
                            cells[i].add(thumbnails[i]);

                            thumbnails[i].setScaling(Scaling.fit);

                            loaded[i] = true;
                        }
                        else
                        {
                            // On the reuse path the tint returns to white, and the existing Sprite
                            // is pointed at the newly loaded texture, which the same Image then
                            // draws.
                            thumbnails[i].setColor(Color.WHITE);

                            textures[i].setRegion(GameState.getInstance().assets.loaderW.get(GameState.getInstance().assets.framePathsW[i - 1], Texture.class));
                            textures[i].getTexture().setFilter(
                                Texture.TextureFilter.Linear,
                                Texture.TextureFilter.Linear
                            );

                            cells[i].removeActor(placeholders[i]);
                            cells[i].add(thumbnails[i]);

                            thumbnails[i].setScaling(Scaling.fit);

                            loaded[i] = true;
                        }
                    }
                }
                else if (!loaded[i])
                {
                    // Runs on every settled update while the slot is visible and not yet reported
                    // loaded, so these two calls repeat until the frame arrives.
                    GameState.getInstance().assets.fetchFrameW(i - 1);
                    GameState.getInstance().assets.queueFrameW(i - 1);
                }
            }
            else
            {
                // Slots that were shown get unloaded. A slot that left the view before its frame
                // arrived has that frame unloaded once it has finished loading.
                if (loaded[i])
                {
                    // The frame is released first; the Sprite is then pointed at the wait region
                    // so it no longer refers to the unloaded texture.
                    GameState.getInstance().assets.unloadFrameW(i - 1);

                    textures[i].setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("wait"));
                    textures[i].getTexture().setFilter(
                        Texture.TextureFilter.Linear,
                        Texture.TextureFilter.Linear
                    );

                    // Clearing before re-adding leaves a single pulse action; without it, each
                    // unload would stack another forever action on the placeholder.
                    placeholders[i].clearActions();
                    placeholders[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                            com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
                            com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out)
                        )
                    ));

                    placeholders[i].setScaling(Scaling.none);

                    cells[i].removeActor(thumbnails[i]);
                    cells[i].add(placeholders[i]);

                    thumbnails[i].setScaling(Scaling.fit);

                    loaded[i] = false;
                }
                else if (GameState.getInstance().assets.isFrameLoadedW(i - 1))
                {
                    GameState.getInstance().assets.unloadFrameW(i - 1);
                }
            }
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        // Updates run after drawing and only when the pane is neither flinging nor being dragged,
        // so loading and unloading wait for scrolling to settle, and a pane that isn't drawn loads
        // nothing.
        if (updateEnabled && !isFlinging() && !isDragging())
        {
            updateVisibleItems();
        }
    }

    /**
     * Receives the path built from StickerConfig.chuongPath, the frame number and ").png".
     */
    public abstract void openImage(String path);

    /**
     * Called when the home image in slot 0 is clicked.
     */
    public abstract void onFirstItemClicked();
}
