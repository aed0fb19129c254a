package app.ui3;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.BasicWindow;
import d2.l_2;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public abstract class BottomBarPanel extends Table {
    protected InputListener blocker = new InputListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    private final com.badlogic.gdx.scenes.scene2d.g_2 stage;
    private final BasicWindow nutButton;
    private final BasicWindow backButton;
    private final BasicWindow goButton;
    private final BasicWindow saveButton;

    /**
     * Static, so it is shared by every BottomBarPanel: closing one blocks clicks on all of them
     * until a reopen finishes.
     */
    private static boolean interactive = true;

    public BottomBarPanel(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        super(GameState.getInstance().assets.loader.w(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        setSize(ImageExporter.panelOffsetX, 90);
        setPosition(-getWidth() / 2, 450);

        nutButton = new BasicWindow(Strings.homeLabel, new l_2(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("nut"))));
        backButton = new BasicWindow(new l_2(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back"))));
        goButton = new BasicWindow(new l_2(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("go"))));
        saveButton = new BasicWindow(Strings.saveLabel, new l_2(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("save"))));

        nutButton.setPadding(ImageExporter.padding * 2, 0, 0 ,0);
        backButton.setPadding(ImageExporter.padding * 2, 0, 0 ,0);
        goButton.setPadding(ImageExporter.padding * 2, 0, 0 ,0);
        saveButton.setPadding(ImageExporter.padding * 2, 0, 0 ,0);

        nutButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Home and go check the guard before super.clicked; back and save call super
                // first.
                if (interactive && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onNut();
                }

                super.clicked(event, x, y);
            }
        });

        goButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (interactive && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onGo();
                }

                super.clicked(event, x, y);

            }
        });

        backButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (interactive && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onBack();

                }
            }
        });

        saveButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (interactive && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onSave();

                }
            }
        });

        // Four quarters of panelOffsetX add up to the panel width set above, e.g. 600 gives 150
        // each.
        a(nutButton).v(ImageExporter.panelOffsetX / 4, 90);
        a(backButton).v(ImageExporter.panelOffsetX / 4, 90);
        a(goButton).v(ImageExporter.panelOffsetX / 4, 90);
        a(saveButton).v(ImageExporter.panelOffsetX / 4, 90);

        stage.Y(this);
    }

    public void attach(com.badlogic.gdx.scenes.scene2d.g_2 stage){
        clearActions();
        // Removes the blocker if it was added, so touches reach the buttons again; if it is absent
        // this does nothing.
        removeCaptureListener(blocker);
        stage.Y(this);
    }

    public void detach(com.badlogic.gdx.scenes.scene2d.g_2 stage){
        remove();
    }

    public void setOpen(float padding, boolean open){

        if (open) {

            // Input is off before the HUD selection changes and the panel is removed. y returns to
            // 450 and x is kept.
            interactive = false;

            GameState.getInstance().hudPanel.select(1);
            detach(stage);
            setPosition(getX(), 450);
        } else {
            attach(stage);
            // The target value is 400 - buttonWidth - 90, e.g. buttonWidth 100 gives 210. The last
            // action restores input once the sequence ends.
            addAction(c2.a_2.w(c2.a_2.m(getX(), 400 - ImageExporter.buttonWidth - 90, ImageExporter.dimAlpha, a2.e_2.i), new Action() {
                @Override
                public boolean act(float delta) {
                    // Returning true ends this action after one call.
                    interactive = true;
                    return true;
                }
            }));
        }
    }

    public abstract void onNut();

    public abstract void onGo();

    public abstract void onSave();

    public abstract void onBack();
}
