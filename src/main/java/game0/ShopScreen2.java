/*
 * Shop panel that slides in over a parent screen. It shows the items in a scroll grid together
 * with the current item's price, the owned count and the player's two balances. setItems supplies
 * the items and also rebuilds the map screen's chooser grid, and the static grid's cursor picks
 * the current item. In buying mode, left/right keys or taps change the amount in steps of the
 * item's stackLimit and computeTotal keeps the running price. buy checks both balances, records
 * the amount in the item's star field and sends the purchase to the engine. All item state is
 * static and is shared with other screens through getItem.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen2 extends SlideInScreen
{
	public static ShopScreen2 instance;
	private static ScrollGrid menu;
	private static Vector items;
	/**
	 * Amount chosen in buying mode; BuyItemAction reads it directly.
	 */
	static int amount;
	/**
	 * Running price rebuilt from scratch by each computeTotal call and zeroed by resetTotals.
	 */
	private static int total;
	/**
	 * True while the amount picker is open. While it is true, handleInput routes keys to the
	 * amount instead of the grid; buy clears it.
	 */
	boolean buying;
	private String infoText;
	private MenuItem confirmMenu;

	static 
	{
		ShopScreen2.items = new Vector();
	}
	
	public ShopScreen2() 
	{
		super();
		super.primaryButton = new MenuItem(Text.getBackLabel(), new GoldCheckAction(this));
		confirmMenu = new MenuItem(Text.getBuyLabel(), new ToggleFlagAction3(this));
		super.focusedButton = confirmMenu;
		new MenuItem(Text.getHelpLabel(), new EmptyAction());
	}
	
	/**
	 * Uses the first b entries of array as item indices and of array2 as their new counts, then
	 * sets both balances. Both arrays need at least b entries, and each index must exist in items.
	 */
	public static void restoreState(final byte b, final byte[] array, final byte[] array2, final long damage, final long cooldown) 
	{
		for (int i = 0; i < b; ++i) 
		{
			getItem(array[i]).count = array2[i];
		}
		TerrainMidlet.myInfo.damage = damage;
		TerrainMidlet.myInfo.cooldown = cooldown;
	}
	
	/**
	 * Grid cells hold each item's kind in item order, so a cursor position is also an item index.
	 * Keyboard devices get arguments 6, 3 for the shop grid and 5, 3 for the chooser; touch
	 * devices get 4, 2 for both.
	 */
	public static void setItems(final Vector v) 
	{
		items = v;
		final int size = v.size();
		final int[] array = new int[size];
		for (int i = 0; i < size; ++i) 
		{
			array[i] = getItem(i).kind;
		}
		if (!GameCanvas.isTouch) 
		{
			ShopScreen2.menu = new ScrollGrid(array, 6, 3);
		}
		else 
		{
			ShopScreen2.menu = new ScrollGrid(array, 4, 2);
		}
		final int[] array2 = new int[size];
		for (int j = 0; j < size; ++j) 
		{
			array2[j] = getItem(j).kind;
		}
		if (!GameCanvas.isTouch) 
		{
			MapScreen.chooser = new ScrollGrid(array2, 5, 3);
		}
		else 
		{
			MapScreen.chooser = new ScrollGrid(array2, 4, 2);
		}
	}
	
	/**
	 * Zeroes every item's quality, then counts each non-negative entry of array as one use of that
	 * item index and skips negative entries; {3, -1, 3} leaves item 3 at 2.
	 */
	public static void countSelections(final int[] array) 
	{
		for (int i = 0; i < ShopScreen2.items.size(); ++i) 
		{
			getItem(i).quality = 0;
		}
		for (int j = 0; j < array.length; ++j) 
		{
			final int quality = array[j];
			if (quality >= 0) 
			{
				getItem(quality).quality = (byte)(getItem(quality).quality + 1);
			}
		}
	}
	
	/**
	 * array needs at least four entries and is changed in place and returned. The last four slots
	 * stand for items 12 to 15 and become -2 when that item is owned, -1 when it is not.
	 */
	public static int[] updateLocks(final int[] array) 
	{
		if (getItem(12).count > 0) 
		{
			array[array.length - 4] = -2;
		}
		else 
		{
			array[array.length - 4] = -1;
		}
		if (getItem(13).count > 0) 
		{
			array[array.length - 3] = -2;
		}
		else 
		{
			array[array.length - 3] = -1;
		}
		if (getItem(14).count > 0) 
		{
			array[array.length - 2] = -2;
		}
		else 
		{
			array[array.length - 2] = -1;
		}
		if (getItem(15).count > 0) 
		{
			array[array.length - 1] = -2;
		}
		else 
		{
			array[array.length - 1] = -1;
		}
		// Slots before the last four that point at an item with a zero or negative count become
		// -2. The checks below only repeat the -1 marks set for the last four slots.
		for (int i = 0; i < array.length; ++i) 
		{
			if (array[i] >= 0 && getItem(array[i]).count <= 0) 
			{
				array[i] = -2;
			}
			if (i == array.length - 1 && getItem(15).count <= 0) 
			{
				array[i] = -1;
			}
			else if (i == array.length - 2 && getItem(14).count <= 0) 
			{
				array[i] = -1;
			}
			else if (i == array.length - 3 && getItem(13).count <= 0) 
			{
				array[i] = -1;
			}
			else if (i == array.length - 4 && getItem(12).count <= 0) 
			{
				array[i] = -1;
			}
		}
		return array;
	}
	
	/**
	 * Works because setItems builds the grid from items, so the two stay in step.
	 */
	public static Item currentItem() 
	{
		return (Item)ShopScreen2.items.elementAt(ShopScreen2.menu.cursor);
	}
	
	/**
	 * Copies each item's count for the grid to draw, but entries 0 and 1 are always set to -1.
	 */
	public static int[] getCounts() 
	{
		final int[] array = new int[ShopScreen2.items.size()];
		for (int i = 0; i < ShopScreen2.items.size(); ++i) 
		{
			array[i] = getItem(i).count;
			array[0] = -1;
			array[1] = -1;
		}
		return array;
	}
	
	/**
	 * Clears every item's star amount and the total; buy calls this after a purchase is sent.
	 */
	public static void resetTotals() 
	{
		for (int i = 0; i < ShopScreen2.items.size(); ++i) 
		{
			getItem(i).star = 0;
		}
		ShopScreen2.total = 0;
	}
	
	public static Item getItem(final int n) 
	{
		return (Item)ShopScreen2.items.elementAt(n);
	}
	
	/**
	 * Prices item n at n2 units and every other item at its stored star amount, each using its
	 * gold price x. When a product equals -1, the gem price y times n2 is used instead, in both
	 * branches; with x = -1 and n2 = 1, the item adds y.
	 */
	private static void computeTotal(final int n, final int n2) 
	{
		ShopScreen2.total = 0;
		for (int i = 0; i < ShopScreen2.items.size(); ++i) {
			if (i == n) {
				int total = getItem(i).x * n2;
				if (total == -1) {
					total = n2 * getItem(i).y;
				}
				ShopScreen2.total += total;
			}
			else if (getItem(i).star > 0) {
				int total2 = getItem(i).star * getItem(i).x;
				if (total2 == -1) {
					total2 = n2 * getItem(i).y;
				}
				ShopScreen2.total += total2;
			}
		}
	}
	
	@Override
	public final void setParentScreen(final BaseScreen baseScreen) 
	{
		super.setParentScreen(baseScreen);
		// Subtraction binds before the shift, so this is (width - gridWidth) / 2 and the grid is
		// centered horizontally.
		super.posX = GameCanvas.wdith - ShopScreen2.menu.gridWidth >> 1;
		super.posY = (GameCanvas.hieght - BaseScreen.contentHeight) / 2 - 80;
		
		if (!GameCanvas.isTouch) 
		{
			super.panelHeight = 157;
			super.visibleRows = 3;
		}
		else 
		{
			super.visibleRows = 4;
			super.panelHeight = 177;
		}
		super.description = Text.getDescription();
	}
	
	@Override
	public final void handleInput() 
	{
		// The grid gets input only while not buying, so the amount picker never moves the cursor.
		if (!buying) 
		{
			ShopScreen2.menu.handleInput();
		}
		else 
		{
			if (GameCanvas.inputKey[4]) 
			{
				// Left lowers the amount by one stack but never below one stack; with stackLimit 5
				// and amount 7, the result is 2, which is raised to 5.
				ShopScreen2.amount -= currentItem().stackLimit;
				if (ShopScreen2.amount < currentItem().stackLimit) 
				{
					ShopScreen2.amount = currentItem().stackLimit;
				}
				computeTotal(ShopScreen2.menu.cursor, ShopScreen2.amount);
			}
			if (GameCanvas.inputKey[6]) 
			{
				// Right raises the amount by one stack but caps it at 99 minus the count already
				// owned; with 95 owned, the amount stops at 4.
				ShopScreen2.amount += currentItem().stackLimit;
				if (ShopScreen2.amount > 99 - currentItem().count) 
				{
					ShopScreen2.amount = 99 - currentItem().count;
				}
				computeTotal(ShopScreen2.menu.cursor, ShopScreen2.amount);
			}
			if (GameCanvas.onClick) 
			{
				// These tap boxes match the arrows drawn in paint: a 40 by 40 minus box 45 pixels
				// into the 140-wide picker, and a plus box 115 pixels further right.
				int n = GameCanvas.wdith - 140 >> 1;
				int n2 = (GameCanvas.hieght - 80 >> 1) + 27;
				if (GameCanvas.checkClick(n + 45, n2, 40, 40)) 
				{
					ShopScreen2.amount -= currentItem().stackLimit;
					if (ShopScreen2.amount < currentItem().stackLimit) 
					{
						ShopScreen2.amount = currentItem().stackLimit;
					}
					computeTotal(ShopScreen2.menu.cursor, ShopScreen2.amount);
				}
				n += 115;
				if (GameCanvas.checkClick(n, n2, 40, 40)) 
				{
					ShopScreen2.amount += currentItem().stackLimit;
					if (ShopScreen2.amount > 99 - currentItem().count) 
					{
						ShopScreen2.amount = 99 - currentItem().count;
					}
					computeTotal(ShopScreen2.menu.cursor, ShopScreen2.amount);
				}
			}
		}
		
		super.handleInput();
		BaseScreen.refresh();
	}
	
	@Override
	public final void paint(final Graphics lcdGraphics) 
	{
		int n = 0;
		super.paint(lcdGraphics);
		
		int y = super.posY;
		int x = super.posX;
		
		ShopScreen2.menu.draw(x, y + 25, lcdGraphics, getCounts());
		
		Text.getPriceLabel();
		
		// Items that are not unlimited show each price that is not -1, joined by a dash when both
		// are present; x = 100 with y = -1 shows 100 and the gold unit.
		if (currentItem().unlimited) 
		{
			infoText = Text.getPriceLabel() + ": " + Text.getUnlimitedText();
		}
		else 
		{
			infoText = ((currentItem().x == -1) ? "" : (currentItem().x + Text.getGoldUnit())) + ((currentItem().y == -1) ? "" : (((currentItem().x == -1) ? "" : "-") + currentItem().y + " " + Text.getGemUnit()));
		}
		
		lcdGraphics.setColor(2509680);
		if (GameCanvas.isTouch) 
		{
			n = 20;
		}
		// Touch layouts move the info block down 20 pixels.
		y += 88 + n;
		
		PlayerData2 myInfo = TerrainMidlet.myInfo;
		
		Fonts.SmallFont.drawText(lcdGraphics, myInfo.damage + Text.getGoldUnit() + "-" + myInfo.cooldown + Text.getGemUnit(), GameCanvas.wdith / 2, y + 2, 3);
		
		if (!GameCanvas.isTouch) {
			lcdGraphics.m(x - 2, y + 17, 124, 46, 6, 7);
		}
		else {
			lcdGraphics.m(x - 2, y + 17, 164, 46, 6, 7);
		}
		
		Fonts.MediumFont.drawText(lcdGraphics, getItem(ShopScreen2.menu.cursor).label, x + 5, y + 19, 0);
		Fonts.MediumFont.drawText(lcdGraphics, infoText, x + 4, y + 33, 0);
		// The owned-count line is empty when the item count is zero or less.
		Fonts.MediumFont.drawText(lcdGraphics, (currentItem().count <= 0) ? "" : (Text.getCountLabel() + ": " + currentItem().count + " " + Text.getUnitLabel()), x + 4, y + 47, 0);
		
		// The amount picker is drawn only in buying mode, and never for kinds 36 and 37.
		if (buying && currentItem().kind != 36 && currentItem().kind != 37) 
		{
			int n2 = GameCanvas.hieght - 80 >> 1;
			int n3 = GameCanvas.wdith - 140 >> 1;
			final int cursor = ShopScreen2.menu.cursor;
			BaseScreen.drawPanel(n3 - 5, n2, 150, 75, lcdGraphics);
			Fonts.SmallFont.drawText(lcdGraphics, Text.getSelectTitle(), GameCanvas.hw, n2 + 7, 2);
			getItem(cursor).draw(lcdGraphics, n3 + 20, n2 + 25);
			Fonts.SmallFont.drawText(lcdGraphics, ShopScreen2.amount + " " + Text.getUnitLabel(), n3 + 70, n2 + 25, 0);
			// Shows the amount times each price that is not -1, joined by a slash when both are
			// present.
			Fonts.SmallFont.drawText(lcdGraphics, ((getItem(cursor).x == -1) ? "" : (ShopScreen2.amount * getItem(cursor).x + Text.getGoldUnit())) + ((getItem(cursor).y == -1) ? "" : (((getItem(cursor).x == -1) ? "" : "/") + (ShopScreen2.amount * getItem(cursor).y) + " luong")), GameCanvas.hw, n2 + 52, 2);
			// The two arrows shift by gameTick % 3 pixels, moving toward each other.
			lcdGraphics.drawRegion(MapScreen.tabIcons[3], 0, 0, 13, 11, 4, n3 + 45 + GameCanvas.gameTick % 3, n2 + 27, 0);
			n3 += 115;
			lcdGraphics.drawRegion(MapScreen.tabIcons[3], 0, 0, 13, 11, 7, n3 - GameCanvas.gameTick % 3, n2 + 27, 0);
		}
		renderBase(lcdGraphics);
	}
	
	@Override
	public final void update() 
	{
		super.update();
		ShopScreen2.menu.applyScroll();
	}
	
	/**
	 * b2 is the item index and b3 the amount. A dialog refuses the purchase when either price
	 * times the amount exceeds the matching balance, and buying then stays set. Otherwise, the
	 * amount is added to the cursor item's star, and the purchase is sent only when the total is
	 * positive and visibleRows is above zero.
	 */
	public final void buy(final byte b, final byte b2, final byte b3) 
	{
		// The total is computed before star is updated, so b3 counts once for item b2, plus the
		// earlier stars of the other items.
		computeTotal(b2, b3);
		if (getItem(b2).x * b3 > TerrainMidlet.myInfo.damage || getItem(b2).y * b3 > TerrainMidlet.myInfo.cooldown) 
		{
			GameCanvas.sendDialog(Text.getInsufficientFunds());
			return;
		}
		currentItem().star += b3;
		new StringBuffer().append("[lt] TONG TIEN= ").append(ShopScreen2.total);
		if (ShopScreen2.total > 0 && super.visibleRows > 0) 
		{
			Engine.getInstance().sendPurchase(b, b2, b3);
			resetTotals();
			GameCanvas.clean();
		}
		if (buying) 
		{
			buying = false;
		}
	}
}
