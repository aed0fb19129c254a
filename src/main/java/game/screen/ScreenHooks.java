/*
 * Callbacks a screen supplies to hide its view, take touches and set shader parameters.
 */
package game.screen;

public interface ScreenHooks {
    void hideView();
    void onTouch(int button, int x, int y);

    void setAlphaAt(int texIndex, float alpha);

    void setColor(float scale, float hue, float saturation);
}
