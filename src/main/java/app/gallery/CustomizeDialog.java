/*
 * Hosts twelve image-browsing panes in a fixed-size window, with a CustomizePanel strip of tab
 * labels above them and one pane in the content table at a time. Tab ids 3 to 14 pick the pane. A
 * label click queues a hide of the current pane followed by a show of the new one. Each pane's
 * image callback passes the url to stageHost.loadImage and closes the dialog, and its home-style
 * callback only closes it. setClosed switches the open flag, stage membership, stageHost input and
 * StickerConfig.isSnapping together.
 */
package app.gallery;

import app.core.ImageExporter;
import app.sticker.StickerConfig;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import game.core.GameState;

public abstract class CustomizeDialog extends Window{

	/**
	 * Guards every tab switch and pane callback; it becomes true only at the end of
	 * setClosed(false), once the dialog is on the stage.
	 */
	private boolean open = false;
	private com.badlogic.gdx.scenes.scene2d.Stage stage;
	/**
	 * Capture listener that cancels any touch-down it sees; detachFromStage removes it from the
	 * dialog's capture listeners before the dialog is added to the stage.
	 */
	protected com.badlogic.gdx.scenes.scene2d.InputListener touchBlocker = new com.badlogic.gdx.scenes.scene2d.InputListener(){
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button ){
			event.cancel();
			return false;
		}
	};
	private CustomizePanel tabPanel;
	private Table tabContent;
	/**
	 * Id of the pane now in tabContent; it starts at 3 to match the kame pane the constructor puts
	 * in first.
	 */
	private int currentTab = 3;
	
	private ThumbnailPane2 kameTab;
	private PageGridPane dragonTab;
	private ReadingGridPane clothesTab;
	private ThumbnailGridPane powerTab;
	private ThumbnailGridPaneAlt emojiTab;
	private PageThumbnailPane2 effectTab;
	private AltPageThumbnailPane eyesTab;
	private ThumbnailPane mouthTab;
	private SecondaryThumbnailPane headTab;
	private ChapterThumbnailPane hairTab;
	private PageThumbnailPane weaponTab;
	private GalleryPane othersTab;

	public CustomizeDialog(com.badlogic.gdx.scenes.scene2d.Stage stage){
		// Untitled window drawn with the shared skin; the next line centres the title label
		// (alignment 1 is center).
		super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		
		this.stage = stage;
		getTitleLabel().setAlignment(1);
		
		setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
		// Width is panelOffsetX; height is 800 less frameCount, targetFps and twice padding, and
		// the content row below is sized from this height.
		setSize(ImageExporter.panelOffsetX, 800 - ImageExporter.frameCount - StickerConfig.targetFps - ImageExporter.padding * 2);
		// An x of minus half the width centres the dialog on x = 0.
		setPosition(-getWidth() / 2f,StickerConfig.bottomInset + StickerConfig.targetFps + ImageExporter.padding - 400);
		setMovable(false);
		// Align value 2 is top, so the tab strip and content rows sit at the top of the window.
		align(2);
		
		setClip(true);

		// Stops touch-down propagation so presses inside the dialog do not reach its parent
		// actors, while ClickListener still tracks the press.
		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				event.stop();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		tabPanel = new CustomizePanel(stage){

			@Override
			public void onTabSelected(final int tab){
				// Ignored while closed or when the tab already shown is picked again. Both steps
				// run in a sequence action, so hideTab resets the old pane through currentTab
				// before showTab overwrites it; in the other order the new pane would be reset
				// instead.
				if (open && currentTab != tab){
					addAction(
						com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
							new com.badlogic.gdx.scenes.scene2d.Action(){
								@Override
								public boolean act(float delta){
									hideTab(currentTab);
									return true;
								}
							},
							new com.badlogic.gdx.scenes.scene2d.Action(){
								@Override
								public boolean act(float delta){
									showTab(tab);
									return true;
								}
							}
						)
					);
				}
			}
		};
		
		// Every pane below follows one pattern: the image callback loads the url through stageHost
		// and closes the dialog, the home or root callback only closes it, and both do nothing
		// while the dialog is closed.
		kameTab = new ThumbnailPane2(new Table()){
			@Override
			public void openImage(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}
			
			@Override
			public void onHomeClicked(){
				if (open)
					setClosed(true);
			}
		};
		dragonTab = new PageGridPane(new Table()){
			@Override
			public void onImageClicked(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}

			@Override
			public void onRootClicked(){
				if (open)
					setClosed(true);
			}
		};
		clothesTab = new ReadingGridPane(new Table()){
			@Override
			public void onImageClicked(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}
			
			@Override
			public void onRootClicked(){
				if (open)
					setClosed(true);	
			}
		};
		powerTab = new ThumbnailGridPane(new Table()){
			@Override
			public void openImage(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}
			@Override
			public void onFirstItemClicked(){
				if (open)
					setClosed(true);	
			}
		};
		emojiTab = new ThumbnailGridPaneAlt(new Table()){
			@Override
			public void openImage(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}

			@Override
			public void onFirstItemClicked(){
				if (open)
					setClosed(true);	
			}
		};
		effectTab = new PageThumbnailPane2(new Table()){
			@Override
			public void openPage(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}

			@Override
			public void onHome(){
				if (open)
					setClosed(true);
			}
		};
		eyesTab = new AltPageThumbnailPane(new Table()){
			@Override
			public void openPage(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}

			@Override
			public void onHome(){
				if (open)
					setClosed(true);	
			}
		};
		mouthTab = new ThumbnailPane(new Table()){
			@Override
			public void onItemSelected(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}

			@Override
			public void onHomeSelected(){
				if (open)
					setClosed(true);
			}
		};
		headTab = new SecondaryThumbnailPane(new Table()){
			@Override
			public void onItemSelected(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}

			@Override
			public void onHomeSelected(){
				if (open)
					setClosed(true);
			}
		};
		hairTab = new ChapterThumbnailPane(new Table()){
			@Override
			public void openPage(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}
			@Override
			public void onHomeClicked(){
				if (open)
					setClosed(true);
			}
		};
		weaponTab = new PageThumbnailPane(new Table()){
			@Override
			public void openPage(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}

			@Override
			public void onHomeClicked(){
				if (open)
					setClosed(true);
			}
		};
		othersTab = new GalleryPane(new Table()){
			@Override
			public void openImage(String url){
				if (open){
					GameState.getInstance().stageHost.loadImage(url);
					setClosed(true);
				}
			}

			@Override
			public void onHomeClicked(){
				if (open)
					setClosed(true);
			}
		};
		
		// Starts with the kame pane to match currentTab = 3.
		tabContent = new Table();
		tabContent.align(2);
		tabContent.add(kameTab).expand().fill();
		
		// Adding tabPanel to this window moves it off the stage, where its own constructor put it,
		// and into the dialog's first row.
		add(tabPanel).row();
		// tabPanel is 70 high, so the content row gets the dialog height minus 140, with 1 unit of
		// padding above and below.
		add(tabContent).size(ImageExporter.panelOffsetX, getHeight() - tabPanel.getHeight() * 2).pad(1, 0, 1, 0).row();
	}
	
	/**
	 * Empties the content table and adds the pane for the given id. An id outside 3 to 14 still
	 * becomes currentTab but leaves the table empty.
	 */
	private void showTab(int tab){
		currentTab = tab;
		clearTabContent();
		if (tab == 3)
			tabContent.add(kameTab).expand().fill();
		else if (tab == 4)
			tabContent.add(dragonTab).expand().fill();
		else if (tab == 5)
			tabContent.add(clothesTab).expand().fill();
		else if (tab == 6)
			tabContent.add(powerTab).expand().fill();
		else if (tab == 7)
			tabContent.add(emojiTab).expand().fill();
		else if (tab == 8)
			tabContent.add(effectTab).expand().fill();
		else if (tab == 9)
			tabContent.add(eyesTab).expand().fill();
		else if (tab == 10)
			tabContent.add(mouthTab).expand().fill();
		else if (tab == 11)
			tabContent.add(headTab).expand().fill();
		else if (tab == 12)
			tabContent.add(hairTab).expand().fill();
		else if (tab == 13)
			tabContent.add(weaponTab).expand().fill();
		else if (tab == 14)
			tabContent.add(othersTab).expand().fill();
	}
	
	/**
	 * Resets the pane for the given id without detaching it, since showTab's clearTabContent does
	 * the removal. Unknown ids only log a debug message.
	 */
	private void hideTab(int tab){
		if (tab == 3)
			kameTab.reset();
		else if (tab == 4)
			dragonTab.resetThumbnails();
		else if (tab == 5)
			clothesTab.resetThumbnails();
		else if (tab == 6)
			powerTab.reset();
		else if (tab == 7)
			emojiTab.reset();
		else if (tab == 8)
			effectTab.reset();
		else if (tab == 9)
			eyesTab.reset();
		else if (tab == 10)
			mouthTab.reset();
		else if (tab == 11)
			headTab.reset();
		else if (tab == 12)
			hairTab.resetThumbnails();
		else if (tab == 13)
			weaponTab.resetThumbnails();
		else if (tab == 14)
			othersTab.reset();
		else
			com.badlogic.gdx.Gdx.app.debug("custom bi da di", "");
	}
	
	/**
	 * Drops pending actions, including any queued tab switch, removes touchBlocker, then adds the
	 * dialog to the given stage.
	 */
	public void detachFromStage(com.badlogic.gdx.scenes.scene2d.Stage stage){
		clearActions();
		removeCaptureListener(touchBlocker);
		stage.addActor(this);
	}

	public boolean isOpen(){
		return open;
	}

	/**
	 * Removes the dialog from its current parent.
	 */
	public void removeFromStage(com.badlogic.gdx.scenes.scene2d.Stage stage){
		remove();
	}
	
	public void clearTabContent(){
		tabContent.clearChildren();
	}
	
	/**
	 * Closing clears open first so that later pane callbacks are ignored. It then removes the
	 * label outline, detaches the dialog and gives input back to stageHost. Opening runs in the
	 * reverse order and sets open only once the dialog is on the stage.
	 */
	public void setClosed(boolean closed){
		if (closed){
			open = false;
			
			tabPanel.clearDebug();
			removeFromStage(stage);
			GameState.getInstance().stageHost.setInputEnabled(true);
			StickerConfig.isSnapping = false;
		}else{
			StickerConfig.isSnapping = true;
			GameState.getInstance().stageHost.setInputEnabled(false);
			detachFromStage(stage);
			open = true;	
		}
	}
	
	/**
	 * Resets all twelve panes, whichever one is shown; currentTab and tabContent are left as they
	 * are.
	 */
	public void resetTabs(){
		kameTab.reset();
		dragonTab.resetThumbnails();
		clothesTab.resetThumbnails();
		powerTab.reset();
		emojiTab.reset();
		effectTab.reset();
		eyesTab.reset();
		mouthTab.reset();
		headTab.reset();
		hairTab.resetThumbnails();
		weaponTab.resetThumbnails();
		othersTab.reset();
	}
}
