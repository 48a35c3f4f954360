/*
 * Lucky-wheel screen. Holding a key or touching charges power; releasing it sends a spin request
 * for the chosen bet. startSpin receives the prize list and winning index. onExit then runs the
 * spin as a frame-by-frame state machine: delay, accelerate, coast until power drains and the
 * angle enters the prize's window, slow down, creep. At the end it shows the prize text and
 * notifies GameHandler.lock. onPaint draws the wheel, labels and power bar and flags edge
 * crossings that onExit turns into bounce offsets.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LuckyWheelScreen extends BaseScreen {
	public static LuckyWheelScreen instance;
	/**
	 * Loaded once in the static block; a load failure is swallowed and leaves the image null.
	 */
	private static Image vongImage;
	private static Image kimImage;

	/**
	 * Top-left corner of the wheel's bounding box, placed so the 170 px wheel is centered; for
	 * example width 240 gives x 35.
	 */
	private int centerX;
	private int centerY;

	private int wheelSize;

	private int wheelHeight;

	private int radius;

	/**
	 * Bet for the next spin; submitPrize acts only when it equals bigPrize or smallPrize.
	 */
	public int betAmount;

	/**
	 * Wheel rotation in degrees; onPaint subtracts 360 whenever it exceeds 360.
	 */
	private int angle;
	private int settleCounter;

	private int[] slotColors;
	/**
	 * Start angle of each prize's landing window, indexed by prizeIndex.
	 */
	private int[] slotAngles;

	/**
	 * One RewardMessage per wedge. Once the list is non-empty, onPaint reads indexes 0 to 9, so it
	 * needs at least ten entries.
	 */
	private Vector prizes;

	/**
	 * Charge from 0 to 200 built by holding; later drained by 2 per frame while the wheel coasts
	 * at top speed.
	 */
	private int power;
	/**
	 * Degrees added to angle each frame.
	 */
	private int speed;

	/**
	 * Angle window the coasting wheel must be inside before the slowdown may begin.
	 */
	private int targetMin;
	private int targetMax;

	/**
	 * Degrees turned during the slowdown, compared against MAX_TRAVEL.
	 */
	private int travel;

	private int prizeIndex;

	/**
	 * Set once a spin request is sent, which stops further charging.
	 */
	boolean finished;

	/**
	 * Shared counter: frames of the start delay, then creep steps at the end.
	 */
	private int tick;

	private FrameSet drawer;

	private MenuItem leftButton;
	private MenuItem rightButton;
	private MenuItem centerButton;

	/**
	 * Bet values that map to spin kinds 0 and 1.
	 */
	int bigPrize;
	int smallPrize;

	/**
	 * Bounce offsets resting at 250, 290 and 270. Edge crossings push them up, and onExit eases
	 * them back by 2 per frame.
	 */
	private int offsetA;
	private int offsetB;
	private int offsetC;

	private boolean pressing;

	static {
		 try {
			 vongImage = Image.createImage("/vong.png");
             kimImage = Image.createImage("/kim.png");
        }catch (Exception e) {
		}
	}
	public LuckyWheelScreen() {
		drawer = GameWorldScreen.powerBarFrames;
		this.betAmount = 1000;
		this.leftButton = new MenuItem(Strings.spinLabel(), new NoOpAction());

		this.rightButton = new MenuItem(Strings.amountLabel(), new AmountMenuAction(this));
		this.centerButton = new MenuItem(Strings.closeLabel(), new CloseAction());
		this.slotAngles = new int[] { 239, 203, 167, 131, 95, 59, 23, 0, 311, 275 };
		this.slotColors = new int[] { 16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571 };
		this.centerX = GameCanvas.wdith / 2 - 85;
		this.centerY = GameCanvas.hieght / 2 - 85;
		this.wheelSize = 170;
		this.wheelHeight = 170;
		this.radius = this.wheelSize / 2;
		this.settleCounter = 0;
		this.speed = 0;
		this.travel = 0;
		this.prizes = new Vector();
		this.bigPrize = 1000;
		this.smallPrize = 1;
		this.offsetA = 250;
		this.offsetB = 290;
		this.offsetC = 270;
		if (!GameCanvas.isTouch) {
			leftCommand = this.leftButton;
		}
		centerCommand = this.centerButton;
		rightCommand = this.rightButton;
		// If the wheel would overlap the command bar, it moves up to y 5.
		if (this.centerY + this.wheelSize > GameCanvas.hieght - commandBarHeight) {
			this.centerY = 5;
		}
	}

	/**
	 * Runs on release. It sends spin kind 0 for the big bet or kind 1 for the small bet, and only
	 * when power exceeds 20. A weaker release sends nothing and keeps power, so the next hold
	 * resumes from that value.
	 */
	private void submitPrize() {
		if (pressing) {
			pressing = false;
			new StringBuffer("[he] QUAY SO money= ").append(this.betAmount);
			if (power > 20) {
				if (this.betAmount == this.bigPrize) {
					Engine.getInstance().requestSpin((byte) 0);
					finished = true;
				}
				if (this.betAmount == this.smallPrize) {
					finished = true;
					Engine.getInstance().requestSpin((byte) 1);
				}
			}
		}
	}

	/**
	 * Resets the bet to bigPrize whenever the wheel gets a parent, and runs the base onEnter.
	 */
	@Override
	public final void setParentScreen(BaseScreen screen) {
		this.parent = screen;
		this.betAmount = this.bigPrize;
		super.onEnter();
	}

	/**
	 * Power rises by 5 per frame while held and reaches the 200 cap after 40 frames; release
	 * submits. On keypad devices a hold means keyReleased[5] is set; on touch devices it means any
	 * touch above the command bar.
	 */
	@Override
	public final void onUpdate() {
		super.onUpdate();
		if (!GameCanvas.isTouch) {
			if ((!finished) && GameCanvas.keyReleased[5]) {
				pressing = true;
				this.power += 5;
				if (power > 200) {
					power = 200;
				}
			}
			if ((!GameCanvas.keyReleased[5])) {
				submitPrize();
			}
		}
		if (GameCanvas.isTouch) {
		if (!finished && GameCanvas.onTouch && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - commandBarHeight)) {
			pressing = true;
			this.power += 5;
			if (power > 200) {
				power = 200;
			}
		}
		if (!GameCanvas.onTouch) {
			submitPrize();
		}
		}
		
		
	}

	@Override
	public final void onPaint(Graphics g) {
		Background.draw(g);
		g.setColor(5526612);
		// A dark disc 4 px larger on every side forms the rim behind the wedges.
		g.fillArc(this.centerX - 4, this.centerY - 4, this.wheelSize + 8, this.wheelHeight + 8, 0, 360);
		int var5 = this.centerX + this.wheelSize / 2;
		int var6 = this.centerY + this.wheelSize / 2;

		int angleDiff;
		for (int i = 0; i < 10; i++) {
			if (this.angle > 360) {
				this.angle -= 360;
			}

			angleDiff = this.angle + i * 36;
			// Horizontal offset of wedge boundary i at 80% of the radius, with the cosine product
			// shifted right by 10.
			int y = this.radius * 4 / 5 * GameUtil.cos(angleDiff) >> 10;
			g.setColor(this.slotColors[i]);
			// Ten 36-degree wedges start at angle; MIDP arcs run counterclockwise from three
			// o'clock.
			g.fillArc(this.centerX, this.centerY, this.wheelSize, this.wheelHeight, this.angle + i * 36, 36);
			// Four transformed copies of the 90x90 image frame the wheel's corners.
			g.drawRegion(vongImage, 0, 0, 90, 90, 0, this.centerX - 5, this.centerY - 5, 0);
			g.drawRegion(vongImage, 0, 0, 90, 90, 2, this.centerX + 85, this.centerY - 5, 0);
			g.drawRegion(vongImage, 0, 0, 90, 90, 1, this.centerX - 5, this.centerY + 85, 0);
			g.drawRegion(vongImage, 0, 0, 90, 90, 7, this.centerX + 85, this.centerY + 85, 0);
			// While stopping or settling, a boundary whose offset is at or just below zero counts
			// as crossing the vertical axis. The tolerance is speed+1 when slow and 15 otherwise.
			if ((this.stopping || this.settling) && this.speed < 10) {
				if (y <= 0 && y + (this.speed + 1) >= 0) {
					landed = true;
				}
			} else if (this.stopping || this.settling) {
				if (y <= 0 && y + 15 >= 0) {
					landed = true;
				}
			}
		}

		for (int i = 0; i < 10; i++) {
			if (this.angle > 360) {
				this.angle -= 360;
			}

			// Adding 18 puts each label in the middle of its wedge; dy is negated because screen y
			// grows downward.
			angleDiff = this.angle + i * 36 + 18;
			int dx = this.radius * 4 / 5 * GameUtil.cos(angleDiff) >> 10;
			int dy = -(this.radius * 4 / 5 * GameUtil.sin(angleDiff)) >> 10;
			int text = this.centerX + this.wheelSize / 2 + dx;
			int y = this.centerY + this.wheelSize / 2 + dy - Fonts.regular.getHeight() / 2;
			if (this.prizes.size() == 0)
				continue;
			RewardMessage prize = (RewardMessage) this.prizes.elementAt(i);
			if (prize.type == 0) {
				// Item prizes draw a 16x16 icon from row itemIndex+2 of itemImage and put the
				// amount 10 px lower.
				g.drawRegion(GameWorldScreen.itemImage, 0, (prize.itemIndex + 2) << 4, 16, 16, 0, text, y, 3);
				Fonts.regular.drawString(g, String.valueOf(prize.amount), text, y + 10, 3);
			}
			if (prize.type == 1) {
				Fonts.regular.drawString(g, prize.amount + Strings.firstCurrency(), text, y, 3);
			}
			if (prize.type == 2) {
				Fonts.regular.drawString(g, prize.amount + "XP", text, y, 3);
			}
		}

		g.setColor(16610328);
		// Hub disc of half the radius, with the pointer image centered on top.
		g.fillArc(this.centerX + this.radius - this.radius / 4, this.centerY + this.radius - this.radius / 4,
				this.radius * 2 / 4, this.radius * 2 / 4, 0, 360);
		g.drawImage(kimImage, var5, var6, 3);
		if (GameCanvas.hieght >= 200) {
			Fonts.regular.drawString(g, TerrainMidlet.myInfo.damage + " " + Strings.firstCurrency(), 5, GameCanvas.hieght - BaseScreen.commandBarHeight - 40,
					0);
			Fonts.regular.drawString(g, TerrainMidlet.myInfo.cooldown + " " + Strings.secondCurrency(), 5,
					GameCanvas.hieght - BaseScreen.commandBarHeight - 20, 0);
		}

		int y;
		var5 = GameCanvas.wdith / 2;
		y = GameCanvas.hieght > 220 ? 10 : GameCanvas.hieght / 2 - 30;
		if (GameCanvas.wdith >= 320) {
			y = GameCanvas.hieght / 2 - 30;
			var5 = 35;
		}
		this.drawer.drawFrame(3, var5, y, 0, 3, g);
		// Clips the fill frame to power*54/200 px from its left edge; for example, power 100 shows
		// 27 px. The clip is then reset to a large box.
		g.setClip(var5 - 27, y - 10, this.power * 54 / 200, 80);
		this.drawer.drawFrame(2, var5, y, 0, 3, g);
		g.setClip(0, 0, 1000, 1000);
		super.onPaint(g);
	}

	/**
	 * Set by onPaint on an edge crossing and consumed once by onExit to bounce the offsets.
	 */
	private boolean landed;
	/**
	 * Spin phases in order: spinRequested (20-frame delay), stopping (accelerate, then coast) and
	 * settling (slow down, then creep).
	 */
	private boolean settling;
	private boolean stopping;
	private boolean spinRequested;
	private static final int SPIN_DELAY = 20;
	private static final int SPIN_FRAMES = 15;
	private static final int MAIN_SPEED = 19;
	private static final int MAX_TRAVEL = 2850;

	/**
	 * Per-frame spin update; it ends by updating the parent screen.
	 */
	@Override
	public final void onExit() {
		if (this.spinRequested) {
			this.tick++;
			if (this.tick == SPIN_DELAY) {
				this.stopping = true;
				this.spinRequested = false;
				this.tick = 0;
				// Window is slotAngle to slotAngle+26, or +13 for index 7; for example index 0
				// gives 239 to 265. Index 7 (angle 0) also accepts 347 to 360 so its window spans
				// the wrap at 0.
				int slotAngle = this.slotAngles[this.prizeIndex];
				this.targetMin = Math.abs(slotAngle);
				this.targetMax = this.targetMin + (this.prizeIndex == 7 ? 13 : 26);
				GameUtil.randomRange(SPEED_DOWN_MIN, SPEED_DOWN_MAX);
			}
		}

		if (this.stopping) {
			// Speed first grows by 1 per frame up to 19. The wheel then coasts at 19 degrees per
			// frame while power drains by 2, and settling starts at the first in-window angle
			// after power reaches 0.
			if (this.speed == MAIN_SPEED) {
				this.power -= 2;
				if (this.power <= 0) {
					if (this.angle >= this.targetMin && this.angle <= this.targetMax
							|| this.prizeIndex == 7 && (this.angle >= this.targetMin && this.angle <= this.targetMax
									|| this.angle >= 347 && this.angle <= 360)) {
						this.speed = MAIN_SPEED;
						this.travel = 0;
						this.stopping = false;
						this.settling = true;
						this.power = 0;
					} else {
						this.angle += MAIN_SPEED;
					}
				} else {
					this.angle += MAIN_SPEED;
				}
			} else {
				this.angle += this.speed++;
			}
		}

		if (this.settling) {
			// Speed drops by 1 every 15 frames. From 19 the total is 15×(19+18+…+1) = 2850, so
			// this phase ends after 285 frames, just as speed reaches 0.
			if (this.travel < MAX_TRAVEL) {
				this.travel += this.speed;
				this.angle += this.speed;
				if (++this.settleCounter == SPIN_FRAMES) {
					this.settleCounter = 0;
					--this.speed;
				}
			} else {
				// Then come 30 single-degree steps, one every 2nd game tick for the first 15 and
				// every 4th after. 2850 + 30 = 2880 is eight full turns, so the wheel stops at the
				// angle where settling began, inside the target window.
				byte interval = (byte) (this.tick >= SPIN_FRAMES ? 4 : 2);
				if (GameCanvas.gameTick % interval == 0) {
					this.tick++;
					this.angle++;
				}
				if (this.tick == 30) {
					this.tick = 0;
					this.travel = 0;
					this.speed = 0;
					this.settling = false;
					// Commands hidden by startSpin come back only here.
					this.leftCommand = this.leftButton;
					this.centerCommand = this.centerButton;
					this.rightCommand = this.rightButton;
					GameCanvas.showMessage(
							((RewardMessage) this.prizes.elementAt(this.prizeIndex)).text,
							new ClearFlagAction(this));
					// Wakes a thread waiting on GameHandler.lock once the result is shown.
					synchronized (GameHandler.lock) {
						GameHandler.lock.notify();
					}
				}
			}
		}

		if (this.landed) {
			this.landed = false;
			if (this.travel < MAX_TRAVEL) {
				int speed = this.speed + 1;
				// Bounce step is speed+1, raised to 3 when below 3; each offset is then capped at
				// its own ceiling.
				speed = speed < bouncePorabal ? 3 : speed;
				this.offsetA += speed;
				if (this.offsetA > bounce) {
					this.offsetA = bounce;
				}
				this.offsetB += speed;
				if (this.offsetB >= bounceMid) {
					this.offsetB = bounceMid;
				}
				this.offsetC += speed;
				if (this.offsetC >= bounceLow) {
					this.offsetC = bounceLow;
				}
			}
		}

		// Power is kept within 0 to 200 after the drain above.
		if (this.power < 0) {
			this.power = 0;
		}

		if (this.power > 200) {
			this.power = 200;
		}

		// Each offset decays by 2 per frame and is clamped at its resting value.
		if (this.offsetA != 250) {
			this.offsetA -= 2;
		}

		if (this.offsetA < 250) {
			this.offsetA = 250;
		}

		if (this.offsetB != 290) {
			this.offsetB -= 2;
		}

		if (this.offsetB < 290) {
			this.offsetB = 290;
		}

		if (this.offsetC != 270) {
			this.offsetC -= 2;
		}

		if (this.offsetC < 270) {
			this.offsetC = 270;
		}
		// The parent screen keeps updating underneath the wheel.
		parent.onExit();
	}

	private static final int SPEED_DOWN_MIN = 15;

	private static final int SPEED_DOWN_MAX = 18;

	private static final int bounce = 260;

	private static final int bouncePorabal = 3;

	private static final int bounceLow = 280;

	private static final int bounceMid = 300;

	/**
	 * Called when a spin result arrives. It stores the prizes and winning index, hides all
	 * commands until the spin ends, and starts the delay from angle 0. index must be valid for
	 * both slotAngles (0 to 9) and the prize list.
	 */
	public final void startSpin(Vector prizeList, int index) {
		this.prizes = prizeList;
		this.prizeIndex = index;
		this.centerCommand = this.leftCommand = this.rightCommand = null;
		this.spinRequested = true;
		this.angle = 0;
	}
}
