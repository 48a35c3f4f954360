/*
 * Runs the pre-game screen: a graphics-mode picker (mode 0), a sound-volume picker (mode 1), an
 * animated intro ending on the login form (mode 2) and a server list drawn over that form (mode
 * 3). handleInput(), update() and paint() each branch on mode. update() advances the shared intro
 * state (scrollY, bar, hooks, logo, speedBoost) and paint() draws it, also nudging the tree and
 * hill props as it goes. Static fields keep the agent text read at class load, the volume, the
 * remember-me flag and load progress. startLogin() and sendLoginData() pass the credentials and
 * agent text to NetworkClient.
 */
package game3;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen {

    public static LoginScreen instance;
    private static Image logoGameImage;
    private static Image rememberImage;

    public static boolean loadDone;
    /**
     * Percentage shown in the loading dialog while loading is set; update() adds 2 per tick.
     */
    public static int loadPercent;
    /**
     * loadPercent is capped at this value in update().
     */
    public static int loadPercentMax = 15;
    private static Image bpaImage;
    /**
     * UTF-8 text read once from /agent.txt at class load, or empty if reading failed;
     * sendLoginData() sends it on every connect.
     */
    private static String agentData;
    /**
     * Volume in percent, stepped by 10 in mode 1. The constructor reads it from storage key
     * "sound" and falls back to 50 when the stored value is zero or negative.
     */
    public static int soundVolume;
    /**
     * 0 or 1. It selects the checkbox frame in rememberImage (source rows 16*flag, so 1 uses rows
     * 16..31) and is stored under key "remember". The constructor maps a stored -1 to 0.
     */
    public static int rememberFlag;
    /** Set once the main menu has been entered; a later login then reloads the level data. */
    public static boolean checkData;

    static {
        // client agent info sent to the server on connect
        InputStream is = ResourceStreams.open("/agent.txt");

        try {
            // The buffer is sized from available() and filled by one read call. Any exception
            // leaves agentData empty, including the NullPointerException from available() if open
            // returned null.
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.close();
            agentData = new String(buf, "UTF-8");
        } catch (Exception e) {
            agentData = "";
        }

        try {
            // A failure on the first image also skips the second, and any image not loaded stays
            // null.
            rememberImage = Image.createImage("/map/remember.png");
            bpaImage = Image.createImage("/bpa.png");
        } catch (Exception e) {
        }

        // Copied from other classes' static fields when LoginScreen is first initialised, so these
        // hold whatever Background.ballImage and Bullet.hookImage contained then; later
        // reassignments there are not seen.
        ballImage = Background.ballImage;
        hookImage = Bullet.hookImage;
    }

    private static Image ballImage;
    private static Image hookImage;
    public static boolean loading;
    /**
     * Point where the two rope lines from the bar meet. update() sets it to 1 px left of and 40 px
     * above the logo while the logo swings.
     */
    private int ropeX;
    private int ropeY;
    /**
     * Set by key 13 during the intro. update() turns it into speedBoost 15, and it is cleared when
     * the logo lands.
     */
    public boolean pressed;
    /**
     * False until the intro ends; it gates form navigation in handleInput() and the landing bounce
     * in update().
     */
    private boolean navEnabled;
    private int boxOffset;
    /**
     * Left edge of the form panel. It is recomputed at the top of every paint() and also read by
     * the remember-me tap test, so before the first paint that test uses 0.
     */
    private int panelX;
    public ScrollList userBox;
    public ScrollList passBox;
    String text = "";
    /**
     * Highlighted row in the mode-3 server list, kept within the bounds of Mover.labels by
     * handleInput().
     */
    int serverIndex;
    /**
     * The intro starts 1500 px above the form and scrolls down. update() clamps scrollY at 0, so it
     * never goes positive.
     */
    private int scrollY = -1500;
    /**
     * Vertical speed of the post-landing bounce; bounceDamping is the next rebound speed and drops
     * by 4 on each rebound.
     */
    private int slideSpeed = 0;
    private int bounceDamping = 17;
    /**
     * Resting y of the logo, set once in the constructor.
     */
    private int slideLimit;
    private int boxWidth;
    /**
     * Per-layer cloud heights, drawn 1500 px higher so they sit in the intro sky; they are pushed
     * up by 2+speedBoost per tick while the logo falls.
     */
    private int[] cloudY = new int[]{40, 70, 90, 160};
    /**
     * Negative values move the cloud layers left on each tick.
     */
    private int[] cloudSpeed = new int[]{-5, -3, -4, -3};
    /**
     * Both hooks start 15 px past the right edge and move left in update().
     */
    private int[] hookX = new int[]{GameCanvas.width + 15, GameCanvas.width + 15};
    private int[] hookY = new int[2];
    /**
     * Starting x of each intro prop. paint() shifts trees and hills right as it draws them; rocks
     * never move.
     */
    private int[] treeX = new int[]{-50, 0, 30, GameCanvas.width / 2, GameCanvas.width - 10, GameCanvas.width + 20, 100};
    private int[] hillX = new int[]{GameCanvas.width / 2 - 20, 50, GameCanvas.width / 2 + 40, 100, GameCanvas.width - 40, GameCanvas.width - 10, 100};
    private int[] rockX = new int[]{GameCanvas.width - 80, GameCanvas.width / 2, GameCanvas.width / 2 - 50, 30};
    private boolean showBanner = true;
    /**
     * x of the four intro cloud sprites; each wraps to width+50 once it has fully left on the left
     * side.
     */
    private int[] layerX = new int[]{GameCanvas.width, GameCanvas.width + 100, GameCanvas.width - 10, GameCanvas.width + 50};
    private int[] layerSpeed = new int[4];
    /**
     * Extra pixels per tick added to every intro motion: 15 while pressed, otherwise 0.
     */
    private int speedBoost;
    /**
     * Set once a hook reaches its target; a finished hook is no longer drawn and stops spawning
     * trail effects.
     */
    private boolean leftHookDone;
    private boolean rightHookDone;
    /**
     * Horizontal swing added to the logo and rope point; the remember-me tap box subtracts it.
     */
    private int swayOffset;
    private int swayTick;
    /**
     * Fall speed after the left hook hits. It grows by 1+speedBoost per tick, and only half of it
     * is added to logoY.
     */
    private int slideVelocity;
    /**
     * revealTick counts ticks after landing while pendingReveal is set; the reveal burst fires at
     * 20.
     */
    private int revealTick;
    private boolean pendingReveal;
    /**
     * 0 graphics mode, 1 sound volume, 2 login form, 3 server list. The constructor starts at 0
     * and startLogin() sets 2.
     */
    public byte mode;
    public boolean intro;
    /**
     * Top of the form panel. paint() places the boxes 25 and 50 px below it (60 px for the
     * password box on touch screens).
     */
    private int topY;
    private int barX;
    private int barY;
    private int logoY;
    private int logoX;
    MenuItem loginCommand;
    MenuItem menuCommand;
    private MenuItem rememberCommand;
    /**
     * Focused form row: 0 user box, 1 password box, 2 remember-me. handleInput() wraps it within
     * 0..2.
     */
    int menuIndex;

    public LoginScreen() {
        // A stored value of zero or less is replaced by 50. In that case Session first receives 0
        // and then the final volume; otherwise it receives only the stored volume.
        if ((soundVolume = GameUtil.loadFirstByte("sound")) <= 0) {
            soundVolume = 50;
            Session.setValue(0);
        }

        Session.setValue(soundVolume);
        mode = 0;

        intro = true;

        // The static logo image is taken from GameScreen each time a LoginScreen is built.
        logoGameImage = GameScreen.logoImage;

        if (GameScreen.environment == null) {
            GameScreen.environment = new Environment();
        }

        GameScreen.environment.addEffect(-100, -100, (byte) 19);
        // GameScreen.effects is replaced with a new empty Vector, so effects left over from an
        // earlier screen are neither painted nor updated here.
        GameScreen.effects = new Vector<>();
        new Effect(-100, -100, (byte) 0);

        // A stored -1 becomes mode 0. Valid modes are 0 to 2, which matches the wrap in
        // handleInput() and the name lookup in paint().
        if ((GameScreen.gameMode = (byte) GameUtil.loadFirstByte("graphic")) == -1) {
            GameScreen.gameMode = 0;
        }

        // drawRGB is on only when the stored byte is exactly 0; any other value, including -1,
        // turns it off.
        MapObject.useDrawRGB = GameUtil.loadFirstByte("drawRGB") == 0;

        // Places the panel 125 px above the bottom edge, and wider screens also leave room for the
        // command bar. With height 320 and a 20 px bar, topY is 175, or 195 when width < 200.
        if (GameCanvas.width < 200) {
            topY = GameCanvas.height - 125;
        } else {
            topY = GameCanvas.height - BaseScreen.commandBarHeight - 125;
        }

        // The intro actors start in world coordinates tied to scrollY -1500: the bar at y -1440,
        // the logo at -1320 and the left hook at -1359, far above the form view. barX and logoX
        // start 100 px left of the screen.
        barX = -100;
        barY = scrollY + 60;
        logoX = -100;
        logoY = scrollY + 180;
        hookY[0] = scrollY + 141;
        hookY[1] = -1450;
        BattleManager.mapHeight = GameCanvas.height;
        // The width is the screen width minus 30, clamped to 70..99 and fixed at 70 under 200 px.
        // A 240 px screen gives 210, which is clamped to 99.
        boxWidth = GameCanvas.width - 10 - 20;

        if (boxWidth < 70) {
            boxWidth = 70;
        }

        if (boxWidth > 99) {
            boxWidth = 99;
        }

        if (GameCanvas.width < 200) {
            boxWidth = 70;
        }

        // Half the spare width plus 29. For width 240 and box 99 this is 70+29 = 99, so
        // updateBoxPositions() puts the user box at x -99 and the password box at 339.
        boxOffset = ((GameCanvas.width - boxWidth) >> 1) + 29;
        userBox = new ScrollList();
        userBox.y = GameCanvas.centerY - BaseScreen.lineHeight - 9;
        userBox.width = boxWidth;
        userBox.height = BaseScreen.lineHeight + 2;
        userBox.focused = true;
        userBox.visible = true;
        userBox.setInputMode(3);
        passBox = new ScrollList();
        passBox.y = GameCanvas.centerY - 4;
        passBox.width = boxWidth;
        passBox.height = BaseScreen.lineHeight + 2;
        passBox.focused = false;
        passBox.visible = true;
        passBox.setInputMode(2);
        // Saved credentials prefill both boxes.
        userBox.setText(GameUtil.loadString("caroun"));
        passBox.setText(GameUtil.loadString("caropass"));

        if ((rememberFlag = GameUtil.loadFirstByte("remember")) == -1) {
            rememberFlag = 0;
        }

        updateBoxPositions();

        // On narrow screens the landing height uses userBox.y as set in the constructor (centerY -
        // lineHeight - 9), not the topY-based value paint() gives it later. The logo rests 40 px
        // above that line.
        int slideY = (GameCanvas.width < 200) ? userBox.y : topY;

        slideLimit = slideY - 40;

        menuIndex = 0;
        // Each command wraps an action that receives this screen. centerCommand starts as the
        // confirm command and is later swapped by updateSelection() and by the end of the intro.
        loginCommand = new MenuItem(Strings.loginLabel(), new ValidateInputAction(this));
        menuCommand = new MenuItem("Menu", new MainMenuAction(this));
        rememberCommand = new MenuItem(Strings.rememberLabel(), new ToggleRememberAction(this));

        if (rememberFlag == 1) {
            rememberCommand.label = Strings.rememberedLabel();
        }

        centerCommand = new MenuItem(Strings.confirmLabel(), new LoginConfirmAction(this));

    }

    /**
     * Maps menuIndex to focus and soft commands. Rows 0 and 1 focus their box, put that box's own
     * command on the right and keep login in the centre. Row 2 clears both focus flags and the
     * right command, so the centre key toggles remember-me. Any other value changes nothing.
     */
    private void updateSelection() {
        if (menuIndex == 0) {
            userBox.focused = true;
            passBox.focused = false;
            rightCommand = userBox.command;
            centerCommand = loginCommand;
        }

        if (menuIndex == 1) {
            userBox.focused = false;
            passBox.focused = true;
            rightCommand = passBox.command;
            centerCommand = loginCommand;
        }

        if (menuIndex == 2) {
            userBox.focused = false;
            passBox.focused = false;
            rightCommand = null;
            centerCommand = rememberCommand;
        }
    }

    private void updateBoxPositions() {
        // Called from the constructor and show so each entry starts with the boxes off-screen.
        userBox.x = -boxOffset;
        passBox.x = GameCanvas.width + boxOffset;
    }

    // connects, sends the agent data and shows the waiting dialog
    public static void sendLoginData() {
        // The connection is requested first, then the server id, agent text and init request
        // follow in that order, and the waiting dialog is raised last.
        Settings.getInstance().connect(TerrainMidlet.host,
                TerrainMidlet.port);
        NetworkClient.getInstance().setServerId(TerrainMidlet.serverId);
        new StringBuffer("[gi] DATA= ").append(agentData);
        NetworkClient.getInstance().sendAgentInfo(agentData);

        NetworkClient.getInstance().requestInit();
        GameCanvas.sendDialogWaiting(Strings.connectingText());
    }

    @Override
    public final void show() {

        // Runs the midlet's entry hook and resets the box positions before the base class shows
        // the screen.
        TerrainMidlet.onLoginEnter();
        updateBoxPositions();
        super.show();
    }

    @Override
    public final void onKey(int key) {
        // Raw keys reach the text boxes only when GameCanvas has no inputSystem. Row 0 goes to the
        // user box, and any other row, including 2, goes to the password box.
        if (GameCanvas.inputSystem == null) {
            if (menuIndex == 0) {
                userBox.keyPressed(key);
            } else {
                passBox.keyPressed(key);
            }
        }
    }

    @Override
    public final void handleInput() {
        switch (mode) {
            // graphics setting
            case 0:
                // Key 4 steps gameMode up and key 6 steps it down, wrapping within 0..2: from 2,
                // key 4 gives 0, and from 0, key 6 gives 2.
                if (GameCanvas.inputKey[4]) {
                    GameScreen.gameMode = (byte) (GameScreen.gameMode + 1);

                    if (GameScreen.gameMode > 2) {
                        GameScreen.gameMode = 0;
                    }

                    playClick();
                }

                if (GameCanvas.inputKey[6]) {
                    GameScreen.gameMode = (byte) (GameScreen.gameMode - 1);

                    if (GameScreen.gameMode < 0) {
                        GameScreen.gameMode = 2;
                    }

                    playClick();
                }

                // Taps on the 50x50 squares left and right of centre become key 4 and key 6 flags.
                // This happens after the key checks above, so this call does not apply them.
                if (GameCanvas.onClick) {
                    if (GameCanvas.checkClick(
                            GameCanvas.centerX - 50, GameCanvas.centerY - 25, 50, 50)) {
                        GameCanvas.inputKey[4] = true;
                    }

                    if (GameCanvas.checkClick(
                            GameCanvas.centerX, GameCanvas.centerY - 25, 50, 50)) {
                        GameCanvas.inputKey[6] = true;
                    }
                }

                break;

            // sound volume
            case 1:
                // Volume moves in steps of 10. The guards test before stepping, so key 4 changes
                // nothing at 0 and key 6 changes nothing at 100. Key 4 lowers the volume here,
                // while in mode 0 it raises gameMode.
                if (GameCanvas.inputKey[4]) {
                    if (soundVolume > 0) {
                        soundVolume -= 10;
                    }

                    playClick();
                }

                if (GameCanvas.inputKey[6]) {
                    if (soundVolume < 100) {
                        soundVolume += 10;
                    }

                    playClick();
                }

                break;

            // login form
            case 2:
                // Navigation stays locked until update() ends the intro and sets navEnabled.
                if (navEnabled) {
                    if (GameCanvas.inputKey[2]) {
                        menuIndex--;

                        if (menuIndex < 0) {
                            menuIndex = 2;
                        }

                        updateSelection();
                        playClick();
                    }

                    if (GameCanvas.inputKey[8]) {
                        menuIndex++;

                        if (menuIndex > 2) {
                            menuIndex = 0;
                        }

                        playClick();
                        updateSelection();
                    }

                    if (GameCanvas.onClick) {
                        // The remember-me hit box follows the logo sway by subtracting swayOffset,
                        // and it uses panelX from the last paint().
                        if (GameCanvas.checkClick(
                                panelX + 140 - swayOffset, passBox.y + 28, 30, 30)) {
                            toggleRemember();
                        }

                        // A tap on a box first moves focus to it; a tap on the box that already
                        // has focus opens its text input.
                        if (GameCanvas.checkClick(userBox.x,
                                userBox.y, userBox.width, userBox.height)) {
                            if (menuIndex != 0) {
                                menuIndex = 0;
                            } else {
                                userBox.openInput();
                            }

                            updateSelection();
                        }

                        if (GameCanvas.checkClick(passBox.x,
                                passBox.y, passBox.width, passBox.height)) {
                            if (menuIndex != 1) {
                                menuIndex = 1;
                            } else {
                                passBox.openInput();
                            }

                            updateSelection();
                        }
                    }
                }

                if (intro) {
                    // During the intro, key 13 sets pressed, which makes update() fast-forward with
                    // speedBoost 15.
                    if (GameCanvas.inputKey[13]) {
                        pressed = true;
                        playClick();
                    }
                } else {
                    // Outside the intro, a set pressed flag returns early and skips
                    // super.handleInput().
                    if (pressed) {
                        return;
                    }
                }

                break;

            // server selection
            case 3:
                // Server keys and taps are ignored until Mover.labels exists. Keys 8 and 2 move
                // down and up, wrapping over the labels.
                if (Mover.labels != null) {
                    if (GameCanvas.inputKey[8]) {
                        playClick();
                        ++serverIndex;

                        if (serverIndex > Mover.labels.length - 1) {
                            serverIndex = 0;
                        }
                    } else {
                        if (GameCanvas.inputKey[2]) {
                            playClick();
                            serverIndex--;

                            if (serverIndex < 0) {
                                serverIndex = Mover.labels.length - 1;
                            }
                        }
                    }

                    if (GameCanvas.onClick) {
                        // Only a touch that ends within 10 px vertically of where it started
                        // counts as a tap, so vertical drags do not pick a row.
                        if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10) {
                            // A tap picks a 20 px row measured from mid-screen, matching the i*20
                            // spacing used by paint. With height 320 and pointerY 205, the row is
                            // (205-160)/20 = 2. Tapping the row already selected fires the command
                            // before the index is updated and clamped to the list.
                            int row = (GameCanvas.pointerY - GameCanvas.height / 2) / 20;
                            if (row == serverIndex) {
                                if (centerCommand != null) {
                                    centerCommand.action.perform();
                                }
                            }
                            serverIndex = row;
                            if (serverIndex < 0) {
                                serverIndex = 0;
                            }
                            if (serverIndex > Mover.labels.length - 1) {
                                serverIndex = Mover.labels.length - 1;
                            }

                        }
                    }
                }

                break;
        }
        // The base class handles the remaining input for every mode, unless the pressed path above
        // returned early.
        super.handleInput();
    }

    @Override
    public final void paint(Graphics g) {
        // The panel is 152 px wide on screens up to 184 px, otherwise 184, and it is centred:
        // width 240 gives panelX 120-92 = 28 and box x 98. The box coordinates are reassigned here
        // on every paint, so the values set by updateBoxPositions() are replaced.
        panelX = GameCanvas.width / 2 - (184 >= GameCanvas.width ? 152 : 184) / 2;
        userBox.x = panelX + 70;
        userBox.y = topY + 25;
        passBox.x = panelX + 70;
        passBox.y = topY + 50;

        if (GameCanvas.isTouch) {
            passBox.y = topY + 60;
        }

        // Modes 0 and 1 draw their own picker dialogs in the else branches below; modes 2 and 3
        // draw the form.
        if (mode != 0) {
            if (mode != 1) {

                // login form and server selection
                if (mode == 2 || mode == 3) {
                    // Shifting by -scrollY puts world y equal to scrollY on screen row 0. At the
                    // start (scrollY -1500) the sky fill and the props near y -1500 are what
                    // shows.
                    g.translate(0, -scrollY);

                    if (intro) {
                        g.setColor(0x64CFFD);
                        g.fillRect(0, scrollY, GameCanvas.width, GameCanvas.height);
                        g.setColor(0x742A00);

                        for (int i = 0; i < 4; i++) {
                            // Cloud sprites alternate between the two parallax layer images and
                            // are drawn 1500 px above their cloudY.
                            g.drawImage(ParallaxBackground.layers[i % 2], layerX[i], cloudY[i] - 1500, 0);
                        }

                        // Trees sit 120 px apart, from y -1200 to -480.
                        for (int i = 0; i < 7; i++) {
                            final int y = i * 120 - 1200;

                            // Intro props sit at fixed world heights and are drawn only inside the
                            // visible window [scrollY-50, scrollY+height]. Trees advance only
                            // while visible and painted.
                            if (y >= scrollY - 50 && y <= scrollY + GameCanvas.height) {
                                g.drawImage(ParallaxBackground.layers[0], treeX[i], y, 0);
                                treeX[i] += (speedBoost + 1);
                            }
                        }

                        // Hills sit 200 px apart from y -1100 to 100, each offset by 4 px per
                        // index and 90 px to the left. They move only on even ticks.
                        for (int i = 0; i < 7; i++) {
                            final int y = i * 200 - 1100;

                            if (y >= scrollY - 50 && y <= scrollY + GameCanvas.height) {
                                g.drawImage(ParallaxBackground.layers[1], hillX[i] + (i << 2) - 90, y, 0);

                                if (GameCanvas.gameTick % 2 == 0) {
                                    hillX[i] += (speedBoost + 1);
                                }
                            }
                        }

                        // Rocks sit 300 px apart, from y -700 to 200, and never move.
                        for (int i = 0; i < 4; i++) {
                            final int y = i * 300 - 700;

                            if (y >= scrollY - 50 && y <= scrollY + GameCanvas.height) {
                                g.drawImage(Background.rockImage, rockX[i] - 50, y, 0);
                            }
                        }

                        // Two rope lines run from either side of the bar's bottom (barY+48) to the
                        // rope point.
                        g.drawLine(barX - 5, barY + 48, ropeX, ropeY);
                        g.drawLine(barX + 5, barY + 48, ropeX, ropeY);
                        g.drawImage(ballImage, barX, barY, 3);

                        // While the left hook is in flight, the hanging logo's rope and the hook
                        // are drawn. The logo itself is drawn later, outside the intro branch, so
                        // it stays visible after the intro.
                        if (!leftHookDone) {
                            g.drawImage(Background.ropeImage, logoX, logoY - 39, 17);
                            g.drawRegion(hookImage, 0, 0, 15, 15, 2, hookX[0], hookY[0], 0);
                        }

                        if (!rightHookDone) {
                            g.drawRegion(hookImage, 0, 0, 15, 15, 2, hookX[1], hookY[1], 0);
                        }
                    }

                    // The backdrop, clouds, foreground, version text, panel and logo are drawn in
                    // every frame of modes 2 and 3, intro or not, on top of the intro layers.
                    Background.drawBack(g);
                    ParallaxBackground.drawClouds(g);
                    Background.drawFront(g);
                    Fonts.smallFont.drawString(g, "2.3.7", GameCanvas.width - 2, 2, 1);

                    int x = 4;
                    int y = 100;

                    if (GameCanvas.width < 200) {
                        x = 3;
                    }

                    if (GameCanvas.isTouch) {
                        y = 120;
                    }

                    BaseScreen.drawPanel(g, topY, x, y, "");

                    g.drawImage(logoGameImage, logoX, logoY, 3);

                    g.drawImage(GameScreen.logo2Image, GameCanvas.width / 2 + 50, userBox.y - 50, 3);

                    // The three banners show until the reveal burst in update() clears showBanner.
                    if (showBanner) {
                        g.drawImage(Background.bannerImage,
                                GameCanvas.width / 2 + 20, userBox.y - 95, 0);
                        g.drawImage(Background.bannerImage,
                                GameCanvas.width / 2 + 25, userBox.y - 70, 0);
                        g.drawImage(Background.bannerImage,
                                GameCanvas.width / 2 + 17, userBox.y - 63, 0);
                    }

                    // backgorun phía sau ô user pass

                    int pillarCount = (GameCanvas.height - topY
                            - GameCanvas.height - BaseScreen.commandBarHeight) / 21;

                    for (int i = 0; i < pillarCount + 1; i++) {
                        g.drawImage(Background.pillarImage, userBox.x + 65,
                                topY + GameCanvas.height + i * 21, 0);
                    }

                    // Shared environment items and the Effect list are drawn before the form
                    // labels and boxes, so the boxes sit on top.
                    GameScreen.environment.renderAll(g);

                    for (int i = 0; i < GameScreen.effects.size(); i++) {
                        ((Effect) GameScreen.effects.elementAt(i)).paint(g);
                    }
                    // Tên user
                    Fonts.boldFont.drawString(g, Strings.userLabel() + ":",
                            userBox.x - 59, userBox.y + 4, 0);

                    userBox.paint(g);
                    // The clip is reset to the full screen after the user box paints, so the
                    // labels and checkbox that follow are not cut by any clip it leaves.
                    g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

                    Fonts.boldFont.drawString(g, Strings.passwordLabel() + ":", passBox.x - 59, passBox.y + 4,
                            0);

                    // remember-me caption; shifted left on small screens
                    Fonts.boldFont.drawString(g, Strings.rememberLabel(), panelX + 120
                                    - ((GameCanvas.width < 200) ? 30 : 0),
                            passBox.y + 35 - ((GameCanvas.isTouch) ? 0 : 10),
                            0);

                    // remember-me checkbox
                    g.drawRegion(rememberImage, 0, 16 * rememberFlag, 18, 16, 0,
                            panelX + 120 - ((GameCanvas.width < 200) ? 30 : 0) + 30,
                            passBox.y + 35 - ((GameCanvas.isTouch) ? 0 : 10), 0);
                    passBox.paint(g);

                    // While loading is set, the dialog text is rebuilt every frame from
                    // loadPercent.
                    if (loading) {
                        GameCanvas.dialogPanel.setLines(
                                Strings.loadingText() + " " + loadPercent + "%",
                                null, null, null);
                    }

                    // The server list is drawn over the form: a green band from height/2-3
                    // covering one lineHeight per label (or one lineHeight when there are none), a
                    // yellow bar over the selected row, a title centred above, and labels 20 px
                    // apart from mid-screen.
                    if (mode == 3) {
                        g.translate(0, 0);
                        g.setColor(0x00DB00);
                        g.fillRect(0, (GameCanvas.height / 2) - 3,
                                GameCanvas.width,
                                (Mover.labels == null)
                                        ? BaseScreen.lineHeight
                                        : (Mover.labels.length
                                        * BaseScreen.lineHeight));

                        // With height 320 and serverIndex 2, the highlight starts at 160+40-3 =
                        // 197.
                        g.setColor(0xFFDB49);
                        g.fillRect(0,
                                GameCanvas.height / 2 + (serverIndex * 20) - 3,
                                GameCanvas.width, BaseScreen.lineHeight);

                        if (Mover.labels != null) {
                            Fonts.boldFont.drawString(g, "Chọn máy chủ", GameCanvas.width / 2,
                                    GameCanvas.height / 2
                                            - (20 * Mover.labels.length) / 2 - 10, 3);

                            for (int i = 0; i < Mover.labels.length; i++) {
                                Fonts.plainFont.drawString(g, Mover.labels[i],
                                        GameCanvas.width / 2, i * 20 + GameCanvas.height / 2, 3);
                            }
                        } else {
                            Fonts.boldFont.drawString(g, "Chọn máy chủ", GameCanvas.width / 2,
                                    GameCanvas.height / 2 - 20, 3);
                            Fonts.plainFont.drawString(g, "<Chưa có thông tin>", GameCanvas.width / 2,
                                    GameCanvas.height / 2, 3);
                        }
                    }
                }

            } else {
                // sound volume
                Background.drawBack(g);
                // The volume dialog shows the percent and two copies of one arrow sprite drawn
                // with different transforms, which pulse 0 to 2 px inward with gameTick. bpaImage
                // is drawn only on screens wider than 200 px.
                BaseScreen.drawDialogBackground(g);
                Fonts.boldFont.drawString(g, Strings.soundLabel(), GameCanvas.centerX,
                        GameCanvas.centerY - 38, 2);
                Fonts.boldFont.drawString(g, soundVolume + "%", GameCanvas.centerX, GameCanvas.centerY - 20, 2);

                g.drawRegion(
                        GameScreen.buttonImages[3], 0, 0, 13, 11, 4,
                        GameCanvas.centerX - 30 + GameCanvas.gameTick % 3,
                        GameCanvas.centerY - 11, 3);
                g.drawRegion(
                        GameScreen.buttonImages[3], 0, 0, 13, 11, 7,
                        GameCanvas.centerX + 30 - GameCanvas.gameTick % 3,
                        GameCanvas.centerY - 11, 3);

                if (GameCanvas.width > 200) {
                    g.drawImage(bpaImage, GameCanvas.centerX, 10, 3);
                }
            }

        } else {
            // graphics setting
            Background.drawBack(g);
            BaseScreen.drawDialogBackground(g);
            Fonts.boldFont.drawString(g, Strings.graphicsLabel(), GameCanvas.centerX,
                    GameCanvas.centerY - 38, 2);
            // gameMode indexes OptionsScreen.graphicModeNames directly, and the wrap in
            // handleInput() keeps it within 0..2.
            Fonts.boldFont.drawString(g, OptionsScreen.graphicModeNames[GameScreen.gameMode], GameCanvas.centerX, GameCanvas.centerY - 20, 2);

            g.drawRegion(
                    TerrainMapScreen.buttonSprites[3], 0, 0, 13, 11, 4,
                    GameCanvas.centerX - 30 + GameCanvas.gameTick % 3,
                    GameCanvas.centerY - 11, 3);
            g.drawRegion(
                    TerrainMapScreen.buttonSprites[3], 0, 0, 13, 11, 7,
                    GameCanvas.centerX + 30 - GameCanvas.gameTick % 3,
                    GameCanvas.centerY - 11, 3);
        }

        super.paint(g);
    }

    @Override
    public final void update() {
        // scrollY is clamped here and again during the fall, so it never rises above 0.
        if (scrollY > 0) {
            scrollY = 0;
        }

        // While pressed is set, every intro step moves 15 px per tick faster.
        if (pressed) {
            speedBoost = 15;
        } else {
            speedBoost = 0;
        }

        // Modes 0 and 1 only scroll the parallax layers; the intro and form logic run in modes 2
        // and 3.
        switch (mode) {
            case 0:
                ParallaxBackground.scrollLayers();
                break;

            case 1:
                ParallaxBackground.scrollLayers();
                break;

            case 2:
            case 3:
                if (intro) {
                    int i;

                    // Even-indexed clouds move at twice their cloudSpeed, so layer 0 moves -10 and
                    // layer 1 moves -3 per tick, each minus speedBoost.
                    for (i = 0; i < 4; i++) {
                        layerX[i] += (cloudSpeed[i] * (2 - (i % 2)))
                                - speedBoost;
                        cloudY[i] += layerSpeed[i] * (2 - (i % 2));

                        // A cloud layer wraps back to the right edge plus 50 once layerX plus the
                        // width of its image drops below 0.
                        if (layerX[i] + ParallaxBackground.width(i % 2) < 0) {
                            layerX[i] = GameCanvas.width + 50;
                        }

                    }
                    // The bar drifts right 2 px per tick from -100. On a 240 px screen it reaches
                    // the left hook trigger at 110 after 105 ticks, or after 13 ticks with the
                    // boost in effect.
                    barX += 2 + speedBoost;

                    // The left hook starts closing in once the bar reaches width/2-10, and trails
                    // particles until it hits.
                    if (barX >= GameCanvas.width / 2 - 10) {
                        hookX[0] -= 10 + speedBoost;

                        if (!leftHookDone) {
                            GameScreen.environment.addEffect(20 + hookX[0],
                                    hookY[0] + 5, (byte) 19);
                        }
                    }

                    // The right hook starts once the bar passes a third of the width and stops
                    // moving 15 px past the left edge. Its trail is skipped while boosted.
                    if (hookX[1] > -15 && barX > GameCanvas.width / 3) {
                        hookX[1] -= 12 + speedBoost;

                        if (!rightHookDone && speedBoost == 0) {
                            GameScreen.environment.addEffect(20 + hookX[1], hookY[1] + 5, (byte) 19);
                        }
                    }

                    // Until the left hook hits, the logo hangs from the bar and swings. swayTick
                    // cycles 0..29, and on even game ticks swayOffset falls while swayTick is at
                    // most 15 and rises after that.
                    if (!leftHookDone) {
                        logoX = barX + swayOffset;
                        ropeX = logoX - 1;
                        ropeY = logoY - 40;
                        swayTick++;

                        if (swayTick == 30) {
                            swayTick = 0;
                        }

                        if (GameCanvas.gameTick % 2 == 0) {
                            if (swayTick <= 15) {
                                swayOffset--;
                            } else {
                                swayOffset++;
                            }
                        }
                    }

                    // The right hook hits when it reaches the bar's right end (barX+80) while it
                    // is within the screen width and barX is not negative. The flag limits the
                    // burst to one, and the particles are skipped when boosted.
                    if (hookX[1] <= GameCanvas.width && barX >= 0 && hookX[1]
                            <= barX + 80 && !rightHookDone) {
                        rightHookDone = true;
                        new Effect(barX + 80, barY, (byte) 0);

                        if (speedBoost == 0) {
                            for (int p = 0; p < 6; p++) {
                                int vx = GameUtil.randomInt(p + 1);
                                int vy = GameUtil.randomRange(-8, -5);
                                GameScreen.environment.addEffectLimited(barX + 80, barY,
                                        vx, vy, (byte) 3);
                            }
                        }
                    }

                    // The left hook hits once it is 12 px left of barX. hookX[0] only falls and
                    // barX only rises, so this condition stays true on every later tick and this
                    // block keeps driving the fall until landing; the inner flag limits the burst
                    // to the first tick.
                    if (hookX[0] <= GameCanvas.width && barX >= 0 && hookX[0]
                            <= barX - 12) {
                        if (!leftHookDone) {
                            leftHookDone = true;
                            new Effect(ropeX, ropeY, (byte) 0);

                            if (speedBoost == 0) {
                                for (int p = 0; p < 6; p++) {
                                    int vx = GameUtil.randomInt(p + 1);

                                    int vy = GameUtil.randomRange(-8, -5);
                                    GameScreen.environment.addEffectLimited(ropeX, ropeY,
                                            vx, vy, (byte) 3);
                                }
                            }
                        }

                        // After the hit the logo slides left 2+boost/3 per tick until it stops at
                        // width/2-10, and falls with a velocity that grows every tick.
                        if (leftHookDone) {
                            logoX -= 2 + (speedBoost / 3);
                        }

                        if (logoX <= GameCanvas.width / 2 - 10) {
                            logoX = GameCanvas.width / 2 - 10;
                        }

                        // Fall example without boost: slideVelocity goes 1, 2, 3, 4, so logoY
                        // moves 0, 1, 1, 2 px. The camera moves 2 px more than that per tick, but
                        // only while no Effect is alive, unless boosted.
                        slideVelocity += 1 + speedBoost;
                        logoY += (slideVelocity / 2) + speedBoost;

                        for (i = 0; i < cloudY.length; i++) {
                            cloudY[i] -= 2 + speedBoost;
                        }

                        if (GameScreen.effects.size() == 0 || speedBoost != 0) {
                            scrollY += 2 + (slideVelocity / 2) + speedBoost;
                        }

                        if (scrollY > 0) {
                            scrollY = 0;
                        }

                        ropeX = barX + swayOffset - 1;

                        // intro finished: the logo has landed, enable the form
                        if (logoY > slideLimit + 10) {
                            logoY = slideLimit + 10;
                            intro = false;
                            navEnabled = true;
                            pressed = false;
                            pendingReveal = true;
                            scrollY = 0;
                            rightCommand = userBox.command;
                            leftCommand = menuCommand;
                            centerCommand = loginCommand;
                        }
                    }
                } else {
                    // Twenty ticks after landing, a one-time burst plays around the second logo at
                    // width/2+40, and then the banners are hidden.
                    if (pendingReveal) {
                        revealTick++;

                        if (revealTick == 20) {
                            revealTick = 0;
                            pendingReveal = false;
                            GameScreen.environment.addEffectDirect(GameCanvas.width, 0,
                                    GameCanvas.width / 2 + 45, userBox.y - 50, 0);

                            if (!pressed) {
                                new Effect(GameCanvas.width / 2 + 40,
                                        userBox.y - 80, (byte) 0);
                                new Effect(GameCanvas.width / 2 + 40,
                                        userBox.y - 50, (byte) 0);
                                new Effect(GameCanvas.width / 2 + 40,
                                        userBox.y - 20, (byte) 0);
                            }

                            int i;

                            for (i = 0; i < 6; i++) {
                                GameScreen.environment.addEffectLimited(GameCanvas.width / 2 + 40,
                                        userBox.y - 50, GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5),
                                        (byte) 3);
                            }

                            for (i = 0; i < 6; i++) {
                                GameScreen.environment.addEffectLimited(GameCanvas.width / 2 + 40,
                                        userBox.y - 50, -GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5),
                                        (byte) 2);
                            }

                            showBanner = false;
                        }
                    }

                    // bounce of the logo after landing
                    if (navEnabled) {
                        // Gravity adds 3 per tick. Each time the logo passes slideLimit it snaps
                        // back and rebounds at -17, -13, -9, -5, then -1. After that bounceDamping
                        // is negative, so the reset speed is positive and each tick snaps logoY
                        // straight back to slideLimit, keeping the logo at rest.
                        slideSpeed += 3;
                        logoY += slideSpeed;

                        if (logoY > slideLimit) {
                            logoY = slideLimit;
                            slideSpeed = -bounceDamping;
                            bounceDamping -= 4;
                        }
                    }

                    ParallaxBackground.scrollLayers();
                    ParallaxBackground.updateClouds();
                    userBox.update();
                    passBox.update();

                    // Progress climbs by 2 per tick: from 0 it reads 2, 4 and so on up to 14, then
                    // 16 is capped to loadPercentMax (15 by default).
                    if (loading) {
                        loadPercent += 2;

                        if (loadPercent > loadPercentMax) {
                            loadPercent = loadPercentMax;
                        }
                    }
                }
        }

        // Environment items and every Effect are stepped on each tick in all modes, after the
        // mode-specific work.
        GameScreen.environment.updateAll();

        for (int i = 0; i < GameScreen.effects.size(); i++) {
            ((Effect) GameScreen.effects.elementAt(i)).update();
        }
    }

    /**
     * Any non-zero flag, not only 1, flips to 0. The new value is saved at once under "remember",
     * and the centre label switches to match.
     */
    public final void toggleRemember() {
        if (rememberFlag == 0) {
            rememberFlag = 1;
            rememberCommand.label = Strings.rememberedLabel();
        } else {
            rememberFlag = 0;
            rememberCommand.label = Strings.rememberLabel();
        }

        GameUtil.saveByte("remember", rememberFlag);
    }

    /**
     * Switches to form mode and its commands. It requests a connection only if Settings reports
     * none, and otherwise shows a waiting dialog. It picks the default server when serverId is -1,
     * then sends the login with the username lowercased, the password as typed, and the same
     * "2.3.7" string that paint() draws. The login call is made in the same pass, right after the
     * connect request.
     */
    public final void startLogin() {
        mode = 2;
        rightCommand = userBox.command;
        centerCommand = loginCommand;
        leftCommand = menuCommand;

        if (!Settings.getInstance().connected) {
            sendLoginData();
        } else {
            GameCanvas.sendDialogWaiting(Strings.waitingText());
        }

        if (TerrainMidlet.serverId == -1) {
            NetworkClient.getInstance().selectDefaultServer();
        }

        NetworkClient.getInstance().login(
                userBox.getText().toLowerCase(), passBox.getText(), "2.3.7");
    }
}
