/*
 * A prize wheel screen drawn over another screen. showOver records that screen, whose update runs
 * every tick. Holding key 5, or touching above the command bar, charges power up to 200; release
 * calls handlePull, which can send a spin request. The server answer reaches startSpin with ten
 * prizes and a target index. update then runs three phases: spinning for 20 ticks, stopping until
 * the angle lands in the target arc, and settling through a fixed travel and a slow creep. After
 * that it restores the commands, shows the prize message and notifies PacketReceiver.lock. paint
 * draws sectors, prize labels, hub, balances and a power bar clipped by power.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WheelScreen extends BaseScreen {
	public static WheelScreen instance;
	/**
	 * Start angle in degrees of each target index's landing arc; index 7 starts at 0 and gets a
	 * narrower 13-degree window in update.
	 */
	private int[] slotAngles = new int[] { 239, 203, 167, 131, 95, 59, 23, 0,
			311, 275 };
	/**
	 * The five sector colours repeat, so sectors k and k + 5 match.
	 */
	private int[] slotColors = new int[] { 16315529, 9621318, 504643, 701933,
			27571, 16315529, 9621318, 504643, 701933, 27571 };
	private int wheelX;
	private int wheelY;
	private int size;
	private int height;
	private int radius;
	private int spinFrames;
	private int angle;
	private int spinTicks;
	private static Image wheelImage;
	private static Image centerImage;
	private int targetIndex;
	private Vector prizes;
	int bigValue;
	int smallValue;
	private int targetStart;
	private int targetEnd;
	private boolean spinning;
	private boolean stopping;
	private boolean settling;
	private boolean hitFlag;
	private int speed;
	private int travel;
	private boolean pulling;
	private int offsetA;
	private int offsetB;
	private int offsetC;
	private int power;
	private RotatedSpriteSheet renderer;
	public int result;
	private BaseScreen previous;
	private MenuItem leftItem;
	private MenuItem centerItem;
	private MenuItem rightItem;
	boolean done;

	/**
	 * Acts only if input set pulling, and only with power above 20. It sends 0 when result equals
	 * bigValue and 1 when it equals smallValue, and sets done, which stops further charging.
	 */
	private void handlePull() {
		if (this.pulling) {
			this.pulling = false;
			(new StringBuffer()).append("[he] QUAY SO money= ")
					.append(this.result);
			if (this.power > 20) {
				if (this.result == this.bigValue) {
					NetworkClient.getInstance().sendSpin((byte) 0);
					this.done = true;
				}

				if (this.result == this.smallValue) {
					this.done = true;
					NetworkClient.getInstance().sendSpin((byte) 1);
				}
			}

		}
	}

	public WheelScreen() {
		// Centres the 170 px wheel. On a 240x320 screen this gives wheelX 35 and wheelY 75.
		this.wheelX = GameCanvas.width / 2 - 85;
		this.wheelY = GameCanvas.height / 2 - 85;
		// The wheel is a 170 px circle, so radius is 85.
		this.size = 170;
		this.height = 170;
		this.radius = this.size / 2;
		this.spinFrames = 0;
		this.speed = 0;
		this.travel = 0;
		this.prizes = new Vector();
		this.bigValue = 1000;
		this.smallValue = 1;
		// Resting values for the three offsets; hitFlag pushes them up and update decays them back
		// by 2 per tick.
		this.offsetA = 250;
		this.offsetB = 290;
		this.offsetC = 270;
		// The power bar uses frames 3 and 2 of this sheet.
		this.renderer = GameScreen.barSheet;
		this.result = 1000;
		this.leftItem = new MenuItem(Strings.wheelLeftLabel(), new NoOpAction());
		this.centerItem = new MenuItem(Strings.wheelCenterLabel(), new ScreenHolder(this));
		this.rightItem = new MenuItem(Strings.wheelRightLabel(), new FlushAction());
		// On touch screens the left command starts unset; after a spin settles it is set on every
		// device.
		if (!GameCanvas.isTouch) {
			this.leftCommand = this.leftItem;
		}

		this.rightCommand = this.rightItem;
		this.centerCommand = this.centerItem;
		// If the wheel would reach into the command bar, it is moved to the top of the screen.
		if (this.wheelY + this.size > GameCanvas.height - commandBarHeight) {
			this.wheelY = 5;
		}

	}

	@Override
	public final void showOver(BaseScreen previous) {
		this.previous = previous;
		// Resetting result to bigValue means a successful pull sends 0.
		this.result = this.bigValue;
		super.show();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		if (!GameCanvas.isTouch) {
			// Each frame the key is held adds 5 power, so 40 frames reach the 200 cap.
			if (!this.done && GameCanvas.keyHeld[5]) {
				this.pulling = true;
				this.power += 5;
				if (this.power > 200) {
					this.power = 200;
				}
			}

			if (!GameCanvas.keyHeld[5]) {
				this.handlePull();
			}
		}

		// Only touches above the command bar charge power; lifting the finger calls handlePull.
		if (GameCanvas.isTouch) {
			if (!this.done
					&& GameCanvas.onTouch
					&& GameCanvas.checkClick(0, 0, GameCanvas.width,
							GameCanvas.height - commandBarHeight)) {
				this.pulling = true;
				this.power += 5;
				if (this.power > 200) {
					this.power = 200;
				}
			}

			if (!GameCanvas.onTouch) {
				this.handlePull();
			}
		}

	}

	static {
		// Both images load once per class; a failed load is caught and leaves that image null.
		try {
			wheelImage = Image.createImage("/vong.png");
			centerImage = Image.createImage("/kim.png");
		} catch (Exception e) {
			;
		}

	}

	@Override
	public final void paint(Graphics g) {
		int x = 0;
		int y = 0;
		Background.draw(g);
		g.setColor(5526612);
		// A dark disc 4 px larger on every side forms a rim behind the sectors.
		g.fillArc(this.wheelX - 4, this.wheelY - 4, this.size + 8, this.height + 8, 0,
				360);
		int centerX = this.wheelX + this.size / 2;
		int centerY = this.wheelY + this.size / 2;

		int dx;
		int slotAngle;
		// Each of the ten sectors spans 36 degrees from the current angle; angle is reduced by 360
		// whenever it passes 360.
		for (int k = 0; k < 10; ++k) {
			if (this.angle > 360) {
				this.angle -= 360;
			}

			slotAngle = this.angle + k * 36;
			// dx is the horizontal offset of the sector edge at 4/5 of the radius (68 px for
			// radius 85), shifted right by 10 bits.
			dx = this.radius * 4 / 5 * GameUtil.cos(slotAngle) >> 10;
			g.setColor(this.slotColors[k]);
			g.fillArc(this.wheelX, this.wheelY, this.size, this.height, this.angle + k
					* 36, 36);
			g.drawRegion(wheelImage, 0, 0, 90, 90, 0, this.wheelX - 5, this.wheelY - 5,
					0);
			g.drawRegion(wheelImage, 0, 0, 90, 90, 2, this.wheelX + 85,
					this.wheelY - 5, 0);
			g.drawRegion(wheelImage, 0, 0, 90, 90, 1, this.wheelX - 5,
					this.wheelY + 85, 0);
			g.drawRegion(wheelImage, 0, 0, 90, 90, 7, this.wheelX + 85, this.wheelY + 85, 0);
			if (this.stopping || this.settling) {
				// The hit window is speed + 1 below speed 10, else 15: at speed 4, an edge with dx
				// from -5 to 0 sets hitFlag.
				int thresh = this.speed < 10 ? this.speed + 1 : 15;
				if (dx <= 0 && dx + thresh >= 0) {
					this.hitFlag = true;
				}
			}
		}

		for (int k = 0; k < 10; ++k) {
			if (this.angle > 360) {
				this.angle -= 360;
			}

			// Adding 18 degrees puts each prize label at the middle of its sector.
			slotAngle = this.angle + k * 36 + 18;
			dx = this.radius * 4 / 5 * GameUtil.cos(slotAngle) >> 10;
			// dy is negated because screen y grows downward.
			int dy = -((this.radius * 4 / 5 * GameUtil.sin(slotAngle))) >> 10;
			x = this.wheelX + this.size / 2 + dx;
			y = this.wheelY + this.size / 2 + dy - Fonts.textFont.getHeight() / 2;
			// A non-empty prize list must hold ten MessageEntry items, one per sector.
			if (this.prizes.size() != 0) {
				MessageEntry slot = (MessageEntry) this.prizes.elementAt(k);
				if (slot.type == 0) {
					// Type 0 draws a 16x16 item icon from row (index + 2) * 16 with the amount
					// below it; type 1 adds the money unit and type 2 adds XP.
					g.drawRegion(GameScreen.itemImage, 0,(slot.index + 2) << 4, 16, 16, 0, x, y, 3);
					Fonts.textFont.drawString(g,String.valueOf(slot.amount), x, y + 10, 3);
				}

				if (slot.type == 1) {
					Fonts.textFont.drawString(g,slot.amount + Strings.moneyUnit(), x, y, 3);
				}

				if (slot.type == 2) {
					Fonts.textFont.drawString(g,slot.amount + "XP", x, y, 3);
				}
			}
		}

		g.setColor(16610328);
		// The hub's diameter is half the radius, centred: radius 85 gives a 42 px disc at offset
		// 85 - 21 = 64.
		g.fillArc(this.wheelX + this.radius - this.radius / 4, this.wheelY
				+ this.radius - this.radius / 4, this.radius * 2 / 4,
				this.radius * 2 / 4, 0, 360);
		g.drawImage(centerImage, centerX, centerY, 3);
		// The money and coin lines are drawn only on screens at least 200 px tall.
		if (GameCanvas.height >= 200) {
			Fonts.textFont.drawString(g, TerrainMidlet.myInfo.money + " "
							+ Strings.moneyUnit(), 5, GameCanvas.height - commandBarHeight - 40, 0);
			Fonts.textFont.drawString(g, TerrainMidlet.myInfo.gold + " " + Strings.coinUnit(), 5, GameCanvas.height - commandBarHeight - 20, 0);
		}

		x = GameCanvas.width / 2;
		// The power bar sits near the top when height is over 220, otherwise mid-height; screens
		// at least 320 px wide move it to the left at x 35.
		y = GameCanvas.height > 220 ? 10 : GameCanvas.height / 2 - 30;
		if (GameCanvas.width >= 320) {
			y = GameCanvas.height / 2 - 30;
			x = 35;
		}

		this.renderer.drawFrame(3, x, y, 0, 3, g);
		// The fill frame is clipped to power * 54 / 200 px from 27 px left of x: power 100 shows
		// 27 px and 200 shows the full 54.
		g.setClip(x - 27, y - 10, this.power * 54 / 200, 80);
		this.renderer.drawFrame(2, x, y, 0, 3, g);
		// Resets the clip to a large rectangle before the base class paints the commands.
		g.setClip(0, 0, 1000, 1000);
		super.paint(g);
	}

	@Override
	public final void update() {
		// After 20 spinning ticks the landing arc is fixed: for index 0 it runs from 239 to 265
		// degrees.
		if (this.spinning) {
			this.spinTicks++;
			if (this.spinTicks == 20) {
				this.stopping = true;
				this.spinning = false;
				this.spinTicks = 0;
				this.targetStart = Math.abs(slotAngles[this.targetIndex]);
				this.targetEnd = this.targetStart
						+ (this.targetIndex == 7 ? 13 : 26);
				GameUtil.randomRange(15, 18);
			}
		}

		if (this.stopping) {
			// While stopping, speed rises by 1 each tick up to 19. At 19, power drains by 2 per
			// tick; once it is empty, the wheel steps 19 degrees at a time until the angle falls
			// inside the target arc. Index 7 also accepts 347 to 360, which lies just before zero.
			if (this.speed == 19) {
				this.power -= 2;
				if (this.power <= 0) {
					if (this.angle >= this.targetStart
							&& this.angle <= this.targetEnd
							|| this.targetIndex == 7
							&& (this.angle >= this.targetStart
									&& this.angle <= this.targetEnd
									|| this.angle >= 347 && this.angle <= 360)) {
						// Settling starts at speed 19 with travel and power at zero.
						this.speed = 19;
						this.travel = 0;
						this.stopping = false;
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

		int a;
		if (this.settling) {
			// Speed drops by 1 every 15 frames from 19, so travel totals 15 × (19 + 18 + … + 1) =
			// 2850, and speed reaches 0 just as the limit is hit.
			if (this.travel < 2850) {
				this.travel += this.speed;
				this.angle += this.speed;
				++this.spinFrames;
				if (this.spinFrames == 15) {
					this.spinFrames = 0;
					--this.speed;
				}
			} else {
				// The creep moves one degree every 2 game ticks for the first 15 steps and every 4
				// after that. spinTicks was reset when spinning ended, so the count starts at 0.
				a = this.spinTicks >= 15 ? 4 : 2;
				if (GameCanvas.gameTick % a == 0) {
					++this.spinTicks;
					++this.angle;
				}

				// 2850 degrees of travel plus 30 of creep make 2880 = 8 × 360, so the wheel ends
				// on the angle where it stopped inside the target arc.
				if (this.spinTicks == 30) {
					this.spinTicks = 0;
					this.travel = 0;
					this.speed = 0;
					this.settling = false;
					this.leftCommand = this.leftItem;
					this.rightCommand = this.rightItem;
					this.centerCommand = this.centerItem;
					// Commands come back and the target prize's message is shown. notify, done
					// inside the lock as Java requires, wakes a thread waiting on
					// PacketReceiver.lock.
					GameCanvas.sendCallbackDialog(((MessageEntry) this.prizes
							.elementAt(this.targetIndex)).message,
							new ClearFlagAction(this));
					synchronized (PacketReceiver.lock) {
						PacketReceiver.lock.notify();
					}
				}
			}
		}

		if (this.hitFlag) {
			this.hitFlag = false;
			if (this.travel < 2850) {
				// Each hit raises the offsets by speed + 1, at least 3, capped at 260, 300 and
				// 280.
				a = this.speed + 1 < 3 ? 3 : this.speed + 1;
				this.offsetA += a;
				if (this.offsetA > 260) {
					this.offsetA = 260;
				}

				this.offsetB += a;
				if (this.offsetB >= 300) {
					this.offsetB = 300;
				}

				this.offsetC += a;
				if (this.offsetC >= 280) {
					this.offsetC = 280;
				}
			}
		}

		// Keeps power within 0 to 200 after the draining and charging above.
		if (this.power < 0) {
			this.power = 0;
		}

		if (this.power > 200) {
			this.power = 200;
		}

		// Each offset falls by 2 per tick and is clamped back to its resting value, so it never
		// ends below it.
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

		// The screen underneath keeps updating, so previous must already be set by showOver.
		this.previous.update();
	}

	/**
	 * targetIndex must be 0 to 9 for slotAngles and prizes. No commands are shown while the wheel
	 * turns, and the angle starts again from 0.
	 */
	public final void startSpin(Vector prizes, int targetIndex) {
		this.prizes = prizes;
		this.targetIndex = targetIndex;
		this.leftCommand = null;
		this.rightCommand = null;
		this.centerCommand = null;
		this.spinning = true;
		this.angle = 0;
	}
}
