/*
 * Prize wheel of ten 36-degree slots. setPrizes stores the prize list and the winning index and
 * removes the soft keys. Twenty update ticks later the wheel speeds up to 19 degrees per frame and
 * holds while the pressHold charge drains. It stops searching once the angle enters that index's
 * stop window, then settles through a fixed slowdown and crawl before showing the prize message
 * and notifying PacketHandler.lock. Holding key 5 or a touch charges pressHold, and a long enough
 * hold sends a spin request on release.
 */
package game2;

import java.util.Vector;

public final class WheelScreen extends BaseScreen {

    public static WheelScreen instance;
    private static javax.microedition.lcdui.Image wheelImage;
    private static javax.microedition.lcdui.Image centerImage;
    /**
     * Rotation in degrees; update only adds to it, and paint subtracts 360 whenever it exceeds
     * 360.
     */
    private int angle;
    /**
     * Shared by the 20-tick start delay and the 30-step final crawl, each resetting it to 0 at its
     * end.
     */
    private int timer;
    private int prizeIndex;
    private boolean spinRequested;
    private boolean spinning;
    private boolean settling;
    /**
     * Set by paint when a slot edge crosses the wheel's vertical center line, consumed by the next
     * update.
     */
    private boolean flashPending;
    private boolean pressing;
    /**
     * Press strength 0..200: charged by 5 per pressed input frame, drained by 2 per frame at top
     * speed, and shown as the power bar fill.
     */
    private int pressHold;
    /**
     * Degrees added to angle per update while spinning or settling.
     */
    private int speed;
    private int frameCounter;
    /**
     * Degrees turned while settling, compared with 2850.
     */
    private int distance;
    /**
     * Start of the stop window for each prize index 0..9.
     */
    private int[] slotStops = new int[]{239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
    /**
     * One fill color per slot; the five colors repeat for slots 5 to 9.
     */
    private int[] slotColors = new int[]{16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571};
    private int wheelX;
    private int wheelY;
    private int wheelSize;
    private int wheelHeight;
    private int wheelRadius;
    /**
     * The stop window for the current spin, inclusive at both ends.
     */
    private int targetMin;
    private int targetMax;
    /**
     * Raised when slot edges pass, then decayed by 2 per frame back to 250, 290 and 270.
     */
    private int barA;
    private int barB;
    private int barC;
    /**
     * Set once a spin request is sent, after which pressHold stops charging.
     */
    boolean done;
    private Vector prizes;
    /**
     * Compared with money on release to choose requestSpin(0) or requestSpin(1).
     */
    int bigPrize;
    int smallPrize;
    private FrameSprite powerBar;
    private MenuItem commandSpin;
    private MenuItem commandStop;
    private MenuItem commandBack;
    public int money;

    static {
        try {
            wheelImage = javax.microedition.lcdui.Image.createImage("/vong.png");
            centerImage = javax.microedition.lcdui.Image.createImage("/kim.png");
        } catch (Exception ex) {
        }
    }

    public WheelScreen() {
        // Centers the 170-pixel wheel box, 85 being half its size.
        wheelX = GameCanvas.wdith / 2 - 85;
        wheelY = GameCanvas.hieght / 2 - 85;
        wheelSize = 170;
        wheelHeight = 170;
        wheelRadius = wheelSize / 2;
        frameCounter = 0;
        speed = 0;
        distance = 0;
        barA = 250;
        barB = 290;
        barC = 270;
        prizes = new Vector();
        bigPrize = 1000;
        smallPrize = 1;
        powerBar = GameScreen.powerBar;
        commandSpin = new MenuItem(Strings.spinLabel(), new NoOpAction());
        commandStop = new MenuItem(Strings.stopLabel(), new RouteScreen(this));
        commandBack = new MenuItem(Strings.backLabel(), new ExitAction());
        money = 1000;
        // Touch devices get no left spin command; they charge by pressing on the screen.
        if (!GameCanvas.isTouch) {
            leftCommand = commandSpin;
        }
        centerCommand = commandBack;
        rightCommand = commandStop;
        // Moves the wheel to y 5 when its box would reach into the bottom bar.
        if (wheelY + wheelSize > GameCanvas.hieght - barHeight) {
            wheelY = 5;
        }
    }

    /**
     * Called on every input frame without a press, but acts only on the first one after a press
     * ends. A hold above 20, so at least five charged frames of 5, sends requestSpin(0) when money
     * equals bigPrize or requestSpin(1) when it equals smallPrize, and sets done.
     */
    private void applyPrize() {
        if (pressing) {
            pressing = false;
            final StringBuffer sb = new StringBuffer("[he] QUAY SO money= ");
            sb.append(money);
            if (pressHold > 20) {
                if (money == bigPrize) {
                    GameClient.getInstance().requestSpin((byte) 0);
                    done = true;
                }
                if (money == smallPrize) {
                    done = true;
                    GameClient.getInstance().requestSpin((byte) 1);
                }
            }
        }
    }

    /**
     * Keeps the caller so update can keep ticking it, and sets money to bigPrize so a release on
     * this screen takes the requestSpin(0) branch.
     */
    @Override
	public final void show(final BaseScreen previous) {
        this.previous = previous;
        money = bigPrize;
        super.show();
    }

    @Override
	public final void updateInput() {
        super.updateInput();
        if (!GameCanvas.isTouch) {
            // Each frame with keyReleased[5] set adds 5 to the hold, capped at 200.
            if (!done && GameCanvas.keyReleased[5]) {
                pressing = true;
                pressHold += 5;
                if (pressHold > 200) {
                    pressHold = 200;
                }
            }
            if (!GameCanvas.keyReleased[5]) {
                applyPrize();
            }
        }
        if (GameCanvas.isTouch) {
            // Any touch above the bottom bar charges the hold in the same way as key 5.
            if (!done && GameCanvas.onTouch && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - barHeight)) {
                pressing = true;
                pressHold += 5;
                if (pressHold > 200) {
                    pressHold = 200;
                }
            }
            if (!GameCanvas.onTouch) {
                applyPrize();
            }
        }
    }

    @Override
	public final void paint(final javax.microedition.lcdui.Graphics g) {
        Backdrop.draw(g);
        g.u(5526612);
        g.k(wheelX - 4, wheelY - 4, wheelSize + 8, wheelHeight + 8, 0, 360);
        final int centerX = this.wheelX + this.wheelSize / 2;
        final int centerY = this.wheelY + this.wheelSize / 2;
        for (int slot = 0; slot < 10; slot++) {
            if (this.angle > 360) {
                this.angle -= 360;
            }
            // Horizontal offset, at 4/5 of the radius, of this slot's starting edge.
            final int edgeX = this.wheelRadius * 4 / 5 * GameUtil.cos(this.angle + slot * 36) >> 10;
            g.u(this.slotColors[slot]);
            g.k(this.wheelX, this.wheelY, this.wheelSize, this.wheelHeight, this.angle + slot * 36, 36);
            g.drawRegion(WheelScreen.wheelImage, 0, 0, 90, 90, 0, this.wheelX - 5, this.wheelY - 5, 0);
            g.drawRegion(WheelScreen.wheelImage, 0, 0, 90, 90, 2, this.wheelX + 85, this.wheelY - 5, 0);
            g.drawRegion(WheelScreen.wheelImage, 0, 0, 90, 90, 1, this.wheelX - 5, this.wheelY + 85, 0);
            g.drawRegion(WheelScreen.wheelImage, 0, 0, 90, 90, 7, this.wheelX + 85, this.wheelY + 85, 0);
            if (this.spinning || this.settling) {
                // A rough turn for this frame, speed+1 below 10 and 15 otherwise, used as the
                // width of the crossing test.
                int step = this.speed;
                if (step < 10) {
                    ++step;
                } else {
                    step = 15;
                }
                // a slot edge passed the pointer during this frame
                if (edgeX <= 0 && edgeX + step >= 0) {
                    this.flashPending = true;
                }
            }
        }
        for (int slot = 0; slot < 10; slot++) {
            if (this.angle > 360) {
                this.angle -= 360;
            }
            // Adding 18 puts the label in the middle of its 36-degree slot. A non-empty prize list
            // is read at indices 0..9, so it needs 10 entries.
            final int labelAngle = this.angle + slot * 36 + 18;
            final int offsetX = this.wheelRadius * 4 / 5 * GameUtil.cos(labelAngle) >> 10;
            final int offsetY = -(this.wheelRadius * 4 / 5 * GameUtil.sin(labelAngle)) >> 10;
            final int labelX = this.wheelX + this.wheelSize / 2 + offsetX;
            final int labelY = this.wheelY + this.wheelSize / 2 + offsetY - Fonts.FontNormal.getHeight() / 2;
            if (this.prizes.size() != 0) {
                final MessageEntry entry = (MessageEntry) this.prizes.elementAt(slot);
                if (entry.kind == 0) {
                    // Icon row is (itemIndex + 2) * 16, so itemIndex 1 reads the 16x16 cell at y
                    // 48, with the amount drawn 10 px lower. Kind 1 labels coins and kind 2 labels
                    // XP.
                    g.drawRegion(GameScreen.itemImage, 0, entry.itemIndex + 2 << 4, 16, 16, 0, labelX, labelY, 3);
                    Fonts.FontNormal.drawString(g, String.valueOf(entry.amount), labelX, labelY + 10, 3);
                }
                if (entry.kind == 1) {
                    Fonts.FontNormal.drawString(g, new StringBuffer().append(entry.amount).append(Strings.coinUnit()).toString(), labelX, labelY, 3);
                }
                if (entry.kind == 2) {
                    Fonts.FontNormal.drawString(g, new StringBuffer().append(entry.amount).append("XP").toString(), labelX, labelY, 3);
                }
            }
        }
        g.u(16610328);
        g.k(this.wheelX + this.wheelRadius - this.wheelRadius / 4, this.wheelY + this.wheelRadius - this.wheelRadius / 4, this.wheelRadius * 2 / 4, this.wheelRadius * 2 / 4, 0, 360);
        g.drawImage(WheelScreen.centerImage, centerX, centerY, 3);
        if (GameCanvas.hieght >= 200) {
            Fonts.FontNormal.drawString(g, TerrainMidlet.myInfo.coins + " " + Strings.coinUnit(), 5, GameCanvas.hieght - barHeight - 40, 0);
            Fonts.FontNormal.drawString(g, TerrainMidlet.myInfo.gold + " " + Strings.goldUnit(), 5, GameCanvas.hieght - barHeight - 20, 0);
        }
        int barX = GameCanvas.wdith / 2;
        // The bar sits near the top on screens taller than 220 and at mid height otherwise; wide
        // screens of 320 or more move it to the left edge.
        int barY = (GameCanvas.hieght > 220) ? 10 : (GameCanvas.hieght / 2 - 30);
        if (GameCanvas.wdith >= 320) {
            barY = GameCanvas.hieght / 2 - 30;
            barX = 35;
        }
        powerBar.drawFrame(3, barX, barY, 0, 3, g);
        // clip the filled frame to the current press strength
        g.t(barX - 27, barY - 10, this.pressHold * 54 / 200, 80);
        powerBar.drawFrame(2, barX, barY, 0, 3, g);
        g.t(0, 0, 1000, 1000);
        super.paint(g);
    }

    @Override
	public final void update() {
        // setPrizes raises spinRequested, and the spin starts on the 20th update after that.
        if (this.spinRequested && ++this.timer == 20) {
            this.spinning = true;
            this.spinRequested = false;
            this.timer = 0;
            final int index = this.prizeIndex;
            // For example index 0 gives 239..265. Index 7 gives 0..13, and the check below also
            // accepts 347..360.
            this.targetMax = (this.targetMin = Math.abs(this.slotStops[index])) + ((index == 7) ? 13 : 26);
            GameUtil.randomRange(15, 18);
        }
        if (this.spinning) {
            final int step;
            // speed is added before it grows, so reaching 19 takes 19 frames and turns 0+1+...+18
            // = 171 degrees.
            if ((step = this.speed) == 19) {
                // At top speed the hold drains by 2 per frame, so a full 200 adds 100 frames
                // before the window check. Values below 0 are clamped at the end of update.
                if ((this.pressHold -= 2) <= 0) {
                    final int current = this.angle;
                    final int min = this.targetMin;
                    // keep turning until the angle lies inside the chosen slot
                    if ((current < min || current > this.targetMax) && (this.prizeIndex != 7 || (current < min || current > this.targetMax)) && (this.prizeIndex != 7 || current < 347 || current > 360)) {
                        this.angle += 19;
                    } else {
                        this.speed = 19;
                        this.distance = 0;
                        this.spinning = false;
                        this.settling = true;
                        this.pressHold = 0;
                    }
                } else {
                    this.angle += 19;
                }
            } else {
                this.angle += step;
                ++this.speed;
            }
        }
        if (this.settling) {
            final int travelled = this.distance;
            // Settling turns 15 frames at each speed from 19 down to 1: 15 * 190 = 2850 degrees.
            // The crawl then adds 30, 2880 in all or 8 full turns, so the wheel ends at the angle
            // where it entered the stop window.
            if (travelled < 2850) {
                final int step = this.speed;
                this.distance = travelled + step;
                this.angle += step;
                ++this.frameCounter;
                if (this.frameCounter == 15) {
                    this.frameCounter = 0;
                    this.speed = step - 1;
                }
            } else {
                // The crawl turns one degree every 2 game ticks for the first 15 steps, then every
                // 4, until step 30.
                final int delay = (this.timer >= 15) ? 4 : 2;
                if (GameCanvas.gameTick % delay == 0) {
                    ++this.timer;
                    ++this.angle;
                }
                if (this.timer == 30) {
                    this.timer = 0;
                    this.distance = 0;
                    this.speed = 0;
                    this.settling = false;
                    // Brings back the soft keys that setPrizes removed.
                    this.leftCommand = this.commandSpin;
                    this.centerCommand = this.commandBack;
                    this.rightCommand = this.commandStop;
                    GameCanvas.enterField(((MessageEntry) this.prizes.elementAt(this.prizeIndex)).message, new ClearFlagAction(this));
                    final Object lock = PacketHandler.lock;
                    // notify needs the lock's monitor; it wakes one thread waiting on
                    // PacketHandler.lock once the prize is shown.
                    synchronized (lock) {
                        PacketHandler.lock.notify();
                    }
                }
            }
        }
        if (this.flashPending) {
            this.flashPending = false;
            // Edge flashes bump the bars only before settling passes 2850. The bump is speed+1 but
            // at least 3, capped at 260, 300 and 280.
            if (this.distance < 2850) {
                int step;
                if ((step = this.speed + 1) < 3) {
                    step = 3;
                }
                if ((this.barA += step) > 260) {
                    this.barA = 260;
                }
                if ((this.barB += step) >= 300) {
                    this.barB = 300;
                }
                if ((this.barC += step) >= 280) {
                    this.barC = 280;
                }
            }
        }
        if (this.pressHold < 0) {
            this.pressHold = 0;
        }
        if (this.pressHold > 200) {
            this.pressHold = 200;
        }
        if (this.barA != 250) {
            this.barA -= 2;
        }
        if (this.barA < 250) {
            this.barA = 250;
        }
        if (this.barB != 290) {
            this.barB -= 2;
        }
        if (this.barB < 290) {
            this.barB = 290;
        }
        if (this.barC != 270) {
            this.barC -= 2;
        }
        if (this.barC < 270) {
            this.barC = 270;
        }
        // The previous screen keeps updating underneath, so show must have set previous before the
        // first update.
        previous.update();
    }

    /**
     * Starts a spin toward prize n. It stores the list, clears all soft keys until the result is
     * shown, and resets angle to 0 so the window search starts from a known position.
     */
    public final void setPrizes(final Vector prizes, final int n) {
        this.prizes = prizes;
        this.prizeIndex = n;
        this.leftCommand = null;
        this.centerCommand = null;
        this.rightCommand = null;
        this.spinRequested = true;
        angle = 0;
    }
}
