package app.gallery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.graphics.g2d.g_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.a_2;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;
import com.badlogic.gdx.scenes.scene2d.ui.f_2;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import app.frames.FrameCache;
import game.core.GameState;
import e2.r_2;

/**
 * Scrolling grid of page thumbnails. Cell 0 is the home cell; cell i from 1 upward shows frame i -
 * 1 of the D set in FrameCache, which is why cellCount is groupSizeB + 1.
 */
public abstract class PageThumbnailPane extends ScrollPane {

    private static int cellCount = StickerConfig.groupSizeB + 1;
    private static int columns = 3;

    private boolean thumbsEnabled = true;
    private Table table;

    private c_2[] spinners;
    private c_2[] thumbImages;
    private e_2[] textures;
    private f_2[] cells;
    private boolean[] loaded;

    public PageThumbnailPane(Table table) {
        super(table, GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.table = table;
        setOverscroll(false, false);
        // Scrolling runs vertically only, without overscroll.
        setScrollingDisabled(true, false);
        this.table.d(2);
        this.spinners = new c_2[cellCount];
        this.thumbImages = new c_2[cellCount];
        this.textures = new e_2[cellCount];
        this.cells = new f_2[cellCount];
        this.loaded = new boolean[cellCount];
        for (int i = 0; i < cellCount; i++) {
            if (i == 0) {
                f_2 homeCell = new f_2();
                Texture homeTexture = GameState.getInstance().assets.manager.w(GameState.getInstance().assets.placeholderPath, Texture.class);
                textures[0] = new e_2(homeTexture);
                thumbImages[0] = new c_2(textures[0]);
                textures[0].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                thumbImages[0].addListener(new d2.e_2(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onHomeClicked();
                    }
                });

                this.table.a(homeCell).v((float) ImageExporter.panelOffsetX / columns - 10f, ImageExporter.panelOffsetX / columns - 10).n(10f, 0, 10f, 5f);
                homeCell.a(thumbImages[0]);
                thumbImages[0].d(r_2.b);

                loaded[0] = false;
            } else {
                cells[i] = new f_2();
                g_2.a_2 frame = GameState.getInstance().assets.manager.w(GameState.getInstance().assets.waitAtlasPath, g_2.class).l("wait");
                e_2 spinnerTexture = new e_2(frame);
                spinners[i] = new c_2(spinnerTexture);

                // A fixed copy for the click listener, which cannot capture the changing loop
                // variable i. Index 7 opens vuKhiPath + "7).png".
                int pageIndex = i - 1;
                cells[i].addListener(new d2.e_2(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        openPage(StickerConfig.vuKhiPath + pageIndex + ").png");
                    }
                });
                // Holds for i = 2, 5, 8, ...; with the home cell counted, each third cell takes
                // the trailing call.
                if (i % columns == columns - 1) {
                    this.table.a(cells[i]).v(ImageExporter.panelOffsetX / columns - 10f, ImageExporter.panelOffsetX / columns - 10).n(10f, 0, 10f, 5f).r();
                } else {
                    this.table.a(cells[i]).v(ImageExporter.panelOffsetX / columns - 10f, ImageExporter.panelOffsetX / columns - 10).n(10f, 0, 10f, 5f);
                }
                spinners[i].addAction(c2.a_2.k(c2.a_2.w(c2.a_2.e(Color.F, 0.2f, a2.e_2.n), c2.a_2.e(Color.e, 0.2f, a2.e_2.o))));
                spinners[i].d(r_2.j);
                cells[i].a(spinners[i]);
                loaded[i] = false;
            }
        }

        // After a Throwable reaches this callback, thumbsEnabled remains false for good and draw
        // stops calling updateVisibleThumbnails.
        GameState.getInstance().assets.pageLoader.i0(new f1.b_2(){
            @Override
            public void a(f1.a_2 event, Throwable throwable) {
                thumbsEnabled = false;
            }
        });
    }

    /**
     * Unloads all displayed panel images.
     */
    public void resetThumbnails() {
        // Every page cell returns to its spinner and is marked unloaded so visible frames are
        // requested again; image actors stay for later reuse.
        GameState.getInstance().assets.clearFrameD();
        for (int i = 1; i < cellCount; i++) {
            cells[i].removeActor(thumbImages[i]);
            cells[i].a(spinners[i]);
            loaded[i] = false;
        }
    }

    /**
     * Loads the thumbnails of visible cells and unloads those scrolled out of view.
     */
    public void updateVisibleThumbnails() {
        for (int i = 1; i < cellCount; i++) {
            // Visible when table height minus the cell's h() is at least getScrollY() and at most
            // getScrollY() + getHeight() + g(). Example: 800 - 500 = 300 lies in 100 to 600 at
            // scroll 100, height 450, g() 50.
            if (table.getHeight() - ((a_2) table.r().get(i)).h() >= getScrollY()
                    && table.getHeight() - ((a_2) table.r().get(i)).h()
                    <= getScrollY() + getHeight() + ((a_2) table.r().get(i)).g()) {
                FrameCache assets = GameState.getInstance().assets;
                int index = i -1;
                if (assets.isFrameLoadedD(index)) {
                    if (!loaded[i]) {
                        // The first load creates the texture and image; any later load reuses
                        // them.
                        if (thumbImages[i] == null) {
                            textures[i] = new e_2(assets.pageLoader.w(assets.framePathsD[index], Texture.class));
                            thumbImages[i] = new c_2(textures[i]);
                            textures[i].f().A(Texture.TextureFilter.Linear,
                                    Texture.TextureFilter.Linear);

                            cells[i].removeActor(spinners[i]);
                            cells[i].a(thumbImages[i]);
                            thumbImages[i].d(r_2.b);
                            loaded[i] = true;
                        } else {
                            thumbImages[i].setColor(Color.e);
                            textures[i].o(assets.pageLoader.w(assets.framePathsD[index], Texture.class));
                            textures[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                            cells[i].removeActor(spinners[i]);
                            cells[i].a(thumbImages[i]);
                            thumbImages[i].d(r_2.b);
                            loaded[i] = true;
                        }
                    }
                } else {
                    // Runs again on each draw while the cell is visible, until
                    // isFrameLoadedD(index) reports true.
                    if (!loaded[i]) {
                        assets.fetchFrameD(index);
                        assets.queueFrameD(index);
                    }
                }
            } else {
                // A cell still on its spinner holds no frame to release.
                if (loaded[i]) {
                    GameState.getInstance().assets.unloadFrameD(i -1);

                    g_2.a_2 frame = GameState.getInstance().assets.manager.w(GameState.getInstance().assets.waitAtlasPath, g_2.class).l("wait");
                    textures[i].p(frame);
                    textures[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                    spinners[i].addAction(c2.a_2.k(c2.a_2.w(c2.a_2.e(Color.F, 0.2f, a2.e_2.n), c2.a_2.e(Color.e, 0.2f, a2.e_2.o))));
                    spinners[i].d(r_2.j);
                    cells[i].removeActor(thumbImages[i]);
                    cells[i].a(spinners[i]);
                    thumbImages[i].d(r_2.b);
                    loaded[i] = false;
                }
            }
        }
    }

    @Override
    public void draw(m1.a_2 batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (thumbsEnabled) {
            // No updates while dragging or flinging, so cells passed over quickly never request
            // frames.
            if (!isFlinging() && !isDragging()) {
                updateVisibleThumbnails();
            }
        }
    }

    /**
     * Receives vuKhiPath, then the frame index, then ").png".
     */
    public abstract void openPage(String panelPath);

    /**
     * Called when the image in cell 0 is clicked.
     */
    public abstract void onHomeClicked();
}
