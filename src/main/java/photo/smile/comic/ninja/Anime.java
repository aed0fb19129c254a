/*
 * Serves as the libGDX Game entry point. create queues all assets and shows an intro BaseScreen.
 * When the intro signals it is done, initScreens blocks until loading finishes, computes shared
 * layout statics from the screen size, builds the loading, main-menu and edit screens, and shows
 * the main menu. Screen switches then go through showMainScreen, showPhoto, showLoadingDialog and
 * the runTransition methods, several of which record a Ty value in state. The screen getters
 * return null until initScreens has run.
 */
package photo.smile.comic.ninja;

import com.badlogic.gdx.graphics.Texture;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.font.FontManager;
import app.screen3.BaseScreen;
import app.screen3.GameScreen;
import app.screen3.LoadingScreen;
import app.screen3.MainMenuScreen;
import app.sticker.StickerConfig;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Timer;
import game.core.AssetRegistry;
import game.core.GameState;

public class Anime extends Game {
    /**
     * The intro screen; it is disposed on the first showMainScreen call only.
     */
    private BaseScreen initCallback;
    private GameScreen editScreen;
    private LoadingScreen dialogScreen;
    private MainMenuScreen mainScreen;
    private Ty state = Ty.F;
    private boolean firstRun = true;
    /**
     * create replaces this instance before anything is loaded.
     */
    private AssetRegistry assetLoader = new AssetRegistry();
    private PlatformCallbacks context;

    /**
     * Values stored through setState and read through getState; in this class only F, H and LO are
     * assigned.
     */
    public enum Ty {
		KHONG_DC_LAMGI_HET_NHO_CHUA,
		BANDAU_MENU, 
		BANDAU_SAVEDIALOG, 
		BANDAU_SURETHOAI1,
		BANDAU_SURETHOAI2, 
		H, 
		A, 
		C1, 
		C2, 
		AB, 
		E, 
		B, 
		FINAL, 
		F, 
		LO, 
		THOAI1, 
		THOAI2,
		THOAIS,
		THOAICHON3,
		CBA1,
		CBA2,
		TOC_DRAW,
		TOC_SURETHOAI1,
		TOC_SURETHOAI2,
		MENUCATBANDAU,
		MENUCAT,
		MENUXOAY, 
		MENUFLIP,
		CATANH_SURETHOAI1,
		CATANH_SURETHOAI2,
		OVERLAY_MENU, 
		OVERLAY_SURETHOAI1, 
		OVERLAY_SURETHOAI2,
		TEXT_MENU, TEXT_THOAIBACK,
		TEXT_THOAIOK,
		TEXT_SURETHOAI1,
		TEXT_SURETHOAI2,
		STICKER_MENU, STICKER_DRAW,
		STICKER_BLUR,
		STICKER_SURETHOAI1,
		STICKER_SURETHOAI2,
		STICKER_SURERESET,
		STICKER_TABLE,
		SHADER_MENU, SHADER_SURETHOAI1,
		SHADER_SURETHOAI2,
    };


    public Anime(PlatformCallbacks context) {
        this.context = context;
    }

    /**
     * Widths are scaled to a virtual height of 800 using integer arithmetic. For example,
     * 1080x1920 gives panelOffsetX = 1080*800/1920 = 450.
     */
    private void applyScreenLayout() {
        // Update scale-based values after screen size is known
        ImageExporter.panelOffsetX = Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight();
        ImageExporter.frameCount = context.getSelectedIndex() * 800 / Gdx.graphics.getHeight() + 5;

        // screenHeight is set to half of screenWidth, which comes from context.getScreenHeight().
        ImageExporter.screenWidth = context.getScreenHeight();
        ImageExporter.screenHeight = ImageExporter.screenWidth / 2;
        // isPaused is true only when the SDK version exceeds 22.
        ImageExporter.isPaused = context.getSdkVersion() > 22;
        // scrollY and scrollX derive from frameCount, so they must come after it is computed.
        ImageExporter.scrollY = (ImageExporter.frameCount + 70.0F - ImageExporter.buttonWidth) / 2f;
        ImageExporter.scrollX = ImageExporter.frameCount - 400;
        StickerConfig.canvasHeight = ImageExporter.panelOffsetX * 2;
        StickerConfig.bottomInset = ImageExporter.frameCount * 2;
        // Tiers use inclusive upper bounds. For example, a screenWidth of 1080 exceeds 1024 but
        // not 1280, giving font size 50 and frame rate 15.
        if (ImageExporter.screenWidth <= 750) {
            FontManager.defaultFontSize = 35;
            StickerConfig.frameRate = 9;
        } else if (ImageExporter.screenWidth <= 1024) {
            FontManager.defaultFontSize = 40;
            StickerConfig.frameRate = 12;
        } else if (ImageExporter.screenWidth <= 1280) {
            FontManager.defaultFontSize = 50;
            StickerConfig.frameRate = 15;
        } else if (ImageExporter.screenWidth <= 1756) {
            FontManager.defaultFontSize = 60;
            StickerConfig.frameRate = 20;
        } else {
            FontManager.defaultFontSize = 70;
            StickerConfig.frameRate = 25;
        }

    }

    private void initScreens() {
        // Both managers are drained synchronously, so every queued asset is loaded and layout
        // values are set before any screen is constructed.
        assetLoader.getAssetManager().finishLoading();
		assetLoader.getAtlasManager().finishLoading();
        applyScreenLayout();
        dialogScreen = new LoadingScreen(this, context, assetLoader);
        mainScreen = new MainMenuScreen(this, context, assetLoader);
		editScreen = new GameScreen(this, context, assetLoader);
		showMainScreen();
	}
    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
    }

    @Override
	public void dispose() {
		// The platform is told to exit after the Game's own disposal.
		super.dispose();
		context.exit();
    }
    @Override
    public void create() {
        assetLoader = new AssetRegistry();
		// loadAll only queues the assets here; initScreens later finishes the loading.
		assetLoader.loadAll();
		setScreen(initCallback = new BaseScreen() {
			@Override
			public void onIntroDone() {
				initScreens();
			}
		});
		setState(Ty.F);
    }
    public void setState(Ty state) {
		this.state = state;
    }

    public Ty getState() {
		return state;
    }

    public GameScreen getEditScreen() {
		return editScreen;
	}


    public MainMenuScreen getMainScreen() {
		return mainScreen;
	}
    /**
     * Switches to the loading screen and hands it the task.
     */
    public void runTransition(Runnable action) {
		setScreen(dialogScreen);
		dialogScreen.showWithTask(action);
	}

    public void runTransitionAfter(Runnable action, Runnable callback) {
		setScreen(dialogScreen);
		dialogScreen.showWithTasks(action, callback);
    }

    public void finishTransition() {
		setScreen(editScreen);
	}

    /**
     * With fade true the edit screen is switched to at once. Otherwise the same steps run inside a
     * Timer.Task scheduled 0.3 s later.
     */
    public void showPhoto(final Texture photo, boolean fade) {
		// Input is cleared before the switch in both branches.
		Gdx.input.setInputProcessor(null);
        if (fade) {
			// Only the immediate branch calls confirmAction(false). In both branches, the old
			// background is disposed before the new photo is set.
			context.confirmAction(false);
            GameState.getInstance().disposeBackground();
            GameState.getInstance().setBackground(photo);
			setScreen(editScreen);
			editScreen.showIntro();
			editScreen.getHomePanel().showImage(photo, true);
        } else {
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
                    GameState.getInstance().disposeBackground();
                    GameState.getInstance().setBackground(photo);
					Anime.this.setScreen(editScreen);
					editScreen.showIntro();
					editScreen.getHomePanel().showImage(photo, true);
				}
			}, 0.3f);
		}
        // Runs at once in both branches, before the delayed task fires.
        mainScreen.stopMusic();
    }
    public void showMainScreen() {
        // Chooses fadeOut with the current mode when the camera is ready, and fadeIn otherwise.
        context.setGridVisible(false);
		setScreen(mainScreen);
		state = Ty.H;
        if (context.isCameraReady()) {
			mainScreen.fadeOut(context.getCurrentMode());
        } else {
			mainScreen.fadeIn();
        }
        // The flag ensures the intro screen is disposed once, after the main menu has replaced it.
        if (firstRun) {
            firstRun = false;
			initCallback.dispose();
        }
    }

    /**
     * Shows the loading screen in its plain loading mode and records LO.
     */
    public void showLoadingDialog() {
		setScreen(dialogScreen);
		state = Ty.LO;
		dialogScreen.showLoading();
	}

}
