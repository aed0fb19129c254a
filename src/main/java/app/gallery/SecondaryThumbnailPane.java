/*
 * Builds a vertically scrolling three-column grid of square cells. Slot 0 holds a fixed home
 * image, and each later slot i stands for frame i-1 of the B frame set in GameState's assets. Each
 * draw calls refreshVisible unless a load error switched that off or the pane is being dragged or
 * flung. refreshVisible shows loaded frames in visible cells, requests frames not yet loaded and
 * unloads frames for cells scrolled away, using a pulsing spinner as the placeholder. Subclasses
 * get clicks through onHomeSelected and onItemSelected.
 */
package app.gallery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.sticker.StickerConfig;
import game.core.GameState;

public abstract class SecondaryThumbnailPane extends ScrollPane {
	private Table table;
	/**
	 * Parallel arrays indexed by slot; at slot 0 spinners and cells stay null, because the home
	 * cell is held only by the table.
	 */
	private com.badlogic.gdx.scenes.scene2d.ui.Image[] spinners;
	private com.badlogic.gdx.scenes.scene2d.ui.Image[] images;
	private com.badlogic.gdx.graphics.g2d.Sprite[] textures;
	private com.badlogic.gdx.scenes.scene2d.ui.Stack[] cells;
	/**
	 * True only while a slot shows its frame image instead of the spinner; slot 0 is never
	 * checked.
	 */
	private boolean[] loaded;
	
	private boolean autoRefresh = true;
	private static int columnCount = 3;
	/**
	 * One slot more than the group size leaves room for the home cell, so a groupSizeA of 8 gives
	 * 9 slots backed by frames 0 to 7.
	 */
	private static int itemCount = StickerConfig.groupSizeA+1;
	
	/**
	 * The skin, home texture and atlas must already be loaded in the asset manager, because they
	 * are read with get here, not loaded.
	 */
	public SecondaryThumbnailPane(Table table) {
		super(table, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		this.table=table;
		
		setOverscroll(false, false);
		setScrollingDisabled(true, false);
		// 2 is the value of Align.top, so a grid shorter than the pane sits at its top.
		table.align(2);
		
		spinners = new com.badlogic.gdx.scenes.scene2d.ui.Image[itemCount];
		images = new com.badlogic.gdx.scenes.scene2d.ui.Image[itemCount];
		textures = new com.badlogic.gdx.graphics.g2d.Sprite[itemCount];
		cells = new com.badlogic.gdx.scenes.scene2d.ui.Stack[itemCount];
		loaded = new boolean[itemCount];
		
		for(int i=0;i<itemCount;i++){
			if(i==0){
				com.badlogic.gdx.scenes.scene2d.ui.Stack cell = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
				Texture tempTexture = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.homeTexturePath, Texture.class);
				this.textures[0] = new com.badlogic.gdx.graphics.g2d.Sprite(tempTexture);
				this.images[0] = new com.badlogic.gdx.scenes.scene2d.ui.Image(this.textures[0]);
				this.textures[0].getTexture().setFilter(Texture.TextureFilter.Linear, TextureFilter.Linear);
			
				this.images[0].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						onHomeSelected();
					}
				});
				
				// Each cell is a square one third of panelOffsetX less 10, so a panelOffsetX of
				// 300 gives 90 by 90, padded 10 above and below and 5 on the right.
				this.table.add(cell).size( (((float)ImageExporter.panelOffsetX/(float)columnCount))-10, (ImageExporter.panelOffsetX/columnCount)-10).pad(10,0f,10,5);
				cell.add(this.images[0]);
				this.images[0].setScaling(Scaling.fit);			
				loaded[0] = false;

			}else{
				// Captured for the click handler: slot 4 passes petPath followed by "3).png".
				final int cnt_f = i-1;
				
				cells[i] = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
				TextureAtlas.AtlasRegion drawable = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class ).findRegion("wait");
				com.badlogic.gdx.graphics.g2d.Sprite spinnerRegion = new com.badlogic.gdx.graphics.g2d.Sprite(drawable);
				this.spinners[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(spinnerRegion);
				
				cells[i].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						onItemSelected(StickerConfig.petPath+(cnt_f)+").png");
					}
				});
				
				// Slot 0 opens the first row, so rows close after slots 2, 5, 8 and so on.
				if(i % columnCount == columnCount-1){
					this.table.add(cells[i]).size( (ImageExporter.panelOffsetX/columnCount)-10, (ImageExporter.panelOffsetX/columnCount)-10).pad(10,0f,10,5).row();
				}else{
					this.table.add(cells[i]).size( (ImageExporter.panelOffsetX/columnCount)-10, (ImageExporter.panelOffsetX/columnCount)-10).pad(10,0f,10,5);
				}
				
				this.spinners[i].addAction(Actions.forever(Actions.sequence(Actions.color(Color.SCARLET, .2f, Interpolation.pow3In),Actions.color(Color.WHITE, .2f, Interpolation.pow3Out))));
				this.spinners[i].setScaling(Scaling.none);
				
				cells[i].add(spinners[i]);
				
				loaded[i] = false;
			}
		}
		
		// Any load error on loaderB turns automatic refresh off until reset(). refreshVisible still
		// runs when called directly.
		GameState.getInstance().assets.loaderB.setErrorListener(new AssetErrorListener() {							
			@Override
			public void error(AssetDescriptor event, Throwable exception) {
				SecondaryThumbnailPane.this.autoRefresh = false;
			}
		});
	}
	
	/**
	 * Drops every B frame and puts each item slot back on its spinner, so the next refresh loads
	 * the visible slots again.
	 */
	public void reset(){
		GameState.getInstance().assets.clearFrameB();
		autoRefresh = true;
		
		for(int i=1;i<itemCount;i++){
			cells[i].removeActor(images[i]);
			cells[i].add(spinners[i]);
			loaded[i] = false;		
		}
	}
	
	// Shows the thumbnails of the rows inside the viewport and releases those scrolled out of it.
	public void refreshVisible(){
		
		for(int i=1;i<SecondaryThumbnailPane.itemCount;i++){
		
			// ActorY counts up from the table bottom, so this is the distance from the table top
			// to the cell's lower edge, measured the same way as getScrollY.
			float y = this.table.getHeight() - this.table.getCells().get(i).getActorY();
			
			// With scrollY 0, a pane height of 600 and 90-tall cells, lower edges from 0 to 690
			// count as visible; the extra cell height keeps a partly shown bottom row.
			if( y >= this.getScrollY() && y <= this.getScrollY()+this.getHeight()+this.table.getCells().get(i).getActorHeight() ){
				
				if(GameState.getInstance().assets.isFrameLoadedB(i-1)){
					if(!loaded[i]){
						// The first display builds the sprite and image, and later displays reuse
						// them.
						if(images[i] == null){
							
							Texture tempTexture = GameState.getInstance().assets.loaderB.get(GameState.getInstance().assets.framePathsB[i-1], Texture.class);
							textures[i] = new com.badlogic.gdx.graphics.g2d.Sprite(tempTexture);
							images[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(this.textures[i]);
							textures[i] .getTexture().setFilter(Texture.TextureFilter.Linear, TextureFilter.Linear);
					
							cells[i].removeActor(spinners[i]);
							cells[i].add(images[i]);
							this.images[i].setScaling(Scaling.fit);
							loaded[i] = true;
						}else{
							
							
							
							
							
							
							


							
							images[i].setColor(Color.WHITE);
							// On scroll-out the sprite was pointed at the wait region, so this
							// points it back at the reloaded frame.
							textures[i].setRegion(GameState.getInstance().assets.loaderB.get(GameState.getInstance().assets.framePathsB[i-1], Texture.class));
							textures[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
							cells[i].removeActor(spinners[i]);
							cells[i].add(images[i]);
							this.images[i].setScaling(Scaling.fit);
							loaded[i] = true;
						}
					
					}					
				}else{
					if(!loaded[i]){
						// Runs on every refresh while the slot is visible and its frame is still
						// missing.
						GameState.getInstance().assets.fetchFrameB(i-1);
						GameState.getInstance().assets.queueFrameB(i-1);
					}
				}
				
			}else{
				// Slots showing an image release their frame; slots still on the spinner release one
				// that finished loading.
				if( loaded[i]){					
					// The sprite is moved to the wait region after the unload, so the hidden image
					// stops using the released frame.
					GameState.getInstance().assets.unloadFrameB(i-1);
					
					TextureAtlas.AtlasRegion drawable = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class ).findRegion("wait");
					textures[i].setRegion(drawable);
					textures[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
					
					// Without the clear, each scroll-out would stack another forever pulse on the
					// spinner.
					this.spinners[i].clearActions();
					this.spinners[i].addAction(Actions.forever(Actions.sequence(Actions.color(Color.SCARLET, .2f, Interpolation.pow3In),Actions.color(Color.WHITE, .2f, Interpolation.pow3Out))));
					this.spinners[i].setScaling(Scaling.none);
					
					cells[i].removeActor(images[i]);	
					cells[i].add(spinners[i]);
					this.images[i].setScaling(Scaling.fit);
					loaded[i] = false;
				}else if(GameState.getInstance().assets.isFrameLoadedB(i-1)){
					GameState.getInstance().assets.unloadFrameB(i-1);
				}
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Refreshes only while the pane is at rest, so fast scrolling does not queue loads for
		// cells that are just passing by.
		if(autoRefresh)if(!isFlinging()){if(!isDragging()){refreshVisible();}}		
	}

	public abstract void onItemSelected(String path);
	public abstract void onHomeSelected();	
	
}
