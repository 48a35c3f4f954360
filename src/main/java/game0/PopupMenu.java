/*
 * Scrollable popup list of MenuItem entries, set up by open and then driven by calling update once
 * per frame. Keys 2 and 8 move a wrapping selection, confirm keys or a second tap on the same row
 * hide the menu and run the selected action, and touch drags move the scroll offset. Scroll state
 * is static, so every instance shares one offset and limit; open resets them and sizes and places
 * the menu from its labels and the screen height.
 */
package game0;

import java.util.Vector;

public final class PopupMenu
{
	public static int scrollOffset;
	private int touchStart;
	private boolean touchStarted;
	/**
	 * savedScroll is the offset a drag starts from and the base for mapping taps to rows; it is
	 * updated only when the selection sits on the first or last row.
	 */
	public static int savedScroll, savedOffset;
	public static int extraOffset;
	public static int maxScroll;
	public boolean visible;
	public Vector items;
	public int left, bottom, width, height, top;
	/**
	 * itemHeight is extra padding added to BaseScreen.itemHeight per row: 10 on touch devices, 0
	 * otherwise.
	 */
	public int selected, itemHeight;
	
	public PopupMenu()
	{
		this.touchStart = 0;
		this.touchStarted = false;
	}
	
	public final void update()
	{
		boolean[] inputKey = GameCanvas.inputKey;
		if (inputKey[2])
		{
			this.selected--;
			if (this.selected < 0)
			{
				this.selected = this.items.size() - 1;
			}
			// Keeps the selected row two rows below the top: with rows 20 pixels high, selected 5
			// gives 100 - 40 = 60, clamped later to 0..maxScroll.
			PopupMenu.scrollOffset = this.selected * (BaseScreen.itemHeight + this.itemHeight) - 2 * (BaseScreen.itemHeight + this.itemHeight);
		}
		else if (inputKey[8])
		{
			this.selected++;
			if (this.selected > this.items.size() - 1)
			{
				this.selected = 0;
			}
			PopupMenu.scrollOffset = this.selected * (BaseScreen.itemHeight + this.itemHeight) - 2 * (BaseScreen.itemHeight + this.itemHeight);
		}
		else if ((!inputKey[5] && !inputKey[12] && !BaseScreen.isKeyPressed((byte) 2))
				&& !BaseScreen.isKeyPressed((byte) 0))
		{
			if (GameCanvas.inputKey[13] || BaseScreen.isKeyPressed((byte) 1))
			{
				this.visible = false;
			}
		}
		else
		{
			// The menu is hidden before the action runs, so an action that opens the menu again
			// leaves it visible.
			this.visible = false;
			if (this.items.size() > 0)
			{
				((MenuItem) this.items.elementAt(this.selected)).action.perform();
			}
		}
		if (GameCanvas.onTouch)
		{
			if (!this.touchStarted)
			{
				this.touchStart = PopupMenu.savedScroll;
				this.touchStarted = true;
			}
			PopupMenu.scrollOffset = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
		}
		if (GameCanvas.onClick)
		{
			this.touchStarted = false;
			if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
					&& GameCanvas.checkClick(this.left, this.bottom, this.width, this.height))
			{
				this.touchStarted = false;
				// Row under the tap: yTouch 150, top 100, savedScroll 20 and rows 20 pixels high
				// give 70 / 20 = row 3; the first tap selects it, a second tap on it runs it.
				int i = (GameCanvas.yTouch - this.top + PopupMenu.savedScroll) / (BaseScreen.itemHeight + this.itemHeight);
				if (this.selected != i)
				{
					this.selected = i;
				}
				else
				{
					this.visible = false;
					if (this.items.size() > 0)
					{
						((MenuItem) this.items.elementAt(this.selected)).action.perform();
					}
				}
			}
		}
		// Clamping after all input keeps the offset in 0..maxScroll whichever branch moved it.
		int scrollOffset2 = PopupMenu.scrollOffset;
		int maxScroll = PopupMenu.maxScroll;
		if (scrollOffset2 > maxScroll)
		{
			PopupMenu.scrollOffset = maxScroll;
		}
		if (PopupMenu.scrollOffset < 0)
		{
			PopupMenu.scrollOffset = 0;
		}
		if ((this.selected == this.items.size() - 1) || (this.selected == 0))
		{
			PopupMenu.savedScroll = PopupMenu.scrollOffset;
		}
		BaseScreen.updateLayout();
	}

	public final void open(Vector v, int axis)
	{
		this.items = v;
		int h = 0;
		if (GameCanvas.isTouch)
		{
			this.itemHeight = 10;
		}
		else
		{
			this.itemHeight = 0;
		}
		this.width = 0;
		this.height = 0;
		int i = 0;
		
		while (true)
		{
			
			if (i >= v.size())
			{

				break;
			}
			MenuItem t = (MenuItem) v.elementAt(i);
			int nw = Fonts.SmallFont.stringWidth(t.text);
			if (nw > this.width)
			{
				this.width = nw;
			}
			h += BaseScreen.itemHeight + this.itemHeight;
			i++;
		}
		// Widest label plus 10 pixels, never narrower than 115.
		this.width += 10;
		if (this.width < 115)
		{
			this.width = 115;
		}
		// Three items with 20 pixel rows and touch padding 10 give h = 90 and height 94.
		int h2 = h + 4;
		this.height = h2;
		// Axis 0 aligns left, 1 aligns right, and any other value centres the menu.
		if (axis == 0)
		{
			this.left = 2;
		}
		else if (axis == 1)
		{
			this.left = GameCanvas.wdith - this.width - 2;
		}
		else
		{
			this.left = (GameCanvas.wdith >> 1) - (this.width >> 1);
		}
		this.bottom = GameCanvas.hieght - 21 - h2 - 6 - this.itemHeight;
		this.top = (GameCanvas.hieght - (BaseScreen.itemHeight + this.itemHeight));
		// number of rows that fit on screen
		int x = (GameCanvas.hieght - BaseScreen.softkeyHeight - 10) / (BaseScreen.itemHeight + this.itemHeight);
		// Without touch the menu always shows at most seven rows.
		if (!GameCanvas.isTouch)
		{
			x = 7;
		}
		// A longer list is cut to x rows in height and raised so those rows fit; the rest is
		// reached by scrolling.
		if (v.size() > x)
		{
			this.bottom = GameCanvas.hieght - (x * (BaseScreen.itemHeight + this.itemHeight))
					- 31 - this.itemHeight;
			this.height = (BaseScreen.itemHeight + this.itemHeight) * x + 4;
		}
		if (GameCanvas.hieght < 200 && !GameCanvas.isTouch)
		{
			this.bottom += 10;
		}
		this.visible = true;
		this.selected = 0;
		// Scroll limit is the height of the rows beyond x: 10 items, x = 7 and 20 pixel rows give
		// 60; a shorter list gives 0.
		PopupMenu.maxScroll = this.items.size() * (BaseScreen.itemHeight + this.itemHeight)
				- x * (BaseScreen.itemHeight + this.itemHeight);
		if (PopupMenu.maxScroll < 0)
		{
			PopupMenu.maxScroll = 0;
		}
		PopupMenu.scrollOffset = 0;
		PopupMenu.savedScroll = 0;
	}
}
