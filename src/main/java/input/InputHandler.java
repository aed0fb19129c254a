/*
 * Redeclares the InputProcessor callbacks unchanged, so any implementation is simply an
 * InputProcessor.
 */
package input;

import com.badlogic.gdx.InputProcessor;

public interface InputHandler extends InputProcessor {
	
	public boolean touchDown (int x, int y, int pointer, int button);
	public boolean scrolled (float amountX, float amountY);
	public boolean touchDragged (int x, int y, int pointer);
	public boolean keyDown (int keycode);
	public boolean keyUp (int keycode);
	public boolean touchUp (int x, int y, int pointer, int button);
	public boolean mouseMoved (int x, int y);
	public boolean touchCancelled (int x, int y, int pointer, int button);
	public boolean keyTyped(char character);
}
