package ui.dialog;

import app.core.ImageExporter;
import app.overlay.OverlayConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.graphics.g2d.g_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import e2.r_2;
import game.core.GameState;

/**
 * Slot 0 of every array is the back button. Slot i from 1 up holds image i - 1, so every image
 * lookup subtracts one.
 */
abstract public class JpgGalleryPane extends ScrollPane
{
	private final Table table;
	private final c_2[] thumbButtons;
	private final e_2[] thumbSprites;
	private final boolean[] thumbLoaded;
	/**
	 * There are step image slots plus one for the back button.
	 */
	private static final int thumbCount = OverlayConfig.step + 1;
	/**
	 * This is static and shared by all instances. The constructor sets it to 2 before any layout,
	 * and that value drives both cell size and row breaks.
	 */
	private static int columns = 4;
	/**
	 * Only the cache error listener clears this, and nothing here sets it back, so after a load
	 * error thumbnails stop updating.
	 */
	private boolean loadingEnabled = true; // Flag to track if loading should happen

	public JpgGalleryPane(Table table)
	{
		super(table, GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinKey, Skin.class));
		this.table = table;

		setOverscroll(false, false);
		// Scrolling is vertical only.
		setScrollingDisabled(true, false);

		table.d(2);

		// Allocate arrays for buttons and sprites
		thumbButtons = new c_2[thumbCount];
		thumbSprites = new e_2[thumbCount];
		thumbLoaded = new boolean[thumbCount];

		columns = 2;
		// Initialize thumbnails and buttons
		for (int i = 0; i < thumbCount; i++)
		{
			if (i == 0)
			{
				Texture back = GameState.getInstance().assets.manager
						.w(GameState.getInstance().assets.backThumbKey, Texture.class);
				thumbSprites[0] = new e_2(back);
				thumbButtons[0] = new c_2(thumbSprites[0]);
				thumbSprites[0].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				thumbButtons[0].addListener(new d2.e_2()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						super.clicked(event, x, y);
						onBackRequested();
					}
				});

				// The cell edge is panelOffsetX / columns - 10; with 2 columns and a width of 400
				// that gives 190.
				table.a(thumbButtons[0]).v(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).n(10.0F, 0.0f, 10.0F, 5.0f);
				thumbButtons[0].d(r_2.j);
				thumbLoaded[0] = false;
			}
			else
			{
				g_2.a_2 loadingRegion = GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasKey,
						g_2.class).l("wait");
				thumbSprites[i] = new e_2(loadingRegion);
				thumbButtons[i] = new c_2(thumbSprites[i]);
				thumbSprites[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

				final int index = i - 1; // Adjust index for jpgPaths
				thumbButtons[i].addListener(new d2.e_2()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						super.clicked(event, x, y);
						// Slot 3 gives index 2, so the path is overTexturePath + "2).jpg".
						onImageSelected(OverlayConfig.overTexturePath + index + ").jpg");
					}
				});
				// This ends a row after each last column. With 2 columns, slots 0 and 1 share row
				// one, and slots 2 and 3 share row two.
				if (i % columns == (columns - 1))
					table.a(thumbButtons[i]).v(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).n(10.0F, 0.0f, 10.0F, 5.0f).r();
				else
					table.a(thumbButtons[i]).v(ImageExporter.panelOffsetX / columns - 10, ImageExporter.panelOffsetX / columns - 10).n(10.0F, 0.0f, 10.0F, 5.0f);
				// The placeholder animation repeats until a real texture arrives, and
				// updateVisibleThumbnails clears it before swapping.
				thumbButtons[i].addAction(c2.a_2.k(c2.a_2.w(
						c2.a_2.e(Color.F, 0.2f, a2.e_2.n),
						c2.a_2.e(Color.e, 0.2f, a2.e_2.o)
				                                         )));
				thumbButtons[i].d(r_2.j);
				thumbLoaded[i] = false;
			}
		}

		// Any load error reported by the JPG cache stops all further thumbnail updates for this
		// pane.
		GameState.getInstance().assets.jpgCache.i0(new f1.b_2()
		{
			@Override
			public void a(f1.a_2 event, Throwable t)
			{
				loadingEnabled = false;
			}
		});
	}

	/**
	 * This clears cached images and returns slots 1 and up to the waiting placeholder; slot 0
	 * keeps its back texture. Visible slots load again on the next draw.
	 */
	public void resetThumbnails()
	{
		GameState.getInstance().assets.clearJpgs();
		for (int i = 1; i < thumbCount; i++)
		{
			thumbSprites[i].p(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasKey,
					g_2.class).l("wait"));
			thumbSprites[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			thumbButtons[i].addAction(c2.a_2.k(c2.a_2.w(
					c2.a_2.e(Color.F, 0.2f, a2.e_2.n),
					c2.a_2.e(Color.e, 0.2f, a2.e_2.o)
			                                                          )));
			thumbButtons[i].d(r_2.j);
			thumbLoaded[i] = false;
		}
	}

	/**
	 * Thumbnails that scroll into view are loaded and those that leave are disposed, so only
	 * visible images stay in memory. Table cell i must match slot i, which holds because cells are
	 * added in slot order.
	 */
	public void updateVisibleThumbnails()
	{
		for (int i = 1; i < thumbCount; i++)
		{
			// Only cells inside the visible scroll area keep a loaded thumbnail
			if (table.getHeight() - table.r().get(i).h() >= getScrollY() &&
					table.getHeight() - table.r().get(i).h() <= getScrollY() + getHeight() +
							table.r().get(i).g())
			{
				if (GameState.getInstance().assets.isJpgLoaded(i - 1))
				{
					// thumbLoaded limits the swap to once per load, and it must be reset wherever
					// the texture is disposed.
					if (!thumbLoaded[i])
					{
						thumbButtons[i].clearActions();
						thumbButtons[i].setColor(Color.e);
						Texture thumb = GameState.getInstance().assets.jpgCache.w(
								GameState.getInstance().assets.jpgPaths[i - 1], Texture.class);
						thumbSprites[i].o(thumb);
						thumbSprites[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						thumbButtons[i].d(r_2.b);
						thumbLoaded[i] = true;
					}
				}
				else
				{
					if (!thumbLoaded[i])
					{
						GameState.getInstance().assets.loadJpg(i - 1);
						GameState.getInstance().assets.unloadJpg(i - 1);
					}
				}
			}
			else
			{
				// When a slot leaves the view, its image is released and it returns to the
				// placeholder state set in the constructor.
				if (thumbLoaded[i])
				{
					GameState.getInstance().assets.disposeJpg(i - 1);
					thumbSprites[i].p(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasKey,
							g_2.class).l("wait"));
					thumbSprites[i].f().A(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					thumbButtons[i].addAction(c2.a_2.k(c2.a_2.w(
							c2.a_2.e(Color.F, 0.2f, a2.e_2.n),
							c2.a_2.e(Color.e, 0.2f, a2.e_2.o)
					                                                          )));
					thumbButtons[i].d(r_2.j);
					thumbLoaded[i] = false;
				}
			}
		}
	}

	@Override
	public void draw(m1.a_2 batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		// Updates are skipped during a fling or drag, so loads wait until scrolling settles. They
		// run after super.draw, so swaps appear on the next frame.
		if (loadingEnabled && !isFlinging() && !isDragging())
			updateVisibleThumbnails();
	}

	public abstract void onImageSelected(String path);

	public abstract void onBackRequested();
}
