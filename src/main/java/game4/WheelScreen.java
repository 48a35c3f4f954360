/*
 * Draws a 10-sector prize wheel with a power bar and animates a spin that stops on a chosen
 * sector. Holding key 5, or touching above the command bar, adds power; on release, power over 20
 * sends a spin request if chosenPrize equals bigPrize or smallPrize. setPrizes stores the prizes
 * and target sector, hides the commands and starts a 20-tick wait. tick then accelerates the
 * wheel, drains power at top speed until the angle reaches the target's window, decelerates over a
 * fixed distance and creeps to rest, then shows the prize text and restores the commands.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class WheelScreen extends GameScreen {
    public static WheelScreen instance;
    private static v_2 ringImage;
    private static v_2 coinImage;
    private int angle;
    private int spinTick;
    /**
     * Index of the winning sector into both prizes and sectorStarts, so 0 to 9.
     */
    private int targetIndex;
    private boolean spinRequested;
    private boolean accelerating;
    private boolean decelerating;
    private boolean sectorPassed;
    /**
     * Charge from 0 to 200; it sets the power bar width and is drained at top speed.
     */
    private int power;
    private int targetStart;
    private int targetEnd;
    private boolean charging;
    boolean spinSent;
    /**
     * Start angle of each sector's stop window, indexed by target; windows span 26 degrees, or 13
     * for index 7, so target 0 stops in 239..265.
     */
    private int[] sectorStarts = new int[] {239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
    private int[] sectorColors = new int[] {16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571};
    private int centerX;
    private int centerY;
    private int wheelWidth;
    private int wheelHeight;
    private int radius;
    private int slowdownTick;
    private int speed;
    private int distance;
    /**
     * Message entries; render reads type, iconIndex and amount of one per sector, and the end of a
     * spin reads text. An empty list draws no labels.
     */
    private Vector prizes;
    /**
     * chosenPrize matching bigPrize sends spin kind 0, matching smallPrize sends kind 1.
     */
    int bigPrize;
    int smallPrize;
    /**
     * Raised when a sector passes and eased back 2 per tick to 250, 290 and 270, capped at 260,
     * 300 and 280.
     */
    private int offsetA;
    private int offsetB;
    private int offsetC;
    private FrameSet powerBar;
    public int chosenPrize;
    private MenuItem commandSpin;
    private MenuItem commandAlt;
    private MenuItem commandInfo;

    static {
        // Loading runs once for the class; any exception is swallowed, leaving that image and any
        // after it null.
        try {
            ringImage = v_2.e("/vong.png");
            coinImage = v_2.e("/kim.png");
        } catch (Exception ignored) {
        }

    }

    public WheelScreen() {
        // The 170 px square bounding the wheel is centred on the screen: on 240x320 its corner is
        // 35,75.
        this.centerX = GameCanvas.wdith / 2 - 85;
        this.centerY = GameCanvas.hieght / 2 - 85;
        this.wheelWidth = 170;
        this.wheelHeight = 170;
        this.radius = this.wheelWidth / 2;
        this.slowdownTick = 0;
        this.speed = 0;
        this.distance = 0;
        this.prizes = new Vector();
        this.bigPrize = 1000;
        this.smallPrize = 1;
        this.offsetA = 250;
        this.offsetB = 290;
        this.offsetC = 270;
        this.powerBar = BattleScreen.healthBar;
        this.chosenPrize = 1000;
        this.commandSpin = new MenuItem(Strings.spinLabel(), new NoopCommandA());
        this.commandAlt = new MenuItem(Strings.wheelMenuLabel(), new ShowAmountMenuAction(this));
        this.commandInfo = new MenuItem(Strings.wheelBackLabel(), new ClearSelectionAction());
        if (!GameCanvas.isTouch) {
            this.leftCommand = this.commandSpin;
        }

        this.rightCommand = this.commandInfo;
        this.centerCommand = this.commandAlt;
        // A wheel that would reach into the command bar moves to y 5; e.g. height 200 with a 20 px
        // bar puts its bottom at 185, past 180.
        if (this.centerY + this.wheelWidth > GameCanvas.hieght - commandBarHeight) {
            this.centerY = 5;
        }

    }

    /**
     * Runs once the charge input is released. charging is cleared first, so a release counts once;
     * power of 20 or less sends nothing and keeps its value for the next charge.
     */
    private void applyPrize() {
        if (this.charging) {
            this.charging = false;
            new StringBuffer("[he] QUAY SO money= ").append(this.chosenPrize);
            if (this.power > 20) {
                // Each request sets spinSent, which stops update from adding more charge.
                if (this.chosenPrize == this.bigPrize) {
                    Game.getInstance().requestSpin((byte)0);
                    this.spinSent = true;
                }

                if (this.chosenPrize == this.smallPrize) {
                    this.spinSent = true;
                    Game.getInstance().requestSpin((byte)1);
                }
            }
        }

    }

    @Override
    public final void onEnter(GameScreen sourceScreen) {
        // previous is ticked by tick, so it must be set before the first tick.
        this.previous = sourceScreen;
        this.chosenPrize = this.bigPrize;
        super.onEnter();
    }

    @Override
    public final void update() {
        super.update();
        // Each update with key 5 flagged adds 5 power, so a full 200 takes 40 updates; a clear
        // flag applies the charge.
        if (!GameCanvas.isTouch) {
            if (!this.spinSent && GameCanvas.keyReleased[5]) {
                this.charging = true;
                this.power += 5;
                if (this.power > 200) {
                    this.power = 200;
                }
            }

            if (!GameCanvas.keyReleased[5]) {
                this.applyPrize();
            }
        }

        // On touch screens any touch above the command bar charges, and lifting the finger applies
        // it.
        if (GameCanvas.isTouch) {
            if (!this.spinSent && GameCanvas.onTouch && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - commandBarHeight)) {
                this.charging = true;
                this.power += 5;
                if (this.power > 200) {
                    this.power = 200;
                }
            }

            if (!GameCanvas.onTouch) {
                this.applyPrize();
            }
        }

    }

    @Override
    public final void render(q_2 graphics) {
        GameBackground.draw(graphics);
        graphics.u(5526612);
        graphics.k(this.centerX - 4, this.centerY - 4, this.wheelWidth + 8, this.wheelHeight + 8, 0, 360);
        int midX = this.centerX + this.wheelWidth / 2;
        int midY = this.centerY + this.wheelWidth / 2;

        for (int sector = 0; sector < 10; ++sector) {
            if (this.angle > 360) {
                this.angle -= 360;
            }

            int sectorAngle = sector * 36;
            // trigonometry results are fixed-point, scaled by 1024
            int edgeX = this.radius * 4 / 5 * GameUtils.cos(this.angle + sectorAngle) >> 10;
            graphics.u(this.sectorColors[sector]);
            graphics.k(this.centerX, this.centerY, this.wheelWidth, this.wheelHeight, this.angle + sectorAngle, 36);
            graphics.g(ringImage, 0, 0, 90, 90, 0, this.centerX - 5, this.centerY - 5, 0);
            graphics.g(ringImage, 0, 0, 90, 90, 2, this.centerX + 85, this.centerY - 5, 0);
            graphics.g(ringImage, 0, 0, 90, 90, 1, this.centerX - 5, this.centerY + 85, 0);
            graphics.g(ringImage, 0, 0, 90, 90, 7, this.centerX + 85, this.centerY + 85, 0);
            // While spinning, an edge whose x offset lies within one step left of centre marks a
            // sector passed; the step is speed + 1 below 10, else 15, so at speed 5 an offset of
            // -4 counts.
            if (this.accelerating || this.decelerating) {
                int step = this.speed;
                if (step < 10) {
                    ++step;
                } else {
                    step = 15;
                }

                if (edgeX <= 0 && edgeX + step >= 0) {
                    this.sectorPassed = true;
                }
            }
        }

        for (int sector = 0; sector < 10; ++sector) {
            if (this.angle > 360) {
                this.angle -= 360;
            }

            // Labels sit mid-sector, 18 degrees in, at 4/5 of the radius, 68 px for radius 85; sin
            // is negated because screen y grows downward.
            int labelAngle = this.angle + sector * 36 + 18;
            int offsetX = this.radius * 4 / 5 * GameUtils.cos(labelAngle) >> 10;
            int offsetY = -(this.radius * 4 / 5 * GameUtils.sin(labelAngle)) >> 10;
            int labelX = offsetX + (this.centerX + this.wheelWidth / 2);
            int labelY = this.centerY + this.wheelWidth / 2 + offsetY - Fonts.smallFont.getHeight() / 2;
            // Type 0 draws an item icon with its amount below, type 1 an amount of money, type 2
            // an XP amount; other types draw nothing.
            if (this.prizes.size() != 0) {
                Message prize = (Message)this.prizes.elementAt(sector);
                if (prize.type == 0) {
                    // The source y is (iconIndex + 2) * 16, since + binds before <<; iconIndex 1
                    // reads from y 48.
                    graphics.g(BattleScreen.itemIcon, 0, prize.iconIndex + 2 << 4, 16, 16, 0, labelX, labelY, 3);
                    Fonts.smallFont.drawString(graphics, String.valueOf(prize.amount), labelX, labelY + 10, 3);
                }

                if (prize.type == 1) {
                    Fonts.smallFont.drawString(graphics, prize.amount + Strings.moneyUnit(), labelX, labelY, 3);
                }

                if (prize.type == 2) {
                    Fonts.smallFont.drawString(graphics, prize.amount + "XP", labelX, labelY, 3);
                }
            }
        }

        graphics.u(16610328);
        int left = this.centerX;
        int hubRadius = this.radius;
        // Hub disc: for radius 85 it is 42 px across, starting 64 px in, so it centres on the
        // wheel.
        graphics.k(left + hubRadius - hubRadius / 4, this.centerY + hubRadius - hubRadius / 4, hubRadius * 2 / 4, hubRadius * 2 / 4, 0, 360);
        graphics.d(coinImage, midX, midY, 3);
        if (GameCanvas.hieght >= 200) {
            Fonts.smallFont.drawString(graphics, TerrainMidlet.myInfo.money + " " + Strings.moneyUnit(), 5, GameCanvas.hieght - commandBarHeight - 40, 0);
            Fonts.smallFont.drawString(graphics, TerrainMidlet.myInfo.gold + " " + Strings.goldUnit(), 5, GameCanvas.hieght - commandBarHeight - 20, 0);
        }

        int barX = GameCanvas.wdith / 2;
        int screenHeight = GameCanvas.hieght;
        // The bar sits at the top on screens taller than 220, mid-height otherwise, and at the
        // left, mid-height, on screens 320 or wider.
        int barY = screenHeight > 220 ? 10 : screenHeight / 2 - 30;
        if (GameCanvas.wdith >= 320) {
            barY = GameCanvas.hieght / 2 - 30;
            barX = 35;
        }

        this.powerBar.paintFrame(3, barX, barY, 0, 3, graphics);
        // The clip width grows with power, 54 px at 200 and 27 at 100, revealing frame 2 in
        // proportion.
        graphics.t(barX - 27, barY - 10, this.power * 54 / 200, 80);
        this.powerBar.paintFrame(2, barX, barY, 0, 3, graphics);
        graphics.t(0, 0, 1000, 1000);
        super.render(graphics);
    }

    @Override
    public final void tick() {
        // After setPrizes, 20 ticks pass before acceleration starts; the window then comes from
        // sectorStarts, e.g. target 3 gives 131..157 and target 7 gives 0..13.
        if (this.spinRequested) {
            ++this.spinTick;
            if (this.spinTick == 20) {
                this.accelerating = true;
                this.spinRequested = false;
                this.spinTick = 0;
                int target = this.targetIndex;
                this.targetStart = Math.abs(this.sectorStarts[target]);
                this.targetEnd = this.targetStart + (target == 7 ? 13 : 26);
                GameUtils.randomRange(15, 18);
            }
        }

        // Speed climbs by 1 per tick to 19; at 19 each tick drains 2 power, so 200 power lasts 100
        // ticks, then the wheel turns 19 degrees per tick until the angle is in the window.
        if (this.accelerating) {
            int step = this.speed;
            if (step == 19) {
                this.power -= 2;
                if (this.power <= 0) {
                    int current = this.angle;
                    // Target 7 also accepts 347..360, since its window starts at 0.
                    if (current >= this.targetStart && current <= this.targetEnd
                            || this.targetIndex == 7 && (current >= this.targetStart && current <= this.targetEnd || current >= 347 && current <= 360)) {
                        this.speed = 19;
                        this.distance = 0;
                        this.accelerating = false;
                        this.decelerating = true;
                        this.power = 0;
                    } else {
                        this.angle = current + 19;
                    }
                } else {
                    this.angle += 19;
                }
            } else {
                this.angle += step;
                this.speed = step + 1;
            }
        }

        // From speed 19, dropping by 1 every 15 ticks covers 15 * (19 + 18 + ... + 1) = 2850
        // degrees, so speed reaches 0 just as the main slowdown ends.
        if (this.decelerating) {
            if (this.distance < 2850) {
                int step = this.speed;
                this.distance += step;
                this.angle += step;
                ++this.slowdownTick;
                if (this.slowdownTick == 15) {
                    this.slowdownTick = 0;
                    this.speed = step - 1;
                }
            } else {
                // Then the wheel creeps 1 degree per step, on every 2nd game tick for the first 15
                // steps and every 4th after, 30 degrees in all.
                byte divisor = (byte)(this.spinTick >= 15 ? 4 : 2);
                if (GameCanvas.gameTick % divisor == 0) {
                    ++this.spinTick;
                    ++this.angle;
                }

                if (this.spinTick == 30) {
                    this.spinTick = 0;
                    this.distance = 0;
                    this.speed = 0;
                    this.decelerating = false;
                    this.leftCommand = this.commandSpin;
                    this.rightCommand = this.commandInfo;
                    this.centerCommand = this.commandAlt;
                    // Shows the target's prize text and wakes one thread, if any, waiting on
                    // ServerMessageHandler.lock.
                    GameCanvas.showMessage(((Message)this.prizes.elementAt(this.targetIndex)).text, new ClearFlagAction(this));
                    synchronized(ServerMessageHandler.lock) {
                        ServerMessageHandler.lock.notify();
                    }
                }
            }
        }

        if (this.sectorPassed) {
            this.sectorPassed = false;
            if (this.distance < 2850) {
                // The bump is speed + 1 and at least 3: at speed 19 it adds 20, so offsetA hits
                // its 260 cap.
                int bump = this.speed + 1;
                if (bump < 3) {
                    bump = 3;
                }

                this.offsetA += bump;
                if (this.offsetA > 260) {
                    this.offsetA = 260;
                }

                this.offsetB += bump;
                if (this.offsetB >= 300) {
                    this.offsetB = 300;
                }

                this.offsetC += bump;
                if (this.offsetC >= 280) {
                    this.offsetC = 280;
                }
            }
        }

        if (this.power < 0) {
            this.power = 0;
        }

        if (this.power > 200) {
            this.power = 200;
        }

        int offset = this.offsetA;
        if (offset != 250) {
            this.offsetA = offset - 2;
        }

        if (this.offsetA < 250) {
            this.offsetA = 250;
        }

        offset = this.offsetB;
        if (offset != 290) {
            this.offsetB = offset - 2;
        }

        if (this.offsetB < 290) {
            this.offsetB = 290;
        }

        offset = this.offsetC;
        if (offset != 270) {
            this.offsetC = offset - 2;
        }

        if (this.offsetC < 270) {
            this.offsetC = 270;
        }

        this.previous.tick();
    }

    /**
     * Starts a spin: commands vanish until it ends, and angle restarts at 0. A non-empty list
     * needs 10 entries, one per sector, and targetIndex must be 0 to 9.
     */
    public final void setPrizes(Vector prizes, int targetIndex) {
        this.prizes = prizes;
        this.targetIndex = targetIndex;
        this.leftCommand = null;
        this.rightCommand = null;
        this.centerCommand = null;
        this.spinRequested = true;
        this.angle = 0;
    }
}
