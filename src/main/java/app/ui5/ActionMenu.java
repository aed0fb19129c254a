package app.ui5;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.BasicWindow;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d2.l_2;
import game.core.GameState;

public abstract class ActionMenu extends Table {
    /**
     * Static, so one flag is shared by every ActionMenu. Hiding any instance disables clicks on
     * all of them until one is shown again.
     */
    private static boolean clicksEnabled = true;
    protected InputListener blockTouchListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    private final g_2 stage;
    private final BasicWindow cancelButton;
    private final BasicWindow resetButton;
    private final BasicWindow adjustButton;
    private final BasicWindow imageFxButton;
    private final BasicWindow goButton;

    public ActionMenu(g_2 stage) {
        super(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        z(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class).v("den"));
        setSize(ImageExporter.panelOffsetX, 70f);
        // A negative half-width as x centres the menu on x = 0.
        setPosition(-getWidth() / 2f, ImageExporter.scrollX);


        cancelButton = new BasicWindow(new l_2(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("cancel"))));
        resetButton = new BasicWindow(Strings.resetLabel, new l_2(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("reset"))));
        adjustButton = new BasicWindow(Strings.adjustLabel, new l_2(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("adjust"))));
        imageFxButton = new BasicWindow(Strings.overlayLabel, new l_2(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("imagefx"))));
        goButton = new BasicWindow(new l_2(new e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("go"))));


        cancelButton.x(ImageExporter.padding * 3f, 0, ImageExporter.padding * 3f, 0);
        goButton.x(ImageExporter.padding * 3f, 0, ImageExporter.padding * 3f, 0);


        cancelButton.addListener(new d2.e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cancel, reset and imageFx run their handler before the base click handling.
                // Adjust and go run it after.
                if (clicksEnabled)
                    onCancel();
                super.clicked(event, x, y);


            }
        });
        resetButton.addListener(new d2.e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (clicksEnabled)
                    onReset();
                super.clicked(event, x, y);


            }
        });
        imageFxButton.addListener(new d2.e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (clicksEnabled)
                    onImageFx();
                super.clicked(event, x, y);


            }
        });
        adjustButton.addListener(new d2.e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clicksEnabled)
                    onAdjust();
            }
        });
        goButton.addListener(new d2.e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clicksEnabled)
                    onGo();
            }
        });

        // Each of the five buttons gets a fifth of panelOffsetX. A width of 500 gives 100 per
        // cell, 70 high.
        a(cancelButton).v(ImageExporter.panelOffsetX / 5, 70f);
        a(resetButton).v(ImageExporter.panelOffsetX / 5, 70f);
        a(adjustButton).v(ImageExporter.panelOffsetX / 5, 70f);
        a(imageFxButton).v(ImageExporter.panelOffsetX / 5, 70f);
        a(goButton).v(ImageExporter.panelOffsetX / 5, 70f);

        // The constructor ends with the same stage.Y call addToStage makes. It does not first
        // clear actions or the capture listener.
        stage.Y(this);


    }

    public void addToStage(g_2 stage) {
        clearActions();
        removeCaptureListener(blockTouchListener);
        stage.Y(this);
    }

    public void removeFromStage(g_2 stage) {
        remove();
    }

    /**
     * Hiding disables clicks before removal and switches hudPanel to mode 1. Showing re-adds the
     * menu first and only then enables clicks.
     */
    public void setHidden(float x, boolean hidden) {
        if (hidden) {
            clicksEnabled = false;
            GameState.getInstance().hudPanel.setMode(1);
            removeFromStage(stage);
        } else {
            addToStage(stage);
            clicksEnabled = true;
        }
    }

    public abstract void onCancel();

    public abstract void onImageFx();

    public abstract void onReset();

    public abstract void onAdjust();

    public abstract void onGo();
}
