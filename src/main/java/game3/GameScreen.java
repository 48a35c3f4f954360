/*
 * Runs the in-match screen: it loads the match GUI images, lays out an on-screen touch pad, and
 * turns key and touch input into held keys, aiming, camera moves, item choices and chat. Each
 * frame, update advances the camera, projectiles, units, movers, effects and countdown, and paint
 * draws the world under the camera offset and then the HUD in screen coordinates. Match state
 * lives in static fields that other classes read and write. startGame creates the roster, camera,
 * projectiles, effects, environment, zones and countdown that update, paint and syncFrame rely on.
 * The static entry points such as beginTurn and addZone change that state and then block in
 * syncFrame until clearPlayers wakes them.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseScreen
{
    /**
     * Loaded in the constructor; in free camera mode it blinks, otherwise it is drawn steadily.
     */
    private static Image cameraIcon;
    /**
     * A value of 2 makes paint fill the view with one colour instead of drawing the background
     * map, and makes startGame call Background.reset instead of roomManager.reset. It also stops
     * startGame from creating a sky.
     */
    public static byte gameMode;
    /**
     * While set, paint grows a white disc each frame; when the disc finishes, it spawns seven
     * effects at the points buildCirclePoints gives for circleX and circleY, then clears the flag.
     */
    public static boolean circleEffect;
    public static int circleX;
    public static int circleY;
    /**
     * While set, paint spawns a type 8 effect on every second tick within 20 px of hitX and hitY,
     * and clears the flag when effectTick reaches 10. The blast, smoke and spark flags below work
     * the same way with their own spread and length, and all of them share effectTick.
     */
    public static boolean hitEffect;
    public static int hitX;
    public static int hitY;
    public static boolean blastEffect;
    public static int blastX;
    public static int blastY;
    public static boolean smokeEffect;
    public static int smokeX;
    public static int smokeY;
    public static boolean sparkEffect;
    public static int sparkX;
    public static int sparkY;
    /**
     * Mover objects drawn as two-frame animations and updated every frame; detonateById marks one
     * finished, and startGame replaces the whole vector.
     */
    public static Vector zones = new Vector();
    /**
     * Reset by startGame outside mode 2; its mapId selects the sky margin for background type 10.
     */
    public static BattleManager roomManager;
    public static PlayerRoster matchPlayers;
    public static CameraController camera;
    /**
     * Projectiles in flight. When EffectList.queued is set, the camera recentres on element 0 of
     * its items.
     */
    public static EffectList projectiles;
    public static GameScreen instance;
    /**
     * Effect objects painted and updated each frame. releaseResources does not clear this vector.
     */
    public static Vector effects;
    public static Environment environment;
    /**
     * Ticked by update and painted unless spectating; syncFrame adds two seconds to it, and
     * showStatus pauses it.
     */
    public static GameTimer countdown;
    /**
     * Raw aim vector stored by setAim; aimAngle and aimPower below are derived from it.
     */
    public static int aimX;
    public static int aimY;
    /**
     * When set, update runs the scripted tutorial phases, handleInput accepts input even when it
     * is not the local player's turn, and a chosen item is applied at once.
     */
    public static boolean spectating;
    /**
     * Index into the local unit's itemCounts. Up and down move it by four, one grid row, and left
     * and right step by one with wraparound.
     */
    static int selectedItem;
    /**
     * Index of the local player's unit in PlayerRoster.entities, used throughout input and HUD
     * code.
     */
    public static byte myIndex;
    public static boolean started;
    /**
     * Tutorial step 0 to 3 checked by update. Each step sets it to -1 when its dialog opens, so
     * the same step cannot fire twice.
     */
    public static int phase;
    private static int aimAngle;
    private static int aimPower;
    /**
     * Top-left corners of the touch pad images, computed once in the constructor from image sizes
     * and the canvas size.
     */
    private static int toggleBtnX;
    private static int toggleBtnY;
    private static int leftBtnX;
    private static int leftBtnY;
    private static int rightBtnX;
    private static int rightBtnY;
    private static int upBtnX;
    private static int upBtnY;
    private static int downBtnX;
    private static int downBtnY;
    private static int fireBtnX;
    private static int fireBtnY;
    public static boolean canSee;
    private static Image arrowIcon;
    private static Image menuIcon;
    /**
     * Nine slots; the static initializer fills slots 0 to 4.
     */
    public static Image[] buttonImages;
    public static Image[] messageImages;
    public static Image fighterImage;
    public static Image modeImage;
    public static Image lock2Image;
    public static Image lockImage;
    public static Image hongTamImage;
    public static Image itemImage;
    public static Image logoImage;
    public static Image quanhamImage;
    public static Image menuBgImage;
    public static Image statImage;
    public static Image trsImage;
    public static Image iconImage;
    private static Image angleImage;
    public static Image chatImage;
    public static Image transparentImage;
    public static Image logo2Image;
    public static Image arrowMenuImage;
    /**
     * Built from bar.png with 53 and 12 as the sheet arguments. paint draws frames 0 to 5 of it as
     * the backgrounds and clipped fills of the HUD bars.
     */
    public static RotatedSpriteSheet barSheet;
    private static Image windImage;
    private static Image wind2Image;
    private static Image keypadButton;
    private static Image keypadButtonPressed;
    private static Image fireButton;
    private static Image fireButtonPressed;
    private static Image arrowButton;
    /**
     * Counts update calls and wraps to 0 past 10000. paint uses frameCount / 2 % 2 to flash the
     * red border, two frames on and two off.
     */
    public static int frameCount;
    /**
     * When set, a tiled layer is drawn over the map and map objects but under the movers and
     * units.
     */
    public static boolean showDark;
    /**
     * Empty while no match result is showing. When it is non-empty, paint draws it, and
     * handleInput treats confirm keys or a tap on the play area as a request to end.
     */
    public static String statusText;
    /**
     * Eight per-slot flags, consulted only on map type 7: a slot can be used there only if its
     * byte is non-zero.
     */
    public static byte[] itemLocks;
    /**
     * Size and position offset of the growing white disc; both return to 0 when the disc finishes.
     */
    private int circleRadius;
    private int circleOffset;
    /**
     * Bonus amount shown under the status text, set by showStatus.
     */
    private int bonus;
    /**
     * While set, update raises messageY by one pixel per frame until it drops below 50.
     */
    private boolean messageShowing;
    /**
     * Set to 3 by startGame. The items entry appears in the menu only while it is above 0;
     * setTurns and getTurns give other classes access to it.
     */
    private int turnsLeft;
    /**
     * While set, paint draws the item grid and handleInput routes direction and confirm input to
     * the grid and returns before other handling.
     */
    private boolean itemMenuOpen;
    /**
     * Counts down from messageDuration while the head of messages is on screen. At 0 the head is
     * removed and, if more are queued, the count restarts. Its value at send time also becomes the
     * chat cooldown.
     */
    private int messageTimer;
    /**
     * Stays null unless the background type is 2 or 10 outside mode 2; paint and update skip it
     * when null.
     */
    private SnowEffect sky;
    /**
     * Set by the touch chat button, so the next frame in which the message box holds text sends it
     * without a confirm key.
     */
    private boolean chatPending;
    /**
     * Counts updates while floating texts exist; every tenth update reveals one hidden bubble.
     */
    private int flashTick;
    /**
     * Pulse for the aim arc. paint moves it by one per frame and turns around above 5 and below 0,
     * so it runs -1 to 6 and back, and the arc box shrinks from 32 to 18 px.
     */
    private int pulseOffset;
    private boolean pulseDown;
    /**
     * Shared tick counter for the hit, blast, smoke and spark sequences; each sequence sets it
     * back to 0 when it ends.
     */
    private int effectTick;
    public Vector floatingTexts;
    /**
     * Starts at -100, off screen; showStatus moves it to mid-screen so the bonus line can rise.
     */
    private int messageY;
    /**
     * Queue of "name: text" lines; only element 0 is drawn, sliding in from the right.
     */
    private Vector messages;
    private int messageDuration;
    /**
     * Frames left before another chat may be sent; text submitted while it is non-zero is cleared
     * instead of sent.
     */
    private int chatCooldown;
    /**
     * Toggled by the touch button at the bottom right; while false, the arrow and fire buttons are
     * neither drawn nor hit-tested.
     */
    private boolean useTouchPad;
    /** The screen this one was shown over. */
    private BaseScreen owner;
    /**
     * Loads the shared GUI images once from the archive. An exception stops loading at the image
     * that failed, leaving that field and every later one unset; the counters below are set either
     * way.
     */
    static 
    {
        try
        {
            final ResourceArchive archive = new ResourceArchive("/gui/guinew");
            GameScreen.buttonImages = new Image[9];
            GameScreen.buttonImages[0] = archive.loadImage("on.png");
            GameScreen.buttonImages[1] = archive.loadImage("off.png");
            GameScreen.buttonImages[2] = archive.loadImage("r2.png");
            GameScreen.buttonImages[3] = archive.loadImage("arrowup.png");
            GameScreen.buttonImages[4] = archive.loadImage("tile1.png");
            GameScreen.messageImages = new Image[2];
            GameScreen.messageImages[0] = archive.loadImage("msg0.png");
            GameScreen.messageImages[1] = archive.loadImage("msg1.png");
            GameScreen.fighterImage = archive.loadImage("fighter.png");
            GameScreen.modeImage = archive.loadImage("mode.png");
            GameScreen.lock2Image = archive.loadImage("lock2.png");
            GameScreen.lockImage = archive.loadImage("lock.png");
            GameScreen.hongTamImage = archive.loadImage("hongTam.png");
            GameScreen.itemImage = archive.loadImage("item.png");
            GameScreen.logoImage = archive.loadImage("logoGame.png");
            GameScreen.quanhamImage = archive.loadImage("quanham.png");
            GameScreen.menuBgImage = archive.loadImage("menubg.png");
            GameScreen.statImage = archive.loadImage("stat.png");
            GameScreen.trsImage = archive.loadImage("trs.png");
            GameScreen.iconImage = archive.loadImage("icon.png");
            GameScreen.angleImage = archive.loadImage("angle.png");
            // The same archive feeds the bar sheet, so it loads in the same pass as the other
            // images.
            GameScreen.barSheet = new RotatedSpriteSheet(archive.loadImage("bar.png"), 53, 12);
            GameScreen.chatImage = archive.loadImage("chat.png");
            GameScreen.transparentImage = archive.loadImage("transparent.png");
            GameScreen.logo2Image = archive.loadImage("logo_2.png");
            GameScreen.arrowMenuImage = archive.loadImage("arrowMenu.png");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // These run after the try block, so a failed image load still leaves a zeroed frame count,
        // no dark overlay, an empty status and eight item locks.
        GameScreen.frameCount = 0;
        GameScreen.showDark = false;
        GameScreen.statusText = "";
        GameScreen.itemLocks = new byte[8];
    }
    
    /**
     * Each construction reloads the icon and pad images into the static fields and recomputes the
     * pad layout from the current canvas size.
     */
    public GameScreen()
	{
		this.effectTick = 0;
		this.floatingTexts = new Vector();
		this.messageY = -100;
		this.messages = new Vector();
		this.bonus = 0;
		this.messageDuration = 40;
		this.chatCooldown = 0;
		this.useTouchPad = true;
		try
        {
            GameScreen.menuIcon = Image.createImage("/iconmenu.png");
            GameScreen.cameraIcon = Image.createImage("/iconcam.png");
            GameScreen.windImage = Image.createImage("/wind.png");
            GameScreen.wind2Image = Image.createImage("/wind2.png");
            GameScreen.arrowIcon = Image.createImage("/arrow.png");
            GameScreen.keypadButton = Image.createImage("/gui/keypad_btn.png");
            GameScreen.keypadButtonPressed = Image.createImage("/gui/keypad_btn2.png");
            GameScreen.fireButton = Image.createImage("/gui/fire_btn1.png");
            GameScreen.fireButtonPressed = Image.createImage("/gui/fire_btn2.png");
            GameScreen.arrowButton = Image.createImage("/gui/arrow_btn1.png");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The toggle button sits 5 px in from the bottom-right corner of the canvas.
        GameScreen.toggleBtnX = GameCanvas.width - 5 - GameScreen.keypadButton.getWidth();
        GameScreen.toggleBtnY = GameCanvas.height - 5 - GameScreen.keypadButton.getHeight();
        // The centre of the arrow cross. The up and down arrows are drawn rotated by 90 degrees,
        // so their width becomes their height, and the gap between buttons is arrowButton's
        // height. Example with a 24x16 arrow, a 30x30 keypad image and a 320 px tall canvas:
        // padCenterX = 24 + 15 + 8 = 47 and padCenterY = 320 - 20 - 30 - 24 - 8 = 238.
        final int padCenterX = GameScreen.arrowButton.getWidth() + 15 + GameScreen.arrowButton.getHeight() / 2;
        final int padCenterY = GameCanvas.height - 20 - GameScreen.keypadButton.getHeight() - GameScreen.arrowButton.getWidth() - GameScreen.arrowButton.getHeight() / 2;
        // Continuing the example: left is at x = 47 - 5 - 8 - 24 = 10, y = 230; right at x = 60;
        // up at x = 39, y = 238 - 5 - 8 - 24 = 201; down at y = 251. Each arrow stands 5 px beyond
        // the central square.
        GameScreen.leftBtnX = padCenterX - 5 - GameScreen.arrowButton.getHeight() / 2 - GameScreen.arrowButton.getWidth();
        GameScreen.leftBtnY = padCenterY - GameScreen.arrowButton.getHeight() / 2;
        GameScreen.rightBtnX = padCenterX + 5 + GameScreen.arrowButton.getHeight() / 2;
        GameScreen.rightBtnY = GameScreen.leftBtnY;
        GameScreen.upBtnX = padCenterX - GameScreen.arrowButton.getHeight() / 2;
        GameScreen.upBtnY = padCenterY - 5 - GameScreen.arrowButton.getHeight() / 2 - GameScreen.arrowButton.getWidth();
        GameScreen.downBtnX = GameScreen.upBtnX;
        GameScreen.downBtnY = padCenterY + 5 + GameScreen.arrowButton.getHeight() / 2;
        // The fire button is placed 10 px in from the right edge of the canvas.
        GameScreen.fireBtnX = GameCanvas.width - 10 - GameScreen.fireButton.getWidth();
        // The fire button is centred vertically on the pad row, using its height.
        GameScreen.fireBtnY = padCenterY - GameScreen.fireButton.getHeight() / 2;
	}
    
    /**
     * Clears the unit's usingItem flag and moves the camera onto it before blocking in syncFrame.
     */
    public static void beginTurn(final byte index) {
		PlayerRoster.entities[index].usingItem = false;
		GameScreen.camera.followEntity(index);
		syncFrame();
	}
    
    /**
     * State 1 hides the unit's icon; any other value shows it.
     */
    public static void setPlayerHidden(final byte index, final byte state) {
        if (state == 1) {
            PlayerRoster.entities[index].showIcon = false;
        } else {
            PlayerRoster.entities[index].showIcon = true;
        }
        syncFrame();
    }
    
    /**
     * Stops at the first mover whose type equals id, marks it finished and spawns effect 57 at its
     * position. syncFrame runs even when no mover matches.
     */
    public static void detonateById(final int id) {
        for (int i = 0; i < GameScreen.zones.size(); ++i) {
            final Mover mover = (Mover)GameScreen.zones.elementAt(i);
            if (mover.type == id) {
                mover.finished = true;
                BattleManager.spawnEffect(mover.x, mover.y, (byte)57);
                break;
            }
        }
        syncFrame();
    }
    
    /**
     * Returns the x values in row 0 and the y values in row 1, seven points around the given spot.
     * Example with (100, 200): (100,115), (130,130), (70,130), (100,130), (100,165), (110,200),
     * (90,200).
     */
    public static int[][] buildCirclePoints(final int x, final int y) {
        return new int[][] { { x, x + 30, x - 30, x, x, x + 10, x - 10 }, { y - 85, y - 70, y - 70, y - 70, y - 35, y, y } };
    }
    
    public static void selectPlayer(final byte index) {
        GameScreen.camera.followEntity(index);
        syncFrame();
    }
    
    /**
     * The y value is negated so that upward on screen counts as positive for the angle. Example: x
     * = 30 and y = -40 pass 2500 to GameUtil.sqrt for the power. Unlike the other setters it does
     * not call syncFrame. A power of 0 hides the aim arc in paint.
     */
    public static void setAim(final int x, final int y) {
        GameScreen.aimX = x;
        GameScreen.aimY = y;
        GameScreen.aimAngle = GameUtil.normalizeAngle(GameUtil.atan2(x, -y));
        GameScreen.aimPower = GameUtil.sqrt(x * x + y * y);
    }
    
    /**
     * Makes the unit show its health bar, then waits in syncFrame.
     */
    public static void setReadyFlag(final byte index) {
        PlayerRoster.entities[index].showingHpBar = true;
        syncFrame();
    }
    
    /**
     * After this, paint, update and syncFrame need startGame to run again, since they use
     * these fields. effects stays: the login and list screens paint it too.
     */
    public static void releaseResources() {
        if (GameScreen.matchPlayers != null) {
            GameScreen.matchPlayers = null;
        }
        if (GameScreen.camera != null) {
            GameScreen.camera = null;
        }
        if (GameScreen.projectiles != null) {
            GameScreen.projectiles = null;
        }
        if (GameScreen.countdown != null) {
            GameScreen.countdown = null;
        }
    }
    
    /**
     * Empties BattleManager.mapObjects, not the effects vector, then asks the VM to collect
     * garbage.
     */
    public static void clearEffects() {
        BattleManager.mapObjects.removeAllElements();
        System.gc();
    }
    
    /**
     * Every state change pushed in from outside ends here. It adds two seconds to the turn
     * countdown, sets notifyPending and, while this screen is shown, parks the calling thread on
     * PacketReceiver.lock until clearPlayers, or GameCanvas 20 frames on, notifies it. countdown
     * must exist, so this only works between startGame and releaseResources.
     */
    public static void syncFrame() {
        GameScreen.countdown.seconds += 2;
        // Resetting the counter restarts the canvas timeout for each call.
        GameCanvas.notifyCounter = 0;
        GameCanvas.notifyPending = true;
        // When another screen is current, the call returns at once without waiting.
        if (GameCanvas.cScreen == GameScreen.instance) {
            synchronized (PacketReceiver.lock) {
                try {
                    PacketReceiver.lock.wait();
                }
                catch (InterruptedException ex) {}
            }
        }
    }
    
    /**
     * Rebuilds the whole menu on each call. The entries are shown in insertion order, and some
     * appear only when their conditions hold.
     */
    private void showMenu() {
        final Vector<MenuItem> items = new Vector<MenuItem>();
        items.addElement(new MenuItem(Strings.menuHelp(), new EmptyAction()));
        // These two entries use fixed labels instead of Strings lookups.
        items.addElement(new MenuItem("L\u1ef0C MAX", new PowerMaxAction()));
        items.addElement(new MenuItem("V9 MENU", new MenuBuilderAction()));
        if (PlayerRoster.isLocalPlayer()) {
            items.addElement(new MenuItem(Strings.menuOptions(), new RefreshLobbyAction(this)));
        }
        // Leave is offered only while the current player is local, shows a ring and is not
        // disabled.
        if (PlayerRoster.isLocalPlayer() && PlayerRoster.getCurrentPlayer().showsRing && !PlayerRoster.getCurrentPlayer().disabled) {
            items.addElement(new MenuItem(Strings.menuLeave(), new LeaveMatchAction()));
        }
        items.addElement(new MenuItem(Strings.menuSound(), new ToggleStartedAction()));
        items.addElement(new MenuItem(Strings.menuBack(), new ShowWaitingAction()));
        items.addElement(new MenuItem(Strings.menuCharacter(), new CharacterMenuAction(this)));
        // Items are offered only on the local player's turn, outside spectating, with no
        // projectile queued, while the own unit is aiming and turns remain.
        if (PlayerRoster.isLocalPlayer() && !GameScreen.spectating && !EffectList.queued && PlayerRoster.entities[GameScreen.myIndex].aiming && this.turnsLeft > 0) {
            items.addElement(new MenuItem(Strings.menuItems(), new SlotShiftAction(this)));
        }
        items.addElement(new MenuItem(Strings.menuExit(), new ExitAction()));
        GameCanvas.menuLayout.setItems(items);
    }
    
    /**
     * Only sets the flag; paint and handleInput react to it on their next pass.
     */
    static void openItemMenu(final GameScreen gameScreen) {
        gameScreen.itemMenuOpen = true;
    }
    
    public static void setCanSee(final byte index, final byte state) {
        if (state == 1) {
            if (index == GameScreen.myIndex) {
                GameScreen.canSee = false;
            }
        }
        else {
            new StringBuffer("[eo] ").append(PlayerRoster.entities[index].nameText).append(" CAN NOT SEE");
            if (index == GameScreen.myIndex) {
                GameScreen.canSee = false;
            }
        }
        syncFrame();
    }
    
    public static void addZone(final Mover mover) {
        GameScreen.zones.addElement(mover);
        syncFrame();
    }
    
    /**
     * Gives other classes write access to turnsLeft; startGame sets it back to 3.
     */
    static void setTurns(final GameScreen gameScreen, final int turnsLeft) {
        gameScreen.turnsLeft = turnsLeft;
    }
    
    /**
     * On key devices it fills a background band one pixel above the grid first. The lock flags are
     * passed to the grid only on map type 7. The soft-key labels are placed using the camera
     * position.
     */
    private static void drawHud(final Graphics lcdGraphics, final int x, final int y) {
        if (!GameCanvas.isTouch) {
            lcdGraphics.setColor(16767817);
            lcdGraphics.fillRect(CameraController.cameraX, y - 1, GameCanvas.width, (GameCanvas.isTouch ? 43 : 36));
        }
        ItemIcon.drawGrid(lcdGraphics, PlayerRoster.entities[GameScreen.myIndex].itemCounts, GameScreen.selectedItem, x, y, GameCanvas.isTouch, (TerrainMapScreen.mapType != 7) ? null : GameScreen.itemLocks);
        Fonts.mainFont.draw(lcdGraphics, Strings.leftKeyLabel(), CameraController.cameraX + 5, CameraController.cameraY + GameCanvas.height - Fonts.smallFont.height() - 4, 0);
        Fonts.mainFont.draw(lcdGraphics, Strings.rightKeyLabel(), CameraController.cameraX + GameCanvas.width - 5, CameraController.cameraY + GameCanvas.height - Fonts.smallFont.height() - 4, 1);
    }
    
    /**
     * Acts only when a roster exists and the local unit is present. It leaves the match, shows the
     * timeout dialog, then sends a sync.
     */
    static void finishMatch() {
        if (GameScreen.matchPlayers != null && PlayerRoster.entities != null && PlayerRoster.entities[GameScreen.myIndex] != null) {
            NetworkClient.getInstance().leave();
            GameCanvas.sendDialog(Strings.timeoutText());
            NetworkClient.getInstance().sendSync();
        }
    }
    
    /**
     * Empties the first slotCount unit slots, clears the current map state and wakes one thread
     * waiting in syncFrame. handleInput calls it to end a finished match.
     */
    public static void clearPlayers() {
        for (int i = 0; i < PlayerRoster.slotCount; ++i) {
            if (PlayerRoster.entities[i] != null) {
                PlayerRoster.entities[i] = null;
            }
        }
        TerrainMapScreen.current.clear();
        synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.notify();
        }
    }
    
    /**
     * True only while this instance is the canvas's current screen.
     */
    public final boolean isShowing() {
        return GameCanvas.cScreen == this;
    }
    
    static int getTurns(final GameScreen gameScreen) {
        return gameScreen.turnsLeft;
    }
    
    /**
     * Raw keys go to the message box only when no input system is open, the camera is not in free
     * mode and the device is not touch.
     */
    @Override
	public final void onKey(final int keyCode) {
		if (GameCanvas.inputSystem == null && CameraController.mode != 0 && !GameCanvas.isTouch) {
			TerrainMapScreen.messageBox.keyPressed(keyCode);
		}
	}
    
    /**
     * Remembers the screen it was shown over before the base class shows it.
     */
    @Override
	public final void showOver(final BaseScreen owner) {
		this.owner = owner;
		super.show();
	}
    
    @Override
    public final void handleInput() {
        // Pad and aiming input is taken only on the local player's turn or while spectating.
        if (PlayerRoster.isLocalPlayer() || GameScreen.spectating) {
            // A click frame releases the held arrow and fire keys, so keys set by the pad during
            // touch frames do not stay pressed.
            if (GameCanvas.onClick) {
				final boolean[] keyHeld = GameCanvas.keyHeld;
				keyHeld[2] = (keyHeld[4] = (keyHeld[6] = (keyHeld[8] = (keyHeld[5] = false))));
			}
            else if (!GameCanvas.menuList.active && GameCanvas.isTouch) {
				if (GameCanvas.onTouch) {
					boolean handled = false;
					// The toggle reacts only on ticks divisible by three, which limits how often a
					// held touch can flip it.
					if (GameCanvas.checkClick(GameScreen.toggleBtnX, GameScreen.toggleBtnY, 20, 20)) {
						if (!handled && GameCanvas.gameTick % 3 == 0) {
							instance.useTouchPad ^= true;
							handled = true;
						}
					}
					if (!handled && instance.useTouchPad) {
						// Each arrow's hit box is 30x30, starting 5 px up and left of its image;
						// the fire box is 50x50 from the image origin. Only the first matching
						// button counts.
						if (GameCanvas.checkClick(GameScreen.leftBtnX - 5, GameScreen.leftBtnY - 5, 30, 30)) {
							GameCanvas.keyHeld[4] = true;
							handled = true;
						}
						else if (GameCanvas.checkClick(GameScreen.rightBtnX - 5, GameScreen.rightBtnY - 5, 30, 30)) {
							GameCanvas.keyHeld[6] = true;
							handled = true;
						}
						else if (GameCanvas.checkClick(GameScreen.upBtnX - 5, GameScreen.upBtnY - 5, 30, 30)) {
							GameCanvas.keyHeld[2] = true;
							handled = true;
						}
						else if (GameCanvas.checkClick(GameScreen.downBtnX - 5, GameScreen.downBtnY - 5, 30, 30)) {
							GameCanvas.keyHeld[8] = true;
							handled = true;
						}
						else if (GameCanvas.checkClick(GameScreen.fireBtnX, GameScreen.fireBtnY, 50, 50)) {
							GameCanvas.keyHeld[5] = true;
							handled = true;
						}
					}
					// In aiming mode 1, a touch on the play area above twice the command bar
					// height aims the own unit at the touch point.
					if (!handled && GameCanvas.checkClick( 0, 0, GameCanvas.width, GameCanvas.height - BaseScreen.commandBarHeight * 2)&& CameraController.mode == 1) {
						final CombatUnit player = PlayerRoster.entities[GameScreen.myIndex];
						// The unit faces 0 when the touch is at or left of its screen x, otherwise
						// 2.
						if (GameCanvas.pointerX <= player.posX - CameraController.cameraX) {
							player.facing = 0;
						}
						else {
							player.facing = 2;
						}
						player.angle = GameUtil.atan2(-(player.posX - GameCanvas.pointerX - CameraController.cameraX), player.posY - GameCanvas.pointerY - CameraController.cameraY);
						// Facing 2: angles above 270 are wrapped to negative, then raised to the
						// gun's limit. Example with a limit of 10: 300 becomes -60 and then 10.
						// Facing 0 is capped at 180 minus the limit, 170 in that example.
						if (player.facing == 2) {
							if (player.angle > 270) {
								player.angle -= 360;
							}
							if (player.angle < CombatUnit.maxAngles[player.gunKind]) {
								player.angle = CombatUnit.maxAngles[player.gunKind];
							}
						}
						if (player.facing == 0 && player.angle > 180 - CombatUnit.maxAngles[player.gunKind]) {
							player.angle = 180 - CombatUnit.maxAngles[player.gunKind];
						}
						// After clamping, the unit's frame is updated to match the new angle.
						player.updateFrameFromAngle();
					}
				}
			}
        }
        // While the item grid is open, a tap on the top-left box closes it and opens the main menu
        // instead.
        if (GameCanvas.onClick && this.itemMenuOpen && GameCanvas.checkClick(0, 0, 50, 50)) {
			this.itemMenuOpen = false;
			this.showMenu();
		}
        // Mode 0 is the free camera. Keys or touches near the screen edges queue a 20 px pan in
        // that direction, and confirm keys 5, 12 or 13 recentre the view.
        if (CameraController.mode == 0) {
			if (!BaseScreen.touchMode) {
				if (GameCanvas.keyHeld[2]) {
					CameraController.pendingDy = -20;
				}
				if (GameCanvas.keyHeld[8]) {
					CameraController.pendingDy = 20;
				}
				if (GameCanvas.keyHeld[4]) {
					CameraController.pendingDx = -20;
				}
				if (GameCanvas.keyHeld[6]) {
					CameraController.pendingDx = 20;
				}
			}
			if (GameCanvas.isTouch && GameCanvas.onTouch) {
				if (GameCanvas.checkClick(0, GameCanvas.height / 2 - 25, 50, 50)) {
					CameraController.pendingDx = -20;
				}
				if (GameCanvas.checkClick(GameCanvas.width - 50, GameCanvas.height / 2 - 25, 50, 50)) {
					CameraController.pendingDx = 20;
				}
				if (GameCanvas.checkClick(GameCanvas.width / 2 - 30, 0, 60, 60)) {
					CameraController.pendingDy = -20;
				}
				if (GameCanvas.checkClick(GameCanvas.width / 2 - 30, GameCanvas.height - 60, 60, 60)) {
					CameraController.pendingDy = 20;
				}
			}
			if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
				// The camera recentres on the first projectile in flight if one is queued,
				// otherwise on the player whose turn it is.
				if (EffectList.queued && GameScreen.projectiles.items.size() > 0) {
					GameScreen.camera.followTarget((Bullet)GameScreen.projectiles.items.elementAt(0));
				}
				else {
					GameScreen.camera.followEntity(PlayerRoster.currentIndex);
				}
				refresh();
			}
			// The top-right touch box recentres too, and then returns so none of the later
			// handling runs this frame.
			if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.width - 50, 0, 50, 50)) {
				if (CameraController.mode == 0) {
					if (EffectList.queued && GameScreen.projectiles.items.size() > 0) {
						GameScreen.camera.followTarget((Bullet)GameScreen.projectiles.items.elementAt(0));
					}
					else {
						GameScreen.camera.followEntity(PlayerRoster.currentIndex);
					}
				}
				refresh();
				return;
			}
		}
        else if (!TerrainMapScreen.messageBox.getText().equals("")) {
			if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || this.chatPending) {
				this.chatPending = false;
				if (this.chatCooldown == 0) {
					final String text = TerrainMapScreen.messageBox.getText();
					NetworkClient.getInstance().sendChat(text);
					TerrainMapScreen.messageBox.setText("");
					this.addMessage(TerrainMidlet.myInfo.id, text);
					// The cooldown takes the message timer's current value, so it is 0 when no
					// message was on screen.
					this.chatCooldown = this.messageTimer;
				}
				else {
					TerrainMapScreen.messageBox.setText("");
				}
				refresh();
			}
			// Key 13 closes the message box without sending.
			if (GameCanvas.inputKey[13]) {
				TerrainMapScreen.messageBox.close();
				refresh();
			}
		}
        else {
			// Every normal path in this block returns. The code after it, clearPlayers and
			// refresh, runs only by skipping the block: on touch, a tap on the play area while
			// status text shows; or, inside, a confirm key 5, 12 or 13 while status text shows,
			// through the break.
			closeStatus: {
				if (!GameCanvas.isTouch || GameScreen.statusText.equals("") || !GameCanvas.checkClick(0, 0, GameCanvas.width, GameCanvas.height - BaseScreen.commandBarHeight)) {
					if (!GameScreen.statusText.equals("")) {
						final boolean[] inputKey = GameCanvas.inputKey;
						if (inputKey[5] || inputKey[12] || inputKey[13]) {
							break closeStatus;
						}
					}
					// Grid navigation. Example with 8 slots: from slot 6, up gives 2 and down
					// gives 10, which is clamped to 7; left from 0 wraps to 7.
					if (this.itemMenuOpen) {
						final int length = PlayerRoster.entities[GameScreen.myIndex].itemCounts.length;
						if (GameCanvas.inputKey[2]) {
							GameScreen.selectedItem -= 4;
							if (GameScreen.selectedItem < 0) {
								GameScreen.selectedItem = 0;
							}
							refresh();
						}
						if (GameCanvas.inputKey[8]) {
							GameScreen.selectedItem += 4;
							if (GameScreen.selectedItem > length - 1) {
								GameScreen.selectedItem = length - 1;
							}
							refresh();
						}
						if (GameCanvas.inputKey[4]) {
							--GameScreen.selectedItem;
							if (GameScreen.selectedItem < 0) {
								GameScreen.selectedItem = length - 1;
							}
							refresh();
						}
						if (GameCanvas.inputKey[6]) {
							++GameScreen.selectedItem;
							if (GameScreen.selectedItem > length - 1) {
								GameScreen.selectedItem = 0;
							}
							refresh();
						}
						if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
							final int[] itemCounts = PlayerRoster.entities[GameScreen.myIndex].itemCounts;
							int index = 0;
							while (index < itemCounts.length) {
								new StringBuffer("[eo] item list= ").append(itemCounts[index]);
								++index;
							}
							// While spectating, the selected item is used at once. When its code
							// is 0, unit 0 also gains 30 health.
							if (GameScreen.spectating) {
								refresh();
								PlayerRoster.entities[GameScreen.myIndex].useItem(itemCounts[GameScreen.selectedItem], true, GameScreen.selectedItem);
								if (itemCounts[GameScreen.selectedItem] == 0) {
									PlayerRoster.entities[0].health += 30L;
								}
								this.itemMenuOpen = false;
								return;
							}
							final int currentItem = PlayerRoster.entities[GameScreen.myIndex].currentItem;
							// Outside spectating, an item may be chosen only when none is active.
							// On map type 7 the slot must also be unlocked.
							if (currentItem == -1) {
								final int item = itemCounts[GameScreen.selectedItem];
								if (item >= 0 && item != currentItem && PlayerRoster.isLocalPlayer() && (TerrainMapScreen.mapType != 7 || GameScreen.itemLocks[GameScreen.selectedItem] != 0)) {
									PlayerRoster.entities[GameScreen.myIndex].useItem(itemCounts[GameScreen.selectedItem], false, GameScreen.selectedItem);
									this.itemMenuOpen = false;
								}
							}
							refresh();
						}
						if (GameCanvas.onClick) {
							final int gridX = GameCanvas.centerX - 80;
							final int gridY = GameCanvas.centerY - 33;
							if (GameCanvas.checkClick(gridX, gridY, 170, 90)) {
								// Cells are 40 px square, four per row. Example: a tap 85 px right
								// and 45 px below the grid corner gives row 1, column 2, which is
								// slot 6. A tap on the already selected slot acts as confirm.
								final int slot = (GameCanvas.pointerY - gridY) / 40 * 4 + (GameCanvas.pointerX - gridX) / 40;
								if (slot != GameScreen.selectedItem) {
									GameScreen.selectedItem = slot;
								}
								else {
									GameCanvas.inputKey[5] = true;
								}
								if (GameScreen.selectedItem < 0) {
									GameScreen.selectedItem = 0;
								}
								// The box is 170 px wide, so a fifth column can be hit; the clamp
								// keeps the result within slots 0 to 7.
								if (GameScreen.selectedItem > 7) {
									GameScreen.selectedItem = 7;
								}
							}
						}
						if (GameCanvas.inputKey[13]) {
							this.itemMenuOpen = false;
							refresh();
						}
						// While the grid is open, no other input is handled.
						return;
					}
					if (GameCanvas.inputKey[12]) {
						this.showMenu();
						refresh();
						return;
					}
					if (GameCanvas.onClick) {
						if (GameCanvas.checkClick(0, 0, 50, 50)) {
							this.showMenu();
							return;
						}
						// The chat box sits just right of the menu box. chatPending makes the
						// typed text send without a confirm key.
						if (GameCanvas.checkClick(50, 0, 50, 50)) {
							this.chatPending = true;
							TerrainMapScreen.messageBox.openInput();
						}
					}
					// Key 13 or the top-right touch box switches to free camera mode.
					if (GameCanvas.inputKey[13]) {
						CameraController.mode = 0;
						refresh();
					}
					if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.width - 50, 0, 50, 50)) {
						CameraController.mode = 0;
						refresh();
					}
					// In mode 1, the remaining input goes to the own unit.
					if (CameraController.mode == 1) {
						PlayerRoster.entities[GameScreen.myIndex].handleInput();
					}
					return;
				}
			}
			clearPlayers();
			refresh();
		}
    }
    
	@Override
    public void paint(final Graphics lcdGraphics) {
		// Everything up to the translate reset below is drawn in world coordinates. The draw order
		// runs back to front: map, sky, map objects, bubbles, dark layer, movers, units,
		// environment, projectiles, overlay, effects, then the sky overlay.
		CameraController.applyOffset(lcdGraphics);
		if (GameScreen.gameMode != 2) {
			final Background background = BattleManager.background;
			if (background != null) {
				background.drawMap(lcdGraphics);
			}
		}
		else {
			lcdGraphics.setColor(6483442);
			lcdGraphics.fillRect(CameraController.cameraX, CameraController.cameraY, GameCanvas.width, GameCanvas.height);
		}
		if (this.sky != null) {
			this.sky.draw(lcdGraphics);
		}
		for (int i = 0; i < BattleManager.mapObjects.size(); ++i) {
			final MapObject mapObject = (MapObject)BattleManager.mapObjects.elementAt(i);
			if (mapObject != null) {
				mapObject.draw(lcdGraphics);
			}
		}
		for (int j = 0; j < this.floatingTexts.size(); ++j) {
			((ChatBubble)this.floatingTexts.elementAt(j)).draw(lcdGraphics);
		}
		if (GameScreen.showDark) {
			TiledBackground.fillTiled(lcdGraphics, CameraController.cameraX, CameraController.cameraY, GameCanvas.width, GameCanvas.height);
		}
		for (int k = 0; k < GameScreen.zones.size(); ++k) {
			final Mover mover = (Mover)GameScreen.zones.elementAt(k);
			// Movers are drawn only inside the view grown by 10 px on every side. The frame is 0
			// on every third tick and 1 otherwise. Each frame is a 28x15 region anchored at its
			// bottom centre.
			if (mover != null && GameUtil.isInRect(mover.x, mover.y, CameraController.cameraX - 10, CameraController.cameraY - 10, GameCanvas.width + 20, GameCanvas.height + 20)) {
				final Image effectImage = Effect.effectImage;
				int frame;
				if (GameCanvas.gameTick % 3 == 0) {
					frame = 0;
				}
				else {
					frame = 1;
				}
				lcdGraphics.drawRegion(effectImage, 0, frame * 15, 28, 15, 0, mover.x, mover.y, 33);
			}
		}
		for (int l = 0; l < PlayerRoster.entities.length; ++l) {
			final CombatUnit combatUnit = PlayerRoster.entities[l];
			if (combatUnit != null) {
				combatUnit.draw(lcdGraphics);
			}
		}
		GameScreen.environment.renderAll(lcdGraphics);
		GameScreen.projectiles.draw(lcdGraphics);
		if (BattleManager.overlayShown) {
			Background.draw(BattleManager.overlay, lcdGraphics);
		}
		for (int m = 0; m < GameScreen.effects.size(); ++m) {
			((Effect)GameScreen.effects.elementAt(m)).paint(lcdGraphics);
		}
		if (this.sky != null) {
			this.sky.drawOverlay(lcdGraphics);
		}
		if (GameScreen.circleEffect) {
			lcdGraphics.setColor(16777215);
			// The offset grows by 30 and the radius by 60 per paint. Example for a 240 px wide
			// canvas: the offset passes 340 on the twelfth paint, and then the seven effects are
			// spawned.
			lcdGraphics.fillArc(CameraController.cameraX + GameCanvas.width / 2 - this.circleOffset, CameraController.cameraY + GameCanvas.width / 2 - this.circleOffset, this.circleRadius, this.circleRadius, 0, 360);
			this.circleOffset += 30;
			this.circleRadius += 60;
			if (this.circleOffset > GameCanvas.width + 100) {
				this.circleOffset = 0;
				this.circleRadius = 0;
				final int[][] circlePoints = buildCirclePoints(GameScreen.circleX, GameScreen.circleY);
				for (int p = 0; p < 7; ++p) {
					new Effect(circlePoints[0][p], circlePoints[1][p], (byte)7);
				}
				GameScreen.circleEffect = false;
			}
		}
		if (GameScreen.hitEffect) {
			++this.effectTick;
			// Spawning on even ticks means the hit sequence creates 5 effects, the blast 15, and
			// the smoke and spark 30 each. The rate follows paint calls, not update calls.
			if (this.effectTick % 2 == 0) {
				new Effect(GameScreen.hitX + GameUtil.randomRange(-20, 20), GameScreen.hitY + GameUtil.randomRange(-20, 20), (byte)8);
			}
			if (this.effectTick == 10) {
				this.effectTick = 0;
				GameScreen.hitEffect = false;
			}
		}
		if (GameScreen.blastEffect) {
			++this.effectTick;
			if (this.effectTick % 2 == 0) {
				new Effect(GameScreen.blastX + GameUtil.randomRange(-50, 50), GameScreen.blastY + GameUtil.randomRange(-50, 50), (byte)14);
			}
			if (this.effectTick == 30) {
				this.effectTick = 0;
				GameScreen.blastEffect = false;
			}
		}
		if (GameScreen.smokeEffect) {
			++this.effectTick;
			if (this.effectTick % 2 == 0) {
				new Effect(GameScreen.smokeX + GameUtil.randomRange(-50, 50), GameScreen.smokeY + GameUtil.randomRange(-50, 50), (byte)0);
			}
			if (this.effectTick == 60) {
				this.effectTick = 0;
				GameScreen.smokeEffect = false;
			}
		}
		if (GameScreen.sparkEffect) {
			++this.effectTick;
			if (this.effectTick % 2 == 0) {
				new Effect(GameScreen.sparkX + GameUtil.randomRange(-50, 50), GameScreen.sparkY + GameUtil.randomRange(-50, 50), (byte)15);
			}
			if (this.effectTick == 60) {
				this.effectTick = 0;
				GameScreen.sparkEffect = false;
			}
		}
		// Clears the camera translation so the HUD below is drawn in screen coordinates.
		lcdGraphics.translate(-lcdGraphics.getTranslateX(), -lcdGraphics.getTranslateY());
		// Shake type 2 flashes a 10 px red frame around the screen.
		if (CameraController.shakeType == 2 && GameScreen.frameCount / 2 % 2 == 0) {
			lcdGraphics.setColor(16711680);
			lcdGraphics.fillRect(0, 0, GameCanvas.width, 10);
			lcdGraphics.fillRect(0, GameCanvas.height - 10, GameCanvas.width, 10);
			lcdGraphics.fillRect(0, 0, 10, GameCanvas.height);
			lcdGraphics.fillRect(GameCanvas.width - 10, 0, 10, GameCanvas.height);
		}
		if (!GameScreen.spectating) {
			GameScreen.countdown.paint(lcdGraphics);
		}
		// The wind dial has a base image, an arc covering aimAngle plus or minus 20 degrees when
		// the power is non-zero, and a top image, with the power and angle text centred over them.
		lcdGraphics.drawImage(GameScreen.windImage, GameCanvas.width / 2, 20, 3);
		if (GameScreen.aimPower != 0) {
			lcdGraphics.setColor(1403067);
			lcdGraphics.fillArc(GameCanvas.width / 2 - 15 + this.pulseOffset, this.pulseOffset + 5, 30 - this.pulseOffset * 2, 30 - this.pulseOffset * 2, GameScreen.aimAngle - 20, 40);
		}
		if (!this.pulseDown) {
			++this.pulseOffset;
		}
		else {
			--this.pulseOffset;
		}
		if (this.pulseOffset > 5) {
			this.pulseDown = true;
		}
		if (this.pulseOffset < 0) {
			this.pulseDown = false;
		}
		lcdGraphics.drawImage(GameScreen.wind2Image, GameCanvas.width / 2, 20, 3);
		Fonts.mainFont.draw(lcdGraphics, String.valueOf(GameScreen.aimPower), GameCanvas.width / 2, 12, 3);
		Fonts.mainFont.draw(lcdGraphics, "G\u00f3c: " + GameScreen.aimAngle, GameCanvas.width / 2, 35, 3);
		// The item grid is drawn as a titled panel with a menu icon on touch devices, and bare on
		// key devices.
		if (this.itemMenuOpen) {
			if (GameCanvas.isTouch) {
				BaseScreen.drawPanel(lcdGraphics, GameCanvas.centerY - 65, 4, 130, Strings.panelTitle());
				drawHud(lcdGraphics, GameCanvas.centerX - 67, GameCanvas.centerY - 20);
				lcdGraphics.drawImage(GameScreen.menuIcon, 25, 5, 0);
			}
			else {
				drawHud(lcdGraphics, GameCanvas.centerX - 27, GameCanvas.centerY);
			}
		}
		// The menu and camera icons show only when no menu, input or item grid is open. In free
		// camera mode the camera icon is drawn on 4 of every 10 ticks.
		if (!GameCanvas.menuList.active && GameCanvas.inputSystem == null && !this.itemMenuOpen) {
			if (!GameCanvas.isTouch) {
				lcdGraphics.drawImage(GameScreen.menuIcon, 2, GameCanvas.height - 10, 0);
				if (CameraController.mode == 0) {
					if (GameCanvas.gameTick % 10 > 5) {
						lcdGraphics.drawImage(GameScreen.cameraIcon, GameCanvas.width - 20, GameCanvas.height - 18, 0);
					}
				}
				else {
					lcdGraphics.drawImage(GameScreen.cameraIcon, GameCanvas.width - 20, GameCanvas.height - 18, 0);
				}
			}
			else {
				lcdGraphics.drawImage(GameScreen.menuIcon, 25, 5, 0);
				lcdGraphics.drawImage(TerrainMapScreen.chatIcon, 65, 5, 0);
				if (CameraController.mode != 0 || GameCanvas.gameTick % 10 > 5) {
					lcdGraphics.drawImage(GameScreen.cameraIcon, GameCanvas.width - 20, 5, 0);
				}
			}
		}
		// Bars for the local turn. Frames 1, 3 and 5 are backgrounds, and the clipped frames 0, 2
		// and 4 are fills 49 px at full. Example: moveCount 15 leaves (60 - 15) * 49 / 60 = 36 px
		// of the movement bar.
		if (PlayerRoster.isLocalPlayer() && PlayerRoster.getCurrentPlayer() != null) {
			final int centerX = GameCanvas.width >> 1;
			final int height = GameCanvas.height;
			final int savedCharge = PlayerRoster.entities[GameScreen.myIndex].savedCharge;
			byte chargeTicks;
			// Charge fills only in state 3, out of 30 ticks. The currentHeight bar above it scales
			// out of 100.
			if (PlayerRoster.entities[GameScreen.myIndex].state == 3) {
				chargeTicks = PlayerRoster.entities[GameScreen.myIndex].chargeTicks;
			}
			else {
				chargeTicks = 0;
			}
			GameScreen.barSheet.drawFrame(1, centerX - 63, height - 15, 0, 0, lcdGraphics);
			GameScreen.barSheet.drawFrame(3, centerX + 10, height - 15, 0, 0, lcdGraphics);
			lcdGraphics.setClip(centerX - 61, height - 15, (60 - PlayerRoster.entities[GameScreen.myIndex].moveCount) * 49 / 60, 13);
			GameScreen.barSheet.drawFrame(0, centerX - 63, height - 15, 0, 0, lcdGraphics);
			lcdGraphics.setClip(centerX + 12, height - 15, chargeTicks * 49 / 30, 13);
			GameScreen.barSheet.drawFrame(2, centerX + 10, height - 15, 0, 0, lcdGraphics);
			lcdGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			GameScreen.barSheet.drawFrame(5, centerX - 63, height - 27, 0, 0, lcdGraphics);
			lcdGraphics.setClip(centerX - 61, height - 27, PlayerRoster.entities[GameScreen.myIndex].currentHeight * 49 / 100, 13);
			GameScreen.barSheet.drawFrame(4, centerX - 63, height - 27, 0, 0, lcdGraphics);
			lcdGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			// The previous charge is marked by a line. Example: savedCharge 15 draws at centerX +
			// 12 + 24.
			if (savedCharge > 0) {
				lcdGraphics.setColor(16482175);
				final int chargeLineX = centerX + 12 + savedCharge * 49 / 30;
				lcdGraphics.drawLine(chargeLineX, height - 13, chargeLineX, height - 6);
			}
			// The hold bar replaces the upper right slot only when the unit's chargeReady flag is
			// set; it uses the same 30-tick scale and its own marker line.
			if (PlayerRoster.entities[GameScreen.myIndex].chargeReady) {
				final int savedHold = PlayerRoster.entities[GameScreen.myIndex].savedHold;
				byte holdTicks;
				if (PlayerRoster.entities[GameScreen.myIndex].state == 3) {
					holdTicks = PlayerRoster.entities[GameScreen.myIndex].holdTicks;
				}
				else {
					holdTicks = 0;
				}
				GameScreen.barSheet.drawFrame(3, centerX + 10, height - 27, 0, 0, lcdGraphics);
				lcdGraphics.setClip(centerX + 12, height - 27, holdTicks * 49 / 30, 13);
				GameScreen.barSheet.drawFrame(2, centerX + 10, height - 27, 0, 0, lcdGraphics);
				lcdGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				if (savedHold > 0) {
					lcdGraphics.setColor(16482175);
					final int holdLineX = centerX + 12 + savedHold * 49 / 30;
					lcdGraphics.drawLine(holdLineX, height - 25, holdLineX, height - 18);
				}
			}
			int angle = PlayerRoster.entities[GameScreen.myIndex].angle;
			lcdGraphics.drawImage(GameScreen.angleImage, centerX, height - 15, 17);
			// The angle is shown as a distance from horizontal: 120 is displayed as 60.
			if (angle >= 90) {
				angle = 180 - angle;
			}
			Fonts.infoFont.draw(lcdGraphics, String.valueOf(angle), centerX, height - 13, 2);
			if (GameCanvas.isTouch) {
				lcdGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				if (!this.useTouchPad) {
					lcdGraphics.drawImage(GameScreen.keypadButton, GameScreen.toggleBtnX, GameScreen.toggleBtnY, 0);
				}
				else {
					lcdGraphics.drawImage(GameScreen.keypadButtonPressed, GameScreen.toggleBtnX, GameScreen.toggleBtnY, 0);
				}
				// The left, up and down arrows reuse the one right-pointing image, rotated by 180,
				// 270 and 90 degrees through the transform codes 3, 6 and 5.
				if (this.useTouchPad) {
					lcdGraphics.drawImage(GameScreen.arrowButton, GameScreen.rightBtnX, GameScreen.rightBtnY, 0);
					lcdGraphics.drawRegion(GameScreen.arrowButton, 0, 0, GameScreen.arrowButton.getWidth(), GameScreen.arrowButton.getHeight(), 3, GameScreen.leftBtnX, GameScreen.leftBtnY, 20);
					lcdGraphics.drawRegion(GameScreen.arrowButton, 0, 0, GameScreen.arrowButton.getWidth(), GameScreen.arrowButton.getHeight(), 6, GameScreen.upBtnX, GameScreen.upBtnY, 0);
					lcdGraphics.drawRegion(GameScreen.arrowButton, 0, 0, GameScreen.arrowButton.getWidth(), GameScreen.arrowButton.getHeight(), 5, GameScreen.downBtnX, GameScreen.downBtnY, 0);
					if (GameCanvas.keyHeld[5]) {
						lcdGraphics.drawImage(GameScreen.fireButtonPressed, GameScreen.fireBtnX, GameScreen.fireBtnY, 0);
					}
					else {
						lcdGraphics.drawImage(GameScreen.fireButton, GameScreen.fireBtnX, GameScreen.fireBtnY, 0);
					}
				}
			}
		}
		// The bonus line is drawn at messageY, so it rises while messageShowing is set.
		if (!GameScreen.statusText.equals("")) {
			Fonts.largeFont.draw(lcdGraphics, GameScreen.statusText, GameCanvas.width / 2, 80, 3);
			Fonts.mainFont.draw(lcdGraphics, Strings.bonusLabel() + ": " + this.bonus + Strings.scoreUnit(), GameCanvas.width / 2, this.messageY, 3);
		}
		if (PlayerRoster.getCurrentPlayer() != null) {
			final String nameText = PlayerRoster.getCurrentPlayer().nameText;
			// The highlight font marks mirrored players. On touch, the name drops 25 px to clear
			// the top icons.
			if (nameText != null && !(PlayerRoster.getCurrentPlayer() instanceof Creature)) {
				(PlayerRoster.getCurrentPlayer().mirrored ? Fonts.highlightFont : Fonts.infoFont).draw(lcdGraphics, nameText, GameCanvas.width - 16, (GameCanvas.isTouch ? 25 : 0) + 22, 2);
			}
		}
		lcdGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		// Free camera mode shows a hint and four edge arrows that bob 2 px on half of every 10
		// ticks.
		if (CameraController.mode == 0) {
			Fonts.mainFont.draw(lcdGraphics, Strings.cameraHint(), GameCanvas.centerX, GameCanvas.centerY - 15, 2);
			int arrowOffset;
			if (GameCanvas.gameTick % 10 > 4) {
				arrowOffset = 2;
			}
			else {
				arrowOffset = 0;
			}
			lcdGraphics.drawImage(GameScreen.arrowIcon, arrowOffset, GameCanvas.centerY, 6);
			lcdGraphics.drawRegion(GameScreen.arrowIcon, 0, 0, GameScreen.arrowIcon.getWidth(), GameScreen.arrowIcon.getHeight(), 2, GameCanvas.width - arrowOffset, GameCanvas.centerY, 10);
			lcdGraphics.drawRegion(GameScreen.arrowIcon, 0, 0, GameScreen.arrowIcon.getWidth(), GameScreen.arrowIcon.getHeight(), 5, GameCanvas.centerX, arrowOffset + 25, 17);
			lcdGraphics.drawRegion(GameScreen.arrowIcon, 0, 0, GameScreen.arrowIcon.getWidth(), GameScreen.arrowIcon.getHeight(), 6, GameCanvas.centerX, GameCanvas.height - 30 - arrowOffset, 33);
		}
		if (!TerrainMapScreen.messageBox.getText().equals("")) {
			TerrainMapScreen.messageBox.paint(lcdGraphics);
		}
		lcdGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		if (this.messages.size() != 0) {
			final String message = (String)this.messages.elementAt(0);
			// The ticker slides in from the right. The shift is the number of frames shown so far,
			// capped at 10, and x = (width >> shift) + 3. Example on a 240 px wide canvas: 243,
			// 123, 63, 33, 18, 10, 6, 4, 3, 3.
			int shift = this.messageDuration - this.messageTimer;
			if (shift > 10) {
				shift = 10;
			}
			Fonts.mainFont.draw(lcdGraphics, message, (GameCanvas.width >> shift) + 3, GameCanvas.height - 14, 0);
		}
		// An open input system is painted last, over everything else.
		if (GameCanvas.inputSystem != null) {
			BaseScreen.paintInput(lcdGraphics);
		}
	}
    
	@Override
	public final void update() {
		try {
			if (GameScreen.spectating) {
				// Each tutorial step waits for its condition, then opens a dialog with its own
				// action.
				switch (GameScreen.phase) {
				case 0:
					if (!PlayerRoster.entities[0].moving) {
						GameScreen.phase = -1;
						GameCanvas.sendCallbackDialog(Strings.tutorialFirstText(), new TutorialFirstAction());
					}
					break;
				case 1:
					if (PlayerRoster.entities[0].moveCount > 20) {
						GameScreen.phase = -1;
						final boolean[] keyHeld = GameCanvas.keyHeld;
						keyHeld[4] = false;
						keyHeld[6] = false;
						GameCanvas.sendCallbackDialog(Strings.tutorialSecondText(), new TurnOverAction());
					}
					break;
				case 2:
					if (PlayerRoster.entities[1].posY > 514) {
						GameScreen.phase = -1;
						GameCanvas.sendCallbackDialog(Strings.tutorialThirdText(), new PhaseThreeAction());
					}
					break;
				// Step 3 waits while the own unit's health is not exactly 100 and both unit 1 and
				// the own unit are at or above the threshold line. It advances once health is 100
				// or either unit has gone below that line.
				case 3: {
					final CombatUnit[] entities = PlayerRoster.entities;
					if (entities[GameScreen.myIndex].health != 100L) {
						final int threshold = BattleManager.threshold;
						if (entities[1].posY <= threshold && PlayerRoster.entities[GameScreen.myIndex].posY <= threshold) {
							break;
						}
					}
					GameScreen.phase = -1;
					GameCanvas.sendCallbackDialog(Strings.tutorialFourthText(), new ResetStateAction());
					break;
				}
				}
			}
			if (this.chatCooldown > 0) {
				--this.chatCooldown;
			}
			TerrainMapScreen.messageBox.update();
			// The ticker timer counts down here, so the line stays for messageDuration updates
			// before the next queued line takes its place.
			if (this.messageTimer > 0 && --this.messageTimer == 0) {
				if (this.messages.size() > 0) {
					this.messages.removeElementAt(0);
				}
				if (this.messages.size() > 0) {
					this.messageTimer = this.messageDuration;
				}
			}
			// Update order is camera, projectiles, battle state, units, environment, sky, movers,
			// effects, then countdown.
			GameScreen.camera.updateCamera();
			GameScreen.projectiles.update();
			BattleManager.update();
			byte fellOffCount = 0;
			boolean anyMoving = false;
			for (int i = 0; i < PlayerRoster.entities.length; ++i) {
				final CombatUnit combatUnit = PlayerRoster.entities[i];
				if (combatUnit != null) {
					combatUnit.update();
					// The indices of units that fell off are written to the front of slotIndices
					// in slot order.
					if (combatUnit.fellOff) {
						PlayerRoster.slotIndices[fellOffCount++] = i;
					}
					// Units in state 5 do not count as moving when the code checks for the end of
					// a turn.
					if (combatUnit.moving && combatUnit.state != 5) {
						anyMoving = true;
					}
				}
			}
			// A triangle wave that advances on even ticks. Traced from 0: revision runs 1, 2, 3,
			// 4, 5, 4, 3, 2, 1. When frameTick reaches 10 both reset and revision restarts at 1,
			// so one cycle takes 20 game ticks.
			if (GameCanvas.gameTick % 2 == 0) {
				if (++PlayerRoster.frameTick == 10) {
					PlayerRoster.revision = 0;
					PlayerRoster.frameTick = 0;
				}
				if (PlayerRoster.frameTick <= 5) {
					++PlayerRoster.revision;
				}
				else {
					--PlayerRoster.revision;
				}
			}
			// Once a turn is ending and no unit still moves, the start message is sent and the
			// ending flags are cleared, so it is sent only once.
			if (EffectList.ending && !anyMoving) {
				NetworkClient.getInstance().sendStart();
				PlayerRoster.getCurrentPlayer().updated = false;
				CombatUnit.needsRefresh = false;
				EffectList.ending = false;
			}
			GameScreen.environment.updateAll();
			if (this.sky != null) {
				this.sky.update();
			}
			for (int j = 0; j < GameScreen.zones.size(); ++j) {
				final Mover mover = (Mover)GameScreen.zones.elementAt(j);
				if (mover != null) {
					mover.update();
				}
			}
			for (int k = 0; k < GameScreen.effects.size(); ++k) {
				((Effect)GameScreen.effects.elementAt(k)).update();
			}
			GameScreen.countdown.tick();
			++GameScreen.frameCount;
			if (GameScreen.frameCount > 10000) {
				GameScreen.frameCount = 0;
			}
			// Example with a 320 px tall canvas: the text starts at 160 and takes 111 updates to
			// pass below 50, then sits at 145.
			if (this.messageShowing) {
				--this.messageY;
				if (this.messageY < 50) {
					this.messageShowing = false;
					this.messageY = GameCanvas.height / 2 - 15;
				}
			}
			if (this.floatingTexts.size() != 0) {
				++this.flashTick;
				// Bubbles appear one at a time, in list order, ten updates apart.
				if (this.flashTick == 10) {
					for (int l = 0; l < this.floatingTexts.size(); ++l) {
						final ChatBubble chatBubble = (ChatBubble)this.floatingTexts.elementAt(l);
						if (!chatBubble.visible) {
							chatBubble.visible = true;
							break;
						}
					}
					this.flashTick = 0;
				}
			}
			for (int q = 0; q < this.floatingTexts.size(); ++q) {
				((ChatBubble)this.floatingTexts.elementAt(q)).tick();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Clears the chat queue, starts the rising bonus line and stops the countdown. Result 0 is a
     * draw: every unit stops aiming.
     */
    public final void showStatus(final byte result, final int bonus) {
        this.messages.removeAllElements();
        this.bonus = bonus;
        this.messageY = GameCanvas.height / 2;
        this.messageShowing = true;
        GameScreen.countdown.pause();
        if (result == 0) {
            GameScreen.statusText = Strings.drawResultText();
            for (int i = 0; i < PlayerRoster.entities.length; ++i) {
                if (PlayerRoster.entities[i] != null) {
					PlayerRoster.entities[i].aiming = false;
                }
            }
        }
        else if (PlayerRoster.entities[GameScreen.myIndex] != null) {
            boolean resultMatches = true;
            if (result == 1) {
                GameScreen.statusText = Strings.teamOneWinText();
                if (!PlayerRoster.entities[GameScreen.myIndex].mirrored) {
                    resultMatches = false;
                }
            }
            else {
                GameScreen.statusText = Strings.teamTwoWinText();
                if (PlayerRoster.entities[GameScreen.myIndex].mirrored) {
                    resultMatches = false;
                }
            }
            // Traced case by case: with result 1, resultMatches always equals the unit's mirrored
            // flag, so the loop runs and every living mirrored unit starts exploding; with any
            // other non-zero result, the loop never runs.
            if (resultMatches == PlayerRoster.entities[GameScreen.myIndex].mirrored) {
                for (int j = 0; j < PlayerRoster.entities.length; ++j) {
                    if (PlayerRoster.entities[j] != null) {
						PlayerRoster.entities[j].aiming = false;
						if (PlayerRoster.entities[j].health > 0L) {
							if (PlayerRoster.entities[j].mirrored && result != 0) {
								PlayerRoster.entities[j].startExplosion();
							}
							else if (!PlayerRoster.entities[j].mirrored && result == 0) {
								PlayerRoster.entities[j].startExplosion();
							}
						}
                    }
                }
            }
        }
    }
    
	/**
	 * Must run before update, paint or syncFrame, since it creates the objects they use. The
	 * arrays are sized from slotCount as it stands once the new roster exists, and movers from an
	 * earlier match are dropped with the old zones vector.
	 */
	public final void startGame(final byte pending, final long[] firstValues, final long[] secondValues, final long[] thirdValues, final long value) {
		GameScreen.showDark = false;
		this.messageShowing = false;
		GameScreen.statusText = "";
		this.turnsLeft = 3;
		GameScreen.started = true;
		if (GameScreen.gameMode != 2) {
			GameScreen.roomManager.reset();
		}
		else {
			Background.reset();
		}
		GameScreen.matchPlayers = new PlayerRoster();
		final int slotCount = PlayerRoster.slotCount;
		PlayerRoster.entities = new CombatUnit[slotCount];
		PlayerRoster.slotIndices = new int[slotCount];
		PlayerRoster.posX = new short[slotCount];
		PlayerRoster.posY = new short[slotCount];
		new StringBuffer("Max players: ").append(PlayerRoster.slotCount);
		CombatUnit.fireLocked = false;
		GameScreen.projectiles = new EffectList();
		GameScreen.effects = new Vector();
		GameScreen.environment = new Environment();
		GameScreen.zones = new Vector();
		GameScreen.countdown = new GameTimer();
		if (value != 0L) {
			new StringBuffer("[eo] ").append(value).append(Strings.valueLogSuffix());
		}
		GameScreen.camera = new CameraController();
		GameScreen.countdown.setPending(pending);
		this.sky = null;
		if (GameScreen.gameMode != 2) {
			// Type 2 gets a sky reset with 0; type 10 gets one reset with 1 after its margin is
			// set.
			if (Background.backgroundType == 2) {
				(this.sky = new SnowEffect()).reset(0);
			}
			// Background type 10 uses a sky height chosen per map. Map ids not listed keep the
			// SnowEffect default.
			if (Background.backgroundType == 10) {
				this.sky = new SnowEffect();
				final int mapId = GameScreen.roomManager.mapId;
				if (mapId == 34) {
					this.sky.spawnBottomMargin = 35;
				}
				if (mapId == 35) {
					this.sky.spawnBottomMargin = 30;
				}
				if (mapId == 38) {
					this.sky.spawnBottomMargin = 80;
				}
				if (mapId == 39) {
					this.sky.spawnBottomMargin = 0;
				}
				this.sky.reset(1);
			}
		}
		// Units are built from the three value arrays, and the camera then starts on the local
		// unit.
		GameScreen.matchPlayers.setupPlayers(firstValues, secondValues, thirdValues);
		GameScreen.camera.followEntity(GameScreen.myIndex);
		GameScreen.canSee = false;
		// Projectile object ids restart from 200 each match.
		Bullet.nextObjectId = 200;
	}
    
	/**
	 * Looks at the first eight player states for the id, and posts a chat line only while units
	 * exist. Example: amount -15 gives " -15" plus the score unit; an amount of 0 also takes the
	 * minus branch.
	 */
	public final void showScoreChange(final int amount, final int playerId) {
		for (int i = 0; i < 8; ++i) {
			if (((PlayerState)TerrainMapScreen.current.players.elementAt(i)).id == playerId) {
				if (PlayerRoster.entities != null) {
					if (amount > 0) {
						this.addMessage(playerId, " +" + amount + Strings.scoreUnit());
						return;
					}
					this.addMessage(playerId, " -" + (-amount) + Strings.scoreUnit());
				}
				return;
			}
		}
	}
    
    /**
     * Names come from the roster on map type 7 and from the map's player list otherwise. The timer
     * starts only when idle, so new lines wait their turn behind the current one.
     */
    public final void addMessage(final int playerId, final String text) {
        if (TerrainMapScreen.mapType != 7) {
            this.messages.addElement(TerrainMapScreen.current.getNameById(playerId) + ": " + text);
        } else {
            this.messages.addElement(PlayerRoster.nameOf(playerId) + ": " + text);
        }
        if (this.messageTimer == 0) {
            this.messageTimer = this.messageDuration;
        }
    }
}
