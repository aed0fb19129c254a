/*
 * Shows a vertically scrolling two-column grid of PNG thumbnails, with a back button in cell 0,
 * and loads textures through the shared GameState assets only for cells in view. The constructor
 * lays out every cell with a pulsing placeholder. On each draw, unless a PNG cache error has
 * disabled loading or the pane is flinging or being dragged, updateVisibleThumbnails loads, swaps
 * in and disposes PNGs as cells enter and leave the view. Cell i stands for image i - 1.
 * resetThumbnails clears the PNG cache and returns the image cells to the wait placeholder.
 */
package ui.dialog;

import app.core.ImageExporter;
import app.overlay.OverlayConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;

abstract public class PngGalleryPane extends ScrollPane
{
	private final Table table;
	private final Image[] thumbButtons;
	private final Sprite[] thumbSprites;
	private final boolean[] thumbLoaded;
	/**
	 * Slot 0 is the back button, so maxItems images need maxItems + 1 slots; with maxItems 8,
	 * slots 1 to 8 show images 0 to 7.
	 */
	private static final int thumbCount = OverlayConfig.maxItems + 1;
	/**
	 * Static and shared by every instance; the constructor sets it to 2 before any cell size or
	 * row break is derived from it.
	 */
	private static int columns = 4;
	/**
	 * The cache error listener clears this and resetThumbnails sets it back, so after a load
	 * error thumbnails stop updating until a reset.
	 */
	private boolean loadingEnabled = true; // Flag to track if loading should happen

	public PngGalleryPane(Table table)
	{
		// The skin is fetched with get, so it has to be loaded already; the table becomes the
		// scrolled widget.
		super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		this.table = table;

		setOverscroll(false, false);
		// Vertical scrolling only and no overscroll, so getScrollY alone decides visibility.
		setScrollingDisabled(true, false);

		// 2 is Align.top in libGDX, keeping a short grid at the top.
		table.align(2);

		// Allocate arrays for buttons and sprites
		thumbButtons = new Image[thumbCount];
		thumbSprites = new Sprite[thumbCount];
		thumbLoaded = new boolean[thumbCount];

		columns = 2;
		// Initialize thumbnails and buttons
		for (int i = 0; i < thumbCount; i++)
		{
			// Cell 0 gets the home texture and no load state; update passes start at 1.
			if (i == 0)
			{
				Texture back = GameState.getInstance().assets.manager
						.get(GameState.getInstance().assets.homeTexturePath, Texture.class);
				thumbSprites[0] = new Sprite(back);
				thumbButtons[0] = new Image(thumbSprites[0]);
				thumbSprites[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

				thumbButtons[0].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						super.clicked(event, x, y);
						onBackRequested();
					}
				});

				// The side is panelOffsetX / columns - 10, so 400 with two columns gives 190.
				// Without row(), the back button shares the first row with cell 1.
				table.add(thumbButtons[0]).size(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0f, 10.0F, 5.0f);
				thumbButtons[0].setScaling(Scaling.none);
				thumbLoaded[0] = false;
			}
			else
			{
				// New cells start on the reset region, while resetThumbnails and scrolled-out
				// cells switch to the wait region.
				TextureAtlas.AtlasRegion loadingRegion = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,
						TextureAtlas.class).findRegion("reset");
				thumbSprites[i] = new Sprite(loadingRegion);
				thumbButtons[i] = new Image(thumbSprites[i]);
				thumbSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

				// Captured per cell; for example, cell 1 selects a path ending in 0).png.
				final int index = i - 1; // Adjust index for pngPaths
				thumbButtons[i].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						super.clicked(event, x, y);
						onImageSelected(OverlayConfig.frameTexturePath + index + ").png");
					}
				});
				// With two columns, an odd i ends a row, so cells are added in order and table
				// cell i is always thumbnail i, as the visibility check expects.
				if (i % columns == (columns - 1))
					table.add(thumbButtons[i]).size(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0f, 10.0F, 5.0f).row();
				else
					table.add(thumbButtons[i]).size(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).pad(10.0F, 0.0f, 10.0F, 5.0f);
				// An endless 0.4-second scarlet-and-white pulse marks a cell whose image is not
				// shown yet.
				thumbButtons[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
						com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out)
				                                         )));
				thumbButtons[i].setScaling(Scaling.none);
				thumbLoaded[i] = false;
			}
		}

		// Any load error reported by the PNG cache stops thumbnail updates for this pane until
		// resetThumbnails.
		GameState.getInstance().assets.pngCache.setErrorListener(new com.badlogic.gdx.assets.AssetErrorListener()
		{
			@Override
			public void error(com.badlogic.gdx.assets.AssetDescriptor event, Throwable t)
			{
				// Logs the failed asset under the PngGalleryPane tag before updates stop.
				Gdx.app.error("PngGalleryPane", "Failed to load " + event, t);
				loadingEnabled = false;
			}
		});
	}

	/**
	 * Clears the PNG cache and re-enables loading, then gives every image cell the wait
	 * placeholder, a fresh pulse and a cleared flag, so the next draw reloads what is in view.
	 */
	public void resetThumbnails()
	{
		GameState.getInstance().assets.clearPngs();
		loadingEnabled = true;
		for (int i = 1; i < thumbCount; i++)
		{
			thumbSprites[i].setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,
					TextureAtlas.class).findRegion("wait"));
			thumbSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Clearing first stops a cell that was still pulsing from running two pulses at once.
			thumbButtons[i].clearActions();
			thumbButtons[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
					com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out)
			                                                          )));
			thumbButtons[i].setScaling(Scaling.none);
			thumbLoaded[i] = false;
		}
	}

	public void updateVisibleThumbnails()
	{
		// A cell is visible when the table height minus its y, which is the distance from the
		// table top to its bottom edge, lies between scrollY and scrollY plus the pane height plus
		// the cell height. Example: table 1000 high, cell y 800, cell 190 high, scrollY 100, pane
		// 500; 200 lies within 100 to 790, so the cell is visible.
		for (int i = 1; i < thumbCount; i++)
		{
			// Only cells inside the visible scroll area keep a loaded thumbnail
			if (table.getHeight() - table.getCells().get(i).getActorY() >= getScrollY() &&
					table.getHeight() - table.getCells().get(i).getActorY() <= getScrollY() + getHeight() +
							table.getCells().get(i).getActorHeight())
			{
				// A visible cell whose PNG is already in the cache but not yet shown gets its
				// texture here.
				if (GameState.getInstance().assets.isPngLoaded(i - 1))
				{
					// The flag keeps the swap from repeating on every frame.
					if (!thumbLoaded[i])
					{
						thumbButtons[i].clearActions();
						thumbButtons[i].setColor(Color.WHITE);
						Texture thumb = GameState.getInstance().assets.pngCache.get(
								GameState.getInstance().assets.pngPaths[i - 1], Texture.class);
						// The filter is set after setRegion so it reaches the PNG texture rather
						// than the atlas.
						thumbSprites[i].setRegion(thumb);
						thumbSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						// Fit preserves the aspect ratio inside the square cell.
						thumbButtons[i].setScaling(Scaling.fit);
						thumbLoaded[i] = true;
					}
				}
				else
				{
					if (!thumbLoaded[i])
					{
						// Starts the load and finishes it for the same index; the texture is
						// swapped in on a later pass, once isPngLoaded is true.
						GameState.getInstance().assets.loadPng(i - 1);
						GameState.getInstance().assets.finishLoadingPng(i - 1);
					}
				}
			}
			else
			{
				if (thumbLoaded[i])
				{
					// Gives the texture back and restores the placeholder; the pulse was cleared
					// at swap time, so adding it again leaves only one.
					GameState.getInstance().assets.disposePng(i - 1);
					thumbSprites[i].setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,
							TextureAtlas.class).findRegion("wait"));
					thumbSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					thumbButtons[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
							com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.SCARLET, 0.2f, com.badlogic.gdx.math.Interpolation.pow3In),
							com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f, com.badlogic.gdx.math.Interpolation.pow3Out)
					                                                          )));
					thumbButtons[i].setScaling(Scaling.none);
					thumbLoaded[i] = false;
				}
				else if (GameState.getInstance().assets.isPngLoaded(i - 1))
				{
					// A PNG that finished loading after its cell scrolled away is disposed unseen.
					GameState.getInstance().assets.disposePng(i - 1);
				}
			}
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		// Runs after drawing, on every frame unless loading is disabled or the pane is moving, so
		// loads and disposals wait for scrolling to settle.
		if (loadingEnabled && !isFlinging() && !isDragging())
			updateVisibleThumbnails();
	}

	/**
	 * Receives the clicked cell's path; for example, cell 4 gives frameTexturePath followed by
	 * 3).png.
	 */
	public abstract void onImageSelected(String path);

	/**
	 * Called when the back button in cell 0 is clicked.
	 */
	public abstract void onBackRequested();
}
