/*
 * Runs the game's login screen, chosen by screenMode: a graphics-level picker (0), a volume picker
 * (1), the login panel (2), and the login panel with a server list drawn over it (3). The
 * constructor restores saved settings and builds the two text panels and the soft-key items. Each
 * tick, updateScene advances an intro animation that scrolls from the sky down to the login panel,
 * and paint draws whatever position fields it left behind. handleInput turns key and touch input
 * into changes to the current mode's state. enterGame switches to mode 2 and starts the connection
 * and the login through NetworkClient.
 */
package game1;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen2 {
    /**
     * updateScene raises this by 2 per tick while showProgress is set and clamps it to
     * progressMax; paint shows it in the progress dialog followed by a percent sign.
     */
    public static int progress;
    public static int progressMax = 15;
    public static boolean autoLogin;
    /**
     * Either 0 or 1, read from the "remember" record, where -1 (no record) becomes 0. paint uses
     * it to pick the 16-pixel-high row of rememberIcon.
     */
    public static int rememberState;
    /**
     * Ranges from 0 to 100 in steps of 10 through handleInput mode 1. The constructor replaces a
     * stored value of zero or less with 50.
     */
    public static int soundVolume;
    public static LoginScreen instance;
    private static Image titleImage;
    public static boolean showProgress;
    private static String agentData; // agent.txt loaded at class-init (sendAgentData uses it later)
    private static Image rememberIcon;
    private static Image bpaIcon;
    private static Image backgroundImage;
    private static Image spriteImage;
    private int hookX;
    private int hookY;
    /**
     * Set by key 13 while the intro is scrolling, which makes updateScene use a scrollBoost of 15
     * and fast-forward the animation. It is cleared when the intro ends.
     */
    public boolean skipRequested;
    /**
     * Becomes true only when the intro reaches its end; it gates menu navigation in handleInput
     * and the title bounce in updateScene.
     */
    private boolean menuActive;
    private int menuX;
    int selectedServer;
    private int scrollSpeed;
    private int swing;
    private int swingTimer;
    private boolean leftHookLanded;
    private boolean rightHookLanded;
    private boolean pendingTransition;
    /**
     * Recomputed at the start of each updateScene call: 15 while a skip is requested, otherwise 0.
     */
    private int scrollBoost;
    private int transitionTimer;
    String statusText = "";
    /**
     * Starts at -1500 and rises to 0. paint translates by -scrollY, so world rows near y = -1500
     * fill the screen at the start and the login area does at the end.
     */
    private int scrollY = -1500;
    /**
     * fallSpeed and bounceHeight drive the title's bounce once the menu is active; each landing
     * reverses the fall at bounceHeight, which then shrinks by 4 (17, then 13, then 9).
     */
    private int fallSpeed = 0;
    private int bounceHeight = 17;
    /**
     * Vertical positions and speeds of the four far cloud layers. Per tick, backgroundXs[i] moves
     * by layerSpeeds[i] * (2 - i % 2), so layer 0 moves -10 and layer 1 moves -3.
     */
    private int[] layerOffsets = { 40, 70, 90, 160 };
    private int[] layerSpeeds = { -5, -3, -4, -3 };
    /**
     * Both sprites start 15 pixels past the right edge. The constructor sets their y values to
     * scrollY + 141 (-1359) and -1450.
     */
    private int[] hookXs = { GameCanvas.wdith + 15, GameCanvas.wdith + 15 };
    private int[] hookYs = new int[2];
    /**
     * Starting x positions for the seven near-cloud rows, the seven mid-cloud rows and the four
     * hill rows that paint draws during the intro.
     */
    private int[] layer1Xs = { -50, 0, 30, GameCanvas.wdith / 2, GameCanvas.wdith - 10, GameCanvas.wdith + 20, 100 };
    private int[] layer2Xs = { GameCanvas.wdith / 2 - 20, 50, GameCanvas.wdith / 2 + 40, 100, GameCanvas.wdith - 40, GameCanvas.wdith - 10, 100 };
    private int[] layer3Xs = { GameCanvas.wdith - 80, GameCanvas.wdith / 2, GameCanvas.wdith / 2 - 50, 30 };
    private boolean showHint = true;
    /**
     * Far-cloud x positions; updateScene wraps each one back to wdith + 50 once it has moved fully
     * off the left edge.
     */
    private int[] backgroundXs = { GameCanvas.wdith, GameCanvas.wdith + 100, GameCanvas.wdith - 10, GameCanvas.wdith + 50 };
    private int[] layerDrift = new int[4];
    public byte screenMode;
    public boolean scrolling;
    /**
     * The top of the login box: 125 pixels above the bottom of the screen, and also above the
     * soft-key bar when the width is 200 or more. For example, a height of 208 on a narrow screen
     * gives 83.
     */
    private int menuBaseY;
    private int playerX;
    private int anchorY;
    private int hookTipX;
    private int targetY;
    private int panelWidth;
    private int panelOffset;
    public GameHost userPanel;
    public GameHost passPanel;
    private int scrollLimit;
    /**
     * The focused row: 0 is the username, 1 is the password and 2 is the remember toggle.
     */
    int menuIndex;
    MenuItem loginItem;
    MenuItem menuItem;
    private MenuItem rememberItem;
    static {
        // Reads the whole resource in one call sized by available(). Any exception leaves
        // agentData empty, and failed icon loads are ignored, which leaves those icons null.
        InputStream stream = ResourceStreamOpener.open("/agent.txt");
        try {
            byte[] bs = new byte[stream.available()];
            stream.read(bs);
            stream.close();
            agentData = new String(bs, "UTF-8");
        } catch (Exception e) {
            agentData = "";
        }
        try {
            rememberIcon = Image.createImage("/map/remember.png");
            bpaIcon = Image.createImage("/bpa.png");
        } catch (Exception e) {
        }
        // Copies images that other classes hold, so those classes must have loaded them before
        // LoginScreen is first used.
        backgroundImage = Background.mainImage;
        spriteImage = Bullet.rocketImage;
    }

	/**
	 * Syncs focus and soft keys with menuIndex. On a text row, that row's panel is focused, the
	 * right soft key becomes that panel's keyCommand and the left one becomes the login item. On
	 * row 2, neither panel is focused, there is no right key and the left key becomes
	 * rememberItem.
	 */
	private void updateFocus() {
		if (menuIndex == 0) {
			userPanel.focused = true;
			passPanel.focused = false;
			rightSoftKey = userPanel.keyCommand;
			leftSoftKey = loginItem;
		}
		if (menuIndex == 1) {
			userPanel.focused = false;
			passPanel.focused = true;
			rightSoftKey = passPanel.keyCommand;
			leftSoftKey = loginItem;
		}
		if (menuIndex == 2) {
			userPanel.focused = false;
			passPanel.focused = false;
			rightSoftKey = null;
			leftSoftKey = rememberItem;
		}

	}

    /**
     * Parks the username panel to the left of the screen by panelOffset and the password panel to
     * its right. paint overwrites both posX values on every frame.
     */
    private void layoutPanels() {
        userPanel.posX = -panelOffset;
        passPanel.posX = GameCanvas.wdith + panelOffset;
    }

    public LoginScreen() {
        // A stored volume of zero or less, including a missing record, becomes 50 before the level
        // is applied.
        if ((soundVolume = GameUtil.loadFirstByte("sound")) <= 0) {
            soundVolume = 50;
            SessionState.setLevel(0);
        }
        SessionState.setLevel(soundVolume);
        screenMode = 0;
        scrolling = true;
        titleImage = GameData.logoGameImage;
        if (GameData.particleSystem == null) {
            GameData.particleSystem = new EffectList();
        }
        GameData.particleSystem.addEffect(-100, -100, (byte) 19);
        GameData.effectList = new Vector();
        new Effect(-100, -100, (byte) 0);
        // A missing "graphic" record (-1) falls back to level 0.
        if ((GameData.viewMode = (byte) GameUtil.loadFirstByte("graphic")) == -1) {
            GameData.viewMode = 0;
        }
        // RGB drawing is turned on only when the stored byte is exactly 0.
        FloatText.drawRgb = (GameUtil.loadFirstByte("drawRGB") == 0);
        menuBaseY = ((GameCanvas.wdith < 200) ? GameCanvas.hieght : (GameCanvas.hieght - softKeyBarHeight)) - 125;
        playerX = -100;
        anchorY = scrollY + 60;
        hookTipX = -100;
        targetY = scrollY + 180;
        hookYs[0] = scrollY + 141;
        hookYs[1] = -1450;
        GameMap.viewHeight = GameCanvas.hieght;
        // Clamps the panel width to the range 70 to 99 and forces 70 on narrow screens. A width of
        // 240 gives 210, clamped to 99; a width of 176 gives 70.
        if ((panelWidth = GameCanvas.wdith - 30) < 70) {
            panelWidth = 70;
        }
        if (panelWidth > 99) {
            panelWidth = 99;
        }
        if (GameCanvas.wdith < 200) {
            panelWidth = 70;
        }
        // Subtraction binds tighter than the shift, so this is (wdith - panelWidth) / 2 + 29. For
        // example, 240 and 99 give 70 + 29 = 99.
        panelOffset = (GameCanvas.wdith - panelWidth >> 1) + 29;
        userPanel = new GameHost();
        userPanel.posY = GameCanvas.hh - lineHeight - 9;
        userPanel.width = panelWidth;
        userPanel.height = lineHeight + 2;
        userPanel.focused = true;
        userPanel.bordered = true;
        userPanel.setInputType(3);
        passPanel = new GameHost();
        passPanel.posY = GameCanvas.hh - 4;
        passPanel.width = panelWidth;
        passPanel.height = lineHeight + 2;
        passPanel.focused = false;
        passPanel.bordered = true;
        passPanel.setInputType(2);
        // Refills both fields from the saved "caroun" and "caropass" strings.
        userPanel.setText(GameUtil.loadString("caroun"));
        passPanel.setText(GameUtil.loadString("caropass"));
        if ((rememberState = GameUtil.loadFirstByte("remember")) == -1) {
            rememberState = 0;
        }
        layoutPanels();
        // The y value where the title stops falling: 40 pixels above the username panel on narrow
        // screens, otherwise 40 above menuBaseY.
        scrollLimit = ((GameCanvas.wdith < 200) ? userPanel.posY : menuBaseY) - 40;
        menuIndex = 0;
        loginItem = new MenuItem(Strings.loginLabel(), new SubmitLoginTask(this));
        menuItem = new MenuItem("Menu", new MainMenuCommand(this));
        rememberItem = new MenuItem(Strings.rememberLabel(), new RefreshAction4(this));
        if (rememberState == 1) {
            rememberItem.label = Strings.rememberedLabel();
        }
        // Until the intro ends, the left soft key is the exit item; enterGame and the end of the
        // intro replace it with loginItem.
        leftSoftKey = new MenuItem(Strings.exitLabel(), new MainMenuScreen(this));
    }

    /**
     * Pushes the saved credentials and the chosen server to the network layer, sends the agent
     * text, and only then connects and shows the waiting dialog.
     */
    public static void sendAgentData() {
        CredentialStore.getInstance().setCredentials(TerrainMidlet.savedUser, TerrainMidlet.savedPassword);
        NetworkClient.getInstance().selectServer(TerrainMidlet.serverIndex);
        new StringBuffer("[gi] DATA= ").append(agentData);
        NetworkClient.getInstance().sendAgentData(agentData);
        NetworkClient.getInstance().connect();
        GameCanvas.sendDialogWating(Strings.loadingText());
    }

	@Override
	public final void onEnter() {
		TerrainMidlet.prepare();
		layoutPanels();
		super.onEnter();
	}

	@Override
	public final void onKey(int key) {
		if (GameCanvas.inputSystem == null) {
			if (menuIndex == 0) {
				userPanel.onKey(key);
			} else {
				passPanel.onKey(key);
			}
		}

	}

	@Override
	public final void handleInput() {
		switch (screenMode) {
		case 0:
			// Keys 4 and 6 cycle the graphics level through 0 to 2 with wraparound, so 2 goes to 0
			// and 0 goes to 2.
			if (GameCanvas.inputKey[4]) {
				if (++GameData.viewMode > 2) {
					GameData.viewMode = 0;
				}
				BaseScreen2.playClick();
			}
			if (GameCanvas.inputKey[6]) {
				if (--GameData.viewMode < 0) {
					GameData.viewMode = 2;
				}
				BaseScreen2.playClick();
			}
			// Taps on the 50x50 boxes left and right of the screen centre raise the same key flags
			// as keys 4 and 6.
			if (GameCanvas.onClick) {
				if (GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.hh - 25, 50, 50)) {
					GameCanvas.inputKey[4] = true;
				}
				if (GameCanvas.checkClick(GameCanvas.hw, GameCanvas.hh - 25, 50, 50)) {
					GameCanvas.inputKey[6] = true;
				}
			}
			break;
		case 1:
			// Volume moves in steps of 10 and only while inside 0 to 100. A click sounds even when
			// the value is already at a limit.
			if (GameCanvas.inputKey[4]) {
				if (soundVolume > 0) {
					soundVolume -= 10;
				}
				BaseScreen2.playClick();
			}
			if (GameCanvas.inputKey[6]) {
				if (soundVolume < 100) {
					soundVolume += 10;
				}
				BaseScreen2.playClick();
			}
			break;
		case 2:
			// Navigation works only after the intro. Key 2 moves up and wraps from 0 to 2; key 8
			// moves down and wraps from 2 to 0.
			if (this.menuActive) {
				if (GameCanvas.inputKey[2]) {
					if (--this.menuIndex < 0) {
						this.menuIndex = 2;
					}
					updateFocus();
					BaseScreen2.playClick();
				}
				if (GameCanvas.inputKey[8]) {

					if (++this.menuIndex > 2) {
						this.menuIndex = 0;
					}
					BaseScreen2.playClick();
					updateFocus();
				}
				if (GameCanvas.onClick) {
					// The remember hit box is 30x30 and shifts with swing.
					if (GameCanvas.checkClick(this.menuX + 140 - this.swing, this.passPanel.posY + 28, 30,
							30)) {
						toggleRemember();
					}
					if (GameCanvas.checkClick(this.userPanel.posX, this.userPanel.posY,
							this.userPanel.width, this.userPanel.height)) {
						// The first tap on a panel only moves focus to it; a tap on the panel that
						// already has focus goes to that panel's own handleInput.
						if (this.menuIndex != 0) {
							this.menuIndex = 0;
						} else {
							this.userPanel.handleInput();
						}
						updateFocus();
					}
					if (GameCanvas.checkClick(this.passPanel.posX, this.passPanel.posY,
							this.passPanel.width, this.passPanel.height)) {
						if (this.menuIndex != 1) {
							this.menuIndex = 1;
						} else {
							this.passPanel.handleInput();
						}
						updateFocus();
					}
				}
			}
			// Once the intro has finished and a skip is still pending, the return bypasses
			// super.handleInput.
			if (!this.scrolling) {
				if (this.skipRequested) {
					return;
				}
			} else if (GameCanvas.inputKey[13]) {
				this.skipRequested = true;
				BaseScreen2.playClick();
			}
			break;
		case 3:
			// Without server labels, the server list ignores input in this switch.
			if (Walker.labels == null) {
				break;
			}
			if (GameCanvas.inputKey[8]) {
				BaseScreen2.playClick();
				if (++this.selectedServer > (Walker.labels.length - 1)) {
					this.selectedServer = 0;
				}
			} else if (GameCanvas.inputKey[2]) {
				BaseScreen2.playClick();
				if (--this.selectedServer < 0) {
					this.selectedServer = (Walker.labels.length - 1);
				}
			}
			if (GameCanvas.onClick && Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
				// Maps the touch to a 20-pixel row counted from mid-height. With a height of 320,
				// yTouch 205 gives (205 - 160) / 20 = 2. Tapping the row that is already selected
				// runs the left soft key's action, and the index is then clamped to the list.
				final int n = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
				if (n == this.selectedServer && this.leftSoftKey != null) {
					this.leftSoftKey.action.execute();
				}
				this.selectedServer = n;
				if (this.selectedServer < 0) {
					this.selectedServer = 0;
				}
				if (this.selectedServer > (Walker.labels.length - 1)) {
					this.selectedServer = (Walker.labels.length - 1);
				}
			}
			break;
		}
		super.handleInput();
	}

    @Override
    public final void paint(final Graphics g) {
        // The menu is 152 pixels wide on screens up to 184 pixels, otherwise 184, and is centred.
        // The panels are placed relative to menuBaseY on every frame, with the password panel 10
        // pixels lower on touch screens.
        int menuWidth = (GameCanvas.wdith <= 184) ? 152 : 184;
        menuX = GameCanvas.wdith / 2 - menuWidth / 2;
        userPanel.posX = menuX + 70;
        userPanel.posY = menuBaseY + 25;
        passPanel.posX = menuX + 70;
        passPanel.posY = menuBaseY + 50;
        if (GameCanvas.isTouch) {
            passPanel.posY = menuBaseY + 60;
        }
        switch (screenMode) {
        case 0: {
            Background.drawSky(g);
            drawFrame(g);
            Fonts.defaultFont.drawString(g, Strings.graphicLabel(), GameCanvas.hw, GameCanvas.hh - 38, 2);
            Fonts.defaultFont.drawString(g, OptionsScreen.levelNames[GameData.viewMode], GameCanvas.hw,
                    GameCanvas.hh - 20, 2);
            // The two arrows use the same icon with different transforms and move by gameTick % 3
            // to pulse.
            g.drawRegion(RoomScreen.tabIcons[3], 0, 0, 13, 11, 4,
                    GameCanvas.hw - 30 + GameCanvas.gameTick % 3, GameCanvas.hh - 11, 3);
            g.drawRegion(RoomScreen.tabIcons[3], 0, 0, 13, 11, 7,
                    GameCanvas.hw + 30 - GameCanvas.gameTick % 3, GameCanvas.hh - 11, 3);
            break;
        }
        case 1: {
            Background.drawSky(g);
            drawFrame(g);
            Fonts.defaultFont.drawString(g, Strings.volumeLabel(), GameCanvas.hw, GameCanvas.hh - 38, 2);
            Fonts.defaultFont.drawString(g, soundVolume + "%", GameCanvas.hw, GameCanvas.hh - 20, 2);
            g.drawRegion(GameData.guiButtonImages[3], 0, 0, 13, 11, 4,
                    GameCanvas.hw - 30 + GameCanvas.gameTick % 3, GameCanvas.hh - 11, 3);
            g.drawRegion(GameData.guiButtonImages[3], 0, 0, 13, 11, 7,
                    GameCanvas.hw + 30 - GameCanvas.gameTick % 3, GameCanvas.hh - 11, 3);
            // The bpa icon is drawn only on screens wider than 200 pixels.
            if (GameCanvas.wdith > 200) {
                g.drawImage(bpaIcon, GameCanvas.hw, 10, 3);
            }
            break;
        }
        case 2:
        case 3: {
            // From here on, coordinates are in world space: a world y equal to scrollY lands at
            // the top of the screen.
            g.translate(0, -scrollY);
            if (scrolling) {
                g.u(6606845);
                g.l(0, scrollY, GameCanvas.wdith, GameCanvas.hieght);
                g.u(7612928);
				for (int i = 0; i < 4; i++) {
					g.drawImage(CloudLayer.images[i % 2], backgroundXs[i], layerOffsets[i] - 1500, 0);
				}
                // Near-cloud rows sit 120 pixels apart from -1200 and are drawn and moved only
                // while within 50 pixels above the view or inside it. Their drift therefore
                // advances only while they are painted.
                for (int i = 0; i < 7; i++) {
                    int backY = -1200 + i * 120;
                    if (backY >= scrollY - 50 && backY <= scrollY + GameCanvas.hieght) {
                        g.drawImage(CloudLayer.images[0], layer1Xs[i], backY, 0);
                        layer1Xs[i] += 1 + scrollBoost;
                    }
                }
                for (int i = 0; i < 7; i++) {
                    int cloudY = -1100 + i * 200;
                    if (cloudY >= scrollY - 50 && cloudY <= scrollY + GameCanvas.hieght) {
                        g.drawImage(CloudLayer.images[1], layer2Xs[i] + (i << 2) - 90, cloudY, 0);
                        // The mid-cloud rows, 200 pixels apart, drift only on even ticks.
                        if (GameCanvas.gameTick % 2 == 0) {
                            layer2Xs[i] += 1 + scrollBoost;
                        }
                    }
                }
                for (int i = 0; i < 4; i++) {
                    int hillY = -700 + i * 300;
                    if (hillY >= scrollY - 50 && hillY <= scrollY + GameCanvas.hieght) {
                        g.drawImage(Background.hillImage, layer3Xs[i] - 50, hillY, 0);
                    }
                }
                g.e(playerX - 5, anchorY + 48, hookX, hookY);
                g.e(playerX + 5, anchorY + 48, hookX, hookY);
                g.drawImage(backgroundImage, playerX, anchorY, 3);
                // Each sprite is drawn until updateScene marks its side as landed.
                if (!leftHookLanded) {
                    g.drawImage(Background.hookImage, hookTipX, targetY - 39, 17);
                    g.drawRegion(spriteImage, 0, 0, 15, 15, 2, hookXs[0], hookYs[0], 0);
                }
                if (!rightHookLanded) {
                    g.drawRegion(spriteImage, 0, 0, 15, 15, 2, hookXs[1], hookYs[1], 0);
                }
            }
            Background.drawSky(g);
            CloudLayer.drawFrontClouds(g);
            Background.drawGround(g);
            Fonts.tinyFont.drawString(g, "2.3.7", GameCanvas.wdith - 2, 2, 1);
            int boxLines = (GameCanvas.wdith < 200) ? 3 : 4;
            int boxWidth = GameCanvas.isTouch ? 120 : 100;
            drawTextBox(g, menuBaseY, boxLines, boxWidth, "");
            // The title follows the animated hookTipX and targetY, so it swings, falls and bounces
            // with the intro.
            g.drawImage(titleImage, hookTipX, targetY, 3);
            g.drawImage(GameData.logo2Image, GameCanvas.wdith / 2 + 50, userPanel.posY - 50, 3);
            if (showHint) {
                g.drawImage(Background.hintImage, GameCanvas.wdith / 2 + 20, userPanel.posY - 95, 0);
                g.drawImage(Background.hintImage, GameCanvas.wdith / 2 + 25, userPanel.posY - 70, 0);
                g.drawImage(Background.hintImage, GameCanvas.wdith / 2 + 17, userPanel.posY - 63, 0);
            }
            int lineCount = (GameCanvas.hieght - menuBaseY - GameCanvas.hieght - softKeyBarHeight) / 21;
            for (int l = 0; l < lineCount + 1; ++l) {
                g.drawImage(Background.lineImage, userPanel.posX + 65, menuBaseY + GameCanvas.hieght + l * 21, 0);
            }
            GameData.particleSystem.drawAll(g);
            for (int j = 0; j < GameData.effectList.size(); ++j) {
                ((Effect) GameData.effectList.elementAt(j)).paint(g);
            }
            Fonts.defaultFont.drawString(g, Strings.userLabel() + ":", userPanel.posX - 59, userPanel.posY + 4, 0);
            userPanel.paint(g);
            g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            Fonts.defaultFont.drawString(g, Strings.passLabel() + ":", passPanel.posX - 59, passPanel.posY + 4, 0);
            Fonts.defaultFont.drawString(g, Strings.rememberLabel(),
                    menuX + 120 - ((GameCanvas.wdith < 200) ? 30 : 0), passPanel.posY + 35 - ((GameCanvas.isTouch) ? 0 : 10), 0);
            // Chooses the 18x16 frame in row rememberState * 16, so 0 and 1 show the two states of
            // the toggle.
            g.drawRegion(rememberIcon, 0, rememberState * 16, 18, 16, 0,
                    menuX + 120 - ((GameCanvas.wdith < 200) ? 30 : 0) + 30, passPanel.posY + 35 - ((GameCanvas.isTouch) ? 0 : 10), 0);
            passPanel.paint(g);
            if (showProgress) {
                GameCanvas.dialogBox.show(Strings.progressLabel() + " " + progress + "%", null, null, null);
            }
            if (this.screenMode == 3) {
                // server selection list drawn over the login screen
                g.translate(0, 0);
                // The list background is as tall as lineHeight times the number of labels. The
                // highlight uses the same 20-pixel rows as the touch mapping in handleInput.
                g.u(56064);
                g.l(0, GameCanvas.hieght / 2 - 3, GameCanvas.wdith,
                        (Walker.labels == null) ? lineHeight : (Walker.labels.length * lineHeight));
                g.u(16767817);
                g.l(0, GameCanvas.hieght / 2 + this.selectedServer * 20 - 3, GameCanvas.wdith,
                        lineHeight);
                if (Walker.labels == null) {
                    Fonts.defaultFont.drawString(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 20, 3);
                    Fonts.SmallFont.drawString(g, "<Chưa có thông tin>", GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
                } else {
                    // Centres the heading above the list: half of the list's height plus 10 pixels
                    // above mid-height.
                    Fonts.defaultFont.drawString(g, "Chọn máy chủ", GameCanvas.wdith / 2,
                            GameCanvas.hieght / 2 - Walker.labels.length * 20 / 2 - 10, 3);
                    for (int j = 0; j < Walker.labels.length; j++) {
                        Fonts.SmallFont.drawString(g, Walker.labels[j], GameCanvas.wdith / 2, j * 20 + GameCanvas.hieght / 2,
                                3);
                    }
                }
            }
            break;
        }
        }
        super.paint(g);
    }

	@Override
	public final void updateScene() {
		// Keeps the camera from moving below the login area.
		if (scrollY > 0) {
			scrollY = 0;
		}
		if (skipRequested) {
			this.scrollBoost = 15;
		} else {
			this.scrollBoost = 0;
		}
		switch (screenMode) {
		case 0:
		case 1: {
			CloudLayer.updateClouds();
			break;
		}
		case 2:
		case 3: {
			if (this.scrolling) {
				// intro animation: scroll down from the sky until the title reaches the login panel
				for (int i = 0; i < 4; i++) {
					// Moves the far clouds left, adding scrollBoost while skipping, and wraps each
					// one to the right once it is past the left edge.
					backgroundXs[i] += layerSpeeds[i] * (2 - i % 2) - this.scrollBoost;
					layerOffsets[i] += layerDrift[i] * (2 - i % 2);
					if (backgroundXs[i] + CloudLayer.images[i % 2].m() < 0) {
						backgroundXs[i] = GameCanvas.wdith + 50;
					}
				}
				// The player moves right 2 pixels per tick, or 17 while skipping. Once it passes
				// wdith / 2 - 10, the first sprite starts moving left and leaves particles until
				// it lands.
				playerX += 2 + this.scrollBoost;
				if (playerX >= GameCanvas.wdith / 2 - 10) {
					hookXs[0] -= 10 + this.scrollBoost;
					if (!leftHookLanded) {
						GameData.particleSystem.addEffect(hookXs[0] + 20, hookYs[0] + 5, (byte) 19);
					}
				}
				// The second sprite starts once the player passes a third of the width, and it
				// stops advancing at -15.
				if (hookXs[1] > -15 && playerX > GameCanvas.wdith / 3) {
					hookXs[1] -= 12 + this.scrollBoost;
					if (!rightHookLanded && this.scrollBoost == 0) {
						GameData.particleSystem.addEffect(hookXs[1] + 20, hookYs[1] + 5, (byte) 19);
					}
				}
				// swingTimer cycles through 0 to 29. On even ticks, swing falls while the timer is
				// 15 or less and rises otherwise, which rocks the title sideways until the left
				// side lands.
				if (!leftHookLanded) {
					hookTipX = playerX + swing;
					hookX = hookTipX - 1;
					hookY = targetY - 40;
					swingTimer++;
					if (swingTimer == 30) {
						swingTimer = 0;
					}
					if (GameCanvas.gameTick % 2 == 0) {
						if (swingTimer <= 15) {
							swing--;
						} else {
							swing++;
						}
					}
				}
				// The right side lands when its sprite reaches playerX + 80. The flag makes the
				// effect fire only once, and the particle burst is skipped while fast-forwarding.
				if (hookXs[1] <= GameCanvas.wdith
						&& playerX >= 0
						&& hookXs[1] <= playerX + 80
						&& !rightHookLanded) {
					rightHookLanded = true;
					new Effect(playerX + 80, anchorY, (byte) 0);
					if (this.scrollBoost == 0) {
						for (int k = 0; k < 6; ++k) {
							int n5 = GameUtil.randomInt(k + 1);
							int n6 = GameUtil.randomRange(-8, -5);
							GameData.particleSystem.addEffectWithSize(playerX + 80, anchorY, n5, n6, (byte) 3);
						}
					}
				}
				// When the left sprite reaches playerX - 12, the descent starts, and it continues
				// on every tick afterwards.
				if (hookXs[0] <= GameCanvas.wdith && playerX >= 0
						&& hookXs[0] <= playerX - 12) {
					if (!leftHookLanded) {
						leftHookLanded = true;
						new Effect(hookX, hookY, (byte) 0);
						if (this.scrollBoost == 0) {
							for (int l = 0; l < 6; ++l) {
								int n7 = GameUtil.randomInt(l + 1);
								int n8 = GameUtil.randomRange(-8, -5);
								GameData.particleSystem.addEffectWithSize(hookX, hookY, n7, n8, (byte) 3);
							}
						}
					}
					if (leftHookLanded) {
						hookTipX -= this.scrollBoost / 3 + 2;
					}
					if (hookTipX <= GameCanvas.wdith / 2 - 10) {
						hookTipX = GameCanvas.wdith / 2 - 10;
					}
					// Without a skip, scrollSpeed grows by 1 per tick, and targetY descends by
					// half of it plus the boost: 0, 1, 1, 2, 2, and so on.
					this.scrollSpeed += this.scrollBoost + 1;
					targetY += this.scrollSpeed / 2 + this.scrollBoost;
					for (int n9 = 0; n9 < this.layerOffsets.length; ++n9) {
						this.layerOffsets[n9] -= 2 + this.scrollBoost;
					}
					// The camera waits for the effect list to empty before it follows, unless the
					// player is skipping.
					if (GameData.effectList.size() == 0
							|| this.scrollBoost != 0) {
						scrollY += 2 + this.scrollSpeed / 2 + this.scrollBoost;
					}
					if (scrollY > 0) {
						scrollY = 0;
					}
					hookX = playerX + this.swing - 1;
					// The end of the intro: once the title passes scrollLimit + 10, it snaps
					// there, scrolling stops, the menu activates and the login soft keys appear.
					if (targetY > this.scrollLimit + 10) {
						targetY = this.scrollLimit + 10;
						scrolling = false;
						menuActive = true;
						skipRequested = false;
						pendingTransition = true;
						scrollY = 0;
						rightSoftKey = userPanel.keyCommand;
						centerSoftKey = menuItem;
						leftSoftKey = loginItem;
					}
				}
			} else {
				// Twenty ticks after the intro ends, one burst of particles and effects appears
				// near the logo and the hint images are hidden.
				if (pendingTransition) {
					++transitionTimer;
					if (transitionTimer == 20) {
						transitionTimer = 0;
						pendingTransition = false;
						GameData.particleSystem.addParticle(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45,
								userPanel.posY - 50, 0);
						if (!skipRequested) {
							new Effect(GameCanvas.wdith / 2 + 40, userPanel.posY - 80, (byte) 0);
							new Effect(GameCanvas.wdith / 2 + 40, userPanel.posY - 50, (byte) 0);
							new Effect(GameCanvas.wdith / 2 + 40, userPanel.posY - 20, (byte) 0);
						}
						for (int n10 = 0; n10 < 6; ++n10) {
							GameData.particleSystem.addEffectWithSize(GameCanvas.wdith / 2 + 40, userPanel.posY - 50,
									GameUtil.randomInt(n10 + 1), GameUtil.randomRange(-8, -5),
									(byte) 3);
						}
						for (int n11 = 0; n11 < 6; ++n11) {
							GameData.particleSystem.addEffectWithSize(GameCanvas.wdith / 2 + 40, userPanel.posY - 50,
									-GameUtil.randomInt(n11 + 1), GameUtil.randomRange(-8, -5),
									(byte) 2);
						}
						showHint = false;
					}
				}
				// A bounce with gravity of 3 per tick. After the first landing, fallSpeed is -17,
				// so the title rises 14 + 11 + 8 + 5 + 2 = 40 pixels and then falls. The next
				// rebound starts at -13.
				if (this.menuActive) {
					this.fallSpeed += 3;
					targetY += this.fallSpeed;
					if (targetY > this.scrollLimit) {
						targetY = this.scrollLimit;
						this.fallSpeed = -this.bounceHeight;
						bounceHeight -= 4;
					}
				}
				CloudLayer.updateClouds();
				CloudLayer.updateOffsets();
				userPanel.update();
				passPanel.update();
				// Progress grows by 2 per tick and stops at progressMax.
				if (showProgress && ((progress += 2) > progressMax)) {
					progress = progressMax;
				}
			}
			break;
		}
		}
		// Particles and effects advance in every mode, including the two pickers.
		GameData.particleSystem.updateAll();
		for (int j = 0; j < GameData.effectList.size(); ++j) {
			((Effect) GameData.effectList.elementAt(j)).update();
		}
	}

    /**
     * Flips rememberState between 0 and 1, updates the soft-key label to match, and saves the new
     * value under "remember".
     */
    public final void toggleRemember() {
        if (rememberState == 0) {
            rememberState = 1;
            rememberItem.label = Strings.rememberedLabel();
        } else {
            rememberState = 0;
            rememberItem.label = Strings.rememberLabel();
        }
        GameUtil.saveByte("remember", rememberState);
    }

    /**
     * Switches to the login panel with its soft keys and starts the session. If the credential
     * store is not ready, it goes through sendAgentData, which connects; otherwise it only shows
     * the connecting dialog. A server index of -1 triggers a refresh, and the login sends the
     * username in lower case and the password as typed.
     */
    public final void enterGame() {
        screenMode = 2;
        rightSoftKey = userPanel.keyCommand;
        leftSoftKey = loginItem;
        centerSoftKey = menuItem;
        if (!CredentialStore.getInstance().ready) {
            sendAgentData();
        } else {
            GameCanvas.sendDialogWating(Strings.connectingText());
        }
        if (TerrainMidlet.serverIndex == -1) {
            NetworkClient.getInstance().refresh();
        }
        NetworkClient.getInstance().login(userPanel.getText().toLowerCase(), passPanel.getText(), "2.3.7");
    }

}
