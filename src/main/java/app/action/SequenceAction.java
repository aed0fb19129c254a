/*
 * Advances through the child list inherited from ParallelAction one child at a time, using index
 * as the cursor, so a child starts acting only after the previous one has returned true.
 */
package app.action;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.utils.Pool;

/**
 * Runs its child actions one after another.
 */
public class SequenceAction extends com.badlogic.gdx.scenes.scene2d.actions.ParallelAction {
	private int index;

	public SequenceAction () {
	}

	@Override
	public boolean act (float delta) {
		if (index >= getActions().size) return true;
		Pool pool = getPool();
		setPool(null); // Cleared while the current child runs, restored afterwards.
		try {
			if (!getActions().get(index).act(delta)) return false;
			// A null actor here ends the sequence as finished without moving index on.
			if (actor == null) return true;
			index++;
			if (index < getActions().size) return false;
			return true;
		} finally {
			setPool(pool);
		}
	}

	@Override
	public void reset () {
		super.reset();
		// Rewinding index lets a reset instance replay from its first child.
		index = 0;
	}
	
	public SequenceAction (Action action, Action action2, Action action3) {
		addAction(action);
		addAction(action2);
		addAction(action3);
	}

	public SequenceAction (Action action, Action action2, Action action3, Action action4, Action action5) {
		addAction(action);
		addAction(action2);
		addAction(action3);
		addAction(action4);
		addAction(action5);
	}
}
