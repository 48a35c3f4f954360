/*
 * Animates and draws one unit of a family of special `Gunner` variants, picking the behaviour from
 * `weaponType`. The constructor sets per-type flags, spawn effects and, for type 22, random slot
 * positions. `update` runs once per tick after `super.update()` and advances per-type motion and
 * animation counters. `draw` then reads those counters to choose sprite regions, followed by the
 * HP bar and float text. The statics `drawOffsetY2`, `dropOffset` and `targetX7` are shared by
 * every instance: a type 17 unit writes the vertical offset and moves the units of types 18–21 in
 * `UnitRegistry`, and their `draw` branches read it. Types 23–26 call `notify` on
 * `ServerMessageHandler.lock` once their animation reaches a set point, waking whatever thread
 * waits on that lock.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FallingItemSprite
  extends Gunner
{
  /**
   * Shared vertical draw offset: type 17's update sets it to 0 while impulsed and otherwise to
   * `UnitRegistry.spawnIndex`; the draw code of types 17–21 adds it.
   */
  private static int drawOffsetY2;
  /**
   * Read only by the type 18 draw branch, which compares it with `posX` to pick pose and facing;
   * nothing in this class assigns it.
   */
  public static int targetX7;
  /**
   * Grows by 2 each tick while an impulsed type 17 unit has `ammoType` 43, pushing the camera
   * target further below the body, and returns to 0 once that unit stops being impulsed.
   */
  public static int dropOffset;
  /**
   * Six scattered positions filled by the constructor for type 22; `draw` places spare images at
   * the first three.
   */
  private int[] slotX = new int[6];
  private int[] slotY = new int[6];
  private boolean attacking = false;
  /**
   * Row of the `maImage`/`ma2Image` sheet used by `drawBody`: 0 and 1 for the idle loop, 2 and 3
   * during a pending hit.
   */
  private int animFrame;
  private int animTick;
  /**
   * Counts ticks since a pending hit began; frames change at 5 and 10, and the hit finishes at 18.
   */
  private int animCounter;
  private int blinkFrame;
  private int blinkTick;
  private boolean boxLanded = false;
  private boolean bongLanded = false;
  private boolean bongDescending = true;
  private boolean bongAscending = false;
  private int boxY = 0;
  /**
   * Starts 30 px below the screen and rises 9 px per tick until it passes `posY`.
   */
  private int bongY = BattleManager.screenHeight + 30;
  private int stepTick;
  private boolean spawnDone;
  /**
   * Incremented before each use, so the box falls 1, 2, 3, ... px on successive ticks (total 1, 3,
   * 6, 10, ...).
   */
  private int fallAccel;
  private int bongFrame;
  private int bongTick;
  private int flipFrame;
  private int swayX;
  private int swayY;
  private int swayTick;
  private int swayYTick;
  private boolean pulseDown;
  private int bobY;
  private int bobTick;
  /**
   * Beam width that oscillates between 8 and 0 while the type 16 beam is shown.
   */
  private int pulseWidth = 8;
  private int dirOffsetX = 0;
  private int dirOffsetY = 0;
  private int attackOffset = 0;
  /**
   * Per-tick rise for types 14 and 15; 18+17+…+1 = 171 px of climb before it reaches 0.
   */
  private int dropCountdown = 18;
  
  public FallingItemSprite(int id, byte type, long hp, long maxHp, boolean flag, int level, byte team, long ownerId)
  {
    super(id, type, hp, maxHp, flag, level, team, null, ownerId);
    // Runs after `super(...)`, so `weaponType`, `posX` and `posY` already hold the constructed
    // values.
    if (this.weaponType == 11) {
      new Effect(this.posX, this.posY, (byte)1);
    }
    if ((this.weaponType == 13) || (this.weaponType == 14)) {
      this.respawning = true;
    }
    // Type 23 is the only type from 16 to 26 that does not get `isActive` here.
    if ((this.weaponType == 16) || (this.weaponType == 17) || (this.weaponType == 19) || (this.weaponType == 18) || (this.weaponType == 21) || (this.weaponType == 20) || (this.weaponType == 22) || (this.weaponType == 24) || (this.weaponType == 25) || (this.weaponType == 26)) {
      this.isActive = true;
    }
    if (this.weaponType == 22) {
      // Slot 0 lands between x=20 and a third of `GameCanvas.wdith`; each later slot is at least
      // 25 px right of the previous one plus up to `screenWidth/3 - 20`. For example, with a width
      // of 240 each step is 25–85 px. Every y is within 44 px above `posY`.
      for (int j = 0; j < 6; j++) {
        if (j == 0)
        {
          this.slotX[j] = GameUtils.randomRange(20, GameCanvas.wdith / 3);
          this.slotY[j] = GameUtils.randomRange(this.posY - 44, this.posY);
        }
        else
        {
          this.slotX[j] = (this.slotX[(j - 1)] + 25 + GameUtils.randomRange(0, BattleManager.screenWidth / 3 - 20));
          this.slotY[j] = GameUtils.randomRange(this.posY - 44, this.posY);
        }
      }
    }
    if (this.weaponType == 23) {
      // `boxY` is still 0 here, so the effect appears where the box starts its fall, not where it
      // lands.
      new Effect(this.posX, this.boxY, (byte)1);
    }
    if ((this.weaponType == 25) || (this.weaponType == 26)) {
      new Effect(this.posX, this.posY, (byte)1);
    }
  }
  
  /**
   * 10-tick walk loop on `stepTick`: pose 1 for ticks 0–4 and pose 2 for ticks 5–9. The counter is
   * shared with the type 11/12 idle loop and the type 22 frame toggle.
   */
  private void updatePoseFrame()
  {
    if (++this.stepTick == 10) {
      this.stepTick = 0;
    }
    if (this.stepTick < 5) {
      this.poseIndex = 1;
    } else {
      this.poseIndex = 2;
    }
  }
  
  /**
   * Draws a 25×4 bar at `yOffset` above `posY`, shifted by the sway offsets (which only type 16
   * changes). The fill colour is chosen by three thresholds: above 16, above 8, otherwise the last
   * colour. It is skipped for dead units.
   */
  private void drawHpBar(Graphics graphics, int yOffset)
  {
    if ((this.state == 5) || (this.hp <= 0L)) {
      return;
    }
    graphics.setColor(16777215);
    graphics.fillRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, 25, 4);
    if (this.hpBarValue > 16) {
      graphics.setColor(65280);
    } else if (this.hpBarValue > 8) {
      graphics.setColor(16744512);
    } else {
      graphics.setColor(16711680);
    }
    // The clamp writes back to `hpBarValue` and comes after the colour choice, so a value above 25
    // still picks the first colour.
    if (this.hpBarValue > 25) {
      this.hpBarValue = 25;
    }
    graphics.fillRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, this.hpBarValue, 4);
    
    graphics.setColor(0);
    graphics.drawRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, 25, 4);
    // The text is centred on `posX` without sway, 23 px above the bar.
    Fonts.font.drawText(graphics, "HP: " + this.hp + "/" + this.maxHp, this.posX, this.posY + 5 - yOffset - 23, 2);
  }
  
  private void drawBody(Graphics graphics, int variant)
  {
    // Variant 0 selects `maImage` (type 25); any other value selects `ma2Image` (type 26).
    Image image = variant != 0 ? Gunner.ma2Image : Gunner.maImage;
    
    // `animFrame << 5` gives the row: each frame is 32 px high, so frame 3 starts at y=96.
    // `facingDir` is passed as the MIDP transform, and anchor 33 is HCENTER|BOTTOM.
    graphics.drawRegion(image, 0, this.animFrame << 5, 35, 32, this.facingDir, this.posX, this.posY, 33);
  }
  
  @Override
  public final void update()
  {
    // The base update runs first so the per-type logic below sees this tick's state.
    super.update();
    switch (this.weaponType)
    {
    case 12: 
    case 11: 
      if (this.state == 5)
      {
        this.poseIndex = 3;
        return;
      }
      // A remote copy moves one `move` step per tick toward `nextX`. It only snaps to `nextY` once
      // x matches, the state is 0 and the unit is not in flight.
      if ((this.remote) && (!this.respawning))
      {
        int i = this.nextX;
        int j = this.posX;
        if ((i < j) && (!this.inFlight))
        {
          move(false);
          updatePoseFrame();
          return;
        }
        if ((i > j) && (!this.inFlight))
        {
          move(true);
          updatePoseFrame();
          return;
        }
        if ((i == j) && (this.nextY != this.posY) && (this.state == 0) && (!this.inFlight)) {
          this.posY = this.nextY;
        }
      }
      // For type 12, `attacking` stays latched while `updated` is true and clears once it is
      // false; type 11 never sets it.
      if (this.updated)
      {
        if (this.weaponType == 12) {
          this.attacking = true;
        }
      }
      else {
        this.attacking = false;
      }
      if (this.attacking)
      {
        this.poseIndex = 4;
        return;
      }
      if (++this.stepTick == 10) {
        this.stepTick = 0;
      }
      if (this.stepTick < 5) {
        this.poseIndex = 0;
      } else {
        this.poseIndex = 1;
      }
      break;
    case 13: 
      if (this.state == 5)
      {
        // State 5 resets the body and leg sprite rows that `draw` reads through `spawnCount` and
        // `pauseTicks`.
        this.pauseTicks = 2;
        this.spawnCount = 1;
        this.poseIndex = 0;
        return;
      }
      // Recoil decays back to rest: x gains 2 per tick and is clamped at 0 (−5 → −3 → −1 → 0); y
      // loses 1 per tick down to 0.
      if (this.aimOffsetX < 0) {
        this.aimOffsetX += 2;
      }
      if (this.aimOffsetX > 0) {
        this.aimOffsetX = 0;
      }
      if (this.aimOffsetY > 0) {
        this.aimOffsetY -= 1;
      }
      if (this.aimOffsetY < 0) {
        this.aimOffsetY = 0;
      }
      if (this.state != 4)
      {
        // `bobY` is set to 1 at tick 5 and to 0 at tick 0, giving a 1 px bob over a 10-tick cycle;
        // state 4 holds it at 0.
        this.bobTick += 1;
        if (this.bobTick == 10) {
          this.bobTick = 0;
        }
        if (this.bobTick == 5) {
          this.bobY = 1;
        }
        if (this.bobTick == 0) {
          this.bobY = 0;
        }
      }
      if (this.state == 4)
      {
        this.bobTick = 0;
        this.bobY = 0;
      }
      if (this.pauseTicks != 0)
      {
        // While `pauseTicks` is non-zero the unit faces `spawnDelay`: facing 2 when left of it,
        // otherwise 0.
        if (this.posX < this.spawnDelay)
        {
          this.facingDir = 2;
          return;
        }
        this.facingDir = 0;
      }
      break;
    case 15: 
      if (this.state != 4)
      {
        this.bobTick += 1;
        if (this.bobTick == 10) {
          this.bobTick = 0;
        }
        if (this.bobTick == 5) {
          this.bobY = 1;
        }
        if (this.bobTick == 0) {
          this.bobY = 0;
        }
      }
      if (this.launched)
      {
        // The step keeps shrinking past 0 and turns negative, so the unit slows, stops and falls
        // back faster: −18, −17, …, 0, +1, +2. `inFlight` is set at the peak.
        this.posY -= this.dropCountdown;
        this.dropCountdown -= 1;
        if ((this.dropCountdown == 0) && (!this.inFlight)) {
          this.inFlight = true;
        }
      }
      // Landing resets the step to 18 and ends the launch so the next launch starts fresh.
      if ((this.launched) && (BattleManager.hitsGround(this.posX, this.posY)))
      {
        this.bonusTriggered = true;
        
        this.dropCountdown = 18;
        

        this.launched = false;
      }
      // Spawns four particle pairs 20 px apart on each side. Speed grows with `chargeTicks`; for
      // example, `chargeTicks` 9 gives an x speed from `randomInt(7)` and a y speed in −11..−8.
      if (this.bonusTriggered)
      {
        this.bonusTriggered = false;
        for (int i = 0; i < 4; i++)
        {
          ImageBank.particleSystem.spawnLimited(this.posX - i * 20, this.posY, GameUtils.randomInt(this.chargeTicks / 3 + 4), GameUtils.randomRange(-8 - this.chargeTicks / 3, -5 - this.chargeTicks / 3), (byte)3);
          

          ImageBank.particleSystem.spawnLimited(this.posX + i * 20, this.posY, GameUtils.randomInt(this.chargeTicks / 3 + 4), GameUtils.randomRange(-8 - this.chargeTicks / 3, -5 - this.chargeTicks / 3), (byte)3);
        }
        CameraController.shakeLevel = 3;
      }
      break;
    case 14: 
      if (this.launched)
      {
        // Unlike type 15, the climb ends at the peak: once the step reaches 0 the launch stops and
        // the step is reset to 18.
        this.posY -= this.dropCountdown;
        this.dropCountdown -= 1;
        if (this.dropCountdown == 0)
        {
          this.launched = false;
          this.dropCountdown = 18;
          if (!this.inFlight) {
            this.inFlight = true;
          }
        }
      }
      break;
    case 16: 
      if (this.impulsed)
      {
        // An impulsed unit moves toward its target and skips the sway.
        moveTowardTarget(10);
        return;
      }
      if ((this.state == 4) || (this.state == 5))
      {
        this.swayX = (this.swayY = 0);
        return;
      }
      // Sway advances every other game tick. x climbs for 10 steps and falls for 10, a 40-frame
      // cycle of up to 10 px; y dips for 5 steps and rises for 5, a 20-frame cycle.
      if (GameCanvas.gameTick % 2 == 0)
      {
        if (++this.swayTick == 20) {
          this.swayTick = 0;
        }
        if (this.swayTick < 10) {
          this.swayX += 1;
        } else {
          this.swayX -= 1;
        }
        if (++this.swayYTick == 10) {
          this.swayYTick = 0;
        }
        if (this.swayYTick < 5) {
          this.swayY -= 1;
        } else {
          this.swayY += 1;
        }
      }
      break;
    case 17: 
      if (this.state == 5)
      {
        // A dead unit sinks 1 px per tick, with an explosion somewhere within ±50 px every fifth
        // tick.
        this.posY += 1;
        this.inFlight = false;
        if (GameCanvas.gameTick % 5 == 0) {
          new Effect(GameUtils.randomRange(this.posX - 50, this.posX + 50), GameUtils.randomRange(this.posY - 40, this.posY), (byte)0);
        }
      }
      if (this.impulsed)
      {
        moveTowardTarget(10);
        drawOffsetY2 = 0;
        if (this.ammoType == 43)
        {
          dropOffset += 2;
          ImageBank.cameraController.moveTo(this.posX, this.posY + dropOffset);
        }
      }
      else
      {
        dropOffset = 0;
        drawOffsetY2 = UnitRegistry.spawnIndex;
      }
      int i = 0;
      Gunner unit;
      // Keeps the attached parts positioned relative to this body
      while (i < UnitRegistry.units.length)
      {
        unit = UnitRegistry.units[i];
        if (unit != null)
        {
          if (unit.state != 5)
          {
            if (unit.weaponType == 18)
            {
              unit.posX = (this.posX + 51);
              unit.posY = (this.posY + 10);
            }
            if (unit.weaponType == 19)
            {
              unit.posX = (this.posX - 10);
              unit.posY = (this.posY + 30);
            }
            if (unit.weaponType == 20)
            {
              unit.posX = (this.posX - 60);
              unit.posY = (this.posY - 13);
            }
          }
          // Type 21 is positioned even when its state is 5, while types 18–20 stop following once
          // dead.
          if (unit.weaponType == 21)
          {
            unit.posX = (this.posX + 53);
            unit.posY = (this.posY - 24);
          }
        }
        i++;
      }
      break;
    case 22: 
      // `shotCount` is the sprite row used by `draw`: rows 0/1 alternate every 2 ticks while
      // moving, row 3 when dead, row 2 in state 8.
      this.moveSpeed = 5;
      if (this.impulsed)
      {
        if (++this.stepTick == 4) {
          this.stepTick = 0;
        }
        if (this.stepTick < 2) {
          this.shotCount = 0;
        } else {
          this.shotCount = 1;
        }
      }
      else if (this.state == 5) {
        this.shotCount = 3;
      } else if (this.state == 8) {
        this.shotCount = 2;
      } else {
        this.shotCount = 0;
      }
      if (this.impulsed) {
        moveTowardTarget(8);
      }
      if (this.dropping) {
        updateDrop();
      }
      break;
    case 23: 
      // In menu mode 7 with the dialog shown, the box snaps straight to `posY` and the waiting
      // thread is notified every tick. Because `boxLanded` is set first, the landing score below
      // is not awarded.
      if ((GameMenu2.mode == 7) && (ServerMessageHandler.dialogShown))
      {
        this.boxY = this.posY;
        this.boxLanded = true;
        synchronized (ServerMessageHandler.lock)
        {
          ServerMessageHandler.lock.notify();
        }
      }
      if (!this.boxLanded)
      {
        // The box falls faster each tick and the camera follows it; the first tick past `posY`
        // clamps it, adds 2 to the score and restarts the score flash.
        this.boxY += ++this.fallAccel;
        ImageBank.cameraController.moveTo(this.posX, this.boxY);
        if (this.boxY > this.posY)
        {
          this.boxLanded = true;
          this.boxY = this.posY;
          
          ImageBank.hud.score += 2;
          GameCanvas.scoreFlashTimer = 0;
          GameCanvas.scoreFlash = true;
        }
      }
      // `spawnDone` makes the death effect fire once.
      if ((this.state == 5) && (!this.spawnDone))
      {
        this.spawnDone = true;
        new Effect(this.posX, this.posY, (byte)1);
      }
      break;
    case 24: 
      if ((GameMenu2.mode == 7) && (ServerMessageHandler.dialogShown))
      {
        this.bongY = this.posY;
        this.bongLanded = true;
        synchronized (ServerMessageHandler.lock)
        {
          ServerMessageHandler.lock.notify();
        }
      }
      if (!this.bongLanded)
      {
        // Rises 9 px per tick; crossing above `posY` lands it with the same +2 score and flash as
        // the box.
        this.bongY -= 9;
        ImageBank.cameraController.moveTo(this.posX, this.bongY);
        if (this.bongY < this.posY)
        {
          this.bongLanded = true;
          this.bongY = this.posY;
          
          ImageBank.hud.score += 2;
          GameCanvas.scoreFlashTimer = 0;
          GameCanvas.scoreFlash = true;
        }
      }
      else
      {
        // After landing it bobs 1 px per tick. The direction flips when it passes 3 px either
        // side, so y swings between `posY−4` and `posY+4`.
        if (this.bongDescending) {
          this.bongY -= 1;
        }
        if (this.bongAscending) {
          this.bongY += 1;
        }
        if (this.bongY < this.posY - 3)
        {
          this.bongAscending = true;
          this.bongDescending = false;
        }
        if (this.bongY > this.posY + 3)
        {
          this.bongAscending = false;
          this.bongDescending = true;
        }
      }
      if ((this.state == 5) && (!this.spawnDone))
      {
        this.spawnDone = true;
        new Effect(this.posX, this.posY, (byte)1);
      }
      break;
    case 25: 
    case 26: 
      // Without a pending hit, frames 0 and 1 alternate every 5 ticks.
      if (!this.hasPendingHit)
      {
        if (++this.animTick == 10) {
          this.animTick = 0;
        }
        if (this.animTick < 5) {
          this.animFrame = 0;
        } else {
          this.animFrame = 1;
        }
        this.animCounter = 0;
      }
      else
      {
        this.animCounter += 1;
        if (this.animCounter == 5) {
          this.animFrame = 2;
        }
        if (this.animCounter == 10)
        {
          this.animFrame = 3;
          
          // `damageAmount` is used as an index into `UnitRegistry.units`, and that slot must hold
          // a unit. The target is hurt toward direction 0 when this unit faces 2, otherwise toward
          // 2.
          UnitRegistry.units[this.damageAmount].beginHurt(this.facingDir == 2 ? 0 : 2);
          ImageBank.particleSystem.spawn(UnitRegistry.units[this.damageAmount].posX, UnitRegistry.units[this.damageAmount].posY, (byte)22);
        }
        if (this.animCounter == 18)
        {
          // The hit finishes at tick 18, and the waiting thread is released only after the hit
          // frame has played.
          this.hasPendingHit = false;
          synchronized (ServerMessageHandler.lock)
          {
            ServerMessageHandler.lock.notify();
          }
        }
      }
      if (this.impulsed)
      {
        moveTowardTarget(10);
        return;
      }
      break;
    }
  }
  
  @Override
  public final void draw(Graphics graphics)
  {
    if (!this.visible) {
      return;
    }
    // Body and legs are drawn separately: the body row is `spawnCount*30` and the leg row is
    // `pauseTicks*25`. Aim x applies only in poses 1–2 and aim y only in poses 2–3.
    if (this.weaponType == 13)
    {
      int aimX = this.aimOffsetX;
      // Facing 2 draws untransformed; the other branch uses transform 2 (MIRROR) and negates aim x
      // when facing 0.
      if (this.facingDir == 2)
      {
        if (this.poseIndex == 1)
        {
          this.dirOffsetX = 15;
          this.dirOffsetY = 0;
        }
        if (this.poseIndex == 2)
        {
          this.dirOffsetX = 15;
          this.dirOffsetY = -5;
        }
        if (this.poseIndex == 3)
        {
          this.dirOffsetX = 7;
          this.dirOffsetY = -12;
        }
        this.attackOffset = 4;
        graphics.drawRegion(Gunner.bugBodyImage, 0, 30 * this.spawnCount, 42, 30, 0, this.posX - this.attackOffset + ((this.poseIndex == 1) || (this.poseIndex == 2) ? this.aimOffsetX : 0), this.posY - 10 + this.bobY + ((this.poseIndex == 2) || (this.poseIndex == 3) ? this.aimOffsetY : 0), 33);
        
        graphics.drawRegion(Gunner.bugLegImage, 0, 25 * this.pauseTicks, 44, 25, 0, this.posX, this.posY, 33);
      }
      else
      {
        if (this.poseIndex == 1)
        {
          this.dirOffsetX = -15;
          this.dirOffsetY = 0;
        }
        if (this.poseIndex == 2)
        {
          this.dirOffsetX = -15;
          this.dirOffsetY = -5;
        }
        if (this.poseIndex == 3)
        {
          this.dirOffsetX = -7;
          this.dirOffsetY = -12;
        }
        this.attackOffset = -4;
        if (this.facingDir == 0) {
          aimX = -this.aimOffsetX;
        }
        graphics.drawRegion(Gunner.bugBodyImage, 0, 30 * this.spawnCount, 42, 30, 2, this.posX - this.attackOffset + ((this.poseIndex == 1) || (this.poseIndex == 2) ? aimX : 0), this.posY - 10 + this.bobY + ((this.poseIndex == 2) || (this.poseIndex == 3) ? this.aimOffsetY : 0), 33);
        
        graphics.drawRegion(Gunner.bugLegImage, 0, 25 * this.pauseTicks, 44, 25, 2, this.posX, this.posY, 33);
      }
      // Position uses the pose before it is normalised below
      int stateX = this.posX + this.dirOffsetX + (
        (this.poseIndex == 1) || (this.poseIndex == 2) ? aimX : 0);
      int stateY = this.posY - 15 + this.bobY + this.dirOffsetY + (
        (this.poseIndex == 2) || (this.poseIndex == 3) ? this.aimOffsetY : 0);
      // Poses 0 and 6 are drawn as pose 1, and the change is written back to `poseIndex`.
      if ((this.poseIndex == 0) || (this.poseIndex == 6)) {
        this.poseIndex = 1;
      }
      AboutAction.drawState(this.poseIndex, stateX, stateY, this.facingDir, 33, graphics);
      drawHpBar(graphics, 50);
      drawFloatText(graphics);
      return;
    }
    if (this.weaponType == 15)
    {
      if (this.state == 5)
      {
        graphics.drawImage(Gunner.injuredBodyImage, this.posX, this.posY, 33);
      }
      else
      {
        // Poses above 3 are written back as 1. Pose 3 uses anchor 33 (HCENTER|BOTTOM); the others
        // use 3 (HCENTER|VCENTER).
        if (this.poseIndex > 3) {
          this.poseIndex = 1;
        }
        graphics.drawImage(Gunner.legImage, this.posX, this.posY, 33);
        byte anchor = (byte)(this.poseIndex == 3 ? 33 : 3);
        if ((this.poseIndex == 2) || (this.poseIndex == 3)) {
          this.dirOffsetX = -15;
        } else {
          this.dirOffsetX = -20;
        }
        // The state overlay is drawn twice: once behind the body at a −15 or −20 px x offset, and
        // once in front centred on `posX`.
        AboutAction.drawState(this.poseIndex, this.posX + this.dirOffsetX, this.posY - 22 + this.bobY, 0, anchor, graphics);
        
        graphics.drawImage(Gunner.bodyImage, this.posX - 1, this.posY - 10 + this.bobY, 33);
        AboutAction.drawState(this.poseIndex, this.posX, this.posY - 20 + this.bobY, 0, anchor, graphics);
        if (this.launched)
        {
          // `blinkFrame` is 1 for `blinkTick` 6–9 and 0 for 0–5; four flame jets sit at ±10 and
          // ±15 px below the feet while launched.
          if (++this.blinkTick == 10) {
            this.blinkTick = 0;
          }
          if (this.blinkTick > 5) {
            this.blinkFrame = 1;
          } else {
            this.blinkFrame = 0;
          }
          graphics.drawRegion(Gunner.fireImage, 0, 10 * this.blinkFrame, 5, 10, 0, this.posX - 10, this.posY, 17);
          graphics.drawRegion(Gunner.fireImage, 0, 10 * this.blinkFrame, 5, 10, 0, this.posX + 10, this.posY, 17);
          graphics.drawRegion(Gunner.fireImage, 0, 10 * this.blinkFrame, 5, 10, 0, this.posX - 15, this.posY, 17);
          graphics.drawRegion(Gunner.fireImage, 0, 10 * this.blinkFrame, 5, 10, 0, this.posX + 15, this.posY, 17);
        }
      }
      drawHpBar(graphics, 60);
      drawFloatText(graphics);
      return;
    }
    if (this.weaponType == 16)
    {
      // The UFO sheet row is chosen by state: 46 for state 8, 92 for state 5, otherwise 0.
      if (this.state == 8) {
        graphics.drawRegion(Gunner.ufoImage, 0, 46, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
      } else if (this.state == 5) {
        graphics.drawRegion(Gunner.ufoImage, 0, 92, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
      } else {
        graphics.drawRegion(Gunner.ufoImage, 0, 0, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
      }
      if (this.state != 5)
      {
        if (GameCanvas.gameTick % 3 == 0) {
          graphics.drawRegion(Gunner.ufoFireImage, 0, 0, 16, 11, 0, this.posX + this.swayX, this.posY + this.swayY - 5, 17);
        } else {
          graphics.drawRegion(Gunner.ufoFireImage, 0, 11, 16, 11, 0, this.posX + this.swayX, this.posY + this.swayY - 5, 17);
        }
        if (this.pendingReset)
        {
          graphics.setColor(149905);
          for (int i = 0; i < this.pulseWidth; i++)
          {
            // The beam is drawn as `pulseWidth` vertical lines down to `scanY`. The middle lines
            // are brighter: at width 8, lines i=3..5 satisfy `2 < i < 6`.
            if ((i < this.pulseWidth / 2 + this.pulseWidth / 3) && (i > this.pulseWidth / 2 - this.pulseWidth / 3)) {
              graphics.setColor(16777215);
            } else {
              graphics.setColor(5880763);
            }
            graphics.drawLine(this.posX - this.pulseWidth / 2 + i + this.swayX, this.posY + this.swayY, this.posX - this.pulseWidth / 2 + i + this.swayX, this.scanY);
          }
          // The endpoint checks come before the change, so the width steps 8→0→8 by 1 every other
          // tick.
          if (this.pulseWidth == 0) {
            this.pulseDown = true;
          }
          if (this.pulseWidth == 8) {
            this.pulseDown = false;
          }
          if (GameCanvas.gameTick % 2 == 0) {
            if (!this.pulseDown) {
              this.pulseWidth -= 1;
            } else {
              this.pulseWidth += 1;
            }
          }
        }
      }
      drawHpBar(graphics, 55);
      drawFloatText(graphics);
      return;
    }
    if (this.weaponType == 17)
    {
      graphics.drawImage(Gunner.khicauImage, this.posX, this.posY + drawOffsetY2, 33);
      graphics.drawRegion(Gunner.fan1Image, 0, 23 * this.flipFrame, 4, 23, 0, this.posX - 8, this.posY - 18 + drawOffsetY2, 33);
      
      // The small fan frame flips on every draw call rather than on game ticks.
      if (this.flipFrame == 0) {
        this.flipFrame = 1;
      } else if (this.flipFrame == 1) {
        this.flipFrame = 0;
      }
      // The second fan images are drawn only on even ticks, so they flicker.
      if (GameCanvas.gameTick % 2 == 0)
      {
        graphics.drawImage(Gunner.fan2Image, this.posX + 10, this.posY - 35 + drawOffsetY2, 33);
        
        graphics.drawImage(Gunner.fan2Image, this.posX + 34, this.posY - 35 + drawOffsetY2, 33);
      }
      graphics.drawImage(Gunner.frontFanImage, this.posX - 5, this.posY - 43 + drawOffsetY2, 33);
      
      graphics.drawRegion(Gunner.fan1Image, 0, 23 * this.flipFrame, 4, 23, 0, this.posX, this.posY - 46 + drawOffsetY2, 33);
      int[] xs = { this.posX, this.posX - 30, this.posX + 20 };
      int[] ys = { this.posY - 20, this.posY - 35, this.posY - 25 };
      if (this.state == 5) {
        for (int i = 0; i < 3; i++) {
          // Anchor 0 (TOP|LEFT) places the three damage frames by their corners at fixed offsets.
          // This branch draws no HP bar.
          graphics.drawRegion(Gunner.injuredImage, 0, 12 * i, 14, 12, 0, xs[i], ys[i] + drawOffsetY2, 0);
        }
      }
      return;
    }
    if (this.weaponType == 18)
    {
      // The turret aims at `targetX7`. Within 50 px it uses pose 1 and keeps its facing; otherwise
      // pose 0 faces toward the target. For example, posX 100 and target 160 give pose 0 with
      // facing 0.
      if ((targetX7 <= this.posX + 50) && (targetX7 >= this.posX - 50))
      {
        this.poseIndex = 1;
      }
      else if (targetX7 > this.posX + 50)
      {
        this.poseIndex = 0;
        this.facingDir = 0;
      }
      else if (targetX7 < this.posX - 50)
      {
        this.poseIndex = 0;
        this.facingDir = 2;
      }
      if (this.poseIndex > 1) {
        this.poseIndex = 0;
      }
      // A dead part drops the shared offset, so it no longer moves with the body.
      graphics.drawImage(Gunner.gunImage, this.posX, this.posY - 7 + (this.state != 5 ? drawOffsetY2 : 0), 33);
      

      AboutAction.drawState(this.poseIndex, this.posX + 2, this.posY + (this.state != 5 ? drawOffsetY2 : 0) - 7, this.facingDir, 3, graphics);
      
      // A negative offset puts the bar below `posY`.
      drawHpBar(graphics, -7);
      drawFloatText(graphics);
      return;
    }
    if (this.weaponType == 21)
    {
      if (this.state == 5)
      {
        // Frame 2 when dead; otherwise frames 0 and 1 alternate each game tick.
        AboutAction.drawState(2, this.posX + 2, this.posY + drawOffsetY2 - 1, 0, 33, graphics);
      }
      else if (GameCanvas.gameTick % 2 == 0)
      {
        AboutAction.drawState(0, this.posX + 2, this.posY + drawOffsetY2 - 1, 0, 33, graphics);
      }
      else
      {
        AboutAction.drawState(1, this.posX + 2, this.posY + drawOffsetY2 - 1, 0, 33, graphics);
      }
      drawHpBar(graphics, 15);
      drawFloatText(graphics);
      return;
    }
    if (this.weaponType == 19)
    {
      graphics.drawImage(Gunner.gunBigImage, this.posX, this.posY + (this.state != 5 ? drawOffsetY2 : 0), 33);
      drawHpBar(graphics, -7);
      drawFloatText(graphics);
    }
    else if (this.weaponType == 20)
    {
      graphics.drawImage(Gunner.backFanImage, this.posX, this.posY + (this.state != 5 ? drawOffsetY2 : 0), 33);
      drawHpBar(graphics, 30);
      drawFloatText(graphics);
    }
    else
    {
      if (this.weaponType == 22)
      {
        graphics.setColor(8026746);
        for (int i = 0; i < 3; i++) {
          // Three screen-wide lines at `homeY−44`, `homeY−22` and `homeY`.
          graphics.drawLine(0, this.homeY + i * 22 - 44, BattleManager.screenWidth, this.homeY + i * 22 - 44);
        }
        for (int i = 0; i < 3; i++) {
          graphics.drawImage(Gunner.spareImage, this.slotX[i], this.slotY[i], 3);
        }
        // Each orientation draws the two 41×22 halves with a pair of MIDP transforms. Orientations
        // 0–1 stack the halves vertically; 2–3 place them side by side with anchor 40
        // (RIGHT|BOTTOM).
        if (this.orientation == 0)
        {
          graphics.drawRegion(Gunner.spiderImage, 0, 22 * this.shotCount, 41, 22, 1, this.posX + 1, this.posY, 33);
          graphics.drawRegion(Gunner.spiderImage, 0, 22 * this.shotCount, 41, 22, 0, this.posX, this.posY - 22, 33);
        }
        if (this.orientation == 1)
        {
          graphics.drawRegion(Gunner.spiderImage, 0, 22 * this.shotCount, 41, 22, 3, this.posX, this.posY, 33);
          graphics.drawRegion(Gunner.spiderImage, 0, 22 * this.shotCount, 41, 22, 2, this.posX, this.posY - 22, 33);
        }
        if (this.orientation == 2)
        {
          graphics.drawRegion(Gunner.spiderImage, 0, 22 * this.shotCount, 41, 22, 4, this.posX, this.posY, 40);
          graphics.drawRegion(Gunner.spiderImage, 0, 22 * this.shotCount, 41, 22, 5, this.posX + 22, this.posY, 40);
        }
        if (this.orientation == 3)
        {
          graphics.drawRegion(Gunner.spiderImage, 0, 22 * this.shotCount, 41, 22, 6, this.posX, this.posY, 40);
          graphics.drawRegion(Gunner.spiderImage, 0, 22 * this.shotCount, 41, 22, 7, this.posX + 22, this.posY, 40);
        }
        if (this.dropping)
        {
          graphics.setColor(5395026);
          // A 1 px thread from `homeX`, `posY − homeY` px tall, is drawn while dropping.
          graphics.fillRect(this.homeX, this.homeY - 41, 1, this.posY - this.homeY);
        }
        drawHpBar(graphics, 48);
        drawFloatText(graphics);
        return;
      }
      // The type 14 flames are drawn before `super.draw` below, so the base sprite covers them.
      if ((this.weaponType == 14) && ((this.disabled) || (this.launched)))
      {
        if (++this.blinkTick == 10) {
          this.blinkTick = 0;
        }
        if (this.blinkTick > 5) {
          this.blinkFrame = 1;
        } else {
          this.blinkFrame = 0;
        }
        graphics.drawRegion(Gunner.fireImage, 0, 10 * this.blinkFrame, 5, 10, 0, this.posX - 5, this.posY + 2, 17);
        
        graphics.drawRegion(Gunner.fireImage, 0, 10 * this.blinkFrame, 5, 10, 0, this.posX + 5, this.posY + 2, 17);
      }
      if (this.weaponType == 25)
      {
        drawBody(graphics, 0);
        drawHpBar(graphics, 40);
        drawFloatText(graphics);
        return;
      }
      if (this.weaponType == 26)
      {
        drawBody(graphics, 1);
        drawHpBar(graphics, 40);
        drawFloatText(graphics);
        return;
      }
      // The box is hidden once dead or out of HP.
      if (this.weaponType == 23)
      {
        if ((this.state != 5) && (this.hp > 0L)) {
          graphics.drawImage(boxImage, this.posX, this.boxY, 33);
        }
      }
      else if (this.weaponType == 24)
      {
        if (this.state != 5)
        {
          if (++this.bongTick == 10) {
            this.bongTick = 0;
          }
          // Frames 0 and 1 alternate every 5 ticks; `box2Image` sits 8 px above the frame.
          if (this.bongTick < 5) {
            this.bongFrame = 0;
          } else {
            this.bongFrame = 1;
          }
          graphics.drawImage(box2Image, this.posX, this.bongY - 8, 33);
          
          graphics.drawRegion(bongImage, 0, 35 * this.bongFrame, 35, 35, 0, this.posX, this.bongY, 33);
        }
      }
      else {
        // Reached by types 11, 12, 14 and any type not handled above.
        super.draw(graphics);
      }
    }
  }
  
  public static Image boxImage;
  private static Image bongImage;
  private static Image box2Image;
  /**
   * Loads the three item images once per class. If any load throws, the exception is ignored and
   * the images not yet loaded stay null.
   */
  static
  {
    try
    {
      boxImage = Image.createImage("/item/box.png");
      bongImage = Image.createImage("/item/bongbong.png");
      box2Image = Image.createImage("/item/box2.png");
    }
    catch (Exception e) {}
  }
}
