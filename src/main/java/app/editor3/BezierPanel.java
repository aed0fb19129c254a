/*
 * Hosts a BezierHandles group in a clipped table and turns touch input into handle edits. A
 * touch-down converts the point into the handles' coordinates and picks a box handle or, in edit
 * mode, a curve point; drags then move that pick, and touch-up clears it. setEditMode switches the
 * editing flag and the handles' free-drag mode together. focusOn, positionHandles and
 * setHandleZoom place and scale the handles relative to the panel centre.
 */
package app.editor3;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.core.ImageExporter;
import eyes.EyePair;
import com.badlogic.gdx.graphics.g2d.Batch;

public class BezierPanel extends Table {
	private final Group host;
	private final BezierHandles handles;
	private final Vector2 touchPoint = new Vector2();
	private boolean editing = false;

	public BezierPanel(Group host) {
		this.host = host;
		this.handles = new BezierHandles(this);

		this.addActor(this.handles);

		this.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent e, float x, float y, int ptr, int btn) {
				touchPoint.set(x, y);
				localToDescendantCoordinates(handles, touchPoint);

				if (!editing)
					handles.findNearestEdge(touchPoint.x, touchPoint.y);
				else
					handles.pickControlPoint(touchPoint.x, touchPoint.y);

				return super.touchDown(e, x, y, ptr, btn);
			}

			@Override
			public void touchDragged(InputEvent e, float x, float y, int ptr) {
				super.touchDragged(e, x, y, ptr);

				// Drags within ImageExporter.padding of any panel edge, or while
				// ImageExporter.isLoading is set, are ignored and the handle stays put.
				if (x > ImageExporter.padding && x < BezierPanel.this.getWidth() - ImageExporter.padding &&
						y > ImageExporter.padding && y < BezierPanel.this.getHeight() - ImageExporter.padding &&
						!ImageExporter.isLoading) {
					// Both branches do the same thing; dragTo chooses box or point editing from
					// its own freeDrag flag, which setEditMode keeps equal to editing.
					if (!editing) {
						touchPoint.set(x, y);
						localToDescendantCoordinates(handles, touchPoint);
						handles.dragTo(touchPoint.x, touchPoint.y);
					} else {
						touchPoint.set(x, y);
						localToDescendantCoordinates(handles, touchPoint);
						handles.dragTo(touchPoint.x, touchPoint.y);
					}
				}
			}

			@Override
			public void touchUp(InputEvent e, float x, float y, int ptr, int btn) {
				super.touchUp(e, x, y, ptr, btn);
				resetDrag();
			}
		});

		this.debugAll();
	}

	public void focusOn(Vector2 v, boolean smooth) {
		// Places the handles so v, scaled by EyePair.zoom, lands at the panel centre. With
		// v=(10,5), zoom 2 and a 400x300 panel, the position is (180,140).
		this.handles.attachTo(
				v,
				-v.x * EyePair.zoom + this.getWidth() / 2f,
				-(v.y * EyePair.zoom - this.getHeight() / 2f),
				smooth
		);
	}

	/**
	 * Same position math as focusOn, but keeps the handles' scale, box and points.
	 */
	public void positionHandles(Vector2 v) {
		this.handles.placeAt(
				v,
				-v.x * EyePair.zoom + this.getWidth() / 2f,
				-(v.y * EyePair.zoom - this.getHeight() / 2f)
		);
	}

	/**
	 * Passes the panel centre as the spot the box centre is moved to on entering edit mode.
	 */
	public void setEditMode(boolean flag, Vector2 ref, float zoom) {
		this.editing = flag;
		this.handles.applyEditMode(zoom, flag, ref, this.getWidth() / 2f, this.getHeight() / 2f);
	}

	public void setLayout(float x, float y, float w, float h) {
		this.setPosition(x, y);
		this.setSize(w, h);
		// Clipping keeps the scaled handles and the large selection image inside the panel's area.
		this.setClip(true);
	}

	public void resetDrag() {
		this.handles.reset();
	}

	public BezierHandles getHandles() {
		return this.handles;
	}

	public void setHandleZoom(float z) {
		this.handles.setZoom(z);
	}

	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
	}
}
