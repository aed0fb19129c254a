/*
 * Builds a single-row, horizontally scrolling strip of 27 centred name labels and turns a click on
 * one into a call to GameState's shared timer.onTouch with a triple fixed for that label. The
 * constructor creates the labels, gives each its own listener, centres them and lays them out in
 * an inner table that a scroll pane wraps. A click is accepted only while the private active flag
 * is set and ImageExporter.busy is false; highlightLabel then recolours the strip, and only after
 * that is onTouch called. setActive drives both the flag and stage membership through show and
 * hide. Building the panel neither adds it to a stage nor enables clicks.
 */
package app.names;

import app.core.ImageExporter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Abstract panel holding a horizontally scrolling row of 27 selectable name labels. A click
 * highlights one label and sends its own fixed triple of values to the shared timer's onTouch call.
 */
public abstract class NamePanel extends Table {
    /**
     * Stage given to the constructor. setActive passes it to show and hide, so toggling through
     * setActive always attaches to this stage, while a direct show call may use another.
     */
    private final Stage stage;

    /**
     * Gate read by all 27 click handlers. It starts false, so a new panel ignores clicks until
     * setActive(false) sets it to true, and setActive(true) clears it again.
     */
    private boolean active = false;
    /**
     * Inner table holding the labels. No row() call is made between the adds below, so all 27
     * cells share one row and the row grows only in width.
     */
    private final Table content;
    /**
     * Wraps content and is the only child added to this table, so the panel shows a window onto
     * the row and scrolling brings the other labels into view.
     */
    private final ScrollPane scrollPane;

    // Selectable name labels
    private final Label daisyLabel, roseLabel, candyLabel, fionaLabel, sansaLabel,
                        pingLabel, sueLabel, rubyLabel, mayaLabel, annaLabel, leahLabel,
                        evaLabel, miaLabel, amyLabel, lucyLabel, emmaLabel, ariaLabel,
                        chloeLabel, ellaLabel, rileyLabel, noraLabel, milaLabel,
                        lilyLabel, zoeLabel, lunaLabel, ninaLabel, ivyLabel;

    /**
     * The skin at assets.skinPath must already be loaded in the asset manager: AssetManager.get
     * throws when it is not, before any label exists. The stage is only stored here and nothing is
     * added to it.
     */
    public NamePanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        this.content = new Table();
        // ScrollPane built from just a widget uses an empty style, so it draws no background or
        // scroll bar knobs of its own.
        this.scrollPane = new ScrollPane(content);
        // Horizontal scrolling stays on and vertical is disabled, which fits the single row. The
        // overscroll call below matches this by allowing the elastic overshoot only on the x axis.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setOverscroll(true, false);

        // Called while content is still empty, so the recursive flag reaches no labels yet. Only
        // content's own debug outlines are turned off here.
        this.content.setDebug(false, true);

        // The width comes from ImageExporter.panelOffsetX and the height from
        // ImageExporter.buttonHeight. Because the label cells have fixed sizes, this size decides
        // how much of the row shows at once.
        setSize(ImageExporter.panelOffsetX, ImageExporter.buttonHeight);
        // An x of minus half the width centres the panel on its parent's x = 0. The y offsets sum
        // to -400 + 70 + 180 = -150, so the bottom edge sits at ImageExporter.frameCount - 150.
        // setSize must come first, since getWidth is read here.
        setPosition(-getWidth() / 2, ImageExporter.frameCount - 400 + 70f + 180f);

        // Text
            daisyLabel = new Label("Daisy", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            // Each label fetches the skin again through GameState.getInstance(). The asset manager
            // hands back the already loaded instance, so all 27 labels share one skin and its
            // default label style.
            roseLabel = new Label("Rose", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            candyLabel = new Label("Candy", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            fionaLabel = new Label("Fiona", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            sansaLabel = new Label("Sansa", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            pingLabel = new Label("Ping", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            sueLabel = new Label("Sue", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            rubyLabel = new Label("Ruby", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            mayaLabel = new Label("Maya", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            annaLabel = new Label("Anna", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            leahLabel = new Label("Leah", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            evaLabel = new Label("Eva", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            miaLabel = new Label("Mia", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            amyLabel = new Label("Amy", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            lucyLabel = new Label("Lucy", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            emmaLabel = new Label("Emma", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            ariaLabel = new Label("Aria", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            chloeLabel = new Label("Chloe", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            ellaLabel = new Label("Ella", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            rileyLabel = new Label("Riley", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            noraLabel = new Label("Nora", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            milaLabel = new Label("Mila", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            lilyLabel = new Label("Lily", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            zoeLabel = new Label("Zoe", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            lunaLabel = new Label("Luna", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            ninaLabel = new Label("Nina", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            ivyLabel = new Label("Ivy", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        // Adding click listeners
            daisyLabel.addListener(new ClickListener() {
                // ClickListener calls clicked once a press and its release both land on the label.
                // Each handler captures its own label field, which is assigned above before any
                // listener is attached.
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The parent call runs for every click, before the gate, whether or not the
                    // click is then accepted.
                    super.clicked(event, x, y);
                    // Clicks count only while the panel is active and no export is running.
                    // Otherwise they are dropped with no highlight and no onTouch call.
                    if (active && !ImageExporter.busy) {
                        // Highlight comes before the onTouch call, so the new selection is coloured
                        // even if the onTouch call throws.
                        highlightLabel(daisyLabel);
                        // Daisy sends (0, 10, 0). Across the 27 handlers the first value is -20, 0
                        // or 20, the second 10, 15 or 20, and the third -60, 0 or 60. Each of the
                        // 3 × 3 × 3 = 27 combinations is used exactly once, so every label maps to
                        // a distinct triple.
                        GameState.getInstance().timer.onTouch(0, 10, 0);
                    }
                }
            });
            // Rose through Maya keep the first value 0. Down the row the second value steps 10,
            // 15, 20 in groups of three, and inside each group the third value takes 0, -60 and 60
            // in an order that varies; for example Sue, Ruby and Maya give 60, -60, 0.
            roseLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Same gate as Daisy. Both conditions are read at click time, so changing
                    // active or ImageExporter.busy takes effect on the next click without touching
                    // the listeners.
                    if (active && !ImageExporter.busy) {
                        highlightLabel(roseLabel);
                        GameState.getInstance().timer.onTouch(0, 10, -60);
                    }
                }
            });
            candyLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(candyLabel);
                        GameState.getInstance().timer.onTouch(0, 10, 60);
                    }
                }
            });
            fionaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(fionaLabel);
                        GameState.getInstance().timer.onTouch(0, 15, 0);
                    }
                }
            });
            sansaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(sansaLabel);
                        GameState.getInstance().timer.onTouch(0, 15, -60);
                    }
                }
            });
            pingLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(pingLabel);
                        GameState.getInstance().timer.onTouch(0, 15, 60);
                    }
                }
            });
            sueLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(sueLabel);
                        GameState.getInstance().timer.onTouch(0, 20, 60);
                    }
                }
            });
            rubyLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(rubyLabel);
                        GameState.getInstance().timer.onTouch(0, 20, -60);
                    }
                }
            });
            mayaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(mayaLabel);
                        GameState.getInstance().timer.onTouch(0, 20, 0);
                    }
                }
            });
            // From Anna to Chloe the first value is -20, and from Ella to Ivy it is 20. Left to
            // right, the row therefore walks first value 0, then -20, then 20, each paired with
            // second values 10, 15 and 20.
            annaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(annaLabel);
                        GameState.getInstance().timer.onTouch(-20, 10, 0);
                    }
                }
            });
            leahLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(leahLabel);
                        GameState.getInstance().timer.onTouch(-20, 10, 60);
                    }
                }
            });
            evaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(evaLabel);
                        GameState.getInstance().timer.onTouch(-20, 10, -60);
                    }
                }
            });
            miaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(miaLabel);
                        GameState.getInstance().timer.onTouch(-20, 15, 0);
                    }
                }
            });
            amyLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(amyLabel);
                        GameState.getInstance().timer.onTouch(-20, 15, 60);
                    }
                }
            });
            lucyLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(lucyLabel);
                        GameState.getInstance().timer.onTouch(-20, 15, -60);
                    }
                }
            });
            emmaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(emmaLabel);
                        GameState.getInstance().timer.onTouch(-20, 20, 0);
                    }
                }
            });
            ariaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(ariaLabel);
                        GameState.getInstance().timer.onTouch(-20, 20, -60);
                    }
                }
            });
            chloeLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(chloeLabel);
                        GameState.getInstance().timer.onTouch(-20, 20, 60);
                    }
                }
            });
            // Ella opens the group whose first value is 20 and sends (20, 10, 0). Its third values
            // run 0, 60, -60, the same order as the -20 group's first two steps.
            ellaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(ellaLabel);
                        GameState.getInstance().timer.onTouch(20, 10, 0);
                    }
                }
            });
            rileyLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(rileyLabel);
                        GameState.getInstance().timer.onTouch(20, 10, 60);
                    }
                }
            });
            noraLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(noraLabel);
                        GameState.getInstance().timer.onTouch(20, 10, -60);
                    }
                }
            });
            milaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(milaLabel);
                        GameState.getInstance().timer.onTouch(20, 15, 0);
                    }
                }
            });
            lilyLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(lilyLabel);
                        GameState.getInstance().timer.onTouch(20, 15, 60);
                    }
                }
            });
            zoeLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(zoeLabel);
                        GameState.getInstance().timer.onTouch(20, 15, -60);
                    }
                }
            });
            lunaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(lunaLabel);
                        GameState.getInstance().timer.onTouch(20, 20, 0);
                    }
                }
            });
            ninaLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(ninaLabel);
                        GameState.getInstance().timer.onTouch(20, 20, 60);
                    }
                }
            });
            // Ivy, the last label, sends (20, 20, -60). A label added to the strip would need a
            // triple outside the 27 already used to keep them distinct. It would also need its own
            // entries in highlightLabel, the alignment list and the content adds.
            ivyLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(ivyLabel);
                        GameState.getInstance().timer.onTouch(20, 20, -60);
                    }
                }
            });

        // Format the labels
            daisyLabel.setAlignment(1);
            // 1 is libGDX's Align.center value, so each name is centred both ways inside its
            // fixed-size cell.
            roseLabel.setAlignment(1);
            candyLabel.setAlignment(1);
            fionaLabel.setAlignment(1);
            sansaLabel.setAlignment(1);
            pingLabel.setAlignment(1);
            sueLabel.setAlignment(1);
            rubyLabel.setAlignment(1);
            mayaLabel.setAlignment(1);
            annaLabel.setAlignment(1);
            leahLabel.setAlignment(1);
            evaLabel.setAlignment(1);
            miaLabel.setAlignment(1);
            amyLabel.setAlignment(1);
            lucyLabel.setAlignment(1);
            emmaLabel.setAlignment(1);
            ariaLabel.setAlignment(1);
            chloeLabel.setAlignment(1);
            ellaLabel.setAlignment(1);
            rileyLabel.setAlignment(1);
            noraLabel.setAlignment(1);
            milaLabel.setAlignment(1);
            lilyLabel.setAlignment(1);
            zoeLabel.setAlignment(1);
            lunaLabel.setAlignment(1);
            ninaLabel.setAlignment(1);
            ivyLabel.setAlignment(1);

        // Each cell is fixed at (ImageExporter.buttonHeight - 5) by 70, padded 3 above and below,
        // 0 on the left and 1 on the right. One label therefore takes buttonHeight - 4 of width
        // and 76 of height. For example, with buttonHeight 80 a cell takes 76 and the 27 cells
        // take 2052. The order of these adds is the on-screen left-to-right order.
        content.add(daisyLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(roseLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(candyLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(fionaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(sansaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(pingLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(sueLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(rubyLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(mayaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(annaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(leahLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(evaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(miaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(amyLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(lucyLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(emmaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(ariaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(chloeLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(ellaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(rileyLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(noraLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(milaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(lilyLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(zoeLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(lunaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(ninaLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        content.add(ivyLabel).size(ImageExporter.buttonHeight - 5f, 70f).pad(3f, 0f, 3f, 1f);
        // The scroll pane, padded 1 on each side, becomes the panel's only cell, so the visible
        // strip is 2 smaller than the panel in each direction.
        this.add(scrollPane).pad(1f, 1f, 1f, 1f);
    }

    // Method to highlight selected label
    private void highlightLabel(Label label) {
        // Every label is reset to white first, so after each call only the given label is
        // chartreuse and the previous selection needs no tracking. A label outside this list would
        // be coloured while all 27 turn white.
        daisyLabel.setColor(Color.WHITE);
        roseLabel.setColor(Color.WHITE);
        candyLabel.setColor(Color.WHITE);
        fionaLabel.setColor(Color.WHITE);
        sansaLabel.setColor(Color.WHITE);
        pingLabel.setColor(Color.WHITE);
        sueLabel.setColor(Color.WHITE);
        rubyLabel.setColor(Color.WHITE);
        mayaLabel.setColor(Color.WHITE);
        annaLabel.setColor(Color.WHITE);
        leahLabel.setColor(Color.WHITE);
        evaLabel.setColor(Color.WHITE);
        miaLabel.setColor(Color.WHITE);
        amyLabel.setColor(Color.WHITE);
        lucyLabel.setColor(Color.WHITE);
        emmaLabel.setColor(Color.WHITE);
        ariaLabel.setColor(Color.WHITE);
        chloeLabel.setColor(Color.WHITE);
        ellaLabel.setColor(Color.WHITE);
        rileyLabel.setColor(Color.WHITE);
        noraLabel.setColor(Color.WHITE);
        milaLabel.setColor(Color.WHITE);
        lilyLabel.setColor(Color.WHITE);
        zoeLabel.setColor(Color.WHITE);
        lunaLabel.setColor(Color.WHITE);
        ninaLabel.setColor(Color.WHITE);
        ivyLabel.setColor(Color.WHITE);

        // The colour tints the label's text when drawn. It is not reset on hide, so showing the
        // panel again still marks the last selection.
        label.setColor(Color.CHARTREUSE);
    }

    /**
     * clearActions drops any actions still attached to the panel before it joins the stage, so
     * nothing queued earlier keeps acting on it once shown. Adding an actor that is already on the
     * stage does not create a second copy.
     */
    public void show(Stage stage) {
        clearActions();
        stage.addActor(this);
    }

    /**
     * True only between a setActive(false) call and the next setActive(true). show and hide called
     * directly leave it unchanged.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Detaches through Actor.remove from whichever parent holds the panel. The stage argument is
     * not read, and calling this when already detached changes nothing.
     */
    public void hide(Stage stage) {
        remove();
    }

    // true deactivates and hides the panel, false shows and activates it
    public void setActive(boolean active) {
        // The flag is cleared before hide and set only after show. Used through setActive alone,
        // this keeps active true only while the panel is attached to the stored stage.
        if (active) {
            this.active = false;
            hide(stage);
        } else {
            show(stage);
            this.active = true;
        }
    }

    /**
     * Adds nothing to Table's drawing: super renders the scroll pane and its labels with the given
     * parent alpha. A subclass can override this to draw before or after that call.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
