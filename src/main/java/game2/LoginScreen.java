/*
 * Runs the login screen as a four-state screen (0 graphics level, 1 sound volume, 2 login form, 3
 * server list), with handleInput, update and paint each branching on screenState. In states 2 and
 * 3, while scrolling is true, update moves carX, fishX, ballX and the clouds and raises scrollY
 * toward 0. Once ballY passes maxY + 10 it enables the menu and installs the login soft-key
 * commands. After that the ball bounces and handleInput moves menuIndex over username, password
 * and remember rows, with updateFocus keeping focus and commands in step. startLogin connects when
 * needed and sends the credentials.
 */
package game2;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen {
	private static Image spriteSheet;
	private static Image pageBackground;
	/**
	 * Passed to g.translate(0, -scrollY) in paint. It starts at -1500 and is clamped to at most 0,
	 * so the intro scene sits 1500 units above the form and scrolls down onto it.
	 */
	private int scrollY = -1500;
	/**
	 * After the intro each frame adds 3 to this; on reaching maxY it becomes -bounceStrength,
	 * which then drops by 4. Bounces start at 17, 13, 9, 5 and 1, then the velocity turns positive
	 * and ballY stays clamped at maxY.
	 */
	private int bounceVelocity = 0;
	private int bounceStrength = 17;
	/**
	 * Four entries each, indexed alongside cloudX and cloudVelocity; the negative speeds drift
	 * clouds left, doubled for even indices because 2 - i % 2 is 2 there and 1 for odd ones.
	 */
	private int[] cloudY = { 40, 70, 90, 160 };
	private int[] cloudSpeed = { -5, -3, -4, -3 };
	/**
	 * Two entries: index 0 pairs with leftLanded, index 1 with rightLanded.
	 */
	private int[] fishX;
	private int[] fishY;
	/**
	 * waveX and bushX have seven slots and hillX four, matching the loop counts in paint.
	 */
	private int[] waveX;
	private int[] bushX;
	private int[] hillX;
	private boolean showLabels;
	private int[] cloudX;
	private int[] cloudVelocity;
	private int baseY;
	private int carX;
	private int carY;
	private int ballX;
	private int ballY;
	/**
	 * Resting ballY for the bounce; the intro ends once ballY exceeds maxY + 10.
	 */
	private int maxY;
	private int buttonWidth;
	private int panelOffset;
	MenuItem loginItem;
	MenuItem backItem;
	private MenuItem rememberItem;
	/**
	 * 0 graphics option, 1 sound option, 2 login form, 3 login form with server list overlay.
	 */
	public byte screenState;
	public boolean scrolling;
	/**
	 * Set by key 13 during the intro; while set, update uses scrollStep 15 instead of 0, speeding
	 * every intro motion.
	 */
	public boolean confirmed;
	private boolean menuActive;
	/**
	 * 0 username field, 1 password field, 2 remember row.
	 */
	int menuIndex;
	int listIndex;
	public GameState2 userField;
	public GameState2 passField;
	/**
	 * Recomputed on every paint; handleInput reuses the last value for the remember hit box.
	 */
	private int menuX;
	private int scrollSpeed;
	/**
	 * swayTimer cycles 0..29; on even ticks swayOffset rises by 1 when the timer is above 15 and
	 * falls by 1 otherwise, swinging ballX around carX.
	 */
	private int swayOffset;
	private int swayTimer;
	private int anchorX;
	private int anchorY;
	/**
	 * Once set, paint stops drawing the matching sprite and update stops emitting its trail
	 * particles.
	 */
	private boolean leftLanded;
	private boolean rightLanded;
	/**
	 * Set when the intro ends; transitionTimer then counts 20 frames before the closing particle
	 * burst.
	 */
	private boolean transitioning;
	private int scrollStep;
	private int transitionTimer;
	private static Image arrowImage;
	/**
	 * Stepped by 10 in state 1; a stored value of 0 or below is replaced by 50.
	 */
	public static int soundVolume;
	/**
	 * Cap for progressPercent, which advances by 2 per update while showProgress is set, so the
	 * default 15 is reached after 8 updates.
	 */
	public static int progressMax = 15;
	public static int progressPercent;
	public static boolean showProgress;
	public static boolean retryPending;
	/**
	 * 0 or 1, persisted under "remember"; also selects the row of rememberIcon drawn in paint.
	 */
	public static int rememberChoice;
	public static LoginScreen instance;
	String text = "";
	private static String agentData;
	private static Image rememberIcon;
	private static Image bpaIcon;

	/**
	 * Order matters: panelOffset must exist before layoutFields, and maxY reads both userField.y
	 * and baseY.
	 */
	public LoginScreen() {
		int wdith = GameCanvas.wdith;
		cloudX = new int[] { wdith, wdith + 100, wdith - 10, wdith + 50 };
		cloudVelocity = new int[4];
		fishX = new int[] { wdith + 15, wdith + 15 };
		fishY = new int[2];
		waveX = new int[] { -50, 0, 30, wdith / 2, wdith - 10, wdith + 20, 100 };
		bushX = new int[] { wdith / 2 - 20, 50, wdith / 2 + 40, 100, wdith - 40, wdith - 10, 100 };
		hillX = new int[] { wdith - 80, wdith / 2, wdith / 2 - 50, 30 };
		showLabels = true;
		if ((soundVolume = GameUtil.loadFirstByte("sound")) <= 0) {
			soundVolume = 50;
			PlayerState2.setLevel(0);
		}
		PlayerState2.setLevel(soundVolume);
		screenState = 0;
		scrolling = true;
		arrowImage = GameScreen.logoImage;
		if (GameScreen.terrain == null) {
			GameScreen.terrain = new ParticleManager();
		}
		// A particle and an Effect are placed off screen at (-100, -100).
		GameScreen.terrain.addCappedParticle(-100, -100, (byte) 19);
		GameScreen.effects = new Vector<>();
		new Effect(-100, -100, (byte) 0);
		// -1 means nothing stored, so the level defaults to 0.
		if ((GameScreen.gameMode = (byte) GameUtil.loadFirstByte("graphic")) == -1) {
			GameScreen.gameMode = 0;
		}
		// The flag is true only when the stored byte is exactly 0.
		RenderOptions.drawRgbFlag = GameUtil.loadFirstByte("drawRGB") == 0;
		// Narrow screens ignore barHeight when placing the panel base.
		if (GameCanvas.wdith < 200) {
			baseY = GameCanvas.hieght - 125;
		} else {
			baseY = GameCanvas.hieght - barHeight - 125;
		}
		carX = -100;
		// Intro positions are relative to scrollY = -1500: carY -1440, ballY -1320, fishY[0]
		// -1359.
		carY = scrollY + 60;
		ballX = -100;
		ballY = scrollY + 180;
		fishY[0] = scrollY + 141;
		fishY[1] = -1450;
		Collision.screenHeight = GameCanvas.hieght;
		int screenWidth = GameCanvas.wdith;
		// Width minus 30, clamped to 70..99 and forced to 70 under width 200; e.g. width 240 gives
		// 210, clamped to 99.
		buttonWidth = screenWidth - 30;
		if (buttonWidth < 70) {
			buttonWidth = 70;
		}
		if (buttonWidth > 99) {
			buttonWidth = 99;
		}
		if (screenWidth < 200) {
			buttonWidth = 70;
		}
		// Subtraction binds before the shift: width 240 and buttonWidth 99 give (141 >> 1) + 29 =
		// 99.
		panelOffset = (screenWidth - buttonWidth >> 1) + 29;
		userField = new GameState2();
		// Provisional placement; paint overwrites both fields' x and y on every frame.
		userField.y = GameCanvas.bottom - lineHeight - 9;
		userField.width = buttonWidth;
		userField.height = lineHeight + 2;
		userField.focused = true;
		userField.visible = true;
		userField.setInputType(3);
		passField = new GameState2();
		passField.y = GameCanvas.bottom - 4;
		passField.width = buttonWidth;
		passField.height = lineHeight + 2;
		passField.focused = false;
		passField.visible = true;
		passField.setInputType(2);
		// Restores the credentials saved under "caroun" and "caropass".
		userField.setText(GameUtil.loadString("caroun"));
		passField.setText(GameUtil.loadString("caropass"));
		if ((rememberChoice = GameUtil.loadFirstByte("remember")) == -1) {
			rememberChoice = 0;
		}
		layoutFields();
		// Narrow screens use the constructor's userField.y; wider ones use baseY, both minus 40.
		maxY = (GameCanvas.wdith < 200 ? userField.y : baseY) - 40;
		menuIndex = 0;
		loginItem = new MenuItem(Strings.login(), new StartGameAction2(this));
		backItem = new MenuItem("Menu", new MainMenuAction(this));
		rememberItem = new MenuItem(Strings.remember(), new RefreshAction2(this));
		if (rememberChoice == 1) {
			rememberItem.label = Strings.forget();
		}
		centerCommand = new MenuItem(Strings.select(), new MainMenuScreen(this));
	}

	/**
	 * Values outside 0..2 change nothing; index 2 drops the right command and swaps the center
	 * command to the remember toggle.
	 */
	private void updateFocus() {
		if (menuIndex == 0) {
			userField.focused = true;
			passField.focused = false;
			rightCommand = userField.clearCommand;
			centerCommand = loginItem;
		}
		if (menuIndex == 1) {
			userField.focused = false;
			passField.focused = true;
			rightCommand = passField.clearCommand;
			centerCommand = loginItem;
		}
		if (menuIndex == 2) {
			userField.focused = false;
			passField.focused = false;
			rightCommand = null;
			centerCommand = rememberItem;
		}
	}

	/**
	 * Parks userField left of the screen and passField right of it; these x values last only until
	 * the next paint repositions both fields.
	 */
	private void layoutFields() {
		userField.x = -panelOffset;
		passField.x = GameCanvas.wdith + panelOffset;
	}

	/**
	 * Opens the session to the configured host and port, then sends provider id, agent text and
	 * client info before showing the waiting dialog.
	 */
	public static void connect() {
		Session.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
		GameClient.getInstance().setProviderId(TerrainMidlet.providerId);
		new StringBuffer("[gi] DATA= ").append(agentData);
		GameClient.getInstance().setAgent(agentData);
		GameClient.getInstance().sendClientInfo();
		GameCanvas.sendDialogWating(Strings.connecting());
	}

	@Override
	public final void onShow() {
		// prepareLogin runs before the fields are re-laid out and the base screen is shown.
		TerrainMidlet.prepareLogin();
		layoutFields();
		super.onShow();
	}

	@Override
	public final void onKeyPressed(int key) {
		// Raw keys go to the username field only at index 0; indexes 1 and 2 both route to the
		// password field.
		if (GameCanvas.inputSystem == null) {
			if (menuIndex == 0) {
				userField.onKeyPressed(key);
			} else {
				passField.onKeyPressed(key);
			}
		}
	}

	@Override
	public final void handleInput() {
		int row;
		switch (screenState) {
			case 0:
				// Keys 4 and 6 cycle gameMode through 0, 1, 2 with wrap-around.
				if (GameCanvas.inputKey[4]) {
					if (++GameScreen.gameMode > 2) {
						GameScreen.gameMode = (byte) 0;
					}
					clearKeys();
				}
				if (GameCanvas.inputKey[6]) {
					if (--GameScreen.gameMode < 0) {
						GameScreen.gameMode = (byte) 2;
					}
					clearKeys();
				}
				// Taps only set key flags after the checks above, so they take effect on the next
				// handleInput call.
				if (GameCanvas.onClick) {
					if (GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.bottom - 25, 50, 50)) {
						GameCanvas.inputKey[4] = true;
					}
					if (GameCanvas.checkClick(GameCanvas.hw, GameCanvas.bottom - 25, 50, 50)) {
						GameCanvas.inputKey[6] = true;
					}
				}
				break;
			case 1:
				if (GameCanvas.inputKey[4]) {
					// Volume stays within 0..100 when it starts at a multiple of 10.
					if (soundVolume > 0) {
						soundVolume -= 10;
					}
					clearKeys();
				}
				if (GameCanvas.inputKey[6]) {
					if (soundVolume < 100) {
						soundVolume += 10;
					}
					clearKeys();
				}
				break;
			case 2:
				if (menuActive) {
					// Keys 2 and 8 move between the three rows with wrap-around: up from 0 goes to
					// 2, down from 2 goes to 0.
					if (GameCanvas.inputKey[2]) {
						if (--menuIndex < 0) {
							menuIndex = 2;
						}
						updateFocus();
						clearKeys();
					}
					if (GameCanvas.inputKey[8]) {
						if (++menuIndex > 2) {
							menuIndex = 0;
						}
						clearKeys();
						updateFocus();
					}
					if (GameCanvas.onClick) {
						// The remember hit box follows menuX and the current swayOffset.
						if (GameCanvas.checkClick(menuX + 140 - swayOffset, passField.y + 28, 30, 30)) {
							toggleRemember();
						}
						// A first tap on a field only focuses it; a tap on the already focused
						// field opens its text box.
						if (GameCanvas.checkClick(userField.x, userField.y, userField.width, userField.height)) {
							if (menuIndex != 0) {
								menuIndex = 0;
							} else {
								userField.showTextBox();
							}
							updateFocus();
						}
						if (GameCanvas.checkClick(passField.x, passField.y, passField.width, passField.height)) {
							if (menuIndex != 1) {
								menuIndex = 1;
							} else {
								passField.showTextBox();
							}
							updateFocus();
						}
					}
				}
				// During the intro key 13 requests the faster scroll; afterwards a still-set
				// confirmed returns before the base input handling.
				if (scrolling) {
					if (GameCanvas.inputKey[13]) {
						confirmed = true;
						clearKeys();
					}
				} else if (confirmed) {
					return;
				}
				break;
			case 3:
				// Nothing in state 3 reacts until Wanderer.names is filled.
				if (Wanderer.names != null) {
					if (GameCanvas.inputKey[8]) {
						clearKeys();
						if (++listIndex > Wanderer.names.length - 1) {
							listIndex = 0;
						}
					} else if (GameCanvas.inputKey[2]) {
						clearKeys();
						if (--listIndex < 0) {
							listIndex = Wanderer.names.length - 1;
						}
					}
					if (GameCanvas.onClick && Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
						// Rows are 20 pixels tall from mid-screen, matching paint: height 320 and
						// yTouch 205 give 45 / 20 = row 2, and division truncating toward zero
						// maps taps just above center to row 0.
						row = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
						// tapping the already selected row triggers the center command
						if (row == listIndex && centerCommand != null) {
							centerCommand.action.run();
						}
						listIndex = row;
						// The tapped row is clamped into the list bounds after the selection
						// check.
						if (listIndex < 0) {
							listIndex = 0;
						}
						if (listIndex > Wanderer.names.length - 1) {
							listIndex = Wanderer.names.length - 1;
						}
					}
				}
				break;
		}
		super.handleInput();
	}

	/**
	 * Flips the choice, relabels the menu item to match and persists the new byte.
	 */
	public final void toggleRemember() {
		if (rememberChoice == 0) {
			rememberChoice = 1;
			rememberItem.label = Strings.forget();
		} else {
			rememberChoice = 0;
			rememberItem.label = Strings.remember();
		}
		GameUtil.saveByte("remember", rememberChoice);
	}

	/**
	 * Enters state 2 and installs the login commands; providerId -1 triggers a provider request
	 * before the login is sent with the lowercased username.
	 */
	public final void startLogin() {
		screenState = 2;
		rightCommand = userField.clearCommand;
		centerCommand = loginItem;
		leftCommand = backItem;
		if (!Session.getInstance().connected) {
			connect();
		} else {
			GameCanvas.sendDialogWating(Strings.pleaseWait());
		}
		if (TerrainMidlet.providerId == -1) {
			GameClient.getInstance().requestProvider();
		}
		GameClient.getInstance().login(userField.getText().toLowerCase(), passField.getText(), "2.3.7");
	}

	@Override
	public final void paint(Graphics g) {
		int i;
		int j;
		int y;
		// Width 240 gives menuX 120 - 92 = 28 and field x 98; touch screens place the password
		// field 10 pixels lower.
		int panelWidth = 184;
		if (GameCanvas.wdith <= 184) {
			panelWidth = 152;
		}
		menuX = panelWidth;
		menuX = GameCanvas.wdith / 2 - menuX / 2;
		userField.x = menuX + 70;
		userField.y = baseY + 25;
		passField.x = menuX + 70;
		passField.y = baseY + 50;
		if (GameCanvas.isTouch) {
			passField.y = baseY + 60;
		}
		switch (screenState) {
			case 0:
				Backdrop.paintBackground(g);
				BaseScreen.paintPanel(g);
				Fonts.FontNormal.drawString(g, Strings.graphics(), GameCanvas.hw, GameCanvas.bottom - 38, 2);
				Fonts.FontNormal.drawString(g, OptionsScreen2.graphicsLevels[GameScreen.gameMode], GameCanvas.hw, GameCanvas.bottom - 20, 2);
				// gameTick % 3 shifts each arrow by 0..2 pixels, making them pulse in opposite
				// directions.
				g.drawRegion(MapScreen.cornerImages[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, GameCanvas.bottom - 11, 3);
				g.drawRegion(MapScreen.cornerImages[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, GameCanvas.bottom - 11, 3);
				break;
			case 1:
				Backdrop.paintBackground(g);
				BaseScreen.paintPanel(g);
				Fonts.FontNormal.drawString(g, Strings.sound(), GameCanvas.hw, GameCanvas.bottom - 38, 2);
				Fonts.FontNormal.drawString(g, String.valueOf(soundVolume) + "%", GameCanvas.hw, GameCanvas.bottom - 20, 2);
				g.drawRegion(GameScreen.buttonImages[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, GameCanvas.bottom - 11, 3);
				g.drawRegion(GameScreen.buttonImages[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, GameCanvas.bottom - 11, 3);
				if (GameCanvas.wdith > 200) {
					g.drawImage(bpaIcon, GameCanvas.hw, 10, 3);
				}
				break;
			case 2:
			case 3:
				// While scrolling, scene items with y near -1500 become visible; each layer draws
				// only entries whose y lies between scrollY - 50 and scrollY + hieght.
				g.translate(0, -scrollY);
				if (scrolling) {
					g.u(6606845);
					g.l(0, scrollY, GameCanvas.wdith, GameCanvas.hieght);
					g.u(7612928);
					for (i = 0; i < 4; i++) {
						g.drawImage(Parallax.layers[i % 2], cloudX[i], cloudY[i] - 1500, 0);
					}
					for (i = 0; i < 7; i++) {
						// Waves sit every 120 units from -1200 and advance by scrollStep + 1 while
						// drawn, so paint also moves them.
						y = i * 120 - 1200;
						if (y >= scrollY - 50 && y <= scrollY + GameCanvas.hieght) {
							g.drawImage(Parallax.layers[0], waveX[i], y, 0);
							waveX[i] = waveX[i] + (scrollStep + 1);
						}
					}
					for (i = 0; i < 7; i++) {
						// Bushes sit every 200 units from -1100 and advance only on even ticks.
						y = i * 200 - 1100;
						if (y >= scrollY - 50 && y <= scrollY + GameCanvas.hieght) {
							g.drawImage(Parallax.layers[1], bushX[i] + (i << 2) - 90, y, 0);
							if (GameCanvas.gameTick % 2 == 0) {
								bushX[i] = bushX[i] + (scrollStep + 1);
							}
						}
					}
					for (i = 0; i < 4; i++) {
						// Hills sit every 300 units from -700 and never move.
						y = i * 300 - 700;
						if (y >= scrollY - 50 && y <= scrollY + GameCanvas.hieght) {
							g.drawImage(Backdrop.hillImage, hillX[i] - 50, y, 0);
						}
					}
					g.e(carX - 5, carY + 48, anchorX, anchorY);
					g.e(carX + 5, carY + 48, anchorX, anchorY);
					g.drawImage(pageBackground, carX, carY, 3);
					if (!leftLanded) {
						g.drawImage(Backdrop.balloonImage, ballX, ballY - 39, 17);
						g.drawRegion(spriteSheet, 0, 0, 15, 15, 2, fishX[0], fishY[0], 0);
					}
					if (!rightLanded) {
						g.drawRegion(spriteSheet, 0, 0, 15, 15, 2, fishX[1], fishY[1], 0);
					}
				}
				Backdrop.paintBackground(g);
				Parallax.drawLayers(g);
				Backdrop.paintForeground(g);
				Fonts.FontTiny.drawString(g, "2.3.7", GameCanvas.wdith - 2, 2, 1);
				// The frame arguments are 3 or 4 by screen width and 100 or 120 by touch support.
				j = GameCanvas.wdith < 200 ? 3 : 4;
				i = GameCanvas.isTouch ? 120 : 100;
				BaseScreen.paintFrame(g, baseY, j, i, "");
				g.drawImage(arrowImage, ballX, ballY, 3);
				g.drawImage(GameScreen.logoImage2, GameCanvas.wdith / 2 + 50, userField.y - 50, 3);
				if (showLabels) {
					g.drawImage(Backdrop.sparkleImage, GameCanvas.wdith / 2 + 20, userField.y - 95, 0);
					g.drawImage(Backdrop.sparkleImage, GameCanvas.wdith / 2 + 25, userField.y - 70, 0);
					g.drawImage(Backdrop.sparkleImage, GameCanvas.wdith / 2 + 17, userField.y - 63, 0);
				}
				j = (GameCanvas.hieght - baseY - GameCanvas.hieght - barHeight) / 21;
				for (i = 0; i < j + 1; i++) {
					g.drawImage(Backdrop.poleImage, userField.x + 65, baseY + GameCanvas.hieght + i * 21, 0);
				}
				GameScreen.terrain.renderAll(g);
				for (j = 0; j < GameScreen.effects.size(); j++) {
					((Effect) GameScreen.effects.elementAt(j)).paint(g);
				}
				Fonts.FontNormal.drawString(g, String.valueOf(Strings.username()) + ":", userField.x - 59, userField.y + 4, 0);
				userField.paint(g);
				g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
				Fonts.FontNormal.drawString(g, String.valueOf(Strings.password()) + ":", passField.x - 59, passField.y + 4, 0);
				j = GameCanvas.wdith < 200 ? 30 : 0;
				i = GameCanvas.isTouch ? 0 : 10;
				Fonts.FontNormal.drawString(g, Strings.remember(), menuX + 120 - j, passField.y + 35 - i, 0);
				// Picks the 18x16 frame at row rememberChoice * 16, so choice 1 shows the second
				// frame.
				g.drawRegion(rememberIcon, 0, rememberChoice * 16, 18, 16, 0, menuX + 120 - j + 30, passField.y + 35 - i, 0);
				passField.paint(g);
				if (showProgress) {
					GameCanvas.dialogBox.setInfo(String.valueOf(Strings.loading()) + " " + progressPercent + "%", null, null, null);
				}
				if (screenState == 3) {
					// server list overlay
					g.translate(0, 0);
					// The strip is names.length * lineHeight tall and the highlight moves 20
					// pixels per listIndex, the same row pitch used for touch hits.
					g.u(56064);
					y = GameCanvas.hieght / 2 - 3;
					j = Wanderer.names == null ? lineHeight : Wanderer.names.length * lineHeight;
					g.l(0, y, GameCanvas.wdith, j);
					g.u(16767817);
					g.l(0, GameCanvas.hieght / 2 + listIndex * 20 - 3, GameCanvas.wdith, lineHeight);
					if (Wanderer.names != null) {
						Fonts.FontNormal.drawString(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - Wanderer.names.length * 20 / 2 - 10, 3);
						for (j = 0; j < Wanderer.names.length; j++) {
							Fonts.FontSmall.drawString(g, Wanderer.names[j], GameCanvas.wdith / 2, j * 20 + GameCanvas.hieght / 2, 3);
						}
					} else {
						Fonts.FontNormal.drawString(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 20, 3);
						Fonts.FontSmall.drawString(g, "<Chưa có thông tin>", GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
					}
				}
				break;
		}
		// The base screen paints last, over every state.
		super.paint(g);
	}

	@Override
	public final void update() {
		int i;
		// Clamps any overshoot before the frame's motion runs.
		if (scrollY > 0) {
			scrollY = 0;
		}
		if (confirmed) {
			scrollStep = 15;
		} else {
			scrollStep = 0;
		}
		switch (screenState) {
			case 0:
			case 1:
				Parallax.animate();
				break;
			case 2:
			case 3:
				if (scrolling) {
					// intro animation: the scene scrolls until the login panel is reached
					for (i = 0; i < 4; i++) {
						// Cloud 0 moves -10 per frame, or -25 while confirmed; a cloud whose x
						// plus its layer's m() drops below 0 re-enters at wdith + 50.
						cloudX[i] = cloudX[i] + (cloudSpeed[i] * (2 - i % 2) - scrollStep);
						cloudY[i] = cloudY[i] + (cloudVelocity[i] * (2 - i % 2));
						if (cloudX[i] + Parallax.layers[i % 2].m() < 0) {
							cloudX[i] = GameCanvas.wdith + 50;
						}
					}
					// The car gains 2 per frame (17 when confirmed); fishX[0] starts moving 10 per
					// frame once carX reaches wdith / 2 - 10.
					carX = carX + (scrollStep + 2);
					if (carX >= GameCanvas.wdith / 2 - 10) {
						fishX[0] = fishX[0] - (scrollStep + 10);
						if (!leftLanded) {
							GameScreen.terrain.addCappedParticle(fishX[0] + 20, fishY[0] + 5, (byte) 19);
						}
					}
					// fishX[1] moves once carX passes a third of the width and halts after
					// reaching -15.
					if (fishX[1] > -15 && carX > GameCanvas.wdith / 3) {
						fishX[1] = fishX[1] - (scrollStep + 12);
						if (!rightLanded && scrollStep == 0) {
							GameScreen.terrain.addCappedParticle(fishX[1] + 20, fishY[1] + 5, (byte) 19);
						}
					}
					if (!leftLanded) {
						// Until leftLanded, the ball rides the car plus swayOffset and the anchor
						// follows the ball.
						ballX = carX + swayOffset;
						i = swayOffset;
						anchorX = ballX - 1;
						anchorY = ballY - 40;
						swayTimer++;
						if (swayTimer == 30) {
							swayTimer = 0;
						}
						if (GameCanvas.gameTick % 2 == 0) {
							if (swayTimer > 15) {
								swayOffset = i + 1;
							} else {
								swayOffset = i - 1;
							}
						}
					}
					// fishX[1] reaching carX + 80 sets rightLanded once, adding an Effect and,
					// unless confirmed, six particles.
					if (fishX[1] <= GameCanvas.wdith && carX >= 0 && fishX[1] <= carX + 80 && !rightLanded) {
						rightLanded = true;
						new Effect(carX + 80, carY, (byte) 0);
						if (scrollStep == 0) {
							for (i = 0; i < 6; i++) {
								GameScreen.terrain.addLimitedParticle(carX + 80, carY, GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte) 3);
							}
						}
					}
					// fishX[0] reaching carX - 12 starts the fall: ballX drifts left to a floor of
					// wdith / 2 - 10 while scrollSpeed grows by 1 per frame, so ballY accelerates
					// by scrollSpeed / 2.
					if (fishX[0] <= GameCanvas.wdith && carX >= 0 && fishX[0] <= carX - 12) {
						if (!leftLanded) {
							leftLanded = true;
							new Effect(anchorX, anchorY, (byte) 0);
							if (scrollStep == 0) {
								for (i = 0; i < 6; i++) {
									GameScreen.terrain.addLimitedParticle(anchorX, anchorY, GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte) 3);
								}
							}
						}
						if (leftLanded) {
							ballX = ballX - (scrollStep / 3 + 2);
						}
						if (ballX <= GameCanvas.wdith / 2 - 10) {
							ballX = GameCanvas.wdith / 2 - 10;
						}
						scrollSpeed = scrollSpeed + (scrollStep + 1);
						ballY = ballY + (scrollSpeed / 2 + scrollStep);
						for (i = 0; i < cloudY.length; i++) {
							cloudY[i] = cloudY[i] - (scrollStep + 2);
						}
						// The scene scrolls only once no effects remain, unless confirmed forces
						// it.
						if (GameScreen.effects.size() == 0 || scrollStep != 0) {
							scrollY = scrollY + (scrollSpeed / 2 + 2 + scrollStep);
						}
						if (scrollY > 0) {
							scrollY = 0;
						}
						anchorX = carX + swayOffset - 1;
						// Ending the intro clamps the ball, resets scrollY to 0 and installs the
						// login commands.
						if (ballY > maxY + 10) {
							ballY = maxY + 10;
							scrolling = false;
							menuActive = true;
							confirmed = false;
							transitioning = true;
							scrollY = 0;
							rightCommand = userField.clearCommand;
							leftCommand = backItem;
							centerCommand = loginItem;
						}
					}
				} else {
					if (transitioning) {
						transitionTimer++;
						// Twenty frames after the intro a particle is added and twelve more burst
						// from the logo, six to each side, and the sparkles stop.
						if (transitionTimer == 20) {
							transitionTimer = 0;
							transitioning = false;
							GameScreen.terrain.addParticle(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45, userField.y - 50, 0);
							if (!confirmed) {
								new Effect(GameCanvas.wdith / 2 + 40, userField.y - 80, (byte) 0);
								new Effect(GameCanvas.wdith / 2 + 40, userField.y - 50, (byte) 0);
								new Effect(GameCanvas.wdith / 2 + 40, userField.y - 20, (byte) 0);
							}
							for (i = 0; i < 6; i++) {
								GameScreen.terrain.addLimitedParticle(GameCanvas.wdith / 2 + 40, userField.y - 50, GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte) 3);
							}
							for (i = 0; i < 6; i++) {
								GameScreen.terrain.addLimitedParticle(GameCanvas.wdith / 2 + 40, userField.y - 50, -GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte) 2);
							}
							showLabels = false;
						}
					}
					if (menuActive) {
						bounceVelocity = bounceVelocity + 3;
						ballY = ballY + bounceVelocity;
						if (ballY > maxY) {
							ballY = maxY;
							bounceVelocity = -bounceStrength;
							bounceStrength = bounceStrength - 4;
						}
					}
					Parallax.animate();
					Parallax.scroll();
					userField.update();
					passField.update();
					if (showProgress) {
						progressPercent = progressPercent + 2;
						if (progressPercent > progressMax) {
							progressPercent = progressMax;
						}
					}
				}
				break;
		}
		// Particles and effects advance in every state, after the state-specific motion.
		GameScreen.terrain.updateAll();
		for (i = 0; i < GameScreen.effects.size(); i++) {
			((Effect) GameScreen.effects.elementAt(i)).update();
		}
	}

	static {
		// The whole resource is read in one go using available(); any exception while reading
		// leaves agentData empty.
		InputStream stream = ResourceLoader.open("/agent.txt");
		try {
			byte[] b = new byte[stream.available()];
			stream.read(b);
			stream.close();
			agentData = new String(b, "UTF-8");
		} catch (Exception e) {
			agentData = "";
		}
		try {
			// A failed load leaves that icon and any later one null.
			rememberIcon = Image.createImage("/map/remember.png");
			bpaIcon = Image.createImage("/bpa.png");
		} catch (Exception e) {
		}
		// Copies whatever these fields of other classes hold when this class initializes.
		pageBackground = Backdrop.vehicleImage;
		spriteSheet = Bullet.rocketImage;
	}
}
