/*
 * Runs the in-battle screen, where units take turns aiming and firing. The constructor lays out
 * the on-screen touch buttons. handleKeys turns keys and touches into camera scrolling, aiming,
 * item use, chat and menus. paint draws the map, units, effects and HUD each frame, and update
 * advances round state once per tick. Per-round objects live in static fields shared with other
 * classes: initRound creates them and clearRound drops them, so update and paint need initRound to
 * have run first. Several static event handlers apply a change and then call waitForServer, which
 * blocks on ServerMessageHandler.lock until it is notified, as clearUnits does.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScreen extends GameScreen {
	/**
	 * A value of 2 makes paint fill the view with a flat colour instead of the map background, and
	 * makes initRound call Background.reset instead of loading map tiles.
	 */
	public static byte viewMode;
	/**
	 * While set, paint grows a ring each frame and then spawns seven effects at
	 * ringBurstPoints(ringX, ringY) before clearing this flag.
	 */
	public static boolean ringActive;
	public static int ringX;
	public static int ringY;
	/**
	 * This flag and burstActive, flashActive and blastActive each run a timed shower of effects in
	 * paint. All four advance the one instance counter flashCounter, once per active flag per
	 * frame.
	 */
	public static boolean sparkActive;
	public static int sparkX;
	public static int sparkY;
	public static boolean burstActive;
	public static int burstX;
	public static int burstY;
	public static boolean flashActive;
	public static int flashX;
	public static int flashY;
	public static boolean blastActive;
	public static int blastX;
	public static int blastY;
	public static MapTiles mapTiles;
	public static UnitRegistry unitRegistry;
	/**
	 * Recreated by initRound each round. It moves the focus to a unit through useUnit or to a
	 * bullet through useItemAt, and it is ticked in update.
	 */
	public static GameState itemController;
	public static Settings settings;
	public static BattleScreen instance;
	/**
	 * Updated in update and painted after the backdrop, above units and particles.
	 */
	public static Vector pendingEffects;
	public static ParticleSystem particles;
	public static Timer timer;
	/**
	 * aimX and aimY hold the raw vector given to setWind, and aimAngle and aimDistance are derived
	 * from it there.
	 */
	public static int aimX;
	public static int aimY;
	/**
	 * When set, update runs the stepwise prompt sequence in stateStep, and touch input is handled
	 * even when it is not the local turn.
	 */
	public static boolean spectating;
	/**
	 * An index into the active unit's items. handleKeys keeps it inside the grid by clamping or
	 * wrapping.
	 */
	private static int selectedItemIndex;
	/**
	 * The slot in UnitRegistry.units that holds the local unit; used throughout input, HUD and
	 * result handling.
	 */
	public static byte activePlayer;
	public static boolean gameStarted;
	/**
	 * A value from 0 to 3 selects which spectating step update checks. It is set to -1 while that
	 * step's prompt is shown, so no step is checked again until it is changed.
	 */
	public static int stateStep;
	private static int aimAngle;
	private static int aimDistance;
	/**
	 * Created here so paint and update can iterate it before the first round; initRound replaces
	 * it with a fresh Vector.
	 */
	public static Vector traps = new Vector();
	private static int keypadX;
	private static int keypadY;
	private static Image cameraIcon;
	public static Image[] keypadIcons;
	private static Image windIcon;
	private static int leftButtonX;
	private static int leftButtonY;
	private static Image keypadButton;
	private static int rightButtonX;
	private static int rightButtonY;
	private static Image keypadButtonPressed;
	private static int upButtonX;
	private static int downButtonX;
	private static int upButtonY;
	private static int downButtonY;
	private static Image arrowIcon;
	private static Image wind2Icon;
	private static Image fireButton;
	private static Image fireButtonPressed;
	private static Image arrowButton;
	private static int fireButtonX;
	private static int fireButtonY;
	/**
	 * Cleared by initRound and by checkVisibility when the event concerns the local unit.
	 */
	public static boolean fireHeld;
	private static Image menuIcon;
	public static Image[] messageIcons;
	public static Image fighterIcon;
	public static Image modeIcon;
	public static Image lockIcon2;
	public static Image lockIcon;
	public static Image hongTamIcon;
	public static Image itemIcon;
	public static Image logoIcon;
	public static Image quanhamIcon;
	public static Image menuBackground;
	public static Image statIcon;
	public static Image trsIcon;
	public static Image iconImage;
	private static Image angleIcon;
	public static FrameSet healthBar;
	public static Image chatIcon;
	public static Image transparentIcon;
	public static Image logoIcon2;
	public static Image arrowMenuIcon;
	/**
	 * Incremented by each update and reset to 0 once it passes 10000. paint uses it to blink the
	 * alert border.
	 */
	public static int tickCounterValue;
	/**
	 * Empty while a round is running. Any other text is a result banner: paint shows it, and
	 * handleKeys treats a tap or confirm key as a request to leave through clearUnits.
	 */
	public static String statusText;
	/**
	 * While set, paint shades the field over map effects and floating messages.
	 */
	public static boolean chatPending;
	/**
	 * Eight slots, matching the item grid. In Assets.mode 7 an item can be used only when its
	 * slot's flag is non-zero, and the flags are passed to the grid painter.
	 */
	public static byte[] itemFlags;
	/**
	 * Whether the touch arrow and fire buttons are drawn and hit-tested; the keypad button toggles
	 * it.
	 */
	private boolean touchArrows;
	/**
	 * ringRadius and ringOffset hold the growth state of the ring animation and return to 0 when
	 * it ends.
	 */
	private int ringRadius;
	private int ringOffset;
	/**
	 * Counts frames for the spark, burst, flash and blast showers, each of which resets it to 0
	 * when it reaches its own limit.
	 */
	private int flashCounter;
	/**
	 * FloatingMessage objects. update makes them visible one at a time, one every ten updates.
	 */
	public Vector effects;
	private int scoreValue;
	/**
	 * The y position of the score line under the result text. It starts at -100, which is off
	 * screen, until showResult moves it.
	 */
	private int bannerY;
	/**
	 * While true, update moves bannerY up one step per tick.
	 */
	private boolean roundBanner;
	/**
	 * initRound sets it to 3, and it is read and written through getPhase and setPhase. The undo
	 * entry in the game menu appears only while it is above 0.
	 */
	private int phase;
	/**
	 * A queue of chat lines. Only the head is painted, and it is removed when messageTimer reaches
	 * 0.
	 */
	private Vector messages;
	/**
	 * Set to the remaining message time when a chat line is sent. While it is non-zero, newly
	 * entered chat text is discarded instead of sent.
	 */
	private int chatCooldown;
	private OverlayView overlay;
	private boolean menuOpen;
	private int messageTimer;
	/**
	 * The number of updates each queued message stays on screen.
	 */
	private int messageDuration;
	/**
	 * Set by the touch chat button so the next pass through handleKeys sends whatever text is in
	 * the chat box.
	 */
	private boolean sendRequested;
	/**
	 * Counts updates between reveals of hidden floating messages.
	 */
	private int revealTimer;
	/**
	 * pulseOffset swings between -1 and 6, with pulseUp giving the direction. paint uses it to
	 * shrink and grow the wind arc.
	 */
	private int pulseOffset;
	private boolean pulseUp;

	/**
	 * Loads the HUD images and then computes fixed button positions from the screen size and image
	 * extents, so the layout is set once for the life of the screen.
	 */
	public BattleScreen() {
		this.touchArrows = true;
		this.flashCounter = 0;
		this.effects = new Vector();
		this.bannerY = -100;
		this.messages = new Vector();
		this.messageDuration = 40;
		this.chatCooldown = 0;
		try {
			BattleScreen.menuIcon = Image.createImage("/iconmenu.png");
			BattleScreen.cameraIcon = Image.createImage("/iconcam.png");
			BattleScreen.windIcon = Image.createImage("/wind.png");
			BattleScreen.wind2Icon = Image.createImage("/wind2.png");
			BattleScreen.arrowIcon = Image.createImage("/arrow.png");
			BattleScreen.keypadButton = Image
					.createImage("/gui/keypad_btn.png");
			BattleScreen.keypadButtonPressed = Image
					.createImage("/gui/keypad_btn2.png");
			BattleScreen.fireButton = Image
					.createImage("/gui/fire_btn1.png");
			BattleScreen.fireButtonPressed = Image
					.createImage("/gui/fire_btn2.png");
			BattleScreen.arrowButton = Image
					.createImage("/gui/arrow_btn1.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The keypad toggle sits 5 pixels in from the right and bottom edges, less the button
		// image's m() and k() extents.
		BattleScreen.keypadX = GameCanvas.wdith - 5
				- BattleScreen.keypadButton.m();
		BattleScreen.keypadY = GameCanvas.hieght - 5
				- BattleScreen.keypadButton.k();
		// n and n2 are the centre of the arrow cross. Each arrow button is placed 5 pixels plus
		// half of arrowButton.k() away from that centre on its own side, so the four form a plus
		// shape.
		final int n = BattleScreen.arrowButton.m() + 15
				+ BattleScreen.arrowButton.k() / 2;
		final int n2 = GameCanvas.hieght - 20
				- BattleScreen.keypadButton.k()
				- BattleScreen.arrowButton.m() - BattleScreen.arrowButton.k()
				/ 2;
		BattleScreen.leftButtonX = n - 5 - BattleScreen.arrowButton.k() / 2
				- BattleScreen.arrowButton.m();
		BattleScreen.leftButtonY = n2 - BattleScreen.arrowButton.k() / 2;
		BattleScreen.rightButtonX = n + 5 + BattleScreen.arrowButton.k() / 2;
		BattleScreen.rightButtonY = BattleScreen.leftButtonY;
		BattleScreen.upButtonX = n - BattleScreen.arrowButton.k() / 2;
		BattleScreen.upButtonY = n2 - 5 - BattleScreen.arrowButton.k() / 2
				- BattleScreen.arrowButton.m();
		BattleScreen.downButtonX = BattleScreen.upButtonX;
		BattleScreen.downButtonY = n2 + 5 + BattleScreen.arrowButton.k() / 2;
		// The fire button sits 10 pixels from the right edge and is centred vertically on the
		// arrow cross.
		BattleScreen.fireButtonX = GameCanvas.wdith - 10
				- BattleScreen.fireButton.m();
		BattleScreen.fireButtonY = n2 - BattleScreen.fireButton.k() / 2;
	}

	/**
	 * Draws the active unit's item grid with the current selection at (n, n2), then the two
	 * softkey labels, left-anchored at the bottom left and right-anchored at the bottom right.
	 */
	private static void drawItemPanel(final Graphics lcdGraphics, final int n,
			final int n2) {
		// Only non-touch layouts get a backing strip, which starts one pixel above the grid and
		// spans the full screen width.
		if (!GameCanvas.isTouch) {
			lcdGraphics.u(16767817);
			lcdGraphics.l(GameState.viewX, n2 - 1,
					GameCanvas.wdith,
					GameCanvas.isTouch ? 43 : 36);
		}
		// Item flags are passed to the grid only in Assets.mode 7, the same mode in which
		// handleKeys checks them.
		ItemType.paintGrid(lcdGraphics, UnitRegistry.units[BattleScreen.activePlayer]
				.items, BattleScreen.selectedItemIndex, n,
				n2, GameCanvas.isTouch, (Assets.mode != 7) ? null
						: BattleScreen.itemFlags);
		Fonts.defaultFont.draw(lcdGraphics, Strings.leftSoftkeyText(), GameState.viewX + 5,
				GameState.viewY + GameCanvas.hieght
						- Fonts.SmallFont.getHeight() - 4, 0);
		Fonts.defaultFont.draw(lcdGraphics, Strings.rightSoftkeyText(), GameState.viewX
				+ GameCanvas.wdith - 5, GameState.viewY + GameCanvas.hieght
				- Fonts.SmallFont.getHeight() - 4, 1);
	}

	/**
	 * Keeps the screen it was attached to and then runs the base attach hook.
	 */
	@Override
	public final void attach(final GameScreen scene) {
		this.scene = scene;
		super.onAttach();
	}

	/**
	 * Does nothing unless a registry exists and the local unit's slot is filled. Otherwise it
	 * stops the round, alerts the player and starts a new round, in that order.
	 */
	static void restartRound() {
		if (BattleScreen.unitRegistry != null
				&& UnitRegistry.units != null
				&& UnitRegistry.units[BattleScreen.activePlayer] != null) {
			Game.getInstance().stopRound();
			GameCanvas.showAlert(Strings.roundRestartText());
			Game.getInstance().startRound();
		}
	}

	/**
	 * Empties every unit slot up to slotCount and shows the online panel. It then notifies
	 * ServerMessageHandler.lock, which wakes one thread blocked in waitForServer.
	 */
	public static void clearUnits() {
		for (int i = 0; i < UnitRegistry.slotCount; ++i) {
			final Gunner[] units = UnitRegistry.units;
			final int n = i;
			if (units[n] != null) {
				UnitRegistry.units[n] = null;
			}
		}
		Assets.onlinePanel.onShow();
		final Object lock = ServerMessageHandler.lock;
		synchronized (lock) {
			ServerMessageHandler.lock.notify();
		}
	}

	/**
	 * Builds the in-battle menu in display order. Three entries depend on state: terrain status
	 * appears only on the local turn; exit appears only when the current unit allows exit and is
	 * not already exiting; undo appears only when it is the local turn, the player is not
	 * spectating, no shot is in flight, the local unit is aiming and phase is above 0. Cancel is
	 * always last.
	 */
	private void showGameMenu() {
		final Vector<MenuItem> list = new Vector<MenuItem>();
		list.addElement(new MenuItem(Strings.noopText(), new NoopAction()));
		list.addElement(new MenuItem("L\u1ef0C MAX", new PowerMaxAction()));
		list.addElement(new MenuItem("V9 MENU", new MenuV9Action()));
		if (UnitRegistry.isMyTurn()) {
			list.addElement(new MenuItem(Strings.terrainStatusText(),
					new TerrainStatusAction(this)));
		}
		if (UnitRegistry.isMyTurn()
				&& UnitRegistry.getCurrentUnit().exitAllowed
				&& !UnitRegistry.getCurrentUnit().exiting) {
			list.addElement(new MenuItem(Strings.exitGameText(),
					new ExitGameAction2()));
		}
		list.addElement(new MenuItem(Strings.toggleFlagText(), new ToggleFlagAction3()));
		list.addElement(new MenuItem(Strings.connectWaitText(), new ConnectWaitAction()));
		list.addElement(new MenuItem(Strings.slotShiftText(),
				new SlotShiftAction2(this)));
		if (UnitRegistry.isMyTurn() && !BattleScreen.spectating
				&& !Settings.shooting
				&& UnitRegistry.units[BattleScreen.activePlayer].aiming
				&& this.phase > 0) {
			list.addElement(new MenuItem(Strings.undoMoveText(),
					new UndoMoveAction(this)));
		}
		list.addElement(new MenuItem(Strings.cancelText(),
				new CancelAction3()));
		GameCanvas.menu.open(list);
	}

	@Override
	public final void handleKeys() {
		// Touch handling is labelled so that, once one on-screen button is hit, break skips the
		// remaining tests. A single touch therefore presses at most one virtual key.
		touchInput: if (UnitRegistry.isMyTurn() || BattleScreen.spectating) {
			// A completed tap releases all five virtual keys, so a touch button does not stay held
			// after the finger lifts.
			if (GameCanvas.onClick) {
				final boolean[] keyReleased = GameCanvas.keyReleased;
				keyReleased[2] = (keyReleased[4] = (keyReleased[6] = (keyReleased[8] = (keyReleased[5] = false))));
			} else if (!GameCanvas.menu.showing && GameCanvas.isTouch
					&& GameCanvas.onTouch) {
				// The gameTick % 3 test lets the toggle flip on only one tick in three while the
				// finger stays on it, which keeps it from flipping every frame.
				if (GameCanvas.checkClick(BattleScreen.keypadX,
						BattleScreen.keypadY, 20, 20)
						&& GameCanvas.gameTick % 3 == 0) {
					BattleScreen.instance.touchArrows = !BattleScreen.instance.touchArrows;
				} else {
					if (BattleScreen.instance.touchArrows) {
						// Each arrow's hit box is 30 by 30, starting 5 pixels above and left of
						// the button's corner.
						if (GameCanvas.checkClick(BattleScreen.leftButtonX - 5,
								BattleScreen.leftButtonY - 5, 30, 30)) {
							GameCanvas.keyReleased[4] = true;
							break touchInput;
						}
						if (GameCanvas.checkClick(BattleScreen.rightButtonX - 5,
								BattleScreen.rightButtonY - 5, 30, 30)) {
							GameCanvas.keyReleased[6] = true;
							break touchInput;
						}
						if (GameCanvas.checkClick(BattleScreen.upButtonX - 5,
								BattleScreen.upButtonY - 5, 30, 30)) {
							GameCanvas.keyReleased[2] = true;
							break touchInput;
						}
						if (GameCanvas.checkClick(BattleScreen.downButtonX - 5,
								BattleScreen.downButtonY - 5, 30, 30)) {
							GameCanvas.keyReleased[8] = true;
							break touchInput;
						}
						// The fire hit box is 50 by 50, measured from the button's own corner.
						if (GameCanvas.checkClick(BattleScreen.fireButtonX,
								BattleScreen.fireButtonY, 50, 50)) {
							GameCanvas.keyReleased[5] = true;
							break touchInput;
						}
					}
					// touching the field aims the active unit at the touch point
					if (GameCanvas.checkClick(0, 0, GameCanvas.wdith,
							GameCanvas.hieght - GameScreen.cmdBarHeight * 2)
							&& GameState.mode == 1) {
						final Gunner gunner = UnitRegistry.units[BattleScreen.activePlayer];
						// The unit faces direction 0 when the touch is at or left of its screen x,
						// and direction 2 otherwise.
						if (GameCanvas.xTouch <= gunner.posX - GameState.viewX) {
							gunner.facingDir = 0;
						} else {
							gunner.facingDir = 2;
						}
						// The aim angle comes from the horizontal and vertical offsets between the
						// unit and the touch point. The vertical offset is positive when the touch
						// is above the unit.
						gunner.angle2 = GameUtils
								.atan2Deg(
										-(gunner.posX
												- GameCanvas.xTouch - GameState.viewX),
										gunner.posY - GameCanvas.yTouch
												- GameState.viewY);
						// When facing direction 2, angles above 270 become negative, so 300 turns
						// into -60, and are then raised to the weapon's lower limit. When facing
						// direction 0, the angle is capped at 180 minus that limit: with a limit
						// of 10, an angle of 175 becomes 170.
						if (gunner.facingDir == 2) {
							if (gunner.angle2 > 270) {
								final Gunner gunner2 = gunner;
								gunner2.angle2 -= 360;
							}
							if (gunner.angle2 < Gunner.angleLimits[gunner.weaponType]) {
								gunner.angle2 = Gunner.angleLimits[gunner.weaponType];
							}
						}
						if (gunner.facingDir == 0
								&& gunner.angle2 > 180 - Gunner.angleLimits[gunner.weaponType]) {
							gunner.angle2 = 180 - Gunner.angleLimits[gunner.weaponType];
						}
						gunner.updateDirectionAndPose();
					}
				}
			}
		}
		// With the item panel open, a tap in the top-left 50 by 50 corner closes the panel and
		// opens the game menu instead.
		if (GameCanvas.onClick && this.menuOpen
				&& GameCanvas.checkClick(0, 0, 50, 50)) {
			this.menuOpen = false;
			this.showGameMenu();
		}
		// Mode 0 is the free camera. Released arrow keys set a scroll speed of 20 in their
		// direction unless input is locked. Touch zones of 50 by 50 at the side edges and 60 by 60
		// at the top and bottom centre do the same.
		if (GameState.mode == 0) {
			if (!GameScreen.inputLocked) {
				if (GameCanvas.keyReleased[2]) {
					GameState.scrollY = -20;
				}
				if (GameCanvas.keyReleased[8]) {
					GameState.scrollY = 20;
				}
				if (GameCanvas.keyReleased[4]) {
					GameState.scrollX = -20;
				}
				if (GameCanvas.keyReleased[6]) {
					GameState.scrollX = 20;
				}
			}
			if (GameCanvas.isTouch && GameCanvas.onTouch) {
				if (GameCanvas.checkClick(0, GameCanvas.hieght / 2 - 25, 50, 50)) {
					GameState.scrollX = -20;
				}
				if (GameCanvas.checkClick(GameCanvas.wdith - 50,
						GameCanvas.hieght / 2 - 25, 50, 50)) {
					GameState.scrollX = 20;
				}
				if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, 60)) {
					GameState.scrollY = -20;
				}
				if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30,
						GameCanvas.hieght - 60, 60, 60)) {
					GameState.scrollY = 20;
				}
			}
			// Confirm, or key 12 or 13, returns the camera focus. If a shot is in flight and a
			// bullet exists, the focus goes to the first bullet; otherwise it goes to the current
			// unit.
			if (GameCanvas.inputKey[5]
					|| GameCanvas.inputKey[12]
					|| GameCanvas.inputKey[13]) {
				if (Settings.shooting && BattleScreen.settings.items.size() > 0) {
					BattleScreen.itemController
							.useItemAt((Bullet) BattleScreen.settings.items
									.elementAt(0));
				} else {
					BattleScreen.itemController
							.useUnit(UnitRegistry.currentIndex);
				}
				GameScreen.resetKeys();
			}
			// Tapping the top-right corner refocuses the same way and ends input handling for this
			// frame.
			if (GameCanvas.isTouch && GameCanvas.onClick
					&& GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
				if (GameState.mode == 0) {
					if (Settings.shooting && BattleScreen.settings.items.size() > 0) {
						BattleScreen.itemController
								.useItemAt((Bullet) BattleScreen.settings.items
										.elementAt(0));
					} else {
						BattleScreen.itemController
								.useUnit(UnitRegistry.currentIndex);
					}
				}
				GameScreen.resetKeys();
				return;
			}
		} else {
			// Outside camera mode, pending chat text is sent on confirm, key 12 or a touch send
			// request. The sent line is also queued locally under the player's own id.
			if (!Assets.chatBox.getText().equals("")) {
				if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]
						|| this.sendRequested) {
					this.sendRequested = false;
					if (this.chatCooldown == 0) {
						final String i = Assets.chatBox.getText();
						Game.getInstance().sendChat(i);
						Assets.chatBox.setText("");
						this.addMessage(TerrainMidlet.myInfo.playerId, i);
						// After a send, chatCooldown takes the current message time. When the
						// queue was empty, addMessage has just set that time to 40, so further
						// text is discarded for the next 40 updates.
						this.chatCooldown = this.messageTimer;
					} else {
						Assets.chatBox.setText("");
					}
					GameScreen.resetKeys();
				}
				if (GameCanvas.inputKey[13]) {
					Assets.chatBox.close();
					GameScreen.resetKeys();
					return;
				}
			} else {
				// While a result is shown, a tap above the softkey bar, or confirm, key 12 or key
				// 13, leaves through clearUnits.
				if ((GameCanvas.isTouch
						&& !BattleScreen.statusText.equals("") && GameCanvas
						.checkClick(0, 0, GameCanvas.wdith,
								GameCanvas.hieght - GameScreen.softkeyHeight))
						|| (!BattleScreen.statusText.equals("") &&
								(GameCanvas.inputKey[5]
										|| GameCanvas.inputKey[12] || GameCanvas.inputKey[13]))) {
					clearUnits();
					GameScreen.resetKeys();
					return;
				}
				// The item panel is a grid four columns wide. Up and down move by 4 and clamp to
				// the ends, while left and right move by 1 and wrap. With 8 items, down from 6
				// stops at 7, and left from 0 wraps to 7.
				if (this.menuOpen) {
					final int length = UnitRegistry.units[BattleScreen.activePlayer]
							.items.length;
					if (GameCanvas.inputKey[2]) {
						BattleScreen.selectedItemIndex -= 4;
						if (BattleScreen.selectedItemIndex < 0) {
							BattleScreen.selectedItemIndex = 0;
						}
						GameScreen.resetKeys();
					}
					if (GameCanvas.inputKey[8]) {
						BattleScreen.selectedItemIndex += 4;
						if (BattleScreen.selectedItemIndex > length - 1) {
							BattleScreen.selectedItemIndex = length - 1;
						}
						GameScreen.resetKeys();
					}
					if (GameCanvas.inputKey[4]) {
						if (--BattleScreen.selectedItemIndex < 0) {
							BattleScreen.selectedItemIndex = length - 1;
						}
						GameScreen.resetKeys();
					}
					if (GameCanvas.inputKey[6]) {
						if (++BattleScreen.selectedItemIndex > length - 1) {
							BattleScreen.selectedItemIndex = 0;
						}
						GameScreen.resetKeys();
					}
					boolean selected = false;
					if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
						selected = true;
					}
					if (selected) {
						final int[] items = UnitRegistry.units[BattleScreen.activePlayer].items;
						for (int j = 0; j < items.length; ++j) {
							new StringBuffer("[eo] item list= ").append(items[j]);
						}
						// While spectating, the selected item is used at once with the flag true.
						// Item 0 also adds 30 to unit 0's hp.
						if (BattleScreen.spectating) {
							GameScreen.resetKeys();
							UnitRegistry.units[BattleScreen.activePlayer]
									.useItem(items[BattleScreen.selectedItemIndex],
											true, BattleScreen.selectedItemIndex);
							if (items[BattleScreen.selectedItemIndex] == 0) {
								UnitRegistry.units[0].hp += 30L;
							}
							this.menuOpen = false;
							return;
						}
						final int itemId = UnitRegistry.units[BattleScreen.activePlayer]
								.itemId;
						// In normal play, an item is used only when the unit has no item id set
						// (-1), the chosen entry is non-negative, it is the local turn, and in
						// mode 7 the slot's flag is non-zero.
						if (itemId == -1) {
							final int n5 = items[BattleScreen.selectedItemIndex];
							if (n5 >= 0
									&& n5 != itemId
									&& UnitRegistry.isMyTurn()
									&& (Assets.mode != 7 || BattleScreen.itemFlags[BattleScreen.selectedItemIndex] != 0)) {
								UnitRegistry.units[BattleScreen.activePlayer]
										.useItem(items[BattleScreen.selectedItemIndex], false,
												BattleScreen.selectedItemIndex);
								this.menuOpen = false;
							}
						}
						GameScreen.resetKeys();
					}
					// A tap picks the cell in a 40-pixel grid that starts at (hw-80, hh-33): row
					// times 4 plus column. A tap 90 right and 50 down selects cell 6. Tapping the
					// cell already selected sets confirm for the next pass, and the result is
					// clamped to the range 0 to 7.
					if (GameCanvas.onClick) {
						final int n6 = GameCanvas.hw - 80;
						final int n7 = GameCanvas.hh - 33;
						if (GameCanvas.checkClick(n6, n7, 170, 90)) {
							final int n8 = (GameCanvas.yTouch - n7) / 40 * 4
									+ (GameCanvas.xTouch - n6) / 40;
							if (n8 != BattleScreen.selectedItemIndex) {
								BattleScreen.selectedItemIndex = n8;
							} else {
								GameCanvas.inputKey[5] = true;
							}
							if (BattleScreen.selectedItemIndex < 0) {
								BattleScreen.selectedItemIndex = 0;
							}
							if (BattleScreen.selectedItemIndex > 7) {
								BattleScreen.selectedItemIndex = 7;
							}
						}
					}
					if (GameCanvas.inputKey[13]) {
						this.menuOpen = false;
						GameScreen.resetKeys();
					}
					// While the panel is open, no other input is handled in this frame.
					return;
				}
				if (GameCanvas.inputKey[12]) {
					this.showGameMenu();
					GameScreen.resetKeys();
					return;
				}
				// The top-left 50 by 50 corner opens the game menu. The square next to it opens
				// the chat box and asks for a send on a later pass.
				if (GameCanvas.onClick) {
					if (GameCanvas.checkClick(0, 0, 50, 50)) {
						this.showGameMenu();
						return;
					}
					if (GameCanvas.checkClick(50, 0, 50, 50)) {
						this.sendRequested = true;
						Assets.chatBox.open();
					}
				}
				// Key 13, or a tap in the top-right corner, switches to the free camera.
				if (GameCanvas.inputKey[13]) {
					GameState.mode = 0;
					GameScreen.resetKeys();
				}
				if (GameCanvas.isTouch && GameCanvas.onClick
						&& GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
					GameState.mode = 0;
					GameScreen.resetKeys();
					return;
				}
				// In aiming mode, any input not handled above goes to the local unit.
				if (GameState.mode == 1) {
					UnitRegistry.units[BattleScreen.activePlayer].handleInput();
				}
			}
		}
	}

	/**
	 * Paints back to front: background, overlay back layer, map effects, floating messages, shade,
	 * traps, units, particles, settings, backdrop, pending effects, overlay front layer, then the
	 * one-shot effect showers and the HUD.
	 */
	@Override
	public void paint(final Graphics lcdGraphics) {
		GameState.applyCamera(lcdGraphics);
		if (BattleScreen.viewMode != 2) {
			if (MapTiles.background != null) {
				MapTiles.background.paint(lcdGraphics);
			}
		} else {
			lcdGraphics.u(6483442);
			lcdGraphics.l(GameState.viewX, GameState.viewY,
					GameCanvas.wdith, GameCanvas.hieght);
		}
		if (this.overlay != null) {
			this.overlay.paintBack(lcdGraphics);
		}
		for (int i = 0; i < MapTiles.mapEffects.size(); ++i) {
			final Effect2 effect2 = (Effect2) MapTiles.mapEffects.elementAt(i);
			if (effect2 != null) {
				effect2.paint(lcdGraphics);
			}
		}
		for (int j = 0; j < this.effects.size(); ++j) {
			((FloatingMessage) this.effects.elementAt(j)).paint(lcdGraphics);
		}
		if (BattleScreen.chatPending) {
			ScreenShade.fill(lcdGraphics, GameState.viewX, GameState.viewY,
					GameCanvas.wdith, GameCanvas.hieght);
		}
		// Traps are drawn only when within 10 pixels of the view. Their frame source alternates: y
		// 15 on two ticks out of three and y 0 on the third.
		for (int k = 0; k < BattleScreen.traps.size(); ++k) {
			final Mover mover = (Mover) BattleScreen.traps.elementAt(k);
			if (mover != null
					&& GameUtils.pointInRect(mover.tileX, mover.tileY,
							GameState.viewX - 10, GameState.viewY - 10,
							GameCanvas.wdith + 20,
							GameCanvas.hieght + 20)) {
				lcdGraphics.drawRegion(Effect.effectSheet, 0,
						(GameCanvas.gameTick % 3 != 0) ? 15 : 0, 28, 15, 0,
						mover.tileX, mover.tileY, 33);
			}
		}
		for (int l = 0; l < UnitRegistry.units.length; ++l) {
			final Gunner gunner = UnitRegistry.units[l];
			if (gunner != null) {
				gunner.draw(lcdGraphics);
			}
		}
		BattleScreen.particles.render(lcdGraphics);
		BattleScreen.settings.paint(lcdGraphics);
		if (MapTiles.showBackdrop) {
			Background.drawBackdrop(MapTiles.backdrop, lcdGraphics);
		}
		for (int n = 0; n < BattleScreen.pendingEffects.size(); ++n) {
			((Effect) BattleScreen.pendingEffects.elementAt(n))
					.paint(lcdGraphics);
		}
		if (this.overlay != null) {
			this.overlay.paintFront(lcdGraphics);
		}
		// Each frame the offset grows by 30 and the radius by 60. With a width of 240, the offset
		// first passes 340 on the 12th frame, when both are reset and seven type-7 effects are
		// created at the burst points.
		if (BattleScreen.ringActive) {
			lcdGraphics.u(16777215);
			lcdGraphics.k(GameState.viewX + GameCanvas.wdith / 2
					- this.ringOffset, GameState.viewY + GameCanvas.wdith / 2
					- this.ringOffset, this.ringRadius, this.ringRadius, 0, 360);
			this.ringOffset += 30;
			this.ringRadius += 60;
			if (this.ringOffset > GameCanvas.wdith + 100) {
				this.ringOffset = 0;
				this.ringRadius = 0;
				final int[][] d = ringBurstPoints(
						BattleScreen.ringX, BattleScreen.ringY);
				for (int n4 = 0; n4 < 7; ++n4) {
					new Effect(d[0][n4], d[1][n4], (byte) 7);
				}
				BattleScreen.ringActive = false;
			}
		}
		// The spark shower creates an effect every second frame, within 20 pixels of its point,
		// and ends at 10 frames. The burst, flash and blast showers below use a 50-pixel spread
		// and end at 30, 60 and 60 frames.
		if (BattleScreen.sparkActive) {
			++this.flashCounter;
			if (this.flashCounter % 2 == 0) {
				new Effect(
						BattleScreen.sparkX + GameUtils.randomRange(-20, 20),
						BattleScreen.sparkY + GameUtils.randomRange(-20, 20), (byte) 8);
			}
			if (this.flashCounter == 10) {
				this.flashCounter = 0;
				BattleScreen.sparkActive = false;
			}
		}
		if (BattleScreen.burstActive) {
			++this.flashCounter;
			if (this.flashCounter % 2 == 0) {
				new Effect(
						BattleScreen.burstX + GameUtils.randomRange(-50, 50),
						BattleScreen.burstY + GameUtils.randomRange(-50, 50),
						(byte) 14);
			}
			if (this.flashCounter == 30) {
				this.flashCounter = 0;
				BattleScreen.burstActive = false;
			}
		}
		if (BattleScreen.flashActive) {
			++this.flashCounter;
			if (this.flashCounter % 2 == 0) {
				new Effect(
						BattleScreen.flashX + GameUtils.randomRange(-50, 50),
						BattleScreen.flashY + GameUtils.randomRange(-50, 50), (byte) 0);
			}
			if (this.flashCounter == 60) {
				this.flashCounter = 0;
				BattleScreen.flashActive = false;
			}
		}
		if (BattleScreen.blastActive) {
			++this.flashCounter;
			if (this.flashCounter % 2 == 0) {
				new Effect(
						BattleScreen.blastX + GameUtils.randomRange(-50, 50),
						BattleScreen.blastY + GameUtils.randomRange(-50, 50),
						(byte) 15);
			}
			if (this.flashCounter == 60) {
				this.flashCounter = 0;
				BattleScreen.blastActive = false;
			}
		}
		// The HUD below is placed using coordinates from 0 to wdith and hieght rather than the
		// viewX and viewY offsets used above.
		lcdGraphics.translate(-lcdGraphics.r(),
				-lcdGraphics.s());
		// At alert level 2, ten-pixel strips along all four edges are on for two updates and off
		// for two.
		if (GameState.alertLevel == 2 && BattleScreen.tickCounterValue / 2 % 2 == 0) {
			lcdGraphics.u(16711680);
			lcdGraphics.l(0, 0, GameCanvas.wdith, 10);
			lcdGraphics.l(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
			lcdGraphics.l(0, 0, 10, GameCanvas.hieght);
			lcdGraphics.l(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
		}
		if (!BattleScreen.spectating) {
			BattleScreen.timer.draw(lcdGraphics);
		}
		// The wind arc is drawn only when there is wind. It spans 40 degrees centred on aimAngle,
		// and its size pulses with pulseOffset.
		lcdGraphics.drawImage(BattleScreen.windIcon, GameCanvas.wdith / 2, 20, 3);
		if (BattleScreen.aimDistance != 0) {
			lcdGraphics.u(1403067);
			lcdGraphics.k(GameCanvas.wdith / 2 - 15 + this.pulseOffset,
					this.pulseOffset + 5, 30 - this.pulseOffset * 2,
					30 - this.pulseOffset * 2, BattleScreen.aimAngle - 20, 40);
		}
		// The offset climbs until it passes 5, then falls until it drops below 0, so it cycles
		// through -1 to 6.
		if (!this.pulseUp) {
			++this.pulseOffset;
		} else {
			--this.pulseOffset;
		}
		if (this.pulseOffset > 5) {
			this.pulseUp = true;
		}
		if (this.pulseOffset < 0) {
			this.pulseUp = false;
		}
		lcdGraphics
				.drawImage(BattleScreen.wind2Icon, GameCanvas.wdith / 2, 20, 3);
		Fonts.defaultFont.draw(lcdGraphics,
				String.valueOf(BattleScreen.aimDistance), GameCanvas.wdith / 2, 12, 3);
		Fonts.defaultFont.draw(lcdGraphics, "G\u00f3c: " + BattleScreen.aimAngle,
				GameCanvas.wdith / 2, 35, 3);
		// On touch screens the item panel also gets a title box and the menu icon. On other
		// devices only the grid is drawn, at a different position.
		if (this.menuOpen) {
			if (GameCanvas.isTouch) {
				GameScreen.drawTitleBox(lcdGraphics, GameCanvas.hh - 65, 4, 130, Strings.itemPanelTitle());
				drawItemPanel(lcdGraphics, GameCanvas.hw - 67, GameCanvas.hh - 20);
				lcdGraphics.drawImage(BattleScreen.menuIcon, 25, 5, 0);
			} else {
				drawItemPanel(lcdGraphics, GameCanvas.hw - 27, GameCanvas.hh);
			}
		}
		// Menu and camera icons are shown only when no menu, input system or item panel is up. In
		// camera mode the camera icon blinks, visible on ticks 6 to 9 of every 10.
		if (!GameCanvas.menu.showing && GameCanvas.inputSystem == null
				&& !this.menuOpen) {
			if (!GameCanvas.isTouch) {
				lcdGraphics.drawImage(BattleScreen.menuIcon, 2, GameCanvas.hieght - 10, 0);
				if (GameState.mode == 0) {
					if (GameCanvas.gameTick % 10 > 5) {
						lcdGraphics.drawImage(BattleScreen.cameraIcon, GameCanvas.wdith - 20,
								GameCanvas.hieght - 18, 0);
					}
				} else {
					lcdGraphics.drawImage(BattleScreen.cameraIcon, GameCanvas.wdith - 20,
							GameCanvas.hieght - 18, 0);
				}
			} else {
				lcdGraphics.drawImage(BattleScreen.menuIcon, 25, 5, 0);
				lcdGraphics.drawImage(Assets.chatIcon, 65, 5, 0);
				if (GameState.mode == 0) {
					if (GameCanvas.gameTick % 10 > 5) {
						lcdGraphics.drawImage(BattleScreen.cameraIcon, GameCanvas.wdith - 20, 5, 0);
					}
				} else {
					lcdGraphics.drawImage(BattleScreen.cameraIcon, GameCanvas.wdith - 20, 5, 0);
				}
			}
		}

		// Bars are drawn on the local turn and scale to a full length of 49. The angle bar is (60
		// - angle) * 49 / 60. Charge is chargeTicks * 49 / 30, so 15 ticks gives 24. Health is
		// hpBarValue * 49 / 100.
		if (UnitRegistry.isMyTurn() && UnitRegistry.getCurrentUnit() != null) {
			int wdith = GameCanvas.wdith >> 1;
			int h = GameCanvas.hieght;
			final int lastCharge = UnitRegistry.units[BattleScreen.activePlayer].lastCharge;
			final int lastOverCharge = UnitRegistry.units[BattleScreen.activePlayer].lastOverCharge;

			byte b = 0;
			// Charge is shown only while the unit is in state 3; otherwise the bar is empty.
			if (UnitRegistry.units[BattleScreen.activePlayer].state == 3) {
				b = UnitRegistry.units[BattleScreen.activePlayer].chargeTicks;
			}
			BattleScreen.healthBar.drawFrame(
                            1, wdith - 63,
                            h - 15, 0, 0, lcdGraphics);
			BattleScreen.healthBar.drawFrame(
                    3, wdith + 10, h - 15, 0, 0, lcdGraphics);
			lcdGraphics.t(wdith - 61, h - 15,
					(60 - UnitRegistry.units[BattleScreen.activePlayer].angle) * 49 / 60,
					13);
			BattleScreen.healthBar.drawFrame(0, wdith - 63, h - 15, 0, 0,
					lcdGraphics);
			lcdGraphics.t(wdith + 12, h - 15, b * 49 / 30, 13);
			BattleScreen.healthBar.drawFrame(2, wdith + 10, h - 15, 0, 0,
					lcdGraphics);
			lcdGraphics.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			BattleScreen.healthBar.drawFrame(5, wdith - 63, h - 27,
					0, 0, lcdGraphics);
			lcdGraphics.t(
					wdith - 61,
					h - 27, UnitRegistry.units[BattleScreen.activePlayer].hpBarValue * 49 / 100, 13);
			BattleScreen.healthBar.drawFrame(4, wdith - 63, h - 27,
					0, 0, lcdGraphics);
			lcdGraphics.t(0, 0, GameCanvas.wdith,
					GameCanvas.hieght);

			// The marker for the previous charge sits at lastCharge * 49 / 30 past the bar start,
			// so 20 lands at 32.
			if (lastCharge > 0) {
				lcdGraphics.u(16482175);
				lcdGraphics.e(
						wdith + 12 + lastCharge * 49 / 30,
						h - 13, wdith + 12 + lastCharge * 49 / 30, h - 6);
			}
			// A second shot adds an overcharge bar 12 pixels above the charge bar, with its own
			// marker for the previous overcharge.
			if (UnitRegistry.units[BattleScreen.activePlayer].secondShot) {
				h = GameCanvas.hieght;
				byte b2 = 0;
				if (UnitRegistry.units[BattleScreen.activePlayer].state == 3) {
					b2 = UnitRegistry.units[BattleScreen.activePlayer].overchargeTicks;
				}
				BattleScreen.healthBar.drawFrame(3, wdith + 10,
                                h - 27, 0, 0, lcdGraphics);
				lcdGraphics.t(wdith + 12, h - 27, b2 * 49 / 30, 13);
				BattleScreen.healthBar.drawFrame(2, wdith + 10, h - 27, 0,
						0, lcdGraphics);

				lcdGraphics.t(0, 0, GameCanvas.wdith,
						GameCanvas.hieght);
				if (lastOverCharge > 0) {
					lcdGraphics.u(16482175);
					lcdGraphics.e(
							wdith + 12 + lastOverCharge * 49 / 30,
							h - 25, wdith + 12 + lastOverCharge * 49 / 30, h - 18);
				}
			}
			h = GameCanvas.hieght;
			int aGoc;
			// The shown angle is folded around 90, so a stored 120 is displayed as 60.
			if (UnitRegistry.units[BattleScreen.activePlayer].angle2 < 90) {
				aGoc = UnitRegistry.units[BattleScreen.activePlayer].angle2;
			} else {
				aGoc = 180 - UnitRegistry.units[BattleScreen.activePlayer].angle2;
			}
			lcdGraphics.drawImage(BattleScreen.angleIcon, wdith, h - 15, 17);
			Fonts.enemyNameFont.draw(lcdGraphics, String.valueOf(aGoc), wdith,
					h - 13, 2);
			if (GameCanvas.isTouch) {
				lcdGraphics.t(0, 0, GameCanvas.wdith,
						GameCanvas.hieght);
				// The keypad image shows its pressed look while the touch arrows are enabled.
				if (!this.touchArrows) {
					lcdGraphics.drawImage(BattleScreen.keypadButton, BattleScreen.keypadX,
							BattleScreen.keypadY, 0);
				} else {
					lcdGraphics.drawImage(BattleScreen.keypadButtonPressed, BattleScreen.keypadX,
							BattleScreen.keypadY, 0);
				}
				if (this.touchArrows) {
					lcdGraphics.drawImage(BattleScreen.arrowButton, BattleScreen.rightButtonX,
							BattleScreen.rightButtonY, 0);
					// The left, up and down arrows reuse the one arrow image with MIDP Sprite
					// transforms 3, 6 and 5, which rotate it by 180, 270 and 90 degrees.
					lcdGraphics.drawRegion(
							BattleScreen.arrowButton, 0, 0,
							BattleScreen.arrowButton.m(),
							BattleScreen.arrowButton.k(), 3, BattleScreen.leftButtonX,
							BattleScreen.leftButtonY, 20);
					lcdGraphics.drawRegion(
							BattleScreen.arrowButton, 0, 0,
							BattleScreen.arrowButton.m(),
							BattleScreen.arrowButton.k(), 6, BattleScreen.upButtonX, BattleScreen.upButtonY, 0);
					lcdGraphics.drawRegion(
							BattleScreen.arrowButton, 0, 0,
							BattleScreen.arrowButton.m(),
							BattleScreen.arrowButton.k(), 5, BattleScreen.downButtonX,
							BattleScreen.downButtonY, 0);
					// The fire button shows its pressed image while virtual key 5 is held.
					if (GameCanvas.keyReleased[5]) {
						lcdGraphics.drawImage(BattleScreen.fireButtonPressed,
								BattleScreen.fireButtonX, BattleScreen.fireButtonY, 0);
					} else {
						lcdGraphics.drawImage(BattleScreen.fireButton,
								BattleScreen.fireButtonX, BattleScreen.fireButtonY, 0);
					}
				}
			}
		}
		if (!BattleScreen.statusText.equals("")) {
			Fonts.titleFont.draw(lcdGraphics, BattleScreen.statusText, GameCanvas.wdith / 2, 80, 3);
			Fonts.defaultFont.draw(lcdGraphics,
					Strings.scoreLabel() + ": " + this.scoreValue
							+ Strings.scoreUnit(), GameCanvas.wdith / 2, this.bannerY, 3);
		}
		// The current unit's name is drawn at the top right in a font chosen by its mirrored flag.
		// It is skipped for GameMenu2 units and moved 25 pixels lower on touch screens to clear
		// the icons.
		if (UnitRegistry.getCurrentUnit() != null) {
			final String name = UnitRegistry.getCurrentUnit().name;
			if (name != null && !(UnitRegistry.getCurrentUnit() instanceof GameMenu2)) {
				(UnitRegistry.getCurrentUnit().mirrored ? Fonts.allyNameFont
						: Fonts.enemyNameFont).draw(lcdGraphics, name,
						GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0) + 22, 2);
			}
		}
		lcdGraphics.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		// In camera mode, four arrows point at the scroll edges and bob by 2 pixels on ticks 5 to
		// 9 of every 10. The right arrow is the image mirrored, and the top and bottom arrows are
		// rotated.
		if (GameState.mode == 0) {
			Fonts.defaultFont.draw(lcdGraphics, Strings.cameraModeText(), GameCanvas.hw,
					GameCanvas.hh - 15, 2);
			final int n6 = (GameCanvas.gameTick % 10 > 4) ? 2 : 0;
			lcdGraphics.drawImage(BattleScreen.arrowIcon, n6, GameCanvas.hh, 6);
			lcdGraphics.drawRegion(BattleScreen.arrowIcon, 0, 0,
					BattleScreen.arrowIcon.m(), BattleScreen.arrowIcon.k(),
					2, GameCanvas.wdith - n6, GameCanvas.hh,
					10);
			lcdGraphics.drawRegion(BattleScreen.arrowIcon, 0, 0,
					BattleScreen.arrowIcon.m(), BattleScreen.arrowIcon.k(),
					5, GameCanvas.hw, n6 + 25,
					17);
			lcdGraphics.drawRegion(BattleScreen.arrowIcon, 0, 0,
					BattleScreen.arrowIcon.m(), BattleScreen.arrowIcon.k(),
					6, GameCanvas.hw,
					GameCanvas.hieght - 30 - n6, 33);
		}
		if (!Assets.chatBox.getText().equals("")) {
			Assets.chatBox.paint(lcdGraphics);
		}
		lcdGraphics.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		// The head message slides in from the right. x is the width shifted right by the updates
		// elapsed, capped at 10. With a width of 240 it is drawn at 240, 120, 60 and so on, and
		// reaches 0 by the eighth update.
		if (this.messages.size() != 0) {
			final String s = (String) this.messages.elementAt(0);
			int n7 = this.messageDuration - this.messageTimer;
			if (n7 > 10) {
				n7 = 10;
			}
			final int n8 = GameCanvas.wdith >> n7;
			Fonts.defaultFont.draw(lcdGraphics, s, n8 + 3, GameCanvas.hieght - 14, 0);
		}
		if (GameCanvas.inputSystem != null) {
			GameScreen.paintInputSystem(lcdGraphics);
		}
	}

	/**
	 * Returns x values in row 0 and y values in row 1 for seven points above and around (n, n2):
	 * one 85 above, three 70 above (centre and ±30), one 35 above, and two at ground height ±10.
	 */
	public static int[][] ringBurstPoints(final int n, final int n2) {
		return new int[][] {
				{ n, n + 30, n - 30, n, n, n + 10, n - 10 },
				{ n2 - 85, n2 - 70, n2 - 70, n2 - 70, n2 - 35, n2, n2 } };
	}

	@Override
	public final void update() {
		// Any exception is printed and ends this update early, so the next tick starts afresh.
		try {
			// each step advances once its goal has been reached
			if (BattleScreen.spectating) {
				switch (BattleScreen.stateStep) {
				case 0: {
					if (!UnitRegistry.units[0].inFlight) {
						BattleScreen.stateStep = -1;
						GameCanvas.showPrompt(Strings.tutorialStep1Text(),
								new StateOneAction());
					}
					break;
				}
				// Step 1 also releases the left and right keys before the prompt, so a held turn
				// does not carry past it.
				case 1: {
					if (UnitRegistry.units[0].angle > 20) {
						BattleScreen.stateStep = -1;
						GameCanvas.keyReleased[4] = (GameCanvas.keyReleased[6] = false);
						GameCanvas.showPrompt(Strings.tutorialStep2Text(),
								new StateTwoAction());
					}
					break;
				}
				case 2: {
					if (UnitRegistry.units[1].posY > 514) {
						BattleScreen.stateStep = -1;
						GameCanvas.showPrompt(Strings.tutorialStep3Text(),
								new StateThreeAction());
					}
					break;
				}
				case 3: {
					if (UnitRegistry.units[BattleScreen.activePlayer].hp == 100L
							|| UnitRegistry.units[1].posY > MapTiles.groundLevel
							|| UnitRegistry.units[BattleScreen.activePlayer].posY > MapTiles.groundLevel) {
						BattleScreen.stateStep = -1;
						GameCanvas.showPrompt(Strings.tutorialStep4Text(),
								new StateFourAction());
					}
					break;
				}
				}
			}
			if (this.chatCooldown > 0) {
				--this.chatCooldown;
			}
			Assets.chatBox.update();
			// When the display time runs out, the head message is dropped. The timer restarts only
			// if more messages are queued, so each one gets messageDuration updates.
			if (this.messageTimer > 0 && --this.messageTimer == 0) {
				if (this.messages.size() > 0) {
					this.messages.removeElementAt(0);
				}
				if (this.messages.size() > 0) {
					this.messageTimer = this.messageDuration;
				}
			}
			BattleScreen.itemController.tick();
			BattleScreen.settings.update();
			MapTiles.updateTiles();
			// Indices of out-of-bounds units are written to slotOrder from 0 upward. b records
			// whether any unit is in flight outside state 5.
			byte slotCount = 0;
			boolean b = false;
			for (int i = 0; i < UnitRegistry.units.length; ++i) {
				final Gunner gunner = UnitRegistry.units[i];
				if (gunner != null) {
					gunner.update();
					if (gunner.outOfBounds) {
						UnitRegistry.slotOrder[slotCount++] = i;
					}
					if (gunner.inFlight && gunner.state != 5) {
						b = true;
					}
				}
			}
			// Every second tick spawnCount advances. spawnIndex rises while the count is 5 or less
			// and falls after that, and at 10 both reset, after which the index rises again to 1.
			// Once settled, it runs 1 up to 6 and back to 2 over ten steps.
			if (GameCanvas.gameTick % 2 == 0) {
				if (++UnitRegistry.spawnCount == 10) {
					UnitRegistry.spawnIndex = 0;
					UnitRegistry.spawnCount = 0;
				}
				if (UnitRegistry.spawnCount <= 5) {
					++UnitRegistry.spawnIndex;
				} else {
					--UnitRegistry.spawnIndex;
				}
			}
			// A pending shot is settled only once nothing is in flight. The round is ended first,
			// and then the unit and shot flags are cleared.
			if (Settings.shotPending && !b) {
				Game.getInstance().endRound();
				UnitRegistry.getCurrentUnit().updated = false;
				Gunner.actionLocked = false;
				Settings.shotPending = false;
			}
			BattleScreen.particles.update();
			if (this.overlay != null) {
				this.overlay.update();
			}
			for (int j = 0; j < BattleScreen.traps.size(); ++j) {
				final Mover mover = (Mover) BattleScreen.traps.elementAt(j);
				if (mover != null) {
					mover.update();
				}
			}
			for (int k = 0; k < BattleScreen.pendingEffects.size(); ++k) {
				((Effect) BattleScreen.pendingEffects.elementAt(k)).update();
			}
			BattleScreen.timer.tick();
			if (++BattleScreen.tickCounterValue > 10000) {
				BattleScreen.tickCounterValue = 0;
			}
			// The banner rises one step per update until it is below 50, then sits at mid-height
			// minus 15. With a height of 320 it starts at 160 and jumps to 145 after 111 updates.
			if (this.roundBanner && --this.bannerY < 50) {
				this.roundBanner = false;
				this.bannerY = GameCanvas.hieght / 2 - 15;
			}
			// While floating messages exist, every tenth update makes the first hidden one
			// visible.
			if (this.effects.size() != 0 && ++this.revealTimer == 10) {
				for (int l = 0; l < this.effects.size(); ++l) {
					final FloatingMessage msg = (FloatingMessage) this.effects
							.elementAt(l);
					if (!msg.visible) {
						msg.visible = true;
						break;
					}
				}
				this.revealTimer = 0;
			}
			for (int n = 0; n < this.effects.size(); ++n) {
				((FloatingMessage) this.effects.elementAt(n)).update();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears queued chat, starts the score line rising from mid-height and stops the turn timer. A
	 * b of 0 shows drawResultText and stops every unit aiming. Other values choose a team result
	 * text and compare it with the local unit's mirrored flag before acting on the units.
	 */
	public final void showResult(final byte b, final int scoreValue) {
		this.messages.removeAllElements();
		this.scoreValue = scoreValue;
		this.bannerY = GameCanvas.hieght / 2;
		this.roundBanner = true;
		BattleScreen.timer.stop();
		if (b == 0) {
			BattleScreen.statusText = Strings.drawResultText();
			for (int i = 0; i < UnitRegistry.units.length; ++i) {
				if (UnitRegistry.units[i] != null) {
					UnitRegistry.units[i].aiming = false;
				}
			}
		} else {
			if (UnitRegistry.units[BattleScreen.activePlayer] == null) {
				return;
			}
			boolean b2 = true;
			if (b == 1) {
				BattleScreen.statusText = Strings.teamOneResultText();
				if (!UnitRegistry.units[BattleScreen.activePlayer].mirrored) {
					b2 = false;
				}
			} else {
				BattleScreen.statusText = Strings.teamTwoResultText();
				if (UnitRegistry.units[BattleScreen.activePlayer].mirrored) {
					b2 = false;
				}
			}
			if (b2 != UnitRegistry.units[BattleScreen.activePlayer].mirrored) {
				return;
			}
			for (int j = 0; j < UnitRegistry.units.length; ++j) {
				if (UnitRegistry.units[j] != null) {
					UnitRegistry.units[j].aiming = false;
					// A living unit starts its death when it is mirrored and b is non-zero.
					if (UnitRegistry.units[j].hp > 0L
							&& ((UnitRegistry.units[j].mirrored && b != 0) || (!UnitRegistry.units[j].mirrored && b == 0))) {
						UnitRegistry.units[j].startDeath();
					}
				}
			}
		}
	}

	/**
	 * Raw key codes go to the chat box only on non-touch devices, outside camera mode, and when no
	 * input system is open.
	 */
	@Override
	public final void keyPressed(final int n) {
		if (GameCanvas.inputSystem == null && GameState.mode != 0) {
			if (!GameCanvas.isTouch) {
				Assets.chatBox.keyPressed(n);
			}
		}
	}

	/**
	 * openItemMenu, getPhase and setPhase give static access to this screen's private item-panel
	 * flag and phase.
	 */
	static void openItemMenu(final BattleScreen battleScreen) {
		battleScreen.menuOpen = true;
	}

	static int getPhase(final BattleScreen battleScreen) {
		return battleScreen.phase;
	}

	static void setPhase(final BattleScreen battleScreen, final int phase) {
		battleScreen.phase = phase;
	}

	/**
	 * Starts a round. It resets the result and chat state and sets phase to 3. It loads the map or
	 * resets the background, then builds fresh registry arrays sized by UnitRegistry.slotCount, so
	 * slotCount must already be set. Per-round objects are rebuilt before units are placed, and
	 * finally the camera is focused on the local unit.
	 */
	public final void initRound(final byte playerId, final long[] x, final long[] posX, final long[] posY, final long seed) {
		BattleScreen.chatPending = false;
		this.roundBanner = false;
		BattleScreen.statusText = "";
		this.phase = 3;
		BattleScreen.gameStarted = true;
		if (BattleScreen.viewMode != 2) {
			BattleScreen.mapTiles.load();
		} else {
			Background.reset();
		}
		BattleScreen.unitRegistry = new UnitRegistry();
		UnitRegistry.units = new Gunner[UnitRegistry.slotCount];
		UnitRegistry.slotOrder = new int[UnitRegistry.slotCount];
		UnitRegistry.posX = new short[UnitRegistry.slotCount];
		UnitRegistry.posY = new short[UnitRegistry.slotCount];
		final StringBuffer sb = new StringBuffer();
		sb.append("Max players: ");
		sb.append(UnitRegistry.slotCount);
		Gunner.shotFired = false;
		BattleScreen.settings = new Settings();
		BattleScreen.pendingEffects = new Vector();
		BattleScreen.particles = new ParticleSystem();
		BattleScreen.traps = new Vector();
		BattleScreen.timer = new Timer();
		if (seed != 0L) {
			final StringBuffer sb2 = new StringBuffer();
			sb2.append("[eo] ");
			sb2.append(seed);
			sb2.append(Strings.seedSuffix());
		}
		BattleScreen.itemController = new GameState();
		BattleScreen.timer.setPending(playerId);
		this.overlay = null;
		// Scene type 2 gets overlay mode 0. Scene type 10 gets mode 1 with an angle offset for
		// maps 34, 35, 38 and 39; any other map keeps the overlay's default offset.
		if (BattleScreen.viewMode != 2) {
			if (Background.sceneType == 2) {
				this.overlay = new OverlayView();
				this.overlay.init(0);
			}
			if (Background.sceneType == 10) {
				this.overlay = new OverlayView();
				final int mapId = BattleScreen.mapTiles.mapId;
				if (mapId == 34) {
					this.overlay.angleOffset = 35;
				}
				if (mapId == 35) {
					this.overlay.angleOffset = 30;
				}
				if (mapId == 38) {
					this.overlay.angleOffset = 80;
				}
				if (mapId == 39) {
					this.overlay.angleOffset = 0;
				}
				this.overlay.init(1);
			}
		}
		BattleScreen.unitRegistry.initUnits(x, posX, posY);
		BattleScreen.itemController.useUnit(BattleScreen.activePlayer);
		BattleScreen.fireHeld = false;
		Bullet.flightLimit = 200;
	}

	/**
	 * Searches the first eight online players for id n, so players must hold at least eight
	 * entries. A gain of 15 shows " +15"; a change of -15, or of 0, shows " -15" or " -0". Nothing
	 * is queued unless units exist.
	 */
	public final void showScoreChange(final int floatingText, final int n) {
		for (int i = 0; i < 8; ++i) {
			if (((PlayerData) Assets.onlinePanel.players
					.elementAt(i)).playerId == n) {
				if (UnitRegistry.units != null) {
					if (floatingText > 0) {
						this.addMessage(n, " +" + floatingText + Strings.scoreUnit());
						return;
					}
					this.addMessage(n, " -" + (-floatingText) + Strings.scoreUnit());
				}
				return;
			}
		}
	}

	/**
	 * Whatever the visibility value, fireHeld is cleared when the event is for the local unit. The
	 * call then blocks in waitForServer.
	 */
	public static void checkVisibility(final byte b, final byte b2) {
		if (b2 == 1) {
			if (b == BattleScreen.activePlayer) {
				BattleScreen.fireHeld = false;
			}
		} else {
			final StringBuffer sb = new StringBuffer();
			sb.append("[eo] ");
			sb.append(UnitRegistry.units[b].name);
			sb.append(" CAN NOT SEE");
			if (b == BattleScreen.activePlayer) {
				BattleScreen.fireHeld = false;
			}
		}
		waitForServer();
	}

	public static void releaseUnit(final byte b) {
		UnitRegistry.units[b].effectLocked = false;
		BattleScreen.itemController.useUnit(b);
		waitForServer();
	}

	/**
	 * A value of 1 stops the unit charging, and any other value starts it.
	 */
	public static void setCharging(final byte b, final byte b2) {
		if (b2 == 1) {
			UnitRegistry.units[b].charging = false;
		} else {
			UnitRegistry.units[b].charging = true;
		}
		waitForServer();
	}

	/**
	 * The first trap whose x matches starts moving and spawns effect 57 at its tile. That case
	 * returns without waiting; waitForServer runs only when no trap matches.
	 */
	public static void triggerMover(final int n) {
		for (int i = 0; i < BattleScreen.traps.size(); ++i) {
			final Mover mover = (Mover) BattleScreen.traps.elementAt(i);
			if (mover.x == n) {
				mover.moving = true;
				MapTiles.spawnEffect(mover.tileX, mover.tileY, (byte) 57);
				return;
			}
		}
		waitForServer();
	}

	public static void focusUnit(final byte b) {
		BattleScreen.itemController.useUnit(b);
		waitForServer();
	}

	/**
	 * Empties the map effect list and asks the VM to collect garbage.
	 */
	public static void clearMapEffects() {
		MapTiles.mapEffects.removeAllElements();
		System.gc();
	}

	/**
	 * Derives the wind angle from the vector, normalized, and the strength as GameUtils.sqrt of
	 * the squared length, which is 25 for (3, 4).
	 */
	public static void setWind(final int n, final int n2) {
		BattleScreen.aimX = n;
		BattleScreen.aimY = n2;
		BattleScreen.aimAngle = GameUtils.normalizeAngle(GameUtils.atan2Deg(n, -n2));
		BattleScreen.aimDistance = GameUtils.sqrt(n * n + n2 * n2);
	}

	public static void lockEffects(final byte b) {
		UnitRegistry.units[b].fxLocked = true;
		waitForServer();
	}

	/**
	 * Drops the registry, item controller, settings, pending effects and timer. Particles and
	 * traps are left in place. update and paint need initRound to run again before they can use
	 * these fields.
	 */
	public static void clearRound() {
		if (BattleScreen.unitRegistry != null) {
			BattleScreen.unitRegistry = null;
		}
		if (BattleScreen.itemController != null) {
			BattleScreen.itemController = null;
		}
		if (BattleScreen.settings != null) {
			BattleScreen.settings = null;
		}
		if (BattleScreen.pendingEffects != null) {
			BattleScreen.pendingEffects = null;
		}
		if (BattleScreen.timer != null) {
			BattleScreen.timer = null;
		}
	}

	/**
	 * Adds two seconds to the turn timer and flags the canvas as waiting. Only when this battle
	 * screen is the current screen does the calling thread block on the lock until notified; an
	 * interrupt ends the wait silently. The timer must exist when this is called.
	 */
	public static void waitForServer() {
		BattleScreen.timer.seconds += 2;
		GameCanvas.waitTicks = 0;
		GameCanvas.waiting = true;
		if (GameCanvas.cScreen == BattleScreen.instance) {
			final Object lock = ServerMessageHandler.lock;
			synchronized (lock) {
				try {
					ServerMessageHandler.lock.wait();
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	public static void addMover(final Mover mover) {
		BattleScreen.traps.addElement(mover);
		waitForServer();
	}

	/**
	 * The player name comes from the registry in Assets.mode 7 and from the online panel
	 * otherwise. The display timer is started only when it is idle, so queuing a message does not
	 * cut short the one already showing.
	 */
	public final void addMessage(final int n, final String s) {
		if (Assets.mode != 7) {
			this.messages.addElement(Assets.onlinePanel.getPlayerName(n) + ": " + s);
		} else {
			this.messages.addElement(UnitRegistry.getPlayerName(n) + ": " + s);
		}
		if (this.messageTimer == 0) {
			this.messageTimer = this.messageDuration;
		}
	}

	static {
		try {
			// Loads the shared GUI images once per class. If any load fails, the error is printed
			// and the images after it stay null. keypadIcons has nine slots, but only the first
			// five are filled here.
			final ResourceArchive resources = new ResourceArchive("/gui/guinew");
			BattleScreen.keypadIcons = new Image[9];
			BattleScreen.keypadIcons[0] = resources.getImage("on.png");
			BattleScreen.keypadIcons[1] = resources.getImage("off.png");
			BattleScreen.keypadIcons[2] = resources.getImage("r2.png");
			BattleScreen.keypadIcons[3] = resources.getImage("arrowup.png");
			BattleScreen.keypadIcons[4] = resources.getImage("tile1.png");
			BattleScreen.messageIcons = new Image[2];
			BattleScreen.messageIcons[0] = resources.getImage("msg0.png");
			BattleScreen.messageIcons[1] = resources.getImage("msg1.png");
			BattleScreen.fighterIcon = resources.getImage("fighter.png");
			BattleScreen.modeIcon = resources.getImage("mode.png");
			BattleScreen.lockIcon2 = resources.getImage("lock2.png");
			BattleScreen.lockIcon = resources.getImage("lock.png");
			BattleScreen.hongTamIcon = resources.getImage("hongTam.png");
			BattleScreen.itemIcon = resources.getImage("item.png");
			BattleScreen.logoIcon = resources.getImage("logoGame.png");
			BattleScreen.quanhamIcon = resources.getImage("quanham.png");
			BattleScreen.menuBackground = resources.getImage("menubg.png");
			BattleScreen.statIcon = resources.getImage("stat.png");
			BattleScreen.trsIcon = resources.getImage("trs.png");
			BattleScreen.iconImage = resources.getImage("icon.png");
			BattleScreen.angleIcon = resources.getImage("angle.png");
			BattleScreen.healthBar = new FrameSet(resources.getImage("bar.png"),
					53, 12);
			BattleScreen.chatIcon = resources.getImage("chat.png");
			BattleScreen.transparentIcon = resources
					.getImage("transparent.png");
			BattleScreen.logoIcon2 = resources.getImage("logo_2.png");
			BattleScreen.arrowMenuIcon = resources.getImage("arrowMenu.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		BattleScreen.tickCounterValue = 0;
		BattleScreen.statusText = "";
		BattleScreen.chatPending = false;
		// Eight slots, the same as the largest item grid that handleKeys allows.
		BattleScreen.itemFlags = new byte[8];
	}
}
