/*
 * Builds and runs a main menu on a scene2d Stage: a background picture and two translucent panels
 * holding four tap images, each of which forwards to PlatformCallbacks. The constructor loads
 * every region from the AssetRegistry and lays out actors in world units around the origin. render
 * clears the screen and lets the stage act and draw, which also runs every queued action. Taps are
 * ignored while inputEnabled is false: from construction until a fadeIn or fadeOut chain ends, and
 * for a short delay after each accepted tap. stopMusic clears the atlas manager, and
 * reloadTextures reloads through it and repoints the shared regions so the existing Images draw
 * the new data.
 */
package app.screen3;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.AssetRegistry;

import photo.smile.comic.ninja.Anime;

public class MainMenuScreen implements Screen {

    private final PlatformCallbacks navigator;
    private final Anime app;
    private final Stage stage;
    private final Viewport viewport;
    /**
     * Gate shared by the four click listeners. It starts false, so taps do nothing until fadeIn or
     * fadeOut runs its final step.
     */
    private boolean inputEnabled=false;

    /**
     * Each region below is kept as a field because its Image draws this same region object.
     * reloadTextures calls setRegion on it instead of building new Images.
     */
    private final TextureRegion galleryButtonTexture;
    private final Image galleryButton;

    private final TextureRegion cameraButtonTexture;
    private final Image cameraButton;

    private final TextureRegion smileButtonTexture;
    private final Image smileButton;

    private final TextureRegion contButtonTexture;
    private final Image contButton;

    private final TextureRegion galleryImageTexture;
    private final Image galleryImage;


    private final AssetRegistry resources;

    public MainMenuScreen(Anime app, PlatformCallbacks navigator, AssetRegistry resources) {

        this.navigator = navigator;
        this.app = app;
        this.resources = resources;

        // The world is panelOffsetX wide and 800 tall. resize updates without centring the camera,
        // so the camera stays at the origin. World y therefore runs from -400 to 400 and x is
        // centred on zero, which is why actors are placed at -width/2 and why 400 is the top edge.
        viewport = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800f);

        stage = new Stage() {
            // Keycode 4 also shows the exit dialog. The key still goes to super.keyDown, and its
            // result is returned unchanged.
            @Override
            public boolean keyDown(int keyCode) {
                // 4 is the Android back key
                if (keyCode == 4) {
                    navigator.showExitDialog();
                }
                return super.keyDown(keyCode);
            }
        };
        stage.setViewport(viewport);


         // The background is fetched as a whole Texture and wrapped in a region so it can be
         // repointed later. Linear filtering smooths it when the 300 x 300 size scales it.
         galleryImageTexture = new TextureRegion(resources.getAtlasManager().get(resources.backgroundPath, Texture.class));
         galleryImage = new Image( galleryImageTexture);
         galleryImageTexture.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
         galleryImage.setSize(300,300);
        // This centres it horizontally and lowers it by 200, so it spans x -150..150 and y
        // -350..-50. With the origin at its centre, any rotation or scaling acts around the
        // middle.
        galleryImage.setPosition(-galleryImage.getWidth() / 2f, (-galleryImage.getHeight() / 2f)-200);
        galleryImage.setOrigin(galleryImage.getWidth() / 2f, galleryImage.getHeight() / 2f);



        // The panel height is itemSpacing*4-5, and y = 400 - height puts its top edge on the top
        // of the world. The 0.8 colour alpha tints the panel and its children to 80% opacity.
        Table topWindow = new Table(resources.getAssetManager().get(resources.skinPath, Skin.class));
        topWindow.setBackground(resources.getAssetManager().get(resources.skinPath, Skin.class).getDrawable("den"));
        topWindow.setColor(1, 1, 1, 0.8f);
        topWindow.setSize(    ImageExporter.panelOffsetX,   (ImageExporter.itemSpacing)*(4)-5 );
        topWindow.setPosition(
                -topWindow.getWidth() / 2f,
                400 - topWindow.getHeight()
        );

        Table botWindow = new Table(resources.getAssetManager().get(resources.skinPath, Skin.class));
        botWindow.setBackground(resources.getAssetManager().get(resources.skinPath, Skin.class).getDrawable("den"));
        botWindow.setColor(1, 1, 1, 0.8f);
        botWindow.setSize(    ImageExporter.panelOffsetX,   (ImageExporter.itemSpacing)*(4)-5 );
        // placed directly below the top panel
        botWindow.setPosition(
                -botWindow.getWidth() / 2f,
                400 - topWindow.getHeight()-botWindow.getHeight()
        );

        // The four button regions come from the atlasPath2 atlas by region name. Scaling.fit keeps
        // each picture's aspect ratio inside the cell size set below.
        galleryButtonTexture = new TextureRegion(resources.getAtlasManager().get(resources.atlasPath2, TextureAtlas.class).findRegion("getgalery"));


        galleryButton = new Image( galleryButtonTexture);
        galleryButton.setScaling(Scaling.fit);

        cameraButtonTexture = new TextureRegion(resources.getAtlasManager().get(resources.atlasPath2, TextureAtlas.class).findRegion("getcamera"));


        cameraButton = new Image( cameraButtonTexture);
        cameraButton.setScaling(Scaling.fit);

        smileButtonTexture = new TextureRegion(resources.getAtlasManager().get(resources.atlasPath2, TextureAtlas.class).findRegion("smile"));
        smileButton = new Image( smileButtonTexture);
        smileButton.setScaling(Scaling.fit);

        contButtonTexture = new TextureRegion(resources.getAtlasManager().get(resources.atlasPath2, TextureAtlas.class).findRegion("cont"));
        contButton = new Image( contButtonTexture);
        contButton.setScaling(Scaling.fit);


        // On a camera tap, the guard drops taps while inputEnabled is false. It then clears the
        // flag before acting, so repeat taps during the next 0.4 s are ignored.
        cameraButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!inputEnabled) return;

                inputEnabled = false;
                // When ImageExporter.isPaused is false, the premium check runs directly. When it
                // is true, the check runs only if feature 7 is enabled; otherwise the tap does
                // nothing but still starts the 0.4 s lock.
                if (!ImageExporter.isPaused) {
                    // Premium users get onFilterChanged(2); other users get the camera-unavailable
                    // toast.
                    if (navigator.isPremiumUser()) navigator.onFilterChanged(2);
                    else navigator.showToast(Strings.cameraUnavailableMessage);
                } else {
                    if (navigator.isFeatureEnabled(7)) {
                        if (navigator.isPremiumUser()) navigator.onFilterChanged(2);
                        else navigator.showToast(Strings.cameraUnavailableMessage);
                    }
                }
                // Re-enables taps after 0.4 s. The action only advances inside stage.act, which
                // render calls, so the delay counts rendered frame time. Because act returns true,
                // the action finishes after its first call.
                stage.addAction(Actions.sequence(Actions.delay(0.4f), new Action() {
                    @Override public boolean act(float delta) {
                        inputEnabled = true;
                        return true;
                    }
                }));
            }
        });

        galleryButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!inputEnabled) return;

                inputEnabled = false;
                // The gallery tap follows the camera pattern with code 1 and no premium check. It
                // runs outright when not paused, and only with feature 7 when paused.
                if (!ImageExporter.isPaused) {
                    navigator.onFilterChanged(1);
                } else {
                    if (navigator.isFeatureEnabled(7)) navigator.onFilterChanged(1);
                }
                stage.addAction(Actions.sequence(Actions.delay(0.4f), new Action() {
                    @Override public boolean act(float delta) {
                        inputEnabled = true;
                        return true;
                    }
                }));
            }
        });

        // A smile tap turns the camera flag off and locks taps for a shorter 0.2 s.
        smileButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!inputEnabled) return;

                inputEnabled = false;
                navigator.setCameraEnabled(false);
                stage.addAction(Actions.sequence(Actions.delay(0.2f), new Action() {
                    @Override public boolean act(float delta) {
                        inputEnabled = true;
                        return true;
                    }
                }));
            }
        });

        // A cont tap turns the camera flag back on, with the same 0.2 s lock.
        contButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!inputEnabled) return;

                inputEnabled = false;
                navigator.setCameraEnabled(true);
                stage.addAction(Actions.sequence(Actions.delay(0.2f), new Action() {
                    @Override public boolean act(float delta) {
                        inputEnabled = true;
                        return true;
                    }
                }));
            }
        });


        // Add order sets draw order: the background goes first so both panels draw over it.
        stage.addActor(galleryImage);
        stage.addActor(topWindow);
        stage.addActor(botWindow);
       // Each panel holds two cells half the world width, so one row fills the panel. The bottom
       // panel's cells are 110 tall, against 100 in the top panel.
       topWindow.add(smileButton) .size(ImageExporter.panelOffsetX/2, 100);

       topWindow.add(contButton) .size(ImageExporter.panelOffsetX/2, 100).row();
       botWindow.add(cameraButton) .size(ImageExporter.panelOffsetX/2, 110) ;

       botWindow.add(galleryButton) .size(ImageExporter.panelOffsetX/2, 110).row();

        // Applies the viewport's GL area and camera once before the first frame. Later window
        // changes reach it through resize.
        viewport.apply();
        // catch the Android back key (4)
        Gdx.input.setCatchKey(4,true);
    }

    @Override public void show() {}
    @Override public void pause() {}
    @Override public void resume() {}
    @Override public void hide() {}

    /**
     * Disposes the stage, including the batch it created. Textures are left to the AssetRegistry
     * that loaded them.
     */
    @Override public void dispose() {
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Refits the world into the new window size, letterboxing as needed. The camera is not
        // re-centred, so the origin stays the middle of the screen.
        viewport.update(width, height);
    }


    @Override
    public void render(float dt) {
        // Clears to opaque black each frame before drawing, so the letterbox bars stay black.
        clearScreen();
        updateAndDraw(dt);
    }

    private void updateAndDraw(float dt ) {
        // act must run before draw, because it advances the fades and the timed re-enable actions
        // queued on the stage.
        stage.act(dt);
        stage.draw();

    }

    private void clearScreen() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Clears the registry's atlas manager. reloadTextures is the counterpart: it reloads the
     * atlases through the same manager and repoints each region.
     */
    public void stopMusic() {
       resources.getAtlasManager().clear();
    }


    /**
     * finishLoading blocks until the queued atlases are loaded, so the get calls below find them.
     * Each setRegion changes a region its Image already draws, so no actor is rebuilt. The button
     * textures then get linear filtering again.
     */
    public void reloadTextures() {
        resources.loadAtlases();
        resources.getAtlasManager().finishLoading();

        galleryButtonTexture.setRegion(resources.getAtlasManager()
                .get(resources.atlasPath2, TextureAtlas.class)
                .findRegion("getgalery"));
        cameraButtonTexture.setRegion(resources.getAtlasManager()
                .get(resources.atlasPath2, TextureAtlas.class)
                .findRegion("getcamera"
                ));
        smileButtonTexture.setRegion(resources.getAtlasManager()
                .get(resources.atlasPath2, TextureAtlas.class)
                .findRegion("smile"
                ));
        contButtonTexture.setRegion(resources.getAtlasManager()
                .get(resources.atlasPath2, TextureAtlas.class)
                .findRegion("cont"
                ));
        galleryImageTexture.setRegion(resources.getAtlasManager()
                .get(resources.backgroundPath, Texture.class));
                galleryButtonTexture.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        cameraButtonTexture.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        smileButtonTexture.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        contButtonTexture.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

    }

    /**
     * Input stays off until the queued chain finishes. Its last step turns input on and passes the
     * stage to Gdx.input.setInputProcessor.
     */
    public void fadeIn() {
        inputEnabled = false;
        // Actions added through the stage run on its root actor. The whole menu drops to alpha 0
        // at once and fades back to full over 1 s.
        stage.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.fadeIn(1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        inputEnabled = true;
                        // The stage becomes the input processor only here. Until this chain ends,
                        // neither the buttons nor the back-key override receive input.
                        Gdx.input.setInputProcessor(stage);
                        return true;
                    }
                }
        ));
    }


    public void fadeOut(int nextscreen) {
        inputEnabled=false;
        // This is the same chain as fadeIn, but the fade lasts 0.5 s. Its last step also calls
        // navigator.hideBanner() before handing input to the stage.
        stage.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.fadeIn( 0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        navigator.hideBanner();
                        inputEnabled = true;
                        Gdx.input.setInputProcessor(stage);
                        return true;
                    }
                }
        ));
    }


}
