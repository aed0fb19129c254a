/*
 * Builds a horizontal bar and adds it to the given stage. The bar holds two selectable mode
 * labels, Frame and Overlay, in a horizontally scrolling strip between a left and a right arrow
 * button. Clicking a label highlights it and reports mode 1 or 2 to the subclass through
 * onModeChanged. The arrows shift the strip by twice ImageExporter.scrollStep, and each of the
 * four click handlers acts only while interactive is true.
 */
package ui.dialog;

import app.core.ImageExporter;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

abstract public class ModeBar extends Table
{
	private final com.badlogic.gdx.scenes.scene2d.Stage host;
	private final Table labelRow;
	private final ScrollPane labelScroll;
	private final StyledWindow leftButton;
	private final StyledWindow rightButton;
	private final Label frameLabel;
	private final Label overlayLabel;
	/**
	 * When false, clicks still arrive but every handler ignores them.
	 */
	private boolean interactive = true;

	public ModeBar(com.badlogic.gdx.scenes.scene2d.Stage parent)
	{
		super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		this.host = parent;

		labelRow = new Table();
		labelScroll = new ScrollPane(labelRow);
		labelScroll.setOverscroll(false, false);
		labelScroll.setScrollingDisabled(false, true); // Horizontal scrolling only

		setSize(ImageExporter.panelOffsetX, 70);
		// An x of minus half the width centers the bar on the stage origin. The y is frameCount +
		// 70 + padding - 400, so frameCount 500 and padding 10 put the bar at 180.
		setPosition(-getWidth() / 2, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);

		leftButton = new StyledWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager
																		.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class)
																		.findRegion("back"))));
		rightButton = new StyledWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager
																		 .get(GameState.getInstance().assets.atlasPath, TextureAtlas.class)
																		 .findRegion("go"))));
		frameLabel = new Label("[1]\nFrame", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		overlayLabel = new Label("[2]\nOverlay", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

		// Five times ImageExporter.padding above and below each arrow, with no side padding.
		leftButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
		rightButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);

		leftButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (interactive)
				{
					// Shifts the strip's window 2 * scrollStep further along; the right button
					// moves it back by the same amount.
					labelScroll.scrollTo(labelScroll.getScrollX() + ImageExporter.scrollStep * 2, labelScroll.getScrollY(), labelScroll.getWidth(), labelScroll.getHeight());
				}
			}
		});

		rightButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (interactive)
				{
					labelScroll.scrollTo(labelScroll.getScrollX() - ImageExporter.scrollStep * 2, labelScroll.getScrollY(), labelScroll.getWidth(), labelScroll.getHeight());
				}
			}
		});

		frameLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (interactive)
				{
					// The highlight is set before the subclass is told, so onModeChanged already
					// sees the new selection on screen.
					highlightLabel(frameLabel);
					onModeChanged(1);
				}
			}
		});

		overlayLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (interactive)
				{
					highlightLabel(overlayLabel);
					onModeChanged(2);
				}
			}
		});

		// 1 is Align.center in libGDX, which centers the two-line text in each 85 by 70 cell.
		frameLabel.setAlignment(1);
		overlayLabel.setAlignment(1);

		labelRow.add(frameLabel).size(85, 70).pad(3.0F, 0.0f, 3.0F, 1.0f);
		labelRow.add(overlayLabel).size(85, 70).pad(3.0F, 0.0f, 3.0F, 1.0f);

		// One row of three cells: a fixed 35-wide arrow on each side with the label strip between
		// them.
		add(leftButton).size(35, 70);
		add(labelScroll).pad(1.0F, 1.0f, 1.0F, 1.0F);
		add(rightButton).size(35, 70);

		// The bar adds itself to the stage, so callers need not add it.
		parent.addActor(this);

		// Frame starts selected by color only: no debug outline is drawn and onModeChanged is not
		// called during construction.
		frameLabel.setColor(Color.CHARTREUSE);
	}

	/**
	 * Resets both labels to white and clears both outlines first, so exactly one label ends up
	 * colored and outlined.
	 */
	private void highlightLabel(Label label)
	{
		frameLabel.setColor(Color.WHITE);
		overlayLabel.setColor(Color.WHITE);

		clearLabelDebug();

		label.setColor(Color.CHARTREUSE);

		label.setDebug(true);
	}

	/**
	 * Removes the outline from both labels but keeps their colors, so the selection still shows by
	 * color.
	 */
	public void clearLabelDebug()
	{
		frameLabel.setDebug(false);
		overlayLabel.setDebug(false);
	}

	/**
	 * Receives 1 for the Frame label and 2 for the Overlay label.
	 */
	public abstract void onModeChanged(int mode);
}
