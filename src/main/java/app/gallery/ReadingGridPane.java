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
 * Same grid layout as the page grid, backed by the reading assets. Slot 0 is the root image, and
 * slot i shows reading thumbnail i - 1.
 */
public abstract class ReadingGridPane extends ScrollPane {
    /**
     * The extra one reserves index 0 for the root, so thumbnail loops run from 1 to pageCount - 1.
     */
    private static int pageCount = StickerConfig.digitNineCode + 1;
    private static int columns = 3;

    private com.badlogic.gdx.scenes.scene2d.ui.c_2[] loadingButtons;
    private com.badlogic.gdx.scenes.scene2d.ui.c_2[] thumbButtons;
    private com.badlogic.gdx.graphics.g2d.e_2[] thumbRegions;
    private com.badlogic.gdx.scenes.scene2d.ui.f_2[] slots;
    private boolean[] loaded;

    private boolean updatesEnabled = true;

    private Table table;

    public ReadingGridPane(Table table) {
        super(table, GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.table = table;
        setOverscroll(false, false);
        // Horizontal scrolling is off and overscroll is disabled on both axes.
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
                // The cell side is panelOffsetX / 3 - 10, for example 290 when panelOffsetX is
                // 900.
                table.a(rootSlot).v((float) ImageExporter.panelOffsetX / columns - 10,ImageExporter.panelOffsetX / columns - 10).n(10f, 0f, 10f, 5f);
                rootSlot.a(thumbButtons[0]);
                thumbButtons[0].d(r_2.b);
                loaded[0] = false;
            }
            else {
                slots[i] = new com.badlogic.gdx.scenes.scene2d.ui.f_2();
                // Shifted by one because slot 0 is the root; slot 4 opens file index 3.
                int finalI = i - 1;
                com.badlogic.gdx.graphics.g2d.g_2.a_2 temp = GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.g_2.class).l("wait");
                final com.badlogic.gdx.graphics.g2d.e_2 temp2 = new com.badlogic.gdx.graphics.g2d.e_2(temp);
                loadingButtons[i] = new com.badlogic.gdx.scenes.scene2d.ui.c_2(temp2);
                // Attached to the slot so the handler survives the swaps between the loading and
                // thumbnail buttons.
                slots[i].addListener(new d2.e_2() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onImageClicked(StickerConfig.canhPath+finalI+").png");
                    }
                });
                // The last cell of each row ends the row
                if(i % columns == columns-1) {
                    // Slots whose index modulo 3 equals 2 close a row, giving rows of root, 1, 2,
                    // then 3, 4, 5, and so on.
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
        GameState.getInstance().assets.readingAssets.i0(new f1.b_2() {
            @Override
            public void a(f1.a_2 loadEvent, Throwable throwable) {
                // The flag is never reset here, so after one load error the grid stops loading or
                // releasing thumbnails.
                updatesEnabled = false;
            }
        });
    }

    public abstract void onImageClicked(String path);

    public abstract void onRootClicked();

    /**
     * Clears the reading thumbnail cache and shows loading buttons again. Existing buttons stay
     * allocated for reuse on the next refresh.
     */
    public void resetThumbnails() {
        GameState.getInstance().assets.clearReadingThumbnails();

        for (int i=1; i<pageCount; i++) {
            slots[i].removeActor(thumbButtons[i]);
            slots[i].a(loadingButtons[i]);
            loaded[i] = false;
        }
    }

    // Shows thumbnails for cells inside the visible scroll range and releases the others
    public void refreshVisible() {
        for (int i=1; i<pageCount; i++) {
            // A cell is in range when table height minus h() falls from getScrollY() up to
            // getScrollY() + getHeight() + g(). Outside that window it is treated as off-screen.
            if (table.getHeight() - (table.r().get(i).h()) >= getScrollY() &&
                    table.getHeight() - (table.r().get(i).h()) <= getScrollY() + getHeight() + table.r().get(i).g()) {
                if (GameState.getInstance().assets.isReadingThumbnailLoaded(i - 1)) {
                    if (!loaded[i]) {
                        // A null button means the slot has never shown a thumbnail. Otherwise the
                        // old region and button are pointed at the reloaded texture.
                        if (thumbButtons[i] == null) {
                            thumbRegions[i] = new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.readingAssets.w(GameState.getInstance().assets.readingThumbnailPaths[i - 1], Texture.class));
                            thumbButtons[i] = new com.badlogic.gdx.scenes.scene2d.ui.c_2(thumbRegions[i]);

                            thumbRegions[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            slots[i].removeActor(loadingButtons[i]);
                            slots[i].a(thumbButtons[i]);
                            thumbButtons[i].d(r_2.b);

                            loaded[i] = true;
                        } else {
                            thumbButtons[i].setColor(Color.e);
                            thumbRegions[i].o(GameState.getInstance().assets.readingAssets.w(GameState.getInstance().assets.readingThumbnailPaths[i - 1], Texture.class));
                            thumbRegions[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            slots[i].removeActor(loadingButtons[i]);
                            slots[i].a(thumbButtons[i]);
                            thumbButtons[i].d(r_2.b);

                            loaded[i] = true;
                        }
                    }
                } else {
                    if (!loaded[i]) {
                        // Repeated on every draw while the thumbnail is still loading.
                        GameState.getInstance().assets.requestReadingThumbnail(i - 1);
                        GameState.getInstance().assets.loadReadingThumbnail(i - 1);
                    }
                }
            }
            else {
                // Releases the texture only for slots marked loaded, so a cell that never left the
                // loading state is not unloaded.
                if(loaded[i]) {
                    GameState.getInstance().assets.unloadReadingThumbnail(i-1);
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
        // Refreshing is skipped while the user flings or drags, so loading waits for the scroll to
        // settle.
        if (updatesEnabled && !isFlinging() && !isDragging()) {
            refreshVisible();
        }
    }
}
