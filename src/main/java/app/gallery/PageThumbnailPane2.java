/*
 * Builds a vertically scrolling thumbnail grid: the home image comes first, then one cell per page
 * that blinks a placeholder until its texture arrives. The constructor places every cell in rows
 * of three and sends clicks to the abstract onHome and openPage. On each draw that is not during a
 * drag or fling, updateVisible uses the Y frame methods to load textures for cells overlapping the
 * view and to unload the others. A loaderY error halts this until reset runs.
 */
package app.gallery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.sticker.StickerConfig;
import game.core.GameState;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class PageThumbnailPane2 extends ScrollPane {

    /**
     * One home cell plus digitFourCode page cells; every array and the table are sized to this.
     */
    private static int pageCount =   StickerConfig.digitFourCode + 1;
    private static int columnCount = 3;

    private com.badlogic.gdx.scenes.scene2d.ui.Table table;
    /**
     * Slot 0 is the home cell and each slot i from 1 up holds frame i - 1. cells[0] and
     * placeholderImages[0] are never set, and pageImages[i] is null until page i first appears.
     */
    private Image [] placeholderImages;
    private Image [] pageImages;
    private TextureRegion [] pageSprites;
    private Stack[] cells;


    /**
     * Set only while cell i displays its page texture instead of the placeholder.
     */
    private boolean[] loaded;
    /**
     * The loaderY error listener turns this off and reset turns it on; draw refreshes thumbnails
     * only while it is on.
     */
    private boolean autoUpdate = true;
    public PageThumbnailPane2(com.badlogic.gdx.scenes.scene2d.ui.Table table) {
        super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.table = table;
        setOverscroll(false, false);
        setScrollingDisabled(true, false);
        // 2 is Align.top in libGDX, so the grid begins at the top of the pane.
        table.align(2);
        placeholderImages = new Image[pageCount];
        pageImages = new Image [pageCount];
        pageSprites = new TextureRegion[pageCount];

        cells = new Stack[pageCount];
        loaded = new boolean[pageCount];
        for (int i = 0; i < pageCount; i++) {
            if (i == 0) {
                // The first cell shows the home image, which calls onHome when clicked
                Stack fullWidthCell = new Stack();
                Texture texture = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.homeTexturePath, Texture.class);
                TextureRegion pageSprite = new TextureRegion(texture);
                pageSprites[0] = pageSprite;
                pageImages[0] = new Image(pageSprite);
                pageSprites[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                pageImages[0].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onHome();
                    }
                });

                // For panelOffsetX 600, columnWidth is 200, so each cell is 190 square with 5
                // right padding and a full row of three spans 585.
                int columnWidth = ImageExporter.panelOffsetX / columnCount;

                // Add the cell for the home image
                table.add(fullWidthCell).size((float) ImageExporter.panelOffsetX / columnCount - 10f, columnWidth-10).pad(10, 0, 10, 5);
                fullWidthCell.add(pageImages[0]);
                pageImages[0].setAlign(Align.bottom);
                loaded[0] = false;
            } else {
                cells[i] = new Stack();
                TextureAtlas.AtlasRegion placeholder = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait");
                TextureRegion pageSprite = new TextureRegion(placeholder);
                placeholderImages[i] = new Image(pageSprite);
                int index = i ;
                cells[i].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Cell i opens frame i - 1, so cell 1 passes hieuUngPath followed by
                        // 0).png.
                        openPage(StickerConfig.hieuUngPath+ (index-1)+").png");
                    }
                });

                // Cells 2, 5, 8 and so on close a row, so counting the home cell each full row has
                // three cells.
                if (i % columnCount == columnCount - 1) {
                    int columnWidth = ImageExporter.panelOffsetX / columnCount;
                    table.add(cells[i]).size(columnWidth-10, columnWidth-10).pad(10, 0, 10,5).row();
                } else {
                    int columnWidth = ImageExporter.panelOffsetX / columnCount;
                    table.add(cells[i]).size(columnWidth-10, columnWidth-10).pad(10, 0, 10,5);
                }
                // Endless blink: fades to transparent in 0.2 s and back to white in 0.2 s.
                placeholderImages[i].addAction(Actions.forever(Actions.sequence(
                        Actions.color(Color.CLEAR, 0.2f, Interpolation.sineIn),
                        Actions.color(Color.WHITE, 0.2f, Interpolation.sineOut)
                )));


                placeholderImages[i].setAlign(Align.left);
                cells[i].add(placeholderImages[i]);
                loaded[i] = false;
            }
        }

        // Stop updating the thumbnails once loading fails
        GameState.getInstance().assets.loaderY.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor event, Throwable thrwbl) {
                // reset() sets it back to true, so thumbnail updates stop until then.
                autoUpdate = false;
            }
        });
    }

    public void reset() {
        // Frees the Y frames first, then re-enables updates so loading resumes on the next draw.
        GameState.getInstance().assets.clearFrameY();
        autoUpdate = true;
        for (int i = 1; i < pageCount; i++) {
            cells[i].removeActor(pageImages[i]);
            cells[i].add(placeholderImages[i]);
            loaded[i] = false;
        }
    }

    public abstract void  openPage(String imageName);
    public abstract void onHome();
      // Shows loaded thumbnails for cells in view, requests missing ones and unloads cells out of view
      public void updateVisible() {
        // Table cell i matches cells[i] since the cells were added in index order.
        for (int i = 1; i < pageCount; i++) {
            // Table height minus actor Y measures from the table top to the cell's bottom edge.
            // The cell is in view when that value falls from scrollY to scrollY plus pane height
            // plus cell height, which covers any overlap with the viewport. Example: 2000 minus
            // 1600 is 400, inside 300 to 990 for scrollY 300, a 500-high pane and a 190-high cell.
            if (table.getHeight() - table.getCells().get(i).getActorY() >= getScrollY() && table.getHeight() - table.getCells().get(i).getActorY() <= getScrollY() + getHeight() + table.getCells().get(i).getActorHeight()) {
                if (GameState.getInstance().assets.isFrameLoadedY(i - 1)) {
                    if (!loaded[i]) {
                        // First time the page is shown: create the region and image once and keep
                        // them for reuse after unloads.
                        if(pageImages[i]==null) {
                            pageSprites[i] = new TextureRegion(GameState.getInstance().assets.loaderY.get(GameState.getInstance().assets.framePathsY[i - 1], Texture.class));
                            pageImages[i] = new Image(pageSprites[i]);
                            pageSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            cells[i].removeActor(placeholderImages[i]);
                            cells[i].add(pageImages[i]);
                            pageImages[i].setAlign(Align.bottom);
                            loaded[i] = true;
                        }
                        else
                        {
                            pageImages[i].setColor(Color.WHITE);
                            // The image's drawable wraps this same region object, so redirecting
                            // it to the loaded texture changes what the image draws.
                            pageSprites[i].setRegion(GameState.getInstance().assets.loaderY.get(GameState.getInstance().assets.framePathsY[i - 1], Texture.class));
                            pageSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            cells[i].removeActor(placeholderImages[i]);
                            cells[i].add(pageImages[i]);
                            pageImages[i].setAlign(Align.bottom);
                            loaded[i] = true;
                        }
                    }
                } else {
                    if (!loaded[i]) {
                        // Reached on every draw while the cell is visible and not yet loaded, so
                        // these requests repeat until isFrameLoadedY is true.
                        GameState.getInstance().assets.fetchFrameY(i - 1);
                        GameState.getInstance().assets.queueFrameY(i - 1);
                    }
                }
            } else {
                // Left the view while showing its page: release the texture and put the
                // placeholder back.
                if (loaded[i]) {
                    GameState.getInstance().assets.unloadFrameY(i - 1);
                    pageSprites[i].setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait"));
                    pageSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // Remove the previous blink so repeated unloads do not pile up actions.
                    placeholderImages[i].clearActions();
                    placeholderImages[i].addAction(Actions.forever(Actions.sequence(
                            Actions.color(Color.CLEAR, 0.2f, Interpolation.sineIn),
                            Actions.color(Color.WHITE, 0.2f, Interpolation.sineOut)
                    )));
                    placeholderImages[i].setAlign(Align.left);
                    cells[i].removeActor(pageImages[i]);
                    cells[i].add(placeholderImages[i]);
                    pageImages[i].setAlign(Align.bottom);
                    loaded[i] = false;
                } else if (GameState.getInstance().assets.isFrameLoadedY(i - 1)) {
                    GameState.getInstance().assets.unloadFrameY(i - 1);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Skipped during a fling or drag, so loading and unloading wait until scrolling stops.
        if (autoUpdate && !isFlinging() && !isDragging()) {
            updateVisible();
        }
    }
}
