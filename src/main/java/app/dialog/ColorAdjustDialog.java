package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import d2.ChangeListener;
import d2.ClickListener;
import e2.r_2;
import game.core.GameState;
import app.core.ImageExporter;
import app.sticker.StickerConfig;

/**
 * Panel with a hue slider and a B&W slider, each paired with a check box; subclasses turn the mode
 * and value into a filter.
 */
public abstract class ColorAdjustDialog extends Window {

    private boolean open = false;

    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };


    private g_2 stage;
    private Table buttonTable;
    private c_2 resetButton;
    private c_2 exitButton;
    private CheckBox bwCheck;
    private CheckBox hueCheck;
    private c_2 swatch;
    private Slider bwSlider;
    private Slider hueSlider;
    private Table rootTable;

    public ColorAdjustDialog(g_2 stage) {
        super("", GameState.getInstance().controller.assets.get(GameState.getInstance().controller.skinPath, Skin.class));
        this.stage = stage;

        this.D().f(1);
        z(GameState.getInstance().controller.assets.get(GameState.getInstance().controller.skinPath, Skin.class).v("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 200);
        // Must follow setSize because x = -width / 2 centres the dialog on x = 0.
        setPosition((-getWidth() / 2), ImageExporter.frameCount + StickerConfig.targetFps + ImageExporter.padding + ImageExporter.buttonHeight - 400);

        I(false);
        d(2);
        A(true);

        buttonTable = new Table();

        resetButton = new c_2(
                GameState.getInstance().controller.assets.get(GameState.getInstance().controller.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("reset")
        );

        exitButton = new c_2(
                GameState.getInstance().controller.assets.get(GameState.getInstance().controller.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("exit")
        );

        resetButton.d(r_2.b);
        exitButton.d(r_2.b);

        buttonTable.a(resetButton).v(ImageExporter.panelOffsetX/3,ImageExporter.itemSpacing);

        bwCheck = new CheckBox("B&W",GameState.getInstance().controller.assets.get(GameState.getInstance().controller.skinPath, Skin.class));
        hueCheck = new CheckBox("HUE",GameState.getInstance().controller.assets.get(GameState.getInstance().controller.skinPath, Skin.class));
        bwCheck.d(10);
        hueCheck.d(10);
        bwCheck.x(10,0,0,0);
        hueCheck.x(10,0,0,0);
        swatch = new c_2(GameState.getInstance().controller.assets.get(GameState.getInstance().controller.skinPath, Skin.class).v("white"));
        swatch.setColor(0.6f,0.6f,0.6f,1f);
        // Slider values reach applyFilter divided by 100: bw 0 to 80 becomes 0.0 to 0.8 (starting
        // at 0.5), and hue -100 to 100 becomes -1.0 to 1.0 (starting at 0.0).
        bwSlider =  new Slider(0, 80, 1, false,GameState.getInstance().controller.assets.get(GameState.getInstance().controller.skinPath, Skin.class));
        hueSlider =  new Slider(-100, 100, 1, false,GameState.getInstance().controller.assets.get(GameState.getInstance().controller.skinPath, Skin.class));
        bwCheck.I(false);
        hueCheck.I(false);
        bwSlider.o(false);
        hueSlider.o(false);

        bwSlider.s(50);
        hueSlider.s( 0);

        // keeps touches on an inactive slider from reaching the dialog
        final InputListener sliderExtent = new InputListener (){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false keeps this listener out of the rest of the touch whether or not
                // the event call above runs.
                if (!bwSlider.m()) {
                    event.n();
                }
                return false;

            }
        };

        final InputListener sliderExtent2 = new InputListener (){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!hueSlider.m()) {
                    event.n();
                }
                return false;

            }
        };

        // The mode sent is -4 while bwCheck.E() is true and 0 otherwise; the current slider value
        // goes with it either way.
        bwCheck.addListener(
            new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The clicked box comes first and its own slider last; hueCheck's listener
                    // passes the mirrored order. This runs before applyFilter, so the filter sees
                    // the synced controls.
                    syncControls(bwCheck,hueCheck,hueSlider,bwSlider);
                    if (bwCheck.E()) {
                        applyFilter(-4, (float) bwSlider.j()/100);
                    } else {
                        applyFilter(0, (float) bwSlider.j()/100);
                    }
                    super.clicked(event, x, y);
                }
            }
        );

        hueCheck.addListener(
            new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    syncControls(hueCheck,bwCheck,bwSlider,hueSlider);
                    if (hueCheck.E()) {
                        applyFilter(5, (float) hueSlider.j()/100);
                    } else {
                        applyFilter(0, (float) hueSlider.j()/100);
                    }
                    super.clicked(event, x, y);
                }
            }
        );

        // Every slider change calls applyFilter, including while its box is off, in which case
        // mode 0 is sent.
        bwSlider.addListener(
            new ChangeListener(){
                @Override
                public void a(ChangeEvent e, b_2 actor) {
                    if (bwCheck.E()) {
                        applyFilter(-4, (float) bwSlider.j()/100);
                    } else {
                        applyFilter(0, (float) bwSlider.j()/100);
                    }
                }
            }
        );

        hueSlider.addListener(
                new ChangeListener(){
                    @Override
                    public void a(ChangeEvent e, b_2 actor) {
                        if (hueCheck.E()) {
                            applyFilter(5, (float) hueSlider.j()/100);
                        } else {
                            applyFilter(0, (float) hueSlider.j()/100);
                        }
                    }
                }
        );

        resetButton.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        resetValues();
                    }
                }
        );

        exitButton.addListener(
 new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        setClosed(true);
                    }
                }
        );

        this.rootTable = new Table();
        rootTable.x(10,0,0,0);
        rootTable.d(2);

        Table sliderRow = new Table();
        sliderRow.x(0,10,0,10);
        sliderRow.d(2);
        bwSlider.addListener(sliderExtent);
        hueSlider.addListener(sliderExtent2);

        sliderRow.a(hueCheck).v(ImageExporter.itemSpacing*3,ImageExporter.scrollStep);
        sliderRow.a(hueSlider).v(ImageExporter.panelOffsetX - ImageExporter.itemSpacing*5,ImageExporter.scrollStep).q(ImageExporter.itemSpacing/3).r();
        sliderRow.a(bwCheck).v(ImageExporter.itemSpacing*3,ImageExporter.scrollStep);
        sliderRow.a(bwSlider).v(ImageExporter.panelOffsetX - ImageExporter.itemSpacing*5,ImageExporter.scrollStep).q(ImageExporter.itemSpacing/3).r();

        rootTable.a(sliderRow).d().e();;
        // The height is 200 from setSize minus 2 * scrollStep, e.g. a scrollStep of 40 leaves 120.
        a(rootTable).v(ImageExporter.panelOffsetX, this.getHeight() - ImageExporter.scrollStep*2).n(1,0,1,0).r();
        a(buttonTable).v(ImageExporter.panelOffsetX, ImageExporter.scrollStep).n(5,0,0,1);

        // super.touchDown is still called so the click listener keeps tracking the press.
        addListener (new ClickListener () {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

    }

    // enables the slider of the clicked check box and clears the other check box
    private void syncControls(CheckBox checkbox1, CheckBox checkbox2, Slider slider1, Slider slider2) {
        // Both callers pass the clicked box as checkbox1 and that box's own slider as slider2.
        if (checkbox1.E()) {
            slider2.o(false);

        }else {
            slider2.o(true);
        }
        checkbox2.I(false);
        slider1.o(true);
    }

    /**
     * Returns the controls to the constructor's start state, with sliders at 50 and 0, then sends
     * mode 0 with 0f rather than the restored 0.5.
     */
    private void resetValues() {
        bwCheck.I(false);
        hueCheck.I(false);
        bwSlider.o(false);
        hueSlider.o(false);
        bwSlider.s(50);
        hueSlider.s( 0);
        applyFilter(0,0f);
    }

    public void attach(g_2 stage){
        this.clearActions();
        removeCaptureListener(touchBlocker);
        stage.Y(this);
    }

    public boolean isOpen() {
        return open;
    }

    public void detach(g_2 stage){
        this.remove();
    }

    /**
     * true closes and false opens. open turns false before detaching and turns true only after
     * attaching.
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

    public abstract void applyFilter(int mode, float param);
}
