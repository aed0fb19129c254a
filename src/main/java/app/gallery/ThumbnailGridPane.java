package app.gallery;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import e2.r_2;
import game.core.GameState;

/**
 * Vertical grid of thumbnails. Slot 0 is a fixed tile set up once. Each slot i from 1 up shows
 * frame i - 1, which is loaded only while the slot is on screen and unloaded once it scrolls away.
 */
public abstract class ThumbnailGridPane extends ScrollPane
{
    /**
     * One slot more than there are frames, to hold the fixed tile at slot 0, so frame indexes run
     * from 0 to digitZeroCode - 1.
     */
    private static int itemCount = StickerConfig.digitZeroCode + 1;
    private static int columns = 3;

    private boolean updateEnabled = true;

    private Table table;

    private com.badlogic.gdx.scenes.scene2d.ui.c_2[] placeholders;
    private com.badlogic.gdx.scenes.scene2d.ui.c_2[] thumbnails;
    private com.badlogic.gdx.graphics.g2d.e_2[] textures;
    private com.badlogic.gdx.scenes.scene2d.ui.f_2[] cells;
    private boolean[] loaded;

    public ThumbnailGridPane(Table table)
    {
        super(table, GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.skinPath, Skin.class));

        this.table = table;

        setOverscroll(false, false);
        // Horizontal scrolling is off, so the grid only moves vertically, which is the only
        // direction the visibility test in updateVisibleItems checks.
        setScrollingDisabled(true, false);

        table.d(2);

        placeholders = new com.badlogic.gdx.scenes.scene2d.ui.c_2[itemCount];
        thumbnails = new com.badlogic.gdx.scenes.scene2d.ui.c_2[itemCount];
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
                thumbnails[i] = new com.badlogic.gdx.scenes.scene2d.ui.c_2(textures[i]);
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

                // Square cell with side panelOffsetX / columns - 10; with panelOffsetX 720 that is
                // 720 / 3 - 10 = 230.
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
                placeholders[i] = new com.badlogic.gdx.scenes.scene2d.ui.c_2(waitTexture);

                // Copied into a final local so each listener keeps its own frame index instead of
                // the changing loop counter.
                final int index = i - 1;

                cells[i].addListener(
                    new d2.e_2()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);

                            // Slot 4 captures index 3 and so opens chuongPath + "3).png".
                            openImage(StickerConfig.chuongPath + index + ").png");
                        }
                    }
                );

                // Closes a row after slots 2, 5, 8 and so on, so the fixed tile and slots 1 and 2
                // make up the first row of three.
                if ((i % columns) == columns -1)
                {
                    this.table.a(cells[i]).v(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).n(10.0F, 0.0F, 10.0F, 5.0F).r();
                }
                else
                {
                    this.table.a(cells[i]).v(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).n(10.0F, 0.0F, 10.0F, 5.0F);
                }

                // The placeholder runs two 0.2 s colour steps, 0.4 s per cycle, while its frame is
                // pending.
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

        // Once this callback fires, updates stop for the life of the pane, because nothing sets
        // updateEnabled back to true.
        GameState.getInstance().assets.loaderW.i0(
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
     * Puts every frame slot back to its placeholder and marks it unloaded, so the next update
     * loads the visible frames again. Slot 0 is left untouched.
     */
    public void reset()
    {
        GameState.getInstance().assets.clearFrameW();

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
            // The slot's value is subtracted from the table height so it can be compared with
            // getScrollY(), which ScrollPane measures from the top. A slot counts as visible
            // within the viewport, widened at the bottom by the slot's own g() value.
            if (table.getHeight() - table.r().get(i).h() >= getScrollY() && table.getHeight() - table.r().get(i).h() <= getScrollY() + getHeight() + table.r().get(i).g())
            {
                if (GameState.getInstance().assets.isFrameLoadedW(i - 1))
                {
                    if (!loaded[i])
                    {
                        // The first load builds the texture and image. Later loads reuse both and
                        // only swap the texture.
                        if (thumbnails[i] == null)
                        {
                            textures[i] = new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.loaderW.w(GameState.getInstance().assets.framePathsW[i - 1], Texture.class));
                            thumbnails[i] = new com.badlogic.gdx.scenes.scene2d.ui.c_2(textures[i]);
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
                            // Reuse path: colour and texture are set again on the existing
                            // objects.
                            thumbnails[i].setColor(Color.e);

                            textures[i].o(GameState.getInstance().assets.loaderW.w(GameState.getInstance().assets.framePathsW[i - 1], Texture.class));
                            // Filtering is set again after every swap, because each Texture
                            // carries its own filter setting.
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
                    // This runs on every draw while the slot is visible and its frame is not
                    // ready, so the same index is requested again each frame until it loads.
                    GameState.getInstance().assets.fetchFrameW(i - 1);
                    GameState.getInstance().assets.queueFrameW(i - 1);
                }
            }
            else
            {
                // Only slots that were shown get unloaded. A slot that left the view before its
                // frame arrived is not touched.
                if (loaded[i])
                {
                    GameState.getInstance().assets.unloadFrameW(i - 1);

                    // The texture object is kept and pointed back at the wait region, so the reuse
                    // path can later swap the frame in again.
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

        // Nothing is loaded while flinging or dragging, so slots that only pass by are not
        // fetched. Updates resume once scrolling settles.
        if (updateEnabled && !isFlinging() && !isDragging())
        {
            updateVisibleItems();
        }
    }

    /**
     * Receives the path built from chuongPath and the slot's frame index.
     */
    public abstract void openImage(String path);

    /**
     * Called when the fixed tile at slot 0 is clicked.
     */
    public abstract void onFirstItemClicked();
}
