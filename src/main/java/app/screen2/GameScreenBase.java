/*
 * An abstract screen base that builds five panels on one Stage and wires them together. Callbacks
 * on the main panel switch the other panels on. The color wheel pushes its color into the main
 * panel's buttons, and the color panel drives the shared renderer. Subclasses supply back and menu
 * handling, which the main panel's cancel and go callbacks route to.
 */
package app.screen2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.ImageExporter;
import app.panel.ColorWheelPanel;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public abstract class GameScreenBase {
    public ActionPanel mainPanel;
    private SliderPanel sidePanel;
    public ColorWheelPanel infoPanel;
    private ResetPanel menuPanel;
    private ColorPanel actionPanel;
    private final Stage stage;

    public GameScreenBase(Stage stage) {
        this.stage = stage;
        // The main panel's callbacks use sidePanel, actionPanel, menuPanel and infoPanel, which
        // the later calls assign, so those callbacks must not run before this constructor
        // finishes.
        createMainPanel();
        createMenuPanel();
        createSidePanel();
        createInfoPanel();
        createActionPanel();
    }

    private void createMainPanel() {
        mainPanel = new ActionPanel(stage) {
            @Override
            public void onNext(boolean enabled) {
                // Each of the first three callbacks switches three panels on and passes the fourth
                // its own current state, which re-applies that state instead of changing it.
                sidePanel.setSliderActive(true);
                actionPanel.setEnabled(true);
                menuPanel.setActive(true);
                infoPanel.setExpanded(infoPanel.isExpanded());
            }

            @Override
            public void onErase() {
                sidePanel.setSliderActive(true);
                actionPanel.setEnabled(true);
                infoPanel.setExpanded(true);
                menuPanel.setActive(menuPanel.isActive());
            }

            @Override
            public void onList() {
                menuPanel.setActive(true);
                actionPanel.setEnabled(true);
                infoPanel.setExpanded(true);
                sidePanel.setSliderActive(sidePanel.isSliderActive());
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public void onGo() {
                onMenuPressed();
            }
        };
    }

    private void createInfoPanel() {
        infoPanel = new ColorWheelPanel(stage) {
            @Override
            public void onColorChanged(float r, float g, float b) {
                // Every color change goes straight to the main panel's button color.
                mainPanel.setButtonColor(r, g, b);
            }
        };
    }

    private void createSidePanel() {
        sidePanel = new SliderPanel(stage) {};
    }

    private void createMenuPanel() {
        menuPanel = new ResetPanel(stage);
    }

    private void createActionPanel() {
        actionPanel = new ColorPanel(stage) {
            @Override
            public void onColorPicked(Color color) {
                GameState.getInstance().animeState.setState(Anime.Ty.TOC_DRAW);
                actionPanel.setEnabled(true);
                // Intensity is the alpha rescaled so that 0.9254902 gives 1.0. For example,
                // 0.4627451 gives 0.5, and a larger alpha gives values above 1.
                GameState.getInstance().renderer.update(color.a / 0.9254902f);
                GameState.getInstance().renderer.setDrawEnabled(true);
                GameState.getInstance().renderer.setTint(color.r, color.g, color.b, false);
                GameState.getInstance().renderer.setScale(color.a, false);
                // frameCount - 400 goes into the same slot that show() fills with fadeInDuration.
                mainPanel.setShown(ImageExporter.frameCount - 400, false);
            }
        };
    }

    public abstract void onBackPressed();

    public abstract void onMenuPressed();

    public void show(float fadeInDuration, boolean isBackground) {
        // All four secondary panels are switched on before the main panel is shown with the given
        // duration and background flag.
        sidePanel.setSliderActive(true);
        infoPanel.setExpanded(true);
        actionPanel.setEnabled(true);
        menuPanel.setActive(true);
        mainPanel.setShown(fadeInDuration, isBackground);
    }

    public SliderPanel getSidePanel() { return sidePanel; }

    public ActionPanel getMainPanel() { return mainPanel; }
}
