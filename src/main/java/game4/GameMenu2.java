/*
 * Runs the pre-match room screen: up to eight player slots along the bottom of the screen, an
 * eight-cell item grid, a map preview, coin and bonus text, and a shared chat box. Server-side
 * actions (menu item handlers) fill the players Vector through setPlayers, setPlayer, movePlayer
 * and removePlayer, and they reach private state through the static accessors. Each frame update
 * turns taps and arrow keys into a grid cursor, tick rebuilds the soft-key commands from the
 * current state, and paint draws everything from the same fields. The players Vector is indexed by
 * slot position, so slot i is always drawn at (slotX[i], slotY[i]).
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu2 extends GameScreen
{
	public static GameMenu2 instance;
	public static Image spareImage;
	public static Image spareImage2;
	public static final String[] characterNames = { "GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL" };
	/**
	 * Index into mapImages and MapTiles.mapLabels for the preview and label; paint catches an
	 * out-of-range value and draws defaultMap instead.
	 */
	public static byte mapIndex = 0;
	public static byte coins;
	/**
	 * Values 5 and 7 change drawing: 5 swaps the name font rule and shows an animated map sprite,
	 * 7 stacks every player on slot 0 and makes the right soft key the talk button.
	 */
	public static byte mode;
	public static Image[] mapImages;
	public static Image mapFrame;
	/**
	 * Read only in mode 5, together with tileIndexes, to choose the sprite drawn under the slots.
	 */
	public static byte[] mapIndexes;
	public static byte[] tileIndexes;
	/**
	 * Drawn and updated only while inPanel is set, but tick calls applyScroll on it every tick, so
	 * it must exist before the first tick.
	 */
	public static GridScroller panel;
	/**
	 * Static and replaced by each new instance, so the latest screen owns the single chat box.
	 */
	public static GameState2 chatBox;
	public static Image[] spareImages;
	public int bonus;
	/**
	 * Player id whose slot gets the Strings.youMarker label; selectSlot and refreshSelection mark
	 * that entry ready.
	 */
	public int selectedId;
	/**
	 * Cursor in the item grid, kept in 0..7 by update; four cells per row.
	 */
	private int selectedSlot;
	public Vector players;
	public Vector messages;
	public int[] slotX;
	public int[] slotY;
	/**
	 * Slot of the local player in players, -1 until setPlayers or movePlayer finds it.
	 */
	private int myIndex;
	/**
	 * Per-cell values handed to ItemType.paintGrid; resetSlotStates seeds them and onShow passes
	 * them through ShopScreen2.applyLocks.
	 */
	public int[] slotStates;
	private boolean inPanel;
	private boolean busy;
	private int menuX;
	private int menuY;
	private int dialogX;
	private int dialogY;
	/**
	 * Counts down once per tick after startFlashTimer sets it to 30.
	 */
	private int flashTimer;
	private boolean showingDialog;
	private MenuItem menuButton;
	private MenuItem chatButton;
	private MenuItem mapButton;
	private MenuItem statsButton;
	private MenuItem buyButton;
	private MenuItem sellButton;
	private MenuItem actionButton;
	private MenuItem talkButton;
	private MenuItem closeButton;
	private MenuItem rankButton;
	private MenuItem helpButton;
	private MenuItem giftButton;
	private MenuItem backButton;
	private MenuItem confirmButton;
	public static Image[] buttonImages;
	private static Image iconSheet;
	public static Image backgroundTile;
	/**
	 * Counts down once per tick; while my entry is ready it decides whether tick offers the action
	 * button in the centre.
	 */
	public int cooldown;
	private static Image gunIconImage;
	public static Image defaultMap;
	private static Image lineImage;
	public static Image chatIcon;
	
	static
	{
		// Static images are shared by every instance; a failed PNG load below is swallowed and
		// leaves that field null.
		GameMenu2.buttonImages = new Image[5];
		GameMenu2.buttonImages[0] = ImageBank.guiButtonImages[0];
		GameMenu2.buttonImages[1] = ImageBank.guiButtonImages[1];
		GameMenu2.buttonImages[2] = ImageBank.guiButtonImages[2];
		GameMenu2.buttonImages[3] = ImageBank.guiButtonImages[3];
		GameMenu2.buttonImages[4] = ImageBank.guiButtonImages[4];
		GameMenu2.iconSheet = ImageBank.quanhamImage;
		GameMenu2.backgroundTile = ImageBank.menuBackgroundImage;
		GameMenu2.gunIconImage = Bullet.gunIconImage;
		try
		{
			GameMenu2.defaultMap = Image.createImage("/randomMap.png");
			GameMenu2.lineImage = Image.createImage("/map/line.png");
			GameMenu2.chatIcon = Image.createImage("/iconChat.png");
	    }
		catch (Exception ex) { }
	}
	
	public GameMenu2()
	{
		players = new Vector();
		messages = new Vector();
		slotX = new int[8];
		slotY = new int[8];
		myIndex = -1;
		slotStates = new int[8];
		inPanel = false;
		busy = false;
		menuX = 0;
		menuY = 0;
		dialogX = 0;
	    dialogY = 0;
		flashTimer = 0;
		// Even slots sit on the left, odd slots mirror them on the right, in rows 128 and 80
		// pixels above the bottom; on a 240x320 screen slot 0 is (24,192), slot 1 (216,192), slot
		// 2 (62,240) and slot 3 (178,240).
		slotX[0] = 24;
        slotY[0] = GameCanvas.hieght - 128;
        slotX[1] = GameCanvas.wdith - 24;
        slotY[1] = GameCanvas.hieght - 128;
        slotX[2] = 62;
        slotY[2] = GameCanvas.hieght - 80;
        slotX[3] = GameCanvas.wdith - 62;
        slotY[3] = GameCanvas.hieght - 80;
        slotX[4] = 62;
        slotY[4] = GameCanvas.hieght - 128;
        slotX[5] = GameCanvas.wdith - 62;
        slotY[5] = GameCanvas.hieght - 128;
        slotX[6] = 24;
        slotY[6] = GameCanvas.hieght - 80;
        slotX[7] = GameCanvas.wdith - 24;
        slotY[7] = GameCanvas.hieght - 80;
		resetSlotStates();
		// Places the small item grid flush right with a 5-pixel margin, since each grid cell is 18
		// pixels wide.
		menuX = GameCanvas.wdith - (ItemType.gridColumns * 18 + 5);
		menuY = GameCanvas.hieght - (GameScreen.statusHeight + 42) + 5;
		// Centres the 136-by-80 area of the larger item dialog.
		dialogX = GameCanvas.wdith / 2 - 68;
		dialogY = GameCanvas.hieght / 2 - 40;
		(GameMenu2.chatBox = new GameState2()).lines = 2;
		// The chat box stops 20 pixels higher on touch screens, leaving room for the touch
		// controls.
		GameMenu2.chatBox.bottomY = GameCanvas.hieght - GameScreen.topHeight - 25;
		if(GameCanvas.isTouch)
			GameMenu2.chatBox.bottomY = GameCanvas.hieght - GameScreen.topHeight - 45;
		GameMenu2.chatBox.rightX = GameCanvas.wdith - 4;
		GameMenu2.chatBox.topY = GameScreen.topHeight + 2;
		GameMenu2.chatBox.visible = true;
		menuButton = new MenuItem("Menu", new PlayerMenuAction(this));
		chatButton = new MenuItem("Chat", new SubmitNameAction2(this));
		mapButton = new MenuItem(Strings.mapLabel(), new ShowWaitDialogAction());
		statsButton = new MenuItem(Strings.statsLabel(), new PlayerListAction(this));
		buyButton = new MenuItem(Strings.buyLabel(), new BuyMenuAction());
		sellButton = new MenuItem(Strings.sellLabel(), new StopAction());
		actionButton = new MenuItem(Strings.actionLabel(), new PurchaseAction(this));
		talkButton = new MenuItem(Strings.talkLabel(), new BuyConfirmAction(this));
		closeButton = new MenuItem(Strings.closeLabel(), new ConfirmSelectAction(this));
		rankButton = new MenuItem(Strings.rankLabel(), new RankAction(this));
		helpButton = new MenuItem(Strings.helpLabel(), new ReconnectWaitAction());
		giftButton = new MenuItem(Strings.giftLabel(), new ConfirmAction3(this));
		backButton = new MenuItem(Strings.backLabel(), new UseItemAction(this));
		confirmButton = new MenuItem(Strings.rankLabel(), new ConfirmAction2(this));
		// Starting soft keys only; tick reassigns all three commands every tick.
		leftCommand = menuButton;
        rightCommand = closeButton;
	}

	// Accessors used by the menu actions
	static void clearBusy(GameMenu2 menu) {
		menu.busy = false;
	}

	static MenuItem getBuyButton(GameMenu2 menu) {
		return menu.buyButton;
	}

	static MenuItem getSellButton(GameMenu2 menu) {
		return menu.sellButton;
	}

	static int getMyIndex(GameMenu2 menu) {
		return menu.myIndex;
	}

	static MenuItem getMapButton(GameMenu2 menu) {
		return menu.mapButton;
	}

	static MenuItem getStatsButton(GameMenu2 menu) {
		return menu.statsButton;
	}

	static MenuItem getHelpButton(GameMenu2 menu) {
		return menu.helpButton;
	}

	static MenuItem getGiftButton(GameMenu2 menu) {
		return menu.giftButton;
	}

	static MenuItem getCloseButton(GameMenu2 menu) {
		return menu.closeButton;
	}

	static int getBonus(GameMenu2 menu) {
		return menu.bonus;
	}

	static int getSelectedId(GameMenu2 menu) {
		return menu.selectedId;
	}

	static void setInPanel(GameMenu2 menu, boolean value) {
		menu.inPanel = value;
	}

	static int getFlashTimer(GameMenu2 menu) {
		return menu.flashTimer;
	}

	static void startFlashTimer(GameMenu2 menu) {
		menu.flashTimer = 30;
	}

	static void hideDialog(GameMenu2 menu) {
		menu.showingDialog = false;
	}

	static int getSelectedSlot(GameMenu2 menu) {
		return menu.selectedSlot;
	}

	static boolean isInPanel(GameMenu2 menu) {
		return menu.inPanel;
	}

	/**
	 * Always reports not blocked.
	 */
	static boolean isBlocked(GameMenu2 menu) {
		return false;
	}
	
	public static int[] defaultSlots()
	{
		// Eight zeros, one per slot.
		return new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	}
	
	public static void loadMapImages(byte[] array)
	{
		// Needs MapTiles.mapCount and mapNames filled first; each map image is read from the
		// archive as the map name plus ".png", and the frame overlay from "khungmap.png".
		GridScreen.instance = new GridScreen();
		GameMenu2.mapImages = new Image[MapTiles.mapCount];
		
		StringBuffer tmp = new StringBuffer();
        tmp.append("[jg] MM.NUMBMAP= ");
        tmp.append(MapTiles.mapCount);
        
        ResourceArchive zip = new ResourceArchive(array);
		for(int i = 0; i < MapTiles.mapCount; i++)
		{
			tmp = new StringBuffer();
	        tmp.append("[jg] i= ");
	        tmp.append(MapTiles.mapNames[i]);
			GameMenu2.mapImages[i] = zip.getImage(MapTiles.mapNames[i] + ".png");
		}
		GameMenu2.mapFrame = zip.getImage("khungmap.png");
	}
	
	private void drawSlotLabels(final Graphics graphics, final int n, final int n2)
	{
		// Paints the small item grid, then prints the stock counts of shop items 12 to 15 on its
		// last four cells, stepping 18 pixels: with eight cells, i = 4, 5, 6 and 7 draw items 12,
		// 13, 14 and 15 at x + 9, 27, 45 and 63.
		int i = 0;
		int n3;
		// A cursor of -1 hides the grid highlight while the scroll panel has focus.
		if (this.inPanel) {
			n3 = -1;
		}
		else {
			n3 = this.selectedSlot;
		}
		ItemType.paintGrid(graphics, this.slotStates, n3, n, n2, false, null);
		while (i < this.slotStates.length) {
			if (i == this.slotStates.length - 1) {
				GameMenu2.drawDigit(graphics, ShopScreen2.getItem(15).count, n + 63, n2 + 28);
			}
			if (i == this.slotStates.length - 2) {
				GameMenu2.drawDigit(graphics, ShopScreen2.getItem(14).count, n + 45, n2 + 28);
			}
			if (i == this.slotStates.length - 3) {
				GameMenu2.drawDigit(graphics, ShopScreen2.getItem(13).count, n + 27, n2 + 28);
			}
			if (i == this.slotStates.length - 4) {
				GameMenu2.drawDigit(graphics, ShopScreen2.getItem(12).count, n + 9, n2 + 28);
			}
			++i;
		}
	}
	
	private void drawDetailLabels(Graphics graphics, int n, int n2) {
        // Same layout as drawSlotLabels on the larger grid, with 40-pixel cells, so the counts
        // land at x + 9, 49, 89 and 129 and 52 pixels down, under a titled panel drawn 40 pixels
        // above the grid.
        GameScreen.drawPanel(graphics, dialogY - 40, 4, 120, Strings.title());
        int cursor = (!this.inPanel) ? this.selectedSlot : -1;
        ItemType.paintGrid(graphics, slotStates, cursor, n, n2, true, null);
        for (int i = 0; i < slotStates.length; i++) {
            if (i == slotStates.length - 1) {
                drawDigit(graphics, ShopScreen2.getItem(15).count, n + 129, n2 + 52);
            }
            if (i == slotStates.length - 2) {
                drawDigit(graphics, ShopScreen2.getItem(14).count, n + 89, n2 + 52);
            }
            if (i == slotStates.length - 3) {
                drawDigit(graphics, ShopScreen2.getItem(13).count, n + 49, n2 + 52);
            }
            if (i == slotStates.length - 4) {
                drawDigit(graphics, ShopScreen2.getItem(12).count, n + 9, n2 + 52);
            }
        }
    }
	
	private static void drawDigit(final Graphics graphics, final int n, final int n2, final int n3) {
		Fonts.nameFontDark.draw(graphics, String.valueOf(n), n2, n3, 0);
	}

	public static void drawIcon(Graphics g, int iconIndex, int x, int y, int anchor) {
		try {
			// The icon sheet is a vertical strip of 12x12 cells, so icon k starts at y = 12k; a
			// bad index throws inside drawRegion and draws nothing.
			g.drawRegion(iconSheet, 0, iconIndex * 12, 12, 12, 0, x, y, anchor);
		} catch (Exception e) {
		}
	}

	private void resetSlotStates() {
		// Every cell starts at -2 except the first four, which get 0, 0, 1 and 1.
		for (int i = 0; i < slotStates.length; i++) {
			slotStates[i] = -2;
		}
		slotStates[0] = 0;
		slotStates[1] = 0;
		slotStates[2] = 1;
		slotStates[3] = 1;
	}

	public void setPlayers(final int selectedId, final int bonus, final Vector players) {
		// Keeps the caller's Vector itself, so later changes through either reference are shared.
		this.bonus = bonus;
		this.players = players;
		this.selectSlot(selectedId);
        // If the local player is not in the list, myIndex keeps its previous value.
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerInfo)players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                this.myIndex = i;
                break;
            }
        }
	}

	public String getPlayerName(int id) {
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo info = (PlayerInfo) players.elementAt(i);
			if (info.id == id) {
				return info.name;
			}
		}
		// An unknown id gives an empty name rather than null.
		return "";
	}

	public int[] copySlotStates() {
		int count = slotStates.length;
		// Returns an independent array, so callers can change it without touching this screen's
		// grid.
		int[] copy = new int[count];
		for (int i = 0; i < count; i++) {
			copy[i] = slotStates[i];
		}
		return copy;
	}

	public void selectSlot(int playerId) {
		// Unlike refreshSelection, this only sets the matching entry ready and leaves all other
		// ready flags alone.
		selectedId = playerId;
		for(int i = 0; i < players.size(); i++) {
			PlayerInfo info = (PlayerInfo) players.elementAt(i);
			if(info.id == selectedId) {
				 info.ready = true;
			}
		}
	}

	public void releasePlayerIcons() {
        // Calls notifyPlayer for every entry, empty slots included, with each entry's imageId.
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo info = (PlayerInfo) players.elementAt(i);
            Game.getInstance().notifyPlayer(info.imageId);
        }
    }
	
	public void removePlayer(int id) {
		for(int i = 0; i < players.size(); i++) {
			PlayerInfo info = (PlayerInfo) players.elementAt(i);
			// The entry stays in its slot with id -1, which paint treats as empty, so other
			// players keep their positions.
			if(info.id == id) {
				info.id = -1;
				info.ready = false;
			}
		}
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
		// A bonus change clears every ready flag.
		for(int i = 0; i < players.size(); i++) {
			PlayerInfo info = (PlayerInfo) players.elementAt(i);
			info.ready = false;
		}
	}

	public void movePlayer(int id, byte index) {
		// Copies the entry into slot index, overwriting whatever was there, and leaves a fresh
		// PlayerInfo in the old slot.
		int playerIndex = indexOfPlayer(id);
		players.setElementAt(players.elementAt(playerIndex), index);
		players.setElementAt(new PlayerInfo(), playerIndex);
		// Only a move of the local player changes myIndex.
		if(id == TerrainMidlet.myInfo.id) {
			myIndex = index;
		}
		StringBuffer tmp = new StringBuffer();
        tmp.append("[jg] indexOfme= ");
        tmp.append(myIndex);
	}

	public void refreshSelection() {
		for(int i = 0; i < players.size(); i++) {
			PlayerInfo info = (PlayerInfo) players.elementAt(i);
			// Exactly the entries with selectedId end up ready; all others are cleared.
			if(info.id == selectedId) {
				 info.ready = true;
			} else {
				 info.ready = false;
			}
		}
	}

	public void setPlayer(int index, PlayerInfo player) {
		players.setElementAt(player, index);
	}

	public void showFloatingText(int id, String text) {
		int index = indexOfPlayer(id);
		// The popup appears 35 pixels above the player's slot; the id must belong to a player in
		// the list, because an index of -1 cannot reach slotX.
		new MessagePopup().show(90, slotX[index], slotY[index] - 35, text);
	}

	@Override
	public void onKey(int key) {
		// Keys go to the chat box only while no other input system is active.
		if (GameCanvas.inputSystem == null) {
            GameMenu2.chatBox.onKey(key);
        }
	}

	private int indexOfPlayer(int id) {
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo player = (PlayerInfo) players.elementAt(i);
			if (player.id == id) {
				return i;
			}
		}
		// -1 means no entry has that id.
		return -1;
	}

	 @Override
	 public void onShow()
	 {
	     super.onShow();
	     // Lets ShopScreen2 adjust the grid values each time the screen appears.
	     slotStates = ShopScreen2.applyLocks(slotStates);
	     Gunner.actionLocked = false;
	     if (ImageBank.instance != null) {
	         ImageBank.pointsValue();
	     }
	 }
	 
	 @Override
	 public void update()
	 {
		 if(GameCanvas.onClick)
		 {
			 // A tap in the wide band around the small grid opens the larger item dialog.
			 if(GameCanvas.checkClick(menuX - 10, menuY - 10, 300, 50))
	         {
	             showingDialog = true;
	         }
			 if(showingDialog && !inPanel && GameCanvas.checkClick(dialogX - 30, dialogY - 30, 220, 140))
			 {
				// 4 columns of 40px cells
				int index = ((GameCanvas.yTouch - (dialogY - 10)) / 40 << 2) + (GameCanvas.pointerX - (dialogX - 10)) / 40;
                if((GameCanvas.pointerX - (dialogX - 10)) / 40 > 3 || index > 7)
                {
                	// Taps in the margin outside the eight cells select nothing.
                }
                else if(selectedSlot != index)
                {
                	selectedSlot = index;
                }
                else {
                	// Tapping the cell that is already selected runs the current centre command.
                	centerCommand.action.run();
                }
			 }
		 }

		 if(inPanel)
		 {
			 panel.update();
		 }

		 // Only one direction key is handled per frame; up and down move a whole row of four and
		 // clamp at 0 and 7.
		 if(GameCanvas.inputKey[2])
		 {
			 if(!inPanel)
			 {
			     selectedSlot -= 4;
			     if(selectedSlot < 0)
			     {
			        selectedSlot = 0;
			     }
			 }
		 }
		 else if(GameCanvas.inputKey[8])
		 {
			if(!inPanel)
			{
		    	selectedSlot += 4;
		        if(selectedSlot > 7)
		        {
		        	selectedSlot = 7;
		        }
		    }
		 }
		 else if(GameCanvas.inputKey[4])
		 {
	    	if(!inPanel)
	    	{
	    	    // Left wraps from 0 to 7.
	    	    selectedSlot--;
                if(selectedSlot < 0)
                {
                	selectedSlot = 7;
                }
	    	}
		 }
		 else if(GameCanvas.inputKey[6])
		 {
		    if(!inPanel)
		    {
		    	selectedSlot++;
		        // Right wraps to 0 whenever the cursor reaches a multiple of 4: 3 goes to 4 and
		        // then to 0, and 7 goes to 8 and then to 0.
		        if((selectedSlot % 4) == 0)
			    {
			    	selectedSlot = 0;
			    }
			}
		 }
		
		 // This tap area matches the chat icon that paint draws at (30,10) on touch screens.
		 if(GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50))
		 {
			 GameMenu2.chatBox.handleInput();
		 }
		 super.update();
		 GameScreen.refreshLayout();
	 }
	 
	 @Override
	 public void paint(Graphics g)
	 {
		try
		{
			Background.render(g);
			for(int x = 0; x < GameCanvas.wdith; x += 32)
			{
				// Ground tiles are laid every 32 pixels, 111 pixels above the bottom.
				g.drawImage(GameMenu2.backgroundTile, x, GameCanvas.hieght - 111, 0);
			}
			ScrollingBackground.drawLayerBack(g);
			if(GameCanvas.isTouch)
			{
				// On touch screens the decorative band is shifted 20 pixels up; the translation is
				// undone once the band is drawn.
				g.translate(0, -15);
				g.translate(0, -5);
			}

			g.setColor(12965614);
			g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

			// Border strips repeat every 33 pixels, taken from the 8-pixel-high bands of lineImage
			// at y 0, 8 and 16.
			for(int x = 0; x < GameCanvas.wdith / lineImage.getWidth(); x++)
			{
				g.drawRegion(lineImage, 0, 16, 33, 8, 0, (x + 1)*33, GameCanvas.hieght - 96, 0);
			}

			g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
			g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
			g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
			g.setColor(6985149);
			g.drawRect(-1, GameCanvas.hieght - 108, 76, 45);
			g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
			g.setColor(9289);
			g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
			g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);
			for(int x = 0; x < GameCanvas.wdith; x++)
			{
				g.drawRegion(lineImage, 0, 16, 33, 8, 0, x*33, GameCanvas.hieght - 68, 0);
			}
			g.setColor(6985149);
			g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);
			for(int x = 0; x < 2; x++)
			{
				g.drawRegion(lineImage, 0, 16, 33, 8, 0, x*33, GameCanvas.hieght - 116, 0);
				g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - x*33, GameCanvas.hieght - 116, 24);
			}
			g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
			g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);

			if(GameCanvas.isTouch)
			{
				// Clears the vertical translation before drawing the slots, keeping a 15-pixel
				// lift on touch screens.
				g.translate(0, -g.getTranslateY());
				g.translate(0, -15);
			} else
			{
				g.translate(0, -g.getTranslateY());
			}
			if (players.size() != 0)
        	{
				if(mode != 7)
				{
					// Reads exactly eight entries, so players must hold at least eight; a shorter
					// list throws, and the outer catch skips the rest of the frame.
					for (int index = 0; index < 8; index++) {
						PlayerInfo player = (PlayerInfo) players.elementAt(index);
						if (player.id != -1) {
							// Odd slots are on the right, so they use the other anchor and a
							// 2-pixel offset to the opposite side.
							boolean facingLeft = (index % 2 != 0);
							byte iconId = player.characterId;
							int drawX = slotX[index] + (facingLeft ? -2 : 2);
							int drawY = slotY[index] + (GameCanvas.isTouch ? 8 : 13);
							int drawAnchor = facingLeft ? 0 : 2;
							Gunner.drawProjectile(g, iconId, 5, drawX, drawY, drawAnchor, player.shape);
							if (player.badgeImage != null)
							{
								g.drawImage(player.badgeImage, slotX[index] - 18, slotY[index] - (GameScreen.statusHeight - 4), 0);
							}
							drawIcon(g, player.iconIndex, slotX[index], slotY[index] - 21, 3);
							((mode != 5 && (index % 2 == 0)) ? Fonts.nameFontLight : Fonts.nameFontDark).draw(g, player.name, slotX[index], slotY[index] + 15, 2);
				        	// Ready players other than selectedId show "ok"; the selectedId player
				        	// shows the marker at the same spot instead.
				        	if (player.ready && player.id != selectedId)
				    		{
				        		Fonts.labelFont.draw(g, "ok", slotX[index], slotY[index] - 32, 2);
				    		}
							if (player.id == selectedId)
							{
								 Fonts.labelFont.draw(g, Strings.youMarker(), slotX[index], slotY[index] - 32, 2);
							}
						}
					}
				}
				else {
					// In mode 7 every entry is drawn on slot 0's position, and odd list positions
					// use the dark name font.
					for (int index = 0; index < players.size(); index++) {
						PlayerInfo player = (PlayerInfo) players.elementAt(index);
						if (player.id != -1) {
							boolean facingLeft = (index % 2 != 0);
							byte iconId = player.characterId;
							int drawX = slotX[0] + (facingLeft ? -2 : 2);
							int drawY = slotY[0] + (GameCanvas.isTouch ? 8 : 13);
							int drawAnchor = facingLeft ? 0 : 2;
							Gunner.drawProjectile(g, iconId, 5, drawX, drawY, drawAnchor, player.shape);
							if (player.badgeImage != null)
							{
								g.drawImage(player.badgeImage, slotX[0] - 18, slotY[0] - (GameScreen.statusHeight - 4), 0);
							}
							drawIcon(g, player.iconIndex, slotX[0], slotY[0] - 21, 3);
							((index % 2 != 0) ? Fonts.nameFontDark : Fonts.nameFontLight).draw(g, player.name, slotX[0], slotY[0] + 15, 2);
				        	if (player.ready && player.id != selectedId)
				    		{
				        		Fonts.labelFont.draw(g, "ok", slotX[0], slotY[0] - 32, 2);
				    		}
							if (player.id == selectedId)
							{
								 Fonts.labelFont.draw(g, Strings.youMarker(), slotX[0], slotY[0] - 32, 2);
							}
						}
					}
				}
        	}
			try
			{
				if(GameCanvas.hieght > 220)
				{
					if(GameMenu2.mode == 5)
		        	{
						// Counts back from the end of mapIndexes: with 10 entries, mapCount 12 and
						// mapIndex 5 this gives 10 - 7 = 3. The frame is 1 while gameTick % 10 is
						// 0 to 5 and 0 for 6 to 9, so the sprite alternates. Any failure here,
						// such as null arrays, is swallowed.
						int mapIndex = (GameMenu2.mapIndexes.length - (MapTiles.mapCount - GameMenu2.mapIndex));
		        		Gunner.drawProjectile(g, GameMenu2.tileIndexes[mapIndex], GameCanvas.gameTick % 10 <= 5 ? 1 : 0, GameCanvas.wdith / 2, GameCanvas.hieght - (95 + (GameCanvas.isTouch ? 4 : 0)), 2, null);
		        	}
				}
			} catch (Exception ex) { }
			g.translate(0, -g.getTranslateY());
        	// Below 300 pixels of height the map details go at the top: screens wider than 300 get
        	// a preview box left of centre with text beside it, narrower screens get three centred
        	// lines only.
        	if(GameCanvas.hieght < 300)
			{
				if(GameCanvas.wdith > 300)
				{
					g.setColor(16777215);
					g.fillRect(GameCanvas.hw - 88, 13, 76, 46);
					try
					{
						Fonts.labelFont.draw(g, Strings.coinsLabel() + ": " + GameMenu2.coins, GameCanvas.hw, 12, 0);
						Fonts.labelFont.draw(g, ItemListScreen.errorMessage, GameCanvas.hw, 27, 0);
						Fonts.labelFont.draw(g, (GameMenu2.mapIndex + 1) + ". " + MapTiles.mapLabels[GameMenu2.mapIndex], GameCanvas.hw, 42, 0);
						Image imagePreview = GameMenu2.mapImages[GameMenu2.mapIndex];
	        			if(imagePreview != null)
	        			{
	        				g.drawImage(imagePreview, GameCanvas.hw - 50, 36, 3);
	        			}
	        		} catch(Exception ex) {
	        			// A missing or bad map image falls back to the bundled default map, then
	        			// the frame is drawn over either one.
	        			g.drawImage(GameMenu2.defaultMap, GameCanvas.hw - 50, 36, 3);
	        		}
					g.drawImage(GameMenu2.mapFrame, GameCanvas.hw - 50, 36, 3);
					if(this.bonus != 0)
					{
						Fonts.labelFont.draw(g, this.bonus + Strings.suffix(), GameCanvas.wdith / 2, 65, 3);
					}
				} else
				{
					Fonts.labelFont.draw(g, Strings.coinsLabel() + ": " + GameMenu2.coins, GameCanvas.hw, 10, 2);
					Fonts.labelFont.draw(g, ItemListScreen.errorMessage, GameCanvas.hw, 25, 2);
					Fonts.labelFont.draw(g, (GameMenu2.mapIndex + 1) + ". " + MapTiles.mapLabels[GameMenu2.mapIndex], GameCanvas.hw, 40, 2);
				}

				if(GameCanvas.wdith < 200 && this.bonus != 0)
				{
					Fonts.labelFont.draw(g, this.bonus + Strings.suffix(), GameCanvas.wdith / 2, 60, 3);
				}
			} else
			{
				// At a height of 300 or more, coins, message and bonus move down to leave the top
				// for the preview; at exactly 300 no preview is drawn.
				Fonts.labelFont.draw(g, Strings.coinsLabel() + ": " + GameMenu2.coins, GameCanvas.hw, 85, 2);
				Fonts.labelFont.draw(g, ItemListScreen.errorMessage, GameCanvas.hw, 100, 2);
				if(this.bonus != 0)
				{
					Fonts.labelFont.draw(g, this.bonus + Strings.suffix(), GameCanvas.wdith / 2, 120, 3);
				}
			}
			final PlayerInfo playerInfo2 = TerrainMidlet.myInfo;
	        final String s2 = playerInfo2.money + Strings.suffix();
	        Fonts.SmallFont.draw(g, "Lvl " + playerInfo2.level + "  " + s2, 6, GameCanvas.hieght - GameScreen.statusHeight - 35, 0);
	        BetState.drawStatusBar(g, 5, GameCanvas.hieght - GameScreen.statusHeight - 20);
	        if (GameCanvas.wdith > 200) {
	            // Centres the points badge between x = 105 and the item grid; a menuX of 163 gives
	            // (163 - 105) / 2 + 105 = 134.
	            final int n2 = (this.menuX - 105) / 2 + 105;
	            g.drawImage(GameScreen.avatarFrame, n2, GameCanvas.hieght - GameScreen.statusHeight - 26, 3);
	            Fonts.labelFont.draw(g, String.valueOf(playerInfo2.points), n2, GameCanvas.hieght - GameScreen.statusHeight - 17, 3);
	        }
	        drawSlotLabels(g, this.menuX, this.menuY);
			if(GameCanvas.hieght > 300)
	        {
				g.setColor(16777215);
				g.fillRect(GameCanvas.hw - 38, 13, 76, 46);
	        	try
	        	{
	        		Image imagePreview = GameMenu2.mapImages[GameMenu2.mapIndex];
	        		if(imagePreview != null)
	        		{
	        			g.drawImage(imagePreview, GameCanvas.hw, 36, 3);
	        			Fonts.labelFont.draw(g, (GameMenu2.mapIndex + 1) + ". " + MapTiles.mapLabels[GameMenu2.mapIndex], GameCanvas.hw, 70, 2);
	        		}
	        	} catch(Exception ex) {
	        		g.drawImage(GameMenu2.defaultMap, GameCanvas.hw, 36, 3);
	        		Fonts.labelFont.draw(g, "Unknow", GameCanvas.hw, 70, 2);
	        	}
				g.drawImage(GameMenu2.mapFrame, GameCanvas.hw, 36, 3);
	        }
			if(showingDialog)
			{
				drawDetailLabels(g, dialogX, dialogY);
			}

			if(inPanel)
			{
				// The panel is centred horizontally; its title box sits 80 pixels and its contents
				// 55 pixels above the middle of the area over the status bar, and the selected
				// item's name goes under them.
				int drawX = (GameCanvas.wdith - GameMenu2.panel.width) >> 1;
				int drawY = (GameCanvas.hieght - GameScreen.statusHeight) / 2;
				int panelY = drawY - 80;
                GameScreen.drawPanel(g, panelY, GameCanvas.isTouch ? 4 : 3, GameCanvas.isTouch ? 138 : 118, Strings.title());
				drawY -= 55;
				GameMenu2.panel.paint(drawX, drawY, g, ShopScreen2.getItemCounts());
				int drawX2 = GameCanvas.wdith / 2;
				int drawY2 = panelY + (GameCanvas.isTouch ? 115 : 95);
				Fonts.SmallFont.draw(g, ShopScreen2.getItem(GameMenu2.panel.selectedIndex).name, drawX2, drawY2, 3);
			}

			// Clears all translation and clipping so the chat box, chat icon and soft keys are
			// drawn in screen coordinates.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if(!GameMenu2.chatBox.getText().equals(""))
            {
            	GameMenu2.chatBox.paint(g);
            }

            if(GameCanvas.isTouch)
            {
            	g.drawImage(GameMenu2.chatIcon, 30, 10, 0);
            }

			// The base screen is painted last, so its soft keys sit above everything else; any
			// exception above abandons the rest of the frame after printing its trace.
			super.paint(g);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void tick()
	{
		// Both timers count down to zero and stay there.
		if (this.cooldown > 0)
        {
            --this.cooldown;
        }
		if (this.flashTimer > 0)
		{
			--this.flashTimer;
		}
		// While the chat box is empty the commands follow the room state; otherwise the chat send
		// and back commands take over.
		if(GameMenu2.chatBox.getText().equals(""))
		{
			leftCommand = menuButton;
	        rightCommand = closeButton;
	        // When selectedId is the local player the right key is talk; otherwise it is the
	        // action button, or talk in mode 7, with its label reset each tick.
	        if (selectedId == TerrainMidlet.myInfo.id)
	        {
	            rightCommand = talkButton;
		    	talkButton.label = Strings.talkLabel();
	        }
	        else
	        {
	        	rightCommand = (mode != 7) ? actionButton : talkButton;
	        	actionButton.label = Strings.actionLabel();
	            for(int i = 0; i < players.size(); i++)
	            {
	            	final PlayerInfo player = (PlayerInfo)players.elementAt(i);
	            	if(player.id == TerrainMidlet.myInfo.id && player.ready)
	            	{
	            		actionButton.label = Strings.readyLabel();
	            		centerCommand = (this.cooldown == 0) ? actionButton : null;
	            	}
	            }
	        }
	        // This assignment replaces any centre command chosen above: nothing in the centre once
	        // the local player is ready and is not selectedId, otherwise the back button. It reads
	        // players at myIndex, so the local player must have been found.
	        centerCommand = (selectedId != TerrainMidlet.myInfo.id && ((PlayerInfo)players.elementAt(myIndex)).ready) ? null : backButton;
	        if (this.inPanel)
	        {
	            this.rightCommand = null;
	            this.leftCommand = null;
	        }
	        if (this.inPanel)
	        {
	            this.rightCommand = confirmButton;
	        }
	        // Checked last, so an open item dialog overrides the panel commands.
	        if (this.showingDialog)
	        {
	            this.centerCommand = backButton;
	            this.rightCommand = rankButton;
	            this.leftCommand = null;
	        }
		}
		else
		{
			// The left command keeps whatever it held on the last tick that had no chat text.
			centerCommand = chatButton;
			rightCommand = chatBox.backCommand;
		}
		GameMenu2.chatBox.update();
		// Runs every tick whether or not the panel is open.
		GameMenu2.panel.applyScroll();
		ScrollingBackground.update();
	}
}
