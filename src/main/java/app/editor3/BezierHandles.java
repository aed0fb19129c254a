/*
 * Draws and edits an overlay on a shared preview sprite. The overlay is a box that is resized by
 * its right or bottom-right handle and moved by its centre; in free-drag mode it is a closed shape
 * of two cubic curves through points A and B. A touch first picks the nearest handle with
 * findNearestEdge or pickControlPoint, which stores the index and a grab offset, and dragTo then
 * moves that handle. In box mode each drag rebuilds the reference points and the four curve points
 * from the box. In free-drag mode only the dragged point and the derived control points change.
 * localOrigin caches where the group's (0,0) lies in parent space so the ShapeRenderer overlay
 * lines up with the child actors.
 */
package app.editor3;

import app.puzzle.SizeClassifier;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Bezier;
import eyes.EyePair;
import game.core.GameState;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.shader.SpriteActor;

public class BezierHandles extends Group {
	private final Table table;
	/**
	 * Shared frame-buffer sprite from GameState; setRegion writes into this object rather than
	 * replacing it.
	 */
	private final com.badlogic.gdx.graphics.g2d.Sprite region;
	/**
	 * Parent-space position of the group's local (0,0), refreshed after each position, origin or
	 * scale change and used by drawOverlay to translate the shapes.
	 */
	private final Vector2 localOrigin = new Vector2(0f, 0f);
	/**
	 * edgeRight is the midpoint of the box's right side, edgeBottom its bottom-right corner and
	 * center its centre, all in group coordinates. updateReferencePoints derives them from
	 * boundsImage, and dragTo also writes the one being dragged.
	 */
	private final Vector2 edgeRight = new Vector2(), edgeBottom = new Vector2(), center = new Vector2();
	private final SpriteActor selectionImage, previewImage;
	private int activeHandle = 0, selectedIndex = 0; // 0=none 1=right 2=bottom 3=center
	private ShapeRenderer shapes;
	/**
	 * Handle position minus touch position at grab time, added back on each drag so the handle
	 * keeps its distance from the finger instead of jumping to it.
	 */
	private float dragOffsetX, dragOffsetY;
	/**
	 * pointA and pointB are the curve ends and pointC and pointD the shaping points above and
	 * below. Each mirror field is C or D shifted by A's or B's offset from the midpoint, and
	 * controlA-D are the cubic control points sampled from the curves.
	 */
	private final Vector2 midpoint = new Vector2(0f, 0f), pointA = new Vector2(0f, 0f), pointB = new Vector2(0f, 0f),
			pointC = new Vector2(0f, 0f), controlA = new Vector2(0f, 0f), controlB = new Vector2(0f, 0f),
			mirrorB = new Vector2(0f, 0f), mirrorA = new Vector2(0f, 0f), pointD = new Vector2(0f, 0f),
			controlC = new Vector2(0f, 0f), controlD = new Vector2(0f, 0f), mirrorD = new Vector2(0f, 0f),
			mirrorC = new Vector2(0f, 0f);
	/**
	 * Four two-point Bezier paths in the index order set by initCurves; updateCurves reads
	 * controlA-D from them by index.
	 */
	private final Array<Path<Vector2>> curves = new Array<>();
	private SpriteActor boundsImage;
	/**
	 * False for box editing, true for moving points A-D; applyEditMode sets it, and dragTo and
	 * drawOverlay branch on it.
	 */
	private boolean freeDrag = false;

	/**
	 * Scale applied by attachTo when animate is true; applyEditMode replaces it on entering edit
	 * mode.
	 */
	private float zoomScale = 4f;

	public BezierHandles(Table table) {
		this.table = table;

		// Must run before updateHandles below, because updateCurves reads curves 0-3 by index and
		// would fail on an empty array.
		this.initCurves();

		region = GameState.getInstance().frameBuffer;

		this.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// A 4000x4000 selection image centred on the group origin and added before the preview, so
		// it is drawn beneath it.
		this.selectionImage = new SpriteActor(
				new com.badlogic.gdx.graphics.g2d.Sprite((TextureRegion) GameState.getInstance().assets.manager
						.get(GameState.getInstance().assets.skinPath, Skin.class).getRegion("selection")));
		this.selectionImage.setSize(4000f, 4000f);
		this.selectionImage.setPosition(-this.selectionImage.getWidth() / 2f, -this.selectionImage.getHeight() / 2f);
		this.selectionImage.setOrigin(this.selectionImage.getWidth() / 2f, this.selectionImage.getHeight() / 2f);

		this.previewImage = new SpriteActor(this.region);
		this.previewImage.setPosition(-this.previewImage.getWidth() / 2f, -this.previewImage.getHeight() / 2f);
		this.previewImage.setOrigin(this.previewImage.getWidth() / 2f, this.previewImage.getHeight() / 2f);

		addActor(this.selectionImage);
		addActor(this.previewImage);

		// The box must exist before updateHandles, which derives all four curve points from it.
		this.initBoundsImage();

		this.localToParentCoordinates(this.localOrigin);

		this.shapes = new ShapeRenderer();

		this.updateHandles();

		// Bounds span the region centred on the group origin, matching where the preview image is
		// placed.
		this.setBounds(-this.region.getWidth() / 2f, -this.region.getHeight() / 2f, this.region.getWidth(), this.region.getHeight());
	}

	/**
	 * Lays the four points around the box: A a quarter width left of it at mid height, C at the
	 * top centre, D at the bottom centre, B a quarter width right of it. For a 100x50 box at (0,0)
	 * this gives A(-25,25), C(50,50), D(50,0) and B(125,25). setControlPoints takes C and D before
	 * B.
	 */
	private void updateHandles() {
		this.setControlPoints(
				this.boundsImage.getX() - this.boundsImage.getWidth() / 4f,
				this.boundsImage.getY() + this.boundsImage.getHeight() / 2f,

				this.boundsImage.getX() + this.boundsImage.getWidth() / 2f,
				this.boundsImage.getY() + this.boundsImage.getHeight(),

				this.boundsImage.getX() + this.boundsImage.getWidth() / 2f,
				this.boundsImage.getY(),

				this.boundsImage.getX() + this.boundsImage.getWidth() * 5f / 4f,
				this.boundsImage.getY() + this.boundsImage.getHeight() / 2f
		);

		this.updateCurves();
	}

	private void resizeImage(Vector2 origin) {
		// The box is a quarter of the sprite's size, so a 400x200 sprite gives 100x50. It is then
		// centred on origin scaled by EyePair.zoom.
		this.boundsImage.setSize(
				this.boundsImage.getSprite().getWidth() / 4f,
				this.boundsImage.getSprite().getHeight() / 4f
		);

		this.boundsImage.setPosition(
				-this.boundsImage.getWidth() / 2f + origin.x * EyePair.zoom,
				-this.boundsImage.getHeight() / 2f + origin.y * EyePair.zoom
		);

		// The origin holds the box centre in group coordinates, not an offset inside the box;
		// dragTo relies on this when it recentres the box after a resize.
		this.boundsImage.setOrigin(
				this.boundsImage.getX() + this.boundsImage.getWidth() / 2f,
				this.boundsImage.getY() + this.boundsImage.getHeight() / 2f
		);

		this.updateReferencePoints();
	}

	/**
	 * Includes the box scale. With scale 1 and a 100x50 box at (0,0), edgeRight is (100,25),
	 * edgeBottom (100,0) and center (50,25).
	 */
	private void updateReferencePoints() {
		edgeRight.set(
				this.boundsImage.getX() + this.boundsImage.getWidth() * this.boundsImage.getScaleX(),
				this.boundsImage.getY() + this.boundsImage.getHeight() * this.boundsImage.getScaleY() / 2f
		);

		edgeBottom.set(
				this.boundsImage.getX() + this.boundsImage.getWidth() * this.boundsImage.getScaleX(),
				this.boundsImage.getY()
		);

		center.set(
				this.boundsImage.getX() + this.boundsImage.getWidth() / 2f * this.boundsImage.getScaleX(),
				this.boundsImage.getY() + this.boundsImage.getHeight() / 2f * this.boundsImage.getScaleY()
		);
	}

	private void setControlPoints(float ax, float ay, float cx, float cy, float dx, float dy, float bx, float by) {
		pointA.set(ax, ay);
		pointB.set(bx, by);

		pointC.set(cx, cy);
		pointD.set(dx, dy);
	}

	/**
	 * Offset for the free-drag points, indexed 1-4 for A, B, C and D as dragTo reads them; any
	 * other index clears the offset.
	 */
	private void setDragOffset(int idx, float worldX, float worldY) {
		if (idx == 1) {
			dragOffsetX = pointA.x - worldX;
			dragOffsetY = pointA.y - worldY;
		} else if (idx == 2) {
			dragOffsetX = pointB.x - worldX;
			dragOffsetY = pointB.y - worldY;
		} else if (idx == 3) {
			dragOffsetX = pointC.x - worldX;
			dragOffsetY = pointC.y - worldY;
		} else if (idx == 4) {
			dragOffsetX = pointD.x - worldX;
			dragOffsetY = pointD.y - worldY;
		} else {
			dragOffsetX = 0f;
			dragOffsetY = 0f;
		}
	}

	/**
	 * Recomputes the mirror points and then samples each two-point curve at 0.35. A libGDX Bezier
	 * with two points is a straight line, so controlA = C + 0.35 × (A − midpoint). For A(0,0),
	 * B(10,0) and C(5,5): midpoint (5,0), mirrorA (0,5), controlA (3.25,5). The mirrors must be
	 * set before sampling, since the curves are built over these same Vector2 objects.
	 */
	private void updateCurves() {
		this.midpoint.set((this.pointA.x + this.pointB.x) / 2f, (this.pointA.y + this.pointB.y) / 2f);

		this.mirrorA.set(this.pointC.x + (this.pointA.x - this.midpoint.x),
				this.pointC.y + (this.pointA.y - this.midpoint.y));

		this.mirrorB.set(this.pointC.x + (this.pointB.x - this.midpoint.x),
				this.pointC.y + (this.pointB.y - this.midpoint.y));

		this.mirrorC.set(this.pointD.x + (this.pointA.x - this.midpoint.x),
				this.pointD.y + (this.pointA.y - this.midpoint.y));

		this.mirrorD.set(this.pointD.x + (this.pointB.x - this.midpoint.x),
				this.pointD.y + (this.pointB.y - this.midpoint.y));

		this.curves.get(0).valueAt(this.controlA, 0.35f);
		this.curves.get(1).valueAt(this.controlB, 0.35f);

		this.curves.get(2).valueAt(this.controlC, 0.35f);
		this.curves.get(3).valueAt(this.controlD, 0.35f);
	}

	/**
	 * Takes the batch's projection and transform, then shifts by localOrigin and applies the
	 * group's scale, so shapes given in group coordinates land where the child actors are.
	 * Recreates the renderer if setStage disposed it.
	 */
	private void drawOverlay(Batch batch) {
		if (this.shapes == null) this.shapes = new ShapeRenderer();
		this.shapes.setProjectionMatrix(batch.getProjectionMatrix());
		this.shapes.setTransformMatrix(batch.getTransformMatrix());
		this.shapes.translate(this.localOrigin.x, this.localOrigin.y, 0f);
		this.shapes.scale(this.getScaleX(), this.getScaleY(), 0f);

		this.shapes.begin(ShapeRenderer.ShapeType.Line);
		com.badlogic.gdx.Gdx.gl20.glLineWidth(3f);
		this.shapes.setColor(Color.CHARTREUSE);

		// The else branch runs only when both width and height are negative; it draws from the
		// opposite corner with a positive size.
		if (this.boundsImage.getWidth() >= 0f || this.boundsImage.getHeight() >= 0f) {
			this.shapes.rect(
					this.boundsImage.getX(),
					this.boundsImage.getY(),
					this.boundsImage.getWidth(),
					this.boundsImage.getHeight()
			);
		} else {
			this.shapes.rect(
					this.boundsImage.getX() + this.boundsImage.getWidth(),
					this.boundsImage.getY() + this.boundsImage.getHeight(),
					-this.boundsImage.getWidth(),
					-this.boundsImage.getHeight()
			);
		}

		this.shapes.end();

		// Box mode draws a filled square a tenth of the box size at its centre, plus ring markers
		// on the two resize handles.
		if (!freeDrag) {
			this.shapes.begin(ShapeRenderer.ShapeType.Filled);
			this.shapes.rect(this.boundsImage.getX() + this.boundsImage.getWidth() * this.boundsImage.getScaleX() / 2f - this.boundsImage.getWidth() * this.boundsImage.getScaleX() / 10f / 2f,
					this.boundsImage.getY() + this.boundsImage.getHeight() * this.boundsImage.getScaleY() / 2f - this.boundsImage.getHeight() * this.boundsImage.getScaleY() / 10f / 2f,
					this.boundsImage.getWidth() * this.boundsImage.getScaleX() / 10f,
					this.boundsImage.getHeight() * this.boundsImage.getScaleY() / 10f);
			this.shapes.setColor(Color.GOLD);
			// The radius is divided by the group scale so markers keep the same on-screen size: at
			// scale 4 a radius of 2.5 local units draws as 10. A scarlet disk of 8 over a gold
			// disk of 10 leaves a gold ring 2 units wide.
			this.shapes.circle(this.edgeRight.x, this.edgeRight.y, 10f / this.getScaleY());
			this.shapes.circle(this.edgeBottom.x, this.edgeBottom.y, 10f / this.getScaleY());
			this.shapes.setColor(Color.SCARLET);
			this.shapes.circle(this.edgeRight.x, this.edgeRight.y, 8f / this.getScaleY());
			this.shapes.circle(this.edgeBottom.x, this.edgeBottom.y, 8f / this.getScaleY());
			this.shapes.end();
		} else {
			this.shapes.begin(ShapeRenderer.ShapeType.Line);

			this.shapes.setColor(Color.SCARLET);
			// Two 300-segment cubics close the shape: A to B through controlA and controlB, then B
			// back to A through controlD and controlC.
			this.shapes.curve(this.pointA.x, this.pointA.y, this.controlA.x, this.controlA.y, this.controlB.x, this.controlB.y, this.pointB.x, this.pointB.y, 300);
			this.shapes.curve(this.pointB.x, this.pointB.y, this.controlD.x, this.controlD.y, this.controlC.x, this.controlC.y, this.pointA.x, this.pointA.y, 300);

			this.shapes.end();

			this.shapes.begin(ShapeRenderer.ShapeType.Filled);
			this.shapes.setColor(Color.GOLD);

			this.shapes.circle(this.pointA.x, this.pointA.y, 10f / this.getScaleY());
			this.shapes.circle(this.pointB.x, this.pointB.y, 10f / this.getScaleY());

			this.shapes.circle(this.pointC.x, this.pointC.y, 10f / this.getScaleY());
			this.shapes.circle(this.pointD.x, this.pointD.y, 10f / this.getScaleY());

			this.shapes.setColor(Color.SCARLET);
			this.shapes.circle(this.pointA.x, this.pointA.y, 8f / this.getScaleY());
			this.shapes.circle(this.pointB.x, this.pointB.y, 8f / this.getScaleY());

			this.shapes.circle(this.pointC.x, this.pointC.y, 8f / this.getScaleY());
			this.shapes.circle(this.pointD.x, this.pointD.y, 8f / this.getScaleY());

			shapes.end();

		}

	}

	/**
	 * The box sprite stays hidden; its position and size drive the rectangle and handles drawn by
	 * drawOverlay.
	 */
	private void initBoundsImage() {
		this.boundsImage = new SpriteActor(
				new com.badlogic.gdx.graphics.g2d.Sprite(
						GameState.getInstance().assets.manager.get(GameState.getInstance().assets.homeTexturePath, Texture.class)));
		this.boundsImage.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.boundsImage.setVisible(false);
		this.addActor(this.boundsImage);

		this.updateReferencePoints();
	}

	/**
	 * Index order matters: 0 and 1 run from C toward mirrorA and mirrorB, and 2 and 3 run from D
	 * toward mirrorC and mirrorD, matching controlA-D in updateCurves.
	 */
	private void initCurves() {
		this.curves.add(new Bezier<>(this.pointC, this.mirrorA));
		this.curves.add(new Bezier<>(this.pointC, this.mirrorB));

		this.curves.add(new Bezier<>(this.pointD, this.mirrorC));
		this.curves.add(new Bezier<>(this.pointD, this.mirrorD));
	}

	/**
	 * Positions the group and sets its scaling pivot to pos scaled by EyePair.zoom. With animate
	 * it applies zoomScale and keeps the box; without it, it applies scale 4 and rebuilds the box
	 * around pos through resizeImage. Either way the curve points are then rebuilt from the box.
	 */
	public void attachTo(Vector2 pos, float worldX, float worldY, boolean animate) {
		this.setPosition(worldX, worldY);
		this.setOrigin(pos.x * EyePair.zoom, pos.y * EyePair.zoom);

		if (animate) {
			this.setScale(this.zoomScale);

			// localOrigin must be refreshed after the scale change, or drawOverlay would draw at
			// the old placement.
			this.localOrigin.set(0f, 0f);
			this.localToParentCoordinates(this.localOrigin);

			this.updateHandles();
		} else {
			this.setScale(4f);

			this.localOrigin.set(0f, 0f);
			this.localToParentCoordinates(this.localOrigin);

			this.resizeImage(pos);
			this.updateHandles();
		}
	}

	/**
	 * Same placement as attachTo, but keeps the current scale, box and points.
	 */
	public void placeAt(Vector2 pos, float worldX, float worldY) {
		this.setPosition(worldX, worldY);
		this.setOrigin(pos.x * EyePair.zoom, pos.y * EyePair.zoom);

		this.localOrigin.set(0f, 0f);
		this.localToParentCoordinates(this.localOrigin);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		this.drawOverlay(batch);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage == null && this.shapes != null) {
			this.shapes.dispose();
			this.shapes = null;
		}
	}

	/**
	 * Measures the touch against the three box handles, lets SizeClassifier.classifyThree choose
	 * among the distances, and stores the result as activeHandle together with its grab offset.
	 * Any throwable selects 0, so a later box-mode dragTo moves no handle.
	 */
	public int findNearestEdge(float localX, float localY) {
		try {
			double dr = this.dist(localX, localY, this.edgeRight.x, this.edgeRight.y);
			double db = this.dist(localX, localY, this.edgeBottom.x, this.edgeBottom.y);
			double dc = this.dist(localX, localY, this.center.x, this.center.y);

			this.activeHandle = SizeClassifier.classifyThree(dr, db, dc);
			this.setDragOffsetFor(this.activeHandle, localX, localY);
			return this.activeHandle;
		} catch (Throwable ignored) {
			this.activeHandle = 0;
			return 0;
		}
	}

	/**
	 * Copies newRegion into the shared sprite, sizes the preview to the full texture rather than
	 * the region, and centres it on the group origin again.
	 */
	public void setRegion(com.badlogic.gdx.graphics.g2d.Sprite newRegion) {
		this.region.set(newRegion);
		this.previewImage.setSize(newRegion.getTexture().getWidth(), newRegion.getTexture().getHeight());
		this.previewImage.setPosition(-this.previewImage.getWidth() / 2f, -this.previewImage.getHeight() / 2f);
		this.previewImage.setOrigin(this.previewImage.getWidth() / 2f, this.previewImage.getHeight() / 2f);
	}

	public SpriteActor getBoundsImage() {
		return this.boundsImage;
	}

	/**
	 * Returns the live vector, not a copy, so changes made by a caller move the point itself.
	 */
	public Vector2 getPointA() {
		return this.pointA;
	}

	public Vector2 getPointB() {
		return this.pointB;
	}

	/**
	 * The control points are overwritten by every updateCurves call, so changes made through these
	 * references do not last.
	 */
	public Vector2 getControlA() {
		return this.controlA;
	}

	public Vector2 getControlB() {
		return this.controlB;
	}

	public Vector2 getControlC() {
		return this.controlC;
	}

	public Vector2 getControlD() {
		return this.controlD;
	}

	/**
	 * Moves the handle picked at the last touchDown, using the stored offset. In box mode the box
	 * is resized or moved, then the reference points and all four curve points are rebuilt from
	 * it; in free-drag mode only the selected point moves and the control points follow it.
	 */
	public void dragTo(float localX, float localY) {
		if (!freeDrag) {
			switch (this.activeHandle) {
				case 1: {
					this.edgeRight.set(localX + this.dragOffsetX, localY + this.dragOffsetY);
					// A right-edge drag makes the box square with a side of twice the handle's
					// horizontal distance from the centre: centre x 50 and edge x 80 give 60x60.
					// The width keeps the sign of that distance; the height uses its absolute
					// value.
					this.boundsImage.setSize((this.edgeRight.x - center.x) * 2, Math.abs(this.edgeRight.x - center.x) * 2);
					this.boundsImage.setPosition(-this.boundsImage.getWidth() / 2f + this.boundsImage.getOriginX(),
							-this.boundsImage.getHeight() / 2f + this.boundsImage.getOriginY());
				}
				break;

				case 2: {
					this.edgeBottom.set(localX + this.dragOffsetX, localY + this.dragOffsetY);
					// A bottom-corner drag sets width and height independently: centre (50,25) and
					// corner (90,0) give 80x50.
					this.boundsImage.setSize((this.edgeBottom.x - center.x) * 2, -(this.edgeBottom.y - center.y) * 2);
					this.boundsImage.setPosition(-this.boundsImage.getWidth() / 2f + this.boundsImage.getOriginX(),
							-this.boundsImage.getHeight() / 2f + this.boundsImage.getOriginY());
				}
				break;

				case 3: {
					// the center only moves while it stays over the preview image
					if (localX + this.dragOffsetX >= previewImage.getX() &&
							localX + this.dragOffsetX <= (previewImage.getX() + previewImage.getWidth()) &&
							localY + this.dragOffsetY >= previewImage.getY() &&
							localY + this.dragOffsetY <= (previewImage.getY() + previewImage.getHeight())
					)
						this.center.set(localX + this.dragOffsetX, localY + this.dragOffsetY);
					// Repositions even when the bounds check rejected the move; the box then stays
					// where it was.
					this.boundsImage.setPosition(-this.boundsImage.getWidth() / 2f + center.x,
							-this.boundsImage.getHeight() / 2f + center.y);

					this.boundsImage.setOrigin(
							this.boundsImage.getX() + this.boundsImage.getWidth() / 2f,
							this.boundsImage.getY() + this.boundsImage.getHeight() / 2f
					);
				}
				break;

				default:
					com.badlogic.gdx.Gdx.app.debug("ko biet", "");
			}

			// Recomputes the edges from the box, so the dragged edge snaps to where the new size
			// puts it, and replaces points A-D, dropping any earlier free-drag edits.
			this.updateReferencePoints();
			this.updateHandles();
		} else {
			switch (this.selectedIndex) {
				case 1:
					this.pointA.set(localX + this.dragOffsetX, localY + this.dragOffsetY);
					break;

				case 2:
					this.pointB.set(localX + this.dragOffsetX, localY + this.dragOffsetY);
					break;

				case 3:
					this.pointC.set(localX + this.dragOffsetX, localY + this.dragOffsetY);
					break;

				case 4:
					this.pointD.set(localX + this.dragOffsetX, localY + this.dragOffsetY);
					break;

				default:
					com.badlogic.gdx.Gdx.app.debug("ko biet", "");
			}

			// Only the control points change; the box and the reference points stay as they are.
			this.updateCurves();
		}
	}

	private double dist(float x1, float y1, float x2, float y2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

	/**
	 * Changes only the scale; the pivot set by attachTo or applyEditMode is kept.
	 */
	public void setZoom(float factor) {
		this.setScale(factor);

		this.localOrigin.set(0f, 0f);
		this.localToParentCoordinates(this.localOrigin);
	}

	/**
	 * Free-drag counterpart of findNearestEdge: SizeClassifier.classifyFour picks an index from
	 * the four distances to A-D, stored as selectedIndex with its offset. A throwable selects 0.
	 */
	public int pickControlPoint(float localX, float localY) {
		try {
			double da = this.dist(localX, localY, pointA.x, pointA.y);
			double db = this.dist(localX, localY, pointB.x, pointB.y);
			double dc = this.dist(localX, localY, pointC.x, pointC.y);
			double dd = this.dist(localX, localY, pointD.x, pointD.y);

			this.selectedIndex = SizeClassifier.classifyFour(da, db, dc, dd);
			this.setDragOffset(this.selectedIndex, localX, localY);
			return this.selectedIndex;
		} catch (Throwable ignored) {
			this.selectedIndex = 0;
			return 0;
		}
	}

	/**
	 * Indices 1-3 match dragTo's box cases: right edge, bottom corner, centre.
	 */
	public void setDragOffsetFor(int handleIndex, float worldX, float worldY) {
		if (handleIndex == 1) {
			dragOffsetX = edgeRight.x - worldX;
			dragOffsetY = edgeRight.y - worldY;
		} else if (handleIndex == 2) {
			dragOffsetX = edgeBottom.x - worldX;
			dragOffsetY = edgeBottom.y - worldY;
		} else if (handleIndex == 3) {
			dragOffsetX = center.x - worldX;
			dragOffsetY = center.y - worldY;
		} else {
			dragOffsetX = 0f;
			dragOffsetY = 0f;
		}
	}

	/**
	 * Called on touch release, so a drag without a new touchDown moves no handle.
	 */
	public void reset() {
		this.selectedIndex = 0;
		this.activeHandle = 0;
	}

	/**
	 * On entering edit mode, writes the box centre divided by EyePair.zoom into ref and places the
	 * group so that centre sits at (cx, cy), with the pivot there. With centre (40,20),
	 * EyePair.zoom 2 and (cx, cy) = (200,150): ref is (20,10), position (160,130) and origin
	 * (40,20). The zoom argument is only stored for attachTo. Leaving edit mode just clears
	 * freeDrag and keeps the placement.
	 */
	public void applyEditMode(float zoom, boolean edit, Vector2 ref, float cx, float cy) {
		this.freeDrag = edit;

		if (edit) {
			this.zoomScale = zoom;

			ref.set(this.center.x / EyePair.zoom, this.center.y / EyePair.zoom);

			this.setPosition(
					-ref.x * EyePair.zoom + cx,
					-ref.y * EyePair.zoom + cy
			);

			this.setOrigin(
					ref.x * EyePair.zoom,
					ref.y * EyePair.zoom
			);

			this.localOrigin.set(0f, 0f);
			this.localToParentCoordinates(this.localOrigin);
		}
	}
}
