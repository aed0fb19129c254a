/*
 * Forwards each input event to a list of processors in the order they were added, and stops at the
 * first one that returns true. If none handles the event, or the list is empty, the method returns
 * false. Each dispatch iterates a SnapshotArray snapshot taken with begin and released with end.
 * So processors added or removed during dispatch change only later events, not the loop that is
 * running.
 */
package input;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.SnapshotArray;

public class ChainedInputProcessor implements InputHandler {
	/**
	 * Initial capacity 4; the array grows as processors are added.
	 */
	private SnapshotArray<InputProcessor> processors = new SnapshotArray<>(4);

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		// begin returns a stable snapshot array, and n is read once, so changes made mid-loop are
		// not seen until the next event.
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).touchDown(x, y, pointer, button)) return true;
			}
		} finally {
			// end runs in finally, so the snapshot is released even when a processor throws.
			processors.end();
		}
		return false;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).touchUp(x, y, pointer, button)) return true;
			}
		} finally {
			processors.end();
		}
		return false;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).touchDragged(x, y, pointer)) return true;
			}
		} finally {
			processors.end();
		}
		return false;
	}

	@Override
	public boolean touchCancelled (int x, int y, int pointer, int button) {
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).touchCancelled(x, y, pointer, button)) return true;
			}
		} finally {
			processors.end();
		}
		return false;
	}

	@Override
	public boolean mouseMoved (int x, int y) {
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).mouseMoved(x, y)) return true;
			}
		} finally {
			processors.end();
		}
		return false;
	}

	@Override
	public boolean scrolled (float amountX, float amountY) {
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).scrolled(amountX, amountY)) return true;
			}
		} finally {
			processors.end();
		}
		return false;
	}

	@Override
	public boolean keyDown (int keycode) {
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).keyDown(keycode)) return true;
			}
		} finally {
			processors.end();
		}
		return false;
	}

	@Override
	public boolean keyUp (int keycode) {
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).keyUp(keycode)) return true;
			}
		} finally {
			processors.end();
		}
		return false;
	}

	@Override
	public boolean keyTyped (char character) {
		final Object[] currentProcessors = processors.begin();
		try {
			for (int i = 0, n = processors.size; i < n; i++) {
				if (((InputProcessor)currentProcessors[i]).keyTyped(character)) return true;
			}
		} finally {
			processors.end();
		}
		return false;
	}

	public void addProcessor (InputProcessor processor) {
		// Null is rejected here, so the casts in the dispatch loops never see a null entry.
		if (processor == null) throw new NullPointerException("processor cannot be null");
		processors.add(processor);
	}

	/** @return the chained input processors */
	public SnapshotArray<InputProcessor> getProcessors () {
		// Returns the live array, so changes to it change the chain directly.
		return processors;
	}

}
