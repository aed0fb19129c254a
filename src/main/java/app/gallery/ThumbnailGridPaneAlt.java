package app.gallery;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;
import e2.r_2;
import game.core.GameState;

/**
 * Vertical grid of thumbnails backed by loaderX. Slot 0 is a fixed tile. Slot i from 1 up shows
 * frame i - 1, which is loaded while visible and unloaded once it scrolls out of view.
 */
public abstract class ThumbnailGridPaneAlt extends ScrollPane
{
    /**
     * Adds one slot for the fixed tile, so frame indexes run from 0 to slashSymbolCode - 1.
     */
    private static int itemCount = StickerConfig.slashSymbolCode + 1;
    private static int columns = 3;

    private boolean updateEnabled = true;

    private Table table;

    private c_2[] placeholders;
    private c_2[] thumbnails;
    private com.badlogic.gdx.graphics.g2d.e_2[] textures;
    private com.badlogic.gdx.scenes.scene2d.ui.f_2[] cells;
    private boolean[] loaded;

    public ThumbnailGridPaneAlt(Table table)
    {
        super(table, GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.skinPath, Skin.class));

        this.table = table;

        setOverscroll(false, false);
        // Only vertical scrolling is allowed, which matches the top-down visibility test in
        // updateVisibleItems.
        setScrollingDisabled(true, false);

        table.d(2);

        placeholders = new c_2[itemCount];
        thumbnails = new c_2[itemCount];
        textures = new com.badlogic.gdx.graphics.g2d.e_2[itemCount];
        cells = new com.badlogic.gdx.scenes.scene2d.ui.f_2[itemCount];
        loaded = new boolean[itemCount];

        for (int i = 0; i < itemCount; i++)
        {
            if (i == 0)
            {
                com.badlogic.gdx.scenes.scene2d.ui.f_2 group = new com.badlogic.gdx.scenes.scene2d.ui.f_2();

                Texture t = GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.firstTileTexturePath, Texture.class);
                textures[i] = new com.badlogic.gdx.graphics.g2d.e_2(t);
                thumbnails[i] = new c_2(textures[i]);
                textures[i].f().A(
                    Texture.TextureFilter.Linear,
                    Texture.TextureFilter.Linear
                );

                thumbnails[i].addListener(
                    new d2.e_2()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);

                            onFirstItemClicked();
                        }
                    }
                );

                // Square cell with side panelOffsetX / columns - 10; for panelOffsetX 720 that
                // gives 230.
                this.table.a(group).v((float) ImageExporter.panelOffsetX / columns - 10.0F, ImageExporter.panelOffsetX / columns - 10).n(10.0F, 0.0F, 10.0F, 5.0F);
                group.a(thumbnails[i]);

                thumbnails[i].d(r_2.b);

                loaded[i] = false;
            }
            else
            {
                cells[i] = new com.badlogic.gdx.scenes.scene2d.ui.f_2();

                com.badlogic.gdx.graphics.g2d.g_2.a_2 region = GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("wait");
                com.badlogic.gdx.graphics.g2d.e_2 waitTexture = new com.badlogic.gdx.graphics.g2d.e_2(region);
                placeholders[i] = new c_2(waitTexture);

                // A final copy per iteration, so each listener opens its own frame and not the
                // last loop value.
                final int index = i - 1;

                cells[i].addListener(
                    new d2.e_2()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);

                            // Slot 7 captures index 6 and opens emojiPath + "6).png".
                            openImage(StickerConfig.emojiPath + index + ").png");
                        }
                    }
                );

                // Rows end after slots 2, 5, 8 and so on, so slot 0 shares the first row with
                // slots 1 and 2.
                if ((i % columns) == columns -1)
                {
                    this.table.a(cells[i]).v(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).n(10.0F, 0.0F, 10.0F, 5.0F).r();
                }
                else
                {
                    this.table.a(cells[i]).v(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).n(10.0F, 0.0F, 10.0F, 5.0F);
                }

                // Placeholder colour cycle of two 0.2 s steps, 0.4 s in total, shown while the
                // frame is pending.
                placeholders[i].addAction(c2.a_2.k(
                    c2.a_2.w(
                        c2.a_2.e(Color.F, 0.2f, a2.e_2.n),
                        c2.a_2.e(Color.e, 0.2f, a2.e_2.o)
                    )
                ));

                placeholders[i].d(r_2.j);
                cells[i].a(placeholders[i]);

                loaded[i] = false;
            }
        }

        // After this callback fires, updates stay off for good, because updateEnabled is never set
        // back to true.
        GameState.getInstance().assets.loaderX.i0(
            new f1.b_2()
            {
                @Override
                public void a(f1.a_2 event, Throwable throwable)
                {
                    updateEnabled = false;
                }
            }
        );
    }

    /**
     * Returns every frame slot to its placeholder and clears its loaded flag, so visible frames
     * load again on the next update. Slot 0 is skipped.
     */
    public void reset()
    {
        GameState.getInstance().assets.clearFrameX();

        for (int i = 1; i < itemCount; i++)
        {
            cells[i].removeActor(thumbnails[i]);

            cells[i].a(placeholders[i]);

            loaded[i] = false;
        }
    }

    public void updateVisibleItems()
    {
        for (int i = 1; i < itemCount; i++)
        {
            // Subtracting from the table height puts the slot's value in the same top-down terms
            // as getScrollY(). The slot is visible within the viewport, extended at the bottom by
            // its own g() value.
            if (table.getHeight() - table.r().get(i).h() >= getScrollY() && table.getHeight() - table.r().get(i).h() <= getScrollY() + getHeight() + table.r().get(i).g())
            {
                if (GameState.getInstance().assets.isFrameLoadedX(i - 1))
                {
                    if (!loaded[i])
                    {
                        // The texture and image are created on the first load only. Afterwards the
                        // same objects are reused.
                        if (thumbnails[i] == null)
                        {
                            textures[i] = new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.loaderX.w(GameState.getInstance().assets.framePathsX[i - 1], Texture.class));
                            thumbnails[i] = new c_2(textures[i]);
                            textures[i].f().A(
                                Texture.TextureFilter.Linear,
                                Texture.TextureFilter.Linear
                            );

                            cells[i].removeActor(placeholders[i]);
                            cells[i].a(thumbnails[i]);

                            thumbnails[i].d(r_2.b);

                            loaded[i] = true;
                        }
                        else
                        {
                            // Reuse path: colour and texture are reset on the existing objects.
                            thumbnails[i].setColor(Color.e);

                            textures[i].o(GameState.getInstance().assets.loaderX.w(GameState.getInstance().assets.framePathsX[i - 1], Texture.class));
                            // Filtering is applied after each swap, because the filter belongs to
                            // each Texture.
                            textures[i].f().A(
                                Texture.TextureFilter.Linear,
                                Texture.TextureFilter.Linear
                            );

                            cells[i].removeActor(placeholders[i]);
                            cells[i].a(thumbnails[i]);

                            thumbnails[i].d(r_2.b);

                            loaded[i] = true;
                        }
                    }
                }
                else if (!loaded[i])
                {
                    // This repeats on every draw while the slot is visible and its frame is not
                    // ready, so the same index is requested many times.
                    GameState.getInstance().assets.fetchFrameX(i - 1);
                    GameState.getInstance().assets.queueFrameX(i - 1);
                }
            }
            else
            {
                // Only shown slots are unloaded. A slot whose frame never arrived keeps its
                // placeholder as it is.
                if (loaded[i])
                {
                    GameState.getInstance().assets.unloadFrameX(i - 1);

                    // The same texture object goes back to the wait region, ready for the reuse
                    // path to swap the frame in again.
                    textures[i].p(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("wait"));
                    textures[i].f().A(
                        Texture.TextureFilter.Linear,
                        Texture.TextureFilter.Linear
                    );

                    placeholders[i].addAction(c2.a_2.k(
                        c2.a_2.w(
                            c2.a_2.e(Color.F, 0.2f, a2.e_2.n),
                            c2.a_2.e(Color.e, 0.2f, a2.e_2.o)
                        )
                    ));

                    placeholders[i].d(r_2.j);

                    cells[i].removeActor(thumbnails[i]);
                    cells[i].a(placeholders[i]);

                    thumbnails[i].d(r_2.b);

                    loaded[i] = false;
                }
            }
        }
    }

    @Override
    public void draw(m1.a_2 batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        // Loading waits until flinging and dragging stop, so slots that only pass by are never
        // fetched.
        if (updateEnabled && !isFlinging() && !isDragging())
        {
            updateVisibleItems();
        }
    }

    /**
     * Receives the path built from emojiPath and the slot's frame index.
     */
    public abstract void openImage(String path);

    /**
     * Called when the fixed tile at slot 0 is clicked.
     */
    public abstract void onFirstItemClicked();
}
