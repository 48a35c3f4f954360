package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of {@link MapScreen} images with their names from {@link Collision}.
 *
 * <p>{@link #showOwned} chooses whether the owned entries or the remaining ones are listed. Confirming
 * sends the chosen index to the server.</p>
 *
 */
public final class ItemGridScreen extends BaseScreen {
	/** Currently visible instance. */
	public static ItemGridScreen instance;
	/** Rendered height of each item cell in the grid, in pixels. */
	private static int itemHeight;
	private static int [] cellPositions;	
	private static int selected;
	private static int centerX;
	private static int cellWidth;
	private static int [] tabOffsets;
	private static int cellCount;
	static {
		itemHeight = 50;
		// This is sized once at class load. onShow fills only total entries, which stays within
		// Collision.count while ownedItems.length is at most count.
		cellPositions = new int [Collision.count];
		cellCount = Collision.count;
		selected = 0;
		cellWidth = 100;
		centerX  = 0;
	}
	private int rows, columns;
	/** Rendered width of each item cell in the grid, in pixels. */
	private static int itemWidth = 80;
	private int scrollTarget, gridLeft, scrollRemainder, scrollOffset, maxScroll, total, scrollDelta;
	/** Horizontal offset of the selected cell; {@link #onShow()} then reuses it for the visible grid height. */
	private int viewOffset;
	
	private boolean touchActive = false;
	private int touchStartScroll = 0;
	/** Whether the grid is currently showing already-owned items instead of the remaining ones. */
	public boolean showOwned;
	
	/** Adjusts {@code scrollTarget} so the selected grid cell remains inside the scrollable item list area. */
	private void updateScroll() {
		// Rows are 57 px apart, with the first centre at y 60. For example, selected 7 with 3
		// columns is row 2, at 174. With hieght 320 and softKeyHeight 30, the target is 174 - 130
		// = 44. The max clamp runs first, so maxScroll 0 always gives 0.
		this.scrollTarget = 60 + this.selected / columns * 57 - (GameCanvas.hieght / 2 - BaseScreen.softKeyHeight);
		if (scrollTarget > maxScroll)
			scrollTarget = maxScroll;
		
		if (scrollTarget < 0)
			scrollTarget = 0;
		
		if (selected == total - 1 || selected == 0)
			scrollOffset = scrollTarget;
	}
	@Override
	public final void onShow() {
		this.total = showOwned ? MapScreen.ownedItems.length 
				: Collision.count - MapScreen.ownedItems.length; 
		new StringBuffer("M: ").append(total);
		cellCount = total;
		columns = GameCanvas.wdith / 90;
		// x values are cell centres. The spare width is split evenly and 40, half of itemWidth, is
		// added. For example, width 240 gives 2 columns and a gridLeft of 70.
		gridLeft = (GameCanvas.wdith - columns * 90 >> 1) + 40;
		
		GameScreen.mControl = new CameraController();
		
		for (int i = 0; i < cellCount; ++i) {
			cellPositions[i] = cellWidth * i;
		}
		
		centerX = GameCanvas.wdith >> 1;
		// Each show selects the middle cell, so 9 cells select index 4.
		viewOffset = (centerX - cellPositions[selected = cellCount / 2]) / 2;
		
		if (tabOffsets == null) {
			tabOffsets = new int[] { -50, 100, 190 };
		}
		
		this.centerItem = new MenuItem(Strings.selectLabel(), new ForwardAction(this));
		this.rightItem = new MenuItem(Strings.closeLabel(), new SimpleAction());	
		
		viewOffset = GameCanvas.hieght  -  (  BaseScreen.softKeyHeight  + 5 );
		
		// This is ceiling division. For example, 10 items in 3 columns need 4 rows.
		rows = total / columns;
		if (total % columns != 0) {
			rows ++;
		}
		
		// This is the full grid height plus 40, minus the visible height stored in viewOffset.
		this.maxScroll =  rows * 57 + 40  - viewOffset;
		
		if (maxScroll< 0) 
			maxScroll = 0;
		
		updateScroll();
		super.onShow();
		
	}
	@Override
	public final void animateScroll()
	{	
		if (scrollOffset != scrollTarget) {
			scrollDelta = (scrollTarget - scrollOffset) << 2;
			int sum = scrollDelta + scrollRemainder;
			scrollOffset += sum >> 4;
			scrollRemainder = sum & 15;
		}
	}
	@Override
	public final void update() {
		
		// Any exception is swallowed, and the rest of that frame's input handling is skipped.
		try {
			super.update();
			if (GameCanvas.inputKey[2]) {
				if ((selected = selected - columns) < 0)
					selected = total - 1;
				updateScroll();
			}
			
			if (GameCanvas.inputKey[8]) {
				// Moving down past the end wraps to 0, not to the same column.
				if ((selected = selected + columns) > total - 1)
					selected = 0;
				
				updateScroll();
			}
			if (GameCanvas.inputKey[4]) {
				
				if (--selected < 0)
					selected = cellCount - 1;
				
				viewOffset = (centerX - cellPositions[selected]) / 2;
				updateScroll();
				
			} 
			if (GameCanvas.inputKey[6]) {
				if (++selected >= cellCount)
					selected = 0;
				
				viewOffset = (centerX - cellPositions[selected]) / 2;
				
				updateScroll();
			}
			// Keys are cleared only after all four directions are checked, so several directions
			// can apply in one frame.
			clearKeys();
			
			if (GameCanvas.onTouch) {
				if (!this.touchActive) {
					touchStartScroll = this.scrollOffset;
					this.touchActive = true;
				}
				this.scrollTarget = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
				if (scrollTarget > this.maxScroll)
					scrollTarget = this.maxScroll;
				
				if (scrollTarget < 0)
					scrollTarget = 0;
			}
			
			if (GameCanvas.onClick) {
				touchActive = false;
				if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
				{
					// The row is counted in 57 px steps and the column from the left edge of the
					// first cell in 90 px steps. Taps outside the grid's cells are ignored.
					int col = (GameCanvas.touchX - (gridLeft - 40)) / 90;
					int index = (scrollTarget + GameCanvas.yTouch - (BaseScreen.titleHeight + 5)) / (57) * columns + 
					col;
					if (col >= 0 && col < columns && index >= 0 && index < total) {
						if (index == this.selected) {
							if (centerItem != null) {
								centerItem.action.run();
							} else if (leftItem != null)
								leftItem.action.run();
						}
						
						this.selected = index;
					}
				}
			}
		} catch (Exception ex) { }
	}
	
	@Override
	public final void paint(Graphics g) {
		Backdrop.draw(g);
		g.t(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
		g.translate(0, -scrollOffset);
		
		// Owned entries are the last ownedItems.length positions in Collision order. For example,
		// count 20 with 5 owned shows indexes 15 to 19.
		int baseIndex = showOwned ? Collision.count - MapScreen.ownedItems.length : 0;
		int x = 0;
		int y = 0;
		
		int col = 0;
		int row = 0;
		for (int index = 0; index < total; index ++) {
			col  = index % columns;
			row  = index / columns;
			
			x = gridLeft + col  * 90;
			y = 60 + row * 57;
			
			if (index == selected) {
				g.u(0x3838C2);
				g.l(x - (itemWidth >> 1) - 5, y - (itemHeight >> 1) - 5, itemWidth  + 10, itemHeight  + 10);
			}
			g.u(0xffffff);
			g.l(x - (itemWidth >> 1) + 1, y - (itemHeight >> 1) + 1, itemWidth  - 2, itemHeight  - 2);
			
			try {
				// A missing or out-of-range image leaves only the white cell.
				Image itemImg = MapScreen.mapImages[index + baseIndex];
				if (itemImg != null) {
					g.drawImage(itemImg, x, y, 3);
					g.drawImage(MapScreen.frameImage, x, y, 3);
				}
			} catch (Exception ex) {
			}
		}
		g.t(0, 0, 1000, 1000);
		g.translate(-g.r() , -g.s() );
		g.u(0x114CBB);
		g.l(0, 0, GameCanvas.wdith, 20);
		Fonts.FontNormal.drawString(g, selected + 1 +  ". " + Collision.names[selected + baseIndex], GameCanvas.wdith >> 1, 2, 2);
		super.paint(g);
	}
	@Override
	public final void tick() {
		animateScroll();
	}
	
	protected final void confirm() {
		// The dialog appears before the range checks, so it also shows when nothing is sent.
		GameCanvas.sendDialogWating(Strings.sendingText());
		
		int def = showOwned ? Collision.count - MapScreen.ownedItems.length : 0;
		
		if (this.selected >= total)
			return;
		
		if ((def + this.selected) == -1)
			return;
		
		// The index is sent as a byte, so values above 127 wrap to negatives.
		GameClient.getInstance().sendSelection((byte)(def + this.selected));
		GameCanvas.showInfo(Strings.waitText());
	}
}
