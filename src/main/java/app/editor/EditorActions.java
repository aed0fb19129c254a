/*
 * Sticker commands that the edit screen applies to the editor menu: font, text, offset and flip,
 * colour, alpha, reset and hide.
 */
package app.editor;

public interface EditorActions {
     void loadFont(String name);
     void setSize(int x, int y);
     void setSizeAndFlip(boolean flip, int x, int y);
     void resetEditor();
     void setFontSize(int size);
     void hideEditor();
     void setOpacity(int size);
     void promptText();
     void setAlpha(float opacity);
     void setColor2(float r, float g, float b);
}
