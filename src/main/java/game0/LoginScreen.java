/*
 * Runs the pre-game screens. screenState selects one of four views: 0 is a graphics-mode picker, 1
 * is a volume picker, 2 is an intro animation that scrolls down into the username/password form,
 * and 3 lays a server list over that form. Each tick, update moves the intro sprites until the
 * title lands at panelBottomLimit, then hands control to the two text panels and the command
 * items. handleInput turns keys and taps into changes of the state the current view uses, and
 * paint redraws that view. login sends the lowercased username and the password, connecting first
 * if needed.
 */
package game0;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen {
	/**
	 * Percentage shown in the loading dialog while showProgress is set; update raises it by 2 per
	 * tick and caps it at maxProgress.
	 */
	public static int progress;
	public static int maxProgress = 15;
	public static boolean bEnterTouch;
	/**
	 * 0 or 1; paint also uses it to pick a 16-pixel-high row of rememberImage, and it is persisted
	 * under "remember".
	 */
	public static int rememberMode;
	/**
	 * Volume in percent, moved in steps of 10 by the volume view; a stored value of zero or less
	 * becomes 50.
	 */
	public static int soundLevel;
	public static LoginScreen current;
	private static Image titleImage;
	public static boolean showProgress;
	/**
	 * Text read from /agent.txt, sent as the first payload after connecting; empty if the file
	 * cannot be read.
	 */
	private static String agentData;
	private static Image rememberImage;
	private static Image agentDataImage;
	private static Image caroBackImage;
	private static Image blinkingEyesImage;
	private int blinkX;
	private int blinkY;
	public boolean skipRequested;
	private boolean bOpenForm2;
	private int panelLeft;
	int menuIndex;
	private int fallSpeed;
	private int blinkSwing;
	private int progressOffset;
	private boolean leftDone;
	private boolean rightDone;
	private boolean pendingBurst;
	private int scrollSpeed2;
	private int progressPause;
	String statusText = "";
	/**
	 * Vertical scroll position of the intro. It starts at -1500 and rises toward 0, never passing
	 * it. paint translates by its negation, so scene content at that y is drawn at the top of the
	 * screen.
	 */
	private int scrollSpeed = -1500;
	/**
	 * Bounce of the landed title. update adds 3 per tick, and on each overshoot the velocity is
	 * set to minus bounceDamping, which then drops by 4, giving rebounds of 17, 13, 9, 5, 1.
	 */
	private int bounceVelocity = 0;
	private int bounceDamping = 17;
	private int[] cloudOffsets = {40, 70, 90, 160};
	/**
	 * Leftward cloud speeds per layer; update doubles them for even layers through the factor 2 -
	 * i % 2.
	 */
	private int[] cloudSpeeds = {-5, -3, -4, -3};
	private int[] wheelX;
	private int[] wheelY;
	private int[] hillX;
	private int[] treeX;
	private int[] rockX;
	private boolean showHint;
	private int[] bgX;
	private int[] bgSpeed;
	/**
	 * 0 graphics picker, 1 volume picker, 2 login form with intro, 3 server list over the form.
	 */
	public byte screenState;
	/**
	 * True while the intro plays; update clears it when the title lands, which opens the form.
	 */
	public boolean bAnimating;
	private int panelTopY;
	private int cloudX;
	private int cloudY;
	private int sunX;
	private int sunY;
	private int buttonSize;
	private int panelOffset;
	public GameState2 caroPanel;
	public GameState2 passPanel;
	/**
	 * Resting y of the title: 40 above panelTopY, or above caroPanel.y on screens narrower than
	 * 200.
	 */
	private int panelBottomLimit;
	/**
	 * 0 username box, 1 password box, 2 remember toggle; input wraps it around this range.
	 */
	int selectedPanel;
	MenuItem menuSelect;
	MenuItem versionMenu;
	private MenuItem menuSelect2;

	static {
		// available() sizes the buffer, so the whole file is read in one call; any failure falls
		// back to an empty string below.
		InputStream stream = ResourceStreams.open("/agent.txt");
		try {
			byte[] data = new byte[stream.available()];
			stream.read(data);
			stream.close();
			agentData = new String(data, "UTF-8");
		} catch (Exception e) {
			agentData = "";
		}
		// A failed image load is ignored and leaves that image null.
		try {
			rememberImage = Image.createImage("/map/remember.png");
			agentDataImage = Image.createImage("/bpa.png");
		} catch (Exception e) {

		}
		// These copy references held by other classes when this class initialises, so those images
		// must already be loaded.
		caroBackImage = Background.caroImage;
		blinkingEyesImage = Item.blinkImage;
	}

	public LoginScreen() {
		wheelX = new int[2];
		wheelY = new int[2];

		hillX = new int[7];
		treeX = new int[7];
		rockX = new int[4];

		bgX = new int[4];
		bgSpeed = new int[4];

		// Scenery positions are set relative to the screen width so the layers start partly on and
		// partly off screen.
		int screenW = GameCanvas.wdith;
		// rockX
		rockX[0] = screenW - 80;
		rockX[1] = screenW / 2;
		rockX[2] = screenW / 2 - 50;
		rockX[3] = 30;

		// treeX
		treeX[0] = screenW / 2 - 20;
		treeX[1] = 50;
		treeX[2] = screenW / 2 + 40;
		treeX[3] = 100;
		treeX[4] = screenW - 40;
		treeX[5] = screenW - 10;
		treeX[6] = 100;

		// hillX
		hillX[0] = -50;
		hillX[1] = 0;
		hillX[2] = 30;
		hillX[3] = screenW / 2;
		hillX[4] = screenW - 10;
		hillX[5] = screenW + 20;
		hillX[6] = 100;

		showHint = true;

		// bgX
		bgX[0] = screenW;
		bgX[1] = screenW + 100;
		bgX[2] = screenW - 10;
		bgX[3] = screenW + 50;

		// wheelX
		wheelX[0] = wheelX[1] = screenW + 15;

		soundLevel = GameUtil.loadFirstByte("sound");
		// A stored volume of zero or less counts as unset and becomes 50.
		if (soundLevel <= 0) {
			soundLevel = 50;
			GameFlags.setLevel(0);
		}

		GameFlags.setLevel(soundLevel);
		screenState = 0;//Màn hình chọn đồ họa
		bAnimating = true;
		titleImage = ImageBank.logoGameImage;

		if (ImageBank.particleSystem == null) {
			ImageBank.particleSystem = new Environment();
		}

		ImageBank.particleSystem.spawn(-100, -100, (byte) 19);
		ImageBank.effectList = new Vector<>();
		new Effect(-100, -100, (byte) 0);

		ImageBank.viewMode = (byte) GameUtil.loadFirstByte("graphic");
		// -1 from loadFirstByte means no stored mode, so mode 0 is used.
		if (ImageBank.viewMode == -1) {
			ImageBank.viewMode = 0;
		}

		// trạng thái rendering
		Effect2.useDrawRgb = GameUtil.loadFirstByte("drawRGB") == 0;

		// Khu vực đăng nhập
		if (GameCanvas.wdith < 200) {
			panelTopY = GameCanvas.hieght;
		} else {
			panelTopY = GameCanvas.hieght - Screen.commandBarHeight;
		}

		// The form sits 125 pixels above the bottom, or above the command bar on wider screens.
		// Example: height 320 and command bar 25 give 320 - 25 - 125 = 170.
		panelTopY -= 125;
		cloudX = -100;
		// Intro sprites start near scrollSpeed, about 1500 pixels above the form, so the downward
		// scroll brings them into view.
		cloudY = scrollSpeed + 60;
		sunX = -100;
		sunY = scrollSpeed + 180;
		wheelY[0] = scrollSpeed + 141;
		wheelY[1] = -1450;
		Viewport.screenHeight = GameCanvas.hieght;

		// Clamped to 70..99 and forced to 70 below width 200. Example: width 240 gives 210,
		// clamped to 99.
		buttonSize = GameCanvas.wdith - 30;
		if (buttonSize < 70) {
			buttonSize = 70;
		}
		if (buttonSize > 99) {
			buttonSize = 99;
		}
		if (GameCanvas.wdith < 200) {
			buttonSize = 70;
		}

		int buttonY = GameCanvas.wdith;
		int buttonX = buttonSize;
		// The shift binds looser than the subtraction, so this is (width - buttonSize) / 2 + 29.
		// Width 240 with size 99 gives 70 + 29 = 99.
		panelOffset = (buttonY - buttonX >> 1) + 29;

		caroPanel = new GameState2();//Nhập tên user
		// For these panels h is used as the horizontal size and w as the vertical one, matching
		// how handleInput passes them to checkClick.
		caroPanel.y = GameCanvas.bottomY - lineHeight - 9;
		caroPanel.h = buttonSize;
		caroPanel.w = lineHeight + 2;
		caroPanel.active = true;
		caroPanel.bordered = true;
		caroPanel.setAlign(3);

		passPanel = new GameState2();//Nhập pass
		passPanel.y = GameCanvas.bottomY - 4;
		passPanel.h = buttonSize;
		passPanel.w = lineHeight + 2;
		passPanel.active = false;
		passPanel.bordered = true;
		passPanel.setAlign(2);

		caroPanel.setLabel(GameUtil.loadString("caroun"));
		passPanel.setLabel(GameUtil.loadString("caropass"));

		// Lưu mật khẩu
		rememberMode = GameUtil.loadFirstByte("remember");
		if (rememberMode == -1) {
			rememberMode = 0;
		}

		// Starts the panels off screen; paint overwrites their x and y every frame.
		fixLogin();
		int limitY;
		if (GameCanvas.wdith < 200) {
			limitY = caroPanel.y;
		} else {
			limitY = panelTopY;
		}

		// The title comes to rest 40 pixels above the form top.
		panelBottomLimit = limitY - 40;
		selectedPanel = 0;//caroPanel
		menuSelect = new MenuItem(Strings.selectLabel(), new SaveAccountAction(this));
		versionMenu = new MenuItem("Menu", new MainMenuAction(this));
		menuSelect2 = new MenuItem(Strings.rememberLabel(), new RefreshAction3(this));
		if (rememberMode == 1) {
			menuSelect2.label = Strings.rememberedLabel();
		}

		leftCmd = new MenuItem(Strings.defaultLeftLabel(), new MainMenuScreen(this));
	}

	/**
	 * Keeps the active text box and the center and left commands in line with selectedPanel. At
	 * index 2 neither box is active, there is no center command, and the left command becomes the
	 * remember toggle.
	 */
	private void setTextBoxMenu() {
		if (selectedPanel == 0) {
			caroPanel.active = true;
			passPanel.active = false;
			centerCmd = caroPanel.command;
			leftCmd = menuSelect;
		}
		if (selectedPanel == 1) {
			caroPanel.active = false;
			passPanel.active = true;
			centerCmd = passPanel.command;
			leftCmd = menuSelect;
		}
		if (selectedPanel == 2) {
			caroPanel.active = false;
			passPanel.active = false;
			centerCmd = null;
			leftCmd = menuSelect2;
		}
	}

	// Moves both input panels off screen, to the left and right.
	private void fixLogin() {
		// Username box goes off to the left, password box off to the right.
		caroPanel.x = -panelOffset;
		passPanel.x = GameCanvas.wdith + panelOffset;
	}

	/**
	 * Connects before sending, then sends agentData ahead of any other client data, flushes it and
	 * shows a waiting dialog.
	 */
	public static void startConnect() {
		Connection.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
		GameClient.getClient().setServerId(TerrainMidlet.serverId);
		StringBuffer log = new StringBuffer("[gi] DATA= ");
		log.append(agentData);
		GameClient.getClient().sendData(agentData);
		GameClient.getClient().flush();
		GameCanvas.sendDialogWating(Strings.connectingText());
	}

	@Override
	public final void onEnter() {
		TerrainMidlet.prepareLogin();
		fixLogin();
		super.onEnter();
	}

	@Override
	public final void handleKey(int keyCode) {
		// Typed keys reach a text box only when GameCanvas.inputSystem is null; index 2 falls to
		// the password box.
		if (GameCanvas.inputSystem == null) {
			if (selectedPanel == 0) {
				caroPanel.handleKey(keyCode);
			} else {
				passPanel.handleKey(keyCode);
			}
		}
	}

	@Override
	public final void handleInput() {
		switch (screenState) {
			case 0://Màn hình chọn đồ họa
				if (GameCanvas.inputKey[4]) {
					// Right cycles 0→1→2→0; left, below, cycles the other way.
					ImageBank.viewMode = (byte) (ImageBank.viewMode + 1);
					if (ImageBank.viewMode > 2) {
						ImageBank.viewMode = 0;
					}

					playClick();
				}

				if (GameCanvas.inputKey[6]) {
					ImageBank.viewMode = (byte) (ImageBank.viewMode - 1);
					if (ImageBank.viewMode < 0) {
						ImageBank.viewMode = 2;
					}

					playClick();
				}

				// A tap in the 50x50 box left of center sets the same flag as key 4, and one in
				// the box right of it sets the flag for key 6.
				if (GameCanvas.onClick) {
					if (GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.bottomY - 25, 50, 50)) {
						GameCanvas.inputKey[4] = true;
					}

					if (GameCanvas.checkClick(GameCanvas.hw, GameCanvas.bottomY - 25, 50, 50)) {
						GameCanvas.inputKey[6] = true;
					}
				}
				break;
			case 1://Chọn âm lượng
				if (GameCanvas.inputKey[4]) {
					// The bounds checks keep a multiple of 10 within 0..100.
					if (soundLevel > 0) {
						soundLevel -= 10;
					}
					playClick();
				}

				if (GameCanvas.inputKey[6]) {
					if (soundLevel < 100) {
						soundLevel += 10;
					}
					playClick();
				}
				break;
			//Màn hình login
			case 2:
				// Only once the intro has ended: up and down cycle through the two boxes and the
				// toggle.
				if (bOpenForm2) {
					if (GameCanvas.inputKey[2]) {
						--selectedPanel;
						if (selectedPanel < 0) {
							selectedPanel = 2;
						}
						setTextBoxMenu();
						playClick();
					}

					if (GameCanvas.inputKey[8]) {
						++selectedPanel;
						if (selectedPanel > 2) {
							selectedPanel = 0;
						}
						playClick();
						setTextBoxMenu();
					}

					if (GameCanvas.onClick) {
						// Hit box of the remember checkbox; it follows blinkSwing, the horizontal
						// sway from the intro.
						if (GameCanvas.checkClick(panelLeft + 140 - blinkSwing, this.passPanel.y + 28, 30, 30)) {
							toggleRemember();
						}

						// The first tap on a box selects it, and a tap on the box already selected
						// opens it for editing.
						if (GameCanvas.checkClick(this.caroPanel.x, this.caroPanel.y, this.caroPanel.h, this.caroPanel.w)) {
							if (selectedPanel != 0) {
								selectedPanel = 0;
							} else {
								this.caroPanel.activate();
							}
							setTextBoxMenu();
						}

						if (GameCanvas.checkClick(this.passPanel.x, this.passPanel.y, this.passPanel.h, this.passPanel.w)) {
							if (selectedPanel != 1) {
								selectedPanel = 1;
							} else {
								this.passPanel.activate();
							}
							setTextBoxMenu();
						}
					}
				}

				if (bAnimating) {
					// During the intro, key 13 asks update to run it faster.
					if (GameCanvas.inputKey[13]) {
						skipRequested = true;
						playClick();
					}
				} else if (skipRequested) {
					return;
				}
				break;
			case 3:
				if (ServerList.names != null) {
					if (GameCanvas.inputKey[8]) {
						playClick();
						this.menuIndex++;
						if (this.menuIndex > ServerList.names.length - 1)
							this.menuIndex = 0;
					} else if (GameCanvas.inputKey[2]) {
						playClick();
						this.menuIndex--;
						if (this.menuIndex < 0)
							this.menuIndex = ServerList.names.length - 1;
					}

					if (GameCanvas.onClick) {
						if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
							// Rows are 20 pixels apart starting at mid-height, matching paint.
							// Example: height 320 and a tap at y 205 give (205 - 160) / 20 = 2.
							int row = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
							// Tapping the row already selected performs the left command.
							if (row == this.menuIndex && this.leftCmd != null) {
								this.leftCmd.action.perform();
							}
							this.menuIndex = row;
							if (this.menuIndex < 0) {
								this.menuIndex = 0;
							}
							if (this.menuIndex > ServerList.names.length - 1) {
								this.menuIndex = ServerList.names.length - 1;
							}
						}
					}
				}
				break;
		}

		super.handleInput();
	}

	@Override
	public final void paint(Graphics g) {
		int canvasWidth = GameCanvas.wdith;
		int panelWidth = 184;
		// Narrow screens (184 or less) use the smaller 152-pixel panel.
		if (panelWidth >= canvasWidth) {
			panelWidth = 152;
		}

		int centerX = canvasWidth / 2 - panelWidth / 2;
		panelLeft = centerX;
		caroPanel.x = centerX + 70;
		caroPanel.y = panelTopY + 25;

		passPanel.x = centerX + 70;

		passPanel.y = panelTopY + 50;
		// Touch screens get 10 more pixels between the boxes.
		if (GameCanvas.isTouch) {
			passPanel.y = panelTopY + 60;
		}
		int y;
		switch (screenState) {
			case 0:
				Background.paintBack(g);
				drawBackground(g);
				y = GameCanvas.bottomY;
				Fonts.mainFont.drawText(g, Strings.graphicsLabel(), GameCanvas.hw, y - 38, 2);
				Fonts.mainFont.drawText(g, GraphicsScreen.graphicNames[ImageBank.viewMode], GameCanvas.hw, y - 20, 2);
				// The arrows shift by gameTick % 3 so they wiggle in place.
				g.drawRegion(Assets.tabIcons[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, y - 11, 3);
				g.drawRegion(Assets.tabIcons[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, y - 11, 3);
				break;
			case 1://Chọn âm lượng
				Background.paintBack(g);
				drawBackground(g);
				y = GameCanvas.bottomY;
				Fonts.mainFont.drawText(g, Strings.soundLabel(), GameCanvas.hw, y - 38, 2);
				Fonts.mainFont.drawText(g, soundLevel + "%", GameCanvas.hw, y - 20, 2);
				g.drawRegion(ImageBank.guiButtonImages[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, y - 11, 3);
				g.drawRegion(ImageBank.guiButtonImages[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, y - 11, 3);
				if (GameCanvas.wdith > 200) {
					g.drawImage(agentDataImage, GameCanvas.hw, 10, 3);
				}
				break;
			case 2:
			case 3:
				// Everything drawn from here on is in scrolled coordinates.
				g.translate(0, -scrollSpeed);
				if (bAnimating) {
					// intro scene, drawn in scrolled coordinates
					g.u(6606845);
					g.l(0, scrollSpeed, GameCanvas.wdith, GameCanvas.hieght);
					g.u(7612928);
					for (int layer = 0; layer < 4; layer++) {
						g.drawImage(Effects.cloudImages[layer % 2], bgX[layer], cloudOffsets[layer] - 1500, 0);
					}
					for (int layer = 0; layer < 7; layer++) {
						// Hill layers are spaced 120 pixels apart and drawn only inside
						// [scrollSpeed - 50, scrollSpeed + height]. Example: scroll -1500 and
						// height 320 give -1550..-1180, so only layer 0 at -1200 shows. Their x
						// advances here, so they move only while visible.
						int layerY = layer * 120 - 1200;
						if (layerY >= scrollSpeed - 50 && layerY <= scrollSpeed + GameCanvas.hieght) {
							g.drawImage(Effects.cloudImages[0], hillX[layer], layerY, 0);
							hillX[layer] += scrollSpeed2 + 1;
						}
					}
					for (int layer = 0; layer < 7; layer++) {
						int layerY = layer * 200 - 1100;
						if (layerY >= scrollSpeed - 50 && layerY <= scrollSpeed + GameCanvas.hieght) {
							g.drawImage(Effects.cloudImages[1], treeX[layer] + (layer << 2) - 90, layerY, 0);
							// Tree layers move only on even ticks, half the rate of the hills.
							if (GameCanvas.gameTick % 2 == 0) {
								treeX[layer] += scrollSpeed2 + 1;
							}
						}
					}
					for (int layer = 0; layer < 4; layer++) {
						int layerY = layer * 300 - 700;
						if (layerY >= scrollSpeed - 50 && layerY <= scrollSpeed + GameCanvas.hieght) {
							g.drawImage(Background.rockImage, rockX[layer] - 50, layerY, 0);
						}
					}
					g.e(cloudX - 5, cloudY + 48, blinkX, blinkY);
					g.e(cloudX + 5, cloudY + 48, blinkX, blinkY);
					g.drawImage(caroBackImage, cloudX, cloudY, 3);
					// Once leftDone is set, the top logo and the first sprite are no longer drawn.
					if (!leftDone) {
						g.drawImage(Background.logoTopImage, sunX, sunY - 39, 17);
						g.drawRegion(blinkingEyesImage, 0, 0, 15, 15, 2, wheelX[0], wheelY[0], 0);
					}
					if (!rightDone) {
						g.drawRegion(blinkingEyesImage, 0, 0, 15, 15, 2, wheelX[1], wheelY[1], 0);
					}
				}
				Background.paintBack(g);

				Effects.drawClouds(g);
				Background.paintFront(g);

				Fonts.versionFont.drawText(g, "2.3.7", GameCanvas.wdith - 2, 2, 1);
				// Form panel with 3 rows below width 200, otherwise 4; 120 high on touch screens,
				// otherwise 100.
				int panelRows = GameCanvas.wdith < 200 ? 3 : 4;

				int i = GameCanvas.isTouch ? 120 : 100;
				drawPanel(g, panelTopY, panelRows, i, "");
				g.drawImage(titleImage, sunX, sunY, 3);

				g.drawImage(ImageBank.logo2Image, GameCanvas.wdith / 2 + 50, this.caroPanel.y - 50, 3);
				if (showHint) {
					g.drawImage(Background.cloudImage, GameCanvas.wdith / 2 + 20, this.caroPanel.y - 95, 0);
					g.drawImage(Background.cloudImage, GameCanvas.wdith / 2 + 25, this.caroPanel.y - 70, 0);
					g.drawImage(Background.cloudImage, GameCanvas.wdith / 2 + 17, this.caroPanel.y - 63, 0);
				}

				for (i = 0; i < (GameCanvas.hieght - panelTopY - GameCanvas.hieght - Screen.commandBarHeight) / 21 + 1; ++i) {
					g.drawImage(Background.fenceImage, this.caroPanel.x + 65, panelTopY + GameCanvas.hieght + i * 21, 0);
				}

				ImageBank.particleSystem.paintAll(g);

				for (i = 0; i < ImageBank.effectList.size(); ++i) {
					Effect effect = (Effect) ImageBank.effectList.elementAt(i);
					effect.paint(g);
				}

				Fonts.mainFont.drawText(g, Strings.usernameLabel() + ":", caroPanel.x - 59, caroPanel.y + 4, 0);
				caroPanel.paint(g);
				g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
				Fonts.mainFont.drawText(g, Strings.passwordLabel() + ":", passPanel.x - 59, passPanel.y + 4, 0);

				panelWidth = GameCanvas.wdith < 200 ? 30 : 0;
				int textShift = GameCanvas.isTouch ? 0 : 10;
				Fonts.mainFont.drawText(g, Strings.rememberLabel(), centerX + 120 - panelWidth, this.passPanel.y + 35 - textShift, 0);
				// The remember toggle picks its sprite row with rememberMode: row 0 or row 16.
				g.drawRegion(rememberImage, 0, 16 * rememberMode, 18, 16, 0, centerX + 120 - panelWidth + 30, this.passPanel.y + 35 - textShift, 0);
				passPanel.paint(g);

				if (showProgress) {
					// While showProgress is set, the dialog is shown again every frame with the
					// current percentage.
					GameCanvas.dialog.show(Strings.loadingText() + " " + progress + "%", null, null, null);
				}
				if (screenState == 3) {
					g.translate(0, 0);
					g.u(0xdb00);//56064
					int smZ = GameCanvas.hieght / 2 - 3;
					int smY = GameCanvas.wdith;
					int smW = ServerList.names == null ? lineHeight : ServerList.names.length * lineHeight;
					g.l(0, smZ, smY, smW);

					g.u(0xffdb49);//16767817
					// Highlight bar for menuIndex, on the same 20-pixel rows that the tap mapping
					// in handleInput uses.
					g.l(0, GameCanvas.hieght / 2 + menuIndex * 20 - 3, GameCanvas.wdith, lineHeight);
					if (ServerList.names != null) {
						Fonts.mainFont.drawText(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - ServerList.names.length * 20 / 2 - 10, 3);
						for (int i2 = 0; i2 < ServerList.names.length; i2++) {
							Fonts.SmallFont.drawText(g, ServerList.names[i2], GameCanvas.wdith / 2, i2 * 20 + GameCanvas.hieght / 2, 3);
						}
					} else {
						Fonts.mainFont.drawText(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 20, 3);
						Fonts.SmallFont.drawText(g, "<Chưa có thông tin>", GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
					}
				}
				break;
		}
		// Drawn last, so it paints over this screen.
		super.paint(g);
	}

	@Override
	public final void update() {
		int i;
		//nếu mh scroll cao hơn 0
		if (this.scrollSpeed > 0) {
			this.scrollSpeed = 0;
		}

		// Skipping adds 15 to each movement step, which speeds up every part of the intro.
		if (this.skipRequested) {
			this.scrollSpeed2 = 15;
		} else {
			this.scrollSpeed2 = 0;
		}

		switch (this.screenState) {
			case 0:
			case 1:
				Effects.scrollLayers();
				break;
			case 2:
			case 3:
				if (this.bAnimating) {
					// intro animation
					for (i = 0; i < 4; ++i) {
						this.bgX[i] = this.bgX[i] + (this.cloudSpeeds[i] * (2 - i % 2) - this.scrollSpeed2);
						this.cloudOffsets[i] = this.cloudOffsets[i] + this.bgSpeed[i] * (2 - i % 2);
						// A cloud whose right edge has passed x = 0 re-enters at width + 50.
						if (this.bgX[i] + Effects.cloudImages[i % 2].m() < 0) {
							this.bgX[i] = GameCanvas.wdith + 50;
						}
					}
					// The middle sprite moves right 2 per tick; once it nears center, the first
					// side sprite starts moving left 10 per tick, trailing particles.
					this.cloudX += this.scrollSpeed2 + 2;
					if (this.cloudX >= GameCanvas.wdith / 2 - 10) {
						this.wheelX[0] -= this.scrollSpeed2 + 10;
						if (!this.leftDone) {
							ImageBank.particleSystem.spawn(this.wheelX[0] + 20, this.wheelY[0] + 5, (byte) 19);
						}
					}

					// The second side sprite starts once the middle one passes a third of the
					// width, moving 12 per tick until it is past -15.
					if (this.wheelX[1] > -15 && this.cloudX > GameCanvas.wdith / 3) {
						this.wheelX[1] -= this.scrollSpeed2 + 12;
						if (!this.rightDone && this.scrollSpeed2 == 0) {
							ImageBank.particleSystem.spawn(this.wheelX[1] + 20, this.wheelY[1] + 5, (byte) 19);
						}
					}

					if (!this.leftDone) {
						this.sunX = this.cloudX + this.blinkSwing;
						this.blinkX = this.sunX - 1;
						this.blinkY = this.sunY - 40;
						// progressOffset cycles 0..29; on even ticks blinkSwing drops while the
						// offset is 15 or less and rises after that, so the sway swings back and
						// forth every 60 ticks.
						++this.progressOffset;
						if (this.progressOffset == 30) {
							this.progressOffset = 0;
						}
						if (GameCanvas.gameTick % 2 == 0) {
							if (this.progressOffset <= 15) {
								--this.blinkSwing;
							} else {
								++this.blinkSwing;
							}
						}
					}

					// The second sprite reaching cloudX + 80 triggers a single burst; particles
					// are spawned only when not skipping.
					if (this.wheelX[1] <= GameCanvas.wdith && this.cloudX >= 0 && this.wheelX[1] <= this.cloudX + 80 && !this.rightDone) {
						this.rightDone = true;
						new Effect(this.cloudX + 80, this.cloudY, (byte) 0);
						if (this.scrollSpeed2 == 0) {
							for (i = 0; i < 6; ++i) {
								ImageBank.particleSystem.spawnTyped(this.cloudX + 80, this.cloudY, GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte) 3);
							}
						}
					}

					// The first sprite reaching cloudX - 12 sets leftDone and starts the title's
					// fall. fallSpeed grows 1 per tick, and sunY moves by half of it, while sunX
					// eases left to width / 2 - 10.
					if (this.wheelX[0] <= GameCanvas.wdith && this.cloudX >= 0 && this.wheelX[0] <= this.cloudX - 12) {
						if (!this.leftDone) {
							this.leftDone = true;
							new Effect(this.blinkX, this.blinkY, (byte) 0);
							if (this.scrollSpeed2 == 0) {
								for (i = 0; i < 6; ++i) {
									ImageBank.particleSystem.spawnTyped(this.blinkX, this.blinkY, GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte) 3);
								}
							}
						}

						if (this.leftDone) {
							this.sunX -= this.scrollSpeed2 / 3 + 2;
						}

						if (this.sunX <= GameCanvas.wdith / 2 - 10) {
							this.sunX = GameCanvas.wdith / 2 - 10;
						}

						this.fallSpeed += this.scrollSpeed2 + 1;
						this.sunY += this.fallSpeed / 2 + this.scrollSpeed2;

						for (i = 0; i < this.cloudOffsets.length; ++i) {
							this.cloudOffsets[i] -= this.scrollSpeed2 + 2;
						}
						// The view keeps following the fall only after every effect has finished,
						// unless skipping.
						if (ImageBank.effectList.size() == 0 || this.scrollSpeed2 != 0) {
							this.scrollSpeed += this.fallSpeed / 2 + 2 + this.scrollSpeed2;
						}

						if (this.scrollSpeed > 0) {
							this.scrollSpeed = 0;
						}

						this.blinkX = this.cloudX + this.blinkSwing - 1;
						// Landing at panelBottomLimit + 10 ends the intro, clears the skip, opens
						// the form and installs its commands; the bounce then settles the title at
						// panelBottomLimit.
						if (this.sunY > this.panelBottomLimit + 10) {
							this.sunY = this.panelBottomLimit + 10;
							this.bAnimating = false;
							this.bOpenForm2 = true;
							this.skipRequested = false;
							this.pendingBurst = true;
							this.scrollSpeed = 0;
							this.centerCmd = this.caroPanel.command;
							this.rightCmd = this.versionMenu;
							this.leftCmd = this.menuSelect;
						}
					}
				} else {
					// After landing, waits 20 ticks, then fires one particle and effect burst
					// around the logo and hides the hint clouds.
					if (this.pendingBurst) {
						++this.progressPause;
						if (this.progressPause == 20) {
							this.progressPause = 0;
							this.pendingBurst = false;
							ImageBank.particleSystem.addParticle(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45, this.caroPanel.y - 50, 0);
							if (!this.skipRequested) {
								new Effect(GameCanvas.wdith / 2 + 40, this.caroPanel.y - 80, (byte) 0);
								new Effect(GameCanvas.wdith / 2 + 40, this.caroPanel.y - 50, (byte) 0);
								new Effect(GameCanvas.wdith / 2 + 40, this.caroPanel.y - 20, (byte) 0);
							}

							for (i = 0; i < 6; ++i) {
								ImageBank.particleSystem.spawnTyped(GameCanvas.wdith / 2 + 40, this.caroPanel.y - 50, GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte) 3);
							}

							for (i = 0; i < 6; ++i) {
								ImageBank.particleSystem.spawnTyped(GameCanvas.wdith / 2 + 40, this.caroPanel.y - 50, -GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte) 2);
							}

							this.showHint = false;
						}
					}

					if (this.bOpenForm2) {
						this.bounceVelocity += 3;
						this.sunY += this.bounceVelocity;
						if (this.sunY > this.panelBottomLimit) {
							this.sunY = this.panelBottomLimit;
							this.bounceVelocity = -this.bounceDamping;
							this.bounceDamping -= 4;
						}
					}

					Effects.scrollLayers();
					Effects.updateClouds();
					this.caroPanel.update();
					this.passPanel.update();
					if (showProgress) {// Nếu đang hiển thị progress
						progress += 2;
						if (progress > maxProgress) {
							progress = maxProgress;
						}
					}
				}
		}
		// Particles and effects update in every state, not only during the intro.
		ImageBank.particleSystem.updateAll();
		for (i = 0; i < ImageBank.effectList.size(); ++i) {
			Effect effect = (Effect) ImageBank.effectList.elementAt(i);
			effect.update();
		}
	}

	/**
	 * Flips between 0 and 1, updates the menu label to match and persists the choice.
	 */
	public final void toggleRemember() {
		if (rememberMode == 0) {
			rememberMode = 1;
			this.menuSelect2.label = Strings.rememberedLabel();
		} else {
			rememberMode = 0;
			this.menuSelect2.label = Strings.rememberLabel();
		}

		GameUtil.saveByte("remember", rememberMode);
	}

	/**
	 * Moves to the form view first, so the commands are set even when login is called from
	 * elsewhere.
	 */
	public final void login() {
		this.screenState = 2;
		this.centerCmd = this.caroPanel.command;
		this.leftCmd = this.menuSelect;
		this.rightCmd = this.versionMenu;
		if (!Connection.getInstance().connected) {
			startConnect();
		} else {
			GameCanvas.sendDialogWating(Strings.waitingText());
		}

		// A server id of -1 resets the client before logging in.
		if (TerrainMidlet.serverId == -1) {
			GameClient.getClient().reset();
		}

		// The username is lowercased; the password is sent as typed.
		GameClient.getClient().login(this.caroPanel.getLabel().toLowerCase(), this.passPanel.getLabel(), "2.3.7");
	}
}
