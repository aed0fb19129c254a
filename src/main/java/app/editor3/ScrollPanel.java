/*
 * Holds a background image and two BezierPanel sliders in a Group centred on its origin, and turns
 * a two-finger pinch into one handle zoom shared by both sliders. When a second pointer touches
 * down, the group records baseScale from the upper slider's handles and resets both sliders'
 * drags; each later zoom event rescales both sliders by the finger-distance ratio through
 * clampZoom. layoutSliders chooses which sliders are attached and how the body is split between
 * them. animateState attaches the whole panel to the host stage or removes it from the stage.
 */
package app.editor3;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.core.ImageExporter;

import app.puzzle.PuzzleStage;

import game.core.GameState;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class ScrollPanel extends Group {
    private Image panelBody;
    private BezierPanel upperSlider;
    private BezierPanel lowerSlider;
    private float zoomLevel;
    /**
     * Handle scale captured when the second finger lands; clampZoom multiplies it by the pinch
     * ratio, so each pinch scales from the value at its start.
     */
    private float baseScale;
    private final Stage host;

    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    /**
     * Set true when animateState shows the panel and false when it removes it.
     */
    private boolean dragging = false;

    public ScrollPanel(Stage host) {
        this.host = host;
        // Body first: setupSliders calls layoutSliders, which reads panelBody's position and size.
        setupBody();
        setupSliders();
        setPosition(0, 0);
    }

    private void setupSliders() {
        upperSlider = new BezierPanel(this);
        lowerSlider = new BezierPanel(this);
        layoutSliders(1);
    }

    private void setupBody() {
        panelBody = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("nen"));
        // Width leaves ImageExporter.padding on each side of panelOffsetX; height is 800 minus
        // buttonHeight, the 70-pixel bar, buttonWidth and two paddings.
        panelBody.setSize(ImageExporter.panelOffsetX - ImageExporter.padding * 2, 800 - ImageExporter.buttonHeight - 70f - ImageExporter.buttonWidth - ImageExporter.padding * 2);
        // Centred on the group origin, then shifted up by half of (buttonHeight + 70 -
        // buttonWidth).
        panelBody.setPosition(-panelBody.getWidth() / 2, -panelBody.getHeight() / 2 + (ImageExporter.buttonHeight + 70f - ImageExporter.buttonWidth) / 2);

        addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pointer 0 is the first finger; a higher index means a pinch is starting, so
                // drags are reset and the current scale becomes the base for clampZoom.
                if (pointer > 0) {
                    ImageExporter.isLoading = true;
                    upperSlider.resetDrag();
                    lowerSlider.resetDrag();
                    baseScale = upperSlider.getHandles().getScaleX();
                } else ImageExporter.isLoading = false;
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void zoom(InputEvent event, float x, float y) {
                super.zoom(event, x, y);
                // ActorGestureListener passes initialDistance then distance, so clampZoom(y, x)
                // divides the current distance by the initial one; the same value goes to both
                // sliders.
                upperSlider.setHandleZoom(clampZoom(y, x));
                lowerSlider.setHandleZoom(clampZoom(y, x));
            }
        });

        addActor(panelBody);
    }

    // scales the base scale by the ratio and keeps it between 0.7 and 15
    private float clampZoom(float y, float x) {
        // Example: baseScale 2 with fingers going from 100 to 250 apart gives 5, which is kept;
        // 100 to 20 gives 0.4, raised to 0.7. An initial distance of 0 gives infinity, clamped to
        // 15, or NaN, which fails both tests and returns 0.7.
        float z = baseScale * y / x;
        zoomLevel = z;
        if (z <= 15 && z >= 0.7f) {
            return z;
        }
        if (z > 15) {
            zoomLevel = 15;
            return 15;
        } else {
            zoomLevel = 0.7f;
            return 0.7f;
        }
    }

    /**
     * clearActions stops pending actions before the panel is re-added, and the capture-phase
     * touchBlocker is dropped.
     */
    public void detach(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public void setMoveEnabled(boolean enabled) {
        // The upper slider is always focused on PuzzleStage.leftOffset and the lower one on
        // midOffset.
        upperSlider.focusOn(PuzzleStage.leftOffset, enabled);
        lowerSlider.focusOn(PuzzleStage.midOffset, enabled);
    }

    public void resetSliders() {
        upperSlider.positionHandles(PuzzleStage.leftOffset);
        lowerSlider.positionHandles(PuzzleStage.midOffset);
    }

    public BezierPanel getUpperSlider() {
        return upperSlider;
    }

    public BezierPanel getLowerSlider() {
        return lowerSlider;
    }

    public void dismiss(Stage stage) {
        this.remove();
    }

    /**
     * requestedState true removes the panel; otherwise the panel turns move off when requestMove
     * is set, collapses the sliders unless isReset is set, and only then re-adds itself to the
     * host.
     */
    public void animateState(float duration, boolean requestedState, boolean requestMove, boolean isReset) {
        if (requestedState) {
            dragging = false;
            dismiss(host);
        } else {
            if (requestMove) setMoveEnabled(false);
            if (!isReset) setExpanded(false);
            detach(host);
            dragging = true;
        }
    }

    public void setExpanded(boolean expand) {
        // Both sliders take the upper slider's handle scale, so the lower one is brought to the
        // same scale.
        upperSlider.setEditMode(expand, PuzzleStage.leftOffset, upperSlider.getHandles().getScaleX());
        lowerSlider.setEditMode(expand, PuzzleStage.midOffset, upperSlider.getHandles().getScaleX());
    }

    public void layoutSliders(int mode) {
        // Mode 2 keeps only the lower slider and mode 3 only the upper one, each filling the body
        // minus a 5-pixel margin; any other value, including the constructor's 1, shows both.
        if (mode == 2) {
            upperSlider.setLayout(panelBody.getX() + 5, panelBody.getY() + 5, panelBody.getWidth() - 10, panelBody.getHeight() - 12);
            lowerSlider.setLayout(panelBody.getX() + 5, panelBody.getY() + 5, panelBody.getWidth() - 10, panelBody.getHeight() - 12);
            addActor(lowerSlider);
            upperSlider.remove();

        } else if (mode == 3) {
            upperSlider.setLayout(panelBody.getX() + 5, panelBody.getY() + 5, panelBody.getWidth() - 10, panelBody.getHeight() - 12);
            lowerSlider.setLayout(panelBody.getX() + 5, panelBody.getY() + 5, panelBody.getWidth() - 10, panelBody.getHeight() - 12);
            addActor(upperSlider);
            lowerSlider.remove();
        } else {
            // Split layout: with a body at y -200 and height 400, the upper slider spans y -195 to
            // -1 and the lower one y 0 to 194, so upperSlider sits at the lower y values.
            upperSlider.setLayout(panelBody.getX() + 5, panelBody.getY() + 5, panelBody.getWidth() - 10, panelBody.getHeight() / 2 - 6);
            lowerSlider.setLayout(panelBody.getX() + 5, panelBody.getY() + panelBody.getHeight() / 2, panelBody.getWidth() - 10, panelBody.getHeight() / 2 - 6);
            addActor(upperSlider);
            addActor(lowerSlider);
        }
    }

}
