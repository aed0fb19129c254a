/*
 * Builds a vertically scrolling grid of three columns. Its first slot holds the home texture, and
 * the remaining slots show frames that the X loader of the shared game assets loads only while
 * they are near the viewport. The constructor gives each frame slot a pulsing wait placeholder and
 * a click handler that passes the slot's file path to openImage; a click on the home image goes to
 * onFirstItemClicked. After each draw, when the pane is not flinging or being dragged,
 * updateVisibleItems requests, shows or releases frames according to the scroll position. An X
 * asset error stops those updates until reset() is called.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;

public abstract class ThumbnailGridPaneAlt extends ScrollPane
{
    /**
     * One leading home slot plus one slot for each frame numbered 0 to slashSymbolCode - 1.
     */
    private static int itemCount = StickerConfig.slashSymbolCode + 1;
    /**
     * Used both to size each cell and to decide which slot closes a table row.
     */
    private static int columns = 3;

    /**
     * Set to false only by the X error listener and back to true only in reset(); draw() checks it
     * before each update.
     */
    private boolean updateEnabled = true;

    private Table table;

    /**
     * Per-slot arrays with slot number as index. Only slot 0 leaves placeholders and cells empty,
     * which is why reset and updateVisibleItems begin at slot 1.
     */
    private Image[] placeholders;
    private Image[] thumbnails;
    private com.badlogic.gdx.graphics.g2d.Sprite[] textures;
    private com.badlogic.gdx.scenes.scene2d.ui.Stack[] cells;
    /**
     * Tracks whether a slot's cell currently shows the frame thumbnail, not whether the X loader
     * has the frame.
     */
    private boolean[] loaded;

    public ThumbnailGridPaneAlt(Table table)
    {
        // Needs the skin to be loaded already in the shared asset manager before the pane is
        // constructed.
        super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.table = table;

        setOverscroll(false, false);
        setScrollingDisabled(true, false);

        // 2 equals libGDX's Align.top, which keeps short content at the top of the pane.
        table.align(2);

        placeholders = new Image[itemCount];
        thumbnails = new Image[itemCount];
        textures = new com.badlogic.gdx.graphics.g2d.Sprite[itemCount];
        cells = new com.badlogic.gdx.scenes.scene2d.ui.Stack[itemCount];
        loaded = new boolean[itemCount];

        for (int i = 0; i < itemCount; i++)
        {
            // The home slot is filled at once from an asset that is already loaded, sits in a
            // local stack rather than cells[0], and never pulses.
            if (i == 0)
            {
                com.badlogic.gdx.scenes.scene2d.ui.Stack group = new com.badlogic.gdx.scenes.scene2d.ui.Stack();

                Texture t = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.homeTexturePath, Texture.class);
                textures[i] = new com.badlogic.gdx.graphics.g2d.Sprite(t);
                thumbnails[i] = new Image(textures[i]);
                textures[i].getTexture().setFilter(
                    Texture.TextureFilter.Linear,
                    Texture.TextureFilter.Linear
                );

                // The click handler for the home slot is attached to its image, not to the stack
                // around it.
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

                // Cell side equals panelOffsetX divided by 3, minus 10, with padding of 10 top, 0
                // left, 10 bottom and 5 right; only this call casts to float before dividing.
                this.table.add(group).size((float) ImageExporter.panelOffsetX / columns - 10.0F, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0F, 10.0F, 5.0F);
                group.add(thumbnails[i]);

                thumbnails[i].setScaling(Scaling.fit);

                loaded[i] = false;
            }
            else
            {
                cells[i] = new com.badlogic.gdx.scenes.scene2d.ui.Stack();

                // Every frame slot builds a separate Sprite and Image from the atlas region wait,
                // so each placeholder carries its own action.
                com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion region = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("wait");
                com.badlogic.gdx.graphics.g2d.Sprite waitTexture = new com.badlogic.gdx.graphics.g2d.Sprite(region);
                placeholders[i] = new Image(waitTexture);

                // The frame number is the slot number minus one; for example, clicking slot 1
                // passes emojiPath + 0 + ").png".
                final int index = i - 1;

                cells[i].addListener(
                    new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);

                            openImage(StickerConfig.emojiPath + index + ").png");
                        }
                    }
                );

                // Rows close after slots 2, 5, 8 and so on, so with the home cell first the rows
                // are slots 0-2, 3-5 and onward.
                if ((i % columns) == columns -1)
                {
                    this.table.add(cells[i]).size(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0F, 10.0F, 5.0F).row();
                }
                else
                {
                    this.table.add(cells[i]).size(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0F, 10.0F, 5.0F);
                }

                // The placeholder pulses without end, 0.2 s to scarlet and 0.2 s back to white,
                // until its slot shows a frame.
                placeholders[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out)
                    )
                ));

                // Keeps the wait region at its natural size instead of scaling it to fill the
                // cell.
                placeholders[i].setScaling(Scaling.none);
                cells[i].add(placeholders[i]);

                loaded[i] = false;
            }
        }

        // After this callback fires, updates stay off until reset() sets updateEnabled back to
        // true.
        GameState.getInstance().assets.loaderX.setErrorListener(
            new com.badlogic.gdx.assets.AssetErrorListener()
            {
                @Override
                public void error(com.badlogic.gdx.assets.AssetDescriptor event, Throwable throwable)
                {
                    updateEnabled = false;
                }
            }
        );
    }

    /**
     * Calls clearFrameX, re-enables updates and restores every frame slot to its placeholder with
     * loaded set to false, so visible slots are requested again on the next settled draw.
     */
    public void reset()
    {
        GameState.getInstance().assets.clearFrameX();
        updateEnabled = true;

        for (int i = 1; i < itemCount; i++)
        {
            // For a slot that has never shown its frame, thumbnails[i] is still null at this
            // point.
            cells[i].removeActor(thumbnails[i]);

            cells[i].add(placeholders[i]);

            loaded[i] = false;
        }
    }

    /**
     * For each frame slot, decides from the scroll position whether its frame should be shown,
     * requested or released. It relies only on isFrameLoadedX, fetchFrameX, queueFrameX and
     * unloadFrameX of the shared assets, plus loaderX for the texture.
     */
    public void updateVisibleItems()
    {
        // Table cell i belongs to slot i because the constructor added cells in slot order. For
        // example, table height 1800, actorY 1000 and actorHeight 250 give 800; with scrollY 300
        // and pane height 400 the range runs from 300 to 950, so the slot is visible.
        for (int i = 1; i < itemCount; i++)
        {
            // Subtracting from the table height puts the slot's value in the same top-down terms
            // as getScrollY(). The slot is visible within the viewport, extended at the bottom by
            // its own getActorHeight() value.
            if (table.getHeight() - table.getCells().get(i).getActorY() >= getScrollY() && table.getHeight() - table.getCells().get(i).getActorY() <= getScrollY() + getHeight() + table.getCells().get(i).getActorHeight())
            {
                if (GameState.getInstance().assets.isFrameLoadedX(i - 1))
                {
                    // Nothing changes while a slot already shows its thumbnail; the work is done
                    // once per showing.
                    if (!loaded[i])
                    {
                        // When a slot is first shown, its Sprite and Image are created here; on
                        // later showings they are reused.
                        if (thumbnails[i] == null)
                        {
                            textures[i] = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.loaderX.get(GameState.getInstance().assets.framePathsX[i - 1], Texture.class));
                            thumbnails[i] = new Image(textures[i]);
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
                            // Reuse path: resets the tint to white and points the kept Sprite at
                            // the newly loaded texture.
                            thumbnails[i].setColor(Color.WHITE);

                            textures[i].setRegion(GameState.getInstance().assets.loaderX.get(GameState.getInstance().assets.framePathsX[i - 1], Texture.class));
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
                    // Repeats on each settled update for as long as the slot stays visible and its
                    // frame is not reported loaded.
                    GameState.getInstance().assets.fetchFrameX(i - 1);
                    GameState.getInstance().assets.queueFrameX(i - 1);
                }
            }
            else
            {
                // Shown slots are unloaded. A slot whose frame arrived only after it left the view
                // keeps its placeholder, and that frame is unloaded.
                if (loaded[i])
                {
                    // After releasing the frame, the Sprite is moved to the wait region so it
                    // stops referring to that texture.
                    GameState.getInstance().assets.unloadFrameX(i - 1);

                    textures[i].setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("wait"));
                    textures[i].getTexture().setFilter(
                        Texture.TextureFilter.Linear,
                        Texture.TextureFilter.Linear
                    );

                    // Removing old actions first keeps exactly one pulse; otherwise every unload
                    // would add another forever action.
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
                else if (GameState.getInstance().assets.isFrameLoadedX(i - 1))
                {
                    GameState.getInstance().assets.unloadFrameX(i - 1);
                }
            }
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        // Loading follows drawing, so frames are requested and released only once the user stops
        // dragging and the fling ends.
        if (updateEnabled && !isFlinging() && !isDragging())
        {
            updateVisibleItems();
        }
    }

    /**
     * Called with the emoji frame path for the clicked slot.
     */
    public abstract void openImage(String path);

    /**
     * Hook for a click on the home image in slot 0.
     */
    public abstract void onFirstItemClicked();
}
