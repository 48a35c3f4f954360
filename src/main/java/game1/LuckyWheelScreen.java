/*
 * Runs a prize wheel of ten 36-degree sectors. Holding keyReleased[5] or touching above the soft
 * keys charges power up to 200. On release, a charge above 20 sends the chosen prize once.
 * startSpin then supplies the reward list and winning slot, and update moves through the pending,
 * spinning and settling phases while paint draws the sectors, reward labels, balances and power
 * bar. Settling ends by showing the slot's reward text and notifying PacketDispatcher.lock. enter
 * must run before update, because update ends by calling previousScreen.update.
 */
package game1;

import java.util.Vector;

public final class LuckyWheelScreen extends BaseScreen2 {
	public static LuckyWheelScreen instance;
	private static javax.microedition.lcdui.v_2 ringImage;
	private static javax.microedition.lcdui.v_2 centerImage;
  	/**
  	 * Rotation in degrees. update only ever adds to it, and paint wraps it back by subtracting 360
  	 * once it exceeds 360.
  	 */
  	private int angle;
	/**
	 * Reused counter: it counts 20 frames of delay before spinning, then 30 creep steps at the end
	 * of settling.
	 */
	private int frameTimer;
	/**
	 * Winning reward index from startSpin; it picks the target window and the reward text shown at
	 * the end.
	 */
	private int slotIndex;
	/**
	 * Phase flags. spinPending covers the start delay, spinning covers acceleration and full
	 * speed, and settling covers slowing to a stop. update moves through them in that order.
	 */
	private boolean spinPending;
	private boolean spinning;
	private boolean settling;
	private boolean landed;
	/**
	 * Charge from 0 to 200, raised by 5 per input frame. It is not cleared on release, so it also
	 * sets how long the wheel stays at full speed.
	 */
	private int power;
	/**
	 * Angle window in which the wheel may leave full speed; update explains why this window
	 * decides the landing sector.
	 */
	private int targetStart;
	private int targetEnd;
	private boolean powerCharging;
	/**
	 * Set once a prize choice has been sent; while it is true, input no longer charges power.
	 */
	boolean spinDone;
	/**
	 * Target start angle per slot, 36 degrees apart. Slot 7 uses 0 with a narrower window and also
	 * accepts 347 to 360, so its range wraps past zero.
	 */
	private int[] sectorAngles;
	private int[] sectorColors;
	private int wheelX;
	private int wheelY;
	private int diameter;
	private int wheelHeight;
	private int radius;
	private int tickCounter;
	private int speed;
	/**
	 * Degrees turned while settling; deceleration continues until this reaches 2850.
	 */
	private int travelled;
	private Vector rewards;
	int bigPrizeId;
	int smallPrizeId;
    private int bounce1;
    private int bounce2;
    private int bounce3;
    private SpriteSheet painter;
    public int selectedPrize;
    private MenuItem backCommand;
    private MenuItem exitCommand;
    private MenuItem spinCommand;

	/**
	 * Centres a 170-pixel wheel, 85 being half of it, so a 240-pixel-high screen gives wheelY 35.
	 * Touch screens get no right soft key.
	 */
	public LuckyWheelScreen() {
    	this.sectorAngles = new int[]{239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
        this.sectorColors = new int[]{16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571};
        this.wheelX = GameCanvas.wdith / 2 - 85;
        this.wheelY = GameCanvas.hieght / 2 - 85;
        this.diameter = 170;
        this.wheelHeight = 170;
        this.radius = this.diameter / 2;
        this.tickCounter = 0;
        this.speed = 0;
        this.travelled = 0;
        this.rewards = new Vector();
        this.bigPrizeId = 1000;
        this.smallPrizeId = 1;
        this.bounce1 = 250;
        this.bounce2 = 290;
        this.bounce3 = 270;
        this.painter = GameData.powerBar;
        this.selectedPrize = 1000;
        this.backCommand = new MenuItem(Strings.backLabel(), new EmptyCommand());
        this.exitCommand = new MenuItem(Strings.exitLabel(), new ShowChoiceMenuAction(this));
        this.spinCommand = new MenuItem(Strings.spinLabel(), new ResumeAction());
        if (!GameCanvas.isTouch) {
            this.rightSoftKey = this.backCommand;
     }

        this.auxSoftKey = this.spinCommand;
        this.centerSoftKey = this.exitCommand;
        // If the wheel's bottom would reach the soft key bar, the wheel is moved to the top at y
        // 5.
        if (this.wheelY + this.diameter > GameCanvas.hieght - BaseScreen2.softKeyHeight) {
            this.wheelY = 5;
      }

 }

    // Sends the chosen prize once the charged power is released
    private void handlePowerRelease() {
        // powerCharging makes a release send at most one choice. The flag is cleared even when
        // nothing is sent.
        if (this.powerCharging) {
            this.powerCharging = false;
            (new StringBuffer("[he] QUAY SO money= ")).append(this.selectedPrize);
            // At least five input frames are needed: 5 frames give 25, while 4 give exactly 20 and
            // are ignored. A selectedPrize matching neither id sends nothing.
            if (this.power > 20) {
                if (this.selectedPrize == this.bigPrizeId) {
                    NetworkClient.getInstance().sendPrizeChoice((byte)0);
                    this.spinDone = true;
               }

                if (this.selectedPrize == this.smallPrizeId) {
                    this.spinDone = true;
                    NetworkClient.getInstance().sendPrizeChoice((byte)1);
               }
         }
      }

 }

	@Override
	public final void enter(BaseScreen2 previous) {
		this.previousScreen = previous;
		this.selectedPrize = this.bigPrizeId;
      super.onEnter();
 }

	@Override
	public final void handleInput() {
 super.handleInput();
        if (!GameCanvas.isTouch) {
            if (!this.spinDone && GameCanvas.keyReleased[5]) {
                this.powerCharging = true;
                this.power += 5;
                if (this.power > 200) {
                    this.power = 200;
              }
         }

            if (!GameCanvas.keyReleased[5]) {
                this.handlePowerRelease();
         }
      }

        if (GameCanvas.isTouch) {
            // Only touches above the soft key bar charge, so taps on the soft keys do not.
            if (!this.spinDone && GameCanvas.onTouch && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.softKeyHeight)) {
                this.powerCharging = true;
                this.power += 5;
                if (this.power > 200) {
                    this.power = 200;
              }
         }

            if (!GameCanvas.onTouch) {
                this.handlePowerRelease();
         }
      }

 }

	@Override
	public final void paint(javax.microedition.lcdui.q_2 g) {
        Background.draw(g);
        g.u(5526612);
        g.k(this.wheelX - 4, this.wheelY - 4, this.diameter + 8, this.wheelHeight + 8, 0, 360);
        int centerX = this.wheelX + this.diameter / 2;
        int centerY = this.wheelY + this.diameter / 2;

        int sector;
        int offset;
        for(sector = 0; sector < 10; ++sector) {
            if (this.angle > 360) {
                this.angle -= 360;
         }

            // Horizontal offset of a sector boundary at 4/5 of the radius: radius 85 gives 68,
            // multiplied by the cos value and shifted right 10 bits.
            offset = this.radius * 4 / 5 * GameUtil.cos(this.angle + sector * 36) >> 10;
            g.u(this.sectorColors[sector]);
            g.k(this.wheelX, this.wheelY, this.diameter, this.wheelHeight, this.angle + sector * 36, 36);
            g.g(ringImage, 0, 0, 90, 90, 0, this.wheelX - 5, this.wheelY - 5, 0);
            g.g(ringImage, 0, 0, 90, 90, 2, this.wheelX + 85, this.wheelY - 5, 0);
            g.g(ringImage, 0, 0, 90, 90, 1, this.wheelX - 5, this.wheelY + 85, 0);
            g.g(ringImage, 0, 0, 90, 90, 7, this.wheelX + 85, this.wheelY + 85, 0);
            if (this.spinning || this.settling) {
                // Lookahead step used to detect a sector boundary passing the pointer
                int step = this.speed;
                if (step < 10) {
                    ++step;
              } else {
                    step = 15;
              }

                // landed is set when the offset is at or just below zero and within one step of
                // it. update clears the flag.
                if (offset <= 0 && offset + step >= 0) {
                    this.landed = true;
              }
         }
      }

        for(sector = 0; sector < 10; ++sector) {
            if (this.angle > 360) {
                this.angle -= 360;
         }

            // Labels sit at each sector's middle (+18 degrees), 4/5 of the radius from the centre.
            // The y offset is negated because screen y grows downwards.
            offset = this.radius * 4 / 5 * GameUtil.cos(this.angle + sector * 36 + 18) >> 10;
            int offsetY = -(this.radius * 4 / 5 * GameUtil.sin(this.angle + sector * 36 + 18)) >> 10;
            int labelX = offset + (this.wheelX + this.diameter / 2);
            int labelY = this.wheelY + this.diameter / 2 + offsetY - Fonts.mainFont.getHeight() / 2;
            // An empty reward list draws no labels. Otherwise the list needs at least ten entries,
            // one per sector.
            if (this.rewards.size() != 0) {
                RewardMessage reward = (RewardMessage)this.rewards.elementAt(sector);
                if (reward.type == 0) {
                    // + binds tighter than <<, so the value passed is (itemIndex + 2) * 16, e.g.
                    // 48 for itemIndex 1.
                    g.g(GameData.itemImage, 0, reward.itemIndex + 2 << 4, 16, 16, 0, labelX, labelY, 3);
                    Fonts.mainFont.draw(g, String.valueOf(reward.amount), labelX, labelY + 10, 3);
               }

                if (reward.type == 1) {
                    Fonts.mainFont.draw(g, reward.amount + Strings.goldUnit(), labelX, labelY, 3);
               }

                if (reward.type == 2) {
                    Fonts.mainFont.draw(g, reward.amount + "XP", labelX, labelY, 3);
               }
         }
      }

        g.u(16610328);
        g.k(this.wheelX + this.radius - this.radius / 4, this.wheelY + this.radius - this.radius / 4, this.radius * 2 / 4, this.radius * 2 / 4, 0, 360);
        g.d(centerImage, centerX, centerY, 3);
        // Balances are drawn only on screens at least 200 pixels high.
        if (GameCanvas.hieght >= 200) {
            Fonts.mainFont.draw(g, TerrainMidlet.myInfo.gold + " " + Strings.goldUnit(), 5, GameCanvas.hieght - BaseScreen2.softKeyHeight - 40, 0);
            Fonts.mainFont.draw(g, TerrainMidlet.myInfo.coins + " " + Strings.coinUnit(), 5, GameCanvas.hieght - BaseScreen2.softKeyHeight - 20, 0);
      }

        // The bar is centred by default and near the top on screens taller than 220. Screens 320
        // or wider put it at x 35; that check comes last, so it wins.
        int barX = GameCanvas.wdith / 2;
        int barY = GameCanvas.hieght / 2 - 30;
        if (GameCanvas.hieght > 220) {
            barY = 10;
      }

        if (GameCanvas.wdith >= 320) {
            barY = GameCanvas.hieght / 2 - 30;
            barX = 35;
      }

        this.painter.drawFrame(3, barX, barY, 0, 3, g);
        // The width passed scales power 0..200 into 0..54, e.g. power 100 gives 27.
        g.t(barX - 27, barY - 10, this.power * 54 / 200, 80);
        this.painter.drawFrame(2, barX, barY, 0, 3, g);
        g.t(0, 0, 1000, 1000);
        super.paint(g);
 }

	@Override
	public final void update() {
        // After startSpin, 20 frames pass before the wheel moves. The target window is 26 degrees
        // wide, or 13 for slot 7, so slot 0 gives 239 to 265.
        if (this.spinPending) {
            ++this.frameTimer;
            if (this.frameTimer == 20) {
                this.spinning = true;
                this.spinPending = false;
                this.frameTimer = 0;
                this.targetStart = Math.abs(this.sectorAngles[this.slotIndex]);
                this.targetEnd = this.targetStart + (this.slotIndex == 7 ? 13 : 26);
                GameUtil.randomRange(15, 18);
          }
      }

        int step;
        // While accelerating, angle gains the current speed and speed rises by 1 per frame from 0,
        // so it reaches exactly 19.
        if (this.spinning) {
            // At full speed the power drains; once empty, keep turning until the target sector is reached
            if (this.speed == 19) {
                this.power -= 2;
                if (this.power <= 0) {
                    // A full charge of 200 drains in 100 full-speed frames, or 1900 degrees,
                    // before this target test can pass.
                    if (this.angle >= this.targetStart && this.angle <= this.targetEnd || this.slotIndex == 7 && (this.angle >= this.targetStart && this.angle <= this.targetEnd || this.angle >= 347 && this.angle <= 360)) {
                        this.speed = 19;
                        this.travelled = 0;
                        this.spinning = false;
                        this.settling = true;
                        this.power = 0;
                  } else {
                        this.angle += 19;
                  }
               } else {
                    this.angle += 19;
               }
          } else {
                this.angle += this.speed;
                ++this.speed;
          }
      }

        byte tickDivisor;
        // Settling holds each speed from 19 down to 1 for 15 frames, turning 15 × 190 = 2850
        // degrees, then creeps 30 more. 2880 is exactly eight turns, so the wheel stops at the
        // angle it had when settling began, and that is why the target test picks the landing
        // sector. Changing 2850, the 15-frame step or the 30 creep steps breaks this.
        if (this.settling) {
            if (this.travelled < 2850) {
                this.travelled += this.speed;
                this.angle += this.speed;
                ++this.tickCounter;
                if (this.tickCounter == 15) {
                    this.tickCounter = 0;
                    --this.speed;
              }
          } else {
                // Creep steps come every 2nd game tick for the first 15 and every 4th after that,
                // so the final degrees slow down.
                if (this.frameTimer >= 15) {
                    tickDivisor = 4;
              } else {
                    tickDivisor = 2;
              }

                if (GameCanvas.gameTick % tickDivisor == 0) {
                    ++this.frameTimer;
                    ++this.angle;
              }

                // On the 30th creep step the spin state is reset and the soft keys restored before
                // the reward dialog is shown with a ClearFlagAction for this screen.
                if (this.frameTimer == 30) {
                    this.frameTimer = 0;
                    this.travelled = 0;
                    this.speed = 0;
                    this.settling = false;
                    this.rightSoftKey = this.backCommand;
                    this.auxSoftKey = this.spinCommand;
                    this.centerSoftKey = this.exitCommand;
                GameCanvas.sendDialogAction(((RewardMessage)this.rewards.elementAt(this.slotIndex)).text, new ClearFlagAction(this));
                    // notify wakes one thread waiting on PacketDispatcher.lock. It must be called
                    // while holding that lock, which is why it sits in a synchronized block.
                    synchronized(PacketDispatcher.lock) {
                        PacketDispatcher.lock.notify();
                  }
             }
          }
      }

        if (this.landed) {
            this.landed = false;
            if (this.travelled < 2850) {
                step = this.speed + 1;
                if (step < 3) {
                    step = 3;
              }

                this.bounce1 += step;
                if (this.bounce1 > 260) {
                    this.bounce1 = 260;
              }

                this.bounce2 += step;
                if (this.bounce2 >= 300) {
                    this.bounce2 = 300;
              }

                this.bounce3 += step;
                if (this.bounce3 >= 280) {
                    this.bounce3 = 280;
              }
         }
      }

        // The drain of 2 can overshoot, e.g. 1 becomes −1, so power is clamped back to 0..200
        // here.
        if (this.power < 0) {
            this.power = 0;
      }

        if (this.power > 200) {
            this.power = 200;
      }

        if (this.bounce1 != 250) {
            this.bounce1 -= 2;
      }

        if (this.bounce1 < 250) {
            this.bounce1 = 250;
      }

        if (this.bounce2 != 290) {
            this.bounce2 -= 2;
      }

        if (this.bounce2 < 290) {
            this.bounce2 = 290;
      }

        if (this.bounce3 != 270) {
            this.bounce3 -= 2;
      }

        if (this.bounce3 < 270) {
            this.bounce3 = 270;
      }

        // The previous screen keeps updating underneath the wheel; it stays null until enter has
        // run.
        this.previousScreen.update();
 }

	/**
	 * Clears every soft key so nothing can be chosen mid-spin; settling restores them. Speed is
	 * not reset here, because the end of settling and the constructor both leave it at 0.
	 */
	public final void startSpin(Vector rewards, int slot) {
		this.rewards = rewards;
		this.slotIndex = slot;
		this.rightSoftKey = null;
		this.auxSoftKey = null;
		this.centerSoftKey = null;
		this.spinPending = true;
		this.angle = 0;
	}

	static {
		// Any exception is swallowed, leaving the image whose call failed, and any assigned after
		// it, null.
		try {
			ringImage = javax.microedition.lcdui.v_2.e("/vong.png");
			centerImage = javax.microedition.lcdui.v_2.e("/kim.png");
		} catch (Exception ignored) {
		}

	}
}
