/*
 * Builds the sideways tab strip for CustomizeDialog: twelve clickable labels in a scroll pane,
 * with an image button on each side that scrolls it. A label click turns every label white, shows
 * the chosen one in chartreuse with its debug outline on, then calls the abstract onTabSelected
 * with that label's id. The label text is numbered [1] to [12], but the ids run 3 to 14, so label
 * [n] sends n + 2, and [5] emoji sends 7. The enabled flag gates every click handler, and
 * clearDebug lets the owner drop the outline without changing colours.
 */
package app.gallery;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import game.core.GameState;

public abstract class CustomizePanel extends Table{
	
	private com.badlogic.gdx.scenes.scene2d.Stage stage;
	private StyledWindow prevButton, nextButton;
	private Label kameLabel, dragonLabel, clothesLabel, powerLabel, emojiLabel, effectLabel, eyesLabel, // 1 2 3 4 5 6 7
			mouthLabel, headLabel, hairLabel, weaponLabel, othersLabel; // 8 9 10 11 12
	
	/**
	 * Row of labels inside the scroll pane. Each cell is 85 by 70, with 3 above and below and 1 to
	 * the right, so the twelve labels span 12 × 86 = 1032 units.
	 */
	private Table content;
	private ScrollPane scroll;
	private boolean enabled = true;
	
	public CustomizePanel(com.badlogic.gdx.scenes.scene2d.Stage stage){
		super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		
		this.stage = stage;
		content = new Table();
		scroll = new ScrollPane(content);
		scroll.setOverscroll(false, false);
		// Overscroll is off, and the second argument disables vertical scrolling, so the strip
		// only moves sideways.
		scroll.setScrollingDisabled(false, true);
		
		// The strip is 70 high, the same as each label and button; the dialog subtracts twice this
		// height when it sizes its content row.
		setSize(ImageExporter.panelOffsetX, 70);
		// Same position formula as the dialog, so both start from the same point until the dialog
		// lays the strip out inside itself.
		setPosition(-getWidth() / 2f,StickerConfig.bottomInset + StickerConfig.targetFps + ImageExporter.padding - 400);

		// utility buttons
		prevButton = new StyledWindow(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
				new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back"))));
		nextButton = new StyledWindow(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(
				GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));
		
		kameLabel = new Label("[1]\nkame", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		dragonLabel = new Label("[2]\ndragon", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		clothesLabel = new Label("[3]\nclothes", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		powerLabel = new Label("[4]\npower", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		emojiLabel = new Label("[5]\nemoji", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		effectLabel = new Label("[6]\neffect", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		eyesLabel = new Label("[7]\neyes", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		mouthLabel = new Label("[8]\nmouth", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		headLabel = new Label("[9]\nhead", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		hairLabel = new Label("[10]\nhair", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		weaponLabel = new Label("[11]\nweapon", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		othersLabel = new Label("[12]\nothers", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

		// Pads each button image by five times ImageExporter.padding above and below.
		prevButton.pad(5 * ImageExporter.padding, 0, 5 * ImageExporter.padding, 0);
		nextButton.pad(5 * ImageExporter.padding, 0, 5 * ImageExporter.padding, 0);

		// The back button raises scrollX by twice scrollStep, moving the view toward the later
		// labels. Passing the pane's own width and height makes the target rectangle the same size
		// as the view.
		prevButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled)
					scroll.scrollTo(scroll.getScrollX() + ImageExporter.scrollStep * 2, scroll.getScrollY(), scroll.getWidth(), scroll.getHeight());
			}
		});

		// The go button does the opposite and lowers scrollX by the same amount.
		nextButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled)
					scroll.scrollTo(scroll.getScrollX() - ImageExporter.scrollStep * 2, scroll.getScrollY(), scroll.getWidth(), scroll.getHeight());
			}
		});
		
		// Each label handler below follows this pattern: ClickListener finishes its own
		// bookkeeping, then, if enabled, the label is highlighted before onTabSelected runs. So
		// the strip shows the new choice even when the owner ignores the id, as the dialog does
		// while closed.
		kameLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(kameLabel);
					onTabSelected(3);
				}
			}
		});
		
		dragonLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(dragonLabel);
					onTabSelected(4);
				}
			}
		});
		
		clothesLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(clothesLabel);
					onTabSelected(5);
				}
			}
		});
		
		powerLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(powerLabel);
					onTabSelected(6);
				}
			}
		});
		
		emojiLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(emojiLabel);
					onTabSelected(7);
				}
			}
		});
		
		effectLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(effectLabel);
					onTabSelected(8);
				}
			}
		});
		
		eyesLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(eyesLabel);
					onTabSelected(9);
				}
			}
		});
		
		mouthLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(mouthLabel);
					onTabSelected(10);
				}
			}
		});
		
		headLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(headLabel);
					onTabSelected(11);
				}
			}
		});
		
		hairLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(hairLabel);
					onTabSelected(12);
				}
			}
		});
		
		weaponLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(weaponLabel);
					onTabSelected(13);
				}
			}
		});
		
		othersLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (enabled){
					selectLabel(othersLabel);
					onTabSelected(14);
				}
			}
		});
		
		// Alignment 1 centres each two-line label text within its 85 by 70 cell.
		kameLabel.setAlignment(1);
		dragonLabel.setAlignment(1);
		clothesLabel.setAlignment(1);
		powerLabel.setAlignment(1);
		emojiLabel.setAlignment(1);
		effectLabel.setAlignment(1);
		eyesLabel.setAlignment(1);
		mouthLabel.setAlignment(1);
		headLabel.setAlignment(1);
		hairLabel.setAlignment(1);
		weaponLabel.setAlignment(1);
		othersLabel.setAlignment(1);
		
		content.add(kameLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(dragonLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(clothesLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(powerLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(emojiLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(effectLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(eyesLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(mouthLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(headLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(hairLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(weaponLabel).size(85, 70).pad(3, 0, 3, 1);
		content.add(othersLabel).size(85, 70).pad(3, 0, 3, 1);
		
		// The buttons get fixed 45 by 70 cells on either side, and the scroll pane sits between
		// them with 1 unit of padding all round.
		add(prevButton).size(45, 70);
		add(scroll).pad(1, 1, 1, 1);
		add(nextButton).size(45, 70);

		// Adds the strip to the stage; when the owner later adds it to a table, the strip moves
		// into that container.
		stage.addActor(this);
		
		// The first highlight matches the dialog's starting tab id 3, but it lacks the debug
		// outline that selectLabel adds.
		kameLabel.setColor(com.badlogic.gdx.graphics.Color.CHARTREUSE);
	}
	
	/**
	 * Resets every colour and outline first, so after this call exactly one label is highlighted
	 * and outlined.
	 */
	private void selectLabel(Label label){
		kameLabel.setColor(Color.WHITE);
		dragonLabel.setColor(Color.WHITE);
		clothesLabel.setColor(Color.WHITE);
		powerLabel.setColor(Color.WHITE);
		emojiLabel.setColor(Color.WHITE);
		effectLabel.setColor(Color.WHITE);
		eyesLabel.setColor(Color.WHITE);
		mouthLabel.setColor(Color.WHITE);
		headLabel.setColor(Color.WHITE);
		hairLabel.setColor(Color.WHITE);
		weaponLabel.setColor(Color.WHITE);
		othersLabel.setColor(Color.WHITE);
		clearDebug();
		label.setColor(com.badlogic.gdx.graphics.Color.CHARTREUSE);
		label.setDebug(true);
	}
	
	/**
	 * Turns off the selection outline on every label but keeps the colours; the dialog calls this
	 * when it closes.
	 */
	public void clearDebug(){
		kameLabel.setDebug(false);
		dragonLabel.setDebug(false);
		clothesLabel.setDebug(false);
		powerLabel.setDebug(false);
		emojiLabel.setDebug(false);
		effectLabel.setDebug(false);
		eyesLabel.setDebug(false);
		mouthLabel.setDebug(false);
		headLabel.setDebug(false);
		hairLabel.setDebug(false);
		weaponLabel.setDebug(false);
		othersLabel.setDebug(false);
	}
	
	// tab ids run from 3 (kame) to 14 (others)
	public abstract void onTabSelected(int tabIndex);
}
