/*
 * Implements every input callback by returning false, so each event is reported unhandled and
 * passes on to whatever handles input next.
 */
package input;

public class EmptyInputProcessor implements InputHandler {

	public EmptyInputProcessor () {
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean touchCancelled (int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean scrolled (float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean keyDown (int keycode) {
		return false;
	}

	@Override
	public boolean keyUp (int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved (int x, int y) {
		return false;
	}

	@Override
	public boolean keyTyped (char character) {
		return false;
	}

}
