package app.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d2.ClickListener;
import e2.r_2;
import game.core.GameState;
import app.core.ImageExporter;
import app.shader.ShadedActor;

/**
 * Horizontal strip of four thumbnails; a click reports its position, 1 to 4, through onSelect.
 */
public abstract class ImageSelector extends Table {

    private boolean selectable = true;

    private g_2 stage;
    private Table grid;
    private ScrollPane scroll;

    public ShadedActor thumbnailOne;
    public ShadedActor thumbnailTwo;
    public ShadedActor thumbnailThree;
    public ShadedActor thumbnailFour;


    private e_2 imageRegion;


    public ImageSelector(g_2 stage) {

        super(GameState.getInstance().controller.assets.get(GameState.getInstance().controller.skinPath, Skin.class));
        this.stage = stage;

        this.grid = new Table();
        this.scroll = new ScrollPane(grid);
        scroll.setOverscroll(false,false);
        scroll.setScrollingDisabled(false,true);
        this.setSize(ImageExporter.panelOffsetX,120);

        // All four thumbnails share this single region and texture and differ only by texIndex and
        // offsetX.
        imageRegion = new e_2(new Texture("girl.jpg"));

        thumbnailOne = new ShadedActor(imageRegion);
        thumbnailTwo = new ShadedActor(imageRegion);
        thumbnailThree = new ShadedActor(imageRegion);
        thumbnailFour = new ShadedActor(imageRegion);

        thumbnailOne.setEnabled(true);
        thumbnailTwo.setEnabled(true);
        thumbnailThree.setEnabled(true);
        thumbnailFour.setEnabled(true);

        thumbnailOne.setTexIndex(22);
        thumbnailTwo.setTexIndex(12);
        thumbnailThree.setTexIndex(11);
        thumbnailFour.setTexIndex(1);

        thumbnailOne.setOffsetX(0.1f);
        thumbnailTwo.setOffsetX(1.0f);
        thumbnailThree.setOffsetX(1f);
        thumbnailFour.setOffsetX(0.30f);



        thumbnailOne.addListener(

                new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // While selectable is false, clicks neither change the outline nor call
                        // onSelect.
                        if (selectable) {
                            toggleDebug(thumbnailOne);
                            onSelect(1);
                        }

                    }
                }
        );

        thumbnailTwo.addListener(

                new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        if (selectable) {
                            toggleDebug(thumbnailTwo);
                            onSelect(2);
                        }

                    }
                }
        );


        thumbnailThree.addListener(

                new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        if (selectable) {
                            toggleDebug(thumbnailThree);
                            onSelect(3);
                        }

                    }
                }
        );



        thumbnailFour.addListener(

                new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (selectable) {
                            toggleDebug(thumbnailFour);
                            onSelect(4);
                        }

                    }
                }
        );

        thumbnailOne.d(r_2.b);
        thumbnailTwo.d(r_2.b);
        thumbnailThree.d(r_2.b);
        thumbnailFour.d(r_2.b);

        grid.a(thumbnailOne).v(ImageExporter.panelOffsetX/4,120f).n(3,1,3,1);
        grid.a(thumbnailTwo).v(ImageExporter.panelOffsetX/4,120f).n(3,1,3,1);
        grid.a(thumbnailThree).v(ImageExporter.panelOffsetX/4,120f).n(3,1,3,1);
        grid.a(thumbnailFour).v(ImageExporter.panelOffsetX/4,120f).n(3,1,3,1);

        a(grid).n(1,5,1,5);

        stage.Y(this);
    }

    // the debug outline marks a selected thumbnail
    private void toggleDebug(ShadedActor img) {
        // This flips the outline rather than setting it. A second click on the same thumbnail
        // clears its outline while onSelect still fires, and other thumbnails keep theirs, so
        // several can be outlined at once.
        img.setDebug(!img.getDebug());
    }

    /**
     * index is 1-based, running from 1 to 4 in the order the thumbnails are added to the grid.
     */
    public abstract void onSelect(int index);

}
