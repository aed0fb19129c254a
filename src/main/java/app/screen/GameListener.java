/*
 * Declares the calls a renderer exposes to game code: level, input, camera reset, drawing, tint,
 * scale, frame, sound, enable state, update and disposal.
 */
package app.screen;

public interface GameListener {

    void setLevel(int current);

    void enableInput();

    void resetCamera();

    void setDrawEnabled(boolean selected);

    void dispose();

    void setTint(float r, float g, float b, boolean selected);

    void hideAll();

    void setSoundEnabled(boolean enabled);

    void setScale(float scale, boolean smooth);

    void update(float delta);

    void setFrame(int frame);

    void setEnabled(boolean enabled);

}
