/*
 * Builds a fixed window for picking a view mode and a size. It holds a slider from 2 to 30, three
 * labels for vertical, horizontal or box, and confirm and cancel images. Tapping a label updates
 * the vertical and horizontal flags through selectLabel. Releasing a label or the slider posts
 * stageHost.applyViewMode with those flags and the slider value, but only while ImageExporter.busy
 * is false, and the handler sets busy before posting. Confirm and cancel forward to the abstract
 * onConfirm and onCancel, and setClosed shows or hides the window.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;
import app.core.ImageExporter;

public abstract class ViewModeDialog extends Window {

    /**
     * Written only by setClosed; it stays false until the window is shown with setClosed(false).
     */
    private boolean open = false;

    /**
     * Cancels any touchDown and declines focus; attach removes it from the capture listeners
     * before showing the window.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };


    private Stage stage;
    private Table content;

    private Label verLabel;
    private Label horLabel;
    private Label boxLabel;

    /**
     * These flags are sent to applyViewMode. Both true matches the Box label marked at start; Ver
     * gives vertical only and Hor gives horizontal only.
     */
    private boolean vertical = true;
    private boolean horizontal = true;

    private float scale = 1;

    private Slider sizeSlider;

    private int mode = 0;

    private Image confirmButton;
    private Image cancelButton;

    public ViewModeDialog(Stage stage) {
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        this.getTitleLabel().setAlignment(1);
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // The window is panelOffsetX wide and 120 high, centred horizontally on x = 0 and placed
        // 400 below frameCount.
        setSize(ImageExporter.panelOffsetX, 120);
        setPosition((-getWidth() / 2), ImageExporter.frameCount - 400);

        setMovable(false);
        align(2);
        setClip(true);

        // Stops touchDown from bubbling past the window to its parents; super.touchDown keeps
        // click tracking working.
        addListener (new ClickListener () {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        this.content = new Table();
        // The label strip is buttonHeight high on the "den" background. Its cell is panelOffsetX -
        // 70 wide, so the three labels fill it exactly; with a width of 370, each label would be
        // 100 wide.
        this.content.setSize(ImageExporter.panelOffsetX, ImageExporter.buttonHeight);
        this.content.setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        verLabel = new Label("[l]\nVer",GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        horLabel = new Label("[-]\nHor",GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        boxLabel = new Label("[+]\nBox",GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Alignment 1 centres both text lines of each two-line label.
        verLabel.setAlignment(1);
        horLabel.setAlignment(1);
        boxLabel.setAlignment(1);
        // the box mode is selected initially
        boxLabel.setDebug(true);
        content.add(verLabel).size((ImageExporter.panelOffsetX - 70)/3.0f,ImageExporter.buttonHeight);
        content.add(horLabel).size((ImageExporter.panelOffsetX - 70)/3.0f,ImageExporter.buttonHeight);
        content.add(boxLabel).size((ImageExporter.panelOffsetX - 70)/3.0f,ImageExporter.buttonHeight).row();

        // Size runs from 2 to 30 in whole steps and starts at 5; the value is cast to int when
        // sent, so 5.0 becomes 5.
        sizeSlider = new Slider(2, 30, 1, false,GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        sizeSlider.setValue(5);

        confirmButton = new Image(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("end")
        );

        cancelButton = new Image(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("cancel")
        );

        confirmButton.setScaling(Scaling.fit);
        cancelButton.setScaling(Scaling.fit);

        confirmButton.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The abstract callbacks are not run inside the listener; each one is
                        // wrapped in a Runnable and handed to settings.runOnUiThread.
                        GameState.getInstance().settings.runOnUiThread
                                (
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                onConfirm();
                                            }
                                        }
                                );
                    }
                }
        );

        cancelButton.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        GameState.getInstance().settings.runOnUiThread
                        (
                            new Runnable() {
                                @Override
                                public void run() {
                                    onCancel();
                                }
                            }
                        );

                    }
                }
        );


        // each change is applied only while no other update is in progress
        sizeSlider.addListener(
                new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        // This uses touchUp rather than a change listener, so the size is applied
                        // once when the finger lifts, not at each step of a drag. ClickListener
                        // calls touchUp even when the release happens off the slider.
                        if (!ImageExporter.busy) {
                            ImageExporter.busy = true;
                            GameState.getInstance().settings.runOnUiThread
                            (
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            GameState.getInstance().stageHost.applyViewMode
                                                    (
                                                            vertical, horizontal,
                                                            (int) sizeSlider.getValue()
                                                    );
                                        }
                                    }
                            );

                        }
                    }
                }
        );

        verLabel.addListener(
                new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Runs on release even when the pointer has left the label. If busy is
                        // already true, the tap is ignored completely, so neither the outline nor
                        // the flags change.
                        super.touchUp(event, x, y, pointer, button);

                        if (!ImageExporter.busy) {
                            ImageExporter.busy = true;
                            // selectLabel runs before posting, so the Runnable reads the new
                            // flags. The slider value is read when the Runnable runs, not at the
                            // moment of the tap.
                            selectLabel(verLabel);
                            GameState.getInstance().settings.runOnUiThread
                            (
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            GameState.getInstance().stageHost.applyViewMode
                                                    (
                                                            vertical, horizontal,
                                                            (int) sizeSlider.getValue()
                                                    );
                                        }
                                    }
                            );
                        }

                    }
            }
        );

        horLabel.addListener(
                new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);

                        if (!ImageExporter.busy) {
                            ImageExporter.busy = true;
                            // Hor sends vertical false and horizontal true, so with the default
                            // size the call is applyViewMode(false, true, 5).
                            selectLabel(horLabel);
                            GameState.getInstance().settings.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            GameState.getInstance().stageHost.applyViewMode
                                                    (
                                                            vertical, horizontal,
                                                            (int) sizeSlider.getValue()
                                                    );
                                        }
                                    });
                        }
                    }
                });



        boxLabel.addListener(
                new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);

                        if (!ImageExporter.busy) {
                            ImageExporter.busy = true;
                            // Box sets both flags true, the same as the starting state.
                            selectLabel(boxLabel);
                            GameState.getInstance().settings.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            GameState.getInstance().stageHost.applyViewMode
                                                    (
                                                            vertical, horizontal,
                                                            (int) sizeSlider.getValue()
                                                    );
                                        }
                                    });
                        }
                    }
                });

        // Two rows: the slider beside the confirm image, then the label strip beside the cancel
        // image; each image is a square cell of buttonHeight.
        add(sizeSlider).size(ImageExporter.panelOffsetX - 70, ImageExporter.buttonHeight);
        add(confirmButton).size(ImageExporter.buttonHeight, ImageExporter.buttonHeight).row();;
        add(content).size(ImageExporter.panelOffsetX - 70, ImageExporter.buttonHeight);
        add(cancelButton).size(ImageExporter.buttonHeight, ImageExporter.buttonHeight);
    }


    /**
     * Clears the outline on all three labels and marks the given one, then sets the flags by
     * identity. Any label other than Ver or Hor falls through to the box case with both flags
     * true.
     */
    private void selectLabel(Label label) {
        verLabel.setDebug(false);
        horLabel.setDebug(false);
        boxLabel.setDebug(false);
        label.setDebug(true);
        if (label.equals(verLabel)) {
            vertical = true;
            horizontal = false;

        } else if (label.equals(horLabel)) {
            vertical = false;
            horizontal = true;
        } else {
            vertical = true;
            horizontal = true;
        }
    }

    /**
     * Clears pending actions and the touchBlocker capture listener, then adds the window to the
     * stage. Group.addActor first removes it from any current parent, so repeated calls leave one
     * copy, drawn on top.
     */
    public void attach(Stage stage){
        this.clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    /**
     * The argument is unused; remove() takes the window off its parent.
     */
    public void detach(Stage stage){
        this.remove();
    }

    /**
     * true marks the window closed and then removes it; false attaches it to the stored stage and
     * then marks it open.
     */
    public void setClosed(boolean bool){
        if(bool){
            this.open = false;
            detach(this.stage);
        }else{
            attach(this.stage);
            this.open = true;
        }
    }

    /**
     * Reached from the confirm image's click handler, which does not call setClosed itself;
     * onCancel is reached the same way from the cancel image.
     */
    public abstract void onConfirm();
    public abstract void onCancel();
}
