/*
 * Drives the view offset for world drawing. A follow method picks a mode and its target, and
 * update runs once per frame to ease camX and camY toward that target, add screen shake and clamp
 * the result to the map. applyTransform then shifts the Graphics by that result. Position, mode
 * and shake state are static, so every instance and the static helpers share one camera. Modes
 * 0x03 and 0x05 are read by update, but no method here sets them.
 */
package game4;

import javax.microedition.lcdui.Graphics;

/**
 * Camera that smoothly follows units, bullets or fixed points,
 * applies screen shake and keeps the view inside the map.
 */
public final class CameraController
{
    /**
     * Follow mode read by update. The bullet-based modes need bullet to be set first, and the
     * follow methods set both together.
     */
    public static byte mode = 0x00;
    /** 0 : none
     * 1 : small shake
     * 2 : big shake
     * 3 : vertical shake */
    public static int shakeType;
    /**
     * camX and camY are the top-left of the view in world pixels. renderX and renderY hold the
     * position from before the last update, and nudgeX and nudgeY are one-shot offsets that only
     * mode 0x00 applies.
     */
    public static int camX, camY, renderX, renderY, nudgeX, nudgeY;
    private Bullet bullet; private int targetX, targetY;
    /**
     * shakeAmp starts at 20 and shakeTick at 0, and update restores both when a shake ends.
     */
    private int unitIndex; private int shakeAmp = 20, shakeTick=0;

    public CameraController()
        {
        this.renderX = 0;
        this.renderY = 0;
        this.shakeType = 0;
        }

    /**
     * Move the camera smoothly toward (tx,ty) by a right shift of the remaining distance
     * @param tx target X
     * @param ty target Y
     * @param speed shift applied to the remaining distance (1=fast, 2=slower)
     */
    private static void smoothMove(int tx, int ty, int speed)
        {
        // Each axis moves by the remaining gap shifted right by speed. Example with speed 2: camX
        // 100 toward tx 20 moves by 80>>2 = 20, to 80. A positive gap smaller than 1<<speed shifts
        // to 0 and leaves the camera short of the target, so camX 3 toward 0 stays at 3. A
        // negative gap always moves at least 1, because the shift rounds down.
        if (camX != tx)
            camX -= ( camX - tx) >> speed;  // smooth X

        if (camY != ty)
            camY -= ( camY - ty) >> speed;  // smooth Y

        }

    /**
     * Apply camera transform before drawing world elements.
     */
    public static void applyTransform (Graphics g)
        {
        // Negating the camera position maps world point (camX, camY) to the screen's top-left, so
        // world elements must be drawn after this call.
        g.translate (-camX, -camY);
        }

    public final void focusOn (int wx, int wy)
        {
        mode = 0x04;
        // Sets the view's top-left so that the point lands mid-screen; mode 0x04 eases there with
        // shift 2.
        targetX = wx - GameCanvas.wdith / 2;
        targetY = wy - GameCanvas.hieght / 2;
        }
    public final void followBullet (Bullet p)
        {
      mode=0x07 ;
      bullet = p;
        }
    public final void followBulletLazy (Bullet p)
        {
        mode=0x06 ;
        bullet = p;
        }
    public final void followUnitX (Bullet p)
        {
        // Mode 0x08 takes X from the current unit in UnitRegistry and Y from the bullet's path
        // point.
        mode=0x08 ;
        bullet = p;
        }
    public final void followUnit (int p)
        {
        // Mode 0x01 indexes UnitRegistry.units, so the index must stay inside that array. An empty
        // slot leaves the camera where it is.
        mode=0x01 ;
        unitIndex = p;
        }

    public final void followPath (Bullet p)
        {
        mode=0x02 ;
        bullet = p;
        }
    /**
     * Update the camera position for the current follow mode,
     * then apply screen shake and clamp the camera to the map bounds.
     */
    public final void update ()
        {
        // Store previous camera position
        this.renderX = this.camX;
        this.renderY = this.camY;

        // Declare target camera position
        int tX = 0, tY = 0;

        switch (this.mode)
            {
            case 0x00:
                // A nudge is consumed in the frame it is seen, so it shifts the camera once rather
                // than every frame.
                this.camX += this.nudgeX;
                if (this.nudgeX != 0)
                    {
                    this.nudgeX = 0;
                    }
                this.camY += this.nudgeY;
                if (this.nudgeY != 0)
                    {
                    this.nudgeY = 0;
                    }
                break;
            case 0x01:
                Gunner u = UnitRegistry.units[this.unitIndex];
                if (u != null)
                    {
                    // The view leads the unit by 40 pixels on the side it faces: facing 0x00
                    // shifts left and 0x02 shifts right. Any other facing leaves tX at 0.
                    if (u.facingDir == 0x00)
                        {
                        tX = ((u.posX - 40) - (GameCanvas.wdith / 2));
                        }
                    else if (u.facingDir == 0x02)
                        {
                        tX = ((u.posX + 40) - (GameCanvas.wdith / 2));
                        }
                    // The unit sits 12 pixels below screen centre, and shift 3 gives the slowest
                    // easing of all the modes.
                    tY = ((UnitRegistry.units[this.unitIndex].posY) - (GameCanvas.hieght / 2))
                         - 12;
                    CameraController.smoothMove (tX, tY, 3);
                    }

                break;
            case 0x02:
                // For bullet type 0x25 pointing straight up (-90 or 270) at or above y = -300, the
                // camera stops following and holds its position. Otherwise that type eases with
                // the faster shift 1.
                if (bullet.bulletId == 0x25
                    && (bullet.angle == -90 || bullet.angle == 270)
                    && bullet.ys[bullet.pathIndex] <= -300
                   )
                    {
                    break;
                    }
                tX = (bullet.xs[bullet.pathIndex] - (GameCanvas.wdith / 2));
                tY = (bullet.ys[bullet.pathIndex] - (GameCanvas.hieght / 2));
                if (bullet.bulletId != 0x25)
                    CameraController.smoothMove (tX, tY, 2);
                else
                    CameraController.smoothMove (tX, tY, 1);
                break;
            case 0x03:
                // Places Settings.focusX a quarter of the screen width from the left edge.
                tX = (Settings.focusX - (GameCanvas.wdith / 4));
                tY = (Settings.focusY - (GameCanvas.hieght / 2));
                CameraController.smoothMove (tX, tY, 2);
                break;
            case 0x04:
                CameraController.smoothMove (targetX, targetY, 2);
                break;
            case 0x05:
                // Uses the same target as 0x04 but eases more slowly, and the map clamp below is
                // skipped in this mode.
                CameraController.smoothMove (targetX, targetY, 3);
                break;
            case 0x06:
                tX = (bullet.xs[bullet.pathIndex] - (GameCanvas.wdith / 2));
                // Modes 0x06 and 0x07 compute the same target, placing the bullet a third of the
                // way down the screen.
                tY = (bullet.ys[bullet.pathIndex] - (GameCanvas.hieght/3));
                CameraController.smoothMove (tX, tY, 1);
                break;
            case 0x07:
                tX = (bullet.xs[bullet.pathIndex] - (GameCanvas.wdith / 2));
                tY = (bullet.ys[bullet.pathIndex] - (GameCanvas.hieght/3));
                CameraController.smoothMove (tX, tY, 1);
                break;
            case 0x08:
                tX = (UnitRegistry.getCurrentUnit().posX - (GameCanvas.wdith / 2));
                tY = (bullet.ys[bullet.pathIndex] - (GameCanvas.hieght / 2));
                CameraController.smoothMove (tX, tY, 2);
                break;
            }
        //Screen shake
        switch (this.shakeType)
            {
            case 0:
                break;
            case 1:   // small shake
                this.camX += MathUtil.randomRange (-5, 5);
                this.camY += MathUtil.randomRange (-5, 5);
                break;
            case 2:   // big shake
                this.camX += MathUtil.randomRange (-20, 20);
                this.camY += MathUtil.randomRange (-20, 20);
                break;
            case 3:   // vertical shake
                // Moves camY down by shakeAmp on ticks divisible by 3 and up on the other two.
                // shakeAmp shrinks by 1 on every even shakeTick and stops at 0.
                if (GameCanvas.gameTick % 3 == 0)
                    this.camY += shakeAmp;
                else
                    this.camY -= shakeAmp;
                if (shakeTick % 2 == 0)
                    {
                    shakeAmp--;
                    }
                if (shakeAmp < 0)
                    {
                    shakeAmp = 0;
                    }
                break;
            }
        // shakeTick counts only while a shake runs. The pre-increment ends a vertical shake on its
        // 31st frame and other shakes on their 11th, then restores the amplitude and counters for
        // the next shake.
        if (this.shakeType != 0 && ++shakeTick > (shakeType == 3 ? 30 : 10))
            {
            this.shakeAmp = 20;
            this.shakeType = 0;
            this.shakeTick = 0;
            }
        //limit Screen
        if (this.mode != 0x05)
            {
            int pH = GameMap.pixelHeight, pW = GameMap.pixelWidth;
            // The view may rise up to 1000 pixels above the map top. The bottom clamp also
            // rewrites renderY so the stored previous position matches. Because the right-edge
            // test runs last, a map narrower than the screen leaves camX negative.
            if (this.camY < -1000)
                this.camY = -1000;
            if (this.camY > pH - GameCanvas.hieght)
                {
                this.camY = this.renderY = pH - GameCanvas.hieght;
                }
            if (this.camX < 0)
                this.camX = 0;
            if (this.camX > pW - GameCanvas.wdith)
                this.camX = pW - GameCanvas.wdith;
            }
        }
    }
