/*
 * Builds a bottom toolbar of six image buttons (cancel, reset, text, adjust, color, go) and turns
 * each click into an abstract hook that a subclass supplies. The constructor loads the skin and
 * atlas regions from the shared asset manager, lays the buttons out in one row and adds the
 * toolbar to the given stage. slide animates the bar to a target height: hiding turns the hooks
 * off, then notifies the HUD and detaches the bar; showing re-attaches it, turns the hooks back on
 * and moves it in.
 */
package app.dialogs;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.BasicWindow;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class EditToolbar extends Table {

	/**
	 * Static, so one flag is shared by every toolbar instance. It gates all six hooks: slide
	 * clears it before a hide animation and sets it again after a show re-attach.
	 */
	private static boolean enabled = true;
	private com.badlogic.gdx.scenes.scene2d.Stage stage;
	private BasicWindow textButton,adjustButton,cancelButton,goButton,colorButton,resetButton;

	public EditToolbar(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		// The table takes the skin stored under skinPath, and the same skin supplies the "den"
		// background drawable.
		super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath,Skin.class));
		this.stage = stage;
	    setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath,Skin.class).getDrawable( "den" ));
	    // The width matches the six cells added below, each panelOffsetX/6 wide, and the height
	    // matches their 70-unit height.
	    setSize(ImageExporter.panelOffsetX,70f);
	    // Centres the bar on x = 0: a width of 600 puts the left edge at -300. The vertical
	    // position comes from ImageExporter.scrollX.
	    setPosition(-getWidth()/2, ImageExporter.scrollX);
	    
	    // Each button wraps one named region of the atlas stored under atlasPath. Cancel and go
	    // get no text label.
	    cancelButton = new BasicWindow(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("cancel"))));
	    textButton = new BasicWindow(Strings.textLabel,new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("bttext"))));
	    adjustButton = new BasicWindow(Strings.adjustLabel,new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("adjust"))));
	    goButton = new BasicWindow(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));
	    colorButton = new BasicWindow(Strings.colorLabel,new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("color"))));
	    resetButton = new BasicWindow(Strings.resetLabel,new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath,com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("reset"))));
	    
	    cancelButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	// The hook runs only while the shared flag is set, so clicks during or after a
	        	// hide slide do nothing.
	        	if (enabled) {
	        		onCancel();
	        	}
	            super.clicked(event, x, y);
	        }
	    });
	    adjustButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	if (enabled) {
	        		onAdjust();
	        	}
	            super.clicked(event, x, y);
	        }
	    });
	    textButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            // Four buttons call super.clicked before their hook and two call it after. The
	            // scene2d ClickListener.clicked base does nothing, so the order has no effect.
	            super.clicked(event, x, y);
	        	if (enabled) {
	        		onText();	
	        	}
	        }
	    });
	    goButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            super.clicked(event, x, y);
	        	if (enabled) {
	        		onGo();	
	        	}
	        }
	    });
	    colorButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            super.clicked(event, x, y);
	        	if (enabled) {
	        		onColor();	
	        	}
	        }
	    });
	    resetButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            super.clicked(event, x, y);
	        	if (enabled) {
	        		onReset();	
	        	}
	        }
	    });
	    
	    // Cells run left to right in the order cancel, reset, text, adjust, color, go. With
	    // panelOffsetX = 600, each cell is 100 × 70.
	    add(cancelButton).size(ImageExporter.panelOffsetX/6,70f);
	    add(resetButton).size(ImageExporter.panelOffsetX/6,70f);
	    add(textButton).size(ImageExporter.panelOffsetX/6,70f);
	    add(adjustButton).size(ImageExporter.panelOffsetX/6,70f);
	    add(colorButton).size(ImageExporter.panelOffsetX/6,70f);	
	    add(goButton).size(ImageExporter.panelOffsetX/6,70f);	
	   
	    // Constructing the toolbar is enough to put it on screen.
	    stage.addActor(this);
	}

	/**
	 * Meant as a capture listener: it cancels every touchDown, which stops the event before it
	 * reaches the buttons. Returning false means it receives no follow-up drag or touchUp events.
	 */
	protected InputListener touchBlocker = new InputListener() {
		   public boolean touchDown(InputEvent event, 
                   float x, float y, int pointer, int button){
	            event.cancel();
	            return false;
	   }
	};
	
	/**
	 * clearActions drops any running slide, including a hide whose last step would detach the bar
	 * again. addActor re-parents the bar if it is already attached.
	 */
	public void reattach(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		clearActions();
		removeCaptureListener(touchBlocker);
	    stage.addActor(this);
	}
	
	/**
	 * Detaches the bar from whatever parent it has; the stage argument is not used.
	 */
	public void removeFromStage(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		remove();
	}
	
	
	/**
	 * The x argument is the target y coordinate; the horizontal position stays the same. Each move
	 * lasts ImageExporter.dimAlpha seconds and eases with pow2Out.
	 */
	public void slide(float x,boolean hide) {
		// slide away while blocking touches, then detach
		if (hide) {
			// Disabled before the move starts, so buttons ignore clicks while the bar slides away.
			enabled = false;
			// The sequence runs its steps in order: move, remove touchBlocker from the capture
			// listeners, then the custom step. That step returns true, so it completes after one
			// act call and runs the tool-change notice (tool 1) and the detach exactly once.
			this.addAction( com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence( com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX(), x, ImageExporter.dimAlpha, com.badlogic.gdx.math.Interpolation.pow2Out),com.badlogic.gdx.scenes.scene2d.actions.Actions.removeListener(touchBlocker,true), new Action() {
			  public boolean act( float delta ) {
				  GameState.getInstance().hudPanel.onToolChanged(1);
				  removeFromStage(stage);
			     return true;
			  }
			}));
		} else {
			// reattach and slide in
			reattach(stage);
			enabled = true;
			this.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX(), x, ImageExporter.dimAlpha, com.badlogic.gdx.math.Interpolation.pow2Out)));
		}
	}
	
	/**
	 * One hook per button, implemented by the subclass and called only while the shared flag is
	 * set.
	 */
	public abstract void onText();
	public abstract void onAdjust();
	public abstract void onCancel();
	public abstract void onColor();
	public abstract void onGo();
	public abstract void onReset();
	
}
