/*
 * Scrollable list of LevelInfo2 rows, each 50 pixels high, with commands built from the selected
 * level's limits. Keys 2 and 8 move a wrapping selection and set a scroll goal; touch drags move
 * it, and a tap selects a row or, on the selected row, runs its command. onUpdateScroll eases the
 * painted offset toward the goal. setLevels must run with at least one level before onEnter, since
 * building the commands reads the selected level.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.q_2;

public final class LevelSelectScreen2 extends BaseScreen
{
	public static LevelSelectScreen2 instance;
	private Vector levels;
	/**
	 * scrollPos is the goal set by input; scrollTarget is the offset onPaint translates by, and
	 * onUpdateScroll moves it a quarter of the gap per call, so with goal 100 and offset 0 it
	 * becomes 25.
	 */
	private int maxScroll, scrollPos, scrollTarget, scrollStep;
	private int selected;
	private int touchStart = 0;
	private boolean touchStarted = false;
	
	/**
	 * With both limits set, a menu offers both commands. Otherwise the command for the set limit
	 * is used, and with neither, leftCmd is cleared.
	 */
	private void rebuildButtons()
	{
		MenuItem pause = new MenuItem(Text.resumeLabel(), new ConfirmYesNoTask(this));
		MenuItem exit = new MenuItem(Text.exitLabel(), new ConfirmAction(this));
		if (selectedLevel().minLevel != -1 && selectedLevel().maxLevel != -1)
		{
			this.leftCmd = new MenuItem("Menu", new OpenTabsTask(  pause , exit));
		}
		else
		{
			this.leftCmd = null;
			if (selectedLevel().minLevel != -1) this.leftCmd = pause;
			
			if (selectedLevel().maxLevel != -1) this.leftCmd = exit;
		}
		// The right command is always the main menu, whatever the limits.
		this.rightCmd = new MenuItem(Text.mainMenuLabel(), new ShowMainMenuAction());
	}

	@Override
	public final void onEnter()
	{
		super.onEnter();
		// Reads levels at the selected index, so levels must already be set and non-empty.
		rebuildButtons();
		 GameCanvas.clean();
	}

	@Override
	public final void onUpdateScroll()
	{
		if (this.scrollTarget != this.scrollPos)
		{
			this.scrollStep = ((this.scrollPos - this.scrollTarget) >> 2);
			this.scrollTarget += this.scrollStep;
		}
	}

	@Override
	public final void onUpdate()
	{
		super.onUpdate();
		boolean[] inputKey = GameCanvas.inputKey;
		boolean click = false;
		if (inputKey[8])
		{
			// Clearing the key flag makes one press move exactly one row.
			inputKey[8] = false;
			this.selected++;
			if (this.selected == this.levels.size())
			{
				this.selected = 0;
			}
			click = true;
		}
		else if (inputKey[2])
		{
			inputKey[2] = false;
			this.selected--;
			if (this.selected < 0)
			{
				this.selected = (this.levels.size() - 1);
			}
			click = true;
		}
		if (click)
		{
			// Places the selected row near the bottom of the view: with selected 6, viewHeight 200
			// and itemHeight 20 the goal is 300 - 160 = 140, then clamped to 0..maxScroll.
			this.scrollPos = (this.selected * 50
					- (GameCanvas.viewHeight - BaseScreen.itemHeight * 2));
			if (this.scrollPos < 0)
			{
				this.scrollPos = 0;
			}
			if (this.scrollPos > this.maxScroll)
			{
				this.scrollPos = this.maxScroll;
			}
			if (this.selected == this.levels.size() - 1 || this.selected == 0)
			{
				// At the first or last row the painted offset jumps straight to the goal instead
				// of easing, so a wrap does not animate across the whole list.
				this.scrollTarget = this.scrollPos;
			}
			rebuildButtons();
		}
		if (GameCanvas.onTouch)
		{
			if (!this.touchStarted)
			{
				this.touchStart = this.scrollTarget;
				this.touchStarted = true;
			}
			// Adds GameCanvas.xTouch minus GameCanvas.yTouch to the offset held when the drag
			// began, clamped to 0..maxScroll.
			this.scrollPos = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (this.scrollPos > this.maxScroll)
			{
				this.scrollPos = this.maxScroll;
			}
			if (this.scrollPos < 0)
			{
				this.scrollPos = 0;
			}
		}
		if (GameCanvas.onClick)
		{
			this.touchStarted = false;
			int x = GameCanvas.xTouch - GameCanvas.yTouch;
			// Counts as a tap only inside the area above the softkeys and when that touch
			// difference is under 10.
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.softkeyHeight) && Math.abs(x) < 10)
			{
				// Maps the tap to a row: scrollPos 100, yTouch 70 and itemHeight 20 give 150 / 50
				// = row 3. The comparison below uses this value before clamping.
				int o = (this.scrollPos + GameCanvas.yTouch - BaseScreen.itemHeight) / 50;
				// a tap on the already selected row triggers its command
				if (o == this.selected)
				{
					// leftCmd takes priority; centerCmd runs only when no left command exists.
					if (leftCmd != null) leftCmd.action.perform();
					else if (centerCmd != null) centerCmd.action.perform();
				}
				this.selected = o;
				if (this.selected < 0)
				{
					this.selected = 0;
				}
				if (this.selected >= this.levels.size())
				{
					this.selected = (this.levels.size() - 1);
				}
				rebuildButtons();
			}
		}
	}

	@Override
	public final void onPaint(q_2 g)
	{
		g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Background.draw(g);
		ScrollingBackground.drawLayers(g);
		// Tiles the background image every 32 pixels along a strip 62 pixels above the bottom
		// edge.
		for (int ii = 0; ii <= GameCanvas.wdith; ii+= 32)
			g.d(MapScreen.backgroundImage, ii, GameCanvas.hieght - 62, 0);
		 
		Fonts.largeFont.drawString(g, Text.levelTitle(), 10, 3, 0);
		g.w(0, 30);

		g.t(0, 1, GameCanvas.wdith, GameCanvas.hieght - 25 - BaseScreen.itemHeight);
		g.w(0, -this.scrollTarget);
		int y = 0;
		for (int i = 0; i < this.levels.size(); i++)
		{
			if (i == this.selected)
			{
				g.u(16765440);
				g.l(0, y, GameCanvas.wdith, 49);
			}
			// only rows inside the visible area are drawn
			if (i * 50 > -g.s() && i * 50 < -g.s() + GameCanvas.hieght)
			{
				LevelInfo2 level = (LevelInfo2) this.levels.elementAt(i);
				String name = level.name;
				Fonts.mediumFont.drawString(g, "Level: " + level.level + ": " + name, 5, y, 0);

				String rangeStr = Text.rangeLabel() + ": ";
				if (level.minLevel == -1 || level.maxLevel == -1)
				{
					if (level.minLevel != -1)
					{
						rangeStr += level.minLevel + Text.starsLabel();
					}
					if (level.maxLevel != -1)
					{
						rangeStr += level.maxLevel + Text.levelsLabel();
					}
				}
				else
				{
					rangeStr += level.minLevel + Text.starsLabel() + " - " + level.maxLevel
							+ " " + Text.levelsLabel();
				}
				Fonts.SmallFont
						.drawString(g, rangeStr, 5, y + 18, 0);
				Fonts.SmallFont.drawString(g, Text.rewardLabel() + ": " + level.reward + " "
						+ Text.goldSuffix(), 5, y + 2 * 17, 0);
			}
			// Rows advance 50 pixels whether or not they were drawn, keeping y in step with the
			// index used in the visibility test.
			y += 50;
		}
 		super.onPaint(g);
		
		
	}

	@Override
	public final void onExit()
	{
		// Advances the background layers and eases the list offset one more step.
		ScrollingBackground.scrollLayers();
		onUpdateScroll();
	}

	public final void setLevels(Vector v)
	{
		this.levels = v;
		// Extra scroll beyond the visible height, plus 10: 10 levels on a 320 pixel screen with
		// itemHeight 20 and softkeyHeight 25 give 500 - 275 + 10 = 235, floored at 0.
		this.maxScroll = this.levels.size() * 50
				- (GameCanvas.hieght - (BaseScreen.itemHeight + BaseScreen.softkeyHeight)) + 10;
		if (this.maxScroll < 0)
		{
			this.maxScroll = 0;
		}
	}

	public final LevelInfo2 selectedLevel()
	{
		return (LevelInfo2) this.levels.elementAt(this.selected);
	}
}
