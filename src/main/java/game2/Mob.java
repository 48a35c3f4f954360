/*
 * Mob is a Unit subclass whose per-tick update() and render() both branch on weaponType, so each
 * type value gets its own movement, animation and drawing. The constructor reads weaponType after
 * the superclass constructor runs and uses it to set the exploding and remote flags, pre-roll
 * positions for type 22 and spawn start effects. update() moves counters and positions that
 * render() later reads. Several render branches also advance counters (animTick4, width,
 * flipIndex, tickB), so how often render is called changes those animation speeds. The static
 * scrollY, targetX5 and bounceOffset are shared by every Mob, and types 23 to 26 wake threads
 * waiting on PacketHandler.lock.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Mob extends Unit {
   /**
    * Shared by all Mobs. Type 17's update sets it to 0 while launched and to
    * EntityManager.frameCounter otherwise. Types 17 to 21 add it to their drawn y, so the attached
    * parts shift together with the type 17 unit.
    */
   private static int scrollY;
   /**
    * Not assigned in this class. Type 18's render compares it with posX plus or minus 50 to choose
    * its frame and facing.
    */
   public static int targetX5;
   /**
    * Grows by 2 on each tick that a launched type 17 unit with gunType 43 updates, and is added to
    * the camera lock y. It returns to 0 when that unit is not launched.
    */
   public static int bounceOffset;
   private int shiftX = 0;
   private int frameIndex;
   private int tickCounter;
   private int counter2;
   private int frameSub;
   private int animTick4;
   private int walkTick;
   private boolean spawned;
   public static Image boxImage;
   private static Image bongImage;
   private static Image box2Image;
   private int accelCounter;
   private int frameB;
   private int tickB;
   private int flipIndex;
   private int swayX;
   private int swayY;
   private int swayTick;
   private int swayTickB;
   /**
    * Six x and y positions are rolled for type 22 in the constructor, but render draws only the
    * first three.
    */
   private int[] xs = new int[6];
   private int[] ys = new int[6];
   private boolean flagA = false;
   private boolean finished = false;
   private boolean finishedB = false;
   private boolean goingDown = true;
   private boolean goingUp = false;
   /**
    * Drawn y of the type 23 box. It starts at 0 and accelerates down until it reaches posY.
    */
   private int ropeY = 0;
   /**
    * Drawn y of the type 24 sprite. It starts 30 px past Collision.height and rises 9 px per tick
    * toward posY.
    */
   private int bongY = Collision.height + 30;
   /**
    * Beam width for type 16. Render pulses it between 8 and 0.
    */
   private int width = 8;
   private boolean growing;
   private int wobble;
   private int wobbleTick;
   private int offsetX2 = 0;
   private int offsetY2 = 0;
   /**
    * Rise speed for types 14 and 15. While fired, posY drops by this value and the value then
    * falls by 1. Starting from 18, the unit rises 18+17+…+1 = 171 px over 18 ticks.
    */
   private int dropTimer2 = 18;

   static {
      // Exceptions are swallowed so that class loading still finishes. If one load fails, that
      // image and any image after it in this order stay null.
      try {
         boxImage = Image.createImage("/item/box.png");
         bongImage = Image.createImage("/item/bongbong.png");
         box2Image = Image.createImage("/item/box2.png");
      } catch (Exception e) {
      }

   }

   /**
    * The eighth superclass argument is passed as null. Every weaponType check below depends on the
    * value the superclass constructor has set.
    */
   public Mob(int id, byte kind, long hp, long maxHp, boolean flag, int value, byte variant, long key) {
      super(id, kind, hp, maxHp, flag, value, variant, null, key);
      if (this.weaponType == 11) {
         new Effect(this.posX, this.posY, (byte)1);
      }

      int weapon = this.weaponType;
      if (weapon == 13 || weapon == 14) {
         this.exploding = true;
      }

      // Types 16 to 22 and 24 to 26 are marked remote. Type 23 is not.
      if (weapon == 16 || weapon == 17 || weapon == 19 || weapon == 18 || weapon == 21 || weapon == 20 || weapon == 22 || weapon == 24 || weapon == 25 || weapon == 26) {
         this.remote = true;
      }

      // The six x positions run left to right. The first is drawn from 20 to GameCanvas.wdith/3.
      // Each later x is the previous one plus 25 plus randomRange(0, Collision.width/3 - 20); with
      // a width of 240, that random part's range is 0 to 60. Every y lies within 44 px above posY.
      if (weapon == 22) {
         for(int i = 0; i < 6; ++i) {
            if (i == 0) {
               this.xs[i] = GameUtil.randomRange(20, GameCanvas.wdith / 3);
               this.ys[i] = GameUtil.randomRange(this.posY - 44, this.posY);
            } else {
               this.xs[i] = this.xs[i - 1] + 25 + GameUtil.randomRange(0, Collision.width / 3 - 20);
               this.ys[i] = GameUtil.randomRange(this.posY - 44, this.posY);
            }
         }
      }

      // ropeY is still 0 here, so this effect appears at y 0 and not at posY.
      if (this.weaponType == 23) {
         new Effect(this.posX, this.ropeY, (byte)1);
      }

      weapon = this.weaponType;
      if (weapon == 25 || weapon == 26) {
         new Effect(this.posX, this.posY, (byte)1);
      }

   }

   /**
    * Gives a two-frame walk cycle over 10 ticks: frame 1 while walkTick is 0 to 4, frame 2 while
    * it is 5 to 9. It shares walkTick with the idle cycle of types 11 and 12.
    */
   private void clampAimDown() {
      ++this.walkTick;
      if (this.walkTick == 10) {
         this.walkTick = 0;
      }

      if (this.walkTick < 5) {
         this.frame = 1;
      } else {
         this.frame = 2;
      }

   }

   /**
    * Draws a 25 px bar at posX-15, moved by the sway offsets. yOffset lifts the bar, and a
    * negative value lowers it. Colour is green above 16, orange above 8 and red otherwise. The HP
    * text sits 23 px above the bar. Nothing is drawn in state 5 or when currentHp is 0 or less.
    */
   private void drawHealthBar(Graphics g, int yOffset) {
      if (this.state != 5 && this.currentHp > 0L) {
         g.setColor(16777215);
         g.fillRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, 25, 4);
         if (this.hpBar > 16) {
            g.setColor('\uff00');
         } else if (this.hpBar > 8) {
            g.setColor(16744512);
         } else {
            g.setColor(16711680);
         }

         // The clamp comes after the colour choice and is written back to the field, so later
         // frames see at most 25.
         if (this.hpBar > 25) {
            this.hpBar = 25;
         }

         g.fillRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, this.hpBar, 4);
         g.setColor(0);
         g.drawRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, 25, 4);
         Fonts.hudFont.drawText(g, "HP: " + this.currentHp + "/" + this.maxHp, this.posX, this.posY + 5 - yOffset - 23, 2);
      }

   }

   /**
    * Frames are stacked vertically in the sheet: frameIndex << 5 is frameIndex*32, giving 35x32
    * cells. Variant 0 picks maImage and any other value picks ma2Image. direction is passed as the
    * sprite transform.
    */
   private void drawAnimated(Graphics g, int variant) {
      g.drawRegion(variant != 0 ? ma2Image : maImage, 0, this.frameIndex << 5, 35, 32, this.direction, this.posX, this.posY, 33);
   }

   @Override
   public final void update() {
      // The superclass update runs first. Any weaponType not listed in this switch returns right
      // after it.
      super.update();
      byte type = this.weaponType;
      switch(type) {
      // Types 11 and 12 in state 5 hold frame 3. A local, non-exploding unit steps one walk() per
      // tick toward nextX when not already moving, and that step ends the tick.
      case 11:
      case 12: {
         byte state = this.state;
         if (state == 5) {
            this.frame = 3;
            return;
         }

         if (this.local && !this.exploding) {
            if (this.nextX < this.posX && !this.moving) {
               this.walk(false);
               this.clampAimDown();
               return;
            }

            if (this.nextX > this.posX && !this.moving) {
               this.walk(true);
               this.clampAimDown();
               return;
            }

            // posY jumps to nextY only when x already matches, the state is 0 and the unit is not
            // moving.
            if (this.nextX == this.posX && this.nextY != this.posY && state == 0 && !this.moving) {
               this.posY = this.nextY;
            }
         }

         // flagA can become true only for type 12 while active, and it clears whenever the unit is
         // inactive. It shows frame 4; otherwise frames 0 and 1 alternate every 5 ticks.
         if (this.active) {
            if (type == 12) {
               this.flagA = true;
            }
         } else {
            this.flagA = false;
         }

         if (this.flagA) {
            this.frame = 4;
         } else {
            ++this.walkTick;
            if (this.walkTick == 10) {
               this.walkTick = 0;
            }

            if (this.walkTick < 5) {
               this.frame = 0;
            } else {
               this.frame = 1;
            }
         }
         break;
      }
      // In state 5, type 13 sets kills to 2 and score to 1. Render uses these as the body and leg
      // sprite rows.
      case 13: {
         byte state = this.state;
         if (state == 5) {
            this.kills = 2;
            this.score = 1;
            this.frame = 0;
            return;
         }

         // strayTick climbs toward 0 by 2 per tick when negative, and any positive value is reset
         // to 0. moveStep counts down by 1 to 0.
         if (this.strayTick < 0) {
            this.strayTick += 2;
         }

         if (this.strayTick > 0) {
            this.strayTick = 0;
         }

         if (this.moveStep > 0) {
            this.moveStep -= 1;
         }

         if (this.moveStep < 0) {
            this.moveStep = 0;
         }

         // wobble becomes 1 at tick 5 and 0 at tick 0 of a 10-tick cycle, so it toggles every 5
         // ticks. State 4 holds it at 0.
         if (state != 4) {
            ++this.wobbleTick;
            if (this.wobbleTick == 10) {
               this.wobbleTick = 0;
            }

            if (this.wobbleTick == 5) {
               this.wobble = 1;
            }

            if (this.wobbleTick == 0) {
               this.wobble = 0;
            }
         }

         if (state == 4) {
            this.wobbleTick = 0;
            this.wobble = 0;
         }

         // When kills is 0, facing is left unchanged. Otherwise the unit faces direction 2 when
         // posX is less than index, and 0 otherwise.
         if (this.kills == 0) {
            return;
         }

         if (this.posX < this.index) {
            this.direction = 2;
         } else {
            this.direction = 0;
         }
         break;
      }
      // After 18 rising ticks the rise stops, dropTimer2 resets to 18 and moving is set.
      case 14:
         if (this.fired) {
            this.posY -= this.dropTimer2;
            --this.dropTimer2;
            if (this.dropTimer2 == 0) {
               this.fired = false;
               this.dropTimer2 = 18;
               if (!this.moving) {
                  this.moving = true;
               }
            }
         }
         break;
      // Type 15 has no reset when dropTimer2 reaches 0, so the value keeps falling below zero.
      // posY then grows each tick until Collision.contains reports the position, which ends the
      // flight.
      case 15: {
         if (this.state != 4) {
            ++this.wobbleTick;
            if (this.wobbleTick == 10) {
               this.wobbleTick = 0;
            }

            if (this.wobbleTick == 5) {
               this.wobble = 1;
            }

            if (this.wobbleTick == 0) {
               this.wobble = 0;
            }
         }

         boolean wasFired = this.fired;
         if (wasFired) {
            this.posY -= this.dropTimer2;
            --this.dropTimer2;
            if (this.dropTimer2 == 0 && !this.moving) {
               this.moving = true;
            }
         }

         if (wasFired && Collision.contains(this.posX, this.posY)) {
            this.reachedExit = true;
            this.dropTimer2 = 18;
            this.fired = false;
         }

         // Four pairs of particles are placed 0, 20, 40 and 60 px to each side. Their speeds scale
         // with power/3; for power 9, the first argument is randomInt(7) and the second is drawn
         // from -11 to -8. The camera shake type is then set to 3.
         if (this.reachedExit) {
            this.reachedExit = false;

            // debris bursts spreading out to both sides
            for(int i = 0; i < 4; ++i) {
               ImageBank.particleSystem.addLimitedParticle(this.posX - i * 20, this.posY, GameUtil.randomInt(this.power / 3 + 4), GameUtil.randomRange(-8 - this.power / 3, -5 - this.power / 3), (byte)3);
               ImageBank.particleSystem.addLimitedParticle(this.posX + i * 20, this.posY, GameUtil.randomInt(this.power / 3 + 4), GameUtil.randomRange(-8 - this.power / 3, -5 - this.power / 3), (byte)3);
            }

            CameraController.shakeType = 3;
            return;
         }
         break;
      }
      // A launched unit only calls flyTo(10). States 4 and 5 zero the sway. Otherwise sway
      // advances on even gameTicks only.
      case 16: {
         if (this.launched) {
            this.flyTo(10);
            return;
         }

         byte state = this.state;
         if (state == 4 || state == 5) {
            this.swayX = 0;
            this.swayY = 0;
            return;
         }

         if (GameCanvas.gameTick % 2 != 0) {
            return;
         }

         // swayTick counts 0 to 19, and swayX rises for ten steps then falls for ten, so it
         // oscillates between 0 and 10. swayY follows a 10-step cycle between 0 and -5.
         ++this.swayTick;
         if (this.swayTick == 20) {
            this.swayTick = 0;
         }

         if (this.swayTick < 10) {
            ++this.swayX;
         } else {
            --this.swayX;
         }

         ++this.swayTickB;
         if (this.swayTickB == 10) {
            this.swayTickB = 0;
         }

         if (this.swayTickB < 5) {
            --this.swayY;
         } else {
            ++this.swayY;
         }
         break;
      }
      // In state 5, the unit sinks 1 px per tick and stops moving. On every fifth gameTick it
      // spawns an effect within 50 px to either side and up to 40 px above.
      case 17:
         if (this.state == 5) {
            ++this.posY;
            this.moving = false;
            if (GameCanvas.gameTick % 5 == 0) {
               new Effect(GameUtil.randomRange(this.posX - 50, this.posX + 50), GameUtil.randomRange(this.posY - 40, this.posY), (byte)0);
            }
         }

         if (this.launched) {
            this.flyTo(10);
            scrollY = 0;
            if (this.gunType == 43) {
               bounceOffset += 2;
               ImageBank.cameraController.lockTo(this.posX, this.posY + bounceOffset);
            }
         } else {
            bounceOffset = 0;
            scrollY = EntityManager.frameCounter;
         }

         // keep the attached parts in place around this unit
         for(int i = 0; i < EntityManager.entities.length; ++i) {
            Unit unit = EntityManager.entities[i];
            if (unit != null) {
               if (unit.state != 5) {
                  byte unitType = unit.weaponType;
                  if (unitType == 18) {
                     unit.posX = this.posX + 51;
                     unit.posY = this.posY + 10;
                  }

                  if (unitType == 19) {
                     unit.posX = this.posX - 10;
                     unit.posY = this.posY + 30;
                  }

                  if (unitType == 20) {
                     unit.posX = this.posX - 60;
                     unit.posY = this.posY - 13;
                  }
               }

               if (unit.weaponType == 21) {
                  unit.posX = this.posX + 53;
                  unit.posY = this.posY - 24;
               }
            }
         }
         break;
      // teamId is forced to 5 on every tick. count selects the spider sprite row. While launched,
      // it is 0 for two ticks and then 1 for two ticks; otherwise it is 3 in state 5, 2 in state 8
      // and 0 in any other state.
      case 22:
         this.teamId = 5;
         if (this.launched) {
            ++this.walkTick;
            if (this.walkTick == 4) {
               this.walkTick = 0;
            }

            if (this.walkTick >= 2) {
               this.count = 1;
            } else {
               this.count = 0;
            }
         } else {
            byte state = this.state;
            if (state == 5) {
               this.count = 3;
            }

            if (state == 8) {
               this.count = 2;
            }

            if (state != 5 && state != 8) {
               this.count = 0;
            }
         }

         if (this.launched) {
            this.flyTo(8);
         }

         // While deploying, updateDeploy() runs and the tick ends there.
         if (this.deploying) {
            this.updateDeploy();
            return;
         }
         break;
      case 23:
         // On map type 7 with the dialog shown, the box snaps to posY and wakes a thread waiting
         // on PacketHandler.lock. This repeats every tick while both conditions hold, and this
         // path does not add the HUD score.
         if (MapScreen.mapType == 7 && PacketHandler.dialogShown) {
            this.ropeY = this.posY;
            this.finished = true;
            synchronized(PacketHandler.lock) {
               PacketHandler.lock.notify();
            }
         }

         // the box falls faster each tick until it reaches its position
         if (!this.finished) {
            // The speed grows by 1 each tick, so ropeY reaches n(n+1)/2 after n ticks. For posY
            // 120, tick 15 gives 120, which is not past posY, and tick 16 gives 136, which
            // finishes the drop, clamps to 120 and adds 2 to the HUD score.
            ++this.accelCounter;
            this.ropeY += this.accelCounter;
            ImageBank.cameraController.lockTo(this.posX, this.ropeY);
            if (this.ropeY > this.posY) {
               this.finished = true;
               this.ropeY = this.posY;
               ImageBank.hud.score += 2;
               GameCanvas.hudDirty = 0;
               GameCanvas.hudVisible = true;
            }
         }

         // spawned keeps the state-5 effect to a single spawn.
         if (this.state == 5 && !this.spawned) {
            this.spawned = true;
            new Effect(this.posX, this.posY, (byte)1);
            return;
         }
         break;
      case 24:
         // Same map-type-7 shortcut as type 23: snap to posY and notify the waiting thread.
         if (MapScreen.mapType == 7 && PacketHandler.dialogShown) {
            this.bongY = this.posY;
            this.finishedB = true;
            synchronized(PacketHandler.lock) {
               PacketHandler.lock.notify();
            }
         }

         if (!this.finishedB) {
            this.bongY -= 9;
            ImageBank.cameraController.lockTo(this.posX, this.bongY);
            if (this.bongY < this.posY) {
               this.finishedB = true;
               this.bongY = this.posY;
               ImageBank.hud.score += 2;
               GameCanvas.hudDirty = 0;
               GameCanvas.hudVisible = true;
            }
         } else {
            // bob up and down around the resting position
            if (this.goingDown) {
               --this.bongY;
            }

            if (this.goingUp) {
               ++this.bongY;
            }

            if (this.bongY < this.posY - 3) {
               this.goingUp = true;
               this.goingDown = false;
            }

            if (this.bongY > this.posY + 3) {
               this.goingUp = false;
               this.goingDown = true;
            }
         }

         if (this.state == 5 && !this.spawned) {
            this.spawned = true;
            new Effect(this.posX, this.posY, (byte)1);
            return;
         }
         break;
      case 25:
      case 26:
         // When idle, frameIndex alternates 0 and 1 every 5 ticks, and counter2 is kept at 0.
         if (!this.pendingHit) {
            ++this.tickCounter;
            if (this.tickCounter == 10) {
               this.tickCounter = 0;
            }

            if (this.tickCounter < 5) {
               this.frameIndex = 0;
            } else {
               this.frameIndex = 1;
            }

            this.counter2 = 0;
         } else {
            // A pending hit plays over 18 ticks: frame 2 at tick 5, and frame 3 at tick 10
            // together with the stun and a type-22 particle. At tick 18, pendingHit clears and a
            // thread waiting on PacketHandler.lock is woken.
            ++this.counter2;
            if (this.counter2 == 5) {
               this.frameIndex = 2;
            }

            if (this.counter2 == 10) {
               this.frameIndex = 3;
               // Here damage is used as an index into EntityManager.entities. stun receives 0 when
               // this unit faces direction 2, and 2 otherwise.
               EntityManager.entities[this.damage].stun(this.direction != 2 ? 2 : 0);
               ImageBank.particleSystem.addCappedParticle(EntityManager.entities[this.damage].posX, EntityManager.entities[this.damage].posY, (byte)22);
            }

            if (this.counter2 == 18) {
               this.pendingHit = false;
               synchronized(PacketHandler.lock) {
                  PacketHandler.lock.notify();
               }
            }
         }

         if (this.launched) {
            this.flyTo(10);
            return;
         }
         break;
      default:
         return;
      }

   }

   @Override
   public final void render(Graphics g) {
      // Each weaponType branch draws and returns. Type 14 first draws its flames and then
      // continues on to super.render. Types 23 and 24 in state 5 draw nothing.
      if (this.visible) {
         int type = this.weaponType;
         // Direction 2 uses transform 0 and positive arm offsets; any other direction mirrors with
         // transform 2 and negated offsets. Poses other than 1 to 3 keep the previous offsets.
         if (type == 13) {
            int dir = this.direction;
            int transform;
            if (dir == 2) {
               int pose = this.frame;
               if (pose == 1) {
                  this.offsetX2 = 15;
                  this.offsetY2 = 0;
               }

               if (pose == 2) {
                  this.offsetX2 = 15;
                  this.offsetY2 = -5;
               }

               if (pose == 3) {
                  this.offsetX2 = 7;
                  this.offsetY2 = -12;
               }

               this.shiftX = 4;
               transform = 0;
            } else {
               int pose = this.frame;
               if (pose == 1) {
                  this.offsetX2 = -15;
                  this.offsetY2 = 0;
               }

               if (pose == 2) {
                  this.offsetX2 = -15;
                  this.offsetY2 = -5;
               }

               if (pose == 3) {
                  this.offsetX2 = -7;
                  this.offsetY2 = -12;
               }

               this.shiftX = -4;
               transform = 2;
            }

            // The negated value is stored back in the field, so it flips sign on each frame drawn
            // while facing 0. update() then resets a positive strayTick to 0.
            if (dir == 0) {
               this.strayTick = -this.strayTick;
            }

            int currentPose = this.frame;
            // strayTick shifts x only in poses 1 and 2, and moveStep shifts y only in poses 2 and
            // 3. wobble lifts both the body and the arm.
            int bodyX = this.posX - this.shiftX + (currentPose != 1 && currentPose != 2 ? 0 : this.strayTick);
            int bodyY = this.posY - 10 + this.wobble + (currentPose != 2 && currentPose != 3 ? 0 : this.moveStep);
            int armX = this.posX + this.offsetX2 + (currentPose != 1 && currentPose != 2 ? 0 : this.strayTick);
            int armY = this.posY - 15 + this.wobble + this.offsetY2 + (currentPose == 2 || currentPose == 3 ? this.moveStep : 0);
            // Body rows are 30 px tall and chosen by score; leg rows are 25 px tall and chosen by
            // kills.
            g.drawRegion(bugBodyImage, 0, this.score * 30, 42, 30, transform, bodyX, bodyY, 33);
            g.drawRegion(bugLegImage, 0, this.kills * 25, 44, 25, transform, this.posX, this.posY, 33);
            // Frames 0 and 6 are drawn as frame 1, and that change is written back.
            if (this.frame == 0 || this.frame == 6) {
               this.frame = 1;
            }

            OpenInputAction.drawFrame(this.frame, armX, armY, this.direction, 33, g);
            this.drawHealthBar(g, 50);
            this.drawFloatText(g);
            return;
         }

         if (type == 15) {
            if (this.state == 5) {
               g.drawImage(injuredBodyImage, this.posX, this.posY, 33);
            } else {
               // Frames above 3 are reset to 1. Drawing is layered as legs, then one arm frame
               // behind the body, then the body, then the second arm frame in front. Pose 3 uses
               // anchor 33 and the others use anchor 3.
               if (this.frame > 3) {
                  this.frame = 1;
               }

               g.drawImage(legImage, this.posX, this.posY, 33);
               int pose = this.frame;
               byte anchor = (byte)(pose == 3 ? 33 : 3);
               if (pose != 2 && pose != 3) {
                  this.offsetX2 = -20;
               } else {
                  this.offsetX2 = -15;
               }

               OpenInputAction.drawFrame(pose, this.posX + this.offsetX2, this.posY - 22 + this.wobble, 0, anchor, g);
               g.drawImage(bodyImage, this.posX - 1, this.posY - 10 + this.wobble, 33);
               OpenInputAction.drawFrame(this.frame, this.posX, this.posY - 20 + this.wobble, 0, anchor, g);
               if (this.fired) {
                  // The four flames use row 0 while animTick4 is 0 to 5 and row 1 while it is 6 to
                  // 9.
                  ++this.animTick4;
                  if (this.animTick4 == 10) {
                     this.animTick4 = 0;
                  }

                  if (this.animTick4 <= 5) {
                     this.frameSub = 0;
                  } else {
                     this.frameSub = 1;
                  }

                  g.drawRegion(fireImage, 0, this.frameSub * 10, 5, 10, 0, this.posX - 10, this.posY, 17);
                  g.drawRegion(fireImage, 0, this.frameSub * 10, 5, 10, 0, this.posX + 10, this.posY, 17);
                  g.drawRegion(fireImage, 0, this.frameSub * 10, 5, 10, 0, this.posX - 15, this.posY, 17);
                  g.drawRegion(fireImage, 0, this.frameSub * 10, 5, 10, 0, this.posX + 15, this.posY, 17);
               }
            }

            this.drawHealthBar(g, 60);
            this.drawFloatText(g);
            return;
         }

         if (type == 16) {
            // The sprite row is chosen by state: 46 px for state 8, 92 px for state 5, and row 0
            // otherwise.
            if (this.state == 8) {
               g.drawRegion(ufoImage, 0, 46, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
            } else if (this.state == 5) {
               g.drawRegion(ufoImage, 0, 92, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
            } else {
               g.drawRegion(ufoImage, 0, 0, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
            }

            if (this.state != 5) {
               if (GameCanvas.gameTick % 3 == 0) {
                  g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, this.posX + this.swayX, this.posY + this.swayY - 5, 17);
               } else {
                  g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, this.posX + this.swayX, this.posY + this.swayY - 5, 17);
               }

               if (this.reachedTarget) {
                  g.setColor(149905);

                  // beam down to the ground, bright in the middle
                  for(int i = 0; i < this.width; ++i) {
                     if (i < this.width / 2 + this.width / 3 && i > this.width / 2 - this.width / 3) {
                        g.setColor(16777215);
                     } else {
                        g.setColor(5880763);
                     }

                     g.drawLine(this.posX - this.width / 2 + i + this.swayX, this.posY + this.swayY, this.posX - this.width / 2 + i + this.swayX, this.groundY);
                  }

                  // growing flips at the ends, so the width shrinks by 1 on even gameTicks from 8
                  // down to 0 and then grows back.
                  if (this.width == 0) {
                     this.growing = true;
                  }

                  if (this.width == 8) {
                     this.growing = false;
                  }

                  if (GameCanvas.gameTick % 2 == 0) {
                     if (!this.growing) {
                        this.width = this.width - 1;
                     } else {
                        this.width = this.width + 1;
                     }
                  }
               }
            }

            this.drawHealthBar(g, 55);
            this.drawFloatText(g);
            return;
         }

         if (type == 17) {
            // Every part is shifted by scrollY. flipIndex toggles on each render between two 23 px
            // fan rows. This type draws no health bar.
            g.drawImage(cloudImage, this.posX, this.posY + scrollY, 33);
            g.drawRegion(fan1Image, 0, this.flipIndex * 23, 4, 23, 0, this.posX - 8, this.posY - 18 + scrollY, 33);
            if (this.flipIndex == 0) {
               this.flipIndex = 1;
            } else if (this.flipIndex == 1) {
               this.flipIndex = 0;
            }

            if (GameCanvas.gameTick % 2 == 0) {
               g.drawImage(fan2Image, this.posX + 10, this.posY - 35 + scrollY, 33);
               g.drawImage(fan2Image, this.posX + 34, this.posY - 35 + scrollY, 33);
            }

            g.drawImage(frontFanImage, this.posX - 5, this.posY - 43 + scrollY, 33);
            g.drawRegion(fan1Image, 0, this.flipIndex * 23, 4, 23, 0, this.posX, this.posY - 46 + scrollY, 33);
            int[] smokeXs = new int[]{this.posX, this.posX - 30, this.posX + 20};
            int[] smokeYs = new int[]{this.posY - 20, this.posY - 35, this.posY - 25};
            // In state 5, three 12 px smoke rows are drawn at fixed offsets around the unit.
            if (this.state == 5) {
               for(int i = 0; i < 3; ++i) {
                  g.drawRegion(injuredImage, 0, i * 12, 14, 12, 0, smokeXs[i], smokeYs[i] + scrollY, 0);
               }
            }

            return;
         }

         if (type == 18) {
            int targetX = targetX5;
            // Within 50 px of targetX5, the unit shows frame 1. Otherwise it shows frame 0 and
            // faces the target: direction 0 to the right and 2 to the left.
            if (targetX <= this.posX + 50 && targetX >= this.posX - 50) {
               this.frame = 1;
            } else {
               if (targetX > this.posX + 50) {
                  this.frame = 0;
                  this.direction = 0;
               }

               if (targetX < this.posX - 50) {
                  this.frame = 0;
                  this.direction = 2;
               }
            }

            if (this.frame > 1) {
               this.frame = 0;
            }

            int yShift;
            // In state 5, the part stops following scrollY and is drawn at its own posY.
            if (this.state != 5) {
               yShift = scrollY;
            } else {
               yShift = 0;
            }

            g.drawImage(gunImage, this.posX, this.posY - 7 + yShift, 33);
            OpenInputAction.drawFrame(this.frame, this.posX + 2, this.posY + yShift - 7, this.direction, 3, g);
            this.drawHealthBar(g, -7);
            this.drawFloatText(g);
            return;
         }

         // Type 21 always follows scrollY. In state 5 it shows frame 2; otherwise frames 0 and 1
         // alternate on each gameTick.
         if (type == 21) {
            if (this.state == 5) {
               OpenInputAction.drawFrame(2, this.posX + 2, this.posY + scrollY - 1, 0, 33, g);
            } else if (GameCanvas.gameTick % 2 == 0) {
               OpenInputAction.drawFrame(0, this.posX + 2, this.posY + scrollY - 1, 0, 33, g);
            } else {
               OpenInputAction.drawFrame(1, this.posX + 2, this.posY + scrollY - 1, 0, 33, g);
            }

            this.drawHealthBar(g, 15);
            this.drawFloatText(g);
            return;
         }

         if (type == 19) {
            int yShift;
            if (this.state != 5) {
               yShift = scrollY;
            } else {
               yShift = 0;
            }

            g.drawImage(gunBigImage, this.posX, this.posY + yShift, 33);
            this.drawHealthBar(g, -7);
            this.drawFloatText(g);
            return;
         }

         if (type == 20) {
            int yShift;
            if (this.state != 5) {
               yShift = scrollY;
            } else {
               yShift = 0;
            }

            g.drawImage(backFanImage, this.posX, this.posY + yShift, 33);
            this.drawHealthBar(g, 30);
            this.drawFloatText(g);
            return;
         }

         if (type == 22) {
            g.setColor(8026746);

            for(int i = 0; i < 3; ++i) {
               int top = this.startY;
               g.drawLine(0, top + i * 22 - 44, Collision.width, top + i * 22 - 44);
            }

            for(int i = 0; i < 3; ++i) {
               g.drawImage(defaultImage, this.xs[i], this.ys[i], 3);
            }

            // mode selects a pair of transforms for the two 22 px halves. Modes 0 and 1 stack the
            // halves vertically; modes 2 and 3 place them side by side using anchor 40.
            if (this.mode == 0) {
               g.drawRegion(spiderImage, 0, this.count * 22, 41, 22, 1, this.posX + 1, this.posY, 33);
               g.drawRegion(spiderImage, 0, this.count * 22, 41, 22, 0, this.posX, this.posY - 22, 33);
            }

            if (this.mode == 1) {
               g.drawRegion(spiderImage, 0, this.count * 22, 41, 22, 3, this.posX, this.posY, 33);
               g.drawRegion(spiderImage, 0, this.count * 22, 41, 22, 2, this.posX, this.posY - 22, 33);
            }

            if (this.mode == 2) {
               g.drawRegion(spiderImage, 0, this.count * 22, 41, 22, 4, this.posX, this.posY, 40);
               g.drawRegion(spiderImage, 0, this.count * 22, 41, 22, 5, this.posX + 22, this.posY, 40);
            }

            if (this.mode == 3) {
               g.drawRegion(spiderImage, 0, this.count * 22, 41, 22, 6, this.posX, this.posY, 40);
               g.drawRegion(spiderImage, 0, this.count * 22, 41, 22, 7, this.posX + 22, this.posY, 40);
            }

            // While deploying, a 1 px thread runs from startX at startY-41 for posY-startY pixels.
            if (this.deploying) {
               g.setColor(5395026);
               g.fillRect(this.startX, this.startY - 41, 1, this.posY - this.startY);
            }

            this.drawHealthBar(g, 48);
            this.drawFloatText(g);
            return;
         }

         // Flames show only while paused or fired. Because type 14 matches none of the later
         // branches, super.render then draws its body.
         if (type == 14 && (this.paused || this.fired)) {
            ++this.animTick4;
            if (this.animTick4 == 10) {
               this.animTick4 = 0;
            }

            if (this.animTick4 <= 5) {
               this.frameSub = 0;
            } else {
               this.frameSub = 1;
            }

            g.drawRegion(fireImage, 0, this.frameSub * 10, 5, 10, 0, this.posX - 5, this.posY + 2, 17);
            g.drawRegion(fireImage, 0, this.frameSub * 10, 5, 10, 0, this.posX + 5, this.posY + 2, 17);
         }

         type = this.weaponType;
         if (type == 25) {
            this.drawAnimated(g, 0);
            this.drawHealthBar(g, 40);
            this.drawFloatText(g);
            return;
         }

         if (type == 26) {
            this.drawAnimated(g, 1);
            this.drawHealthBar(g, 40);
            this.drawFloatText(g);
            return;
         }

         // The box is drawn at ropeY, with no health bar or float text.
         if (type == 23) {
            if (this.state != 5 && this.currentHp > 0L) {
               g.drawImage(boxImage, this.posX, this.ropeY, 33);
               return;
            }
         } else if (type == 24) {
            // Two 35 px frames alternate every 5 renders, and the box is drawn 8 px above bongY.
            if (this.state != 5) {
               ++this.tickB;
               if (this.tickB == 10) {
                  this.tickB = 0;
               }

               if (this.tickB < 5) {
                  this.frameB = 0;
               } else {
                  this.frameB = 1;
               }

               g.drawImage(box2Image, this.posX, this.bongY - 8, 33);
               g.drawRegion(bongImage, 0, this.frameB * 35, 35, 35, 0, this.posX, this.bongY, 33);
               return;
            }
         } else {
            super.render(g);
         }
      }
   }
}
