/*
 * A prize wheel with ten 36-degree slices. The player builds power by holding key 5 or touching
 * above the footer, and a release with power over 20 sends a spin request. start then supplies the
 * rewards and the target slot, and tick runs the spin in phases: a 20-tick wait, acceleration to
 * 19 degrees per tick, full speed while power drains, a decelerating settle and a slow creep. At
 * the end, the target reward's text goes to GameCanvas.enterGame and one thread waiting on
 * PacketDispatcher.lock is notified. paint wraps angle and reports slice crossings through landed,
 * which tick uses to bump three offsets.
 */
package game;

import java.util.Vector;

public final class WheelScreen extends Screen {
   public static WheelScreen instance;
   private static javax.microedition.lcdui.v_2 wheelImage;
   private static javax.microedition.lcdui.v_2 pointerImage;
   private int angle;
   private int timer;
   private int targetIndex;
   private boolean spinRequested;
   private boolean spinning;
   private boolean settling;
   private boolean landed;
   private int tickCounter;
   private int speed;
   private int distance;
   /**
    * Kept between 0 and 200. It rises by 5 per update while held and drains by 2 per tick at full
    * spin speed.
    */
   private int power;
   private int minAngle;
   private int maxAngle;
   private boolean charging;
   boolean done;
   /**
    * The lowest angle, in degrees, at which the wheel may stop for each slot. Each window is 26
    * degrees wide; slot 7's is 0 to 13, plus 347 to 360.
    */
   private int[] slotStartAngles = new int[]{239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
   private int[] slotColors = new int[]{16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571};
   private int centerX;
   private int centerY;
   private int wheelSize;
   private int wheelHeight;
   private int radius;
   private Vector items;
   /**
    * prize is compared with these two values to choose spin code 0 or 1.
    */
   int bigPrizeIndex;
   int smallPrizeIndex;
   private int offsetX;
   private int offsetY;
   private int offsetZ;
   private AnimSprite renderer;
   public int prize;
   private MenuItem2 spinButton;
   private MenuItem2 closeButton;
   private MenuItem2 infoButton;

   static {
      try {
         wheelImage = javax.microedition.lcdui.v_2.e("/vong.png");
         pointerImage = javax.microedition.lcdui.v_2.e("/kim.png");
      } catch (Exception e) {
      }

   }

   public WheelScreen() {
      this.tickCounter = 0;
      this.speed = 0;
      this.distance = 0;
      this.items = new Vector();
      this.bigPrizeIndex = 1000;
      this.smallPrizeIndex = 1;
      this.offsetX = 250;
      this.offsetY = 290;
      this.offsetZ = 270;
      this.renderer = GameScreen.powerBar;
      this.prize = 1000;
      this.spinButton = new MenuItem2(Strings.spinButtonText(), new NoopActionA());
      this.closeButton = new MenuItem2(Strings.closeButtonText(), new ShowWheelInfoAction(this));
      this.infoButton = new MenuItem2(Strings.infoButtonText(), new InfoButtonAction());
      // centerX and centerY are the top-left corner of the 170 px wheel box, which is centred on
      // the screen.
      this.centerX = GameCanvas.wdith / 2 - 85;
      this.centerY = GameCanvas.hieght / 2 - 85;
      this.wheelSize = 170;
      this.wheelHeight = 170;
      this.radius = this.wheelSize / 2;
      // Touch screens get no spin soft key, because touching charges instead.
      if (!GameCanvas.isTouch) {
         this.leftItem = this.spinButton;
      }

      this.rightItem = this.infoButton;
      this.centerItem = this.closeButton;
      // If the wheel would overlap the footer it moves up to y 5. For example, height 240 gives
      // centerY 35 and a bottom edge at 205.
      if (this.centerY + this.wheelSize > GameCanvas.hieght - footerHeight) {
         this.centerY = 5;
      }

   }

   // Sends the spin request once the charge is released with enough power.
   private void handleCharge() {
      // Acts only on the release that follows a charge. A release at power 20 or less sends
      // nothing and keeps the power, so the next hold continues from it.
      if (this.charging) {
         this.charging = false;
         (new StringBuffer("[he] QUAY SO money= ")).append(this.prize);
         if (this.power > 20) {
            // enter sets prize to bigPrizeIndex, so a spin sends code 0 unless prize equals
            // smallPrizeIndex. Setting done stops any further charging.
            if (this.prize == this.bigPrizeIndex) {
               GameController.getInstance().sendSpin((byte)0);
               this.done = true;
            }

            if (this.prize == this.smallPrizeIndex) {
               this.done = true;
               GameController.getInstance().sendSpin((byte)1);
            }
         }
      }

   }

   @Override
   public final void enter(Screen previous) {
      this.parent = previous;
      // prize is reset on every entry. parent is set here because tick forwards to it.
      this.prize = this.bigPrizeIndex;
      super.onEnter();
   }

   @Override
   public final void update() {
      super.update();
      if (!GameCanvas.isTouch) {
         // While key 5's flag is set, each update adds 5 power, so 40 updates reach the cap of
         // 200.
         if (!this.done && GameCanvas.keyReleased[5]) {
            this.charging = true;
            this.power += 5;
            if (this.power > 200) {
               this.power = 200;
            }
         }

         if (!GameCanvas.keyReleased[5]) {
            this.handleCharge();
         }
      }

      if (GameCanvas.isTouch) {
         if (!this.done && GameCanvas.onTouch) {
            // Only touches above the footer charge, which leaves the soft buttons usable.
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight)) {
               this.charging = true;
               this.power += 5;
               if (this.power > 200) {
                  this.power = 200;
               }
            }
         }

         if (!GameCanvas.onTouch) {
            this.handleCharge();
         }
      }

   }

   @Override
   public final void paint(javax.microedition.lcdui.q_2 g) {
      Background.draw(g);
      g.u(5526612);
      g.k(this.centerX - 4, this.centerY - 4, this.wheelSize + 8, this.wheelHeight + 8, 0, 360);
      int pivotX = this.centerX;
      int size = this.wheelSize;
      pivotX = pivotX + size / 2;
      int pivotY = this.centerY + size / 2;

      // angle is wrapped only here, in paint, by subtracting 360 whenever it exceeds 360.
      for(int i = 0; i < 10; ++i) {
         int current = this.angle;
         if (current > 360) {
            this.angle = current - 360;
         }

         int sliceAngle = this.angle + i * 36;
         // sliceX is the slice's start edge at 4/5 of the radius, GameUtil.cos scaled and shifted
         // right by 10 bits.
         int sliceX = this.radius * 4 / 5 * GameUtil.cos(sliceAngle) >> 10;
         g.u(this.slotColors[i]);
         g.k(this.centerX, this.centerY, this.wheelSize, this.wheelHeight, sliceAngle, 36);
         g.g(wheelImage, 0, 0, 90, 90, 0, this.centerX - 5, this.centerY - 5, 0);
         g.g(wheelImage, 0, 0, 90, 90, 2, this.centerX + 85, this.centerY - 5, 0);
         g.g(wheelImage, 0, 0, 90, 90, 1, this.centerX - 5, this.centerY + 85, 0);
         g.g(wheelImage, 0, 0, 90, 90, 7, this.centerX + 85, this.centerY + 85, 0);
         if (this.spinning || this.settling) {
            int step = this.speed;
            if (step < 10) {
               ++step;
            } else {
               step = 15;
            }

            // landed is set when a slice edge crosses zero within one step. The step is speed + 1
            // below 10, otherwise 15.
            if (sliceX <= 0 && sliceX + step >= 0) {
               this.landed = true;
            }
         }
      }

      for(int i = 0; i < 10; ++i) {
         int current = this.angle;
         if (current > 360) {
            this.angle = current - 360;
         }

         // Labels sit at the middle of each slice (angle + 18) at 4/5 of the radius, centred on
         // the font height.
         int labelAngle = this.angle + i * 36 + 18;
         int dx = this.radius * 4 / 5 * GameUtil.cos(labelAngle) >> 10;
         int dy = -(this.radius * 4 / 5 * GameUtil.sin(labelAngle)) >> 10;
         int labelX = this.centerX + this.wheelSize / 2 + dx;
         int labelY = this.centerY + this.wheelSize / 2 + dy - Fonts.normal.getHeight() / 2;
         // Once rewards are set, the list must hold at least ten entries, one per slice.
         if (this.items.size() != 0) {
            Notice notice = (Notice)this.items.elementAt(i);
            if (notice.type == 0) {
               // Type 0 draws a 16x16 icon from row (itemIndex + 2) * 16 of the item sheet, with
               // its amount below. Type 1 shows a coin amount and type 2 an XP amount.
               g.g(GameScreen.itemIcon, 0, notice.itemIndex + 2 << 4, 16, 16, 0, labelX, labelY, 3);
               Fonts.normal.drawString(g, String.valueOf(notice.amount), labelX, labelY + 10, 3);
            }

            if (notice.type == 1) {
               Fonts.normal.drawString(g, notice.amount + Strings.coinUnit(), labelX, labelY, 3);
            }

            if (notice.type == 2) {
               Fonts.normal.drawString(g, notice.amount + "XP", labelX, labelY, 3);
            }
         }
      }

      g.u(16610328);
      int left = this.centerX;
      int r = this.radius;
      g.k(left + r - r / 4, this.centerY + r - r / 4, r * 2 / 4, r * 2 / 4, 0, 360);
      g.d(pointerImage, pivotX, pivotY, 3);
      if (GameCanvas.hieght >= 200) {
         Fonts.normal.drawString(g, TerrainMidlet.myInfo.money + " " + Strings.coinUnit(), 5, GameCanvas.hieght - footerHeight - 40, 0);
         Fonts.normal.drawString(g, TerrainMidlet.myInfo.gold + " " + Strings.xpUnit(), 5, GameCanvas.hieght - footerHeight - 20, 0);
      }

      // Taller than 220, the power bar sits at the top centre; otherwise it sits at mid-height.
      // Screens 320 or wider move it to x 35.
      int barX = GameCanvas.wdith / 2;
      int barY = GameCanvas.hieght;
      if (barY > 220) {
         barY = 10;
      } else {
         barY = GameCanvas.hieght / 2 - 30;
      }

      if (GameCanvas.wdith >= 320) {
         barX = 35;
         barY = GameCanvas.hieght / 2 - 30;
      }

      this.renderer.draw(3, barX, barY, 0, 3, g);
      // The width passed is power * 54 / 200, so power 200 gives 54 and power 100 gives 27.
      g.t(barX - 27, barY - 10, this.power * 54 / 200, 80);
      this.renderer.draw(2, barX, barY, 0, 3, g);
      g.t(0, 0, 1000, 1000);
      super.paint(g);
   }

   @Override
   public final void tick() {
      // The spin starts 20 ticks after start, and timer restarts at 0 for the later creep phase.
      if (this.spinRequested) {
         ++this.timer;
         if (this.timer == 20) {
            this.spinning = true;
            this.spinRequested = false;
            this.timer = 0;
            // The stop window is start to start + 26, or 0 to 13 for slot 7, whose test below also
            // accepts 347 to 360.
            int target = this.targetIndex;
            this.minAngle = Math.abs(this.slotStartAngles[target]);
            this.maxAngle = this.minAngle;
            int span;
            if (target == 7) {
               span = 13;
            } else {
               span = 26;
            }

            this.maxAngle += span;
            GameUtil.randomRange(15, 18);
         }
      }

      if (this.spinning) {
         int currentSpeed = this.speed;
         // Below 19 the wheel turns by speed and then speeds up by 1. Full speed is reached after
         // 19 ticks and 0 + 1 + ... + 18 = 171 degrees.
         if (currentSpeed == 19) {
            // Power 200 gives 100 ticks at 19 degrees before the wheel is allowed to stop.
            this.power -= 2;
            if (this.power <= 0) {
               int currentAngle = this.angle;
               int low = this.minAngle;
               // stop once the wheel is inside the target slot's angle range
               if (currentAngle >= low && currentAngle <= this.maxAngle || this.targetIndex == 7 && (currentAngle >= low && currentAngle <= this.maxAngle || currentAngle >= 347 && currentAngle <= 360)) {
                  // Settling starts at speed 19 with power zeroed. Outside the window the wheel
                  // keeps turning 19 degrees per tick until it enters it.
                  this.speed = 19;
                  this.distance = 0;
                  this.spinning = false;
                  this.settling = true;
                  this.power = 0;
               } else {
                  this.angle = currentAngle + 19;
               }
            } else {
               this.angle += 19;
            }
         } else {
            this.angle += currentSpeed;
            this.speed = currentSpeed + 1;
         }
      }

      if (this.settling) {
         int travelled = this.distance;
         // Speed drops by 1 every 15 ticks from 19, so the settle covers 15 * (19 + 18 + ... + 1)
         // = 2850 degrees and ends at speed 0.
         if (travelled < 2850) {
            int step = this.speed;
            this.distance = travelled + step;
            this.angle += step;
            ++this.tickCounter;
            if (this.tickCounter == 15) {
               this.tickCounter = 0;
               this.speed = step - 1;
            }
         } else {
            // The creep adds 1 degree every 2 game ticks for the first 15 steps, then every 4,
            // until timer reaches 30. Since 2850 + 30 = 2880, eight full turns, the wheel stops
            // where settling began, inside the target window.
            int elapsed = this.timer;
            byte interval;
            if (elapsed >= 15) {
               interval = 4;
            } else {
               interval = 2;
            }

            if (GameCanvas.gameTick % interval == 0) {
               this.timer = elapsed + 1;
               ++this.angle;
            }

            if (this.timer == 30) {
               this.timer = 0;
               this.distance = 0;
               this.speed = 0;
               this.settling = false;
               // Restores the buttons that start cleared, then shows the target reward's text and
               // wakes one thread waiting on PacketDispatcher.lock.
               this.leftItem = this.spinButton;
               this.rightItem = this.infoButton;
               this.centerItem = this.closeButton;
               GameCanvas.enterGame(((Notice)this.items.elementAt(this.targetIndex)).text, new EnterGameAction(this));
               synchronized(PacketDispatcher.lock) {
                  PacketDispatcher.lock.notify();
               }
            }
         }
      }

      // Each crossing flagged by paint before the 2850-degree mark bumps the three offsets by
      // speed + 1, at least 3. The results are capped at 260, 300 and 280.
      if (this.landed) {
         this.landed = false;
         if (this.distance < 2850) {
            int bump = this.speed + 1;
            if (bump < 3) {
               bump = 3;
            }

            int value = this.offsetX + bump;
            this.offsetX = value;
            if (value > 260) {
               this.offsetX = 260;
            }

            value = this.offsetY + bump;
            this.offsetY = value;
            if (value >= 300) {
               this.offsetY = 300;
            }

            value = this.offsetZ + bump;
            this.offsetZ = value;
            if (value >= 280) {
               this.offsetZ = 280;
            }
         }
      }

      if (this.power < 0) {
         this.power = 0;
      }

      if (this.power > 200) {
         this.power = 200;
      }

      // Each offset eases back by 2 per tick to 250, 290 or 270 and is clamped so it never drops
      // below that.
      if (this.offsetX != 250) {
         this.offsetX -= 2;
      }

      if (this.offsetX < 250) {
         this.offsetX = 250;
      }

      if (this.offsetY != 290) {
         this.offsetY -= 2;
      }

      if (this.offsetY < 290) {
         this.offsetY = 290;
      }

      if (this.offsetZ != 270) {
         this.offsetZ -= 2;
      }

      if (this.offsetZ < 270) {
         this.offsetZ = 270;
      }

      // Keeps the screen beneath ticking; parent is set by enter.
      this.parent.tick();
   }

   /**
    * Stores the rewards, one per slice, and the target slot. It hides every button until the spin
    * ends and resets angle to 0; tick starts the spin after 20 ticks.
    */
   public final void start(Vector rewards, int target) {
      this.items = rewards;
      this.targetIndex = target;
      this.leftItem = null;
      this.rightItem = null;
      this.centerItem = null;
      this.spinRequested = true;
      this.angle = 0;
   }
}
