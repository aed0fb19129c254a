package app.gallery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import e2.r_2;
import game.core.GameState;

/**
 * Vertically scrolling grid of page thumbnails. Slot 0 holds the fixed root image, and slot i from
 * 1 up shows thumbnail i - 1, which is loaded only while its cell is in view.
 */
public abstract class PageGridPane extends ScrollPane {

    /**
     * One more than the thumbnail count, to make room for the root at index 0. Every per-slot loop
     * therefore starts at 1.
     */
    private static int pageCount = StickerConfig.digitOneCode + 1;
    private static int columns = 3;

    private com.badlogic.gdx.scenes.scene2d.ui.c_2[] loadingButtons;
    private com.badlogic.gdx.scenes.scene2d.ui.c_2[] thumbButtons;
    private com.badlogic.gdx.graphics.g2d.e_2[] thumbRegions;
    private com.badlogic.gdx.scenes.scene2d.ui.f_2[] slots;
    private boolean[] loaded;

    private boolean updatesEnabled = true;

    private Table table;

    public PageGridPane(Table table) {
        super(table, GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.skinPath, Skin.class));

        this.table = table;
        setOverscroll(false, false);
        // Only vertical scrolling is allowed, with no overscroll bounce.
        setScrollingDisabled(true, false);

        table.d(2);

        loadingButtons = new com.badlogic.gdx.scenes.scene2d.ui.c_2[pageCount];
        thumbButtons = new com.badlogic.gdx.scenes.scene2d.ui.c_2[pageCount];
        thumbRegions = new com.badlogic.gdx.graphics.g2d.e_2[pageCount];
        slots = new com.badlogic.gdx.scenes.scene2d.ui.f_2[pageCount];
        loaded = new boolean[pageCount];

        for (int i=0; i<pageCount; i++) {
            if(i == 0) {
                com.badlogic.gdx.scenes.scene2d.ui.f_2 rootSlot = new com.badlogic.gdx.scenes.scene2d.ui.f_2();
                thumbRegions[0] = new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.rootImagePath, Texture.class));
                thumbButtons[0] = new com.badlogic.gdx.scenes.scene2d.ui.c_2(thumbRegions[0]);
                thumbRegions[0].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                thumbButtons[0].addListener(new d2.e_2() {
                   @Override
                    public void clicked(InputEvent event, float x, float y) {
                       super.clicked(event, x, y);
                       onRootClicked();
                   }
                });
                // Each cell side is a third of panelOffsetX less 10; with panelOffsetX 900 that
                // gives 290.
                table.a(rootSlot).v((float) ImageExporter.panelOffsetX / columns - 10,ImageExporter.panelOffsetX / columns - 10).n(10f, 0f, 10f, 5f);
                rootSlot.a(thumbButtons[0]);
                thumbButtons[0].d(r_2.b);
                loaded[0] = false;
            }
            else {
                slots[i] = new com.badlogic.gdx.scenes.scene2d.ui.f_2();
                // The click path uses the thumbnail index, not the slot index, so slot 1 opens
                // file index 0.
                int finalI = i - 1;
                com.badlogic.gdx.graphics.g2d.g_2.a_2 temp = GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.g_2.class).l("wait");
                final com.badlogic.gdx.graphics.g2d.e_2 temp2 = new com.badlogic.gdx.graphics.g2d.e_2(temp);
                loadingButtons[i] = new com.badlogic.gdx.scenes.scene2d.ui.c_2(temp2);
                // The listener sits on the slot rather than on a button, so clicks keep working
                // while the loading and thumbnail buttons are swapped in and out.
                slots[i].addListener(new d2.e_2() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onImageClicked(StickerConfig.dragonPath+finalI+").png");
                    }
                });
                // The last cell of each row ends the row
                if(i % columns == columns-1) {
                    // With three columns, slots 2, 5, 8 and so on end a row, so the root shares
                    // the first row with slots 1 and 2.
                    table.a(slots[i]).v((ImageExporter.panelOffsetX / columns) - 10,ImageExporter.panelOffsetX / columns - 10).n(10f, 0f, 10f, 5f).r();
                }
                else {
                    table.a(slots[i]).v((ImageExporter.panelOffsetX / columns) - 10,ImageExporter.panelOffsetX / columns - 10).n(10f, 0f, 10f, 5f);
                }
                loadingButtons[i].addAction(c2.a_2.k(c2.a_2.w(c2.a_2.e(Color.F, 0.2f, a2.e_2.n), c2.a_2.e(Color.e, 0.2f, a2.e_2.o))));
                loadingButtons[i].d(r_2.j);
                slots[i].a(loadingButtons[i]);

                loaded[i] = false;
            }
        }

        // Stop refreshing thumbnails once the loader reports an error
        GameState.getInstance().assets.pageAssets.i0(new f1.b_2() {
            @Override
            public void a(f1.a_2 loadEvent, Throwable throwable) {
                // Nothing in this class sets the flag back to true, so one load error stops
                // refreshing for the rest of the pane's life.
                updatesEnabled = false;
            }
        });
    }

    public abstract void onImageClicked(String path);

    public abstract void onRootClicked();

    /**
     * Drops the cached thumbnails and puts every slot back on its loading button. Buttons and
     * regions are kept, so the next refresh goes through the reuse branch.
     */
    public void resetThumbnails() {
        GameState.getInstance().assets.clearPageThumbnails();

        for (int i=1; i<pageCount; i++) {
            slots[i].removeActor(thumbButtons[i]);
            slots[i].a(loadingButtons[i]);
            loaded[i] = false;
        }
    }

    // Shows thumbnails for cells inside the visible scroll range and releases the others
    public void refreshVisible() {
        for (int i=1; i<pageCount; i++) {
            // The value table height minus the cell's h() counts as visible when it lies between
            // getScrollY() and getScrollY() + getHeight() + g(). Example: a height of 2000 and h()
            // of 1400 give 600. With scrollY 500, a viewport of 800 and g() of 290, the window is
            // 500 to 1590, so the cell shows.
            if (table.getHeight() - (table.r().get(i).h()) >= getScrollY() &&
                    table.getHeight() - (table.r().get(i).h()) <= getScrollY() + getHeight() + table.r().get(i).g()) {
                if (GameState.getInstance().assets.isPageThumbnailLoaded(i - 1)) {
                    if (!loaded[i]) {
                        // The region and button are created the first time a cell comes into view,
                        // then reused with the fresh texture on later visits.
                        if (thumbButtons[i] == null) {
                            thumbRegions[i] = new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.pageAssets.w(GameState.getInstance().assets.pageThumbnailPaths[i - 1], Texture.class));
                            thumbButtons[i] = new com.badlogic.gdx.scenes.scene2d.ui.c_2(thumbRegions[i]);

                            thumbRegions[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            slots[i].removeActor(loadingButtons[i]);
                            slots[i].a(thumbButtons[i]);
                            thumbButtons[i].d(r_2.b);

                            loaded[i] = true;
                        } else {
                            thumbButtons[i].setColor(Color.e);
                            thumbRegions[i].o(GameState.getInstance().assets.pageAssets.w(GameState.getInstance().assets.pageThumbnailPaths[i - 1], Texture.class));
                            thumbRegions[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            slots[i].removeActor(loadingButtons[i]);
                            slots[i].a(thumbButtons[i]);
                            thumbButtons[i].d(r_2.b);

                            loaded[i] = true;
                        }
                    }
                } else {
                    if (!loaded[i]) {
                        // This runs on every draw while the thumbnail is pending, so both calls
                        // repeat each frame until it reports loaded.
                        GameState.getInstance().assets.requestPageThumbnail(i - 1);
                        GameState.getInstance().assets.loadPageThumbnail(i - 1);
                    }
                }
            }
            else {
                // Only cells that show a thumbnail are released. Resetting loaded sends the next
                // visible pass through the reuse branch.
                if(loaded[i]) {
                    GameState.getInstance().assets.unloadPageThumbnail(i-1);
                    thumbRegions[i].p(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.g_2.class).l("wait"));
                    thumbRegions[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    loadingButtons[i].addAction(c2.a_2.k(c2.a_2.w(c2.a_2.e(Color.F, 0.2f, a2.e_2.n), c2.a_2.e(Color.e, 0.2f, a2.e_2.o))));
                    loadingButtons[i].d(r_2.j);
                    slots[i].removeActor(thumbButtons[i]);
                    slots[i].a(loadingButtons[i]);
                    thumbButtons[i].d(r_2.b);
                    loaded[i] = false;
                }
            }
        }
    }

    @Override
    public void draw(m1.a_2 batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Loads and unloads wait until flinging and dragging have stopped, and they run after the
        // parent has drawn.
        if (updatesEnabled && !isFlinging() && !isDragging()) {
            refreshVisible();
        }
    }

    @Override
    public float getScrollPercentY() {
        return super.getScrollPercentY();
    }

}
