/*
 * Scrollable list of ListItem rows grouped into sections. setItems sorts the items by priority,
 * adds a header row (level -1) per priority with its items in ascending level order, and resets
 * selection, scroll and maxScroll. handleInput changes selected by keys or taps and sets
 * targetScroll. update eases scrollPos toward it, and paint draws the rows shifted up by
 * scrollPos. Rows are 40 px apart in touch mode and rowHeight apart otherwise.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class ListScreen extends BaseScreen2 { 
   public int selected;
   private int scrollPos, scrollFrac;
   private int scrollDelta;
   private int targetScroll;
   private int maxScroll;
   public Vector items;
   private static v_2 statusIcons = ImageCache.listStatusIcons;
   private static v_2 separatorIcon = ImageCache.listSeparator;
   private static v_2 itemIcon = ImageCache.listItemIcons;
   public static ListScreen instance;
   public static String[] itemNames;
   
   private int touchStartScroll = 0;
   private boolean dragging = false;
   private int touchStartY = 0;

   public ListScreen() {
      this.leftSoftKey = new MenuItem(Strings.getSelectLabel(), new OpenItemAction(this));
      this.centerSoftKey = new MenuItem(Strings.getBackLabel(), new ShowWaitAction(this));
      this.rightSoftKey = new MenuItem(Strings.getCloseLabel(), new CloseScreenAction());
   }

   // Quicksort theo priority, phần tử cuối làm pivot
   private static void quickSort(Vector list, int low, int high) {
      // Sorts in place, ascending by priority. next scans up for a value at least the pivot, right
      // scans down for one at most the pivot, and the two are swapped until the scans meet.
      while (high - low > 0) {
         byte pivot = ((ListItem)list.elementAt(high)).priority;
         int left = low - 1;
         int right = high;

         while(true) {
            int next = left + 1;
            if (((ListItem)list.elementAt(next)).priority >= pivot) {
               while (right > 0) {
                  --right;
                  if (((ListItem)list.elementAt(right)).priority <= pivot) {
                     break;
                  }
               }

               // Once the scans meet, next is the pivot's final slot. The left part is sorted by
               // recursion, and the right part by raising low and repeating the outer loop.
               if (next >= right) {
                  swap(list, next, high);
                  quickSort(list, low, left);
                  low = left + 2;
                  break;
               }

               swap(list, next, right);
            }
            left = next;
         }
      }
   }

   private static void swap(Vector list, int first, int second) {
      Object temp = list.elementAt(second);
      list.setElementAt(list.elementAt(first), second);
      list.setElementAt(temp, first);
   }

   static void openWaitDialog() {
      NetworkClient.getInstance().reset();
      GameCanvas.sendDialogWating(Strings.getWaitMessage());
   }
   
	@Override
   public final void updateScroll() {
      if (this.scrollPos != this.targetScroll) {
         // Fixed-point easing with 4 fraction bits: each call moves a quarter of the gap plus the
         // carried remainder. From 0 toward 100 the first step is 25, and a 1 px gap is crossed
         // after four calls.
         this.scrollDelta = this.targetScroll - this.scrollPos << 2;
         int sum = this.scrollFrac + this.scrollDelta;
         this.scrollPos += sum >> 4;
         this.scrollFrac = sum & 15;
      }
   }
	
	@Override
   public final void handleInput() {
      super.handleInput();
      boolean isLimit = false;
      if (GameCanvas.inputKey[8]) {
         GameCanvas.inputKey[8] = false;
         ++this.selected;
         // Down wraps to row 1, past the header at row 0, then steps over one header row. setItems
         // follows every header with at least one item, so one extra step clears it.
         if (this.selected >= this.items.size()) {
            this.selected = 1;
         }

         if (this.selected < this.items.size() && ((ListItem)this.items.elementAt(this.selected)).level == -1) {
            ++this.selected;
         }

         if (this.selected >= this.items.size()) {
            this.selected = 1;
         }
         isLimit = true;
      } else if (GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         --this.selected;
         if (this.selected < 0) {
            this.selected = this.items.size() - 1;
         }

         if (this.selected >= 0 && ((ListItem)this.items.elementAt(this.selected)).level == -1) {
            --this.selected;
         }

         // Up past the top wraps to the last row; landing on the header at row 0 sends it to -1,
         // which wraps again.
         if (this.selected < 0) {
            this.selected = this.items.size() - 1;
         }
         isLimit = true;
      }
      
      // --- HANDLE TOUCH (KÉO VÀ CHỌN) ---
      
      // 1. Xử lý Cuộn (Swipe)
		if (GameCanvas.onTouch) {
			// The first touch frame records the scroll and finger y that later frames measure the
			// drag from.
			if (!dragging) {
				touchStartScroll = scrollPos;
				touchStartY = GameCanvas.yTouch;
				dragging = true;
			}
			
			// Tính toán độ dịch chuyển
			int delta = (touchStartY - GameCanvas.yTouch); 
			
			// The drag offset is the vertical distance moved since touch start, added to the scroll
			// held at touch start, then clamped to 0..maxScroll.
			targetScroll = touchStartScroll + delta;

			// Giới hạn cuộn
			if (targetScroll > maxScroll)
				targetScroll = maxScroll;
			if (targetScroll < 0)
				targetScroll = 0;
		}

		// Dùng logic chiều cao item tương tự hàm paint
		int itemHeight = GameCanvas.isTouch ? 40 : rowHeight;

		// 2. Xử lý Chạm chọn (Click Selection)
		if (GameCanvas.onClick) {
			// Releasing ends the drag, so the next touch records a fresh start.
			dragging = false;
			// Only a vertical move under 10 counts as a tap; anything larger is a drag.
			if (Math.abs(GameCanvas.yTouch - touchStartY) < 10) {
				// Tính toán index phải cộng thêm targetScroll
				int clickY = GameCanvas.yTouch;
				// Maps the tap to a row through the current targetScroll. With pitch 40,
				// targetScroll 80 and a tap at y 125, (125 + 80 - 5) / 40 gives row 5.
				int touchIndex = (clickY + targetScroll - 5) / itemHeight;

				// Tapping the row that is already selected activates it through the left soft key,
				// or through the center key if there is no left key.
				if (touchIndex == selected) {
					if (leftSoftKey != null)
						leftSoftKey.action.execute();
					else if (centerSoftKey != null)
						centerSoftKey.action.execute();
				}

				// Giới hạn index trong danh sách
				selected = touchIndex;
				// Unlike the key path, a tap can leave a header row selected.
				if (selected < 0) selected = 0;
				if (selected >= items.size()) selected = items.size() - 1;
			}
		}
      
      // --- KẾT THÚC HANDLE TOUCH ---

      if (isLimit) {
         // Centers the selected row in the visible area. With pitch 40, selected 10, height 320
         // and rowHeight 25, the target is 400 - 130 = 270 before clamping.
         targetScroll = selected * itemHeight - (GameCanvas.hieght - 35 - rowHeight) / 2;
         if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
         }

         if (targetScroll < 0) {
            targetScroll = 0;
         }

         // The last row and row 0 snap scrollPos instead of easing, so a wrap jumps rather than
         // sliding across the list.
         if (selected == this.items.size() - 1 || this.selected == 0) {
            scrollPos = targetScroll;
         }
      }
   }

	@Override
   public final void paint(q_2 g) {
      
      // 1. Vẽ Background
      Background.drawBackground(g);
      
      // 2. Vẽ mây
      CloudLayer.drawBackClouds(g);

      // 3. Vẽ mặt đất
      byte groundOffset = 62; 
      int tileX = 0;
      // Ground tiles are laid every 32 px up to and including x equal to the width, so the last
      // tile covers the right edge.
      while(tileX <= GameCanvas.wdith) {
         g.d(RoomScreen.tileImage, tileX, GameCanvas.hieght - groundOffset, 0);
         tileX += 32;
      }

      // Set Clip
      int touchPadding = 10;
      int clipHeight = GameCanvas.hieght - 15 - rowHeight;
      g.t(0, 0, GameCanvas.wdith, GameCanvas.wdith >= 150 ? clipHeight : clipHeight + 10);

      // Translate
      if (GameCanvas.isTouch) {
         g.w(0, 6);
      }
      g.w(0, -scrollPos);

      // 4. Vòng lặp vẽ Item
      int highlightPad = GameCanvas.isTouch ? touchPadding : 0;
      int yPos = 0;

      int itemSpacing; // Khoảng cách dòng

      for(int index = 0; index < this.items.size(); ++index) {
      	ListItem item = (ListItem) this.items.elementAt(index);
      	
      	// Logic tô màu Highlight
			if (index == this.selected && item.level != -1) {
				g.u(0xFFDB49);
				g.l(1, yPos + 3 - highlightPad, GameCanvas.wdith - 2, rowHeight + (highlightPad << 1));
			}

			if (item.level == -1) {
				// Xử lý Separator (Gạch ngăn)
				if (!GameCanvas.isTouch) {
					int separatorCount = GameCanvas.wdith / separatorIcon.m();
					for (int i = 0; i <= separatorCount; i++)
						g.d(separatorIcon, i * separatorIcon.m(), yPos + 2, 0);
				} else {
					int separatorCount = GameCanvas.wdith / separatorIcon.m();
					
					// Vẽ gạch trên
					for (int i = 0; i <= separatorCount; i++)
						g.d(separatorIcon, i * separatorIcon.m(), yPos - 9, 0);
					
					// Vẽ gạch dưới
					for (int i = 0; i <= separatorCount; i++)
						g.d(separatorIcon, i * separatorIcon.m(), yPos + 13, 0);
				}
				
				Fonts.titleFont.draw(g, itemNames[item.priority], 10, yPos + 3, 0);
				
				// Khoảng cách cho Separator (Tiêu đề)
				itemSpacing = GameCanvas.isTouch ? 40 : rowHeight + 3;
			} else {
				// Xử lý Item thường
				try {
					// Icons are 12x14 frames stacked vertically and picked by priority; if that
					// call throws, frame 0 is drawn instead.
					g.g(itemIcon, 0, item.priority * 14, 12, 14, 0, 10, yPos + 6, 0);
				} catch (Exception e) {
					g.g(itemIcon, 0, 0, 12, 14, 0, 10, yPos + 6, 0);
				}

				if (item.text != null && item.text.length() > 0) {
					Fonts.bodyFont.draw(g, item.text, 30, yPos + 5, 0);
				} else {
					// An item without text shows the level prefix and its level number.
					Fonts.bodyFont.draw(g, Strings.getLevelPrefix() + " " + item.level, 30, yPos + 5, 0);
				}

				byte iconType = item.iconType;
				// Status icons are 7x7 frames stacked vertically; an iconType outside 0 to 2 draws
				// no icon.
				if (iconType >= 0 && iconType <= 2) {
					g.g(statusIcons, 0, iconType * 7, 7, 7, 0, GameCanvas.wdith - 20, yPos + 9, 0);
				}

				// Khoảng cách cho item thường
				itemSpacing = GameCanvas.isTouch ? 40 : rowHeight;
			}

			// In touch mode entries and headers both advance 40 px, as taps and maxScroll count
			// 40 px per row.
			yPos += itemSpacing;
		}

		super.paint(g);
	}
	
	@Override
	public final void update() {
		CloudLayer.updateClouds();
		this.updateScroll();

		// When scrollPos is below 0 or past maxScroll and within 15 or 10 px of its target, the
		// target is pulled to the nearest bound.
		if (Math.abs(this.targetScroll - this.scrollPos) < 15 && this.scrollPos < 0) {
			this.targetScroll = 0;
		}

		if (Math.abs(this.targetScroll - this.scrollPos) < 10 && this.scrollPos > this.maxScroll) {
			this.targetScroll = this.maxScroll;
		}

	}

   public final void setItemName(int index, String name) {
      ((ListItem)this.items.elementAt(index)).text = name;
   }

   public final void setItems(Vector source) {
      this.items = new Vector();
      quickSort(source, 0, source.size() - 1);
      int lastPriority = -1;

      int sourceIndex;
      for(sourceIndex = 0; sourceIndex < source.size(); ++sourceIndex) {
         ListItem item = (ListItem)source.elementAt(sourceIndex);
         byte priority = item.priority;
         // A header is added whenever the priority rises above the previous one. Because
         // lastPriority starts at -1, negative priorities get no header.
         if (lastPriority < priority) {
            this.items.addElement(new ListItem(priority));
            lastPriority = priority;
         }

         int insertIndex;
         // Scans back to the section header or to the last item whose level is at most the new
         // one, then inserts after it. Levels 3 and 5 with a new 4 become 3, 4, 5, and equal
         // levels keep arrival order.
         for(insertIndex = this.items.size() - 1; insertIndex > 0; --insertIndex) {
            byte level = ((ListItem)this.items.elementAt(insertIndex)).level;
            if (level == -1 || level <= item.level) {
               break;
            }
         }
         this.items.insertElementAt(item, insertIndex + 1);
      }

      this.targetScroll = 0;
      this.scrollPos = 0;
      // Row 1 is the first item when a header sits at row 0.
      this.selected = 1;

      // check touch here
      int rowSize = GameCanvas.isTouch ? 40 : rowHeight;

      // Example: 12 rows at 40 px on a 320 px screen give 480 - 250 = 230.
      this.maxScroll = this.items.size() * rowSize - (GameCanvas.hieght - 70);
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   
}
