/*
 * Drives the login screen through four values of screenState: 0 and 1 adjust the graphics mode and
 * sound volume with left/right keys, 2 plays an intro animation and then shows the username and
 * password fields, and 3 draws a server list over that login scene. update() advances the
 * animation and paint() draws it from the same position fields. Once update() sets menuActive at
 * the end of the intro, handleInput() moves focus between the two fields and the remember entry.
 * The constructor reads the stored settings and credentials, toggleRemember() writes the remember
 * flag back, and startGame() connects if needed and sends the login.
 */
package game4;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class LoginScreen extends Screen {

	/**
	 * Highlighted row of the server list in state 3; key presses wrap it and taps clamp it within
	 * 0 to labels.length - 1.
	 */
	int selectedRow;
	MenuItem menuItem;
	/**
	 * Counts up to 29 and then back to 0; while it is at most 15 the sway offset shrinks, above 15
	 * it grows, and it only steps on even game ticks.
	 */
	private int swayTick;
	private int swayOffset;
	/**
	 * True from construction until the falling logo reaches its landing height in update(); while
	 * it is true, paint draws the sky scene and the fire key can speed up the sequence.
	 */
	public boolean animating;
	private int ropeX;
	private int ropeY;
	private int baseY;
	private int maxY;
	/**
	 * Moves right 2 pixels per update plus scrollStep and sets the timing of the intro, because
	 * the wheels start moving once it passes set fractions of the screen width.
	 */
	private int ballX;
	private int ballY;
	private int[] cloudX;
	private int[] treeX;
	private int[] bushX;
	private int[] rockX;
	private int[] wheelX;
	private int[] wheelY;
	/**
	 * Grows by 1 plus scrollStep on each update after the left landing, so the logo's descent in
	 * maxY speeds up.
	 */
	private int fallSpeed;
	private int bounceVelocity;
	/**
	 * Vertical positions of the four clouds; paint draws them 1500 higher, which matches the
	 * starting value of scrollY.
	 */
	private int[] layerY;
	private boolean transitioning;
	private int transitionTick;
	private boolean showHints;
	/**
	 * 0 is the graphics mode page, 1 the sound volume page, 2 the login form and 3 the login form
	 * with the server list; startGame() sets it to 2.
	 */
	public byte screenState;
	private int menuWidth;
	private int menuX;
	private int bounceAmplitude;
	/**
	 * Starts at -1500 and only rises, clamped at 0 in update(); paint checks the world y of each
	 * piece of scenery against it.
	 */
	private int scrollY;
	/**
	 * 15 while confirmed is set and 0 otherwise; it is added to most per-update steps of the
	 * intro, so the intro plays faster.
	 */
	private int scrollStep;
	private int menuOffset;
	/**
	 * Set when the intro ends; it turns on field navigation in handleInput and the logo bounce in
	 * update.
	 */
	private boolean menuActive;
	private int[] layerSpeed;
	private int[] layerOffset;
	private MenuItem serverMenu;
	MenuItem playMenu;
	private boolean leftLanded; // trạng thái chạm đất trái
	private boolean rightLanded; // trạng thái chạm đất phải
	private int menuTop;
	/**
	 * Height the logo settles at: the descent stops at landingY + 10 and the bounce then clamps it
	 * to landingY.
	 */
	private int landingY;
	public boolean confirmed; // login confirmed
	String text;
	public GameState2 usernameField;
	public GameState2 passwordField;
	/**
	 * Whole contents of /agent.txt decoded as UTF-8, or empty if reading threw; connectServer()
	 * sends it.
	 */
	private static String agentStr;
	private static v_2 spriteSheet;

	static {
		// Sizes the buffer with available() and reads once; any exception sets agentStr to empty.
		InputStream inputStream = ResourceOpener.open("/agent.txt");

		try {
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			agentStr = new String(buffer, "UTF-8");
		} catch (Exception ex) {
			agentStr = "";
		}

		// Load failures are swallowed, so these images stay null if loading throws.
		try {
			rememberIcon = v_2.e("/map/remember.png");
			bpaImage = v_2.e("/bpa.png");
		} catch (Exception e) {
		}

		// Copies the references that Background and Item hold at class initialization; later
		// reassignments of those fields are not seen here.
		cloudImage = Background.cloudImage;
		spriteSheet = Item.spriteSheet;
	}

	public LoginScreen() {
		text = "";
		// The intro starts 1500 pixels above its resting position; the scenery coordinates in
		// paint, such as the -1500 cloud offset, are built around this value.
		scrollY = -1500;
		bounceVelocity = 0;
		bounceAmplitude = 17;
		showHints = true;
		layerY = new int[] { 40, 70, 90, 160 };

		treeX = new int[7];
		bushX = new int[7];
		rockX = new int[4];
		layerSpeed = new int[] { -5, -3, -4, -3 };
		layerOffset = new int[4];
		wheelX = new int[2];
		wheelY = new int[2];
		// Gán giá trị cho các phần tử của cloudX
		cloudX = new int[4];
		// Clouds start at or just past the right edge and drift left; update() sends each one back
		// to wdith + 50 once it has passed the left side.
		cloudX[0] = GameCanvas.wdith;
		cloudX[1] = GameCanvas.wdith + 100;
		cloudX[2] = GameCanvas.wdith - 10;
		cloudX[3] = GameCanvas.wdith + 50;

		treeX[0] = -50;
		treeX[1] = 0;
		treeX[2] = 30;
		treeX[3] = GameCanvas.wdith / 2;
		treeX[4] = GameCanvas.wdith - 10;
		treeX[5] = GameCanvas.wdith + 20;
		treeX[6] = 100;

		bushX[0] = GameCanvas.wdith / 2 - 20;
		bushX[1] = 50;
		bushX[2] = GameCanvas.wdith / 2 + 40;
		bushX[3] = 100;
		bushX[4] = GameCanvas.wdith - 40;
		bushX[5] = GameCanvas.wdith - 10;
		bushX[6] = 100;

		rockX[0] = GameCanvas.wdith - 80;
		rockX[1] = GameCanvas.wdith / 2;
		rockX[2] = GameCanvas.wdith / 2 - 50;
		rockX[3] = 30;
		// Gán giá trị cho wheelX

		wheelX[0] = GameCanvas.wdith + 15;
		// Both wheels start 15 pixels beyond the right edge and update() moves them left.
		wheelX[1] = GameCanvas.wdith + 15;

		// A stored volume of zero or less falls back to 50.
		if ((soundVolume = MathUtil.loadInt("sound")) <= 0) {
			soundVolume = 50;
			Audio.setVolume(0);
		}
		Audio.setVolume(soundVolume);
		this.screenState = 0;

		this.animating = true;
		logoGameImage = ImageBank.logoGameImage;

		if (ImageBank.particleSystem == null) {
			ImageBank.particleSystem = new Environment();
		}
		ImageBank.particleSystem.addSmoke(-100, -100, (byte) 19);
		ImageBank.effectList = new Vector();
		new Effect(-100, -100, (byte) 0);

		// A stored value of -1 is treated as unset and becomes mode 0; handleInput cycles the mode
		// within 0..2.
		ImageBank.viewMode = (byte) (MathUtil.loadInt("graphic"));
		if (ImageBank.viewMode == -1) {
			ImageBank.viewMode = 0;
		}

		// Only a stored value of exactly 0 turns drawRGB on.
		Effect2.useDrawRGB = (MathUtil.loadInt("drawRGB")) == 0;

		int middleY;

		// On screens narrower than 200 the command bar height is not subtracted. Example: height
		// 320 on a wide screen with a 20-pixel bar gives middleY 300 and menuTop 175.
		if (GameCanvas.wdith < 200) {
			middleY = GameCanvas.hieght;
		} else {
			middleY = GameCanvas.hieght - Screen.cmdBarHeight;
		}

		menuTop = middleY - 100 - 25;

		// START
		ballX = -100;
		ballY = scrollY + 60;

		baseY = -100;
		maxY = scrollY + 180;

		wheelY[0] = scrollY + 141;
		wheelY[1] = -1450;

		BattleManager.screenHeight = GameCanvas.hieght;
		// Clamped to 70..99 and forced to 70 below 200 pixels. Example: width 240 gives 210,
		// clamped to 99, so menuOffset = ((240 - 99) >> 1) + 29 = 99.
		menuWidth = GameCanvas.wdith - 30; // chieu rong dialog

		if (menuWidth < 70) {
			menuWidth = 70;
		}
		if (menuWidth > 99) {
			menuWidth = 99;
		}
		if (GameCanvas.wdith < 200) {
			menuWidth = 70;
		} // khi man hinh qua be

		menuOffset = ((GameCanvas.wdith - menuWidth) >> 1) + 29;

		usernameField = new GameState2();
		// paint() replaces these positions every frame, recomputing x and y from menuX and
		// menuTop.
		usernameField.y = GameCanvas.hh - Screen.itemHeight - 10 + 1;
		usernameField.width = menuWidth;
		usernameField.height = Screen.itemHeight + 2;
		usernameField.focused = true;
		usernameField.visible = true;
		usernameField.setInputMode(3);

		passwordField = new GameState2();
		passwordField.y = GameCanvas.hh - 5 + 1;
		passwordField.width = menuWidth;
		passwordField.height = Screen.itemHeight + 2;
		passwordField.focused = false;
		passwordField.visible = true;
		passwordField.setInputMode(2);

		// Prefills both fields with the strings stored under these keys.
		usernameField.setText(MathUtil.loadString("caroun")); // set noi dung
		passwordField.setText(MathUtil.loadString("caropass"));

		rememberPassword = MathUtil.loadInt("remember");// remember
		if (rememberPassword == -1) { // load
			rememberPassword = 0;
		}
		// Places the username field menuOffset pixels left of the screen and the password field
		// menuOffset pixels past its right edge.
		updateMenuPosition();

		// The logo lands 40 pixels above the username field on narrow screens and 40 pixels above
		// the panel top on wider ones.
		if (GameCanvas.wdith < 200) {
			landingY = this.usernameField.y - 40;
		} else {
			landingY = this.menuTop - 40;
		}

		this.selectedIndex = 0;
		playMenu = new MenuItem(Strings.loginLabel(), new Session(this));

		this.menuItem = new MenuItem("Menu", new OptionsMenuAction(this));

		serverMenu = new MenuItem(Strings.rememberLabel(), new MainMenuScreen(this));

		// The caption of the remember entry matches the stored flag at start; toggleRemember()
		// keeps it matched afterwards.
		if (this.rememberPassword == 1) {
			this.serverMenu.caption = Strings.rememberedLabel();
		}

		// The start item stays the center command until updateMenuFocus or the end of the intro
		// replaces it.
		this.centerCommand = new MenuItem(Strings.startLabel(), new MainMenu2(this));
	}

	/**
	 * Maps selectedIndex to focus and commands: 0 and 1 focus one field and put that field's
	 * command on the right, while 2 unfocuses both, clears the right command and makes the
	 * remember entry the center command. Any other value changes nothing.
	 */
	private void updateMenuFocus() {
		if (this.selectedIndex == 0) {
			this.usernameField.focused = true;
			this.passwordField.focused = false;
			this.rightCommand = this.usernameField.command;
			this.centerCommand = this.playMenu;
		}

		if (this.selectedIndex == 1) {
			this.usernameField.focused = false;
			this.passwordField.focused = true;
			this.rightCommand = this.passwordField.command;
			this.centerCommand = this.playMenu;
		}

		if (this.selectedIndex == 2) {
			this.usernameField.focused = false;
			this.passwordField.focused = false;
			this.rightCommand = null;
			this.centerCommand = this.serverMenu;
		}
	}

	/**
	 * Called from the constructor and onEnter(); in states 2 and 3, paint() overrides these x
	 * positions.
	 */
	private void updateMenuPosition() {
		this.usernameField.x = -this.menuOffset;
		this.passwordField.x = GameCanvas.wdith + this.menuOffset;
	}

	/**
	 * Points the connection at the host, port and server index held by TerrainMidlet, attaches the
	 * agent string, starts connecting and shows a waiting dialog; startGame() calls it only when
	 * not already connected.
	 */
	public static void connectServer() {
		Connection.getInstance().setServer(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
		GameClient.getInstance().setServerIndex(TerrainMidlet.serverIndex);
		new StringBuffer("[gi] DATA= ").append(agentStr);
		GameClient.getInstance().setAgent(agentStr);
		GameClient.getInstance().connect();
		GameCanvas.sendDialogWating(Strings.connectingText());
	}

	@Override
	public final void onEnter() {
		// Login preparation runs before the positions are reset and before the base class handles
		// entry.
		TerrainMidlet.prepareLogin();
		this.updateMenuPosition();
		super.onEnter();
	}

	@Override
	public final void onKeyPress(int keyCode) {
		// Keys reach a field only when no input system is active; any selectedIndex other than 0,
		// including 2, sends keys to the password field.
		if (GameCanvas.inputSystem == null) {
			if (this.selectedIndex == 0) {
				this.usernameField.onKeyPress(keyCode);
				return;
			}
			this.passwordField.onKeyPress(keyCode);
		}
	}

	@Override
	public final void handleInput() {
		switch (this.screenState) {
		case 0:
			// Key 4 steps the graphics mode up and key 6 steps it down, wrapping within 0..2;
			// clearing the keys stops one press from repeating.
			if (GameCanvas.inputKey[4]) {
				++ImageBank.viewMode;
				if (ImageBank.viewMode > 2) {
					ImageBank.viewMode = 0;
				}
				Screen.clearKeys();
			}
			if (GameCanvas.inputKey[6]) {
				--ImageBank.viewMode;
				if (ImageBank.viewMode < 0) {
					ImageBank.viewMode = 2;
				}
				Screen.clearKeys();
			}
			// Taps on the 50x50 boxes left and right of center only set keys 4 and 6; the key
			// checks above have already run, so the taps take effect on the next call.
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
			// Volume moves in steps of 10 and changes only while it is above 0 or below 100.
			// Example: 50 becomes 40 on key 4 and 60 on key 6.
			if (GameCanvas.inputKey[4]) {
				if (soundVolume > 0) {
					soundVolume = soundVolume - 10;
				}
				Screen.clearKeys();
			}
			if (GameCanvas.inputKey[6]) {
				if (soundVolume < 100) {
					soundVolume = soundVolume + 10;
				}
				Screen.clearKeys();
			}
			break;
		case 2:
			// Field navigation is ignored until the intro sets menuActive.
			if (this.menuActive) {
				// up
				if (GameCanvas.inputKey[2]) {
					// Up wraps from 0 to 2 and down wraps from 2 to 0.
					this.selectedIndex--;
					if (this.selectedIndex < 0) {
						this.selectedIndex = 2;
					}
					this.updateMenuFocus();
					Screen.clearKeys();
				}
				// down
				if (GameCanvas.inputKey[8]) {
					this.selectedIndex++;
					if (this.selectedIndex > 2) {
						this.selectedIndex = 0;
					}
					Screen.clearKeys();
					this.updateMenuFocus();
				}

				if (GameCanvas.onClick) {
					// Hit box of the remember checkbox, moved by the current sway offset.
					if (GameCanvas.checkClick(this.menuX + 140 - this.swayOffset, this.passwordField.y + 28, 30, 30)) {
						this.toggleRemember();
					}
					// The first tap on a field only focuses it; a tap on the field that already
					// has focus opens its keyboard.
					if (GameCanvas.checkClick(this.usernameField.x, this.usernameField.y, this.usernameField.width,
							this.usernameField.height)) {
						if (this.selectedIndex != 0) {
							this.selectedIndex = 0;
						} else {
							this.usernameField.openKeyboard();
						}
						this.updateMenuFocus();
					}
					if (GameCanvas.checkClick(this.passwordField.x, this.passwordField.y, this.passwordField.width,
							this.passwordField.height)) {
						if (this.selectedIndex != 1) {
							this.selectedIndex = 1;
						} else {
							this.passwordField.openKeyboard();
						}
						this.updateMenuFocus();
					}
				}
			}

			// During the intro the fire key sets confirmed, which update() turns into a scrollStep
			// of 15. After the intro, a set confirmed flag returns before the base class sees the
			// input.
			if (this.animating) {
				if (GameCanvas.inputKey[13]) {
					this.confirmed = true;
					Screen.clearKeys();
				}
			} else {
				if (this.confirmed) {
					return;
				}
			}
			break;
		case 3:
			// Without server labels, neither keys nor taps change the selection.
			if (ServerList.labels != null) {
				if (GameCanvas.inputKey[8]) {
					Screen.clearKeys();
					this.selectedRow++;
					if (this.selectedRow > ServerList.labels.length - 1) {
						this.selectedRow = 0;
					}
				} else if (GameCanvas.inputKey[2]) {
					Screen.clearKeys();
					this.selectedRow--;
					if (this.selectedRow < 0) {
						this.selectedRow = ServerList.labels.length - 1;
					}
				}

				// Xử lý sự kiện click
				if (GameCanvas.onClick && (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch)) < 10) {
					// Rows are 20 pixels tall starting at mid-height, as in paint(). Example:
					// height 320 and a tap at y 205 give (205 - 160) / 20 = 2; tapping the row
					// that is already selected runs the center command before the row is
					// reassigned and clamped.
					int selectedRow = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;

					if (selectedRow == this.selectedRow) {
						if (this.centerCommand != null) {
							this.centerCommand.action.run();
						}
					}

					this.selectedRow = selectedRow;
					// Đảm bảo giá trị không vượt quá giới hạn
					if (this.selectedRow < 0) {
						this.selectedRow = 0;
					}

					if (this.selectedRow > ServerList.labels.length - 1) {
						this.selectedRow = ServerList.labels.length - 1;
					}
				}
			}
			break;
		}
		super.handleInput();
	}

	@Override
	public final void paint(q_2 graphics) {
		// The panel is 152 wide on screens up to 184 pixels and 184 wide otherwise. Example: width
		// 240 gives menuX = 120 - 92 = 28, so both fields start at x 98.
		int wdithSpace = (184 >= GameCanvas.wdith) ? 152 : 184;
		menuX = GameCanvas.wdith / 2 - wdithSpace / 2;
		usernameField.x = menuX + 70;
		usernameField.y = menuTop + 25;

		passwordField.x = menuX + 70;
		passwordField.y = menuTop + 50;

		// Touch screens get 10 extra pixels between the two fields.
		if (GameCanvas.isTouch) {
			passwordField.y = menuTop + 60;
		}

		switch (screenState) {
		case 0:
			Background.paint(graphics);
			Screen.paintPanel(graphics);
			Fonts.normalFont.drawString(graphics, Strings.graphicsLabel(), GameCanvas.hw, GameCanvas.hh - 38, 2);
			Fonts.normalFont.drawString(graphics, OptionsScreen2.graphicsModes[ImageBank.viewMode], GameCanvas.hw,
					GameCanvas.hh - 20, 2);
			graphics.g(GameMenu2.buttonImages[3], 0, 0, 13, 11, 4,
					GameCanvas.hw - 30 + (GameCanvas.gameTick % 3), GameCanvas.hh - 11, 3);

			graphics.g(GameMenu2.buttonImages[3], 0, 0, 13, 11, 7,
					GameCanvas.hw + 30 - (GameCanvas.gameTick % 3), GameCanvas.hh - 11, 3);
			break;
		case 1:
			Background.paint(graphics);
			Screen.paintPanel(graphics);
			Fonts.normalFont.drawString(graphics, Strings.soundLabel(), GameCanvas.hw, GameCanvas.hh - 38, 2);
			Fonts.normalFont.drawString(graphics, soundVolume + "%", GameCanvas.hw, GameCanvas.hh - 20, 2);
			graphics.g(ImageBank.guiButtonImages[3], 0, 0, 13, 11, 4,
					GameCanvas.hw - 30 + (GameCanvas.gameTick % 3), GameCanvas.hh - 11, 3);
			graphics.g(ImageBank.guiButtonImages[3], 0, 0, 13, 11, 7,
					GameCanvas.hw + 30 - (GameCanvas.gameTick % 3), GameCanvas.hh - 11, 3);
			if (GameCanvas.wdith > 200) {
				graphics.d(bpaImage, GameCanvas.hw, 10, 3);
			}
			break;
		case 2:
		case 3:
			graphics.w(0, -this.scrollY);
			if (this.animating) {
				graphics.u(0x64cffd);
				graphics.l(0, this.scrollY, GameCanvas.wdith, GameCanvas.hieght);

				graphics.u(0x742a00);
				// Vẽ các mây
				for (int i = 0; i < 4; i++) {
					// Even-numbered clouds use the first cloud image and odd-numbered ones the
					// second.
					graphics.d(Effects.cloudImages[i % 2], cloudX[i], layerY[i] - 1500, 0);
				}

				// Vẽ cây
				for (int i = 0; i < 7; i++) {
					// Trees are spaced every 120 pixels from -1200 to -480 and are drawn only
					// while between 50 above scrollY and one screen height below it; their motion
					// to the right by scrollStep + 1 happens here in paint, not in update.
					int yPos = i * 120 - 1200;
					if (yPos >= this.scrollY - 50 && yPos <= this.scrollY + GameCanvas.hieght) {
						graphics.d(Effects.cloudImages[0], treeX[i], yPos, 0);
						treeX[i] += scrollStep + 1;
					}
				}

				// Vẽ bụi cỏ
				for (int i = 0; i < 7; i++) {
					// Bushes are spaced 200 apart from -1100 to 100 and move only on even ticks.
					int yPos = i * 200 - 1100;
					if (yPos >= this.scrollY - 50 && yPos <= this.scrollY + GameCanvas.hieght) {
						graphics.d(Effects.cloudImages[1], -90 + bushX[i] + (i << 2), yPos, 0);
						if (GameCanvas.gameTick % 2 == 0) {
							bushX[i] += scrollStep + 1;
						}
					}
				}

				// Vẽ đá
				for (int i = 0; i < 4; i++) {
					// Rocks sit at -700, -400, -100 and 200 and never move.
					int yPos = i * 300 - 700;
					if (yPos >= this.scrollY - 50 && yPos <= this.scrollY + GameCanvas.hieght) {
						graphics.d(Background.rockImage, rockX[i] - 50, yPos, 0);
					}
				}

				graphics.e(ballX - 5, ballY + 48, ropeX, ropeY);
				graphics.e(ballX + 5, ballY + 48, ropeX, ropeY);
				graphics.d(cloudImage, ballX, ballY, 3);

				// Xe 1
				if (!leftLanded) {
					// The hook and the first wheel stop being drawn once leftLanded is set, and
					// the second wheel once rightLanded is set.
					graphics.d(Background.hookImage, baseY, maxY - 39, 17);
					graphics.g(spriteSheet, 0, 0, 15, 15, 2, wheelX[0], wheelY[0], 0);
				}
				// Xe 2
				if (!rightLanded) {
					graphics.g(spriteSheet, 0, 0, 15, 15, 2, wheelX[1], wheelY[1], 0);
				}

			}
			Background.paint(graphics);

			Effects.paint(graphics);
			Background.paintOverlay(graphics);

			Fonts.tinyFont.drawString(graphics, "2.3.7", GameCanvas.wdith - 2, 2, 1);
			// The panel has 3 rows on narrow screens and 4 otherwise, with a row height of 120 on
			// touch screens and 100 otherwise.
			int rowCount = GameCanvas.wdith < 200 ? 3 : 4;
			int rowHeight = GameCanvas.isTouch ? 120 : 100;
			Screen.paintFrame(graphics, menuTop, rowCount, rowHeight, "");// draw panel
			// The logo is drawn at (baseY, maxY), the two values the intro animates.
			graphics.d(logoGameImage, baseY, maxY, 3);
			graphics.d(ImageBank.logo2Image, GameCanvas.wdith / 2 + 50, usernameField.y - 50, 3);
			// The three grass images show until the transition after the intro clears showHints.
			if (showHints) {
				graphics.d(Background.grassImage, GameCanvas.wdith / 2 + 20, usernameField.y - 95, 0);
				graphics.d(Background.grassImage, GameCanvas.wdith / 2 + 25, usernameField.y - 70, 0);
				graphics.d(Background.grassImage, GameCanvas.wdith / 2 + 17, usernameField.y - 63, 0);
			}

			int bgTileCounts = (GameCanvas.hieght - this.menuTop - GameCanvas.hieght - Screen.cmdBarHeight)
					/ 21;
			for (int i = 0; i < bgTileCounts + 1; i++) {
				graphics.d(Background.groundImage, this.usernameField.x + 65,
						this.menuTop + GameCanvas.hieght + i * 21, 0);
			}
			ImageBank.particleSystem.paint(graphics);
			for (int j = 0; j < ImageBank.effectList.size(); j++) {
				((Effect) ImageBank.effectList.elementAt(j)).paint(graphics);
			}

			Fonts.normalFont.drawString(graphics, Strings.usernameLabel() + ":", usernameField.x - 59,
					usernameField.y + 4, 0);

			usernameField.paint(graphics);
			graphics.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			Fonts.normalFont.drawString(graphics, Strings.passwordLabel() + ":", passwordField.x - 59,
					passwordField.y + 4, 0);

			int x0 = (GameCanvas.wdith < 200) ? 30 : 0;
			int y0 = (GameCanvas.isTouch) ? 0 : 10;

			Fonts.normalFont.drawString(graphics, Strings.rememberLabel(), this.menuX + 120 - x0,
					this.passwordField.y + 35 - y0, 0);
			graphics.g(rememberIcon, 0, rememberPassword * 16, 18, 16, 0,
					this.menuX + 120 - x0 + 30, this.passwordField.y + 35 - y0, 0);

			passwordField.paint(graphics);

			// While showProgress is set, the loading dialog is refreshed every frame with the
			// current percentage.
			if (showProgress) {
				GameCanvas.msgDialog.show(Strings.loadingText() + " " + progressPercent + "%", null, null, null);
			}
			// The server list is drawn last, over the login scene.
			if (this.screenState == 3) {
				graphics.w(0, 0);

				graphics.u(0xdb00);
				graphics.l(0, GameCanvas.hieght / 2 - 3, GameCanvas.wdith,
						ServerList.labels == null ? Screen.itemHeight
								: ServerList.labels.length * Screen.itemHeight);

				// Vẽ phần tử được chọn
				graphics.u(0xffdb49);
				// The highlight uses the same 20-pixel row height as the tap handling in
				// handleInput().
				graphics.l(0, GameCanvas.hieght / 2 + this.selectedRow * 20 - 3,
						GameCanvas.wdith, Screen.itemHeight);

				if (ServerList.labels != null) {
					Fonts.normalFont.drawString(graphics, "Chọn máy chủ", GameCanvas.wdith / 2,
							GameCanvas.hieght / 2 - ServerList.labels.length * 20 / 2 - 10, 3);
					for (int i = 0; i < ServerList.labels.length; i++) {
						Fonts.smallFont.drawString(graphics, ServerList.labels[i], GameCanvas.wdith / 2,
								i * 20 + GameCanvas.hieght / 2, 3);
					}
				} else {
					Fonts.normalFont.drawString(graphics, "Chọn máy chủ", GameCanvas.wdith / 2,
							GameCanvas.hieght / 2 - 20, 3);

					Fonts.smallFont.drawString(graphics, "<Chưa có thông tin>", GameCanvas.wdith / 2,
							GameCanvas.hieght / 2, 3);
				}
			}
			break;
		default:
			break;
		}
		super.paint(graphics);
	}

	/**
	 * Each call first clamps scrollY and derives scrollStep from confirmed, then advances the
	 * current state; particles and effects update at the end in every state.
	 */
	@Override
	public final void update() {
		int i;
		int j;
		int k;
		if (this.scrollY > 0) {
			this.scrollY = 0;
		}

		if (confirmed) {
			this.scrollStep = 15;
		} else {
			this.scrollStep = 0;
		}
		switch (this.screenState) {
		case 0:
			Effects.update();
			break;
		case 1:
			Effects.update();
			break;
		case 2:
		case 3:
			if (this.animating) {
				// Cập nhật vị trí của mây
				for (i = 0; i < 4; i++) {
					// Even-numbered clouds move twice as fast as odd ones. Example: cloud 0 with
					// speed -5 moves 10 left per update and cloud 1 with speed -3 moves 3 left,
					// each also minus scrollStep.
					int direction = 2 - (i % 2);

					cloudX[i] += (layerSpeed[i]) * direction - this.scrollStep;
					layerY[i] += layerOffset[i] * direction;

					// Sends the cloud back to wdith + 50 when this sum goes negative.
					if (cloudX[i] + Effects.cloudImages[i % 2].m() < 0) {
						cloudX[i] = GameCanvas.wdith + 50;
					}
				}

				this.ballX += 2 + this.scrollStep;
				// Once the ball passes center - 10, the first wheel moves left 10 pixels per
				// update and leaves smoke until it lands.
				if (this.ballX >= GameCanvas.wdith / 2 - 10) {
					this.wheelX[0] -= 10 + this.scrollStep;
					if (leftLanded == false) {
						ImageBank.particleSystem.addSmoke(wheelX[0] + 20, wheelY[0] + 5, (byte) 19);
					}
				}

				// The second wheel starts once the ball passes a third of the width and stops at
				// -15 or less; its smoke is skipped while scrollStep is nonzero.
				if (this.wheelX[1] > -15 && this.ballX > GameCanvas.wdith / 3) {
					this.wheelX[1] -= 12 + this.scrollStep;
					if ((this.rightLanded == false) && this.scrollStep == 0) {
						ImageBank.particleSystem.addSmoke(wheelX[1] + 20, wheelY[1] + 5, (byte) 19);
					}
				}

				// Con móc
				if (leftLanded == false) {
					// Before the left landing, the logo x follows the ball plus the sway offset,
					// and the rope end follows the logo.
					this.baseY = this.ballX + this.swayOffset;
					this.ropeX = this.baseY - 1;
					this.ropeY = this.maxY - 40;
					this.swayTick++;
					if (this.swayTick == 30) {
						this.swayTick = 0;
					}
					if (GameCanvas.gameTick % 2 == 0) {
						if (this.swayTick <= 15) {
							this.swayOffset--;
						} else {
							this.swayOffset++;
						}
					}
				}

				// check chạm đất

				if (this.wheelX[1] <= GameCanvas.wdith && this.ballX >= 0
						&& this.wheelX[1] <= this.ballX + 80) {
					// Fires once, when the second wheel comes within 80 pixels right of the ball;
					// it spawns an effect and, when scrollStep is 0, six particles.
					if (this.rightLanded == false) {
						this.rightLanded = true;

						new Effect(this.ballX + 80, this.ballY, (byte) 0);
						if (this.scrollStep == 0) {
							for (j = 0; j < 6; ++j) {
								k = MathUtil.randomInt(j + 1);
								int randY = MathUtil.randomRange(-8, -5);

								ImageBank.particleSystem.addParticle(this.ballX + 80, this.ballY, k, randY,
										(byte) 3);
							}
						}

					}

				}

				if (this.wheelX[0] <= GameCanvas.wdith && this.ballX >= 0
						&& this.wheelX[0] <= this.ballX - 12) {
					// The left landing happens when the first wheel reaches 12 pixels left of the
					// ball; from then on this block runs on every update and drives the logo's
					// fall.
					if (this.leftLanded == false) {
						this.leftLanded = true;

						new Effect(this.ropeX, this.ropeY, (byte) 0);
						if (this.scrollStep == 0) {
							for (j = 0; j < 6; ++j) {
								k = MathUtil.randomInt(j + 1);
								int randY = MathUtil.randomRange(-8, -5);

								ImageBank.particleSystem.addParticle(this.ropeX, this.ropeY, k, randY,
										(byte) 3);
							}
						}

					}
					if (this.leftLanded) {
						// The logo slides left 2 pixels per update plus a third of scrollStep and
						// stops at center - 10.
						this.baseY -= 2 + this.scrollStep / 3;
					}

					if (this.baseY <= GameCanvas.wdith / 2 - 10) {
						this.baseY = GameCanvas.wdith / 2 - 10;
					}

					// acc
					this.fallSpeed += this.scrollStep + 1;
					this.maxY += this.fallSpeed / 2 + this.scrollStep;

					for (int l = 0; l < this.layerY.length; l++) {
						this.layerY[l] -= 2 + this.scrollStep;
					}

					// Scrolling pauses while effectList holds any effect, unless scrollStep is
					// nonzero.
					if (ImageBank.effectList.size() == 0 || this.scrollStep != 0) {
						this.scrollY += 2 + this.fallSpeed / 2 + this.scrollStep;
					}

					if (this.scrollY > 0) {
						this.scrollY = 0;
					}
					ropeX = this.ballX + this.swayOffset - 1;
					// Ends the intro: the logo stops 10 pixels below landingY, navigation and the
					// transition begin, confirmed is cleared and the login commands are installed.
					if (this.maxY > this.landingY + 10) {
						this.maxY = this.landingY + 10;
						this.animating = false;
						this.menuActive = true;
						this.confirmed = false;
						this.transitioning = true;
						this.scrollY = 0;
						this.rightCommand = this.usernameField.command;
						this.leftCommand = this.menuItem;
						this.centerCommand = this.playMenu;
					}
				}
			} else {
				// Twenty updates after the intro ends, a streak, up to three effects and two
				// six-particle bursts with opposite horizontal values mark the logo spot, and the
				// grass hints are hidden.
				if (this.transitioning) {
					this.transitionTick++;
					if (this.transitionTick == 20) {
						this.transitionTick = 0;
						this.transitioning = false;
						ImageBank.particleSystem.addStreak(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45,
								this.usernameField.y - 50, 0);
						if (!confirmed) {
							new Effect(GameCanvas.wdith / 2 + 40, this.usernameField.y - 80, (byte) 0);
							new Effect(GameCanvas.wdith / 2 + 40, this.usernameField.y - 50, (byte) 0);
							new Effect(GameCanvas.wdith / 2 + 40, this.usernameField.y - 20, (byte) 0);
						}
						for (j = 0; j < 6; ++j) {
							k = MathUtil.randomInt(j + 1);
							int randY = MathUtil.randomRange(-8, -5);

							ImageBank.particleSystem.addParticle(GameCanvas.wdith / 2 + 40, this.usernameField.y - 50,
									k, randY, (byte) 3);
						}
						for (j = 0; j < 6; ++j) {
							k = MathUtil.randomInt(j + 1);
							int randY = MathUtil.randomRange(-8, -5);

							ImageBank.particleSystem.addParticle(GameCanvas.wdith / 2 + 40, this.usernameField.y - 50,
									-k, randY, (byte) 2);
						}

						showHints = false;
					}

				}

				if (this.menuActive) {
					// Gravity adds 3 per update; each time the logo passes landingY it is clamped
					// and thrown up with bounceAmplitude, which shrinks by 4: 17, 13, 9, 5, 1.
					// After that the reset velocity is zero or positive, so the logo stays at
					// landingY.
					this.bounceVelocity += 3;
					this.maxY += this.bounceVelocity;
					if (this.maxY > this.landingY) {
						this.maxY = this.landingY;
						this.bounceVelocity = -this.bounceAmplitude;
						this.bounceAmplitude -= 4;
					}
				}

				Effects.update();
				Effects.updateLayers();

				this.usernameField.update();
				this.passwordField.update();

				// Loading progress rises by 2 per update and is capped at progressLimit.
				if (showProgress) {
					progressPercent += 2;
					if (progressPercent > progressLimit) {
						progressPercent = progressLimit;
					}
				}
			}
			break;
		}
		// Runs in every state, so particles and effects keep moving on the settings pages too.
		ImageBank.particleSystem.update();
		for (j = 0; j < ImageBank.effectList.size(); j++) {
			((Effect) ImageBank.effectList.elementAt(j)).update();
		}
	}

	/**
	 * Flips the flag between 0 and 1, where any nonzero value becomes 0, updates the caption of
	 * the remember entry and stores the flag under the remember key.
	 */
	public final void toggleRemember() {
		if (rememberPassword == 0) {
			rememberPassword = 1;
			this.serverMenu.caption = Strings.rememberedLabel();

		} else {
			rememberPassword = 0;
			this.serverMenu.caption = Strings.rememberLabel();
		}
		MathUtil.saveInt("remember", rememberPassword);
	}

	/**
	 * Switches to the login state and installs the login commands, then either connects or, if
	 * already connected, shows a wait dialog; a server index of -1 also requests the server list.
	 * The login is sent in every case, with the username lowercased and the password as typed.
	 */
	public final void startGame() {
		screenState = 2;

		rightCommand = usernameField.command;
		centerCommand = playMenu;
		leftCommand = menuItem;

		if (!Connection.getInstance().connected) {
			connectServer();
		} else {
			GameCanvas.sendDialogWating(Strings.pleaseWaitText());
		}

		if (TerrainMidlet.serverIndex == -1) {
			// chua chon duoc server
			GameClient.getInstance().requestServerList();
		}

		GameClient.getInstance().login(this.usernameField.getText().toLowerCase(), this.passwordField.getText(),
				"2.3.7");
	}

	/**
	 * 0 or 1; read in the constructor, flipped by toggleRemember(), and multiplied by 16 for the
	 * checkbox image offset in paint.
	 */
	public static int rememberPassword;
	/**
	 * Changed in steps of 10 by the keys in state 1.
	 */
	public static int soundVolume;
	private static v_2 rememberIcon;
	private static v_2 bpaImage;
	private static v_2 logoGameImage;
	private static v_2 cloudImage;
	/**
	 * Upper bound for progressPercent while showProgress is set.
	 */
	public static int progressLimit = 15;
	public static int progressPercent;
	public static boolean loginPending;
	public static boolean showProgress;
	public static LoginScreen instance;
	int selectedIndex;

}
