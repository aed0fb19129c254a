/*
 * What GameScreen needs from its active panel: per-frame rendering and resizing.
 */
package app.screen3;

public abstract class GameView {
    public abstract void render(float delta);

    public abstract void resize(int width, int height);
}
