/*
 * Runs the game's full-screen canvas: the constructor detects key and touch support, then starts a
 * thread whose loop updates overlays, animates an open menuList or menuLayout, updates cScreen,
 * routes input to inputSystem or cScreen and repaints. Key and pointer callbacks only record state
 * in inputKey, keyHeld, pointerX, pointerY, onTouch and onClick, which the loop and checkClick
 * read on later frames. Dialog helpers fill dialogPanel and make it inputSystem until clean()
 * clears it. Other static helpers load images and saved records and parse downloaded data blocks
 * into other classes' static tables.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	public static BauCuaGame bauCuaScreen;

	/**
	 * Wraps GameUtil.saveBytes with the argument order flipped: name first here, data first there.
	 */
	public static void saveRms(String name, byte[] data) {
		GameUtil.saveBytes(data, name);
	}

	/**
	 * True only while the pointer is down or in the frame after release, and only when pointerX
	 * and pointerY lie in the box. Both edges are inclusive, so the box spans w+1 by h+1 pixels.
	 */
	public static boolean checkClick(int oX, int oY, int w, int h) {
		// Without an active touch or a release this frame, no box matches, whatever the last
		// pointer position was.
		if (!onTouch && !onClick)
			return false;
		// With oX 10 and w 20, x from 10 through 30 hits.
		if (pointerX < oX || pointerX > oX + w)
			return false;
		if (pointerY < oY || pointerY > oY + h)
			return false;
		return true;
	}

	/**
	 * With inputSystem null, the next frame sends input to cScreen.handleInput again and paint()
	 * stops drawing the dialog.
	 */
	public static void clean() {
		inputSystem = null;
	}

	/**
	 * Takes square cell number index from a vertical strip whose cells are as tall as the image is
	 * wide: with a 16-pixel-wide strip, index 2 copies rows 32 to 47, alpha kept. An index past
	 * the strip's end makes getRGB throw.
	 */
	public static Image cutImage(Image src, int index) {
		int gridSize = src.getWidth();
		int[] buffer = new int[gridSize * gridSize];
		src.getRGB(buffer, 0, gridSize, 0, index * gridSize, gridSize, gridSize);
		return Image.createRGBImage(buffer, gridSize, gridSize, true);
	}

	/**
	 * The outer lookup boxes key as an Integer and the inner one boxes index as a Short, so the
	 * maps need those key types for a hit. A missing map or entry gives null.
	 */
	public static Image cutImageFromSlices(int key, int index) {
		if (Image.sliceSets != null && Image.sliceSets.containsKey(key)) {
			Map sub = (Map) Image.sliceSets.get(key);
			if (sub != null && sub.containsKey((short) index)) {
				return (Image) sub.get((short) index);
			}
		}
		return null;
	}

	/**
	 * Run by the splash screen's first frame: loads the splash frames and the images the login
	 * screen copies when its class loads, builds the screens, then reads the saved data. The
	 * game's art is not shipped with it; a missing file leaves its image null, which is not drawn.
	 */
	public static void loadContent() {
		Background.splashFrames = loadImage("/splash.png");
		Background.ballImage = loadImage("/ball.png");
		Background.cloudImage = loadImage("/cloud.png");
		Background.sunImage = loadImage("/sun.png");
		Background.rockImage = loadImage("/rock.png");
		Background.ropeImage = loadImage("/rope.png");
		Background.pillarImage = loadImage("/pillar.png");
		Background.bannerImage = loadImage("/banner.png");
		Background.colaImage = loadImage("/cola.png");
		Bullet.hookImage = loadImage("/hook.png");
		initScreens();
		loadSavedData();
	}

	/**
	 * Any failure, a missing resource included, yields null instead of an exception, which lets
	 * loadContent carry on past absent art.
	 */
	private static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Calling this again replaces every singleton and shared panel with a fresh object, dropping
	 * whatever state the old ones held. LevelListScreen gets two instances, built with 0 and 1.
	 */
	public static void initScreens() {

		MenuScreen.instance = new MenuScreen();
		ItemShopScreen.instance = new ItemShopScreen();
		ItemMenu.instance = new ItemMenu();
		MenuState.instance = new MenuState();
		ShopScreen.instance = new ShopScreen();
		ProfileScreen.instance = new ProfileScreen();
		infoPanel = new InfoPanel();
		inputForm = new TextMenuScreen();
		coinOverlay = new CoinCounterOverlay();

		LevelListScreen.defaultInstance = new LevelListScreen(0);
		LevelListScreen.activeInstance = new LevelListScreen(1);

		LoginScreen.instance = new LoginScreen();

		ListScreen.instance = new ListScreen();

		CraftingScreen.instance = new CraftingScreen();

		AchievementScreen.instance = new AchievementScreen();

		GameScreen.roomManager = new BattleManager();
		recentCache = new RecentItemCache();
	}

	/**
	 * A stored version of -1 (nothing saved) is read as 0. The values version reaches
	 * NetworkClient before any data is parsed. Missing blocks are just skipped.
	 */
	public static void loadSavedData() {
		// The loaded value is cast to byte, so only its low eight bits are kept.
		iconVersion = (byte) GameUtil.loadFirstByte("iconversion2");
		if (iconVersion == -1) {
			iconVersion = (byte) 0;
		}
		new StringBuffer("iconversion2: ").append(iconVersion);

		valuesVersion = (byte) GameUtil.loadFirstByte("valuesversion2");
		if (valuesVersion == -1) {
			valuesVersion = (byte) 0;
		}
		new StringBuffer("valuesversion2: ").append(valuesVersion);

		playerVersion = (byte) GameUtil.loadFirstByte("playerVersion2");
		if (playerVersion == -1) {
			playerVersion = (byte) 0;
		}
		new StringBuffer("playerVersion2: ").append(playerVersion);

		equipVersion = (byte) GameUtil.loadFirstByte("equipVersion2");
		if (equipVersion == -1) {
			equipVersion = (byte) 0;
		}
		new StringBuffer("equipVersion2: ").append(equipVersion);

		levelVersion = (byte) GameUtil.loadFirstByte("levelCVersion2");
		if (levelVersion == -1) {
			levelVersion = (byte) 0;
		}
		new StringBuffer("levelCVersion2: ").append(levelVersion);

		NetworkClient.getInstance().requestData((byte) 2, valuesVersion);

		// Each saved block goes to its own parser: valuesdata2 is loadData kind 0, equipdata2 kind
		// 1 and levelCData2 kind 2, while icondata2 and playerdata2 have loaders of their own.
		byte[] data = GameUtil.loadBytes("valuesdata2");

		// The download bar (LoginScreen.loading) is left to the download's first reply: shown now,
		// it would cover every login-screen dialog until then.
		if (data != null) {
			loadData(data, (byte) 0);
		}

		byte[] icon = GameUtil.loadBytes("icondata2");
		if (icon != null) {
			TerrainMapScreen.loadMaps(icon);
		}

		data = GameUtil.loadBytes("playerdata2");
		if (data != null) {
			CombatUnit.loadSprites(data);
		}

		data = GameUtil.loadBytes("equipdata2");
		if (data != null) {
			loadData(data, (byte) 1);
		}

		data = GameUtil.loadBytes("levelCData2");
		if (data != null) {
			loadData(data, (byte) 2);
		}
	}

	/**
	 * Each dialog helper routes input to dialogPanel, and cScreen.handleInput is skipped until clean()
	 * drops it.
	 */
	public static void showDialog(String text) {
		dialogPanel.setLines(text, null, null, null);
		inputSystem = dialogPanel;
	}

	/**
	 * One OK item, in the third slot, runs a ResetInputAction.
	 */
	public static void sendDialog(String text) {
		dialogPanel.setLines(text, null, new MenuItem("OK", new ResetInputAction()), null);
		inputSystem = dialogPanel;
	}

	/**
	 * One Cancel item, in the third slot, runs a CloseScreenAction.
	 */
	public static void sendDialogWaiting(String text) {
		dialogPanel.setLines(text, null, new MenuItem("Cancel", new CloseScreenAction()), null);
		inputSystem = dialogPanel;
	}

	@Override
	public final void keyPressed(int keyCode) {
		// Slots follow the keypad: 2 up, 4 left, 6 right, 8 down, 5 fire, 10 '*', 11 '#', 12 and
		// 13 the soft keys. inputKey marks a press; keyHeld is true while the key is held.
		if (gameActionMode) {
			// Game actions 1, 2, 5, 6 and 8 are Canvas.UP, LEFT, RIGHT, DOWN and FIRE. Each
			// returns early, so inputSystem.tick and cScreen.onKey never see these presses in this
			// mode.
			int action = getGameAction(keyCode);
			if (action == 1) {
				keyHeld[2] = true;
				inputKey[2] = true;
				return;
			} else if (action == 2) {
				keyHeld[4] = true;
				inputKey[4] = true;
				return;
			} else if (action == 5) {
				keyHeld[6] = true;
				inputKey[6] = true;
				return;
			} else if (action == 6) {
				keyHeld[8] = true;
				inputKey[8] = true;
				return;
			} else if (action == 8) {
				keyHeld[5] = true;
				inputKey[5] = true;
				return;
			}
			// The switch below already lists -21 and -22, so this remap matters to
			// inputSystem.tick and cScreen.onKey, which receive the rewritten code.
			if (keyCode == -21) {
				keyCode = -6;
			} else if (keyCode == -22) {
				keyCode = -7;
			}
		} else if (rimPlatform) {
			// On RIM devices, -8 counts as fire and raw codes 1, 2, 5 and 6 as directions. Each
			// returns before tick and onKey.
			if (keyCode == -8) {
				keyHeld[5] = true;
				inputKey[5] = true;
				return;
			}
			if (keyCode == 1) {
				keyHeld[2] = true;
				inputKey[2] = true;
				return;
			}
			if (keyCode == 2) {
				keyHeld[4] = true;
				inputKey[4] = true;
				return;
			}
			if (keyCode == 5) {
				keyHeld[6] = true;
				inputKey[6] = true;
				return;
			}
			if (keyCode == 6) {
				keyHeld[8] = true;
				inputKey[8] = true;
				return;
			}
			// 27 goes on as -7, so onKey sees -7 and the switch sets slot 13.
			if (keyCode == 27) {
				keyCode = -7;
			}
		}
		// Every code that gets past the platform checks reaches inputSystem.tick and cScreen.onKey
		// unmapped, including codes the switch ignores, such as most digit keys.
		if (inputSystem != null) {
			inputSystem.tick(keyCode);
		}
		cScreen.onKey(keyCode);
		// Codes not listed change neither array. 35 and 42 are the character codes of '#' and '*'.
		switch (keyCode) {
			case -39:
			case -2:
				keyHeld[8] = true;
				inputKey[8] = true;
				return;
			case -38:
				keyHeld[2] = true;
				inputKey[2] = true;
				return;
			case -22:
			case -7:
				keyHeld[13] = true;
				inputKey[13] = true;
				return;
			case -21:
			case -6:
				keyHeld[12] = true;
				inputKey[12] = true;
				return;
			case -5:
			case 10:
				keyHeld[5] = true;
				inputKey[5] = true;
				return;
			case -4:
				keyHeld[6] = true;
				inputKey[6] = true;
				return;
			case -3:
				keyHeld[4] = true;
				inputKey[4] = true;
				return;
			case -1:
				keyHeld[2] = true;
				inputKey[2] = true;
				return;
			case 35:
				keyHeld[11] = true;
				inputKey[11] = true;
				return;
			case 42:
				keyHeld[10] = true;
				inputKey[10] = true;
				return;
		}
	}

	@Override
	public final void keyReleased(int keyCode) {
		// Release clears keyHeld only; inputKey is not touched here.
		if (gameActionMode) {
			// Mirrors keyPressed's mapping but never calls inputSystem.tick or cScreen.onKey, so
			// screens learn of a release only by polling keyHeld.
			int action = getGameAction(keyCode);
			if (action == 1) {
				keyHeld[2] = false;
				return;
			} else if (action == 2) {
				keyHeld[4] = false;
				return;
			} else if (action == 5) {
				keyHeld[6] = false;
				return;
			} else if (action == 6) {
				keyHeld[8] = false;
				return;
			} else if (action == 8) {
				keyHeld[5] = false;
				return;
			}
			if (keyCode == -21) {
				keyCode = -6;
			} else if (keyCode == -22) {
				keyCode = -7;
			}
		} else if (rimPlatform) {
			if (keyCode == -8) {
				keyHeld[5] = false;
				return;
			}
			if (keyCode == 1) {
				keyHeld[2] = false;
				return;
			}
			if (keyCode == 2) {
				keyHeld[4] = false;
				return;
			}
			if (keyCode == 5) {
				keyHeld[6] = false;
				return;
			}
			if (keyCode == 6) {
				keyHeld[8] = false;
				return;
			}
			// 27 is treated as -7, as on press, clearing slot 13.
			if (keyCode == 27) {
				keyCode = -7;
			}
		}
		switch (keyCode) {
			case -39:
			case -2:
				keyHeld[8] = false;
				return;
			case -38:
				keyHeld[2] = false;
				return;
			case -22:
			case -7:
				keyHeld[13] = false;
				return;
			case -21:
			case -6:
				keyHeld[12] = false;
				return;
			case -5:
			case 10:
				keyHeld[5] = false;
				return;
			case -4:
				keyHeld[6] = false;
				return;
			case -3:
				keyHeld[4] = false;
				return;
			case -1:
				keyHeld[2] = false;
				return;
			case 35:
				keyHeld[11] = false;
				return;
			case 42:
				keyHeld[10] = false;
				return;
		}
	}

	/**
	 * The caller's action is not bound to OK directly; it reaches the item only inside a
	 * ClearInputAction.
	 */
	public static void sendCallbackDialog(String string, Action action) {
		dialogPanel.setLines(string, null, new MenuItem("OK", new ClearInputAction(action)), null);
		inputSystem = dialogPanel;
	}

	/**
	 * yes is bound to both the first and second items, the second with an empty label; no goes in
	 * the third.
	 */
	public static void sendChoice(String str, Action yes, Action no) {
		dialogPanel.setLines(str, new MenuItem(Strings.getYesLabel(), yes), new MenuItem("", yes),
				new MenuItem(Strings.getNoLabel(), no));
		inputSystem = dialogPanel;
	}

	/**
	 * Same layout as sendChoice, but the No item always gets a new AnswerNoAction.
	 */
	public static void sendYesNo(String str, Action yes) {
		dialogPanel.setLines(str, new MenuItem(Strings.getYesLabel(), yes), new MenuItem("", yes),
				new MenuItem(Strings.getNoLabel(), new AnswerNoAction()));
		inputSystem = dialogPanel;
	}

	public GameCanvas() {
		// Set first, so code reached from here onward can find the canvas through gameCanvas.
		gameCanvas = this;
		// getKeyCode(8) asks for FIRE's key code; when it is -20, keyPressed and keyReleased use
		// the game-action mapping.
		gameActionMode = getKeyCode(8) == -20;
		rimPlatform = System.getProperty("microedition.platform").indexOf("RIM") == 0;

		// Full-screen mode is set before the size is read, so width and height cover the whole
		// display. A 240 by 320 screen gives centerX 120 and centerY 160.
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		centerX = width >> 1;
		centerY = height >> 1;

		SplashScreen.instance.show();

		if (hasPointerEvents()) {
			isTouch = true;
			BaseScreen.commandBarHeight = 35;
		} else {
			isTouch = false;
		}

		Session.init();

		// dialogPanel, menuLayout and menuList must exist before the thread starts, because every
		// run and paint pass reads menuList.active and menuLayout.active.
		dialogPanel = new TextPanel();
		menuLayout = new MenuLayout();
		menuList = new MenuList();
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * kind 0 parses item values, 1 equipment and 2 level captions. A read error ends parsing silently
	 * and keeps what was read so far. The streams are closed in every case.
	 */
	public static void loadData(byte[] data, byte kind) {
		ByteArrayInputStream tmpIn = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(tmpIn);
		switch (kind) {
			case 0: {
				try {
					// Counts are signed bytes, so the range is 0 to 127 records. Each record is a
					// tag byte, an image length short and its bytes, five shorts, then name and
					// description strings.
					BattleManager.itemCount = dataIn.readByte();
					BattleManager.names = new String[BattleManager.itemCount];
					BattleManager.descriptions = new String[BattleManager.itemCount];
					for (int i = 0; i < BattleManager.itemCount; i++) {
						byte tag = dataIn.readByte();
						short imgSize = dataIn.readShort();
						byte[] img = new byte[imgSize];
						dataIn.read(img, 0, imgSize);
						short[] values = new short[5];
						for (int j = 0; j < values.length; j++) {
							values[j] = dataIn.readShort();
						}
						BattleManager.names[i] = dataIn.readUTF();
						BattleManager.descriptions[i] = dataIn.readUTF();
						BattleManager.items.addElement(new PackedStats(img, tag, values));
					}
				} catch (Exception e) {
				}
				break;
			}
			case 1: {
				try {
					new StringBuffer("[coreLG/a] dataLent= ").append(data.length);
					ItemRack.itemGroups = new Vector();
					Vector groups = new Vector();

					// Layout: a group count, then per group an id byte, a count short and tag
					// lists. Each tag list holds items whose color byte is present only when the
					// tag is 0.
					imageCount = dataIn.readByte();
					new StringBuffer("[coreLG/a] NBIG IMAGE======== ").append(imageCount);

					for (int i = 0; i < imageCount; i++) {
						ItemGroup group = new ItemGroup(dataIn.readByte());
						group.count = dataIn.readShort();
						byte tagCount = dataIn.readByte();
						Vector tagLists = new Vector();
						for (int j = 0; j < tagCount; j++) {
							byte tag = dataIn.readByte();
							ByteTagList tagList = new ByteTagList(tag);
							Vector tagItems = new Vector();
							byte itemCount = dataIn.readByte();
							for (int h = 0; h < itemCount; h++) {
								short itemId = dataIn.readShort();
								byte color = (byte) 0;
								if (tag == 0) {
									color = dataIn.readByte();
								}
								short iconIndex = dataIn.readShort();
								byte colorCount = dataIn.readByte();
								// Six frames are always read whatever colorCount says;
								// colorCount only sets extraFlags.
								short[] frameX = new short[6];
								short[] frameY = new short[6];
								byte[] frameWidth = new byte[6];
								byte[] frameHeight = new byte[6];
								byte[] offsetX = new byte[6];
								byte[] offsetY = new byte[6];
								for (int k = 0; k < frameX.length; k++) {
									frameX[k] = dataIn.readShort();
									frameY[k] = dataIn.readShort();
									frameWidth[k] = dataIn.readByte();
									frameHeight[k] = dataIn.readByte();
									offsetX[k] = dataIn.readByte();
									offsetY[k] = dataIn.readByte();
								}
								// The ten bonus bytes are widened to long, and the same array
								// feeds both setStats and setBonuses.
								long[] bonuses = new long[10];
								for (int k = 0; k < bonuses.length; k++) {
									bonuses[k] = dataIn.readByte();
								}
								GearItem gear = new GearItem(itemId, tag, frameX, frameY, frameWidth,
										frameHeight, offsetX, offsetY, iconIndex, color);
								gear.extraFlags = colorCount;
								gear.computeStats();
								gear.setStats(bonuses);
								gear.setBonuses(bonuses);

								tagItems.addElement(gear);
							}
							tagList.list = tagItems;
							tagLists.addElement(tagList);
						}
						group.items = tagLists;
						groups.addElement(group);
					}
					// Groups reach ItemRack only after all of them parse; a read error earlier
					// leaves ItemRack.itemGroups as the empty Vector assigned at the start.
					ItemRack.setItemGroups(groups);

					// After the groups come one large image and then ten sliced images, each
					// preceded by its length as a short. Slice i goes to ItemRack.frames[i].
					short size = dataIn.readShort();
					byte[] imageBytes = new byte[size];
					dataIn.read(imageBytes, 0, size);
					LargeImage.cachedImage = Image.decodeAsync(imageBytes, 0, size);
					for (int i = 0; i < 10; i++) {
						size = dataIn.readShort();
						imageBytes = new byte[size];
						dataIn.read(imageBytes, 0, size);
						ItemRack.frames[i] = Image.decodeSliced(imageBytes, 0, size, i);
					}
				} catch (IOException e) {
				}

				break;
			}
			case 2: {
				try {
					// Each caption is a UTF name plus a long threshold; updateLevel runs only if
					// every entry parses.
					byte count = dataIn.readByte();
					PlayerState.names = new String[count];
					PlayerState.thresholds = new long[count];
					for (int i = 0; i < count; i++) {
						PlayerState.names[i] = dataIn.readUTF();
						PlayerState.thresholds[i] = dataIn.readLong();
						new StringBuffer("[coreLG/a] str = ").append(PlayerState.names[i]).append(" caption lvl= ")
								.append(PlayerState.thresholds[i]);
					}
					TerrainMidlet.myInfo.updateLevel();
				} catch (IOException e) {
				}
			}
		}

		try {
			dataIn.close();
			tmpIn.close();
		} catch (IOException e) {
		}
	}

	public static byte[] readBytes(String rmsName) {
		return GameUtil.loadBytes(rmsName);
	}

	/**
	 * Unlike saveRms, keeps GameUtil's name-first argument order.
	 */
	public static void saveByte(String rmsName, byte b) {
		GameUtil.saveByte(rmsName, b);
	}

	/**
	 * Rotates about the centre by nearest-neighbour sampling and keeps the source size, so corners
	 * clip and samples outside the source take the nearest edge pixel.
	 */
	public static Image rotateImage(Image src, int angle, Graphics g, int x, int y, boolean draw) {
		int w = src.getWidth();
		int h = src.getHeight();
		int len = w * h;
		int[] srcInt = new int[len];
		src.getRGB(srcInt, 0, w, 0, 0, w, h);
		int[] rotInt = new int[len];
		// sine and cosine in 8.8 fixed point
		int cos = GameUtil.cos(angle) * 256 / 1000;
		int sin = GameUtil.sin(angle) * 256 / 1000;
		int cy = h >> 1;
		int dy = cy;

		for (int u = 0; u < h; u++) {
			int index = u * w;
			int cx = w >> 1;
			// Each row starts at the source point for its left edge. dy counts down from cy, so
			// with h 4 the rows use dy 2, 1, 0, -1.
			int startX = -dy * cos - cx * sin + (cx << 8);
			int startY = -dy * sin + cx * cos + (cy << 8);
			for (int v = 0; v < w; v++) {
				int srcX = startX >> 8;
				int srcY = startY >> 8;
				if (srcX < 0) {
					srcX = 0;
				}
				if (srcY < 0) {
					srcY = 0;
				}
				if (srcX > w - 1) {
					srcX = w - 1;
				}
				if (srcY > h - 1) {
					srcY = h - 1;
				}
				rotInt[index++] = srcInt[srcX + srcY * w];
				// One destination pixel to the right moves the source point by (sin, -cos) in 8.8.
				startX += sin;
				startY -= cos;
			}
			dy--;
		}

		// Anchor 3 is HCENTER|VCENTER, so the result is drawn centred on x,y and null is returned;
		// otherwise the image goes back to the caller.
		if (draw) {
			g.drawImage(Image.createRGBImage(rotInt, w, h, true), x, y, 3);
			return null;
		}
		return Image.createRGBImage(rotInt, w, h, true);
	}

	@Override
	protected final void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
	}

	@Override
	protected final void pointerPressed(int x, int y) {
		// A press clears onClick, so a release left over from earlier cannot fire during a new
		// touch. touchStartY keeps where the touch began.
		onTouch = true;
		onClick = false;
		pointerX = x;
		pointerY = y;
		touchStartY = pointerY;
	}

	@Override
	protected final void pointerReleased(int x, int y) {
		onClick = true;
		onTouch = false;
		pointerX = x;
		pointerY = y;
	}

	@Override
	public final void run() {
		while (true) {
			// gameTick runs 0 to 10000 and then wraps to 0.
			gameTick++;
			if (gameTick > 10000) {
				gameTick = 0;
			}
			System.currentTimeMillis();
			// delayTimer counts down one per frame and stops at 0.
			if (delayTimer > 0) {
				delayTimer--;
			}
			int index;

			for (index = 0; index < overlays.size(); index++) {
				((Overlay) overlays.elementAt(index)).update();
			}

			// An open menuList takes the whole update, so neither inputSystem nor cScreen.handleInput
			// runs until it closes. Overlays and cScreen.update run every frame.
			if (menuList.active) {
				int scroll = MenuList.savedScroll;
				int target = MenuList.scrollPos;
				if (scroll != target) {
					// ease the scroll toward the target in 1/16 steps, keeping the remainder
					MenuList.scrollStep = (target - scroll << 2);
					int step = MenuList.scrollFrac + MenuList.scrollStep;
					MenuList.savedScroll = scroll + (step >> 4);
					MenuList.scrollFrac = step & 15;
				}

				if (menuList.bottom > menuList.top) {
					// The panel slides by half the remaining gap, at least 1, per frame: a gap of
					// 40 shrinks through 20, 10, 5, 3, 2 and 1 to 0. paint draws labels only once
					// top equals bottom.
					int delta = menuList.bottom - menuList.top >> 1;
					if (delta <= 0) {
						delta = 1;
					}

					menuList.bottom -= delta;
				} else {
					menuList.bottom = menuList.top;
				}
				// Past the top (savedScroll negative) and within 15 of the target, the target
				// snaps to 0. Past scrollLimit and within 10, it snaps to scrollLimit.
				if (Math.abs(target - MenuList.savedScroll) < 15 && MenuList.savedScroll < 0) {
					MenuList.scrollPos = 0;
				}
				if (Math.abs(MenuList.scrollPos - MenuList.savedScroll) < 10
						&& MenuList.savedScroll > MenuList.scrollLimit) {
					MenuList.scrollPos = MenuList.scrollLimit;
				}
			} else if (menuLayout.active) {
				if (menuLayout.bottomY > menuLayout.offsetY) {
					int delta = menuLayout.bottomY - menuLayout.offsetY >> 1;
					if (delta <= 0) {
						delta = 1;
					}

					menuLayout.bottomY -= delta;
				} else {
					menuLayout.bottomY = menuLayout.offsetY;
				}
			}

			cScreen.update();
			// After 20 frames, one thread waiting on PacketReceiver.lock is woken. notify needs
			// the monitor, hence the synchronized block.
			if (notifyPending) {
				notifyCounter++;
				if (notifyCounter == 20) {
					notifyCounter = 0;
					notifyPending = false;
					synchronized (PacketReceiver.lock) {
						PacketReceiver.lock.notify();
					}
				}
			}

			if (menuList.active) {
				menuList.update();
			} else {
				if (menuLayout.active) {
					// Selection wraps: with 3 items, up from 0 goes to 2 and down from 2 goes to
					// 0.
					if (inputKey[2]) {
						menuLayout.selected--;
						if (menuLayout.selected < 0) {
							menuLayout.selected = menuLayout.items.size() - 1;
						}
					} else if (inputKey[8]) {
						menuLayout.selected++;
						if (menuLayout.selected > menuLayout.items.size() - 1) {
							menuLayout.selected = 0;
						}
					} else if (inputKey[5] || inputKey[12] || inputKey[13]
							|| BaseScreen.isKeyDown((byte) 2) || BaseScreen.isKeyDown((byte) 0)
							|| BaseScreen.isKeyDown((byte) 1)) {
						// active is cleared before the item's action runs, so an action that
						// reopens the layout stays open.
						menuLayout.active = false;
						if (menuLayout.items.size() > 0) {
							((MenuItem) menuLayout.items.elementAt(menuLayout.selected)).action.perform();
						}
					}

					if (onClick && checkClick(0, menuLayout.offsetY, width, menuLayout.totalHeight)) {
						// Taps pick rows at a 30-pixel pitch: a tap 65 pixels below offsetY is row
						// 2. The first tap selects a row, and a second tap on the same row runs
						// it.
						index = (pointerY - menuLayout.offsetY) / 30;
						if (menuLayout.selected != index) {
							menuLayout.selected = index;
						} else {
							menuLayout.active = false;
							if (menuLayout.items.size() > 0) {
								((MenuItem) menuLayout.items.elementAt(menuLayout.selected)).action.perform();
							}
						}
					}

					BaseScreen.refresh();
				}
				if (inputSystem != null) {
					inputSystem.handleInput();
				} else {
					// Pressing both soft keys within one frame triggers NetworkClient.sync().
					if (inputKey[12] && inputKey[13]) {
						NetworkClient.getInstance().sync();
					}

					cScreen.handleInput();
				}
			}

			// A release counts as a click for one frame only, and so does a key press.
			onClick = false;
			BaseScreen.refresh();
			repaint();
			serviceRepaints();
			// When free heap falls under 102400 bytes, a collection is requested every frame.
			if (Runtime.getRuntime().freeMemory() < 102400L) {
				System.gc();
			}

			// Frame delay in ms falls as TerrainMidlet.speed rises: Speed 1 gives 25, Speed 10
			// gives 0 and Speed 0 gives 27.
			long delay = 25L * (10L - (long) TerrainMidlet.speed) / 9L;

			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public final void paint(Graphics g) {
		// Layers back to front: cScreen, the dialog, then the menuList or menuLayout popup, then
		// overlays.
		cScreen.paint(g);
		if (inputSystem != null) {
			inputSystem.paint(g);
		}

		int i;
		if (menuList.active) {
			// Resets translation to the screen origin, since cScreen or the dialog may have left
			// one in place.
			g.translate(-g.getTranslateX(), -g.getTranslateY());

			BaseScreen.drawPanel(menuList.left - 2, menuList.top - 6, menuList.width,
					menuList.height + 12, g);

			// Rows draw in a clip under the panel's moving bottom edge, shifted up by savedScroll.
			g.translate(menuList.left + 5, menuList.bottom + 2);
			g.setClip(-5, 0, menuList.width, menuList.height);

			g.translate(0, -MenuList.savedScroll);

			for (i = 0; i < menuList.items.size(); i++) {
				g.setColor(0);
				if (i == menuList.selected && menuList.top == menuList.bottom) {
					g.setColor(16767817);

					if (!isTouch) {
						// Row pitch is lineHeight plus rowPadding: with 12 and 4, row 3 starts at
						// 48.
						g.fillRect(0, i * (BaseScreen.lineHeight + menuList.rowPadding), menuList.width - 14,
								BaseScreen.lineHeight);
					} else {
						g.fillRect(0, i * (BaseScreen.lineHeight + menuList.rowPadding) + 1, menuList.width - 14,
								BaseScreen.lineHeight + 8);
					}
				}
				if (menuList.top == menuList.bottom) {
					Fonts.SmallFont.draw(g, ((MenuItem) menuList.items.elementAt(i)).label,
							8 - 3, i * (BaseScreen.lineHeight + menuList.rowPadding) + 3 + (isTouch ? 5 : 0), 0);
				}
			}
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			// A wide clip lifts the list's clip so the Select and No labels at the screen bottom
			// can draw.
			g.setClip(-1000, -1000, 2000, 2000);
			byte margin = (byte) (isTouch ? 12 : 3);
			Fonts.SmallFont.draw(g, Strings.getSelectLabel(), 5, height - Fonts.SmallFont.getHeight() - margin, 0);
			Fonts.SmallFont.draw(g, Strings.getNoLabel(), width - 5, height - Fonts.SmallFont.getHeight() - margin, 1);
		} else if (menuLayout.active) {
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, width, height);
			BaseScreen.drawPanel(g, menuLayout.offsetY - 25, 4, menuLayout.totalHeight + 25, "");
			// The touch pitch of 30 matches the 30 that run uses to hit-test taps.
			byte rowPitch = (byte) (isTouch ? 30 : 24);
			for (i = 0; i < menuLayout.items.size(); i++) {
				g.setColor(0);
				if (i == menuLayout.selected) {
					g.setColor(16767817);
					g.fillRect(width / 2 - 85, menuLayout.offsetY + i * (rowPitch) - 1, 170, 24);
				}
				Fonts.TitleFont.draw(g,
						((MenuItem) menuLayout.items.elementAt(i)).label, centerX,
						menuLayout.offsetY + i * (rowPitch), 2);
			}
		}

		g.setClip(0, 0, 1000, 1000);

		for (i = 0; i < overlays.size(); i++) {
			((Overlay) overlays.elementAt(i)).paint(g);
		}
	}

	public static Vector overlays = new Vector();
	/**
	 * Indexed by the keypad slots from keyPressed; slots 0, 1, 3, 7 and 9 are never set here.
	 */
	public static boolean[] inputKey = new boolean[14];
	public static boolean[] keyHeld = new boolean[14];
	public static TextMenuScreen inputForm;
	public static CoinCounterOverlay coinOverlay;
	public static int touchStartY;
	public static int pointerY;
	private Thread gameThread;
	public static TextPanel dialogPanel;
	public static BaseScreen cScreen;
	public static MenuList menuList;
	public static MenuLayout menuLayout;
	public static boolean isTouch;
	public static boolean onClick;
	public static boolean onTouch;
	private static boolean gameActionMode;
	public static RecentItemCache recentCache;
	/**
	 * When non-null, takes key ticks, input handling and painting over cScreen, and paint draws it
	 * above cScreen.
	 */
	public static SoftKeyScreen inputSystem;
	public static boolean rimPlatform;
	public static byte iconVersion;
	public static byte levelVersion;
	public static int imageCount;
	public static byte playerVersion;
	public static byte equipVersion;
	public static byte valuesVersion;
	public static int gameTick;
	public static int width;
	public static int height;
	public static int centerX;
	public static int centerY;
	public static int delayTimer;
	public static boolean notifyPending;
	public static int notifyCounter;
	public static InfoPanel infoPanel;
	public static GameCanvas gameCanvas;
	public static int pointerX;
}
