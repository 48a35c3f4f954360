package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipmentMenu extends BaseScreen3 {
	// Full list of all equipment items (all kinds, all levels)
	public static Vector allItems = new Vector();
	private int itemCount;
	private static int scrollY;
	private int selectedIndex;
	private int pageCount;
	private int selectedSlot;
	private int textX;
	private byte[] slotTypes;
	int[] equippedIds;
	// Filtered list shown in the grid (non-icon items of the current character)
	public Vector items;
	public short[] savedIds;
	private static int scrollPos;
	private Vector savedItems;
	private ItemData[] savedSlots;
	// Screen width constant
	private int screenWidth;
	// Calculated stat values shown in the stat panel
	private long[] prices;
	private int nameOffset;
	private String description;
	private String itemName;
	private static int scrollFrac;
	private static int scrollDelta;
	private ScrollState nameScroller;
	private ScrollState descScroller;
	private ItemData[] slotItems;
	private EquipSet slotSet;
	// scroll position recorded at drag start
	private int touchStart;
	private boolean touching;
	private MenuItem equipCommand;
	private MenuItem menuCommand;
	// pixel width of each item cell in the grid
	private int cellWidth;
	// number of columns in the grid
	private int columns;
	// pixel inset from cell edge for touch-mode rendering
	private int cellOffset;
	// x-positions of the 5 equipment slot cells
	private int[] slotX;
	// y-positions of the 5 equipment slot cells
	private int[] slotY;
	public static Image sharedImage;
	public static EquipmentMenu instance;

	public EquipmentMenu() {
		// Index j maps to group slotTypes[j]; equipSelected uses this to fill equippedIds.
		this.slotTypes = new byte[]{0, 1, 2, 3, 4};
		this.equippedIds = new int[5];
		this.items = new Vector();
		this.savedIds = new short[5];
		this.savedItems = new Vector();
		this.savedSlots = new ItemData[5];
		this.screenWidth = GameCanvas.wdith;
		this.prices = new long[5];
		this.nameOffset = -1;
		this.description = "";
		this.itemName = "";
		this.nameScroller = new ScrollState(0, 1);
		this.descScroller = new ScrollState(0, 1);
		this.slotItems = new ItemData[]{null, null, null, null, null};
		this.slotSet = null;
		this.touchStart = 0;
		this.touching = false;
		this.slotX = new int[]{0, 0, 0, 0, 0};
		this.slotY = new int[]{0, 0, 0, 0, 0};
		listX = GameCanvas.wdith / 2 - 75;
		// n is the vertical centre of the area above the footer. The 150x170 list and the slot
		// cells are placed around it; for example, height 320 with footer 40 gives n = 140 and
		// listY = 55.
		final int n = (GameCanvas.hieght - BaseScreen.footerHeight) / 2;
		listY = n - 85;
		listWidth = 150;
		listHeight = 170;
		this.slotX[0] = this.screenWidth / 2 - 52;
		this.slotX[1] = this.screenWidth / 2 - 77;
		this.slotX[2] = this.screenWidth / 2 - 27;
		this.slotX[3] = this.screenWidth / 2 - 37;
		this.slotX[4] = this.screenWidth / 2 - 67;
		this.slotY[0] = n - 52;
		this.slotY[1] = n - 30;
		this.slotY[2] = n - 30;
		this.slotY[3] = n - 2;
		this.slotY[4] = n - 2;
		this.menuCommand = new MenuItem("Menu", new RenewMenuAction(this));
		this.leftCommand = this.menuCommand;
		this.equipCommand = new MenuItem(Strings.equipLabel(), new SaveAction2(this));
		this.centerCommand = this.equipCommand;
		this.rightCommand = new MenuItem(Strings.detailLabel(), new VerifyAction(this));
		this.title = Strings.equipmentTitle();
		this.maxVisible = 4;
		this.initCommands();
		// Touch mode uses larger cells and fewer columns, keeping the grid 60 pixels wide either
		// way.
		if (GameCanvas.isTouch) {
			this.cellWidth = 30;
			this.columns = 2;
			this.cellOffset = 5;
		} else {
			this.cellWidth = 20;
			this.columns = 3;
			this.cellOffset = 0;
		}
	}

	private void drawStats(final Graphics lcdGraphics) {
		int n = 0;
		Fonts.small.drawString(lcdGraphics, "Level: " + TerrainMidlet.myInfo.score, this.screenWidth / 2 + 24, listY + 22, 3);
		Fonts.small.drawString(lcdGraphics, TerrainMidlet.myInfo.hp + "%", this.screenWidth / 2 + 75, listY + 22, 3);
		while (n < 5) {
			lcdGraphics.drawRegion(Board.statIcons, 0, n << 4, 16, 16, 0, this.screenWidth / 2 - 1, listY + 46 + n * 18, 3);
			lcdGraphics.setColor(2378093);
			lcdGraphics.fillRect(GameCanvas.wdith / 2 + 9, listY + 38 + n * 18, 35, 16);
			lcdGraphics.fillRect(GameCanvas.wdith / 2 + 46, listY + 38 + n * 18, 18, 16);
			lcdGraphics.fillRect(GameCanvas.wdith / 2 + 66, listY + 38 + n * 18, 19, 16);
			final PlayerInfo myInfo = TerrainMidlet.myInfo;
			// The sign is dropped here. drawStats shows direction only through the font chosen by
			// lastHits/lastMisses: medium for 0, large for 1, bold for 2.
			final String string2 = String.valueOf(Math.abs(myInfo.hitTimes[n]));
			final String string3 = String.valueOf(Math.abs(myInfo.missTimes[n]));
			Fonts.medium.drawString(lcdGraphics, this.prices[n] + "", this.screenWidth / 2 + 26, listY + 39 + n * 18, 3);
			if (myInfo.lastHits[n] == 0L) {
				Fonts.medium.drawString(lcdGraphics, string2, this.screenWidth / 2 + 56, listY + 39 + n * 18, 3);
			}
			if (myInfo.lastHits[n] == 2L) {
				Fonts.bold.drawString(lcdGraphics, string2, this.screenWidth / 2 + 56, listY + 39 + n * 18, 3);
			}
			if (myInfo.lastHits[n] == 1L) {
				Fonts.large.drawString(lcdGraphics, string2, this.screenWidth / 2 + 56, listY + 39 + n * 18, 3);
			}
			if (myInfo.lastMisses[n] == 0L) {
				Fonts.medium.drawString(lcdGraphics, string3, this.screenWidth / 2 + 75, listY + 39 + n * 18, 3);
			}
			if (myInfo.lastMisses[n] == 2L) {
				Fonts.bold.drawString(lcdGraphics, string3, this.screenWidth / 2 + 75, listY + 39 + n * 18, 3);
			}
			if (myInfo.lastMisses[n] == 1L) {
				Fonts.large.drawString(lcdGraphics, string3, this.screenWidth / 2 + 75, listY + 39 + n * 18, 3);
			}
			++n;
		}
	}

	/**
	 * Populate slotItems[] for rendering the 5 equipment slot cells.
	 * Looks up each equipped slot by item id (or -1 for empty) via EquipSet.
	 */
	private void loadSlotItems() {
		for (int i = 0; i < 5; ++i) {
			byte b = -1;
			final PlayerInfo myInfo = TerrainMidlet.myInfo;
			if (myInfo.equipped.items[i] != null && myInfo.equipped.items[i].typeId != -1) {
				b = (byte) myInfo.equipped.items[i].itemId;
			}
			this.slotItems[i] = EquipSet.findItem(myInfo.slot, (byte) i, b);
		}
	}

	/**
	 * Recompute per-stat hit/miss deltas between the highlighted item and the currently equipped item.
	 * Sets lastHits/lastMisses direction flags: 0=no change, 1=increase, 2=decrease.
	 * Also refreshes the description and clamps the target scroll position.
	 */
	private void refreshStats() {
		if (this.items.size() != 0) {
			final ItemData selected = this.getSelected();
			final PlayerInfo myInfo = TerrainMidlet.myInfo;
			if (selected != null) {
				ItemData itemData = myInfo.equipped.items[selected.group];
				// Icon items and percentMode 1 items are compared with themselves, so every delta
				// and direction flag is 0.
				if (selected.useIcon || selected.percentMode == 1) {
					itemData = selected;
				}
				final long[] baseSkills = selected.baseSkills;
				final long[] percentSkills = selected.percentSkills;
				long[] baseSkills2 = null;
				long[] percentSkills2 = null;
				if (itemData != null) {
					baseSkills2 = itemData.baseSkills;
					percentSkills2 = itemData.percentSkills;
				}
				for (int i = 0; i < 5; ++i) {
					final long n = baseSkills[i];
					final long n2 = percentSkills[i];
					long n3 = 0L;
					long n4 = 0L;
					if (itemData != null) {
						n3 = baseSkills2[i];
						n4 = percentSkills2[i];
					}
					if (itemData != null) {
						myInfo.hitTimes[i] = n - n3;
						myInfo.missTimes[i] = n2 - n4;
					} else {
						// No item is equipped in this group, so the deltas are measured against a
						// blank ItemData. After the first pass itemData is non-null, and the
						// remaining stats take the branch above using the blank item's arrays.
						itemData = new ItemData();
						for (int j = 0; j < 5; ++j) {
							itemData.baseSkills[i] = 0L;
							itemData.percentSkills[i] = 0L;
						}
						baseSkills2 = itemData.baseSkills;
						myInfo.hitTimes[i] = n - baseSkills2[i];
						percentSkills2 = itemData.percentSkills;
						myInfo.missTimes[i] = n2 - percentSkills2[i];
					}
					if (myInfo.hitTimes[i] == 0L) {
						myInfo.lastHits[i] = 0L;
					} else if (myInfo.hitTimes[i] > 0L) {
						myInfo.lastHits[i] = 1L;
					} else {
						myInfo.lastHits[i] = 2L;
					}
					if (myInfo.missTimes[i] == 0L) {
						myInfo.lastMisses[i] = 0L;
					} else if (myInfo.missTimes[i] > 0L) {
						myInfo.lastMisses[i] = 1L;
					} else {
						myInfo.lastMisses[i] = 2L;
					}
				}
				this.refreshDescription();
				// Resets the name scroller so a newly selected item's name starts near its rest
				// position.
				this.descScroller.offset = -1;
			}
		}
		// Target scroll is one row above the selected row; with 3 columns of 20 pixels index 9
		// gives 40. For index 0 the cap below yields -40, and onTick then keeps scrollPos at 0.
		if ((EquipmentMenu.scrollY = this.selectedIndex / this.columns * this.cellWidth - this.cellWidth) < 0) {
			EquipmentMenu.scrollY = 0;
		}
		if (EquipmentMenu.scrollY > this.selectedIndex * 40 - 40) {
			EquipmentMenu.scrollY = this.selectedIndex * 40 - 40;
		}
	}

	/**
	 * Step a scroller's offset by its step. Going down it reverses once the offset's
	 * absolute value passes maxOffset; going up it reverses once the offset passes 5.
	 *
	 * @param scrollState ScrollState driving the animation
	 * @param n           absolute-value boundary to reverse the downward direction at
	 * @return the same ScrollState after one step
	 */
	private static ScrollState stepScroller(final ScrollState scrollState, final int n) {
		scrollState.offset += scrollState.step;
		// Offset runs downward until its magnitude passes n, then up until it passes 5. With n =
		// 40 it swings between -41 and 6.
		if (scrollState.step == -1 && Math.abs(scrollState.offset) > n) {
			scrollState.step = -scrollState.step;
		}
		if (scrollState.step == 1 && scrollState.offset > 5) {
			scrollState.step = -scrollState.step;
		}
		return scrollState;
	}

	public static void addEquipment(final ItemData itemData) {
		EquipmentMenu.allItems.addElement(itemData);
	}

	/**
	 * Add or increment stack for a material or consumable item by item id.
	 * If already present, adds one (or itemData.stackCount when b is set) to the existing stack.
	 * Otherwise inserts it as a new entry, taking the icon from ItemDatabase or requesting it from the server.
	 */
	public static void stackEquipment(final ItemData itemData, final boolean b) {
		// Only icon entries are merged by itemId. Anything else is inserted as a new entry at the
		// front of allItems.
		for (int i = 0; i < EquipmentMenu.allItems.size(); ++i) {
			final ItemData itemData2 = (ItemData) EquipmentMenu.allItems.elementAt(i);
			new StringBuffer("[dz] all equipID = ").append(itemData2.itemId).append(" material id= ").append(itemData.itemId);
			if (itemData2.useIcon) {
				if (itemData2.itemId == itemData.itemId) {
					if (!b) {
						++itemData2.stackCount;
					} else {
						itemData2.stackCount += itemData.stackCount;
					}
					return;
				}
			}
		}
		if (ItemDatabase.hasImage(itemData.value)) {
			itemData.iconImage = ItemDatabase.getImage(itemData.value);
		} else {
			GameClient.getInstance().requestIcon((byte) 0, itemData.itemId, (byte) -1);
		}
		EquipmentMenu.allItems.insertElementAt(itemData, 0);
	}

	public static void setAllItems(final Vector allItems) {
		EquipmentMenu.allItems = allItems;
	}

	/**
	 * Find the first ItemData in items whose typeId == n, or null.
	 */
	public final ItemData findById(final int n) {
		for (int i = 0; i < this.items.size(); ++i) {
			final ItemData itemData = (ItemData) this.items.elementAt(i);
			// Matches on typeId, not itemId.
			if (itemData.typeId == n) {
				return itemData;
			}
		}
		return null;
	}

	/**
	 * Insert an equipment item at the front of both allItems and the grid.
	 */
	public final void addItem(final ItemData itemData) {
		EquipmentMenu.allItems.insertElementAt(itemData, 0);
		this.items.insertElementAt(itemData, 0);
	}

	/**
	 * Leave the equipment screen: clear input and restore the original equipment state.
	 */
	public final void leave() {
		this.leaving = true;
		GameCanvas.clean();
		this.restoreEquipment();
	}

	/**
	 * Attempt to equip the currently selected item from the grid.
	 * Returns early with a dialog if the item has expired or its level is too high.
	 * Clears equipment timers, copies the new item's stats into the player's equipped slot,
	 * reloads slotItems, then refreshes stats.
	 */
	public final void equipSelected() {
		if (this.items.size() != 0 && this.getSelected() != null) {
			if (this.getSelected().useIcon) {
				return;
			}
			if (this.getSelected().expireDays == 0) {
				GameCanvas.sendDialog("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
				return;
			}
			final PlayerInfo myInfo = TerrainMidlet.myInfo;
			final ItemData selected = this.getSelected();
			if (selected.percentMode == 1) {
				// For percentMode 1 items the server call replaces equipping. The activated flag
				// is toggled locally only for the item whose itemId equals PlayerInfo.spareTime.
				if (selected.itemId != PlayerInfo.spareTime) {
					GameClient.getInstance().useItem((byte) 1, selected.typeId);
					return;
				}
				if (TerrainMidlet.isVip[myInfo.slot]) {
					GameClient.getInstance().useItem((byte) 0, selected.typeId);
				} else {
					GameClient.getInstance().useItem((byte) 1, selected.typeId);
				}
				selected.activated = !selected.activated;
				return;
			}
			new StringBuffer("[dz] Equip level= ").append(selected.slotType);
			if (selected.slotType > myInfo.score) {
				GameCanvas.sendDialog(Strings.levelRequiredPrefix() + (int) selected.slotType + Strings.levelRequiredSuffix());
				return;
			}
			// An item whose typeId is already equipped in any slot is ignored.
			for (int i = 0; i < 5; ++i) {
				final ItemData itemData = myInfo.equipped.items[i];
				if (itemData != null && selected.typeId == itemData.typeId) {
					return;
				}
			}
			for (int j = 0; j < this.slotTypes.length; ++j) {
				if (selected.group == this.slotTypes[j]) {
					this.equippedIds[j] = selected.typeId;
				}
			}
			// Uses the itemId stored by backupEquipment for this group.
			EquipSet.setSlotItem(myInfo.slot, selected.group, myInfo.baseStats[myInfo.slot][selected.group]);
			myInfo.clearAllTimers();
			final ItemData selected2 = this.getSelected();
			if (selected2 != null) {
				// An empty group first gets an entry from EquipSet.findItem, because copyFrom
				// needs an existing object.
				if (myInfo.equipped.items[selected2.group] == null) {
					myInfo.equipped.items[selected2.group] = EquipSet.findItem(selected2.kind, selected2.group, selected2.itemId);
				}
				// Edits the equipped item in place. restoreEquipment copies the saved state back,
				// and empties slots that held no item at backup time.
				myInfo.equipped.items[selected2.group].copyFrom(selected2);
			}
			this.loadSlotItems();
			this.refresh();
		}
	}

	public final void showDescription() {
		GameCanvas.sendDialog(this.description);
	}

	/**
	 * Rebuild prices[] so the stat display stays in sync with the player's equipment.
	 */
	public final void refresh() {
		this.calculatePrices();
	}

	/**
	 * Recalculate the 5 displayed stat values into prices[] from the player's base stats
	 * and the flat and percent bonuses of all equipped items. For a VIP character the
	 * matching special item in the grid is added as well.
	 */
	public void calculatePrices() {
		final PlayerInfo myInfo = TerrainMidlet.myInfo;
		final long[] array = new long[5];
		final long[] array2 = new long[5];
		ItemData itemData = null;
		// For a VIP character, the first grid item whose itemId equals spareTime is added to the
		// totals like an equipped item.
		if (TerrainMidlet.isVip[TerrainMidlet.myInfo.slot]) {
			for (int i = 0; i < this.items.size(); ++i) {
				final ItemData elementAt = (ItemData) this.items.elementAt(i);
				if (elementAt.itemId == PlayerInfo.spareTime) {
					itemData = elementAt;
					break;
				}
			}
		}
		for (int k = 0; k < 5; ++k) {
			final ItemData itemData2 = myInfo.equipped.items[k];
			if (itemData2 != null) {
				for (int l = 0; l < 5; ++l) {
					array[l] += itemData2.baseSkills[l];
					array2[l] += itemData2.percentSkills[l];
				}
			}
		}
		if (itemData != null) {
			for (int j = 0; j < 5; ++j) {
				array[j] += itemData.baseSkills[j];
				array2[j] += itemData.percentSkills[j];
			}
		}
		final long[] snapshot = myInfo.snapshot;
		// Integer arithmetic throughout. For example, snapshot 5, flat bonus 2 and percent 10 give
		// 50 + 1000 + 20 + 1005*10/100 = 1170.
		this.prices[0] = snapshot[0] * 10L + 1000L + array[0] * 10L + (snapshot[0] + 1000L) * array2[0] / 100L;
		final long n5 = EquipSet.findCategory(myInfo.slot).baseValue;
		final long n6 = (array[2] + snapshot[2]) * 10L;
		final long n8 = (array[3] + snapshot[3]) * 10L;
		final long n10 = (array[4] + snapshot[4]) * 10L;
		// Scales the category baseValue by a percentage. For example, baseValue 200, flat sum 30
		// and percent 5 give 200*(10+100+5)/100 = 230.
		this.prices[1] = n5 * ((array[1] + snapshot[1]) / 3L + 100L + array2[1]) / 100L;
		// Each of the last three stats is (flat sum)*10 plus its percent bonus. For example, 10*10
		// = 100 with 20% gives 120.
		this.prices[2] = n6 + array2[2] * n6 / 100L;
		this.prices[3] = n8 + array2[3] * n8 / 100L;
		this.prices[4] = n10 + array2[4] * n10 / 100L;
	}

	/**
	 * Snapshot player data and build the filtered item display list.
	 * Backs up the equipped items, copies baseline stats from PlayerInfo, collects the
	 * character's items, requests missing icons and re-applies equipped item stats.
	 */
	public final void loadFromPlayer() {
		this.leaving = false;
		this.selectedIndex = 0;
		final PlayerInfo myInfo = TerrainMidlet.myInfo;
		// spareTime is reloaded here and on every tick; calculatePrices and paint read it to pick
		// the VIP item.
		PlayerInfo.spareTime = myInfo.altStats[myInfo.slot][1];
		// Backup runs before copyBaseline and the stat re-application below, so savedSlots holds
		// the state from before this screen was entered.
		this.backupEquipment();
		this.refreshDescription();
		myInfo.copyBaseline();
		for (int i = 0; i < 5; ++i) {
			final ItemData itemData = myInfo.equipped.items[i];
			if (itemData != null) {
				itemData.refreshStats();
				final ItemData itemData2 = myInfo.equipped.items[i];
				for (int j = 0; j < 5; ++j) {
					final long[] prevBest = myInfo.prevBest;
					final int n = j;
					prevBest[n] += itemData2.currentStats[j];
				}
			}
		}
		for (int k = 0; k < 5; ++k) {
			this.equippedIds[k] = -1;
			this.savedIds[k] = -1;
		}
		// Cleared in place. Because savedItems may refer to this same Vector, it is emptied as
		// well.
		this.items.removeAllElements();
		for (int l = 0; l < EquipmentMenu.allItems.size(); ++l) {
			final ItemData itemData3 = (ItemData) EquipmentMenu.allItems.elementAt(l);
			if (!itemData3.useIcon && itemData3.kind == TerrainMidlet.myInfo.slot) {
				this.items.addElement(itemData3);
			}
		}
		long lastId = -1L;
		for (int m = 0; m < EquipmentMenu.allItems.size(); ++m) {
			final ItemData itemData4 = (ItemData) EquipmentMenu.allItems.elementAt(m);
			if (itemData4.useIcon) {
				final long itemId = itemData4.itemId;
				// Only consecutive icon entries that share an id are skipped. The comparison
				// narrows the id to a byte, while lastId keeps the full value.
				if (lastId != (byte) itemId) {
					if (itemData4.iconImage == null) {
						if (ItemDatabase.hasImage(itemData4.value)) {
							itemData4.iconImage = ItemDatabase.getImage(itemData4.value);
						}
						// Sent whenever iconImage was null on entry, even if ItemDatabase supplied
						// an image just above.
						GameClient.getInstance().requestIcon((byte) 0, itemId, (byte) -1);
					}
					lastId = itemId;
				}
			}
		}
		for (int j2 = 0; j2 < this.items.size(); ++j2) {
			final ItemData itemData5 = (ItemData) this.items.elementAt(j2);
			if (myInfo.equipped.items[itemData5.group] != null) {
				if (myInfo.equipped.items[itemData5.group].typeId == itemData5.typeId) {
					myInfo.equipped.items[itemData5.group].clearTimers();
					myInfo.equipped.items[itemData5.group].setBaseSkills(itemData5);
				}
			}
		}
		// This stores a reference, not a copy, so later changes to items (such as consume removing
		// entries) show through savedItems too.
		this.savedItems = this.items;
		this.loadSlotItems();
		this.refresh();
		this.refreshStats();
	}

	/**
	 * When the screen gains focus: clamp the selection and refresh the description.
	 */
	@Override
	public final void onFocus(final BaseScreen prevScreen) {
		if (this.selectedIndex < 0) {
			this.selectedIndex = 0;
		}
		if (this.selectedIndex > this.items.size() - 1) {
			this.selectedIndex = this.items.size() - 1;
		}
		if (this.getSelected() != null) {
			this.refreshDescription();
		}
		super.onFocus(prevScreen);
	}

	/**
	 * Handle keyboard/touch input for the equipment grid.
	 * Arrow left/right (keys 4/6) move one cell; up/down (keys 2/8) move one row (= columns cells).
	 * Touch-drag scrolls the grid. Click inside the grid area selects that cell;
	 * clicking the already-selected cell activates centerCommand (equip).
	 */
	@Override
	public final void handleInput() {
		super.handleInput();
		if (this.items.size() != 0) {
			// KEY_4 = left arrow / numpad-4: move selection left one cell
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				// Left and right wrap around using itemCount, which onTick refreshes from
				// items.size(). Up and down clamp instead of wrapping.
				if (--this.selectedIndex < 0) {
					this.selectedIndex = this.itemCount - 1;
				}
				this.refreshStats();
			}
			// KEY_6 = right arrow / numpad-6: move selection right one cell
			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				if (++this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = 0;
				}
				this.refreshStats();
			}
			// KEY_8 = down arrow / numpad-8: move selection down one row (+columns cells)
			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				this.selectedIndex += this.columns;
				if (this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = this.itemCount - 1;
				}
				this.refreshStats();
			}
			// KEY_2 = up arrow / numpad-2: move selection up one row (-columns cells)
			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				this.selectedIndex -= this.columns;
				if (this.selectedIndex < 0) {
					this.selectedIndex = 0;
				}
				this.refreshStats();
			}
			// onTouch: record the scroll position at drag start and apply the drag each frame
			if (GameCanvas.onTouch) {
				if (!this.touching) {
					this.touchStart = EquipmentMenu.scrollPos;
					this.touching = true;
				}
				EquipmentMenu.scrollY = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
			}
			// onClick: if click lands in grid bounds, select that cell
			if (GameCanvas.onClick) {
				this.touching = false;
				if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
					// grid area: x from screenWidth/2-78, y from listY+102
					if (GameCanvas.checkClick(this.screenWidth / 2 - 78, listY + 102, 72, 67)) {
						// Row comes from the target scrollY plus the touch y, and column from the
						// x offset in the grid. For example, touch mode with y 140 below listY and
						// x 40 right of listX gives row 1 and column 1, so index 3.
						final int selectedIndex = (EquipmentMenu.scrollY + GameCanvas.yTouch - listY - 105) / this.cellWidth * this.columns + (GameCanvas.clickX - listX - 6) / this.cellWidth;
						// Compared before assigning, so tapping the already-selected cell runs the
						// equip command for that cell.
						if (selectedIndex == this.selectedIndex) {
							if (this.centerCommand != null) {
								this.centerCommand.action.run();
							}
						}
						this.selectedIndex = selectedIndex;
						this.refreshDescription();
						if (this.selectedIndex < 0) {
							this.selectedIndex = 0;
						}
						if (this.selectedIndex > this.items.size() - 1) {
							this.selectedIndex = this.items.size() - 1;
						}
					}
					this.refreshStats();
				}
			}
		}
	}

	/**
	 * Render the full equipment screen:
	 * 1. Background/header from the base screen.
	 * 2. Five slot cells with item icons and the character's weapon display.
	 * 3. Grid of owned equipment items (scrollable), highlighting the selected cell.
	 * 4. Money and item name lines, scrolled when too wide.
	 * 5. Stat panel with colored hit/miss deltas.
	 */
	@Override
	public final void paint(final Graphics lcdGraphics) {
		super.paint(lcdGraphics);
		int n = 0;
		lcdGraphics.setColor(16767817);
		lcdGraphics.drawRect(this.slotX[this.selectedSlot] - 9, this.slotY[this.selectedSlot] - 9, 17, 17);
		lcdGraphics.drawRect(this.slotX[this.selectedSlot] - 10, this.slotY[this.selectedSlot] - 10, 19, 19);
		lcdGraphics.setColor(1521982);
		lcdGraphics.drawRect(this.slotX[this.selectedSlot] - 11, this.slotY[this.selectedSlot] - 11, 21, 21);
		for (int i = 0; i < 5; ++i) {
			final int n6 = this.slotY[i];
			final int n7 = this.slotX[i];
			lcdGraphics.setColor(4156571);
			lcdGraphics.fillRoundRect(n7 - 10, n6 - 10, 20, 20, 4, 4);
			lcdGraphics.fillRect(n7 - 10 + 1, n6 - 10 + 1, 18, 18);
			final ItemData itemData2 = this.slotItems[i];
			if (itemData2 != null) {
				itemData2.drawItem(lcdGraphics, this.slotX[i] - 8, this.slotY[i] - 8, itemData2.index);
			} else {
				lcdGraphics.drawRegion(GameScreen.emptySlotIcon, 0, 0, 16, 16, 0, this.slotX[i], this.slotY[i], 3);
			}
		}
		final PlayerInfo myInfo = TerrainMidlet.myInfo;
		final byte slot = myInfo.slot;
		// VIP characters render alternateEquip instead of the equipped set.
		if (TerrainMidlet.isVip[slot]) {
			this.slotSet = myInfo.alternateEquip;
		} else {
			this.slotSet = myInfo.equipped;
		}
		// Shows frame 4 for three ticks and frame 5 for two ticks out of every five.
		Unit.drawWeapon(lcdGraphics, slot, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, GameCanvas.wdith / 2 - 52, listY + 71, 0, this.slotSet);
		final int n11 = listY + 102;
		final int n12 = this.screenWidth / 2 - 78;
		lcdGraphics.setColor(4156571);
		lcdGraphics.fillRoundRect(this.screenWidth / 2 - 78 - 8, listY + 102 - 6, 72, 67, 6, 6);
		lcdGraphics.setColor(4156571);
		lcdGraphics.drawRoundRect(this.screenWidth / 2 - 78 - 8, listY + 102 - 6, 72, 67, 6, 6);
		// A 62x60 window: 2 columns of 30 pixels in touch mode or 3 of 20 otherwise both fill 60
		// pixels. The translate then scrolls the rows.
		lcdGraphics.setClip(this.screenWidth / 2 - 79, listY + 101, 62, 60);
		lcdGraphics.translate(0, -EquipmentMenu.scrollPos);
		int n14 = 0;
		int n15 = 0;
		int n16 = 0;
		int n17 = 0;
		for (int i = 0; i < this.items.size(); ++i) {
			final ItemData itemData3 = (ItemData) this.items.elementAt(i);
			final int n18 = n12 + n17 * this.cellWidth + this.cellOffset;
			final int n19 = n11 + this.cellWidth * n15 + this.cellOffset;
			if (itemData3 != null) {
				final ItemData itemData4 = TerrainMidlet.myInfo.equipped.items[itemData3.group];
				if (itemData4 != null) {
					if (itemData3.typeId == itemData4.typeId) {
						lcdGraphics.setColor(4819660);
						lcdGraphics.fillRect(n18, n19, 16, 16);
					}
				}
				// Later fills overwrite earlier ones, so white for sellable beats expired, which
				// beats percentMode, which beats the equipped highlight.
				if (itemData3.percentMode == 1) {
					lcdGraphics.setColor(5361158);
					lcdGraphics.fillRect(n18, n19, 16, 16);
					if (TerrainMidlet.isVip[TerrainMidlet.myInfo.slot] && itemData3.itemId == PlayerInfo.spareTime) {
						lcdGraphics.setColor(5963263);
						lcdGraphics.fillRect(n18, n19, 16, 16);
					}
				}
				if (itemData3.expireDays == 0) {
					lcdGraphics.setColor(9014930);
					lcdGraphics.fillRect(n18, n19, 16, 16);
				}
				if (this.selectedIndex == i) {
					n16 = n18 - 1;
					n14 = n19 - 1;
					n = 1;
				}
				if (itemData3.sellable) {
					lcdGraphics.setColor(16777215);
					lcdGraphics.fillRect(n18, n19, 16, 16);
				}
				itemData3.drawItem(lcdGraphics, n18, n19, itemData3.index);
				if (!itemData3.useIcon) {
					// Draws 3 - level pips, 4 pixels apart: 3 at level 0 and none at level 3 or
					// above. They are black on the selected cell.
					for (int j = 0; j < 3 - itemData3.level; ++j) {
						if (i != this.selectedIndex) {
							lcdGraphics.setColor(16377901);
							lcdGraphics.fillRect(n18 + (j << 2), n19, 2, 2);
						} else {
							lcdGraphics.setColor(0);
							lcdGraphics.fillRect(n18 + (j << 2), n19, 2, 2);
						}
					}
				}
			}
			if (++n17 == this.columns) {
				++n15;
				n17 = 0;
			}
		}
		// Drawn after the loop so the selection frame sits above every cell.
		if (n != 0) {
			lcdGraphics.setColor(16767817);
			lcdGraphics.drawRect(n16, n14, 18, 18);
		}
		lcdGraphics.setClip(0, 0, 1000, 1000);
		// Subtracts the current translation, returning the origin to 0 however far the grid was
		// scrolled.
		lcdGraphics.translate(0, -lcdGraphics.getTranslateY());
		lcdGraphics.setColor(1521982);
		lcdGraphics.setClip(this.screenWidth / 2 - 9, listY + 130, 95, 60);
		lcdGraphics.fillRoundRect(this.screenWidth / 2 - 9, listY + 130, 95, 16, 6, 6);
		lcdGraphics.fillRoundRect(this.screenWidth / 2 - 9, listY + 148, 95, 16, 6, 6);
		final PlayerInfo myInfo2 = TerrainMidlet.myInfo;
		final String string = GameUtil.formatDecimal(myInfo2.coins) + Strings.coinUnit() + "-" + myInfo2.gold + Strings.goldUnit();
		int width = Fonts.small.stringWidth(string);
		// Only lines wider than 85 pixels scroll. A width of 130 gives a swing range of 50.
		if (width > 85) {
			width -= 80;
			stepScroller(this.nameScroller, width);
		}
		Fonts.medium.drawString(lcdGraphics, string, this.textX + this.nameScroller.offset, listY + 131, 0);
		final int n20 = this.screenWidth / 2 - 4;
		final int n21 = listY + 149;
		int width2 = Fonts.small.stringWidth(this.itemName);
		if (width2 > 85) {
			width2 -= 80;
			stepScroller(this.descScroller, width2);
		}
		Fonts.large.drawString(lcdGraphics, this.itemName, n20 + this.nameOffset + this.descScroller.offset, n21, 0);
		lcdGraphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		this.drawStats(lcdGraphics);
		this.paintOverlay(lcdGraphics);
	}

	/**
	 * Per-frame tick:
	 * - Smoothly scrolls the grid toward the target scrollY position.
	 * - Clamps scrollPos to the valid range based on the row count.
	 * - Restores the center and left commands.
	 */
	@Override
	public final void onTick() {
		super.onTick();
		this.itemCount = this.items.size();
		if (EquipmentMenu.scrollPos != EquipmentMenu.scrollY) {
			// Eases scrollPos toward scrollY in 1/16-pixel fixed point: a quarter of the remaining
			// gap is added to scrollFrac, the whole pixels are moved, and the low 4 bits are
			// carried into the next tick. For example, gap 40 gives 160/16 = 10 pixels; the next
			// tick's gap of 30 gives 120, which moves 7 pixels and carries 8.
			EquipmentMenu.scrollDelta = EquipmentMenu.scrollY - EquipmentMenu.scrollPos << 2;
			EquipmentMenu.scrollFrac += EquipmentMenu.scrollDelta;
			EquipmentMenu.scrollPos += EquipmentMenu.scrollFrac >> 4;
			EquipmentMenu.scrollFrac &= 0xF;
		}
		// pageCount is the number of grid rows, rounded up. For example, 7 items in 3 columns
		// gives 3 rows.
		this.pageCount = this.itemCount / this.columns;
		if (this.itemCount % this.columns != 0) {
			++this.pageCount;
		}
		// The maximum scroll is the content height minus the 60-pixel clip height used in paint.
		// With 3 rows of 20 pixels this is 0, so no scrolling.
		final int n = this.pageCount * this.cellWidth - 60;
		if (EquipmentMenu.scrollPos > n) {
			EquipmentMenu.scrollPos = n;
		}
		// The lower clamp runs after the upper one so that a negative maximum (content shorter
		// than the view) still leaves scrollPos at 0.
		if (EquipmentMenu.scrollPos < 0) {
			EquipmentMenu.scrollPos = 0;
		}
		// Reassigned every tick, so any change to these commands lasts at most one frame.
		this.centerCommand = this.equipCommand;
		this.leftCommand = this.menuCommand;
		final PlayerInfo myInfo = TerrainMidlet.myInfo;
		PlayerInfo.spareTime = myInfo.altStats[myInfo.slot][1];
	}

	/**
	 * Decrement the stack count of a non-icon item by ID, or of an icon item by item id.
	 * When stack count reaches 0 the item is removed from the grid.
	 */
	public final void consume(final int n, final long n2) {
		// Non-icon items match on typeId and icon items on itemId, and only the first match is
		// changed. The count floors at 0, and an emptied item leaves the grid only; allItems keeps
		// it.
		for (int i = 0; i < this.items.size(); ++i) {
			final ItemData itemData = (ItemData) this.items.elementAt(i);
			if (!itemData.useIcon) {
				if (itemData.typeId == n) {
					final ItemData itemData2 = itemData;
					itemData2.stackCount -= n2;
					if (itemData.stackCount <= 0L) {
						itemData.stackCount = 0L;
						this.items.removeElement(itemData);
					}
					break;
				}
			} else if (itemData.itemId == n) {
				final ItemData itemData3 = itemData;
				itemData3.stackCount -= n2;
				if (itemData.stackCount <= 0L) {
					itemData.stackCount = 0L;
					this.items.removeElement(itemData);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Assign an icon image to the icon items with the given item ID in both the all-items list and the display Vector.
	 */
	public final void setItemIcon(final long lng, final Image iconImage) {
		for (int i = 0; i < EquipmentMenu.allItems.size(); ++i) {
			final ItemData itemData = (ItemData) EquipmentMenu.allItems.elementAt(i);
			if (itemData.useIcon && itemData.itemId == lng) {
				itemData.iconImage = iconImage;
			}
		}
		for (int j = 0; j < this.items.size(); ++j) {
			final ItemData itemData2 = (ItemData) this.items.elementAt(j);
			if (itemData2.useIcon && itemData2.itemId == lng) {
				itemData2.iconImage = iconImage;
			}
		}
	}

	public final ItemData getSelected() {
		// Assumes selectedIndex is within 0..size-1. Vector.elementAt throws otherwise, which is
		// why onFocus and the click handler clamp it.
		return (this.items.size() != 0) ? ((ItemData) this.items.elementAt(this.selectedIndex)) : null;
	}

	/**
	 * Restore player's equipped items and item display list from the temporary save.
	 * Called when the player leaves the screen.
	 */
	public final void restoreEquipment() {
		try {
			final PlayerInfo myInfo = TerrainMidlet.myInfo;
			int i = 0;
			while (i < this.savedSlots.length) {
				if (this.savedSlots[i] != null) {
					myInfo.equipped.items[i].copyFrom(this.savedSlots[i]);
				} else {
					myInfo.equipped.items[i] = null;
				}
				++i;
			}
			this.items = this.savedItems;
		} catch (Exception ex) {
		}
	}

	/**
	 * Snapshot the current equipped items into savedIds[] and savedSlots[] so they can be
	 * restored if the player backs out without saving.
	 */
	public final void backupEquipment() {
		final PlayerInfo myInfo = TerrainMidlet.myInfo;
		for (int i = 0; i < 5; ++i) {
			if (myInfo.equipped.items[i] != null) {
				this.savedIds[i] = (short) myInfo.equipped.items[i].typeId;
				final long[] array = myInfo.baseStats[myInfo.slot];
				final int n = i;
				final long itemId = myInfo.equipped.items[i].itemId;
				// Records each equipped item's itemId into baseStats[slot][i]; equipSelected
				// passes this value back to EquipSet.setSlotItem.
				array[n] = itemId;
				this.savedSlots[i] = new ItemData();
				this.savedSlots[i].copyFrom(myInfo.equipped.items[i]);
			} else {
				this.savedIds[i] = -1;
				this.savedSlots[i] = null;
			}
			this.equippedIds[i] = this.savedIds[i];
		}
	}

	/**
	 * Rebuild the item name and description strings for the currently selected item.
	 */
	public final void refreshDescription() {
		this.nameOffset = -1;
		this.description = "";
		final ItemData selected = this.getSelected();
		if (selected != null) {
			this.textX = this.screenWidth / 2 - 10 + 6;
			this.itemName = selected.itemName;
			if (selected.useIcon) {
				this.description = selected.description;
			} else {
				this.description = selected.describeBase();
			}
			Fonts.small.stringWidth(this.itemName);
		}
	}
}
