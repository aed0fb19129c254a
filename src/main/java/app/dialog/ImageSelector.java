/*
 * Shows four thumbnails of one image in a strip that scrolls sideways, and reports which one is
 * tapped. Each thumbnail is a ShadedActor over the same Sprite, given its own texture index and x
 * offset. A click toggles that thumbnail's debug outline and calls the abstract onSelect with a
 * number from 1 to 4. The constructor ends by adding the selector to the given stage, so building
 * one also displays it.
 */
package app.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;
import app.core.ImageExporter;
import app.shader.ShadedActor;

public abstract class ImageSelector extends Table {

    /**
     * Checked by every click handler; while false, taps are still received, but no outline changes
     * and onSelect is not called.
     */
    private boolean selectable = true;

    private Stage stage;
    private Table grid;
    private ScrollPane scroll;

    public ShadedActor thumbnailOne;
    public ShadedActor thumbnailTwo;
    public ShadedActor thumbnailThree;
    public ShadedActor thumbnailFour;


    private Sprite imageRegion;


    public ImageSelector(Stage stage) {

        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        this.grid = new Table();
        // The grid sits in a scroll pane with overscroll off and vertical scrolling disabled, so
        // the strip moves only sideways.
        this.scroll = new ScrollPane(grid);
        scroll.setOverscroll(false,false);
        scroll.setScrollingDisabled(false,true);
        this.setSize(ImageExporter.panelOffsetX,120);

        // The texture is loaded straight from the file, not through the asset manager, and all
        // four actors share this one Sprite.
        imageRegion = new Sprite(new Texture("girl.jpg"));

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

                        // Tapping the same thumbnail twice turns its outline off again, yet
                        // onSelect(1) is still called. Outlines on the other thumbnails are left
                        // alone, so several can be marked at once.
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

        thumbnailOne.setScaling(Scaling.fit);
        thumbnailTwo.setScaling(Scaling.fit);
        thumbnailThree.setScaling(Scaling.fit);
        thumbnailFour.setScaling(Scaling.fit);

        // Each cell is a quarter of panelOffsetX wide and 120 high, with 1 unit of padding on each
        // side. The row therefore totals panelOffsetX plus 8, wider than the table, and the scroll
        // pane lets the user drag to the rest.
        grid.add(thumbnailOne).size(ImageExporter.panelOffsetX/4,120f).pad(3,1,3,1);
        grid.add(thumbnailTwo).size(ImageExporter.panelOffsetX/4,120f).pad(3,1,3,1);
        grid.add(thumbnailThree).size(ImageExporter.panelOffsetX/4,120f).pad(3,1,3,1);
        grid.add(thumbnailFour).size(ImageExporter.panelOffsetX/4,120f).pad(3,1,3,1);

        add(scroll).pad(1,5,1,5);

        // This is the last step, so the selector reaches the stage with its layout already built.
        stage.addActor(this);
    }

    // the debug outline marks a selected thumbnail
    private void toggleDebug(ShadedActor img) {
        img.setDebug(!img.getDebug());
    }

    /**
     * index is 1 to 4, in the left-to-right order the thumbnails are added to the grid.
     */
    public abstract void onSelect(int index);

}
