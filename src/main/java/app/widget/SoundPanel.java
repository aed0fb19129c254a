package app.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.StyledWindow;
import game.core.GameState;

/**
 * Bar of the photo's background effect: a strip of the effect styles 1 to 21 with a strength
 * slider above it and a back button. Each change reports the chosen style and the strength
 * (0..1) through onVolumeChanged; back calls onClose. Clicks count only while the bar is in.
 */
public abstract class SoundPanel extends Table {

    /**
     * The effect styles 1 to 21 of the photo actors (ShadedActor, TintedActor).
     */
    private static final int styleCount = 21;

    // Swallows touch-down events while registered as a capture listener during slide-out.
    protected InputListener blocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /**
     * False until a slide-in finishes, and cleared as soon as a slide-out starts.
     */
    private boolean interactive = false;

    private final Stage stage;
    private final StyledWindow backButton;
    private final Slider strengthSlider;
    private final Label[] styleLabels = new Label[styleCount];
    /**
     * The style last chosen; 0 until a label is clicked.
     */
    private int style = 0;

    public SoundPanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        setSize(ImageExporter.panelOffsetX, 70 + ImageExporter.buttonHeight);
        // Starts centred on x = 0 and parked at y = -500, like the other bars of the eyes tool.
        setPosition(-getWidth() / 2, -500);
        addListener(new InputListener());

        backButton = new StyledWindow(Strings.backLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        backButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive) onClose();
            }
        });

        // 0..100 in steps of 1, reported as 0..1; it starts at full strength.
        strengthSlider = new Slider(0, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        strengthSlider.setValue(100);
        strengthSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (interactive && style > 0) onVolumeChanged(style, strengthSlider.getValue() / 100f);
            }
        });

        Table strip = new Table();
        for (int i = 0; i < styleCount; i++) {
            final int id = i + 1;
            styleLabels[i] = new Label("[" + id + "]\n" + Strings.fxLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            styleLabels[i].setAlignment(1);
            styleLabels[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (interactive) {
                        selectStyle(id);
                        onVolumeChanged(id, strengthSlider.getValue() / 100f);
                    }
                }
            });
            strip.add(styleLabels[i]).size(70, 70).pad(0, 0, 0, 1);
        }
        ScrollPane stripPane = new ScrollPane(strip);
        stripPane.setOverscroll(false, false);
        stripPane.setScrollingDisabled(false, true);

        add(strengthSlider).colspan(2).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, ImageExporter.buttonHeight).row();
        add(backButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(stripPane).size(ImageExporter.panelOffsetX * 4 / 5, 70);
    }

    // Highlights the label of the chosen style and remembers it for the slider.
    private void selectStyle(int id) {
        style = id;
        for (Label label : styleLabels) label.setColor(Color.WHITE);
        styleLabels[id - 1].setColor(Color.CHARTREUSE);
    }

    public void addToStage(Stage stage) {
        // Clearing actions stops an unfinished slide-out from removing the bar after it is back.
        clearActions();
        removeCaptureListener(blocker);
        stage.addActor(this);
    }

    public void removeFromStage(Stage stage) {
        this.remove();
    }

    public void slideInOrOut(float y, boolean slideOut) {
        if (slideOut) {
            interactive = false;
            clearActions();
            addAction(Actions.sequence(Actions.moveTo(getX(), y, ImageExporter.dimAlpha, Interpolation.pow2Out),
                    Actions.removeListener(blocker, true), new Action() {
                        @Override
                        public boolean act(float delta) {
                            removeFromStage(stage);
                            return true;
                        }
                    }));
        } else {
            addToStage(stage);
            addAction(Actions.sequence(Actions.moveTo(getX(), y, ImageExporter.dimAlpha, Interpolation.pow2Out), new Action() {
                @Override
                public boolean act(float delta) {
                    interactive = true;
                    return true;
                }
            }));
        }
    }

    public abstract void onVolumeChanged(int id, float volume);

    public abstract void onClose();
}
