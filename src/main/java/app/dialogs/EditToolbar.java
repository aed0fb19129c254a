package app.dialogs;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.BasicWindow;
import d2.ImageDrawable;
import game.core.GameState;

/**
 * Clicks reach the six abstract handlers only while the shared enabled flag is set; slide is what
 * clears it and sets it again.
 */
public abstract class EditToolbar extends Table {

	/**
	 * Static, so hiding any one toolbar ignores clicks on every instance until one is slid back
	 * in.
	 */
	private static boolean enabled = true;
	private com.badlogic.gdx.scenes.scene2d.g_2 stage;
	private BasicWindow textButton,adjustButton,cancelButton,goButton,colorButton,resetButton;

	public EditToolbar(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
		super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinFile,Skin.class));
		this.stage = stage;
	    z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinFile,Skin.class).v( "den" ));
	    // Width must be set before setPosition, which centres on it: a width of 600 puts x at
	    // -300.
	    setSize(ImageExporter.panelOffsetX,70f);
	    setPosition(-getWidth()/2, ImageExporter.scrollX);
	    
	    cancelButton = new BasicWindow(new ImageDrawable(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasFile,com.badlogic.gdx.graphics.g2d.g_2.class).l("cancel"))));
	    textButton = new BasicWindow(Strings.textLabel,new ImageDrawable(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasFile,com.badlogic.gdx.graphics.g2d.g_2.class).l("bttext"))));
	    adjustButton = new BasicWindow(Strings.adjustLabel,new ImageDrawable(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasFile,com.badlogic.gdx.graphics.g2d.g_2.class).l("adjust"))));
	    goButton = new BasicWindow(new ImageDrawable(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasFile,com.badlogic.gdx.graphics.g2d.g_2.class).l("go"))));
	    colorButton = new BasicWindow(Strings.colorLabel,new ImageDrawable(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasFile,com.badlogic.gdx.graphics.g2d.g_2.class).l("color"))));
	    resetButton = new BasicWindow(Strings.resetLabel,new ImageDrawable(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasFile,com.badlogic.gdx.graphics.g2d.g_2.class).l("reset"))));
	    
	    // Cancel and adjust run their handler before super.clicked; the other four run it after.
	    cancelButton.addListener(new d2.e_2() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	if (enabled) {
	        		onCancel();
	        	}
	            super.clicked(event, x, y);
	        }
	    });
	    adjustButton.addListener(new d2.e_2() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	if (enabled) {
	        		onAdjust();
	        	}
	            super.clicked(event, x, y);
	        }
	    });
	    textButton.addListener(new d2.e_2() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            super.clicked(event, x, y);
	        	if (enabled) {
	        		onText();	
	        	}
	        }
	    });
	    goButton.addListener(new d2.e_2() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            super.clicked(event, x, y);
	        	if (enabled) {
	        		onGo();	
	        	}
	        }
	    });
	    colorButton.addListener(new d2.e_2() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            super.clicked(event, x, y);
	        	if (enabled) {
	        		onColor();	
	        	}
	        }
	    });
	    resetButton.addListener(new d2.e_2() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            super.clicked(event, x, y);
	        	if (enabled) {
	        		onReset();	
	        	}
	        }
	    });
	    
	    // Six cells of a sixth each fill the toolbar width, and 70 matches its height: a width of
	    // 600 gives 100 per button.
	    a(cancelButton).v(ImageExporter.panelOffsetX/6,70f);
	    a(resetButton).v(ImageExporter.panelOffsetX/6,70f);
	    a(textButton).v(ImageExporter.panelOffsetX/6,70f);
	    a(adjustButton).v(ImageExporter.panelOffsetX/6,70f);
	    a(colorButton).v(ImageExporter.panelOffsetX/6,70f);	
	    a(goButton).v(ImageExporter.panelOffsetX/6,70f);	
	   
	    stage.Y(this);
	}

	/**
	 * Returning false means this listener never claims the touch, so it gets no further events for
	 * that pointer.
	 */
	protected InputListener touchBlocker = new InputListener() {
		   public boolean touchDown(InputEvent event, 
                   float x, float y, int pointer, int button){
	            event.a();
	            return false;
	   }
	};
	
	public void reattach(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
		// Clearing actions drops a pending hide sequence, whose last step would otherwise detach
		// the toolbar again after it is reattached.
		clearActions();
		// The hide sequence adds touchBlocker; removing it here stops the reshown toolbar from
		// rejecting touches.
		removeCaptureListener(touchBlocker);
	    stage.Y(this);
	}
	
	/**
	 * The stage argument is ignored.
	 */
	public void removeFromStage(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
		remove();
	}
	
	
	public void slide(float x,boolean hide) {
		// slide away while blocking touches, then detach
		if (hide) {
			// Cleared at once, so clicks during the slide-out are dropped.
			enabled = false;
			this.addAction( c2.a_2.x( c2.a_2.m(getX(), x, ImageExporter.dimAlpha, a2.e_2.i),c2.a_2.p(touchBlocker,true), new Action() {
			  // Returning true ends this action after its first call, so the mode change and
			  // removal run once.
			  public boolean act( float delta ) {
				  GameState.getInstance().hudPanel.setMode(1);
				  removeFromStage(stage);
			     return true;
			  }
			}));
		} else {
			// reattach and slide in
			reattach(stage);
			// Set before the slide-in finishes, so buttons respond while still moving.
			enabled = true;
			this.addAction(c2.a_2.v(c2.a_2.m(getX(), x, ImageExporter.dimAlpha, a2.e_2.i)));
		}
	}
	
	public abstract void onText();
	public abstract void onAdjust();
	public abstract void onCancel();
	public abstract void onColor();
	public abstract void onGo();
	public abstract void onReset();
	
}
