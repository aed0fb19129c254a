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
 * Scrolling grid of chapter thumbnails. Cell 0 is the home cell; cell i from 1 upward shows frame
 * i - 1 of the C set in FrameCache, hence the + 1 in cellCount.
 */
public abstract class ChapterThumbnailPane extends ScrollPane {

    private static int cellCount = StickerConfig.digitThreeCode + 1;
    private static int columns = 3;

    private boolean thumbsEnabled = true;
    private Table table;

    private c_2[] spinners;
    private c_2[] thumbImages;
    private e_2[] textures;
    private f_2[] cells;
    private boolean[] loaded;

    public ChapterThumbnailPane(Table table) {
        super(table, GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.table = table;
        setOverscroll(false, false);
        // Only vertical scrolling is allowed, and overscroll is off.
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

                // Copied into a fixed local so the click listener can capture it; the loop
                // variable i cannot be captured. Index 4 opens tocMuPath + "4).png".
                int pageIndex = i - 1;
                cells[i].addListener(new d2.e_2() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        openPage(StickerConfig.tocMuPath + pageIndex + ").png");
                    }
                });
                // True for i = 2, 5, 8, ...; counting the home cell at 0, every third cell gets
                // the trailing call.
                if (i % columns == columns -1) {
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

        // Once this callback receives a Throwable, thumbsEnabled stays false, since nothing sets
        // it back, and draw never updates thumbnails again.
        GameState.getInstance().assets.chapterLoader.i0(new f1.b_2() {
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
        // Page cells go back to their spinners and are marked unloaded, so the next update
        // requests visible frames again; image actors are kept for reuse.
        GameState.getInstance().assets.clearFrameC();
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
            // A cell counts as visible when table height minus its h() lies between getScrollY()
            // and getScrollY() + getHeight() + g(). Example: 1000 - 700 = 300 falls in 200 to 700
            // at scroll 200, height 400, g() 100.
            if (table.getHeight() - ((a_2) table.r().get(i)).h() >= getScrollY()
                    && table.getHeight() - ((a_2) table.r().get(i)).h()
                    <= getScrollY() + getHeight() + ((a_2) table.r().get(i)).g()) {
                FrameCache assets = GameState.getInstance().assets;
                int index = i -1;
                if (assets.isFrameLoadedC(index)) {
                    if (!loaded[i]) {
                        // Only the first load builds the texture and image; later loads reuse both
                        // objects.
                        if (thumbImages[i] == null) {
                            textures[i] = new e_2(assets.chapterLoader.w(assets.framePathsC[index], Texture.class));
                            thumbImages[i] = new c_2(textures[i]);
                            textures[i].f().A(Texture.TextureFilter.Linear,
                                    Texture.TextureFilter.Linear);

                            cells[i].removeActor(spinners[i]);
                            cells[i].a(thumbImages[i]);
                            thumbImages[i].d(r_2.b);
                            loaded[i] = true;
                        } else {
                            thumbImages[i].setColor(Color.e);
                            textures[i].o(assets.chapterLoader.w(assets.framePathsC[index], Texture.class));
                            textures[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                            cells[i].removeActor(spinners[i]);
                            cells[i].a(thumbImages[i]);
                            thumbImages[i].d(r_2.b);
                            loaded[i] = true;
                        }
                    }
                } else {
                    // Repeats on every draw while the cell stays visible, until
                    // isFrameLoadedC(index) turns true.
                    if (!loaded[i]) {
                        assets.fetchFrameC(index);
                        assets.queueFrameC(index);
                    }
                }
            } else {
                // Cells still showing their spinner have nothing to release.
                if (loaded[i]) {
                    GameState.getInstance().assets.unloadFrameC(i -1);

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
            // Skipped during a drag or fling, so cells swept past never request frames.
            if (!isFlinging() && !isDragging()) {
                updateVisibleThumbnails();
            }
        }
    }

    /**
     * Receives tocMuPath followed by the frame index and ").png".
     */
    public abstract void openPage(String panelPath);

    /**
     * Called when the image in cell 0 is clicked.
     */
    public abstract void onHomeClicked();
}
