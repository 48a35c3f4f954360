/*
 * Keeps a shared view position in static cameraX and cameraY, which applyTo passes negated to the
 * graphics context. setFocus and the follow methods pick a mode and a target. update runs each
 * frame: it saves the old position, eases toward the point the mode derives, adds any shake, and
 * clamps to the map unless the mode is 5. Constructing a Camera resets the shared prevX, prevY and
 * shakeType.
 */
package game1;

import javax.microedition.lcdui.q_2;

public final class Camera {
   /**
    * Used in mode 0 only: the next update adds it to the position and then zeroes it.
    */
   public static int pendingDx;
   public static int pendingDy;
   private int offsetX;
   private int offsetY;
   private int targetIndex;
   private Bullet target;
   public static int cameraX;
   public static int cameraY;
   public static int prevX = 0;
   public static int prevY = 0;
   
   public static byte mode;
   public static int shakeType = 0;
   private int shakeTick = 0;
   private int shakeAmp = 20;

   public Camera() {
      prevX = 0;
      prevY = 0;
      shakeType = 0;
   }

   private static void easeToward(int targetX, int targetY, int shift) {
      if (cameraX != targetX) {
         // Closes 1/2^shift of the gap per call, rounding toward negative infinity. At 100 with
         // target 0 and shift 3 it moves to 88. A gap of 1 to 7 from above leaves it in place,
         // while any gap from below moves it at least 1.
         cameraX -= cameraX - targetX >> shift;
      }

      if (cameraY != targetY) {
         cameraY -= cameraY - targetY >> shift;
      }

   }

   public static void applyTo(q_2 g) {
      g.w(-cameraX, -cameraY);
   }

   public final void setFocus(int x, int y) {
      mode = 4;
      // Stores the top-left that centers (x, y) on screen; with x 500 and width 240, offsetX is
      // 380.
      offsetX = x - GameCanvas.wdith / 2;
      offsetY = y - GameCanvas.hieght / 2;
   }

   public final void followWithOffset(Bullet bullet) {
      mode = 7;
      this.target = bullet;
   }

   public final void followCentered(Bullet bullet) {
      mode = 6;
      this.target = bullet;
   }

   public final void followLeader(Bullet bullet) {
      mode = 8;
      this.target = bullet;
   }

   public final void followEntity(int index) {
      mode = 1;
      this.targetIndex = index;
   }

   public final void followSprite(Bullet bullet) {
      mode = 2;
      this.target = bullet;
   }

   public final void update() {
      prevX = cameraX;
      prevY = cameraY;
      switch(mode) {
      case 0:
         cameraX += pendingDx;
         if (pendingDx != 0)
         	pendingDx = 0;
         
         cameraY += pendingDy;
         if (pendingDy != 0)
         	pendingDy = 0;
         break;
      case 1:   // follow entity
      	Unit unit = PlayerRegistry.entities[this.targetIndex];
         if (unit != null) {
         	int side = unit.side;
            int imflx = 0;
            final int roleXFix = 40;
            
            // Side 0 puts the unit 40 px right of screen center and side 2 puts it 40 px left; any
            // other side eases x toward 0.
            if (side == 0) {
            	imflx = unit.x - roleXFix - GameCanvas.wdith / 2;
            } else if (side == 2) {
            	imflx = unit.x + roleXFix - GameCanvas.wdith / 2;
            }
         
            easeToward(imflx, PlayerRegistry.entities[this.targetIndex].y - GameCanvas.hieght / 2 - 12, 3);
         }
         

         break;

      case 2: {
      	Bullet bullet = target;
      	// A type 37 bullet heading straight up stops being followed once its path y is -300 or
      	// less.
      	if (bullet.bulletType == 37 
      		&& (bullet.angle == -90 || bullet.angle == 270)
      		&& bullet.yPath[bullet.pathStep] <= -300) {
      		break;
      	}
      	
         int bulletX = this.target.xPath[this.target.pathStep] - GameCanvas.wdith / 2;
         int bulletY = this.target.yPath[this.target.pathStep] - GameCanvas.hieght / 2;
         // Type 37 closes half the gap per frame, other bullets a quarter.
         if (bullet.bulletType != 37)
            easeToward(bulletX, bulletY, 2);
         else
            easeToward(bulletX, bulletY, 1);
         break;
      }
      case 3:
         // Places the effect focus a quarter of the width from the left, at mid height.
         easeToward(Effects.focusX - GameCanvas.wdith / 4, Effects.focusY - GameCanvas.hieght / 2, 2);
         break;

      case 4:   // follow focus
         easeToward(this.offsetX, this.offsetY, 2);
         break;

      case 5:   // follow focus
         easeToward(this.offsetX, this.offsetY, 3);
         break;

      case 6:
         // Puts the bullet one third of the screen height from the top; both branches ease at the
         // same rate.
         int centeredX = this.target.xPath[this.target.pathStep] - GameCanvas.wdith / 2;
         int centeredY = this.target.yPath[this.target.pathStep] - GameCanvas.hieght / 3;
         if (!GameCanvas.isTouch) {
            easeToward(centeredX, centeredY, 1);
         } else {
            easeToward(centeredX, centeredY, 1);
         }

         break;
      case 7:
         int offsetTargetX = this.target.xPath[this.target.pathStep] - GameCanvas.wdith / 2;
         int offsetTargetY = this.target.yPath[this.target.pathStep] - GameCanvas.hieght / 3;
         if (!GameCanvas.isTouch) {
            easeToward(offsetTargetX, offsetTargetY, 1);
         } else {
            easeToward(offsetTargetX, offsetTargetY, 1);
         }
         break;
      case 8:
         // Horizontal position follows the local entity, while vertical position follows the
         // target bullet.
         int leaderX = PlayerRegistry.getLocalEntity().x - GameCanvas.wdith / 2;
         int leaderY = this.target.yPath[this.target.pathStep] - GameCanvas.hieght / 2;
         if (!GameCanvas.isTouch) {
            easeToward(leaderX, leaderY, 2);
         } else {
            easeToward(leaderX, leaderY, 2);
         }

         break;
      }

		// Shake is added after easing, so the next frame's easing starts from the shaken position
		// and pulls back.
		if (shakeType != 0) {
			if (shakeType == 1) {
				cameraX += GameUtil.randomRange(-5, 5);
				cameraY += GameUtil.randomRange(-5, 5);
			} else if (shakeType == 2) {
				cameraX += GameUtil.randomRange(-20, 20);
				cameraY += GameUtil.randomRange(-20, 20);
			} else if (shakeType == 3) {
				// Type 3 pushes down by shakeAmp on every third game tick and up on the other two,
				// and the amplitude drops by 1 every second shake frame.
				if (GameCanvas.gameTick % 3 == 0) {
					cameraY += shakeAmp;
				} else {
					cameraY -= shakeAmp;
				}

				if (shakeTick % 2 == 0) {
					shakeAmp--;
				}

				if (shakeAmp < 0) {
					shakeAmp = 0;
				}
			}
			
			
			shakeTick++;
			// A shake ends once shakeTick exceeds the limit, which is after 11 frames for types 1
			// and 2 and after 31 for type 3.
			int maxTime = GameCanvas.isTouch ? 10 : 10;
			if (shakeType == 3)
				maxTime = 30;
			
			if (shakeTick > maxTime) {
				shakeAmp = 20;
				shakeType = 0;
				shakeTick = 0;
			}
		}

      
      if (mode != 5) {
         int mapHeight = GameMap.mapHeight;
         int mapWidth = GameMap.mapWidth;
         // The vertical range is -1000 to mapHeight minus the screen height; only the lower-edge
         // clamp also overwrites prevY.
         if (cameraY < -1000) {
            cameraY = -1000;
         }

         if (cameraY > mapHeight - GameCanvas.hieght) {
            cameraY = mapHeight - GameCanvas.hieght;
            prevY   = cameraY;
         }

         if (cameraX < 0) {
            cameraX = 0;
         }

         // Checked after the lower bound, so on a map narrower than the screen x ends up negative.
         if (cameraX > mapWidth - GameCanvas.wdith) {
            cameraX = mapWidth - GameCanvas.wdith;
         }
      }

   }
}
