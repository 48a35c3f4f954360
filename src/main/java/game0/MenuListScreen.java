/*
 * Shows a scrollable list of MessageData rows, each with a coin icon and its body text. setItems
 * must run before paint or input, since items is used without a null check, and it resets the
 * selection and computes maxScroll. Keys and taps move selected and set scrollTarget, while update
 * eases scrollPos and slideOffset each frame for paint. openSelected picks a follow-up from
 * markers in the selected row's buttonText.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuListScreen extends BaseScreen {

	public static MenuListScreen instance;

	// Icons
	private static Image coinIcon;

	static {
        // A missing or unreadable image leaves coinIcon null without failing class loading.
        try {
            coinIcon = Image.createImage("/coin.png");
        } catch (Exception exc) {
        }
	}

	// ---------------------------------------------------------------
	/** Messages shown in the list */
	private Vector items;

	/** Selected item index */
	public int selected;

	/** Scroll target position (0 - maxScroll) */
	private int scrollTarget;

	/** Current scroll animation position */
	private int scrollPos;

	/** Fractional remainder of the scroll animation (1/16 steps) */
	private int scrollFraction;

	/** Last scroll animation step */
	private int scrollDelta;

	/** Maximum scroll value */
	private int maxScroll;

	/** Horizontal slide offset, eased back to zero */
	private int slideOffset;

	/** Touch-drag scroll origin (saved at touch-down) */
	private int touchStart = 0;

	/** Whether screen drag scroll is active */
	private boolean touching = false;

	public MenuListScreen() {
		// The left and center buttons share this one CallAction.
		Action action = new CallAction(this);
		leftButton = new MenuItem("Ch\u1ecdn", action);
		centerButton = new MenuItem("", action);
		rightButton = new MenuItem(Text.back(), new StaticAction());
	}

	// ---------------------------------------------------------------
	// Animation
	// ---------------------------------------------------------------

	@Override
	public final void updateScroll() {
		if (scrollPos != scrollTarget) {
			// Moves about a quarter of the remaining gap per frame with a 1/16 carry: from 0
			// toward 100 the steps are 25, then 18 with 12 sixteenths kept.
			scrollDelta = (scrollTarget - scrollPos) << 2;
			scrollFraction += scrollDelta;
			scrollPos += scrollFraction >> 4;
			scrollFraction &= 0x0f;
		}
	}

	// ---------------------------------------------------------------
	// Input handling
	// ---------------------------------------------------------------

	@Override
	public final void handleInput() {
		if (GameCanvas.inputKey[8]) {
			// Next item
			BaseScreen.playClick();
			selected++;
			if (selected == items.size())
				selected = 0;

			// Scroll math assumes 20 px rows. For example, with visibleHeight 140, row 8 gives 160
			// - 100 = 60 before clamping to 0..maxScroll.
			scrollTarget = selected * 20 - (GameCanvas.visibleHeight - 40);
			if (scrollTarget < 0)
				scrollTarget = 0;
			if (scrollTarget > maxScroll)
				scrollTarget = maxScroll;
			// At either end, as after a wrap, scrollPos snaps to the target instead of animating.
			if (selected >= items.size() - 1 || selected == 0)
				scrollPos = scrollTarget;
		} else if (GameCanvas.inputKey[2]) {
			// Previous item
			BaseScreen.playClick();
			selected--;
			if (selected < 0)
				selected = items.size() - 1;
			scrollTarget = selected * 20 - (GameCanvas.visibleHeight - 40);
			if (scrollTarget < 0)
				scrollTarget = 0;
			if (scrollTarget > maxScroll)
				scrollTarget = maxScroll;
			if (selected >= items.size() - 1 || selected == 0)
				scrollPos = scrollTarget;
		}

		if (GameCanvas.onTouch) {
			// Begin drag scroll
			if (!touching) {
				touchStart = scrollPos;
				touching = true;
			}

			// Move with drag
			scrollTarget = touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (scrollTarget < 0)
				scrollTarget = 0;
			if (scrollTarget > maxScroll)
				scrollTarget = maxScroll;
			if (selected >= items.size() - 1 || selected == 0)
				scrollPos = scrollTarget;
		}

		if (GameCanvas.onClick) {
			touching = false;
			if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
				// Convert screen Y to item index
				int itemIndex = (scrollTarget + GameCanvas.yTouch - BaseScreen.headerHeight - 25) / 30;
				// A tap on the selected row activates it through leftButton, and any tap then
				// moves the selection, clamped to the list bounds.
				if (itemIndex == selected) {
					// tapping the selected item activates it
					if (leftButton != null)
						leftButton.action.perform();
				}
				selected = itemIndex;
				if (selected < 0)
					selected = 0;
				if (selected > items.size() - 1)
					selected = items.size() - 1;
			}
		}

		super.handleInput();
	}

	// ---------------------------------------------------------------
	// Rendering
	// ---------------------------------------------------------------

	@Override
	public final void paint(Graphics g) {
		g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);

		// Background
		Background.draw(g);
		ScrollingBackground.drawLayers(g);

		// Bottom tile strip
		for (int tx = 0; tx <= GameCanvas.wdith; tx += 32) {
			g.drawImage(MapScreen.backgroundImage, tx, GameCanvas.hieght - 62, 0);
		}

		// Sliding transition
		g.translate(slideOffset, 0);

		// Header title
		Fonts.LargeFont.drawText(g, Text.title(), 10, 3, 0);

		// Header bar
		g.u(0x157aba);
		g.l(0, 25, GameCanvas.wdith, BaseScreen.headerHeight);

		// Header subtitle
		Fonts.MediumFont.drawText(g, Text.subtitle(), 10, 28, 0);

		// Scrollable item list
		int listTop = BaseScreen.headerHeight + 25;
		// Translations add up: slideOffset, then listTop, then -scrollPos, so rows are drawn in
		// list coordinates starting at 0.
		g.translate(0, listTop);
		g.t(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - BaseScreen.headerHeight);
		g.translate(0, -scrollPos);

		int rowY = 0;
		for (int i = 0; i < items.size(); i++) {
			if (i == selected) {
				g.u(0xffd200);
				g.l(0, rowY, GameCanvas.wdith, 20);
			}

			MessageData msg = (MessageData) items.elementAt(i);
			g.drawImage(coinIcon, 10, rowY + 2, 0);
			Fonts.TinyFont.drawText(g, msg.body, 40, rowY + 2, 0);

			if (!GameCanvas.isTouch)
				rowY += 20;
			else
				rowY += 30;
		}

		super.paint(g);
	}

	// ---------------------------------------------------------------
	// Update
	// ---------------------------------------------------------------

	@Override
	public final void update() {
		if (slideOffset != 0) {
			// Halves slideOffset each frame, rounding toward negative. 40 goes 20, 10, 5, 2, 1, 0,
			// but -40 goes -20, -10, -5, -3, -2, -1 and would stay at -1, which the next check
			// turns into 0.
			slideOffset = slideOffset + (-slideOffset >> 1);
		}
		if (slideOffset == -1)
			slideOffset = 0;

		updateScroll();
	}

	// ---------------------------------------------------------------
	// Data
	// ---------------------------------------------------------------

	public final void setItems(Vector data) {
		items = data;
		selected = 0;
		scrollTarget = 0;
		scrollPos = 0;
		// For example, 10 rows at 20 px with visibleHeight 140 give 200 - 100 = 100; lists that
		// fit on screen give 0.
		maxScroll = items.size() * 20 - (GameCanvas.visibleHeight - 40);
		if (maxScroll < 0)
			maxScroll = 0;
	}

	// ---------------------------------------------------------------
	// Message handling
	// ---------------------------------------------------------------

	protected final void openSelected() {
		MessageData msg = (MessageData) items.elementAt(selected);

		String query;
		String currentParams[];
		String paramNames[];
		int idx = msg.buttonText.indexOf("http://");
		if (idx != -1) {
			query = Fonts.replace(msg.buttonText, "@username", TerrainMidlet.myInfo.name);
			GameCanvas.showPrompt(Text.confirm(), new PlatformExitAction(query));
		} else if (msg.buttonText.indexOf("napthe:") != -1) {
			query = msg.buttonText;
			// Cuts everything up to and including the seven-character marker, leaving the text
			// after it as the query handed to InputAction2.
			query = Fonts.replace(query, query.substring(0, query.indexOf("napthe:") + 7), "");
			currentParams = new String[2];
			paramNames = new String[]{"Giftcode:", Text.giftCode() + ":"};

			GameCanvas.fromInput.showInput(paramNames[0],
					new InputAction2(currentParams, query, paramNames),
					new CanvasClearAction(), 0);
			GameCanvas.inputSystem = GameCanvas.fromInput;

		} else if (msg.buttonText.indexOf("nhanqua:") != -1) {

			query = msg.buttonText;
			// The cut covers the first seven characters of the eight-character marker, so the
			// remainder begins with its colon; substring(2) then drops two characters before
			// sendRedeem.
			query = Fonts.replace(query, query.substring(0, query.indexOf("nhanqua:") + 7), "");
			Engine.getConnection().sendRedeem(query.substring(2), "", "");
			GameCanvas.sendDialog(Text.processing());
		} else {
			// Any other row sends sendItemRequest with type 1 and the row's title.
			GameCanvas.sendDialog(Text.rewardClaimed());
			Engine.getConnection().sendItemRequest((byte) 1, ((MessageData) items
					.elementAt(selected)).title);
		}
	}
}
