/*
 * Gives one Soldier subclass many behaviours, picking the movement, animation and drawing for each
 * tick by gunType. update() runs the base update first, then changes position, counters and frame
 * fields for the current type. draw() reads those fields and also advances some purely visual
 * counters itself, so how often draw is called affects their speed. Type 17 places any entity of
 * types 18 to 21 at fixed offsets from itself on every tick, and the static shakeOffset,
 * fallOffset and targetX2 are shared by every instance. Types 23, 24, 25 and 26 call notify on
 * PacketDispatcher.lock so that a thread waiting on that lock can continue.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// SpecialEntity: đối tượng đặc biệt, hành vi và hình vẽ chọn theo gunType (UFO, quạt, súng, nhện, hộp quà,...)
public final class SpecialEntity extends Soldier {

    /**
     * Rise step for types 14 and 15. posY drops by this value and then it decrements, so a full
     * run of 18 ticks lifts the entity 18+17+…+1 = 171 pixels.
     */
    private int fallCountdown;
    /**
     * Beam width for type 16. It moves between 0 and 8 by one on even game ticks, and only while
     * arrived.
     */
    private int pulseWidth;

    // Bong Bong / Box
    private int boxY;
    /**
     * Current y of the type 24 bubble. It starts 30 pixels past ItemCatalog.mapHeight and climbs
     * until it passes posY.
     */
    private int bongY;
    /**
     * After the bubble opens these two flags pick the bob direction: bongFalling lowers bongY and
     * bongRising raises it.
     */
    private boolean bongRising;
    private boolean bongFalling;
    private boolean boxOpened;
    private boolean bongOpened;

    // Spider
    private int[] slotX;
    private int[] slotY;
    /**
     * For types 11 and 12 this holds frameIndex at 4. It can only become true for type 12 while
     * changed is set.
     */
    private boolean landed2;

    private int wobbleCycle;
    private boolean pulseUp;
    private int sparkTick;
    private int sparkFrame;
    private int flapFrame;
    private int blinkTick;
    private int blinkFrame2;
    private boolean deathEffectSpawned;
    private int fallVelocity;
    /**
     * Shared by all instances. Each type 18 entity turns to face this x when it lies more than 50
     * pixels away.
     */
    public   static int targetX2;
    /**
     * Shared y shift for the drawings of types 17 to 21. The type 17 branch sets it to 0 while it
     * has a target and to EntitySlots.mapOffsetY otherwise.
     */
    private static int shakeOffset;
    /**
     * Grows by 2 per tick while type 17 has a target and fireMode is 43, which pulls the camera
     * focus further below it. It resets to 0 when there is no target.
     */
    public static int fallOffset;

    public static Image boxImage;
    private static Image bongbongImage;
    private static Image box2Image;
    private int tickCounter;
    /**
     * Per-tick sway for type 16. It is added to the sprite, the beam origin and the HP bar.
     */
    private int wobbleX;
    private int wobbleY;
    private int wobbleTick;
    private int hoverTick;
    private int hoverOffset;
    private int weaponX;
    private int weaponY;
    private int weaponShift;
    private int frameTick;
    private int holdTimer;
    private int animFrame2;

    static {
        try {
            boxImage   = Image.createImage("/item/box.png");
            bongbongImage = Image.createImage("/item/bongbong.png");
            box2Image  = Image.createImage("/item/box2.png");
        } catch (Exception e) {}
    }

    /**
     * The base constructor sets gunType, posX and posY before the checks below read them. Each
     * block that follows adds starting state only for the types it names.
     */
    public SpecialEntity(int unitId, byte team, long hp, long maxHp, boolean lightning, int y, byte speed, long seedA) {
        super(unitId, team, hp, maxHp, lightning, y, speed, null, seedA);
        slotX = new int[6];
        slotY = new int[6];
        landed2 = false;
        boxOpened = false;
        bongOpened = false;
        bongFalling = true;
        bongRising = false;
        boxY = 0;
        bongY = ItemCatalog.mapHeight + 30;
        pulseWidth = 8;
        fallCountdown = 18;
        if (gunType == 11) new Effect(posX, posY, (byte)1);
        // Inside this class only the 11/12 branch of update reads blocked, where it turns off
        // autonomous walking.
        if (gunType == 13 || gunType == 14) blocked = true;
        if (gunType == 16 || gunType == 17 || gunType == 19 || gunType == 18
                || gunType == 21 || gunType == 20 || gunType == 22 || gunType == 24
                || gunType == 25 || gunType == 26) inBattle = true;
        // Lays out the six type 22 points from left to right. The first x is between 20 and a
        // third of the screen width. Each later x is at least 25 past the one before, plus a
        // random 0 to mapWidth/3−20 (0 to 80 when mapWidth is 300). Every y is within 44 pixels
        // above posY.
        if (gunType == 22) {
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    slotX[i] = GlobalResources.randomRange(20, GameCanvas.wdith / 3);
                    slotY[i] = GlobalResources.randomRange(posY - 44, posY);
                } else {
                    slotX[i] = slotX[i - 1] + 25
                            + GlobalResources.randomRange(0, ItemCatalog.mapWidth / 3 - 20);
                    slotY[i] = GlobalResources.randomRange(posY - 44, posY);
                }
            }
        }
        // boxY is still 0 here, so this effect is placed at the top of the box's fall, not at
        // posY.
        if (gunType == 23) new Effect(posX, boxY, (byte)1);
        if (gunType == 25 || gunType == 26) new Effect(posX, posY, (byte)1);
    }

    /**
     * Alternates frameIndex between 1 and 2 on a 10-tick cycle: counts 0–4 give 1 and 5–9 give 2.
     * It uses the same tickCounter as the other animation branches.
     */
    private void clampAimRange() {
        tickCounter++;
        if (tickCounter == 10) tickCounter = 0;
        if (tickCounter < 5) frameIndex = 1;
        else frameIndex = 2;
    }

    /**
     * Draws a 25×4 bar with its fill coloured by hpBarWidth: over 16 is green, 9–16 is orange, 8
     * or less is red. The HP text sits 23 pixels above the bar. A larger hpYOffset moves both up,
     * and a negative one moves them below posY.
     */
    private void drawHpBar(Graphics g, int hpYOffset) {
        if (steros == 5 || hp <= 0L) return;
        g.setColor(0xFFFFFF);
        g.fillRect(posX - 15 + wobbleX, posY + 5 - hpYOffset + wobbleY, 25, 4);
        if (hpBarWidth > 16) g.setColor(0x00FF00);
        else if (hpBarWidth > 8) g.setColor(0xFF8040);
        else g.setColor(0xFF0000);
        // The clamp writes back into the field, so after one draw any width over 25 stays at 25.
        // The colour was already chosen, and any width over 16 is green in both cases.
        if (hpBarWidth > 25) hpBarWidth = 25;
        g.fillRect(posX - 15 + wobbleX, posY + 5 - hpYOffset + wobbleY, hpBarWidth, 4);
        g.setColor(0);
        g.drawRect(posX - 15 + wobbleX, posY + 5 - hpYOffset + wobbleY, 25, 4);
        GuParticle.small.drawText(g, "HP: " + hp + "/" + maxHp, posX, posY + 5 - hpYOffset - 23, 2);
    }

    /**
     * Each frame is a 35×32 cell stacked vertically, so animFrame2 << 5 picks its row; frame 3
     * starts at y 96. aimSide is passed as the Sprite transform (2 is TRANS_MIRROR), and anchor 33
     * is HCENTER|BOTTOM.
     */
    private void drawAnimFrame(Graphics g, int imgVariant) {
        g.drawRegion(imgVariant == 0 ? Soldier.maImage : Soldier.ma2Image, 0, animFrame2 << 5, 35, 32, aimSide, posX, posY, 33);
    }

    @Override
    public final void update() {
        // The base update runs first, so every branch below can override what it set this tick.
        super.update();
        switch (gunType) {
            case 11:
            case 12: {
                if (steros == 5) { frameIndex = 3; return; }
                // Autonomous movement closes the horizontal gap first, one walk step per tick. It
                // snaps posY to nextY only once x matches, and only when steros is 0 and the
                // entity is not moving.
                if (isAutonomous && !blocked) {
                    if (nextX < posX && !moving) { walk(false); clampAimRange(); return; }
                    if (nextX > posX && !moving) { walk(true); clampAimRange(); return; }
                    if (nextX == posX && nextY != posY && steros == 0 && !moving) posY = nextY;
                }
                // While changed is set, landed2 keeps whatever value it already had for type 11,
                // which starts false. It is cleared as soon as changed is unset.
                if (changed) { if (gunType == 12) landed2 = true; }
                else landed2 = false;
                if (landed2) { frameIndex = 4; return; }
                tickCounter++;
                if (tickCounter == 10) tickCounter = 0;
                if (tickCounter < 5) frameIndex = 0;
                else frameIndex = 1;
                return;
            }
            case 13: {
                if (steros == 5) { bounceCount = 2; ammo = 1; frameIndex = 0; return; }
                // Recoil recovers toward 0 by 2 per tick, and the next line clamps any overshoot.
                // For example −5 goes to −3, then −1, then +1, which is clamped to 0.
                if (tickCount < 0) tickCount += 2;
                if (tickCount > 0) tickCount = 0;
                if (pendingStep > 0) pendingStep--;
                if (pendingStep < 0) pendingStep = 0;
                if (steros != 4) {
                    // hoverOffset is 0 for counts 0–4 and 1 for counts 5–9. This one-pixel bob
                    // stops and resets while steros is 4.
                    hoverTick++;
                    if (hoverTick == 10) hoverTick = 0;
                    if (hoverTick == 5) hoverOffset = 1;
                    if (hoverTick == 0) hoverOffset = 0;
                }
                if (steros == 4) { hoverTick = 0; hoverOffset = 0; }
                // While bounceCount is nonzero the entity faces toward rank, which is compared as
                // an x coordinate. aimSide 2 mirrors the sprite when posX is left of rank.
                if (bounceCount != 0) {
                    if (posX < rank) aimSide = 2;
                    else aimSide = 0;
                    return;
                }
                return;
            }
            case 14: {
                // Rises for 18 ticks, then clears isSpecial, rearms the countdown and sets moving.
                // Nothing happens when isSpecial is off.
                if (isSpecial) {
                    posY -= fallCountdown;
                    fallCountdown--;
                    if (fallCountdown == 0) {
                        isSpecial = false;
                        fallCountdown = 18;
                        if (!moving) moving = true;
                        return;
                    }
                } else return;
                return;
            }
            case 15: {
                if (steros != 4) {
                    hoverTick++;
                    if (hoverTick == 10) hoverTick = 0;
                    if (hoverTick == 5) hoverOffset = 1;
                    if (hoverTick == 0) hoverOffset = 0;
                }
                // The countdown is not reset when it reaches 0. It goes negative, so posY starts
                // to grow and the entity falls back down, for example by 1 pixel and then 2. This
                // lasts until ItemCatalog.contains reports the point below.
                if (isSpecial) {
                    posY -= fallCountdown;
                    fallCountdown--;
                    if (fallCountdown == 0 && !moving) moving = true;
                }
                if (isSpecial && ItemCatalog.contains(posX, posY)) {
                    reachedGoal = true;
                    fallCountdown = 18;
                    isSpecial = false;
                }
                // Spawns four pairs of particles mirrored at x offsets 0, 20, 40 and 60, so two
                // start at posX. Their speed scales with chargeTicks/3. With chargeTicks 30 the
                // horizontal value is randomInt(14) and the vertical range is −18 to −15.
                if (reachedGoal) {
                    reachedGoal = false; int j;
                    for (int i = 0; i < 4; i++) {
                        j = i * 20;
                        GLCanvas.particles.spawnEntityLimited(posX - j, posY, GlobalResources.randomInt(chargeTicks / 3 + 4), GlobalResources.randomRange(-8 - chargeTicks / 3, -5 - chargeTicks / 3), (byte)3);
                        GLCanvas.particles.spawnEntityLimited(posX + j, posY, GlobalResources.randomInt(chargeTicks / 3 + 4), GlobalResources.randomRange(-8 - chargeTicks / 3, -5 - chargeTicks / 3), (byte)3);
                    }
                    Camera.shakeType = 3;
                    return;
                }
                break;
            }
            case 16: {
                if (hasTarget) { moveToward(10); return; }
                if (steros == 4 || steros == 5) { wobbleX = 0; wobbleY = 0; return; }
                // Runs on every other game tick. wobbleX climbs for 10 steps and falls for 10, and
                // wobbleY falls for 5 and climbs for 5. Both return to where they started each
                // cycle, so the sway never drifts.
                if (GameCanvas.gameTick % 2 == 0) {
                    wobbleTick++;
                    if (wobbleTick == 20) wobbleTick = 0;
                    if (wobbleTick < 10) wobbleX++; else wobbleX--;
                    wobbleCycle++;
                    if (wobbleCycle == 10) wobbleCycle = 0;
                    if (wobbleCycle < 5) wobbleY--; else wobbleY++;
                }
                return;
            }
            case 17: {
                // While steros is 5 the entity sinks one pixel per tick, stays not moving, and
                // every fifth tick places an effect within 50 pixels on either side and 40 pixels
                // above.
                if (steros == 5) {
                    posY++; moving = false; if (GameCanvas.gameTick % 5 == 0) new Effect(GlobalResources.randomRange(posX - 50, posX + 50), GlobalResources.randomRange(posY - 40, posY), (byte)0);
                }
                if (hasTarget) {
                    moveToward(10); shakeOffset = 0;
                    if (fireMode == 43) { fallOffset += 2; GLCanvas.controller.focusOn(posX, posY + fallOffset); }
                } else { fallOffset = 0; shakeOffset = EntitySlots.mapOffsetY; }
                // Pins the attached parts to fixed offsets; type 18, for example, sits 51 to the
                // right and 10 down. Types 18 to 20 stop following once their own steros is 5, but
                // type 21 always follows.
                for (int i = 0; i < EntitySlots.entities.length; i++) {
                    Soldier e = EntitySlots.entities[i];
                    if (e != null) {
                        if (e.steros != 5) {
                            if (e.gunType == 18) { e.posX = posX + 51; e.posY = posY + 10; }
                            if (e.gunType == 19) { e.posX = posX - 10; e.posY = posY + 30; }
                            if (e.gunType == 20) { e.posX = posX - 60; e.posY = posY - 13; }
                        }
                        if (e.gunType == 21) { e.posX = posX + 53; e.posY = posY - 24; }
                    }
                }
                return;
            }
            case 22: {
                // spawnTick is the sprite row that draw uses. With a target it runs 0,0,1,1 over
                // four ticks, and without one steros 5 gives row 3 and steros 8 gives row 2.
                moveSpeed = 5;
                if (hasTarget) {
                    tickCounter++;
                    if (tickCounter == 4) tickCounter = 0;
                    if (tickCounter >= 2) spawnTick = 1; else spawnTick = 0;
                } else {
                    if (steros == 5) spawnTick = 3;
                    else if (steros == 8) spawnTick = 2;
                    else spawnTick = 0;
                }
                if (hasTarget) moveToward(8);
                if (!isSinking) break;
                updateRetreat();
                return;
            }
            case 23: {
                // In mode 7 with the game started, the fall is skipped and the box lands at posY
                // at once. notify is called inside synchronized because the caller must hold the
                // lock's monitor.
                if (GameScreen3.mode == 7 && PacketDispatcher.gameStarted) {
                    boxY = posY; boxOpened = true;
                    synchronized (PacketDispatcher.lock) { PacketDispatcher.lock.notify(); }
                }
                if (!boxOpened) {
                    // The box falls with constant acceleration, so boxY after n ticks is n(n+1)/2;
                    // it passes 300 after 24 ticks. Landing adds 2 bonus points and restarts the
                    // bonus flash.
                    fallVelocity++; boxY += fallVelocity;
                    GLCanvas.controller.focusOn(posX, boxY);
                    if (boxY > posY) { boxOpened = true; boxY = posY; GLCanvas.hud.bonusPoints += 2; GameCanvas.bonusFlashTick = 0; GameCanvas.bonusFlash = true; }
                }
                // deathEffectSpawned makes sure the effect is created once, not on every tick
                // while steros stays 5.
                if (steros == 5 && !deathEffectSpawned) { deathEffectSpawned = true; new Effect(posX, posY, (byte)1); }
                break;
            }
            case 24: {
                if (GameScreen3.mode == 7 && PacketDispatcher.gameStarted) {
                    bongY = posY; bongOpened = true;
                    synchronized (PacketDispatcher.lock) { PacketDispatcher.lock.notify(); }
                }
                if (!bongOpened) {
                    // The bubble climbs 9 pixels per tick with the camera following it, then snaps
                    // to posY and gives the same bonus as the box.
                    bongY -= 9; GLCanvas.controller.focusOn(posX, bongY);
                    if (bongY < posY) { bongOpened = true; bongY = posY; GLCanvas.hud.bonusPoints += 2; GameCanvas.bonusFlashTick = 0; GameCanvas.bonusFlash = true; }
                } else {
                    // Starting from posY it moves up until it passes posY−3, then down until it
                    // passes posY+3. This bobs it between posY−4 and posY+4.
                    if (bongFalling) bongY--;
                    if (bongRising) bongY++;
                    if (bongY < posY - 3) { bongRising = true; bongFalling = false; }
                    if (bongY > posY + 3) { bongRising = false; bongFalling = true; }
                }
                if (steros == 5 && !deathEffectSpawned) { deathEffectSpawned = true; new Effect(posX, posY, (byte)1); }
                break;
            }
            case 25:
            case 26: {
                // Outside damaged state the idle animation alternates frames 0 and 1 and holdTimer
                // stays at 0. A damaged sequence therefore always counts from 1.
                if (!damaged) {
                    frameTick++;
                    if (frameTick == 10) frameTick = 0;
                    if (frameTick < 5) animFrame2 = 0; else animFrame2 = 1;
                    holdTimer = 0;
                } else {
                    // The throw runs as a timeline: frame 2 at tick 5; at tick 10, frame 3, the
                    // entity at index pendingDamage is thrown toward the side opposite aimSide and
                    // a particle spawns there; at tick 18 the waiting thread is released. That
                    // slot must hold an entity by tick 10.
                    holdTimer++;
                    if (holdTimer == 5) animFrame2 = 2;
                    if (holdTimer == 10) {
                        animFrame2 = 3;
                        EntitySlots.entities[pendingDamage].startThrow(aimSide == 2 ? 0 : 2);
                        GLCanvas.particles.spawnEntity(EntitySlots.entities[pendingDamage].posX, EntitySlots.entities[pendingDamage].posY, (byte)22);
                    }
                    if (holdTimer == 18) {
                        damaged = false;
                        synchronized (PacketDispatcher.lock) { PacketDispatcher.lock.notify(); }
                    }
                }
                if (hasTarget) { moveToward(10); return; }
                break;
            }
        }
    }

    @Override
    public final void draw(Graphics g) {
        // Hidden entities skip drawing, but counters that draw would advance also stay frozen.
        if (!visible) return;
        // The weapon offset comes from frameIndex and is mirrored by aimSide. Other frame values
        // keep the previous weaponX and weaponY.
        if (gunType == 13) {
            int mirrorFlag;
            if (aimSide == 2) {
                if (frameIndex == 1) { weaponX = 15; weaponY = 0; }
                if (frameIndex == 2) { weaponX = 15; weaponY = -5; }
                if (frameIndex == 3) { weaponX = 7; weaponY = -12; }
                weaponShift = 4; mirrorFlag = 0;
            } else {
                if (frameIndex == 1) { weaponX = -15; weaponY = 0; }
                if (frameIndex == 2) { weaponX = -15; weaponY = -5; }
                if (frameIndex == 3) { weaponX = -7; weaponY = -12; }
                weaponShift = -4; mirrorFlag = 2;
            }
            // Recoil shifts the body and weapon sideways on frames 1–2, and pendingStep shifts
            // them down on frames 2–3. Example: aimSide 2, frame 2, tickCount −4, pendingStep 3,
            // hoverOffset 1 gives body (posX−8, posY−6) and weapon (posX+11, posY−16).
            int recoil = aimSide == 0 ? -tickCount : tickCount;
            int bodyX = posX - weaponShift + (frameIndex == 1 || frameIndex == 2 ? recoil : 0);
            int bodyY = posY - 10 + hoverOffset + (frameIndex == 2 || frameIndex == 3 ? pendingStep : 0);
            int wpnX = posX + weaponX + (frameIndex == 1 || frameIndex == 2 ? recoil : 0);
            int wpnY = posY - 15 + hoverOffset + weaponY + (frameIndex == 2 || frameIndex == 3 ? pendingStep : 0);
            // The body row is picked by ammo (30-pixel rows) and the leg row by bounceCount
            // (25-pixel rows). Transform 2 mirrors both.
            g.drawRegion(Soldier.bugBodyImage, 0, ammo * 30, 42, 30, mirrorFlag, bodyX, bodyY, 33);
            g.drawRegion(Soldier.bugLegImage, 0, bounceCount * 25, 44, 25, mirrorFlag, posX, posY, 33);
            // This writes the field, so frames 0 and 6 are replaced by 1 and stay that way after
            // drawing.
            if (frameIndex == 0 || frameIndex == 6) frameIndex = 1;
            OpenInputAction.drawIndicator(frameIndex, wpnX, wpnY, aimSide, 33, g);
            drawHpBar(g, 50);
            drawHpChange(g);
            return;
        }
        // Draws in back-to-front order: legs, rear indicator, body, front indicator. Frame 3 is
        // anchored HCENTER|BOTTOM and the other frames HCENTER|VCENTER.
        if (gunType == 15) {
            if (steros == 5) {
                g.drawImage(Soldier.bodyInjuredImage, posX, posY, 33);
            } else {
                if (frameIndex > 3) frameIndex = 1;
                g.drawImage(Soldier.legImage, posX, posY, 33);
                byte anchor = frameIndex == 3 ? (byte)33 : 3;
                if (frameIndex == 2 || frameIndex == 3) weaponX = -15; else weaponX = -20;
                OpenInputAction.drawIndicator(frameIndex, posX + weaponX, posY - 22 + hoverOffset, 0, anchor, g);
                g.drawImage(Soldier.bodyImage, posX - 1, posY - 10 + hoverOffset, 33);
                OpenInputAction.drawIndicator(frameIndex, posX, posY - 20 + hoverOffset, 0, anchor, g);
                // Four flame sprites show while the entity rises. Because the test is <= 5, frame
                // 0 shows for 6 of every 10 draws.
                if (isSpecial) {
                    sparkTick++;
                    if (sparkTick == 10) sparkTick = 0;
                    if (sparkTick <= 5) sparkFrame = 0; else sparkFrame = 1;
                    g.drawRegion(Soldier.fireImage, 0, sparkFrame * 10, 5, 10, 0, posX - 10, posY, 17);
                    g.drawRegion(Soldier.fireImage, 0, sparkFrame * 10, 5, 10, 0, posX + 10, posY, 17);
                    g.drawRegion(Soldier.fireImage, 0, sparkFrame * 10, 5, 10, 0, posX - 15, posY, 17);
                    g.drawRegion(Soldier.fireImage, 0, sparkFrame * 10, 5, 10, 0, posX + 15, posY, 17);
                }
            }
            drawHpBar(g, 60);
            drawHpChange(g);
            return;
        }
        if (gunType == 16) {
            // The sprite row is 46 for steros 8, 92 for steros 5 and 0 otherwise. The sway offsets
            // move it as one piece.
            if (steros == 8) g.drawRegion(Soldier.ufoImage, 0, 46, 51, 46, 0, posX + wobbleX, posY + wobbleY, 33);
            else if (steros == 5) g.drawRegion(Soldier.ufoImage, 0, 92, 51, 46, 0, posX + wobbleX, posY + wobbleY, 33);
            else g.drawRegion(Soldier.ufoImage, 0, 0, 51, 46, 0, posX + wobbleX, posY + wobbleY, 33);
            if (steros != 5) {
                // The flame uses its first row on every third game tick and its second row on the
                // other two.
                if (GameCanvas.gameTick % 3 == 0) g.drawRegion(Soldier.ufoFireImage, 0, 0, 16, 11, 0, posX + wobbleX, posY + wobbleY - 5, 17);
                else g.drawRegion(Soldier.ufoFireImage, 0, 11, 16, 11, 0, posX + wobbleX, posY + wobbleY - 5, 17);
                int trailLen;
                if (arrived) {
                    // Tia sáng: các vạch dọc, phần giữa màu trắng, bề rộng co giãn giữa 0 và 8
                    g.setColor(0x024991);
                    for (trailLen = 0; trailLen < pulseWidth; trailLen++) {
                        // Only the middle band of the beam is white. With width 8 the test is
                        // trailLen < 6 and > 2, so columns 3–5 are white and the rest are cyan.
                        if (trailLen < pulseWidth / 2 + pulseWidth / 3 && trailLen > pulseWidth / 2 - pulseWidth / 3) g.setColor(0xFFFFFF);
                        else g.setColor(0x59BBBB);
                        g.drawLine((posX - pulseWidth / 2 + trailLen) + wobbleX, posY + wobbleY, posX - pulseWidth / 2 + trailLen + wobbleX, groundY);
                    }
                    // The direction flips at the limits, and the width changes on even ticks only,
                    // so a full 8→0→8 pulse takes about 32 frames.
                    if (pulseWidth == 0) pulseUp = true;
                    if (pulseWidth == 8) pulseUp = false;
                    if (GameCanvas.gameTick % 2 == 0) {
                        if (!pulseUp) pulseWidth--; else pulseWidth++;
                    }
                }
            }
            drawHpBar(g, 55);
            drawHpChange(g);
            return;
        }
        if (gunType == 17) {
            g.drawImage(Soldier.khicauImage, posX, posY + shakeOffset, 33);
            g.drawRegion(Soldier.fan1Image, 0, flapFrame * 23, 4, 23, 0, posX - 8, posY - 18 + shakeOffset, 33);
            // flapFrame toggles on every draw call, not on every game tick, so the blades flap at
            // the frame rate.
            if (flapFrame == 0) flapFrame = 1; else if (flapFrame == 1) flapFrame = 0;
            if (GameCanvas.gameTick % 2 == 0) {
                g.drawImage(Soldier.fan2Image, posX + 10, posY - 35 + shakeOffset, 33);
                g.drawImage(Soldier.fan2Image, posX + 34, posY - 35 + shakeOffset, 33);
            }
            g.drawImage(Soldier.frontFanImage, posX - 5, posY - 43 + shakeOffset, 33);
            g.drawRegion(Soldier.fan1Image, 0, flapFrame * 23, 4, 23, 0, posX, posY - 46 + shakeOffset, 33);
            int[] injX = {posX, posX - 30, posX + 20};
            int[] injY = {posY - 20, posY - 35, posY - 25};
            // The three marks use fixed offsets, one 14×12 row each, with anchor 0 (top-left).
            if (steros == 5) {
                for (int i = 0; i < 3; i++) g.drawRegion(Soldier.injuredImage, 0, i * 12, 14, 12, 0, injX[i], injY[i] + shakeOffset, 0);
            }
            return;
        }
        if (gunType == 18) {
            // Quay về phía mục tiêu khi nó ra ngoài tầm ±50
            if (targetX2 <= posX + 50 && targetX2 >= posX - 50) frameIndex = 1;
            else if (targetX2 > posX + 50) { frameIndex = 0; aimSide = 0; }
            else if (targetX2 < posX - 50) { frameIndex = 0; aimSide = 2; }
            // frameIndex is only valid as 0 or 1 for this part. shakeOffset is ignored once steros
            // is 5, so the part stops following the carrier's shift.
            if (frameIndex > 1) frameIndex = 0;
            g.drawImage(Soldier.gunImage, posX, posY - 7 + (steros == 5 ? 0 : shakeOffset), 33);
            OpenInputAction.drawIndicator(frameIndex, posX + 2, posY - 7 + (steros == 5 ? 0 : shakeOffset), aimSide, 3, g);
            drawHpBar(g, -7);
            drawHpChange(g);
            return;
        }
        // The indicator alternates frames 0 and 1 on each game tick, and frame 2 is used once
        // steros is 5.
        if (gunType == 21) {
            if (steros == 5) OpenInputAction.drawIndicator(2, posX + 2, posY - 1 + shakeOffset, 0, 33, g);
            else if (GameCanvas.gameTick % 2 == 0) OpenInputAction.drawIndicator(0, posX + 2, posY - 1 + shakeOffset, 0, 33, g);
            else OpenInputAction.drawIndicator(1, posX + 2, posY - 1 + shakeOffset, 0, 33, g);
            drawHpBar(g, 15);
            drawHpChange(g);
            return;
        }
        if (gunType == 19) {
            g.drawImage(Soldier.gunBigImage, posX, posY + (steros == 5 ? 0 : shakeOffset), 33);
            drawHpBar(g, -7);
            drawHpChange(g);
            return;
        }
        if (gunType == 20) {
            g.drawImage(Soldier.backFanImage, posX, posY + (steros == 5 ? 0 : shakeOffset), 33);
            drawHpBar(g, 30);
            drawHpChange(g);
            return;
        }
        if (gunType == 22) {
            g.setColor(0x7A7A7A);
            for (int i = 0; i < 3; i++) {
                g.drawLine(0, spawnY + i * 22 - 44, ItemCatalog.mapWidth, spawnY + i * 22 - 44);
            }
            for (int i = 0; i < 3; i++) g.drawImage(Soldier.reserveImage, slotX[i], slotY[i], 3);
            // facing picks a pair of Sprite transforms for the two 41×22 halves. Facings 0 and 1
            // stack them vertically, and facings 2 and 3 place them side by side anchored
            // RIGHT|BOTTOM (40).
            if (facing == 0) {
                g.drawRegion(Soldier.spiderImage, 0, spawnTick * 22, 41, 22, 1, posX + 1, posY, 33);
                g.drawRegion(Soldier.spiderImage, 0, spawnTick * 22, 41, 22, 0, posX, posY - 22, 33);
            }
            if (facing == 1) {
                g.drawRegion(Soldier.spiderImage, 0, spawnTick * 22, 41, 22, 3, posX, posY, 33);
                g.drawRegion(Soldier.spiderImage, 0, spawnTick * 22, 41, 22, 2, posX, posY - 22, 33);
            }
            if (facing == 2) {
                g.drawRegion(Soldier.spiderImage, 0, spawnTick * 22, 41, 22, 4, posX, posY, 40);
                g.drawRegion(Soldier.spiderImage, 0, spawnTick * 22, 41, 22, 5, posX + 22, posY, 40);
            }
            if (facing == 3) {
                g.drawRegion(Soldier.spiderImage, 0, spawnTick * 22, 41, 22, 6, posX, posY, 40);
                g.drawRegion(Soldier.spiderImage, 0, spawnTick * 22, 41, 22, 7, posX + 22, posY, 40);
            }
            // While sinking, a one-pixel-wide line runs down from 41 above spawnY with height
            // posY−spawnY.
            if (isSinking) {
                g.setColor(0x525252);
                g.fillRect(spawnX, spawnY - 41, 1, posY - spawnY);
            }
            drawHpBar(g, 48);
            drawHpChange(g);
            return;
        }
        // This has no return, so type 14 draws its flames and then falls through to the base draw
        // below.
        if (gunType == 14 && (ready || isSpecial)) {
            sparkTick++;
            if (sparkTick == 10) sparkTick = 0;
            if (sparkTick <= 5) sparkFrame = 0; else sparkFrame = 1;
            g.drawRegion(Soldier.fireImage, 0, sparkFrame * 10, 5, 10, 0, posX - 5, posY + 2, 17);
            g.drawRegion(Soldier.fireImage, 0, sparkFrame * 10, 5, 10, 0, posX + 5, posY + 2, 17);
        }
        if (gunType == 25) { drawAnimFrame(g, 0); drawHpBar(g, 40); drawHpChange(g); return; }
        if (gunType == 26) { drawAnimFrame(g, 1); drawHpBar(g, 40); drawHpChange(g); return; }
        // The box is drawn at boxY, not posY, so the fall shows. It has no HP bar.
        if (gunType == 23) { if (steros != 5 && hp > 0L) g.drawImage(boxImage, posX, boxY, 33); return; }
        if (gunType == 24) {
            if (steros == 5) return;
            blinkTick++;
            if (blinkTick == 10) blinkTick = 0;
            if (blinkTick < 5) blinkFrame2 = 0; else blinkFrame2 = 1;
            // The box2 image is drawn 8 pixels above the bubble, and both follow bongY. The bubble
            // alternates between two 35×35 rows every 5 draws.
            g.drawImage(box2Image, posX, bongY - 8, 33);
            g.drawRegion(bongbongImage, 0, blinkFrame2 * 35, 35, 35, 0, posX, bongY, 33);
            return;
        }
        // Types that did not return above, including 11, 12 and 14, use the base Soldier drawing.
        super.draw(g);
    }
}
