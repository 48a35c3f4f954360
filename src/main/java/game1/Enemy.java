/*
 * Specialises a Unit's per-frame behaviour and drawing by its gunKind value, with one branch per
 * kind in both update and paint. The constructor sets starting flags, spawns entry effects and,
 * for kind 22, lays out six web positions. update always calls super.update first, then advances
 * that kind's counters, positions and camera focus. paint reads those fields to draw sprites, an
 * HP bar and status text, and falls back to super.paint for kinds without a branch of their own.
 * The static bobOffset, targetX4 and dropOffset are shared by every Enemy, and kind 17 moves the
 * units of kinds 18 to 21 in PlayerRegistry.entities on each update.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy extends Unit {

    /**
     * Arm offset from the body, recomputed in paint for kinds 13 and 15 from pose and side; a
     * field only so the last value carries over when no pose case matches.
     */
    private int spriteDx = 0;
    private int spriteDy = 0;
    /**
     * Body shift for kind 13: +4 when side is 2 and -4 otherwise, subtracted from x in paint.
     */
    private int facingOffset = 0;
    /**
     * Rise step for kinds 14 and 15: y drops by the countdown and the countdown drops by 1 on each
     * update, so 18 steps lift the unit 18+17+...+1 = 171 px. Kind 15 does not reset it at zero,
     * so it turns negative and y then grows by 1, 2, 3... and the unit falls back faster until it
     * hits solid ground.
     */
    private int fallCountdown = 18;

    /**
     * Paint-driven counter for kind 24 with a period of 10; frameIndex is 0 for ticks 0-4 and 1
     * for ticks 5-9, picking a 35-px row of bongImage.
     */
    private int animTick2;
    private int frameIndex;

    /**
     * Six web positions for kind 22, filled once in the constructor; paint draws only indices 0 to
     * 2.
     */
    private int[] slotX2 = new int[6];
    private int[] slotY = new int[6];
    /**
     * Kind 12 only: set while ready2 holds and cleared when it drops, keeping pose 4 and skipping
     * the idle animation.
     */
    private boolean charging = false;

    /**
     * Kinds 25 and 26: frame picks a 32-px row in drawFrame, animTick3 drives the idle flicker,
     * and pulseCount times the strike sequence.
     */
    private int frame;
    private int animTick3;
    private int pulseCount;
    /**
     * Static, so one value is shared by every Enemy: the kind-17 update writes
     * PlayerRegistry.frameCounter into it while not hit and 0 while hit, and the paints of kinds
     * 17 to 21 add it to y so the attached parts bob together.
     */
    private static int bobOffset;
    /**
     * Flame flicker for kinds 14 and 15: flashTick runs 0 to 9 per paint, and flashFrame is 0 for
     * ticks 0-5 and 1 for ticks 6-9.
     */
    private int flashFrame;
    private int flashTick;
    /**
     * Shared by clampAngle and the kind 11/12 idle animation with a period of 10, and by kind 22
     * with a period of 4.
     */
    private int stateTick;

    // Đã sinh hiệu ứng nổ khi chết
    private boolean landed3;
    /**
     * Kind 23: true once the falling box has reached y or was snapped there by a refresh; stops
     * the fall and its camera tracking.
     */
    private boolean reachedGround;
    /**
     * Kind 24: true once the balloon has risen to y; after that update makes it bob instead of
     * rise.
     */
    private boolean reachedGround2;
    private int fallAccel; // Vận tốc rớt xuống của hộp
    /**
     * Static x read by kind-18 paint to aim; it is never written in this class.
     */
    public static int targetX4;
    /**
     * Static extra camera drop for kind 17 with gunType 43: +2 per update while hit, 0 otherwise.
     */
    public static int dropOffset;
    /**
     * Kind 24 bob direction; exactly one of this and bobUp is true once bobbing starts, and
     * bobbing starts by lowering bongY.
     */
    private boolean descending = true;
    private boolean bobUp = false;
    /**
     * Kind 17 fan frame, toggled between 0 and 1 on every paint, so the fan strip alternates each
     * frame.
     */
    private int flipFrame;
    /**
     * Kind 16 sway added to the drawn UFO and to its HP bar; both return to 0 when state is 4 or
     * 5.
     */
    private int swayX;
    private int swayY;
    private int swayTick;
    private int swayPhaseTick;
    /**
     * Kind 16 laser direction: false shrinks waveLength toward 0, true grows it back toward 8.
     */
    private boolean waveGrowing;
    /**
     * Kind 23 box draw height; starts at 0 and falls toward y in update.
     */
    private int boxY = 0;
    /**
     * Kind 24 balloon draw height; starts 30 px below the map height and rises toward y.
     */
    private int bongY = GameMap.height + 30;
    private int waveLength = 8;
    private int flapOffset;
    private int flapTick;

    /**
     * Loaded once per class in the static block; any load error is swallowed and leaves the
     * remaining images null.
     */
    public static Image boxImage;
    private static Image bongImage;
    private static Image box2Image;

    static {
        try {
            boxImage = Image.createImage("/item/box.png");
            bongImage = Image.createImage("/item/bongbong.png");
            box2Image = Image.createImage("/item/box2.png");
        } catch (Exception e) {
        }
    }

    /**
     * Most arguments go straight to Unit; the body then sets per-kind flags and effects, so
     * gunKind must already be set by the super call.
     */
    public Enemy(int id, byte gunType, long targetX, long targetY,
            boolean moved, int hp, byte facing, long delay) {
        super(id, gunType, targetX, targetY, moved, hp, facing, null, delay);

        // Kind 11 announces its arrival with effect type 1 at its spawn point.
        if (gunKind == 11) {
            new Effect(x, y, (byte) 1);
        }

        // Kinds 13 and 14 start with moved set, which keeps the walk-toward-nextX code in update
        // from running for them.
        if (gunKind == 13 || gunKind == 14) {
            this.moved = true;
        }
        // These kinds start with landed already set.
        if (gunKind == 16 || gunKind == 17 || gunKind == 19 || gunKind == 18
                || gunKind == 21 || gunKind == 20 || gunKind == 22 || gunKind == 24
                || gunKind == 25 || gunKind == 26) {
            landed = true;
        }
        // Web layout: slot 0 gets x from 20 to GameCanvas.wdith / 3, and each later slot sits at
        // least 25 px right of the one before plus a random extra of up to GameMap.width / 3 - 20.
        // For example, with slot 0 at 40, slot 1 starts at 65. Every y falls within 44 px above
        // the unit.
        if (gunKind == 22) {
            // Xếp những tờ web kế tiếp nhau
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    slotX2[i] = GameUtil.randomRange(20, GameCanvas.wdith / 3);
                    slotY[i] = GameUtil.randomRange(y - 44, y);
                } else {
                    slotX2[i] = slotX2[i - 1] + 25 + GameUtil.randomRange(
                            0, GameMap.width / 3 - 20);
                    slotY[i] = GameUtil.randomRange(y - 44, y);
                }
            }
        }

        // boxY is still 0 here, so the kind-23 entry effect appears at the top of the map, where
        // the box starts falling.
        if (gunKind == 23) {
            new Effect(x, boxY, (byte) 1);
        }

        if (gunKind == 25 || gunKind == 26) {
            new Effect(x, y, (byte) 1);
        }
    }

    /**
     * Walking animation: stateTick runs 0 to 9, giving pose 1 for five updates and then pose 2 for
     * five, so one full cycle takes 10 updates.
     */
    private void clampAngle() {
        stateTick++;
        if (stateTick == 10) {
            stateTick = 0;
        }
        if (stateTick < 5) {
            pose = 1;
        } else {
            pose = 2;
        }
    }

    /**
     * Draws nothing for a dead unit (state 5) or when hp is 0 or less. Otherwise it draws a white
     * 25x4 frame and fills powerBar pixels: green above 16, orange above 8, red below that. For
     * example, powerBar 12 gives a 12-px orange bar. yShift raises the bar per kind, the sway
     * offsets keep it on the moving UFO, and the HP text sits 23 px above the bar.
     */
    private void drawHpBar(Graphics g, int yShift) {
        if (state != 5 && hp > 0) {
            g.setColor(0xffffff);
            g.fillRect(x - 15 + swayX, y + 5 - yShift + swayY, 25, 4);
            // Tô màu cho thanh hp
            if (powerBar > 16) {
                g.setColor(0x00ff00);
            } else if (powerBar > 8) {
                g.setColor(0xff8040);
            } else {
                g.setColor(0xff0000);
            }
            // Thanh sức mạnh chỉ tối đa 25 pixel
            if (powerBar > 25) {
                powerBar = 25;
            }
            g.fillRect(x - 15 + swayX, y + 5 - yShift + swayY, powerBar, 4);
            g.setColor(0x000000); // Viền màu đen
            g.drawRect(x - 15 + swayX, y + 5 - yShift + swayY, 25, 4);

            Fonts.small.drawText(g, "HP: " + hp + "/" + maxHp, x, y + 5 - yShift - 23, 2);
        }
    }

    /**
     * type 0 uses maImage and any other value uses ma2Image; frame selects a 35x32 cell in a
     * vertical strip, side is the Sprite transform (2 mirrors it), and anchor 33 is
     * HCENTER|BOTTOM.
     */
    private void drawFrame(Graphics g, int type) {
        g.drawRegion(type == 0 ? maImage : ma2Image, 0, frame * 32, 35, 32, side, x, y, 33);
    }

    @Override
    public final void update() {
        // Unit's own update runs first, so every branch below sees the position and state it has
        // just produced.
        super.update();

        switch (gunKind) {
            case 11:
            case 12:
                // Dead units keep pose 3 and skip all movement and animation.
                if (state == 5) {
                    pose = 3;
                    return;
                }

                // A player-controlled unit that has not moved steps one moveHorizontal toward
                // nextX per update and returns early, so the idle poses below are skipped while
                // walking. Once x equals nextX, y snaps to nextY, but only in state 0 and while
                // not moving.
                if (isPlayer && !moved) {
                    if (nextX < x && !moving) {
                        moveHorizontal(false);
                        clampAngle();
                        return;
                    } else if (nextX > x && !moving) {
                        moveHorizontal(true);
                        clampAngle();
                        return;
                    } else if (nextX == x) {
                        if (nextY != y
                                && state == 0
                                && !moving) {
                            y = nextY;
                        }
                    }
                }

                if (ready2) {
                    if (gunKind == 12) {
                        charging = true;
                    }
                } else {
                    charging = false;
                }

                if (charging) {
                    pose = 4;
                    return;
                }

                // Idle animation: pose 0 for five updates, then pose 1 for five.
                stateTick++;
                if (stateTick == 10) {
                    stateTick = 0;
                }
                if (stateTick < 5) {
                    pose = 0;
                } else {
                    pose = 1;
                }
                break;

            case 13:
                // A dead kind 13 freezes on fixed leg and body frames and skips the rest of the
                // branch.
                if (state == 5) {
                    offset = 2;
                    count = 1;
                    pose = 0;
                    return;
                }
                // restTimer climbs back to 0 by 2 per update, for example -5, -3, -1, then 0 after
                // the clamp; restStep drops to 0 by 1. paint adds both to the body and arm
                // positions, so they fade a recoil over several frames.
                if (restTimer < 0) {
                    restTimer += 2;
                }
                if (restTimer > 0) {
                    restTimer = 0;
                }

                if (restStep > 0) {
                    restStep--;
                }
                if (restStep < 0) {
                    restStep = 0;
                }

                // Flap: flapOffset is 1 from tick 5 to tick 9 of each 10-tick cycle and 0
                // otherwise, lifting the drawn body and arm by one pixel. State 4 resets both to 0
                // and freezes them.
                if (state != 4) {
                    flapTick++;
                    if (flapTick == 10) {
                        flapTick = 0;
                    }
                    if (flapTick == 5) {
                        flapOffset = 1;
                    }
                    if (flapTick == 0) {
                        flapOffset = 0;
                    }
                }
                if (state == 4) {
                    flapTick = 0;
                    flapOffset = 0;
                }

                // Only when offset is non-zero does the unit face index: side 2 (mirrored) when x
                // is left of index, side 0 otherwise.
                if (offset != 0) {
                    if (x < index) {
                        side = 2;
                    } else {
                        side = 0;
                    }
                }
                break;

            case 14:
                // Rises while fireRequested, then resets the countdown and sets moving when it
                // reaches 0, so one request gives exactly 18 rising updates.
                if (fireRequested) {
                    y -= fallCountdown;
                    fallCountdown--;

                    if (fallCountdown == 0) {
                        fireRequested = false;
                        fallCountdown = 18;
                        if (!moving) {
                            moving = true;
                        }
                    }
                }
                break;

            case 15:
                if (state != 4) {
                    flapTick++;
                    if (flapTick == 10) {
                        flapTick = 0;
                    }

                    if (flapTick == 5) {
                        flapOffset = 1;
                    }
                    if (flapTick == 0) {
                        flapOffset = 0;
                    }
                }

                // Unlike kind 14, fireRequested is not cleared at zero; the countdown keeps going
                // negative, so the unit arcs back down until the ground check below ends the
                // flight.
                if (fireRequested) {
                    y -= fallCountdown;
                    fallCountdown--;
                    if (fallCountdown == 0) {
                        if (!moving) {
                            moving = true;
                        }
                    }
                }

                // Đụng đất thì nổ
                if (fireRequested) {
                    // isSolidAt at the unit's own point ends the flight: the countdown is reset
                    // and exploded is set for the next block.
                    if (GameMap.isSolidAt(x, y)) {
                        exploded = true;
                        fallCountdown = 18;
                        fireRequested = false;
                    }
                }

                // The explosion is handled once because exploded is cleared first. It throws 8
                // particles, 4 on each side spaced 20 px apart, and their speeds grow with dirX/3.
                // For example, dirX 12 gives randomInt(8) across and randomRange(-12, -9)
                // vertically. The camera gets shake type 3.
                if (exploded) {
                    exploded = false;
                    // Bắn các mảnh văng ra hai bên
                    for (int i = 0; i < 4; i++) {
                        GameData.particleSystem.addEffectWithSize(
                                x - i * 20, y,
                                GameUtil.randomInt(dirX / 3 + 4),
                                GameUtil.randomRange(-8 - dirX / 3, -5 - dirX / 3),
                                (byte) 3);
                        GameData.particleSystem.addEffectWithSize(
                                x + i * 20, y,
                                GameUtil.randomInt(dirX / 3 + 4),
                                GameUtil.randomRange(-8 - dirX / 3, -5 - dirX / 3),
                                (byte) 3);
                    }
                    Camera.shakeType = 3;
                    return;
                }
                break;

            case 16:
                // While hit, the UFO only moves toward its base, and swayX and swayY keep their
                // last values.
                if (hitFlag) {
                    moveTowardBase(10);
                } else {
                    // Lắc trái phải, lên xuống
                    if (state != 4 && state != 5) {
                        // Sway advances on even gameTicks only: swayX rises for 10 steps and falls
                        // for 10, while swayY falls 5 and rises 5, so the UFO traces a loop every
                        // 40 ticks.
                        if (GameCanvas.gameTick % 2 == 0) {
                            swayTick++;
                            if (swayTick == 20) {
                                swayTick = 0;
                            }

                            if (swayTick < 10) {
                                swayX++;
                            } else {
                                swayX--;
                            }
                            swayPhaseTick++;
                            if (swayPhaseTick == 10) {
                                swayPhaseTick = 0;
                            }

                            if (swayPhaseTick < 5) {
                                swayY--;
                            } else {
                                swayY++;
                            }
                        }
                    } else {
                        swayX = 0;
                        swayY = 0;
                    }
                }
                break;

            case 17:
                // Khi chết thì rớt xuống
                if (state == 5) {
                    // A dead body sinks 1 px per update, and every fifth gameTick an effect
                    // appears at a random point up to 50 px to either side and 40 px above.
                    y += 1;
                    moving = false;
                    // Sinh hiệu ứng nổ
                    if (GameCanvas.gameTick % 5 == 0) {
                        new Effect(
                                GameUtil.randomRange(x - 50, x + 50),
                                GameUtil.randomRange(y - 40, y),
                                (byte) 0);
                    }
                }

                // While hit, bobbing stops by setting the shared bobOffset to 0. For gunType 43,
                // the camera also looks 2 px further below the body on each update.
                if (hitFlag) {
                    moveTowardBase(10);
                    bobOffset = 0;
                    if (gunType == 43) {
                        dropOffset += 2;
                        GameData.cameraController.setFocus(x, y + dropOffset);
                    }
                } else {
                    dropOffset = 0;
                    bobOffset = PlayerRegistry.frameCounter;
                }

                // Các bộ phận gắn theo thân
                for (int i = 0; i < PlayerRegistry.entities.length; i++) {
                    Unit unit = PlayerRegistry.entities[i];
                    if (unit == null) {
                        continue;
                    }

                    if (unit.state != 5) {
                        if (unit.gunKind == 18) {
                            unit.x = x + 51;
                            unit.y = y + 10;
                        }

                        if (unit.gunKind == 19) {
                            unit.x = x - 10;
                            unit.y = y + 30;
                        }

                        if (unit.gunKind == 20) {
                            unit.x = x - 60;
                            unit.y = y - 13;
                        }
                    }

                    if (unit.gunKind == 21) {
                        unit.x = x + 53;
                        unit.y = y - 24;
                    }
                }
                break;

            case 22: // Nhện
                // lastItem selects the 22-px row of spiderImage: while hit it alternates 0 and 1
                // every two updates; otherwise it is 3 when dead, 2 in state 8 and 0 for anything
                // else.
                animLength = 5;
                if (hitFlag) {
                    stateTick++;
                    if (stateTick == 4) {
                        stateTick = 0;
                    }

                    if (stateTick >= 2) {
                        lastItem = 1;
                    } else {
                        lastItem = 0;
                    }
                } else if (state == 5) {
                    lastItem = 3;
                } else if (state == 8) {
                    lastItem = 2;
                } else {
                    lastItem = 0;
                }

                if (hitFlag) {
                    moveTowardBase(8);
                }
                // While showCheck holds, updateLanding takes over and the update ends there.
                if (showCheck) {
                    updateLanding();
                    return;
                }
                break;

            case 23:
                // In layoutMode 7, a pending refresh snaps the box straight to y and wakes a
                // thread waiting on PacketDispatcher.lock. This runs on every update while
                // needsRefresh stays set, and it skips the score bonus below.
                if (RoomScreen.layoutMode == 7) {
                    if (PacketDispatcher.needsRefresh) {
                        boxY = y;
                        reachedGround = true;
                        synchronized (PacketDispatcher.lock) {
                            PacketDispatcher.lock.notify();
                        }
                    }
                }

                // Accelerating fall: fallAccel grows by 1 per update, so after n updates boxY is
                // n(n+1)/2; after 10 updates that is 55. The camera follows the box. Passing y
                // clamps it there, adds 2 to the score and restarts the score effect.
                if (!reachedGround) {
                    // Vẫn còn rớt xuống
                    fallAccel++;
                    boxY += fallAccel;
                    GameData.cameraController.setFocus(x, boxY);
                    if (boxY > y) {
                        reachedGround = true;
                        boxY = y;

                        GameData.hud.score += 2;
                        GameCanvas.scoreEffectTick = 0;
                        GameCanvas.scoreEffectOn = true;
                    }
                }

                // The & still evaluates both sides; the landed3 flag limits the death effect to
                // one spawn.
                if (state == 5 & !landed3) {
                    landed3 = true;
                    new Effect(x, y, (byte) 1);
                }
                break;

            case 24:
                // Same refresh handshake as kind 23, but it snaps the balloon height instead.
                if (RoomScreen.layoutMode == 7) {
                    if (PacketDispatcher.needsRefresh) {
                        bongY = y;
                        reachedGround2 = true;
                        synchronized (PacketDispatcher.lock) {
                            PacketDispatcher.lock.notify();
                        }
                    }
                }

                // The balloon rises at a constant 9 px per update and gets the same +2 score and
                // score effect when it passes y.
                if (!reachedGround2) {
                    bongY -= 9;
                    GameData.cameraController.setFocus(x, bongY);
                    if (bongY < y) {
                        reachedGround2 = true;
                        bongY = y;

                        GameData.hud.score += 2;
                        GameCanvas.scoreEffectTick = 0;
                        GameCanvas.scoreEffectOn = true;
                    }
                } else // Nhấp nhô lên xuống
                {
                    // Once arrived, bongY moves by 1 per update and turns back when it passes y-3
                    // or y+3. Starting at y, it goes to y-4, then down to y+4, and repeats.
                    if (descending) {
                        bongY--;
                    }
                    if (bobUp) {
                        bongY++;
                    }

                    if (bongY < y - 3) {
                        bobUp = true;
                        descending = false;
                    }
                    if (bongY > y + 3) {
                        bobUp = false;
                        descending = true;
                    }
                }

                if (state == 5 & !landed3) {
                    landed3 = true;
                    new Effect(x, y, (byte) 1);
                }
                break;

            case 25:
            case 26:
                // Idle: frame alternates 0 and 1 every five updates, and pulseCount is held at 0
                // so a new hit always starts its timing from zero.
                if (!hitTarget) {
                    animTick3++;
                    if (animTick3 == 10) {
                        animTick3 = 0;
                    }

                    if (animTick3 < 5) {
                        frame = 0;
                    } else {
                        frame = 1;
                    }
                    pulseCount = 0;
                } else {
                    // Strike timing after hitTarget is set: frame 2 at pulse 5, frame 3 at pulse
                    // 10, when the unit at pendingDamage is knocked in the direction opposite this
                    // unit's side and gets effect 22, and at pulse 18 the strike ends and a thread
                    // waiting on PacketDispatcher.lock is woken. pendingDamage must index a
                    // non-null entry.
                    pulseCount++;
                    if (pulseCount == 5) {
                        frame = 2;
                    }

                    if (pulseCount == 10) {
                        frame = 3;

                        // Mục tiêu bị đánh trả
                        PlayerRegistry.entities[pendingDamage].enterHitState(
                                (side == 2 ? 0 : 2));
                        GameData.particleSystem.addEffect(
                                PlayerRegistry.entities[pendingDamage].x,
                                PlayerRegistry.entities[pendingDamage].y,
                                (byte) 22);
                    }

                    if (pulseCount == 18) {
                        hitTarget = false;
                        synchronized (PacketDispatcher.lock) {
                            PacketDispatcher.lock.notify();
                        }
                    }
                }

                if (hitFlag) {
                    moveTowardBase(10);
                }
                break;
        }
    }

    @Override
    public final void paint(Graphics g) {
        // Inactive enemies draw nothing at all, including the HP bar and status text.
        if (!active) {
            return;
        }

        // Kind 13 is drawn in three layers: body, legs, then the arm pose. With side 2, the body
        // uses transform 0 and the arm is offset to the right; with any other side, the sprites
        // are mirrored with transform 2 and the arm offsets are negated.
        if (gunKind == 13) {
            int bodyTransform;
            if (side == 2) {
                if (pose == 1) {
                    spriteDx = 15;
                    spriteDy = 0;
                }

                if (pose == 2) {
                    spriteDx = 15;
                    spriteDy = -5;
                }

                if (pose == 3) {
                    spriteDx = 7;
                    spriteDy = -12;
                }

                facingOffset = 4;
                bodyTransform = 0;
            } else {
                if (pose == 1) {
                    spriteDx = -15;
                    spriteDy = 0;
                }

                if (pose == 2) {
                    spriteDx = -15;
                    spriteDy = -5;
                }

                if (pose == 3) {
                    spriteDx = -7;
                    spriteDy = -12;
                }

                facingOffset = -4;
                bodyTransform = 2;
            }

            // The recoil sign is flipped for side 0 so it always pushes away from the facing. For
            // example, restTimer -4 with side 0 and pose 1 gives recoil 4 and bodyX = x + 4 + 4.
            int recoil = restTimer;
            if (side == 0) {
                recoil = -restTimer;
            }

            int bodyX = x - facingOffset + ((pose == 1 || pose == 2) ? recoil : 0);
            int bodyY = y - 10 + flapOffset + ((pose == 2 || pose == 3) ? restStep : 0);
            int armX = x + spriteDx + ((pose == 1 || pose == 2) ? recoil : 0);
            int armY = y - 15 + flapOffset + spriteDy + ((pose == 2 || pose == 3) ? restStep : 0);

            g.drawRegion(bugBodyImage, 0, count * 30, 42, 30, bodyTransform, bodyX, bodyY, 33);
            g.drawRegion(bugLegImage, 0, offset * 25, 44, 25, bodyTransform, x, y, 33);

            // Poses 0 and 6 are written back into the pose field as 1, so the next update and
            // paint also see pose 1.
            if (pose == 0 || pose == 6) {
                pose = 1;
            }
            PoseRenderer.drawPose(pose, armX, armY, side, 33, g);

            drawHpBar(g, 50);
            paintStatusText(g);
            return;
        }
        if (gunKind == 15) {
            // A dead kind 15 shows only its injured body image, with no legs, arms or flames.
            if (state == 5) {
                g.drawImage(bodyInjuredImage, x, y, 33);
            } else {
                // Poses above 3 are forced to 1 and written back. Pose 3 is anchored
                // HCENTER|BOTTOM, and other poses are anchored HCENTER|VCENTER.
                if (pose > 3) {
                    pose = 1;
                }
                g.drawImage(legImage, x, y, 33);
                byte anchor = (byte) (pose == 3 ? 33 : 3);
                if (pose != 2 && pose != 3) {
                    spriteDx = -20;
                } else {
                    spriteDx = -15;
                }
                PoseRenderer.drawPose(pose, x + spriteDx, y - 22 + flapOffset, 0, anchor, g);

                g.drawImage(bodyImage, x - 1, y - 10 + flapOffset, 33);
                PoseRenderer.drawPose(pose, x, y - 20 + flapOffset, 0, anchor, g);

                // Vẽ ngọn lửa
                if (fireRequested) {
                    flashTick++;
                    if (flashTick == 10) {
                        flashTick = 0;
                    }

                    if (flashTick <= 5) {
                        flashFrame = 0;
                    } else {
                        flashFrame = 1;
                    }

                    g.drawRegion(fireImage, 0, flashFrame * 10, 5, 10,
                            0, (x - 10), y, 17);

                    g.drawRegion(fireImage, 0, flashFrame * 10, 5, 10,
                            0, (x + 10), y, 17);

                    g.drawRegion(fireImage, 0, flashFrame * 10, 5, 10,
                            0, (x - 15), y, 17);
                    g.drawRegion(fireImage, 0, flashFrame * 10, 5, 10,
                            0, (x + 15), y, 17);
                }
            }

            drawHpBar(g, 60);
            paintStatusText(g);
            return;
        }

        if (gunKind == 16) {
            // Row of ufoImage by state: 46 for state 8, 92 for dead, and 0 otherwise.
            if (state == 8) {
                g.drawRegion(ufoImage, 0, 46, 51, 46,
                        0, x + swayX, y + swayY, 33);
            } else if (state == 5) {
                g.drawRegion(ufoImage, 0, 92, 51, 46,
                        0, x + swayX, y + swayY, 33);
            } else {
                g.drawRegion(ufoImage, 0, 0, 51, 46,
                        0, x + swayX, y + swayY, 33);
            }

            if (state != 5) {
                // The thruster flame uses row 0 on every third gameTick and row 11 on the others.
                if (GameCanvas.gameTick % 3 == 0) {
                    g.drawRegion(ufoFireImage, 0, 0, 16, 11,
                            0, x + swayX,
                            y + swayY - 5, 17);
                } else {
                    g.drawRegion(ufoFireImage, 0, 11, 16, 11,
                            0, x + swayX, y + swayY - 5, 17);
                }

                // Vẽ tia laze
                if (homing) {
                    g.setColor(0x024991);
                    for (int i = 0; i < waveLength; i++) {
                        if (i < (waveLength / 2 + waveLength / 3)
                                && i > (waveLength / 2 - waveLength / 3)) {
                            g.setColor(0xffffff); // Lõi trắng
                        } else {
                            g.setColor(0x59bbbb);
                        }

                        g.drawLine(x - waveLength / 2 + i + swayX,
                                y + swayY, x - waveLength / 2 + i + swayX, homeY);
                    }

                    // The width reverses at 0 and 8 and changes by 1 on even gameTicks, so the
                    // beam pulses between 0 and 8 lines.
                    if (waveLength == 0) {
                        waveGrowing = true;
                    }
                    if (waveLength == 8) {
                        waveGrowing = false;
                    }

                    if (GameCanvas.gameTick % 2 == 0) {
                        if (!waveGrowing) {
                            waveLength--;
                        } else {
                            waveLength++;
                        }
                    }
                }
            }

            drawHpBar(g, 55);
            paintStatusText(g);
            return;
        }

        if (gunKind == 17) {
            // Kind 17 draws its body and fans with the shared bobOffset and has no HP bar or
            // status text. The fan strip frame flips on every paint, and fan2Image is drawn only
            // on even ticks.
            g.drawImage(khicauImage, x, y + bobOffset, 33);

            g.drawRegion(fan1Image, 0, flipFrame * 23, 4, 23, 0,
                    x - 8, y - 18 + bobOffset, 33);

            if (flipFrame == 0) {
                flipFrame = 1;
            } else if (flipFrame == 1) {
                flipFrame = 0;
            }

            if (GameCanvas.gameTick % 2 == 0) {
                g.drawImage(fan2Image, x + 10, y - 35 + bobOffset, 33);
                g.drawImage(fan2Image, x + 34, y - 35 + bobOffset, 33);
            }

            g.drawImage(frontFanImage, x - 5, y - 43 + bobOffset, 33);

            g.drawRegion(fan1Image, 0, flipFrame * 23, 4, 23, 0,
                    x, y - 46 + bobOffset, 33);

            int[] arStarX = new int[]{x, x - 30, x + 20};
            int[] arStarY = new int[]{y - 20, y - 35, y - 25};

            // A dead body shows three 14x12 star frames, one per position, anchored top-left.
            if (state == 5) {
                for (int i = 0; i < 3; i++) {
                    g.drawRegion(injuredImage, 0, i * 12, 14, 12, 0,
                            arStarX[i], arStarY[i] + bobOffset, 0);
                }
            }
            return;
        }

        if (gunKind == 18) {
            // Aim: within 50 px of targetX4 the gun uses pose 1 and keeps its side; further out it
            // uses pose 0 and turns, side 0 to the right and side 2 (mirrored) to the left.
            if (targetX4 <= x + 50 && targetX4 >= x - 50) {
                pose = 1;
            } else if (targetX4 > x + 50) {
                // Xoay về bên phải
                pose = 0;
                side = 0;
            } else if (targetX4 < x - 50) {
                // Xoay về bên trái
                pose = 0;
                side = 2;
            }

            if (pose > 1) {
                pose = 0;
            }

            // A dead part stops bobbing with the body.
            int shift = (state != 5) ? bobOffset : 0;
            g.drawImage(gunImage, x, y - 7 + shift, 33);
            PoseRenderer.drawPose(pose, x + 2, y + shift - 7, side, 3, g);

            drawHpBar(g, -7);
            paintStatusText(g);
            return;
        }

        if (gunKind == 21) {
            // Dead shows pose 2; alive alternates poses 0 and 1 on each gameTick.
            if (state == 5) {
                PoseRenderer.drawPose(2, x + 2, y + bobOffset - 1, 0, 33, g);
            } else if (GameCanvas.gameTick % 2 == 0) {
                PoseRenderer.drawPose(0, x + 2, y + bobOffset - 1, 0, 33, g);
            } else {
                PoseRenderer.drawPose(1, x + 2, y + bobOffset - 1, 0, 33, g);
            }

            drawHpBar(g, 15);
            paintStatusText(g);
            return;
        }

        if (gunKind == 19) {
            int shift = (state != 5) ? bobOffset : 0;

            g.drawImage(gunBigImage, x, y + shift, 33);
            drawHpBar(g, -7);
            paintStatusText(g);
            return;
        }

        if (gunKind == 20) {
            int shift = (state != 5) ? bobOffset : 0;

            g.drawImage(backFanImage, x, y + shift, 33);
            drawHpBar(g, 30);
            paintStatusText(g);
            return;
        }

        if (gunKind == 22) {
            // Three grey web lines span the map at checkY-44, checkY-22 and checkY, with the first
            // three slot images over them.
            g.setColor(0x7a7a7a);
            for (int i = 0; i < 3; i++) {
                g.drawLine(0, checkY
                        - 44 + i * 22, GameMap.width, checkY - 44 + i * 22);
            }
            for (int i = 0; i < 3; i++) {
                g.drawImage(spareImage, slotX2[i], slotY[i], 3);
            }

            // Each facing draws the spider in two 22-px halves with a matching pair of Sprite
            // transforms. Facing 0 puts a vertically flipped copy below an upright one, and facing
            // 1 mirrors both. Facings 2 and 3 use rotated copies side by side, anchored
            // RIGHT|BOTTOM.
            if (facing == 0) {
                g.drawRegion(spiderImage, 0, lastItem * 22, 41, 22, 1, x + 1, y, 33);
                g.drawRegion(spiderImage, 0, lastItem * 22, 41, 22, 0, x, y - 22, 33);
            }

            if (facing == 1) {
                g.drawRegion(spiderImage, 0, lastItem * 22, 41, 22, 3, x, y, 33);
                g.drawRegion(spiderImage, 0, lastItem * 22, 41, 22, 2, x, y - 22, 33);
            }

            if (facing == 2) {
                g.drawRegion(spiderImage, 0, lastItem * 22, 41, 22, 4, x, y, 0x28);
                g.drawRegion(spiderImage, 0, lastItem * 22, 41, 22, 5, x + 22, y, 0x28);
            }

            if (facing == 3) {
                g.drawRegion(spiderImage, 0, lastItem * 22, 41, 22, 6, x, y, 0x28);
                g.drawRegion(spiderImage, 0, lastItem * 22, 41, 22, 7, x + 22, y, 0x28);
            }

            // The thread is a 1-px column starting 41 px above checkY, y - checkY pixels tall.
            if (showCheck) {
                g.setColor(0x525252);
                g.fillRect(checkX, checkY - 41, 1, y - checkY);
            }

            drawHpBar(g, 48);
            paintStatusText(g);
            return;
        }

        // Kind 14 does not return after its two flames, so it still reaches super.paint in the
        // final else.
        if (gunKind == 14 && (firing || fireRequested)) {
            flashTick++;
            if (flashTick == 10) {
                flashTick = 0;
            }

            if (flashTick <= 5) {
                flashFrame = 0;
            } else {
                flashFrame = 1;
            }

            g.drawRegion(fireImage, 0, flashFrame * 10, 5, 10,
                    0, x - 5, y + 2, 17);
            g.drawRegion(fireImage, 0, flashFrame * 10, 5, 10,
                    0, x + 5, y + 2, 17);
        }

        if (gunKind == 25) {
            drawFrame(g, 0);
            drawHpBar(g, 40);
            paintStatusText(g);
            return;
        } else if (gunKind == 26) {
            drawFrame(g, 1);
            drawHpBar(g, 40);
            paintStatusText(g);
            return;
        } else if (gunKind == 23) {
            // The box is hidden once dead or out of hp; 0x21 is the same HCENTER|BOTTOM anchor as
            // 33.
            if (state != 5) {
                if (hp > 0) {
                    g.drawImage(boxImage, x, boxY, 0x21);
                }
            }
        } else if (gunKind == 24) {
            if (state != 5) {
                animTick2++;
                if (animTick2 == 10) {
                    animTick2 = 0;
                }

                if (animTick2 < 5) {
                    frameIndex = 0;
                } else {
                    frameIndex = 1;
                }

                // The box hangs 8 px above bongY under the balloon, which switches frames every
                // five paints.
                g.drawImage(box2Image, x, bongY - 8, 33);
                g.drawRegion(bongImage, 0, frameIndex * 35, 35, 35, 0, x, bongY, 33);
            }
        } else {
            // Kind 14 and any kind without its own branch use Unit's standard drawing.
            super.paint(g);
        }
    }
}
