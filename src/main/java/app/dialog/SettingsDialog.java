package app.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import app.common.Align;
import app.core.ImageExporter;
import app.scene.ChangeListener;
import app.scene.ClickListener;
import game.core.GameState;

/**
 * Settings window with a speed slider, a volume slider, and confirm and cancel buttons. Subclasses
 * supply onConfirm and onCancel, and both run after the dialog has been hidden.
 */
public abstract class SettingsDialog extends Window {
	/**
	 * Handles each touch-down by calling event.a(). Returning false means this listener does not
	 * track the touch's later events.
	 */
	protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    private g_2 stage;
    private c_2 okButton, cancelButton;
    private Table buttonRow;
    private boolean active = false;
	private Slider volumeSlider, speedSlider;
	private Table sliderTable;
	
	public void attach(g_2 stage_) {
		// Drops actions left over from an earlier showing, so they stop acting on the re-added
		// dialog.
		clearActions();
		// attach always removes touchBlocker, so a re-shown dialog never keeps it from a previous
		// state.
		removeCaptureListener(touchBlocker);
		stage_.Y(this);
	}

	public boolean isActive() {
		return active;
	}
	
    public void detach(g_2 stage) {
       remove();
    }
    /**
     * Both defaults lie inside the slider ranges: volume 0 is the minimum of 0..10, and speed 50
     * lies within 10..100.
     */
    public void resetSliders() {
    	volumeSlider.o(false);
    	speedSlider.o(false);
    	volumeSlider.s(0);
    	speedSlider.s(50);
    }
    
    public abstract void onConfirm();
    public abstract void onCancel();

    /**
     * true detaches the dialog and marks it inactive. false attaches it first and only then marks
     * it active.
     */
    public void setActive(boolean active_) {
       if (active_) {
          active = false;
          detach(stage);
       }
       else {
          attach(stage);
          active = true;
       }
    }
    
	public SettingsDialog(g_2 stage_) {
		super("", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinName, Skin.class));
		stage = stage_;
		D().f(1);
		z(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinName, Skin.class).v("dialogmoi"));
		setSize(ImageExporter.panelOffsetX, 150);
		// Centres the dialog horizontally on x = 0. For example, a width of 600 gives x = -300.
		setPosition((-getWidth() / 2), ImageExporter.frameCount-400);
		I(false);
		d(2);
		A(true);

		buttonRow = new Table();
		okButton = new c_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasName, com.badlogic.gdx.graphics.g2d.g_2.class).l("end"));
		cancelButton = new c_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasName, com.badlogic.gdx.graphics.g2d.g_2.class).l("cancel"));
		
		okButton.d(Align.b);
		cancelButton.d(Align.b);
		
		buttonRow.a(okButton).v(ImageExporter.buttonHeight,ImageExporter.buttonHeight).n(10,0,10,0).r();
		buttonRow.a(cancelButton).v(ImageExporter.buttonHeight,ImageExporter.buttonHeight).n(10,0,10,0);
		// Volume runs from 0 to 10 in steps of 0.1. The listener divides by 10, so a value of 7.5
		// reaches stageHost as 0.75.
		volumeSlider = new Slider(0, 10, 0.1f, false, GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinName, Skin.class));
		// Speed runs from 10 to 100 in whole steps. The listener truncates the value to int, so
		// 50.0 becomes 50.
		speedSlider = new Slider(10, 100, 1, false, GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinName, Skin.class));

		volumeSlider.s(0);
		speedSlider.s(50);
		
		volumeSlider.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
		        // Changes are forwarded only while the dialog is active, so values set while it is
		        // hidden never reach stageHost.
		        if (active) 
					GameState.getInstance().stageHost.setVolume(volumeSlider.j()/10f);
			} 		 
		});
		
		speedSlider.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
				if (active)
					GameState.getInstance().stageHost.setSpeed((int)speedSlider.j());
			} 		 
		});

		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The dialog is hidden and inactive before onConfirm runs, and the same holds for
                // onCancel below.
                setActive(true);
                onConfirm();
			}
		});

		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setActive(true);
                onCancel();
			}
		});

		sliderTable = new Table();
		sliderTable.x(10,0,0,0);
		sliderTable.d(2);
        Table verticalPadding = new Table();
        verticalPadding.x(0,10,0,10);
        verticalPadding.d(2);
		
		volumeSlider.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Returning false leaves the touch unhandled here, so the slider's own input
                // handling still runs.
                if (!volumeSlider.m())
                {
                    event.n();
                }
                return false;
            }
        });

		speedSlider.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (!speedSlider.m())
                {
                    event.n();
                }
                return false;
            }
        });

		// Sliders are panelOffsetX minus four itemSpacing wide. For example, 600 and 20 give 520.
		sliderTable.a(speedSlider).v(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.buttonHeight).r();
		sliderTable.a(volumeSlider).v(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.buttonHeight);
		a(sliderTable).v(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.buttonHeight*2.5f);
		a(buttonRow).v(ImageExporter.buttonHeight, ImageExporter.buttonHeight*2.5f).n(1,10,1,1);
		
		// Runs while active is still false, so the change listeners do not push these defaults to
		// stageHost.
		resetSliders();
		
		// Runs on every touch-down that reaches the dialog, including touches that start on a
		// child slider or button.
		addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
		
	}
}
