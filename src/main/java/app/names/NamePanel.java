package app.names;

import app.core.ImageExporter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import d2.e_2;
import game.core.GameState;
import m1.a_2;

/**
 * Abstract panel holding a horizontally scrolling row of 27 selectable name labels. A click
 * highlights one label and sends its own fixed triple of values to the shared timer's shake call.
 */
public abstract class NamePanel extends Table {
    /**
     * Stage captured at construction. setActive shows and hides against this one, whatever stage
     * the caller later holds.
     */
    private final g_2 stage;

    /**
     * Starts false, so every label click is ignored until setActive(false) has shown the panel.
     */
    private boolean active = false;
    private final Table content;
    private final ScrollPane scrollPane;

    // Selectable name labels
    private final Label daisyLabel, roseLabel, candyLabel, fionaLabel, sansaLabel,
                        pingLabel, sueLabel, rubyLabel, mayaLabel, annaLabel, leahLabel,
                        evaLabel, miaLabel, amyLabel, lucyLabel, emmaLabel, ariaLabel,
                        chloeLabel, ellaLabel, rileyLabel, noraLabel, milaLabel,
                        lilyLabel, zoeLabel, lunaLabel, ninaLabel, ivyLabel;

    public NamePanel(g_2 stage) {
        // The skin is fetched from the asset manager here and again for every label, so it must
        // already be loaded before this constructor runs, or the asset manager's get throws.
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        this.content = new Table();
        this.scrollPane = new ScrollPane(content);
        // Scrolling stays enabled on x and is disabled on y, so the labels scroll sideways only.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setSmoothScrolling(true);
        // Overscroll is allowed horizontally only, matching the single scrolling axis.
        scrollPane.setOverscroll(true, false);

        this.content.k();

        // Size must be set before setPosition, because the x position below reads getWidth().
        setSize(ImageExporter.panelOffsetX, ImageExporter.buttonHeight);
        // Centres the panel on x = 0 and places its bottom at frameCount - 150 (-400 + 70 + 180).
        // For example, a frameCount of 1000 puts it at y = 850.
        setPosition(-getWidth() / 2, ImageExporter.frameCount - 400 + 70f + 180f);

        // Text
            daisyLabel = new Label("Daisy", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
            // Every label uses the same skin instance as the panel, so they all share one label
            // style.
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
            daisyLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The inherited click handling runs first, before the panel's own checks.
                    super.clicked(event, x, y);
                    // Clicks count only while the panel is active and no export is running.
                    // Otherwise they are dropped with no highlight and no shake.
                    if (active && !ImageExporter.busy) {
                        // Highlight comes before the shake call, so the new selection is coloured
                        // even if the shake call throws.
                        highlightLabel(daisyLabel);
                        // Each label passes a distinct triple. The first value is -20, 0 or 20,
                        // the second 10, 15 or 20, and the third -60, 0 or 60. That gives 3 x 3 x
                        // 3 = 27 combinations, one per label and none repeated. A new label needs
                        // a triple outside this set, or it will duplicate an existing choice.
                        GameState.getInstance().timer.shake(0, 10, 0);
                    }
                }
            });
            roseLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(roseLabel);
                        GameState.getInstance().timer.shake(0, 10, -60);
                    }
                }
            });
            candyLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(candyLabel);
                        GameState.getInstance().timer.shake(0, 10, 60);
                    }
                }
            });
            fionaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(fionaLabel);
                        GameState.getInstance().timer.shake(0, 15, 0);
                    }
                }
            });
            sansaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(sansaLabel);
                        GameState.getInstance().timer.shake(0, 15, -60);
                    }
                }
            });
            pingLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(pingLabel);
                        GameState.getInstance().timer.shake(0, 15, 60);
                    }
                }
            });
            sueLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(sueLabel);
                        GameState.getInstance().timer.shake(0, 20, 60);
                    }
                }
            });
            rubyLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(rubyLabel);
                        GameState.getInstance().timer.shake(0, 20, -60);
                    }
                }
            });
            mayaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(mayaLabel);
                        GameState.getInstance().timer.shake(0, 20, 0);
                    }
                }
            });
            annaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(annaLabel);
                        GameState.getInstance().timer.shake(-20, 10, 0);
                    }
                }
            });
            leahLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(leahLabel);
                        GameState.getInstance().timer.shake(-20, 10, 60);
                    }
                }
            });
            evaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(evaLabel);
                        GameState.getInstance().timer.shake(-20, 10, -60);
                    }
                }
            });
            miaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(miaLabel);
                        GameState.getInstance().timer.shake(-20, 15, 0);
                    }
                }
            });
            amyLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(amyLabel);
                        GameState.getInstance().timer.shake(-20, 15, 60);
                    }
                }
            });
            lucyLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(lucyLabel);
                        GameState.getInstance().timer.shake(-20, 15, -60);
                    }
                }
            });
            emmaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(emmaLabel);
                        GameState.getInstance().timer.shake(-20, 20, 0);
                    }
                }
            });
            ariaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(ariaLabel);
                        GameState.getInstance().timer.shake(-20, 20, -60);
                    }
                }
            });
            chloeLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(chloeLabel);
                        GameState.getInstance().timer.shake(-20, 20, 60);
                    }
                }
            });
            ellaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(ellaLabel);
                        GameState.getInstance().timer.shake(20, 10, 0);
                    }
                }
            });
            rileyLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(rileyLabel);
                        GameState.getInstance().timer.shake(20, 10, 60);
                    }
                }
            });
            noraLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(noraLabel);
                        GameState.getInstance().timer.shake(20, 10, -60);
                    }
                }
            });
            milaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(milaLabel);
                        GameState.getInstance().timer.shake(20, 15, 0);
                    }
                }
            });
            lilyLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(lilyLabel);
                        GameState.getInstance().timer.shake(20, 15, 60);
                    }
                }
            });
            zoeLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(zoeLabel);
                        GameState.getInstance().timer.shake(20, 15, -60);
                    }
                }
            });
            lunaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(lunaLabel);
                        GameState.getInstance().timer.shake(20, 20, 0);
                    }
                }
            });
            ninaLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(ninaLabel);
                        GameState.getInstance().timer.shake(20, 20, 60);
                    }
                }
            });
            ivyLabel.addListener(new e_2() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (active && !ImageExporter.busy) {
                        highlightLabel(ivyLabel);
                        GameState.getInstance().timer.shake(20, 20, -60);
                    }
                }
            });

        // Format the labels
            daisyLabel.f(1);
            // The same setting is applied to all 27 labels. A new label needs it too, or it will
            // lay out differently from the rest.
            roseLabel.f(1);
            candyLabel.f(1);
            fionaLabel.f(1);
            sansaLabel.f(1);
            pingLabel.f(1);
            sueLabel.f(1);
            rubyLabel.f(1);
            mayaLabel.f(1);
            annaLabel.f(1);
            leahLabel.f(1);
            evaLabel.f(1);
            miaLabel.f(1);
            amyLabel.f(1);
            lucyLabel.f(1);
            emmaLabel.f(1);
            ariaLabel.f(1);
            chloeLabel.f(1);
            ellaLabel.f(1);
            rileyLabel.f(1);
            noraLabel.f(1);
            milaLabel.f(1);
            lilyLabel.f(1);
            zoeLabel.f(1);
            lunaLabel.f(1);
            ninaLabel.f(1);
            ivyLabel.f(1);

        // All labels get identical cell settings, derived from buttonHeight minus 5 and 70, with
        // the same four spacing values. Changing one line and not the others makes the row uneven.
        content.a(daisyLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(roseLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(candyLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(fionaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(sansaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(pingLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(sueLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(rubyLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(mayaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(annaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(leahLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(evaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(miaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(amyLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(lucyLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(emmaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(ariaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(chloeLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(ellaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(rileyLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(noraLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(milaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(lilyLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(zoeLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(lunaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(ninaLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        content.a(ivyLabel).v(ImageExporter.buttonHeight - 5f, 70f).n(3f, 0f, 3f, 1f);
        // The scroll pane, not the content table, is what the panel itself holds. The labels are
        // reachable only through it.
        this.a(scrollPane).n(1f, 1f, 1f, 1f);
    }

    // Method to highlight selected label
    private void highlightLabel(Label label) {
        // Every label is reset first so exactly one stays highlighted. A label left out of this
        // list would keep its highlight after another is chosen.
        daisyLabel.setColor(Color.e);
        roseLabel.setColor(Color.e);
        candyLabel.setColor(Color.e);
        fionaLabel.setColor(Color.e);
        sansaLabel.setColor(Color.e);
        pingLabel.setColor(Color.e);
        sueLabel.setColor(Color.e);
        rubyLabel.setColor(Color.e);
        mayaLabel.setColor(Color.e);
        annaLabel.setColor(Color.e);
        leahLabel.setColor(Color.e);
        evaLabel.setColor(Color.e);
        miaLabel.setColor(Color.e);
        amyLabel.setColor(Color.e);
        lucyLabel.setColor(Color.e);
        emmaLabel.setColor(Color.e);
        ariaLabel.setColor(Color.e);
        chloeLabel.setColor(Color.e);
        ellaLabel.setColor(Color.e);
        rileyLabel.setColor(Color.e);
        noraLabel.setColor(Color.e);
        milaLabel.setColor(Color.e);
        lilyLabel.setColor(Color.e);
        zoeLabel.setColor(Color.e);
        lunaLabel.setColor(Color.e);
        ninaLabel.setColor(Color.e);
        ivyLabel.setColor(Color.e);

        // Applied last so the chosen label's colour is not overwritten by the reset above.
        label.setColor(Color.t);
    }

    /**
     * Adds the panel to the given stage. The stage argument, not the stored field, decides where
     * it appears.
     */
    public void show(g_2 stage) {
        // Pending actions are cleared before re-adding, so none left from an earlier display keep
        // running once the panel is back on stage.
        clearActions();
        stage.Y(this);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Detaches the panel from whatever parent it has. The stage argument is not used.
     */
    public void hide(g_2 stage) {
        remove();
    }

    // true deactivates and hides the panel, false shows and activates it
    public void setActive(boolean active) {
        // The argument is inverted relative to the resulting state. true ends inactive and
        // removed, false ends active and shown.
        if (active) {
            // Cleared before removal, so a click that arrives during hiding finds the panel
            // already inactive.
            this.active = false;
            hide(stage);
        } else {
            // Shown before the flag is set, so clicks are honoured only once the panel is on the
            // stored stage.
            show(stage);
            this.active = true;
        }
    }

    @Override
    public void draw(a_2 batch, float parentAlpha) {
        // Drawing is fully delegated to the table, which draws the scroll pane and its labels.
        super.draw(batch, parentAlpha);
    }
}
