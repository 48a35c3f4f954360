/*
 * Runs the in-match screen. A static initializer loads the shared GUI images and the constructor
 * lays out the touch buttons. Each frame, update() advances units, effects, the timer, chat and
 * notices; updateKey() turns keys and touches into camera pans, aiming, item picks and chat;
 * paint() draws the world in camera space and then the HUD in screen space. startGame() must run
 * first, because it builds the entity arrays, effect lists, particles, timer and camera that those
 * methods use. Most network-driven static setters change state and then call wakeRenderThread(),
 * which blocks the caller on PacketHandler.lock while this screen is current, until clearPlayers()
 * notifies it.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseScreen {

    /**
     * Drawn at the right edge of the HUD; it blinks while the camera is in free mode
     * (CameraController.mode 0) and stays solid otherwise.
     */
    private static Image cameraIcon;

    /**
     * When 2, paint fills the view with a flat colour instead of the Collision backdrop, and
     * startGame resets Backdrop instead of loading the collision map and skips weather.
     */
    public static byte mode;

    /**
     * While true, paint grows a shape from the view centre each frame. When it outgrows the
     * screen, paint spawns seven type-7 effects at explosionPoints(shockwaveX, shockwaveY) and
     * clears this flag.
     */
    public static boolean shockwaveActive;

    public static int shockwaveX;

    public static int shockwaveY;

    /**
     * Burst trigger: paint spawns a type-8 effect within 20 px of (effect8X, effect8Y) on every
     * second frame until effectTick reaches 10, so five effects in all. effectTick is shared with
     * the other three bursts.
     */
    public static boolean effect8Active;

    public static int effect8X;

    public static int effect8Y;

    /**
     * Same burst pattern as effect8, with a 50 px spread and a 30-tick run, which gives 15 type-14
     * effects.
     */
    public static boolean effect14Active;

    public static int effect14X;

    public static int effect14Y;

    /**
     * Burst with a 50 px spread and a 60-tick run, which gives 30 type-0 effects.
     */
    public static boolean effect0Active;

    public static int effect0X;

    public static int effect0Y;

    /**
     * Same 60-tick, 50 px burst as effect0, spawning type-15 effects.
     */
    public static boolean effect15Active;

    public static int effect15X;

    public static int effect15Y;

    /**
     * Loaded by startGame unless mode is 2; its mapId picks the snow amount.
     */
    public static Collision collision;

    /**
     * Recreated by each startGame and set to null by clearObjects; showMessageIfActive treats null
     * as meaning no match is running.
     */
    public static EntityManager entityManager;

    /**
     * Recreated per match; update() ticks it, and the network setters plus updateKey retarget it
     * to a unit or to the first flying bullet.
     */
    public static CameraController camera;

    /**
     * Holds in-flight bullets; update and paint call it every frame, so it must be non-null after
     * startGame.
     */
    public static EffectList effectList;

    /**
     * Compared with GameCanvas.cScreen in wakeRenderThread to decide whether to block; updateKey
     * also reads showKeypad through it.
     */
    public static GameScreen instance;

    /**
     * Per-match list of Effect objects, updated and painted each frame; startGame replaces it with
     * an empty Vector.
     */
    public static Vector effects;

    public static ParticleManager particles;

    /**
     * paint draws it except in tutorial mode; showResult pauses it, and each wakeRenderThread call
     * adds 2 to its seconds.
     */
    public static GameTimer timer;

    /**
     * Raw wind vector; setWind stores it and derives the angle and force drawn in the HUD.
     */
    public static int windX;

    public static int windY;

    /**
     * Turns on the scripted tutorialStep checks in update, accepts touch aiming even when
     * EntityManager.isLocalPlayer() is false, hides the timer, and makes item use skip the turn
     * checks.
     */
    public static boolean tutorialMode;

    /**
     * Index into the local unit's history array, shown as an item grid with four cells per row. Up
     * and down clamp, left and right wrap, and touch selection clamps to 0..7.
     */
    private static int selectedItem;

    /**
     * Slot of the local user's unit in EntityManager.entities; most HUD and input code indexes
     * with it.
     */
    public static byte myIndex;

    public static boolean inGame;

    /**
     * update checks steps 0 to 3 and sets this to -1 as soon as a step's condition holds, so that
     * step's dialog is raised only once.
     */
    public static int tutorialStep;

    /**
     * Derived by setWind and drawn under the wind dial.
     */
    private static int windAngle;

    /**
     * Integer length of the wind vector; the wind dial's extra shape is drawn only when it is
     * non-zero.
     */
    private static int windForce;

    /**
     * Top-left corner of the keypad toggle button, 5 px in from the bottom-right screen corner;
     * set by the constructor.
     */
    private static int keypadX;

    private static int keypadY;

    /**
     * Arrow and fire button corners are fixed once in the constructor from the image sizes, and
     * updateKey hit-tests them.
     */
    private static int leftArrowX;

    private static Image windImage;

    private static int leftArrowY;

    private static Image windOverlayImage;

    private static int rightArrowX;

    private static Image keypadButton;

    private static int rightArrowY;

    private static Image keypadButtonOn;

    private static int upArrowX;

    private static Image fireButton;

    private static int upArrowY;

    private static Image fireButtonPressed;

    private static int downArrowX;

    private static Image arrowButton;

    private static int downArrowY;

    private static int fireX;

    private static int fireY;

    /**
     * Cleared by startGame and by handleVisibility for the local unit.
     */
    public static boolean canSee;

    private static Image arrowImage;

    private static Image menuIcon;

    /**
     * Starts as an empty Vector at class load so spawnWanderer and addSprite work before any
     * match; startGame replaces it.
     */
    public static Vector wanderers = new Vector();

    /**
     * Nine slots; the static block fills only slots 0 to 4.
     */
    public static Image[] guiImages;

    public static Image[] messageImages;

    public static Image fighterImage;

    public static Image modeImage;

    public static Image lock2Image;

    public static Image lockImage;

    public static Image hongTamImage;

    public static Image itemImage;

    public static Image logoGameImage;

    public static Image quanhamImage;

    public static Image menuBgImage;

    public static Image statImage;

    public static Image trsImage;

    public static Image iconImage;

    private static Image angleImage;

    /**
     * Sprite sheet cut into 53x12 frames; paint uses frames 0 to 5 for the HUD bars, drawing empty
     * frames and then clipped filled frames over them.
     */
    public static AnimatedSprite bar;

    public static Image chatImage;

    public static Image transparentImage;

    public static Image logo2Image;

    public static Image arrowMenuImage;

    /**
     * Incremented each update and reset after 10000; paint halves it to time the red alert border.
     */
    public static int frameCount;

    public static boolean overlayActive;

    /**
     * Empty string means no result is on screen. Any other value makes confirm keys, or a tap on
     * the play area, leave the match through clearPlayers.
     */
    public static String resultText;

    /**
     * Per-slot flags, eight entries. Item use and the item grid consult them only on map type 7,
     * where a zero entry blocks that slot.
     */
    public static byte[] itemAvailable;

    /**
     * Width and height passed to the shockwave draw call; it grows 60 per frame, twice the
     * offset's 30, so the shape stays centred on one point.
     */
    private int shockwaveSize;

    private int shockwaveOffset;

    private int resultValue;

    /**
     * While true, update moves resultY up one pixel per update.
     */
    private boolean resultMoving;

    /**
     * startGame sets it to 3, and the slot-shift menu entry appears only while it is above 0.
     * setTurnStage and getCounter let other classes write and read it.
     */
    private int turnStage;

    /**
     * While true, updateKey sends keys only to the item grid and paint draws the grid.
     */
    private boolean itemMenuOpen;

    /**
     * Counts down once per update while a chat line is shown; at zero the front message is
     * dropped. Its current value also becomes the chat cooldown after a send.
     */
    private int messageTimer;

    private SnowEffect weather;

    /**
     * Set by the chat icon tap so that the next pass through updateKey sends the chat box text
     * even without a confirm key.
     */
    private boolean chatRequested;

    /**
     * Counts updates while notices exist; every tenth update one hidden notice is revealed.
     */
    private int noticeTimer;

    /**
     * Oscillates between -1 and 6; paint uses it to inset and shrink the wind dial shape.
     */
    private int pulse;

    private boolean pulseShrinking;

    /**
     * Shared frame counter for all four effect bursts; each burst resets it to 0 when its run
     * ends.
     */
    private int effectTick;

    public Vector notices;

    /**
     * Starts at -100, above the screen, until showResult places the reward line.
     */
    private int resultY;

    /**
     * FIFO of "name: text" lines; only the first is drawn, for messageDuration updates.
     */
    private Vector messages;

    /**
     * Number of update calls each chat line stays on screen.
     */
    private int messageDuration;

    /**
     * While above 0, confirming in the chat box discards the text instead of sending it.
     */
    private int chatCooldown;

    /**
     * Toggled by the keypad button; hides or shows the arrow and fire buttons and their hit areas.
     */
    private boolean showKeypad;

    static {
        // Every image comes from one archive. A failure is only logged, and the images after the
        // failing name stay null.
        try {
            final ImageArchive archive = new ImageArchive("/gui/guinew");
            (GameScreen.guiImages = new Image[9])[0] = archive.getImage("on.png");
            GameScreen.guiImages[1] = archive.getImage("off.png");
            GameScreen.guiImages[2] = archive.getImage("r2.png");
            GameScreen.guiImages[3] = archive.getImage("arrowup.png");
            GameScreen.guiImages[4] = archive.getImage("tile1.png");
            (GameScreen.messageImages = new Image[2])[0] = archive.getImage("msg0.png");
            GameScreen.messageImages[1] = archive.getImage("msg1.png");
            GameScreen.fighterImage = archive.getImage("fighter.png");
            GameScreen.modeImage = archive.getImage("mode.png");
            GameScreen.lock2Image = archive.getImage("lock2.png");
            GameScreen.lockImage = archive.getImage("lock.png");
            GameScreen.hongTamImage = archive.getImage("hongTam.png");
            GameScreen.itemImage = archive.getImage("item.png");
            GameScreen.logoGameImage = archive.getImage("logoGame.png");
            GameScreen.quanhamImage = archive.getImage("quanham.png");
            GameScreen.menuBgImage = archive.getImage("menubg.png");
            GameScreen.statImage = archive.getImage("stat.png");
            GameScreen.trsImage = archive.getImage("trs.png");
            GameScreen.iconImage = archive.getImage("icon.png");
            GameScreen.angleImage = archive.getImage("angle.png");
            // The sheet is cut into 53x12 cells that drawFrame indexes.
            GameScreen.bar = new AnimatedSprite(archive.getImage("bar.png"), 53, 12);
            GameScreen.chatImage = archive.getImage("chat.png");
            GameScreen.transparentImage = archive.getImage("transparent.png");
            GameScreen.logo2Image = archive.getImage("logo_2.png");
            GameScreen.arrowMenuImage = archive.getImage("arrowMenu.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These run outside the try, so the defaults hold even when image loading fails.
        GameScreen.frameCount = 0;
        GameScreen.overlayActive = false;
        GameScreen.resultText = "";
        GameScreen.itemAvailable = new byte[8];
    }

    /**
     * Sets per-instance defaults, loads the icon and button images into static fields, then
     * computes button positions from the image sizes. The layout lines read keypadButton,
     * arrowButton and fireButton, so those images must load.
     */
    public GameScreen() {
        this.effectTick = 0;
        this.notices = new Vector();
        this.resultY = -100;
        this.messages = new Vector();
        this.messageDuration = 40;
        this.chatCooldown = 0;
        this.showKeypad = true;
        try {
            GameScreen.menuIcon = Image.createImage("/iconmenu.png");
            GameScreen.cameraIcon = Image.createImage("/iconcam.png");
            GameScreen.windImage = Image.createImage("/wind.png");
            GameScreen.windOverlayImage = Image.createImage("/wind2.png");
            GameScreen.arrowImage = Image.createImage("/arrow.png");
            GameScreen.keypadButton = Image.createImage("/gui/keypad_btn.png");
            GameScreen.keypadButtonOn = Image.createImage("/gui/keypad_btn2.png");
            GameScreen.fireButton = Image.createImage("/gui/fire_btn1.png");
            GameScreen.fireButtonPressed = Image.createImage("/gui/fire_btn2.png");
            GameScreen.arrowButton = Image.createImage("/gui/arrow_btn1.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With a 240x320 screen and a 40x40 button this gives (195, 275).
        GameScreen.keypadX = GameCanvas.wdith - 5 - GameScreen.keypadButton.getWidth();
        GameScreen.keypadY = GameCanvas.hieght - 5 - GameScreen.keypadButton.getHeight();
        // centre of the on-screen direction pad
        final int centerX = GameScreen.arrowButton.getWidth() + 15 + GameScreen.arrowButton.getHeight() / 2;
        // Worked example with a 320 px screen, a 40 px keypad button and a 24x30 arrow image:
        // centerX = 24 + 15 + 15 = 54 and centerY = 320 - 20 - 40 - 24 - 15 = 221.
        final int centerY = GameCanvas.hieght - 20 - GameScreen.keypadButton.getHeight() - GameScreen.arrowButton.getWidth() - GameScreen.arrowButton.getHeight() / 2;
        // Continuing the example: left (10, 206), right (74, 206), up (39, 177), down (39, 241).
        // Each button sits 5 px plus half the arrow height away from the centre.
        GameScreen.leftArrowX = centerX - 5 - GameScreen.arrowButton.getHeight() / 2 - GameScreen.arrowButton.getWidth();
        GameScreen.leftArrowY = centerY - GameScreen.arrowButton.getHeight() / 2;
        GameScreen.rightArrowX = centerX + 5 + GameScreen.arrowButton.getHeight() / 2;
        GameScreen.rightArrowY = GameScreen.leftArrowY;
        // Up and down share one x so they line up with each other, since paint draws them as
        // rotated copies of the same image.
        GameScreen.upArrowX = centerX - GameScreen.arrowButton.getHeight() / 2;
        GameScreen.upArrowY = centerY - 5 - GameScreen.arrowButton.getHeight() / 2 - GameScreen.arrowButton.getWidth();
        GameScreen.downArrowX = GameScreen.upArrowX;
        GameScreen.downArrowY = centerY + 5 + GameScreen.arrowButton.getHeight() / 2;
        // Fire button sits 10 px from the right edge, level with the pad centre.
        GameScreen.fireX = GameCanvas.wdith - 10 - GameScreen.fireButton.getWidth();
        GameScreen.fireY = centerY - GameScreen.fireButton.getWidth() / 2;
    }

    /**
     * Clears the unit's guarded flag, points the camera at it and blocks until the packet thread
     * is notified.
     */
    public static void unguard(final byte b) {
        EntityManager.entities[b].guarded = false;
        GameScreen.camera.followEntity(b);
        wakeRenderThread();
    }

    /**
     * A b2 of 1 unmarks the unit and any other value marks it.
     */
    public static void setMarked(final byte b, final byte b2) {
        if (b2 == 1) {
            EntityManager.entities[b].marked = false;
        } else {
            EntityManager.entities[b].marked = true;
        }
        wakeRenderThread();
    }

    /**
     * Only the first wanderer whose kind equals n gets spawnPending and a type-57 effect at its
     * tile. That path returns without waking the render thread; the wake happens only when no
     * wanderer matches.
     */
    public static void spawnWanderer(final int n) {
        for (int i = 0; i < GameScreen.wanderers.size(); ++i) {
            final Wanderer wanderer = (Wanderer) GameScreen.wanderers.elementAt(i);
            if (wanderer.kind == n) {
                wanderer.spawnPending = true;
                Collision.addEffect(wanderer.tileX, wanderer.tileY, (byte) 57);
                return;
            }
        }
        wakeRenderThread();
    }

    /**
     * Builds seven (x, y) offsets: column i pairs array[0][i] with array[1][i]. For (100, 200) the
     * points are (100,115), (130,130), (70,130), (100,130), (100,165), (110,200) and (90,200).
     */
    public static int[][] explosionPoints(final int n, final int n2) {
        final int[][] array = new int[2][];
        array[0] = new int[]{n, n + 30, n - 30, n, n, n + 10, n - 10};
        array[1] = new int[]{n2 - 85, n2 - 70, n2 - 70, n2 - 70, n2 - 35, n2, n2};
        return array;
    }

    /**
     * Retargets the camera to unit b, then waits on the packet lock like the other network
     * setters.
     */
    public static void focusOn(final byte b) {
        GameScreen.camera.followEntity(b);
        wakeRenderThread();
    }

    public static void setWind(final int x, final int y) {
        GameScreen.windX = x;
        GameScreen.windY = y;
        // y is negated before GameUtil.atan2, and the result is normalised by
        // GameUtil.normalizeAngle.
        GameScreen.windAngle = GameUtil.normalizeAngle(GameUtil.atan2(x, -y));
        // Force is the integer length of the vector, e.g. wind (3, 4) gives 5.
        GameScreen.windForce = GameUtil.sqrt(x * x + y * y);
    }

    /**
     * Sets the unit's sparking flag and then blocks in wakeRenderThread.
     */
    public static void setSparking(final byte b) {
        EntityManager.entities[b].sparking = true;
        wakeRenderThread();
    }

    /**
     * Drops the per-match objects. update and paint dereference them, so startGame must run again
     * before this screen is drawn.
     */
    public static void clearObjects() {
        if (GameScreen.entityManager != null) {
            GameScreen.entityManager = null;
        }
        if (GameScreen.camera != null) {
            GameScreen.camera = null;
        }
        if (GameScreen.effectList != null) {
            GameScreen.effectList = null;
        }
        if (GameScreen.effects != null) {
            GameScreen.effects = null;
        }
        if (GameScreen.timer != null) {
            GameScreen.timer = null;
        }
    }

    /**
     * Empties the shared Collision effect list and asks the VM to collect garbage.
     */
    public static void clearEffects() {
        Collision.effects.removeAllElements();
        System.gc();
    }

    /**
     * Called after a network-driven state change.
     */
    public static void wakeRenderThread() {
        // Each call adds two seconds to the turn timer before flagging the canvas.
        GameScreen.timer.seconds += 2;
        GameCanvas.field_21 = 0;
        GameCanvas.field_20 = true;
        // while this screen is shown, block until the packet handler notifies
        if (GameCanvas.cScreen == GameScreen.instance) {
            // wait() needs the lock's monitor held, otherwise Java throws
            // IllegalMonitorStateException.
            final Object lock = PacketHandler.lock;
            synchronized (lock) {
                try {
                    // An interrupt is swallowed and simply ends the wait early.
                    PacketHandler.lock.wait();
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Builds the pause menu in display order and hands the list to GameCanvas.field_32. Entries
     * after the first three depend on whose turn it is and on the local player's state.
     */
    private void showMainMenu() {
        final Vector vector = new Vector();
        vector.addElement(new MenuItem(Strings.resumeText(), new NoOpAction()));
        vector.addElement(new MenuItem("L\u1ef0C MAX", new MaxForceAction()));
        vector.addElement(new MenuItem("V9 MENU", new MenuBuilderAction()));
        if (EntityManager.isLocalPlayer()) {
            vector.addElement(new MenuItem(Strings.openText(), new ConditionalOpenAction(this)));
        }
        // The reset entry appears only on the local player's turn, when resets are allowed and
        // none has been done yet.
        if (EntityManager.isLocalPlayer() && EntityManager.getCurrentPlayer().resetAllowed && !EntityManager.getCurrentPlayer().resetDone) {
            vector.addElement(new MenuItem(Strings.resetStatsText(), new ResetStatsAction()));
        }
        vector.addElement(new MenuItem(Strings.toggleText(), new ToggleFlagAction2()));
        vector.addElement(new MenuItem(Strings.waitingText(), new ShowWaitingAction()));
        vector.addElement(new MenuItem(Strings.gameMenuText(), new GameMenuAction(this)));
        // Slot shift is offered only on the local player's turn, outside the tutorial, with no
        // bullet flying, with the local unit's inputLocked set and while turnStage is above 0.
        if (EntityManager.isLocalPlayer() && !GameScreen.tutorialMode && !EffectList.bulletFlying && EntityManager.entities[GameScreen.myIndex].inputLocked && this.turnStage > 0) {
            vector.addElement(new MenuItem(Strings.slotShiftText(), new SlotShiftAction(this)));
        }
        vector.addElement(new MenuItem(Strings.backText(), new BackAction()));
        GameCanvas.field_32.show(vector);
    }

    /**
     * Static hook that lets another class open the item grid on a given screen; updateKey and
     * paint then switch to item mode.
     */
    static void openItemMenu(final GameScreen gameScreen) {
        gameScreen.itemMenuOpen = true;
    }

    /**
     * For the local unit, canSee becomes false whatever b2 is; the render thread is then woken.
     */
    public static void handleVisibility(final byte b, final byte b2) {
        if (b2 == 1) {
            if (b == GameScreen.myIndex) {
                GameScreen.canSee = false;
            }
        } else {
            new StringBuffer("[eo] ").append(EntityManager.entities[b].nameText).append(" CAN NOT SEE");
            if (b == GameScreen.myIndex) {
                GameScreen.canSee = false;
            }
        }
        wakeRenderThread();
    }

    /**
     * Appends a wanderer so update and paint include it from the next frame, then blocks like the
     * other setters.
     */
    public static void addSprite(final Wanderer obj) {
        GameScreen.wanderers.addElement(obj);
        wakeRenderThread();
    }

    /**
     * Static setter used from outside this class; showMainMenu compares the value against 0.
     */
    static void setTurnStage(final GameScreen gameScreen, final int stage) {
        gameScreen.turnStage = stage;
    }

    /**
     * Draws the item grid at (n, n2). On keypad devices a background band is filled first,
     * starting one pixel above n2 and spanning the screen width. Soft-key labels go in the bottom
     * corners, measured from the camera origin.
     */
    private static void drawTouchControls(final Graphics graphics, final int n, final int n2) {
        if (!GameCanvas.isTouch) {
            graphics.setColor(16767817);
            graphics.fillRect(CameraController.cameraX, n2 - 1, GameCanvas.wdith, GameCanvas.isTouch ? 43 : 36);
        }
        // The availability array is passed only on map type 7; elsewhere null goes in its place.
        ItemType.drawGrid(graphics, EntityManager.entities[GameScreen.myIndex].history, GameScreen.selectedItem, n, n2, GameCanvas.isTouch, (MapScreen.mapType != 7) ? null : GameScreen.itemAvailable);
        Fonts.FontNormal.drawString(graphics, Strings.leftCommandText(), CameraController.cameraX + 5, CameraController.cameraY + GameCanvas.hieght - Fonts.FontSmall.getHeight() - 4, 0);
        Fonts.FontNormal.drawString(graphics, Strings.rightCommandText(), CameraController.cameraX + GameCanvas.wdith - 5, CameraController.cameraY + GameCanvas.hieght - Fonts.FontSmall.getHeight() - 4, 1);
    }

    /**
     * Only when a match exists and the local unit is present: sends leave, shows the leave text,
     * then asks the server for a refresh.
     */
    static void showMessageIfActive() {
        if (GameScreen.entityManager != null) {
            final Unit[] entities = EntityManager.entities;
            if (entities != null && entities[GameScreen.myIndex] != null) {
                GameClient.getInstance().sendLeave();
                GameCanvas.field_4(Strings.leaveMessageText());
                GameClient.getInstance().sendRefresh();
            }
        }
    }

    /**
     * Nulls the first activeCount unit slots, tells the map screen the game ended, then notifies
     * one thread waiting on PacketHandler.lock, which releases a caller stuck in wakeRenderThread.
     */
    public static void clearPlayers() {
        for (int i = 0; i < EntityManager.activeCount; ++i) {
            final Unit[] entities = EntityManager.entities;
            if (entities[i] != null) {
                entities[i] = null;
            }
        }
        MapScreen.instance.onGameEnd();
        final Object lock = PacketHandler.lock;
        synchronized (lock) {
            PacketHandler.lock.notify();
        }
    }

    /**
     * Static reader for turnStage, paired with setTurnStage.
     */
    static int getCounter(final GameScreen gameScreen) {
        return gameScreen.turnStage;
    }

    /**
     * Raw key codes go to the chat box only when no input dialog is open, the camera is not in
     * free mode and the device has no touch screen.
     */
    @Override
    public final void keyPress(final int n) {
        if (GameCanvas.inputSystem == null && CameraController.mode != 0 && !GameCanvas.isTouch) {
            MapScreen.messageBox.keyPress(n);
        }
    }

    @Override
    public final void open(final BaseScreen previous) {
        this.previous = previous;
        super.activate();
    }

    /**
     * Runs each frame in a fixed order. First, touch controls on the local player's turn (or in
     * the tutorial) set the virtual keys or the aim. Then input goes to free-camera panning, the
     * chat box, the result screen, the item grid or normal play, depending on mode and state;
     * several paths return early.
     */
    @Override
    public final void updateKey() {
        // Breaking out of this label skips the rest of the touch handling but still runs the mode
        // handling below it.
        touchInput: {
            if (EntityManager.isLocalPlayer() || GameScreen.tutorialMode) {
                // A click event releases all five virtual keys, so a held on-screen button counts
                // as pressed only while the touch lasts.
                if (GameCanvas.onClick) {
                    GameCanvas.keyReleased[2] = false;
                    GameCanvas.keyReleased[4] = false;
                    GameCanvas.keyReleased[6] = false;
                    GameCanvas.keyReleased[8] = false;
                    GameCanvas.keyReleased[5] = false;
                } else if (!GameCanvas.field_32.visible && GameCanvas.isTouch && GameCanvas.onTouch) {
                    // The toggle is accepted only on ticks divisible by 3, so a held touch flips
                    // it roughly once every three frames instead of every frame.
                    if (GameCanvas.checkClick(GameScreen.keypadX, GameScreen.keypadY, 20, 20) && GameCanvas.gameTick % 3 == 0) {
                        GameScreen.instance.showKeypad ^= true;
                    } else {
                        if (GameScreen.instance.showKeypad) {
                            // Each arrow's hit box is 30x30, starting 5 px up and left of the
                            // button corner, a little larger than the drawn button.
                            if (GameCanvas.checkClick(GameScreen.leftArrowX - 5, GameScreen.leftArrowY - 5, 30, 30)) {
                                GameCanvas.keyReleased[4] = true;
                                break touchInput;
                            }
                            if (GameCanvas.checkClick(GameScreen.rightArrowX - 5, GameScreen.rightArrowY - 5, 30, 30)) {
                                GameCanvas.keyReleased[6] = true;
                                break touchInput;
                            }
                            if (GameCanvas.checkClick(GameScreen.upArrowX - 5, GameScreen.upArrowY - 5, 30, 30)) {
                                GameCanvas.keyReleased[2] = true;
                                break touchInput;
                            }
                            if (GameCanvas.checkClick(GameScreen.downArrowX - 5, GameScreen.downArrowY - 5, 30, 30)) {
                                GameCanvas.keyReleased[8] = true;
                                break touchInput;
                            }
                            if (GameCanvas.checkClick(GameScreen.fireX, GameScreen.fireY, 50, 50)) {
                                GameCanvas.keyReleased[5] = true;
                                break touchInput;
                            }
                        }
                        // A touch on the play area above two bar heights, in aim mode 1, turns and
                        // aims the unit toward the touch point.
                        if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.barHeight * 2) && CameraController.mode == 1) {
                            final Unit unit = EntityManager.entities[GameScreen.myIndex];
                            // Touching at or left of the unit's screen x faces direction 0;
                            // touching to its right faces direction 2.
                            if (GameCanvas.field_12 <= unit.posX - CameraController.cameraX) {
                                unit.direction = 0;
                            } else {
                                unit.direction = 2;
                            }
                            unit.angle = GameUtil.atan2(-(unit.posX - GameCanvas.field_12 - CameraController.cameraX), unit.posY - GameCanvas.yTouch - CameraController.cameraY);
                            if (unit.direction == 2) {
                                // Facing 2, angles above 270 wrap to negative and are then raised
                                // to the weapon's limit, e.g. limit 10 and angle 300 become -60
                                // and then 10. Facing 0, angles are capped at 180 minus the limit,
                                // so 175 becomes 170.
                                if (unit.angle > 270) {
                                    unit.angle -= 360;
                                }
                                if (unit.angle < Unit.angleLimits[unit.weaponType]) {
                                    unit.angle = Unit.angleLimits[unit.weaponType];
                                }
                            }
                            if (unit.direction == 0) {
                                if (unit.angle > 180 - Unit.angleLimits[unit.weaponType]) {
                                    unit.angle = 180 - Unit.angleLimits[unit.weaponType];
                                }
                            }
                            unit.updateStance();
                        }
                    }
                }
            }
        }
        // With the item grid open, a tap in the top-left 50x50 corner closes it and opens the
        // pause menu.
        if (GameCanvas.onClick && this.itemMenuOpen && GameCanvas.checkClick(0, 0, 50, 50)) {
            this.itemMenuOpen = false;
            showMainMenu();
        }
        // Free camera mode: held arrow keys and touch edge zones nudge the camera by 20 px per
        // frame.
        if (CameraController.mode == 0) {
            if (!BaseScreen.keyLock) {
                if (GameCanvas.keyReleased[2]) {
                    CameraController.offsetY = -20;
                }
                if (GameCanvas.keyReleased[8]) {
                    CameraController.offsetY = 20;
                }
                if (GameCanvas.keyReleased[4]) {
                    CameraController.offsetX = -20;
                }
                if (GameCanvas.keyReleased[6]) {
                    CameraController.offsetX = 20;
                }
            }
            if (GameCanvas.isTouch && GameCanvas.onTouch) {
                if (GameCanvas.checkClick(0, GameCanvas.hieght / 2 - 25, 50, 50)) {
                    CameraController.offsetX = -20;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith - 50, GameCanvas.hieght / 2 - 25, 50, 50)) {
                    CameraController.offsetX = 20;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, 60)) {
                    CameraController.offsetY = -20;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, GameCanvas.hieght - 60, 60, 60)) {
                    CameraController.offsetY = 20;
                }
            }
            // Confirm or either soft key recentres the camera on the first flying bullet, or on
            // the current unit if none is flying; the camera mode is left unchanged.
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
                if (EffectList.bulletFlying && GameScreen.effectList.bullets.size() > 0) {
                    GameScreen.camera.followSpriteSmooth((Bullet) GameScreen.effectList.bullets.elementAt(0));
                } else {
                    GameScreen.camera.followEntity(EntityManager.currentIndex);
                }
                BaseScreen.clearKeys();
            }
            // Tapping the camera icon area does the same recentring, then returns.
            if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                if (CameraController.mode == 0) {
                    if (EffectList.bulletFlying && GameScreen.effectList.bullets.size() > 0) {
                        GameScreen.camera.followSpriteSmooth((Bullet) GameScreen.effectList.bullets.elementAt(0));
                    } else {
                        GameScreen.camera.followEntity(EntityManager.currentIndex);
                    }
                }
                BaseScreen.clearKeys();
                return;
            }
        } else {
            // The chat box has text, so confirm keys or a pending chat tap send it. While the
            // cooldown runs the text is discarded; after a send, the cooldown starts from the
            // current messageTimer.
            if (!MapScreen.messageBox.getText().equals("")) {
                if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || this.chatRequested) {
                    this.chatRequested = false;
                    if (this.chatCooldown == 0) {
                        final String text = MapScreen.messageBox.getText();
                        GameClient.getInstance().sendChat(text);
                        MapScreen.messageBox.setText("");
                        addMessage(TerrainMidlet.myInfo.userId, text);
                        this.chatCooldown = this.messageTimer;
                    } else {
                        MapScreen.messageBox.setText("");
                    }
                    BaseScreen.clearKeys();
                }
                // Key 13 closes the chat box and stops this frame's input handling.
                if (GameCanvas.inputKey[13]) {
                    MapScreen.messageBox.close();
                    BaseScreen.clearKeys();
                    return;
                }
            } else {
                // Skipped when a result is shown and the touch device tapped the play area. The
                // next test also fails when a result is shown and a confirm key is down. Both
                // cases fall through to clearPlayers.
                if (!GameCanvas.isTouch || GameScreen.resultText.equals("") || !GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.commandHeight)) {
                    if (GameScreen.resultText.equals("") || (!GameCanvas.inputKey[5] && !GameCanvas.inputKey[12] && !GameCanvas.inputKey[13])) {
                        // Grid navigation moves by 4 for a row. With 8 items and selection 6, down
                        // gives 10, clamped to 7; right from 7 wraps to 0 and left from 0 wraps to
                        // 7.
                        if (this.itemMenuOpen) {
                            final int length = EntityManager.entities[GameScreen.myIndex].history.length;
                            if (GameCanvas.inputKey[2]) {
                                GameScreen.selectedItem -= 4;
                                if (GameScreen.selectedItem < 0) {
                                    GameScreen.selectedItem = 0;
                                }
                                BaseScreen.clearKeys();
                            }
                            if (GameCanvas.inputKey[8]) {
                                GameScreen.selectedItem += 4;
                                if (GameScreen.selectedItem > length - 1) {
                                    GameScreen.selectedItem = length - 1;
                                }
                                BaseScreen.clearKeys();
                            }
                            if (GameCanvas.inputKey[4]) {
                                --GameScreen.selectedItem;
                                if (GameScreen.selectedItem < 0) {
                                    GameScreen.selectedItem = length - 1;
                                }
                                BaseScreen.clearKeys();
                            }
                            if (GameCanvas.inputKey[6]) {
                                ++GameScreen.selectedItem;
                                if (GameScreen.selectedItem > length - 1) {
                                    GameScreen.selectedItem = 0;
                                }
                                BaseScreen.clearKeys();
                            }
                            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
                                final int[] history = EntityManager.entities[GameScreen.myIndex].history;
                                for (int j = 0; j < history.length; ++j) {
                                    new StringBuffer("[eo] item list= ").append(history[j]);
                                }
                                // In the tutorial the chosen item is used at once. Item id 0 also
                                // adds 30 HP to unit 0.
                                if (GameScreen.tutorialMode) {
                                    BaseScreen.clearKeys();
                                    EntityManager.entities[GameScreen.myIndex].useItem(history[GameScreen.selectedItem], true, GameScreen.selectedItem);
                                    if (history[GameScreen.selectedItem] == 0) {
                                        EntityManager.entities[0].currentHp += 30L;
                                    }
                                    this.itemMenuOpen = false;
                                    return;
                                }
                                // Outside the tutorial an item is used only if none is already
                                // chosen (itemId -1), the slot id is non-negative, it is the local
                                // player's turn, and on map type 7 the slot is available.
                                final int itemId = EntityManager.entities[GameScreen.myIndex].itemId;
                                if (itemId == -1) {
                                    final int n = history[GameScreen.selectedItem];
                                    if (n >= 0 && n != itemId && EntityManager.isLocalPlayer() && (MapScreen.mapType != 7 || GameScreen.itemAvailable[GameScreen.selectedItem] != 0)) {
                                        EntityManager.entities[GameScreen.myIndex].useItem(history[GameScreen.selectedItem], false, GameScreen.selectedItem);
                                        this.itemMenuOpen = false;
                                    }
                                }
                                BaseScreen.clearKeys();
                            }
                            // A 170x90 grid area is anchored at (hw - 80, field_6 - 33).
                            if (GameCanvas.onClick) {
                                final int n2 = GameCanvas.hw - 80;
                                final int n3 = GameCanvas.field_6 - 33;
                                if (GameCanvas.checkClick(n2, n3, 170, 90)) {
                                    // four items per row, 40 px cells
                                    final int n4 = (GameCanvas.field_12 - n2) / 40 + ((GameCanvas.yTouch - n3) / 40 << 2);
                                    if (n4 != GameScreen.selectedItem) {
                                        GameScreen.selectedItem = n4;
                                    } else {
                                        // Tapping the already selected cell acts as confirm. The
                                        // confirm check ran earlier in this method, so the press
                                        // is handled on a later updateKey call.
                                        GameCanvas.inputKey[5] = true;
                                    }
                                    if (GameScreen.selectedItem < 0) {
                                        GameScreen.selectedItem = 0;
                                    }
                                    if (GameScreen.selectedItem > 7) {
                                        GameScreen.selectedItem = 7;
                                    }
                                }
                            }
                            if (GameCanvas.inputKey[13]) {
                                this.itemMenuOpen = false;
                                BaseScreen.clearKeys();
                            }
                            // While the grid is open no other input handling runs this frame.
                            return;
                        }
                        if (GameCanvas.inputKey[12]) {
                            showMainMenu();
                            BaseScreen.clearKeys();
                            return;
                        }
                        // Taps in the top bar: the first 50 px open the pause menu, the next 50 px
                        // open the chat box and arm chatRequested.
                        if (GameCanvas.onClick) {
                            if (GameCanvas.checkClick(0, 0, 50, 50)) {
                                showMainMenu();
                                return;
                            }
                            if (GameCanvas.checkClick(50, 0, 50, 50)) {
                                this.chatRequested = true;
                                MapScreen.messageBox.open();
                            }
                        }
                        // Key 13, or a tap on the camera icon, switches to free camera mode.
                        if (GameCanvas.inputKey[13]) {
                            CameraController.mode = 0;
                            BaseScreen.clearKeys();
                        }
                        if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                            CameraController.mode = 0;
                            BaseScreen.clearKeys();
                        }
                        if (CameraController.mode == 1) {
                            EntityManager.entities[GameScreen.myIndex].handleInput();
                        }
                        return;
                    }
                }
                // Reached only with a result on screen and a confirm key or play-area tap: leaves
                // the match and releases any waiting packet thread.
                clearPlayers();
                BaseScreen.clearKeys();
            }
        }
    }

    @Override
    public void paint(final Graphics graphics) {
        CameraController.applyCamera(graphics);
        if (GameScreen.mode != 2) {
            final Backdrop backdrop = Collision.backdrop;
            if (backdrop != null) {
                backdrop.paint(graphics);
            }
        } else {
            graphics.setColor(6483442);
            graphics.fillRect(CameraController.cameraX, CameraController.cameraY, GameCanvas.wdith, GameCanvas.hieght);
        }
        if (this.weather != null) {
            this.weather.paintBack(graphics);
        }
        // Collision effects, notices and the optional tiled overlay are drawn beneath wanderers
        // and units.
        for (int i = 0; i < Collision.effects.size(); ++i) {
            final Effect2 effect2 = (Effect2) Collision.effects.elementAt(i);
            if (effect2 != null) {
                effect2.paint(graphics);
            }
        }
        for (int j = 0; j < this.notices.size(); ++j) {
            ((Notice) this.notices.elementAt(j)).paint(graphics);
        }
        if (GameScreen.overlayActive) {
            BackgroundTiler.tileArea(graphics, CameraController.cameraX, CameraController.cameraY, GameCanvas.wdith, GameCanvas.hieght);
        }
        for (int k = 0; k < GameScreen.wanderers.size(); ++k) {
            final Wanderer wanderer = (Wanderer) GameScreen.wanderers.elementAt(k);
            // Wanderers are culled to the view plus a 10 px margin. They use frame row 0 on ticks
            // divisible by 3 and row 1 otherwise, and anchor 33 (HCENTER | BOTTOM) stands them on
            // their tile point.
            if (wanderer != null && GameUtil.isInRect(wanderer.tileX, wanderer.tileY, CameraController.cameraX - 10, CameraController.cameraY - 10, GameCanvas.wdith + 20, GameCanvas.hieght + 20)) {
                int n;
                if (GameCanvas.gameTick % 3 == 0) {
                    n = 0;
                } else {
                    n = 1;
                }
                graphics.drawRegion(Effect.spriteSheet, 0, n * 15, 28, 15, 0, wanderer.tileX, wanderer.tileY, 33);
            }
        }
        for (int l = 0; l < EntityManager.entities.length; ++l) {
            final Unit unit = EntityManager.entities[l];
            if (unit != null) {
                unit.render(graphics);
            }
        }
        GameScreen.particles.renderAll(graphics);
        GameScreen.effectList.paint(graphics);
        if (Collision.overlayEnabled) {
            Backdrop.drawOverlay(Collision.overlay, graphics);
        }
        for (int n2 = 0; n2 < GameScreen.effects.size(); ++n2) {
            ((Effect) GameScreen.effects.elementAt(n2)).paint(graphics);
        }
        if (this.weather != null) {
            this.weather.paintFront(graphics);
        }
        // The state changes here happen once per painted frame. With a 240 px wide screen the
        // offset passes 340 on the twelfth frame (offset 360), which ends the wave.
        if (GameScreen.shockwaveActive) {
            graphics.setColor(16777215);
            graphics.k(CameraController.cameraX + GameCanvas.wdith / 2 - this.shockwaveOffset, CameraController.cameraY + GameCanvas.wdith / 2 - this.shockwaveOffset, this.shockwaveSize, this.shockwaveSize, 0, 360);
            this.shockwaveOffset += 30;
            this.shockwaveSize += 60;
            if (this.shockwaveOffset > GameCanvas.wdith + 100) {
                this.shockwaveOffset = 0;
                this.shockwaveSize = 0;
                final int[][] points = explosionPoints(GameScreen.shockwaveX, GameScreen.shockwaveY);
                for (int n3 = 0; n3 < 7; ++n3) {
                    new Effect(points[0][n3], points[1][n3], (byte) 7);
                }
                GameScreen.shockwaveActive = false;
            }
        }
        if (GameScreen.effect8Active) {
            // Pre-increment means effects spawn when effectTick hits even values, so half of the
            // ticks in each run spawn one.
            if (++this.effectTick % 2 == 0) {
                new Effect(GameScreen.effect8X + GameUtil.randomRange(-20, 20), GameScreen.effect8Y + GameUtil.randomRange(-20, 20), (byte) 8);
            }
            if (this.effectTick == 10) {
                this.effectTick = 0;
                GameScreen.effect8Active = false;
            }
        }
        if (GameScreen.effect14Active) {
            if (++this.effectTick % 2 == 0) {
                new Effect(GameScreen.effect14X + GameUtil.randomRange(-50, 50), GameScreen.effect14Y + GameUtil.randomRange(-50, 50), (byte) 14);
            }
            if (this.effectTick == 30) {
                this.effectTick = 0;
                GameScreen.effect14Active = false;
            }
        }
        if (GameScreen.effect0Active) {
            if (++this.effectTick % 2 == 0) {
                new Effect(GameScreen.effect0X + GameUtil.randomRange(-50, 50), GameScreen.effect0Y + GameUtil.randomRange(-50, 50), (byte) 0);
            }
            if (this.effectTick == 60) {
                this.effectTick = 0;
                GameScreen.effect0Active = false;
            }
        }
        if (GameScreen.effect15Active) {
            if (++this.effectTick % 2 == 0) {
                new Effect(GameScreen.effect15X + GameUtil.randomRange(-50, 50), GameScreen.effect15Y + GameUtil.randomRange(-50, 50), (byte) 15);
            }
            if (this.effectTick == 60) {
                this.effectTick = 0;
                GameScreen.effect15Active = false;
            }
        }
        // Undoes the camera translation so the HUD below uses screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        // In alert mode 2, a 10 px red frame is shown for two frames and hidden for two, using
        // frameCount / 2 % 2.
        if (CameraController.alertMode == 2 && GameScreen.frameCount / 2 % 2 == 0) {
            graphics.setColor(16711680);
            graphics.fillRect(0, 0, GameCanvas.wdith, 10);
            graphics.fillRect(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
            graphics.fillRect(0, 0, 10, GameCanvas.hieght);
            graphics.fillRect(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
        }
        if (!GameScreen.tutorialMode) {
            GameScreen.timer.draw(graphics);
        }
        graphics.drawImage(GameScreen.windImage, GameCanvas.wdith / 2, 20, 3);
        if (GameScreen.windForce != 0) {
            graphics.setColor(1403067);
            graphics.k(GameCanvas.wdith / 2 - 15 + this.pulse, this.pulse + 5, 30 - this.pulse * 2, 30 - this.pulse * 2, GameScreen.windAngle - 20, 40);
        }
        // pulse climbs to 6, flips to shrinking, falls to -1 and flips back, so it cycles over
        // -1..6.
        if (!this.pulseShrinking) {
            ++this.pulse;
        } else {
            --this.pulse;
        }
        if (this.pulse > 5) {
            this.pulseShrinking = true;
        }
        if (this.pulse < 0) {
            this.pulseShrinking = false;
        }
        graphics.drawImage(GameScreen.windOverlayImage, GameCanvas.wdith / 2, 20, 3);
        Fonts.FontNormal.drawString(graphics, String.valueOf(GameScreen.windForce), GameCanvas.wdith / 2, 12, 3);
        Fonts.FontNormal.drawString(graphics, "G\u00f3c: " + GameScreen.windAngle, GameCanvas.wdith / 2, 35, 3);
        // The item grid is placed differently for touch and keypad devices; touch also gets a
        // title bar and the menu icon.
        if (this.itemMenuOpen) {
            if (GameCanvas.isTouch) {
                BaseScreen.paintTitle(graphics, GameCanvas.field_6 - 65, 4, 130, Strings.itemTitleText());
                drawTouchControls(graphics, GameCanvas.hw - 67, GameCanvas.field_6 - 20);
                graphics.drawImage(GameScreen.menuIcon, 25, 5, 0);
            } else {
                drawTouchControls(graphics, GameCanvas.hw - 27, GameCanvas.field_6);
            }
        }
        // Corner icons appear only when no menu, dialog or item grid is showing. In free mode the
        // camera icon blinks, visible when gameTick % 10 is 6 to 9.
        if (!GameCanvas.field_32.visible && GameCanvas.inputSystem == null && !this.itemMenuOpen) {
            if (!GameCanvas.isTouch) {
                graphics.drawImage(GameScreen.menuIcon, 2, GameCanvas.hieght - 10, 0);
                if (CameraController.mode == 0) {
                    if (GameCanvas.gameTick % 10 > 5) {
                        graphics.drawImage(GameScreen.cameraIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                    }
                } else {
                    graphics.drawImage(GameScreen.cameraIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                }
            } else {
                graphics.drawImage(GameScreen.menuIcon, 25, 5, 0);
                graphics.drawImage(MapScreen.chatIcon, 65, 5, 0);
                if (CameraController.mode == 0) {
                    if (GameCanvas.gameTick % 10 > 5) {
                        graphics.drawImage(GameScreen.cameraIcon, GameCanvas.wdith - 20, 5, 0);
                    }
                } else {
                    graphics.drawImage(GameScreen.cameraIcon, GameCanvas.wdith - 20, 5, 0);
                }
            }
        }
        // Bars for the local player's turn. Each filled frame is clipped to a width scaled to 49
        // px: fallTicks 30 of 60 gives 24 px, power 15 of 30 gives 24 px, and height uses a 100
        // scale.
        if (EntityManager.isLocalPlayer() && EntityManager.getCurrentPlayer() != null) {
            final int n4 = GameCanvas.wdith >> 1;
            final int hieght = GameCanvas.hieght;
            final int lastPower = EntityManager.entities[GameScreen.myIndex].lastPower;
            int power;
            if (EntityManager.entities[GameScreen.myIndex].state == 3) {
                power = EntityManager.entities[GameScreen.myIndex].power;
            } else {
                power = 0;
            }
            GameScreen.bar.drawFrame(1, n4 - 63, hieght - 15, 0, 0, graphics);
            GameScreen.bar.drawFrame(3, n4 + 10, hieght - 15, 0, 0, graphics);
            graphics.setClip(n4 - 61, hieght - 15, (60 - EntityManager.entities[GameScreen.myIndex].fallTicks) * 49 / 60, 13);
            GameScreen.bar.drawFrame(0, n4 - 63, hieght - 15, 0, 0, graphics);
            graphics.setClip(n4 + 12, hieght - 15, power * 49 / 30, 13);
            GameScreen.bar.drawFrame(2, n4 + 10, hieght - 15, 0, 0, graphics);
            graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            GameScreen.bar.drawFrame(5, n4 - 63, hieght - 27, 0, 0, graphics);
            graphics.setClip(n4 - 61, hieght - 27, EntityManager.entities[GameScreen.myIndex].height * 49 / 100, 13);
            GameScreen.bar.drawFrame(4, n4 - 63, hieght - 27, 0, 0, graphics);
            graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            // A thin marker shows the previous shot's power on the same 30-step scale.
            if (lastPower > 0) {
                graphics.setColor(16482175);
                final int n5 = n4 + 12 + lastPower * 49 / 30;
                graphics.drawLine(n5, hieght - 13, n5, hieght - 6);
            }
            // Armed units get a second power bar one row up, filled from chargeTicks with its own
            // last-level marker.
            if (EntityManager.entities[GameScreen.myIndex].armed) {
                final int hieght2 = GameCanvas.hieght;
                final int lastPowerLevel = EntityManager.entities[GameScreen.myIndex].lastPowerLevel;
                int chargeTicks;
                if (EntityManager.entities[GameScreen.myIndex].state == 3) {
                    chargeTicks = EntityManager.entities[GameScreen.myIndex].chargeTicks;
                } else {
                    chargeTicks = 0;
                }
                GameScreen.bar.drawFrame(3, n4 + 10, hieght2 - 27, 0, 0, graphics);
                graphics.setClip(n4 + 12, hieght2 - 27, chargeTicks * 49 / 30, 13);
                GameScreen.bar.drawFrame(2, n4 + 10, hieght2 - 27, 0, 0, graphics);
                graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if (lastPowerLevel > 0) {
                    graphics.setColor(16482175);
                    final int n6 = n4 + 12 + lastPowerLevel * 49 / 30;
                    graphics.drawLine(n6, hieght2 - 25, n6, hieght2 - 18);
                }
            }
            final int hieght3 = GameCanvas.hieght;
            int n7 = EntityManager.entities[GameScreen.myIndex].angle;
            graphics.drawImage(GameScreen.angleImage, n4, hieght3 - 15, 17);
            // Angles of 90 or more are mirrored, so 120 shows as 60; the readout stays within
            // 0..90 for both facings.
            if (n7 >= 90) {
                n7 = 180 - n7;
            }
            Fonts.FontRight.drawString(graphics, String.valueOf(n7), n4, hieght3 - 13, 2);
            if (GameCanvas.isTouch) {
                graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if (!this.showKeypad) {
                    graphics.drawImage(GameScreen.keypadButton, GameScreen.keypadX, GameScreen.keypadY, 0);
                } else {
                    graphics.drawImage(GameScreen.keypadButtonOn, GameScreen.keypadX, GameScreen.keypadY, 0);
                }
                if (this.showKeypad) {
                    graphics.drawImage(GameScreen.arrowButton, GameScreen.rightArrowX, GameScreen.rightArrowY, 0);
                    graphics.drawRegion(GameScreen.arrowButton, 0, 0, GameScreen.arrowButton.getWidth(), GameScreen.arrowButton.getHeight(), 3, GameScreen.leftArrowX, GameScreen.leftArrowY, 20);
                    graphics.drawRegion(GameScreen.arrowButton, 0, 0, GameScreen.arrowButton.getWidth(), GameScreen.arrowButton.getHeight(), 6, GameScreen.upArrowX, GameScreen.upArrowY, 0);
                    graphics.drawRegion(GameScreen.arrowButton, 0, 0, GameScreen.arrowButton.getWidth(), GameScreen.arrowButton.getHeight(), 5, GameScreen.downArrowX, GameScreen.downArrowY, 0);
                    // The fire button shows its pressed image while the virtual fire key is held.
                    if (GameCanvas.keyReleased[5]) {
                        graphics.drawImage(GameScreen.fireButtonPressed, GameScreen.fireX, GameScreen.fireY, 0);
                    } else {
                        graphics.drawImage(GameScreen.fireButton, GameScreen.fireX, GameScreen.fireY, 0);
                    }
                }
            }
        }
        // The result line is fixed at y 80; the reward line follows resultY, which update scrolls.
        if (!GameScreen.resultText.equals("")) {
            Fonts.FontYellow.drawString(graphics, GameScreen.resultText, GameCanvas.wdith / 2, 80, 3);
            Fonts.FontNormal.drawString(graphics, Strings.rewardLabelText() + ": " + this.resultValue + Strings.currencyText(), GameCanvas.wdith / 2, this.resultY, 3);
        }
        if (EntityManager.getCurrentPlayer() != null) {
            final String nameText = EntityManager.getCurrentPlayer().nameText;
            // Mobs get no name label; the font follows the current player's mirrored flag, and
            // touch screens push the label 25 px lower.
            if (nameText != null && !(EntityManager.getCurrentPlayer() instanceof Mob)) {
                (EntityManager.getCurrentPlayer().mirrored ? Fonts.FontLeft : Fonts.FontRight).drawString(graphics, nameText, GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0) + 22, 2);
            }
        }
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // Free camera mode shows a hint plus four edge arrows that shift 2 px on half of each
        // 10-tick cycle.
        if (CameraController.mode == 0) {
            Fonts.FontNormal.drawString(graphics, Strings.cameraHintText(), GameCanvas.hw, GameCanvas.field_6 - 15, 2);
            int n8;
            if (GameCanvas.gameTick % 10 > 4) {
                n8 = 2;
            } else {
                n8 = 0;
            }
            graphics.drawImage(GameScreen.arrowImage, n8, GameCanvas.field_6, 6);
            graphics.drawRegion(GameScreen.arrowImage, 0, 0, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight(), 2, GameCanvas.wdith - n8, GameCanvas.hieght / 2, 10);
            graphics.drawRegion(GameScreen.arrowImage, 0, 0, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight(), 5, GameCanvas.hw, n8 + 25, 17);
            graphics.drawRegion(GameScreen.arrowImage, 0, 0, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight(), 6, GameCanvas.hw, GameCanvas.hieght - 30 - n8, 33);
        }
        if (!MapScreen.messageBox.getText().equals("")) {
            MapScreen.messageBox.paint(graphics);
        }
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // The front chat line slides in from the right. The x shift is the elapsed update count,
        // capped at 10; on a 240 px screen x is 243, then 123, 63, 33 and so on down to 3.
        if (this.messages.size() != 0) {
            final String s = (String) this.messages.elementAt(0);
            int n9 = this.messageDuration - this.messageTimer;
            if (n9 > 10) {
                n9 = 10;
            }
            Fonts.FontNormal.drawString(graphics, s, (GameCanvas.wdith >> n9) + 3, GameCanvas.hieght - 14, 0);
        }
        // The input dialog is drawn last so it covers everything else.
        if (GameCanvas.inputSystem != null) {
            BaseScreen.paintInputDialog(graphics);
        }
    }

    @Override
    public final void update() {
        try {
            if (GameScreen.tutorialMode) {
                switch (GameScreen.tutorialStep) {
                    case 0: {
                        // Step 0 completes once unit 0 stops moving.
                        if (!EntityManager.entities[0].moving) {
                            GameScreen.tutorialStep = -1;
                            GameCanvas.field_1(Strings.tutorialStepOneText(), new TutorialStepOneAction());
                            break;
                        }
                        break;
                    }
                    case 1: {
                        // Step 1 completes past 20 fall ticks and also releases the left and right
                        // virtual keys so the unit stops.
                        if (EntityManager.entities[0].fallTicks > 20) {
                            GameScreen.tutorialStep = -1;
                            GameCanvas.keyReleased[4] = false;
                            GameCanvas.keyReleased[6] = false;
                            GameCanvas.field_1(Strings.tutorialStepTwoText(), new TutorialStepTwoAction());
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (EntityManager.entities[1].posY > 514) {
                            GameScreen.tutorialStep = -1;
                            GameCanvas.field_1(Strings.tutorialStepThreeText(), new TutorialStepThreeAction());
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Step 3 completes when the local HP is exactly 100, or when either unit
                        // has dropped below Collision.bottomY.
                        if (EntityManager.entities[GameScreen.myIndex].currentHp != 100L && EntityManager.entities[1].posY <= Collision.bottomY && EntityManager.entities[GameScreen.myIndex].posY <= Collision.bottomY) {
                            break;
                        }
                        GameScreen.tutorialStep = -1;
                        GameCanvas.field_1(Strings.tutorialStepFourText(), new TutorialStepFourAction());
                        break;
                    }
                }
            }
            if (this.chatCooldown > 0) {
                --this.chatCooldown;
            }
            MapScreen.messageBox.update();
            // The front message expires after messageDuration updates; if more are queued, the
            // timer restarts for the next one.
            if (this.messageTimer > 0 && --this.messageTimer == 0) {
                if (this.messages.size() > 0) {
                    this.messages.removeElementAt(0);
                }
                if (this.messages.size() > 0) {
                    this.messageTimer = this.messageDuration;
                }
            }
            GameScreen.camera.update();
            GameScreen.effectList.update();
            Collision.update();
            int deadCount = 0;
            boolean busy = false;
            // Dead unit indices are packed into playerOrder from slot 0 in slot order. Any unit
            // moving outside state 5 marks the board busy.
            for (int i = 0; i < EntityManager.entities.length; ++i) {
                final Unit unit = EntityManager.entities[i];
                if (unit != null) {
                    unit.update();
                    if (unit.dead) {
                        EntityManager.playerOrder[deadCount] = i;
                        deadCount = (byte) (deadCount + 1);
                    }
                    if (unit.moving && unit.state != 5) {
                        busy = true;
                    }
                }
            }
            // Every second tick, frameCounter rises 1..5, falls back to 1, and resets at
            // tickCounter 10, then rises again.
            if (GameCanvas.gameTick % 2 == 0) {
                if (++EntityManager.tickCounter == 10) {
                    EntityManager.frameCounter = 0;
                    EntityManager.tickCounter = 0;
                }
                if (EntityManager.tickCounter <= 5) {
                    ++EntityManager.frameCounter;
                } else {
                    --EntityManager.frameCounter;
                }
            }
            // The turn is reported done only once the board is idle. Clearing turnEnding makes the
            // report go out once.
            if (EffectList.turnEnding && !busy) {
                GameClient.getInstance().sendTurnDone();
                EntityManager.getCurrentPlayer().acting = false;
                Unit.dirty = false;
                EffectList.turnEnding = false;
            }
            GameScreen.particles.updateAll();
            if (this.weather != null) {
                this.weather.update();
            }
            for (int j = 0; j < GameScreen.wanderers.size(); ++j) {
                final Wanderer wanderer = (Wanderer) GameScreen.wanderers.elementAt(j);
                if (wanderer != null) {
                    wanderer.update();
                }
            }
            for (int k = 0; k < GameScreen.effects.size(); ++k) {
                ((Effect) GameScreen.effects.elementAt(k)).update();
            }
            GameScreen.timer.tick();
            if (++GameScreen.frameCount > 10000) {
                GameScreen.frameCount = 0;
            }
            // From hieght/2 the line rises one pixel per update; on a 320 px screen it passes 50
            // after 111 updates and then parks at 145.
            if (this.resultMoving) {
                --this.resultY;
                if (this.resultY < 50) {
                    this.resultMoving = false;
                    this.resultY = GameCanvas.hieght / 2 - 15;
                }
            }
            // While notices exist, one more hidden notice becomes visible every tenth update.
            if (this.notices.size() != 0 && ++this.noticeTimer == 10) {
                for (int l = 0; l < this.notices.size(); ++l) {
                    final Notice notice = (Notice) this.notices.elementAt(l);
                    if (!notice.visible) {
                        notice.visible = true;
                        break;
                    }
                }
                this.noticeTimer = 0;
            }
            for (int n = 0; n < this.notices.size(); ++n) {
                ((Notice) this.notices.elementAt(n)).tick();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Code 0 is a draw: every unit is unlocked and the method returns. Traced case by case, the
     * unlock-and-recover loop runs for code 1 whatever the local unit's mirrored flag is, and is
     * skipped for other non-zero codes.
     */
    public final void showResult(final byte b, final int value) {
        this.messages.removeAllElements();
        this.resultValue = value;
        this.resultY = GameCanvas.hieght / 2;
        boolean matched = true;
        this.resultMoving = true;
        // The timer is paused so it stops counting while the result is shown.
        GameScreen.timer.pause();
        if (b == 0) {
            GameScreen.resultText = Strings.drawResultText();
            for (int i = 0; i < EntityManager.entities.length; ++i) {
                if (EntityManager.entities[i] != null) {
                    EntityManager.entities[i].inputLocked = false;
                }
            }
            return;
        }
        if (EntityManager.entities[GameScreen.myIndex] != null) {
            if (b == 1) {
                GameScreen.resultText = Strings.winResultText();
                if (!EntityManager.entities[GameScreen.myIndex].mirrored) {
                    matched = false;
                }
            } else {
                GameScreen.resultText = Strings.loseResultText();
                if (EntityManager.entities[GameScreen.myIndex].mirrored) {
                    matched = false;
                }
            }
            if (matched == EntityManager.entities[GameScreen.myIndex].mirrored) {
                for (int j = 0; j < EntityManager.entities.length; ++j) {
                    final Unit unit = EntityManager.entities[j];
                    if (unit != null) {
                        unit.inputLocked = false;
                        if (unit.currentHp > 0L) {
                            // b is non-zero on this path, so only mirrored units with HP left
                            // start recovering.
                            if (unit.mirrored && b != 0) {
                                unit.startRecover();
                            } else if (!unit.mirrored && b == 0) {
                                unit.startRecover();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets result and turn state, loads the map, then builds every per-match container before
     * createPlayers fills them. The camera must exist before it follows the local unit, and the
     * bullet id counter restarts at 200 each match.
     */
    public final void startGame(final byte b, final long[] array, final long[] array2, final long[] array3, final long n) {
        GameScreen.overlayActive = false;
        this.resultMoving = false;
        GameScreen.resultText = "";
        this.turnStage = 3;
        GameScreen.inGame = true;
        if (GameScreen.mode != 2) {
            GameScreen.collision.load();
        } else {
            Backdrop.reset();
        }
        GameScreen.entityManager = new EntityManager();
        // Arrays are sized from EntityManager.activeCount as read after the manager is
        // constructed.
        final int count = EntityManager.activeCount;
        EntityManager.entities = new Unit[count];
        EntityManager.playerOrder = new int[count];
        EntityManager.posX = new short[count];
        EntityManager.posY = new short[count];
        new StringBuffer("Max players: ").append(EntityManager.activeCount);
        Unit.busy = false;
        GameScreen.effectList = new EffectList();
        GameScreen.effects = new Vector();
        GameScreen.particles = new ParticleManager();
        GameScreen.wanderers = new Vector();
        GameScreen.timer = new GameTimer();
        if (n != 0L) {
            new StringBuffer("[eo] ").append(n).append(Strings.idSuffixText());
        }
        GameScreen.camera = new CameraController();
        GameScreen.timer.setPending(b);
        this.weather = null;
        if (GameScreen.mode != 2) {
            // Weather type 2 gets snow initialised with mode 0. Type 10 uses mode 1 with a per-map
            // amount, and other maps keep SnowEffect's default amount.
            if (Backdrop.weatherType == 2) {
                (this.weather = new SnowEffect()).init(0);
            }
            if (Backdrop.weatherType == 10) {
                final SnowEffect snow = new SnowEffect();
                this.weather = snow;
                final int mapId = GameScreen.collision.mapId;
                if (mapId == 34) {
                    snow.amount = 35;
                }
                if (mapId == 35) {
                    snow.amount = 30;
                }
                if (mapId == 38) {
                    snow.amount = 80;
                }
                if (mapId == 39) {
                    snow.amount = 0;
                }
                snow.init(1);
            }
        }
        GameScreen.entityManager.createPlayers(array, array2, array3);
        GameScreen.camera.followEntity(GameScreen.myIndex);
        GameScreen.canSee = false;
        Bullet.nextObjectId = 200;
    }

    /**
     * Scans the first eight map players for index n2 and stops at the first match. When match
     * arrays exist it posts a gain or loss line, e.g. n -50 posts " -50"; n 0 posts " -0".
     */
    public final void onMoneyChange(final int n, final int n2) {
        for (int i = 0; i < 8; ++i) {
            if (((PlayerState) MapScreen.instance.players.elementAt(i)).index == n2) {
                if (EntityManager.entities != null) {
                    if (n > 0) {
                        this.addMessage(n2, " +" + n + Strings.currencyText());
                        return;
                    }
                    this.addMessage(n2, " -" + (-n) + Strings.currencyText());
                }
                return;
            }
        }
    }

    /**
     * The name source depends on map type 7. The timer starts only when idle, so each queued line
     * gets its own messageDuration once it reaches the front.
     */
    public final void addMessage(final int n, final String s) {
        if (MapScreen.mapType != 7) {
            this.messages.addElement(MapScreen.instance.getNameById(n) + ": " + s);
        } else {
            this.messages.addElement(EntityManager.getNameById(n) + ": " + s);
        }
        if (this.messageTimer == 0) {
            this.messageTimer = this.messageDuration;
        }
    }
}
