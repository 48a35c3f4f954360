package game1;

import java.util.Vector;
import javax.microedition.lcdui.q_2;

/**
 * Quest list with progress bars; each row is a fixed 65 px, set in setQuests.
 */
public final class QuestListScreen extends BaseScreen2 {
   public static QuestListScreen instance;
   private int targetScroll;
   private int scrollPos;
   private int scrollDelta;
   private int maxScroll;
   private int selected;
   private Vector quests;
   private int itemHeight;
   
   private int touchStartScroll = 0;
   private boolean dragging = false;
   
   private int touchStartX;

   public QuestListScreen() {
      this.quests = new Vector();
      this.rightSoftKey = new MenuItem(Strings.getQuestsTitle(), new ShowScreenCommand());
   }

   /**
    * The left soft key appears only for an enabled quest. An empty list leaves no left soft key.
    */
   private void refreshButton() {
      SaveRecord quest = this.quests.isEmpty() ? null : this.getSelectedQuest();
      if (quest != null && quest.enabled) {
         this.leftSoftKey = new MenuItem(Strings.getDetailLabel(), new SendItemAction(this));
      } else {
         this.leftSoftKey = null;
      }

   }

	@Override
   public final void updateScroll() {
      if (this.scrollPos != this.targetScroll) {
         // Moves a quarter of the gap per call with no carry; going from 0 to 100, the first step
         // is 25. When 1 to 3 px below the target it steps by 1, and from above it still closes
         // in by 1.
         this.scrollDelta = this.targetScroll - this.scrollPos >> 2;
         if (this.scrollDelta == 0) {
            this.scrollDelta = 1;
         }
         this.scrollPos += this.scrollDelta;
      }
   }
	
	@Override
	   public final void handleInput() {
	      super.handleInput();
	      boolean[] keys = GameCanvas.inputKey;
	      
	      // keyList
	      input: {
	         if (keys[8]) {
	            keys[8] = false;
	            ++this.selected;
	            // Wraps to 0 past the last row; key 2 wraps to the last row.
	            if (this.selected == this.quests.size()) this.selected = 0;
	            this.refreshButton();
	         } else if (keys[2]) {
	            keys[2] = false;
	            --this.selected;
	            if (this.selected < 0) this.selected = this.quests.size() - 1;
	            this.refreshButton();
	         } else {
	            // Keys 4 and 6 are consumed but change nothing, and the scroll recompute is
	            // skipped.
	            if (keys[4]) {
	               keys[4] = false;
	            } else if (keys[6]) {
	               keys[6] = false;
	            }
	            break input;
	         }
	      
	         // Keeps the selected row near the bottom of the view height minus three row heights.
	         this.targetScroll = this.selected * this.itemHeight - (GameCanvas.viewHeight - BaseScreen2.rowHeight * 3);
	      
	      
	         if (this.targetScroll < 0) {
	         	this.targetScroll = 0;
	      	}
	      
	         if (this.targetScroll > this.maxScroll) {
	            this.targetScroll = this.maxScroll;
	         }
	      
	         // Snaps at either end so a wrap-around does not sweep the list.
	         if (this.selected == this.quests.size()-1 || this.selected == 0) {
	            this.scrollPos = this.targetScroll;
	         }
	      
      } // end keyList

      // --- HANDLE TOUCH (CHẠM) ---
      // 1. Xử lý Cuộn (Swipe)
      if (GameCanvas.onTouch) {
			if (!dragging) {
				touchStartScroll = scrollPos;
				// touchStartX holds the touch start time, not a position.
				dragging = true;
				// Lưu thời điểm bắt đầu chạm
      			touchStartX = GameCanvas.touchTime;
			}
			
			// Tính toán độ dịch chuyển
			int delta = (GameCanvas.xTouch - GameCanvas.yTouch); 
			
			targetScroll = touchStartScroll + delta;

			// Giới hạn cuộn
			if (targetScroll > maxScroll)
				targetScroll = maxScroll;
			if (targetScroll < 0)
				targetScroll = 0;			
		}
				
      // 2. Xử lý Chạm chọn (Click Selection)
  
		if (GameCanvas.onClick) {
      
			dragging = false;
			int touchTime = GameCanvas.touchTime - touchStartX;
			
			// A touch held longer than 50 time units is not a tap and ends input handling.
			if (Math.abs(touchTime) > 50)
		      return;
							  
			int diff = GameCanvas.xTouch - GameCanvas.yTouch;			

			// A tap only counts above the footer and with a difference under 10.
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.footerHeight)
				&& Math.abs(diff) < 10) {
				
				int clickY = GameCanvas.yTouch;
				int offset = BaseScreen2.rowHeight * 2;
				// The list starts two row heights down. With rowHeight 25, targetScroll 130 and y
				// 120, this gives (130 + 120 - 50) / 65 = 3.
				int touchIndex = (targetScroll + clickY - offset) / itemHeight;

				// Tapping the selected row runs the left soft key action, or the center one if
				// there is no left key.
				if (touchIndex == selected) {
					// Nếu bắt đầu chạm trùng với item đang chọn
					if (leftSoftKey != null)
						leftSoftKey.action.execute();
					else if (centerSoftKey != null)
						centerSoftKey.action.execute();
				}

				// Giới hạn index trong danh sách
				selected = touchIndex;
				// The index is clamped to the list bounds after that action has run.
				if (selected < 0) selected = 0;
				if (selected >= quests.size()) selected = quests.size() - 1;								
				this.refreshButton();
			}
		}
	   // --- END HANDLE TOUCH ---
   }

	@Override
   public final void paint(q_2 g) {
   
      // Clip toàn màn hình
      g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      
      // 1. Vẽ Background
      Background.drawBackground(g);
      
      // 2. Vẽ mây
      CloudLayer.drawBackClouds(g);
      
      // 3. Vẽ mặt đất
      byte groundHeight = 62; // Chiều cao dải đất
      int x = 0;
      while(x <= GameCanvas.wdith) {
         g.d(RoomScreen.tileImage, x, GameCanvas.hieght - groundHeight, 0);
         x += 32;
      }
      
      
      // Vẽ Header
      int headerHeight = rowHeight;
      g.u(0x157ABA);
		g.l(0, 25, GameCanvas.wdith, headerHeight);
      
      // Vẽ Tiêu đề "NHIỆM VỤ"
      Fonts.titleFont.draw(g, "NHIỆM VỤ", GameCanvas.wdith / 2, 3, 17);
      
      // Vẽ Tiêu đề
		Fonts.MediumFont.draw(g, "Nhiệm vụ", 10, 28, 0);
		Fonts.MediumFont.draw(g, "Hoàn thành", GameCanvas.wdith - 10, 28, 1);
      
      
      // Shift 0
      int listY = headerHeight + 25;
      // Shifts the list below the header band that starts at y 25.
      g.w(0, listY);
      
      
      // Set Clip
      int maxClipHeight = GameCanvas.hieght - 46 - headerHeight;
		g.t(0, 1,
			GameCanvas.wdith, maxClipHeight);
      
      // Điều chỉnh scroll
      g.w(0, -this.scrollPos);

      int rowY = 0;
      for (int index = 0; index < this.quests.size(); ++index) {
      
         // The highlight is painted even for rows that are skipped below.
         if (index == this.selected) {
            g.u(0xFFD200); // Highlight
            g.l(0, rowY, GameCanvas.wdith, itemHeight);
         }
         
         // Rows that lie wholly outside the tested band are not drawn.
         if (index * itemHeight + itemHeight > -g.s()) {
            if (index * itemHeight < -g.s() + GameCanvas.hieght) {
               SaveRecord quest = (SaveRecord)this.quests.elementAt(index);
               
               // Tên nhiệm vụ
               Fonts.bodyFont.draw(g, quest.name, 7, rowY + 10, 0);
               
               // Thanh tiến độ 
               
               // Viền thanh
               g.u(0x17393E); 
               g.l(5, rowY + 26, 102, 17);
               
               // Nền thanh
               g.u(0x24496D); 
               g.l(6, rowY + 27, 100, 15);
               
               // Thanh màu
               int progressWidth = quest.size * 100 / quest.version;
               // The fill is size*100/version px of the 100 px track, so 3 of 10 gives 30. version
               // must not be 0, and a size above version runs past the track.
               g.u(0xFFDB49);
               g.l(6, rowY + 27, progressWidth, 15);
               
               // Số tiến độ (e.g. 1/10)
               String progressText = quest.size + "/" + quest.version;
               // x 56 is the center of the bar: 6 + 50.
               Fonts.bodyFont.draw(g, progressText, 56, rowY + 26, 2);   
               
               
               // Text mô tả
               Fonts.bodyFont.draw(g, quest.text, 7, rowY + 43, 0);
               
               // Icon Trạng thái ON/OFF (Bên phải)
               if (!quest.enabled) {
                  g.d(offIcon, GameCanvas.wdith - 20, rowY + 32, 3);
               } else {
                  g.d(onIcon, GameCanvas.wdith - 20, rowY + 32, 3);
               }
            }
         }
         rowY += itemHeight;
      }
      
		super.paint(g);
   }
	// END paint()   
   
   @Override
   public final void update() {
      this.updateScroll();
      CloudLayer.updateClouds();
   }
   
   public final void setQuests(Vector list) {
      // selected is kept, clamped to the bounds of the new list.
      this.quests = list;
      if (this.selected >= list.size()) {
         this.selected = list.size() - 1;
      }
      if (this.selected < 0) {
         this.selected = 0;
      }
      int rowSize = 65;
      this.itemHeight = rowSize;
      // With 5 quests, screen height 320, rowHeight 25 and footer 30, this gives 325 - 240 + 10 =
      // 95.
      this.maxScroll = list.size() * rowSize - (GameCanvas.hieght - (BaseScreen2.rowHeight << 1) - BaseScreen2.footerHeight) + 10;
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      this.refreshButton();
   }
   
   public final SaveRecord getSelectedQuest() {
      return (SaveRecord)this.quests.elementAt(this.selected);
   }

}
