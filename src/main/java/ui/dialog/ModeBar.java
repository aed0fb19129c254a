package ui.dialog;

import app.core.ImageExporter;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.graphics.g2d.g_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d2.l_2;
import game.core.GameState;

/**
 * This bar holds two mode labels in a horizontally scrolling row, with a button on each side that
 * scrolls it. Mode 1 is frame and mode 2 is overlay.
 */
abstract public class ModeBar extends Table
{
	private final com.badlogic.gdx.scenes.scene2d.g_2 host;
	private final Table labelRow;
	private final ScrollPane labelScroll;
	private final StyledWindow leftButton;
	private final StyledWindow rightButton;
	private final Label frameLabel;
	private final Label overlayLabel;
	private boolean interactive = true;

	public ModeBar(com.badlogic.gdx.scenes.scene2d.g_2 parent)
	{
		super(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinKey, Skin.class));
		this.host = parent;

		labelRow = new Table();
		labelScroll = new ScrollPane(labelRow);
		labelScroll.setOverscroll(false, false);
		labelScroll.setScrollingDisabled(false, true); // Horizontal scrolling only

		setSize(ImageExporter.panelOffsetX, 70);
		// x = -width / 2 centres the bar on the parent's origin, and y works out to frameCount +
		// padding - 330.
		setPosition(-getWidth() / 2, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);

		leftButton = new StyledWindow(new l_2(new e_2(GameState.getInstance().assets.manager
																		.w(GameState.getInstance().assets.atlasKey, g_2.class)
																		.l("back"))));
		rightButton = new StyledWindow(new l_2(new e_2(GameState.getInstance().assets.manager
																		 .w(GameState.getInstance().assets.atlasKey, g_2.class)
																		 .l("go"))));
		frameLabel = new Label("[1]\nFrame", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinKey, Skin.class));
		overlayLabel = new Label("[2]\nOverlay", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinKey, Skin.class));

		leftButton.setPadding(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
		rightButton.setPadding(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);

		leftButton.addListener(new d2.e_2()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (interactive)
				{
					// Each press moves the row by twice scrollStep; the left button adds it and
					// the right button subtracts it.
					labelScroll.scrollTo(labelScroll.getScrollX() + ImageExporter.scrollStep * 2, labelScroll.getScrollY(), labelScroll.getWidth(), labelScroll.getHeight());
				}
			}
		});

		rightButton.addListener(new d2.e_2()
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

		frameLabel.addListener(new d2.e_2()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (interactive)
				{
					// The label is highlighted before notifying, so it already shows the new mode
					// when onModeChanged runs.
					highlightLabel(frameLabel);
					onModeChanged(1);
				}
			}
		});

		overlayLabel.addListener(new d2.e_2()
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

		frameLabel.f(1);
		overlayLabel.f(1);

		// Each label cell is 85 by 70, matching the bar height of 70.
		labelRow.a(frameLabel).v(85, 70).n(3.0F, 0.0f, 3.0F, 1.0f);
		labelRow.a(overlayLabel).v(85, 70).n(3.0F, 0.0f, 3.0F, 1.0f);

		a(leftButton).v(35, 70);
		a(labelScroll).n(1.0F, 1.0f, 1.0F, 1.0F);
		a(rightButton).v(35, 70);

		parent.Y(this);

		// Frame mode starts highlighted with the colour highlightLabel uses, but without the debug
		// outline that highlightLabel adds.
		frameLabel.setColor(Color.t);
	}

	/**
	 * Both labels are reset first, so exactly one label ends up coloured and outlined.
	 */
	private void highlightLabel(Label label)
	{
		frameLabel.setColor(Color.e);
		overlayLabel.setColor(Color.e);

		clearLabelDebug();

		label.setColor(Color.t);

		label.setDebug(true);
	}

	/**
	 * This removes the outline from both labels but leaves their colours unchanged.
	 */
	public void clearLabelDebug()
	{
		frameLabel.setDebug(false);
		overlayLabel.setDebug(false);
	}

	/**
	 * mode is 1 for frame and 2 for overlay, matching the [1] and [2] label text.
	 */
	public abstract void onModeChanged(int mode);
}
