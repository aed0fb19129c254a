package app.dialogs;

import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.graphics.g2d.g_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import app.core.ImageExporter;
import app.widget2.StyledWindow;
import scene.ClickListener;
import scene.ImageDrawable;
import util.Align;
import game.core.GameState;

/**
 * Abstract level picker shown as a horizontally scrolling strip between two arrow buttons.
 * Subclasses supply onLevelSelected. The level numbers passed to it are fixed per image field:
 * levelImage1 reports 1, and so on up to 15.
 */
public abstract class LevelSelect extends Table {

	private com.badlogic.gdx.scenes.scene2d.g_2 host;

	private Table content;
	private ScrollPane scrollPane;
	private StyledWindow scrollLeftButton;
	private StyledWindow scrollRightButton;

	private boolean scrollEnabled = true;

	private e_2        levelRegion1;
	private c_2 levelImage1;
	private e_2		   levelRegion2;
	private c_2        levelImage2;
	private e_2		   levelRegion3;
	private c_2		   levelImage3;
	private e_2  	   levelRegion4;
	private c_2        levelImage4;
	private e_2        levelRegion5;
	private c_2 	   levelImage5;
	private e_2        levelRegion6;
	private c_2 	   levelImage6;
	private e_2        levelRegion7;
	private c_2 	   levelImage7;
	private e_2        levelRegion8;
	private c_2 	   levelImage8;
	private e_2        levelRegion9;
	private c_2 	   levelImage9;
	private e_2       levelRegion10;
	private c_2       levelImage10;
	private e_2       levelRegion11;
	private c_2       levelImage11;
	private e_2       levelRegion12;
	private c_2       levelImage12;
	private e_2	      levelRegion13;
	private c_2       levelImage13;
	private e_2		  levelRegion14;
	private c_2 	  levelImage14;
	private e_2		  levelRegion15;
	private c_2       levelImage15;

	/**
	 * Receives the 1-based number tied to the clicked image. It is called only when scrollEnabled
	 * is true and ImageExporter.busy is false. By then the clicked image already carries the
	 * selection mark, so an override that rejects the choice can call clearSelection.
	 */
	public abstract void onLevelSelected(int selectedLevel);

	public LevelSelect(com.badlogic.gdx.scenes.scene2d.g_2 host) {
		// Skin and atlas lookups go through GameState.getInstance().assets during construction.
		// That field must be non-null before this table is built, or the constructor throws.
		super(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.skinPath, Skin.class));

		this.host = host;
		content = new Table();
		scrollPane = new ScrollPane(content);
		// The pane stops hard at both ends instead of overscrolling.
		scrollPane.setOverscroll(false, false);
		// Vertical scrolling is disabled, so the strip only moves sideways.
		scrollPane.setScrollingDisabled(false, true);

		setSize(ImageExporter.panelOffsetX, ImageExporter.itemSpacing * 2);
		// Half the width is subtracted so the table is centred on x = 0 of its parent. For
		// example, a width of 800 puts x at -400.
		setPosition(-getWidth() / 2, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);

		scrollLeftButton = new StyledWindow(new ImageDrawable(new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("back"))));
		scrollRightButton = new StyledWindow(new ImageDrawable(new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"))));

		// Every image starts with the "go" region until refreshLevelIcons runs. Each image keeps
		// its own region object, so refreshLevelIcons updates these objects rather than rebuilding
		// the images.
		levelRegion1 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage1 = new c_2(levelRegion1);

		levelRegion2 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage2 = new c_2(levelRegion2);

		levelRegion3 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage3 = new c_2(levelRegion3);

		levelRegion4 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage4 = new c_2(levelRegion4);

		levelRegion5 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage5 = new c_2(levelRegion5);

		levelRegion6 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage6 = new c_2(levelRegion6);

		levelRegion7 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage7 = new c_2(levelRegion7);

		levelRegion8 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage8 = new c_2(levelRegion8);

		levelRegion9 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage9 = new c_2(levelRegion9);

		levelRegion10 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage10 = new c_2(levelRegion10);

		levelRegion11 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage11 = new c_2(levelRegion11);

		levelRegion12 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage12 = new c_2(levelRegion12);

		levelRegion13 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage13 = new c_2(levelRegion13);

		levelRegion14 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage14 = new c_2(levelRegion14);

		levelRegion15 = new e_2(GameState.getInstance().assets.uiAssets.w(GameState.getInstance().assets.uiAtlasPath, g_2.class).l("go"));
		levelImage15 = new c_2(levelRegion15);

		scrollLeftButton.x(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
		scrollRightButton.x(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);

		// Each click moves the pane by twice ImageExporter.scrollStep. For example, a step of 100
		// moves 200 units. The current Y and the pane's own size are kept as the target rectangle.
		scrollLeftButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// scrollEnabled gates both arrow buttons and every level image.
				if (scrollEnabled) scrollPane.scrollTo(scrollPane.getScrollX() + (ImageExporter.scrollStep * 2), scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
			}
		});

		scrollRightButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) scrollPane.scrollTo(scrollPane.getScrollX() - (ImageExporter.scrollStep * 2), scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
			}
		});

		// The same listener shape repeats for all fifteen images, differing only in the image and
		// the number. Keep the image field and the number in step when editing.
		levelImage1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					// ImageExporter.busy blocks level selection but not scrolling.
					if (!ImageExporter.busy) {
						// The selection mark is updated before the callback, so the subclass sees
						// the new selection state.
						selectImage(levelImage1);
						onLevelSelected(1);
					}
				}
			}
		});

		levelImage2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage2);
						onLevelSelected(2);
					}
				}
			}
		});

		levelImage3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage3);
						onLevelSelected(3);
					}
				}
			}
		});

		levelImage4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage4);
						onLevelSelected(4);
					}
				}
			}
		});

		levelImage5.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage5);
						onLevelSelected(5);
					}
				}
			}
		});

		levelImage6.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage6);
						onLevelSelected(6);
					}
				}
			}
		});

		levelImage7.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage7);
						onLevelSelected(7);
					}
				}
			}
		});

		levelImage8.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage8);
						onLevelSelected(8);
					}
				}
			}
		});

		levelImage9.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage9);
						onLevelSelected(9);
					}
				}
			}
		});

		levelImage10.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage10);
						onLevelSelected(10);
					}
				}
			}
		});

		levelImage11.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage11);
						onLevelSelected(11);
					}
				}
			}
		});

		levelImage12.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage12);
						onLevelSelected(12);
					}
				}
			}
		});

		levelImage13.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage13);
						onLevelSelected(13);
					}
				}
			}
		});

		levelImage14.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage14);
						onLevelSelected(14);
					}
				}
			}
		});

		levelImage15.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
						selectImage(levelImage15);
						onLevelSelected(15);
					}
				}
			}
		});

		levelImage1.d(Align.CENTER);
		levelImage2.d(Align.CENTER);
		levelImage3.d(Align.CENTER);
		levelImage4.d(Align.CENTER);
		levelImage5.d(Align.CENTER);
		levelImage6.d(Align.CENTER);
		levelImage7.d(Align.CENTER);
		levelImage8.d(Align.CENTER);
		levelImage9.d(Align.CENTER);
		levelImage10.d(Align.CENTER);
		levelImage11.d(Align.CENTER);
		levelImage12.d(Align.CENTER);
		levelImage13.d(Align.CENTER);
		levelImage14.d(Align.CENTER);
		levelImage15.d(Align.CENTER);

		content.a(levelImage11)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage2)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage3)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage1)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage5)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage4)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage6)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage7)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage8)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage9)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage10)
				.v(120, 50)
				.n(5, 0, 5, 1);
		content.a(levelImage12)
				.v(120, 50)
				.n(5, 0, 5, 1);

		a(scrollLeftButton).v(45, 70);
		a(scrollPane).n(1, 1, 1, 1);
		a(scrollRightButton).v(45, 70);

	}

	/**
	 * Clears every image first, so at most one image is marked at any time. The debug flag serves
	 * as the selection mark.
	 */
	private void selectImage(c_2 image) {
		clearSelection();
		image.setDebug(true);
	}

	/**
	 * Public so callers can drop the mark, for example after refusing a selection. It resets all
	 * fifteen images, including any not currently in the strip.
	 */
	public void clearSelection() {
		levelImage1.setDebug(false);
		levelImage2.setDebug(false);
		levelImage3.setDebug(false);
		levelImage4.setDebug(false);
		levelImage5.setDebug(false);
		levelImage6.setDebug(false);
		levelImage7.setDebug(false);
		levelImage8.setDebug(false);
		levelImage9.setDebug(false);
		levelImage10.setDebug(false);
		levelImage11.setDebug(false);
		levelImage12.setDebug(false);
		levelImage13.setDebug(false);
		levelImage14.setDebug(false);
		levelImage15.setDebug(false);
	}

	/**
	 * Swaps in the level atlas entries for each image's region. The atlas is fetched again from
	 * GameState.getInstance().assets on every call, so this must only run once levelAssets and
	 * levelAtlasPath are usable. It may be called repeatedly to refresh the icons.
	 */
	public void refreshLevelIcons() {
		levelRegion1.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f1"));
		levelRegion2.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f2"));
		levelRegion3.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f3"));
		levelRegion4.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f4"));
		levelRegion5.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f5"));
		levelRegion6.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f6"));
		levelRegion7.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f7"));
		levelRegion8.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f8"));
		levelRegion9.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f9"));
		levelRegion10.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f10"));
		levelRegion11.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f11"));
		levelRegion12.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f12"));
		levelRegion13.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f1"));
		levelRegion14.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f1"));
		levelRegion15.p(GameState.getInstance().assets.levelAssets.w(GameState.getInstance().assets.levelAtlasPath, g_2.class).l("f1"));
	}

}
