/*
 * Shows a scrollable grid of 90x90 tiles: a cover button followed by one tile per asset index of
 * loaderThree. Each draw, if the pane is active and not being dragged or flung, refreshVisible
 * checks every tile's cell against the viewport. It loads and shows textures for visible tiles and
 * unloads off-screen ones, reverting them to a pulsing "wait" placeholder. The loaded array
 * records which tiles show real textures, and reset reverts them all. Click handling is left to
 * subclasses through onCoverClicked and onPageClicked.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.ImageExporter;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;
import app.puzzle.EyeAssets;

public abstract class GalleryPaneThree extends ScrollPane {
	/**
	 * Cell 0 is the cover, so tile i shows asset index i - 1.
	 */
	private static final int pageCount = EyeAssets.eyeSizeMid + 1; // 电眼数量加上首个按钮
	/**
	 * Shared by all instances and replaced on each construction with panelOffsetX / 100.
	 */
	private static int columnCount = 4; // 每行图片数量
	private boolean active = true;
	private final Table table;
	private final Image[] thumbs;
	private final Sprite[] images;
	/**
	 * Set when a tile's loaded texture replaces the placeholder and cleared when it reverts.
	 */
	private final boolean[] loaded;
	
	public GalleryPaneThree(Table table) {
		// The skin, home texture and atlas must already be in the manager, because
		// AssetManager.get throws for assets not yet loaded.
		super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		this.table = table;
		setOverscroll(false, false);
		setScrollingDisabled(true, false);
		// Top alignment keeps the grid at the top when its height is less than the pane's.
		this.table.align(2);

		thumbs = new Image[pageCount];
		images = new Sprite[pageCount];
		loaded = new boolean[pageCount];
		// A panelOffsetX below 100 gives 0 columns and a division by zero at the row check; 500
		// gives 5.
		columnCount = ImageExporter.panelOffsetX / 100;

		for (int i = 0; i < pageCount; i++) {
			if (i == 0) {
				Texture text = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.homeTexturePath, Texture.class);
				images[0] = new Sprite(text);
				thumbs[0] = new Image(images[0]);
				images[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				thumbs[0].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) { super.clicked(event, x, y);
						onCoverClicked();
					}
				});
				this.table.add(thumbs[0]).size(90, 90).pad(10, 0, 10, 5);
				loaded[0] = false;
			} else {
				TextureAtlas.AtlasRegion region = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait");
				images[i] = new Sprite(region);
				thumbs[i] = new Image(images[i]);
				images[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				// Captured per tile so each listener keeps its own index.
				int finali = i - 1; // 电眼起始序号
				thumbs[i].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) { super.clicked(event, x, y);
						// Tile i = 3 sends a path ending "2).png".
						onPageClicked(EyeAssets.eyeTextureD + finali + ").png");
					}
				});

				// The cover fills the first slot of row one. With 5 columns, rows break after i =
				// 4, 9, 14.
				if (i % columnCount == columnCount - 1)
					this.table.add(thumbs[i]).size(90, 90).pad(5, 0, 5, 5).row();
				else
					this.table.add(thumbs[i]).size(90, 90).pad(5, 0, 5, 5);

				thumbs[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
				// Scaling.none keeps the placeholder at its own size; a loaded texture switches to
				// fit inside the 90x90 cell.
				thumbs[i].setScaling(Scaling.none);
				loaded[i] = false;
			}
		}

		GameState.getInstance().assets.loaderThree.setErrorListener(new com.badlogic.gdx.assets.AssetErrorListener() {
			@Override
			public void error(com.badlogic.gdx.assets.AssetDescriptor event, Throwable error) {
				// A loaderThree error turns off refreshVisible until reset turns it back on.
				GalleryPaneThree.this.active = false;
			}
		});
	}

	public void reset() {
		GameState.getInstance().assets.resetThree();
		active = true;
		for (int i = 1; i < pageCount; i++) {
			images[i].setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait"));
			images[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Clearing first stops a tile that is still pulsing from ending up with two color
			// loops.
			thumbs[i].clearActions();
			thumbs[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
					com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
			thumbs[i].setScaling(Scaling.none);
			loaded[i] = false;
		}
	}
	
	public void refreshVisible() {
		for (int i = 1; i < pageCount; i++) {
			// For table height 800, actorY 200 and cell height 90, the distance is 600. With
			// scrollY 300 and pane height 250, the range is [300, 640], so the tile is visible.
			if ((table.getHeight() - table.getCells().get(i).getActorY()) >= getScrollY()
					&& (table.getHeight() - table.getCells().get(i).getActorY()) <= getScrollY() + getHeight() + table.getCells().get(i).getActorHeight()) {
				if (GameState.getInstance().assets.isReadyThree(i - 1)) {
					if (!loaded[i]) {
						// Stops the placeholder pulse and resets color so the texture draws
						// untinted.
						thumbs[i].clearActions();
						thumbs[i].setColor(Color.WHITE);
						images[i].setRegion(
								GameState.getInstance().assets.loaderThree.get(GameState.getInstance().assets.pathsThree[i - 1],
										Texture.class));
						images[i].getTexture().setFilter(Texture.TextureFilter.Linear,
								Texture.TextureFilter.Linear);
						thumbs[i].setScaling(Scaling.fit);
						loaded[i] = true;
					}
				} else {
					if (!loaded[i]) {
						// The swap waits for a later call that finds isReadyThree true.
						GameState.getInstance().assets.startLoadThree(i - 1);
						GameState.getInstance().assets.finishLoadingThree(i - 1);
					}
				}
			} else {
				if (loaded[i]) {
					GameState.getInstance().assets.unloadThree(i - 1);
					images[i].setRegion(
							GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class)
									.findRegion("wait"));
					images[i].getTexture().setFilter(Texture.TextureFilter.Linear,
							Texture.TextureFilter.Linear);
					thumbs[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
							com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out))));
					thumbs[i].setScaling(Scaling.none);
					loaded[i] = false;
				} else if (GameState.getInstance().assets.isReadyThree(i - 1)) {
					GameState.getInstance().assets.unloadThree(i - 1);
				}
			}
		}
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Refreshes only when active and still, so scrolling does not trigger loads.
		if (this.active && !isFlinging() && !isDragging()) refreshVisible();
	}
	
	public abstract void onCoverClicked();

	public abstract void onPageClicked(String page);
}
