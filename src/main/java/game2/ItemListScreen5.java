/*
 * Shows a scrollable list of entries and acts on the chosen one. setItems must run before update
 * or paint, since both read the items vector. update moves the selection by keys or touch and sets
 * scrollTarget. tick eases scrollOffset toward that target and slides the horizontal slideOffset
 * back to zero, and paint draws the rows shifted by both. openSelected picks its action from the
 * selected entry's hint.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable list of {@link TextTriple} entries, each drawn with a coin icon.
 *
 * <p>Opening an entry depends on its {@code hint}: a link is opened after confirmation, a
 * {@code "napthe:"} entry asks for a gift code, a {@code "nhanqua:"} entry claims a gift, and any other
 * entry sends an item request with the entry's {@code title}.</p>
 *
 */
public final class ItemListScreen5 extends BaseScreen {
	/** Currently visible instance. */
	public static ItemListScreen5 instance;
	/**
	 * Loaded once for all instances; if loading fails the field stays null.
	 */
	private static Image coinImage;
	
	static {
		try {
			coinImage = Image.createImage("/coin.png");
		} catch (Exception exception) {
		}
	}
	private int scrollOffset, scrollTarget, scrollRemainder, scrollDelta, maxScroll;
	public int selected;
	private Vector items;
	private int slideOffset;
	private boolean touchActive = false;
	private int touchStartScroll = 0;
	
	public ItemListScreen5() {
		super();
		ReloadAction sub = new ReloadAction(this);
		this.leftItem = new MenuItem("Chọn", sub);
		this.centerItem = new MenuItem("", sub);
		this.rightItem = new MenuItem(Strings.closeLabel(), new ShowHelpAction());
	}
	
	@Override
	public final void animateScroll() {
		if(scrollOffset != scrollTarget) {
			// The offset moves a quarter of the remaining distance per tick, and the low four bits
			// carry over as a remainder; for example, target 100 from 0 gives 400 >> 4 = 25 with
			// remainder 0.
			scrollDelta = scrollTarget - scrollOffset << 2;
			int sum;
			scrollOffset += (sum = scrollDelta + scrollRemainder) >> 4;
			scrollRemainder = sum & 15;
		}
	}
	
	@Override
	public final void update() {
		// Key 8 steps down and key 2 steps up, both wrapping around; when both are held only key 8
		// is handled.
		if(!GameCanvas.inputKey[8]) {
			if(GameCanvas.inputKey[2]) {
				clearKeys();
				if(--selected < 0) {
					selected = items.size() - 1;
				}
				// This keeps the selected row near the bottom of the list area; for example,
				// selected 10 with listHeight 200 gives 200 - 160 = 40, which is then clamped to
				// the range 0 to maxScroll.
				scrollTarget = selected * 20 - (GameCanvas.listHeight - 40);
				if(scrollTarget < 0) {
					scrollTarget = 0;
				}
				if(scrollTarget > maxScroll) {
					scrollTarget = maxScroll;
				}
				// At the first or last entry the offset jumps straight to the target, so a wrapped
				// selection does not animate across the whole list.
				if(selected >= items.size() - 1 || selected == 0) {
					scrollOffset = scrollTarget;
				}
			}
		} else {
			clearKeys();
			if(++selected == items.size()) {
				selected = 0;
			}
			scrollTarget = selected * 20 - (GameCanvas.listHeight - 40);
			if(scrollTarget < 0) {
				scrollTarget = 0;
			}
			if(scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}
			if(selected >= items.size() - 1 || selected == 0) {
				scrollOffset = scrollTarget;
			}
		}
		
		// The scroll offset is captured on the first touch frame and the drag distance is added to
		// it; a click clears touchActive so the next drag starts afresh.
		if(GameCanvas.onTouch) {
			if(!touchActive) {
				touchStartScroll = scrollOffset;
				touchActive = true;
			}
			scrollTarget = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
			if(scrollTarget < 0)
				scrollTarget = 0;
			if(scrollTarget > maxScroll)
				scrollTarget = maxScroll;
			if(selected >= items.size() - 1 || selected == 0) {
				scrollOffset = scrollTarget;
			}
		}
		if(GameCanvas.onClick) {
			touchActive = false;
			if((Math.abs(GameCanvas.xTouch - GameCanvas.yTouch)) < 10) {
				// Rows are 30 px tall here, starting titleHeight + 25 below the top; a tap 65 px
				// into the list at scroll 0 gives index 2. Tapping the entry that is already
				// selected runs the left item's action.
				int index = ((scrollTarget + GameCanvas.yTouch) - (titleHeight + 25)) / 30;
				if(index == selected) {
					if(leftItem != null) {
						leftItem.action.run();
					}
				}
				selected = index;
				if(selected < 0)
					selected = 0;
				if(selected > items.size() - 1) {
					selected = items.size() - 1;
				}
			}
		}
		super.update();
	}
	
	@Override
	public final void paint(Graphics g) {
		g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Backdrop.draw(g);
		Parallax.drawBackground(g);
		
		for(int x = 0; x <= GameCanvas.wdith; x = x + 32) {
			g.drawImage(MapScreen.groundTile, x, GameCanvas.hieght - 62, 0);
		}
		
		// This shift applies to the header and the list alike.
		g.translate(slideOffset, 0);
		Fonts.FontYellow.drawString(g, Strings.listTitle(), 10, 3, 0);
		g.u(0x157ABA);
		g.l(0, 25, GameCanvas.wdith, titleHeight);
		Fonts.FontHeader.drawString(g, Strings.listHeader(), 10, 28, 0);
		
		g.translate(0, 25 + titleHeight);
		g.t(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - titleHeight);
		g.translate(0, -scrollOffset);
		int y1 = 0;
		for(int i = 0; i < items.size(); i++) {
			if(i == selected) {
				g.u(0xFFD200);
				g.l(0, y1, GameCanvas.wdith, 20);
			}
			TextTriple record = (TextTriple) items.elementAt(i);
			
			g.drawImage(coinImage, 10, y1 + 2, 0);
			Fonts.FontNormal.drawString(g, record.body, 40, y1 + 2, 0);
			// The row step must match maxScroll in setItems and the 30 px hit test in update.
			if(!GameCanvas.isTouch) {
				y1 = y1 + 20;
			} else {
				y1 += 30;
			}
		}
		super.paint(g);
	}
	
	@Override
	public final void tick() {
		if(slideOffset != 0) {
			slideOffset += (-slideOffset) >> 1;
		}
		// Halving brings -1 no closer to zero, because 1 >> 1 is 0, so it is reset here.
		if(slideOffset == -1) {
			slideOffset = 0;
		}
		animateScroll();
	}
	
	public final void setItems(Vector items) {
		this.items = items;
		selected = 0;
		scrollTarget = 0;
		scrollOffset = 0;
		// For example, 12 items of 20 px with listHeight 200 give 240 - 160 = 80.
		maxScroll = items.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.listHeight - 40);
		if(maxScroll < 0) {
			maxScroll = 0;
		}
	}
	
	protected final void openSelected() {
		TextTriple record = (TextTriple) items.elementAt(selected);
		
		if(record.hint.indexOf("http://") != -1) {
			String url = Fonts.replace(record.hint, "@username", TerrainMidlet.myInfo.username);
			GameCanvas.showConfirm(Strings.openLinkPrompt(), new OpenUrlAndExitAction(url));
		} else if(record.hint.indexOf("napthe:") != -1) {
			// The hint is cut just after the marker's seventh character, and that prefix is
			// replaced with nothing, leaving the rest of the text in content2.
			String content = record.hint.substring(0, record.hint.indexOf("napthe:") +7);
			String content2 = "";
			content2 = Fonts.replace(record.hint, content, content2);
			String[] result = new String[2];
			String[] prompt = { "Giftcode:", Strings.codeFieldLabel() + ":" };
			GameCanvas.fromInput.open(prompt[0], new GiftCodeAction(result, content2, prompt), new ClearCanvasAltAction(), 0);
			GameCanvas.inputSystem = GameCanvas.fromInput;
		} else if(record.hint.indexOf("nhanqua:") != -1) {
			String content = record.hint.substring(0, record.hint.indexOf("nhanqua:") +7);
			String content2 = "";
			content2 = Fonts.replace(record.hint, content, content2);
			// The first two characters of the remaining text are dropped before the gift request
			// is sent.
			GameClient.getInstance().requestGift(content2.substring(2), "", "");
			GameCanvas.sendDialog(Strings.waitText());
		} else {
			GameCanvas.sendDialog(Strings.requestSentText());
			GameClient.getInstance().requestItem((byte)1, ((TextTriple)items.elementAt(selected)).title);
		}
	}
}
