/*
 * Builds a horizontally scrolling row of level icons with a button on each side that shifts the
 * scroll position, and reports the tapped level through the abstract onLevelSelected callback. The
 * constructor reads the skin and atlas from the shared GameState asset manager, creates one sprite
 * and image per level, gives each image a click listener, and lays out the row. An icon click
 * passes through selectImage, which calls clearSelection before outlining the tapped image, so at
 * most one icon is marked at a time. Icons show the atlas region "go" until refreshLevelIcons
 * points their sprites at level artwork. Clicks do nothing while scrollEnabled is false or
 * ImageExporter.busy is true.
 */
package app.dialogs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.ImageExporter;
import app.widget2.StyledWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;

/**
 * Subclasses must implement onLevelSelected. The table itself holds three cells: left button,
 * scroll pane, right button.
 */
public abstract class LevelSelect extends Table {

	/**
	 * Stored from the constructor argument; nothing else in this class reads it.
	 */
	private com.badlogic.gdx.scenes.scene2d.Stage host;

	/**
	 * Inner table holding the icon cells. It is the scroll pane's widget, so it may be wider than
	 * the visible area.
	 */
	private Table content;
	private ScrollPane scrollPane;
	private StyledWindow scrollLeftButton;
	private StyledWindow scrollRightButton;

	/**
	 * Shared gate for both scroll buttons and every icon listener. It starts true, so input is
	 * accepted from construction onward.
	 */
	private boolean scrollEnabled = true;

	/**
	 * Each level has a sprite and an image built from it. The sprite is kept in a field so
	 * refreshLevelIcons can change its region later without rebuilding the image or its listener.
	 */
	private Sprite        levelRegion1;
	private Image levelImage1;
	private Sprite		   levelRegion2;
	private Image        levelImage2;
	private Sprite		   levelRegion3;
	private Image		   levelImage3;
	private Sprite  	   levelRegion4;
	private Image        levelImage4;
	private Sprite        levelRegion5;
	private Image 	   levelImage5;
	private Sprite        levelRegion6;
	private Image 	   levelImage6;
	private Sprite        levelRegion7;
	private Image 	   levelImage7;
	private Sprite        levelRegion8;
	private Image 	   levelImage8;
	private Sprite        levelRegion9;
	private Image 	   levelImage9;
	private Sprite       levelRegion10;
	private Image       levelImage10;
	private Sprite       levelRegion11;
	private Image       levelImage11;
	private Sprite       levelRegion12;
	private Image       levelImage12;
	private Sprite	      levelRegion13;
	private Image       levelImage13;
	private Sprite		  levelRegion14;
	private Image 	  levelImage14;
	private Sprite		  levelRegion15;
	private Image       levelImage15;

	/**
	 * Receives the level number fixed in each icon's listener (1 to 15). That number does not
	 * depend on where the icon sits in the row.
	 */
	public abstract void onLevelSelected(int selectedLevel);

	/**
	 * The skin at skinPath and the atlas at atlasPath must already be loaded in the GameState
	 * asset manager, because they are fetched with get during construction.
	 */
	public LevelSelect(com.badlogic.gdx.scenes.scene2d.Stage host) {
		super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

		this.host = host;
		content = new Table();
		scrollPane = new ScrollPane(content);
		// With overscroll off on both axes, a scrollTo past either end stops at the edge instead
		// of bouncing.
		scrollPane.setOverscroll(false, false);
		// Horizontal scrolling stays on and vertical scrolling is disabled, so the icon row only
		// moves sideways.
		scrollPane.setScrollingDisabled(false, true);

		// Width comes from ImageExporter.panelOffsetX and height is twice
		// ImageExporter.itemSpacing. The side buttons and the pane share that width.
		setSize(ImageExporter.panelOffsetX, ImageExporter.itemSpacing * 2);
		// Setting x to minus half the width centres the panel horizontally on x = 0. The y value
		// is frameCount + 70 + padding - 400.
		setPosition(-getWidth() / 2, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);

		// The left button shows the "back" region and the right button shows the "go" region, both
		// from the main atlas.
		scrollLeftButton = new StyledWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
		scrollRightButton = new StyledWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

		// Every icon starts with the same "go" region as a placeholder. refreshLevelIcons later
		// swaps it for level artwork.
		levelRegion1 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage1 = new Image(levelRegion1);

		levelRegion2 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage2 = new Image(levelRegion2);

		levelRegion3 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage3 = new Image(levelRegion3);

		levelRegion4 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage4 = new Image(levelRegion4);

		levelRegion5 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage5 = new Image(levelRegion5);

		levelRegion6 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage6 = new Image(levelRegion6);

		levelRegion7 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage7 = new Image(levelRegion7);

		levelRegion8 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage8 = new Image(levelRegion8);

		levelRegion9 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage9 = new Image(levelRegion9);

		levelRegion10 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage10 = new Image(levelRegion10);

		levelRegion11 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage11 = new Image(levelRegion11);

		levelRegion12 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage12 = new Image(levelRegion12);

		levelRegion13 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage13 = new Image(levelRegion13);

		levelRegion14 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage14 = new Image(levelRegion14);

		levelRegion15 = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
		levelImage15 = new Image(levelRegion15);

		// Pads the top and bottom of each button by five times ImageExporter.padding, with no side
		// padding.
		scrollLeftButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
		scrollRightButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);

		// Adds twice ImageExporter.scrollStep to the current scrollX. Height and vertical position
		// stay the same, so only the horizontal offset changes.
		scrollLeftButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) scrollPane.scrollTo(scrollPane.getScrollX() + (ImageExporter.scrollStep * 2), scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
			}
		});

		// Mirror of the other button: subtracts twice ImageExporter.scrollStep from scrollX.
		// Overscroll is off, so repeated clicks stop at the left edge.
		scrollRightButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) scrollPane.scrollTo(scrollPane.getScrollX() - (ImageExporter.scrollStep * 2), scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
			}
		});

		// Each icon listener checks scrollEnabled, then ImageExporter.busy. It highlights its
		// image first and then reports its level number. The other fourteen listeners differ only
		// in image and number.
		levelImage1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (scrollEnabled) {
					if (!ImageExporter.busy) {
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

		// Scaling.fit keeps each icon's aspect ratio while shrinking or growing it to fit its 120
		// by 50 cell.
		levelImage1.setScaling(Scaling.fit);
		levelImage2.setScaling(Scaling.fit);
		levelImage3.setScaling(Scaling.fit);
		levelImage4.setScaling(Scaling.fit);
		levelImage5.setScaling(Scaling.fit);
		levelImage6.setScaling(Scaling.fit);
		levelImage7.setScaling(Scaling.fit);
		levelImage8.setScaling(Scaling.fit);
		levelImage9.setScaling(Scaling.fit);
		levelImage10.setScaling(Scaling.fit);
		levelImage11.setScaling(Scaling.fit);
		levelImage12.setScaling(Scaling.fit);
		levelImage13.setScaling(Scaling.fit);
		levelImage14.setScaling(Scaling.fit);
		levelImage15.setScaling(Scaling.fit);

		// Twelve cells are added, in the order 11, 2, 3, 1, 5, 4, 6, 7, 8, 9, 10, 12. Levels 13 to
		// 15 get listeners but are not placed in the row. Each cell is 120 by 50 with padding of 5
		// top, 0 left, 5 bottom, 1 right, so it takes 121 by 60. The row is therefore 12 × 121 =
		// 1452 wide, and the pane scrolls over that width.
		content.add(levelImage11)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage2)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage3)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage1)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage5)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage4)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage6)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage7)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage8)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage9)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage10)
				.size(120, 50)
				.pad(5, 0, 5, 1);
		content.add(levelImage12)
				.size(120, 50)
				.pad(5, 0, 5, 1);

		// Side buttons are fixed at 45 by 70. The pane between them gets a 1-pixel border of
		// padding and whatever width remains.
		add(scrollLeftButton).size(45, 70);
		add(scrollPane).pad(1, 1, 1, 1);
		add(scrollRightButton).size(45, 70);

	}

	/**
	 * Clears first so the previous selection's outline is removed before the new one is drawn.
	 * Without that, earlier selections would stay marked.
	 */
	private void selectImage(Image image) {
		// setDebug(true) on the image makes scene2d draw its debug outline, which serves as the
		// selection highlight.
		clearSelection();
		image.setDebug(true);
	}

	/**
	 * Turns the outline off on all fifteen images, including the three not placed in the row.
	 * Public, so callers can drop the highlight without selecting another level.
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
	 * Reads from levelAssets rather than the main manager, so the atlas at levelAtlasPath must
	 * already be loaded there. Each sprite is retargeted in place, so the images and their
	 * listeners stay as they are. Levels 1 to 12 take regions "f1" to "f12".
	 */
	public void refreshLevelIcons() {
		levelRegion1.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f1"));
		levelRegion2.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f2"));
		levelRegion3.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f3"));
		levelRegion4.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f4"));
		levelRegion5.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f5"));
		levelRegion6.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f6"));
		levelRegion7.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f7"));
		levelRegion8.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f8"));
		levelRegion9.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f9"));
		levelRegion10.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f10"));
		levelRegion11.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f11"));
		levelRegion12.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f12"));
		// Sprites 13, 14 and 15 each take region "f1", the same artwork as level 1.
		levelRegion13.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f1"));
		levelRegion14.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f1"));
		levelRegion15.setRegion(GameState.getInstance().assets.levelAssets.get(GameState.getInstance().assets.levelAtlasPath, TextureAtlas.class).findRegion("f1"));
	}

}
