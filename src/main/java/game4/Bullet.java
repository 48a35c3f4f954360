/*
 * Moves one projectile along a precomputed list of points (xs, ys), normally one point per update
 * call, and draws it in render. The constructor uses the bullet id and GameScene.effectList.mode
 * to pick the image or FrameSet to draw and to set the trail, spin, rotation and animation flags.
 * update reads the next point, spawns trail particles, picks the frame, runs id-specific timers
 * and calls explode when the flight ends. explode hurts a unit, spawns effects, marks tiles and,
 * for ids other than 15, reports through GameScene.effectList.onBulletUpdate. The images and
 * speedX, speedY, payload and nextDecalId are static, so every bullet shares them.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the flight state of one bullet; most boolean flags are set once in init and then read by
 * update and render to choose trails, frames and drawing.
 */
public final class Bullet {
    /**
     * Shared sprite sheets, filled by the static block below; every bullet reads the same images.
     */
    private static Image bombImage;
    static {
        // Loads every sheet from one archive when the class first initialises. The image fields
        // declared after this block have no initialiser, so the values set here survive. Giving
        // them one, such as = null, would overwrite these values, because static initialisers run
        // in source order.
        ResourceArchive archive = new ResourceArchive("/item/item");
        bombImage = archive.getImage("bomb.png");
        bulletImage = archive.getImage("specialbullet.png");
        grenadeImage = archive.getImage("grenade.png");
        webImage = archive.getImage("web.png");
        chuoiImage = archive.getImage("chuoi2.png");
        gaBullImage = archive.getImage("gaBull2.png");
        rocketImage = archive.getImage("rocket2.png");
        eggImage = archive.getImage("trungvang.png");
        egg2Image = archive.getImage("trung2.png");
        mouseBullImage = archive.getImage("chuotBull.png");
        meteorImage = archive.getImage("thienthach.png");
        danImage = archive.getImage("dan.png");
        missileImage = archive.getImage("13Missile.png");
        khoangImage = archive.getImage("khoang.png");
        daodatImage = archive.getImage("daodat.png");
        daodat2Image = archive.getImage("daodat2.png");
        starImage = archive.getImage("saobang.png");
        gunIconImage = archive.getImage("gunIcon.png");
        bigMissileImage = archive.getImage("bigMissile.png");
        laserImage = archive.getImage("laser.png");
        cannonImage = archive.getImage("cannon.png");
        chatlongImage = archive.getImage("chatlong.png");
        boomerangImage = archive.getImage("boomerang-big.png");
    }
    private static Image bulletImage;
    private static Image grenadeImage;
    private static Image webImage;
    private static Image chuoiImage;
    private static Image gaBullImage;
    public static Image rocketImage;
    private static Image eggImage;
    private static Image egg2Image;
    private static Image mouseBullImage;
    private static Image meteorImage;
    private static Image danImage;
    private static Image missileImage;
    private static Image khoangImage;
    private static Image daodatImage;
    private static Image daodat2Image;
    private static Image starImage;
    public static Image gunIconImage;
    private static Image bigMissileImage;
    private static Image laserImage;
    private static Image cannonImage;
    private static Image chatlongImage;
    private static Image boomerangImage;
    private static Image effectImage;
    private static Image acidImage;

    static {
        // These two come straight from resource paths; an exception leaves the field null.
        // effectImage is drawn when reachedTarget is set, and acidImage backs the sprite of id 47.
        try {
            effectImage = Image.createImage("/effect/no.png");
            acidImage = Image.createImage("/item/axit.png");
        } catch (Exception ignored) {
        }
    }

    /**
     * Kind of projectile; almost every branch in init, update, explode and render switches on it.
     */
    public byte bulletId;
    /**
     * Path points, parallel to ys; pathIndex selects the current point and the last entry is the
     * end of the flight. init reads index 0, so both arrays must be non-empty.
     */
    public short xs[];
    public short ys[];
    /**
     * Current position, copied from the path at the start of each update; fall adds a further
     * offset for id 30.
     */
    private int x;
    private int y;
    /**
     * Orientation passed to FrameSet.paintFrame: updateFacingSide writes 0 or 2, and id 37 writes
     * 0 or 3.
     */
    private int facing = 0;
    /**
     * Sprite frame index, written by advanceFrame, by the heading code for rotating bullets and by
     * the waypoint code for id 48.
     */
    private int frame = 0;
    /**
     * Single image drawn rotated by rotation; when set it takes precedence over sprite and target
     * in render.
     */
    private Image frameImage;
    private FrameSet sprite = null;
    /**
     * Set in init when id 36 is fired by character 13 or 14; render then draws nothing.
     */
    private boolean hidden = false;
    /**
     * Latched true the first time BattleManager.checkTile succeeds while tracking is on; the check
     * stops after that.
     */
    private boolean landed;
    private boolean rotates = false;
    private int rotation;
    /**
     * Mark that ids 26 and 17 ended in their special way, so explode also clears the path or
     * applies the delayed impact; resetFlags clears them.
     */
    private boolean altHit = false;
    private boolean hasHit = false;
    private boolean trailing = false;
    /**
     * Set for id 28 when it reaches the end of its path; tickTimer counts only while it is set.
     */
    private boolean stuck = false;
    private boolean sparkTrail = false;
    private boolean smokes = false;
    private boolean facingUpdates = false;
    private Image target = null;
    /**
     * Update count for id 15 while unarmed; it drives that bullet's repeated explosions, its final
     * report at 26 and the narrowing column drawn in render.
     */
    private int stayTicks;
    /**
     * Set false only by id 15 in init; render then draws the vertical column instead of an image.
     */
    private boolean armed = true;
    /**
     * Chosen by chooseHazard when the bullet starts left of, or level with, the current unit; the
     * animation then steps backwards.
     */
    private boolean reverseAnim = false;
    /**
     * Written only when the bullet leaves the map, just before being passed to onBulletUpdate;
     * explode passes whatever value these hold, which is 0 if they were never set.
     */
    private int prevX;
    private int prevY;
    /**
     * Index into xs and ys of the point that update reads next; it is public, and update clamps it
     * if it passes the end.
     */
    public int pathIndex = 0;
    public static byte payload[] = null;
    /**
     * Index into UnitRegistry.units of the shooter. It is used to move the shooter to the impact
     * for ids 5 and 36 and as the start of the link for id 45, and it is passed to onBulletUpdate.
     */
    private byte sourceIndex;
    /**
     * Each flag spawns a trail particle through sendTrail every fourth update; doubleTrail uses
     * kind 1 and smokeTrail kind 0.
     */
    private boolean doubleTrail = false;
    private boolean smokeTrail = false;
    /**
     * Length of the first beam segment of id 49, measured from the path start; render adds speedX
     * and speedY to it on each call.
     */
    private int offsetX;
    private int offsetY;
    /**
     * False while the first beam segment grows, true once it has reached lastX, lastY and the
     * second segment grows.
     */
    private boolean started;
    /**
     * Number of parallel lines drawn for each beam segment outside view mode 2.
     */
    private int barWidth = 10;
    /**
     * Corner of the beam of id 49: first the highest path point (smallest y), later the point
     * where the bullet parked.
     */
    private int lastX;
    private int lastY;
    /**
     * Beam colour of id 49, used in render unless the effect mode is 1.
     */
    private int color;
    /**
     * Selects the slice in GameCanvas.cutImageFromSlices and the tile in paintTile. It is 0 unless
     * the five-argument constructor sets it, and init forces it to 0 for id 11 in mode 1.
     */
    private int itemId;
    /**
     * Set after id 49 has been parked for 10 updates; render draws and advances the beam only
     * after that.
     */
    private boolean traceReady;
    /**
     * Beam growth per render call for id 49, shared by all bullets. If either value is zero, id 49
     * explodes at its last point instead of parking.
     */
    public static int speedX;
    public static int speedY;
    /**
     * Length of the second beam segment, measured from lastX, lastY; render subtracts its y part,
     * so a positive tailY moves the tip toward smaller y.
     */
    private int tailX;
    private int tailY;
    /**
     * Counts the parked updates of id 49 up to 10.
     */
    private int hitCounter;
    /**
     * Turn animation of id 48 at waypoints: pendingFrame is shown for a short hold, frameOffset
     * moves 4 frames on at each waypoint, frameTicks times the hold and pathStep is the next
     * waypoint in path.
     */
    private boolean framePending = false;
    private int pendingFrame;
    private int frameOffset;
    private int frameTicks;
    private int pathStep;
    /**
     * Waypoints for id 48, filled by pos; it stays null unless the six-argument constructor is
     * used.
     */
    private Vector path;
    /**
     * When set, update steps frame forward through advanceFrame.
     */
    private boolean animated = false;
    /**
     * For id 15, requests one explode on the next update; it is set in init and again at stayTicks
     * 5 and 8.
     */
    private boolean dropPending = false;
    /**
     * Set for ids 14 and 40, which draw oscillating particle pairs through spin.
     */
    private boolean spinning = false;
    /**
     * Oscillation state for spin: swingAngle is the signed offset, swingStep its change per call
     * (4 on the first call, 2 after), and swingTicks counts calls until swingDir flips.
     */
    private boolean swingDir = false;
    private int swingAngle = 0;
    private int swingTicks = 0;
    private int swingStep = 4;
    /**
     * Shared counter advanced by checkHazard, tickTimer, fall and the timed ids; each of these
     * paths belongs to a different id, so a bullet uses only one of them.
     */
    private int ticks = 0;
    /**
     * Set for ids 13, 34 and 57, which spawn a kind-1 particle at the bullet on each update.
     */
    private boolean sparkle = false;
    /**
     * Id given to each web decal (ids 8 and 56) created in explode; it starts at 200 and
     * increments across all bullets.
     */
    public static int nextDecalId = 200;
    /**
     * Counter that both trail flags share in sendTrail.
     */
    private int fireCount = 0;
    /**
     * Heading in degrees of id 37, updated while it animates.
     */
    public int angle;

    /**
     * Builds a bullet whose itemId stays 0.
     */
    public Bullet(byte id, short xList[], short yList[], byte idx) {
        init(id, xList, yList, idx);
    }

    /**
     * Sets itemId before init because init already uses it to cut slice images for several ids.
     */
    public Bullet(byte id, short xList[], short yList[], byte idx, int item) {
        itemId = item;
        init(id, xList, yList, idx);
    }

    /**
     * Adds waypoints after init; pos keeps them only for id 48, whose frame changes in update
     * follow them.
     */
    public Bullet(byte id, short xList[], short yList[], byte idx, short px[], short py[]) {
        init(id, xList, yList, idx);
        pos(px, py);
    }

    /**
     * Maps an id to another bullet id through a fixed table; ids that are not listed, such as 11,
     * 12 and 13, give 0. For example, 3 gives 9 and 10 gives 48.
     */
    public static byte convertId(byte id) {
        switch (id) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 9;
            case 5:
                return 11;
            case 6:
                return 19;
            case 8:
                return 17;
            case 10:
                return 48;
            case 9:
                return 49;
            case 4:
                return 10;
            case 7:
                return 21;
            case 14:
                return 33;
            case 15:
                return 37;
        }
        return 0;
    }

    /**
     * Sets the start position from the first path point and configures the drawing and trail flags
     * for each id. It then applies side effects on the current unit, the camera, the launch effect
     * and the sound. Ids that are absent from the switch keep the defaults: no sprite, no
     * frameImage and target null.
     */
    private void init(byte id, short xList[], short yList[], byte idx) {
        bulletId = id;
        sourceIndex = idx;
        xs = xList;
        ys = yList;
        x = xList[0];
        y = yList[0];
        frameImage = null;
        // Effect mode 0 or 1 picks between two looks for several ids; any other value leaves those
        // ids without a sprite or frame image.
        byte mode = GameScene.effectList.mode;
        System.out.println("BulletId:" + id);
        switch (id) {
            case 8:
            case 56:
                sprite = new FrameSet(webImage, 12, 12);
                // chooseHazard needs x, set above, to pick forward or reverse animation.
                chooseHazard();
                smokeTrail = true;
                break;

            case 26:
            case 27:
            case 33:
                frameImage = rocketImage;
                rotates = true;
                smokeTrail = true;
                break;

            case 25:
                sprite = new FrameSet(daodatImage, 16, 16);
                animated = true;
                break;

            case 18:
                if (mode == 0) {
                    Image sliceImage = GameCanvas.cutImageFromSlices(8, itemId);
                    sprite = new FrameSet(sliceImage, 8);
                }
                if (mode == 1) {
                    Image sliceImage = GameCanvas.cutImageFromSlices(8, itemId);
                    sprite = new FrameSet(sliceImage, 8);
                    trailing = true;
                }
                animated = true;
                facingUpdates = true;
                break;

            case 24:
                sprite = new FrameSet(meteorImage, 27, 28);
                animated = true;
                break;

            case 10:
                if (mode == 0) {
                    frameImage = GameCanvas.cutImageFromSlices(4, itemId);
                    rotates = true;
                }
                if (mode == 1) {
                    frameImage = GameCanvas.cutImageFromSlices(4, itemId);
                    rotates = true;
                    trailing = true;
                }
                break;

            case 15:
                dropPending = true;
                armed = false;
                break;

            case 17:
                if (mode == 0) {
                    Image sliceImage = GameCanvas.cutImageFromSlices(8, itemId);
                    sprite = new FrameSet(sliceImage, 8);
                }
                if (mode == 1) {
                    Image sliceImage = GameCanvas.cutImageFromSlices(8, itemId);
                    sprite = new FrameSet(sliceImage, 8);
                    trailing = true;
                }
                animated = true;
                facingUpdates = true;
                break;

            case 22:
                sprite = new FrameSet(mouseBullImage, 25, 13);
                animated = true;
                facingUpdates = true;
                break;

            case 20:
                if (mode == 0) {
                    sprite = new FrameSet(eggImage, 12, 11);
                }
                if (mode == 1) {
                    sprite = new FrameSet(egg2Image, 20, 20);
                }
                animated = true;
                break;

            case 23:
                sprite = new FrameSet(starImage, 15, 15);
                animated = true;
                rotates = true;
                break;

            case 9:
                if (mode == 0) {
                    Image sliceImage = GameCanvas.cutImageFromSlices(3, itemId);
                    sprite = new FrameSet(sliceImage, 4);
                }
                if (mode == 1) {
                    sprite = new FrameSet(chuoiImage, 4);
                }
                // Faces the bullet by the side of the current unit it starts on; id 9 does not set
                // facingUpdates, so this facing is kept for the whole flight.
                updateFacingSide();
                animated = true;
                break;

            case 28:
                sprite = new FrameSet(missileImage, 23, 23);
                animated = false;
                break;

            case 21:
                if (mode == 0) {
                    Image sliceImage = GameCanvas.cutImageFromSlices(7, itemId);
                    sprite = new FrameSet(sliceImage, 4);
                    animated = true;
                }
                if (mode == 1) {
                    sprite = new FrameSet(boomerangImage, 4);
                    animated = true;
                    trailing = true;
                }
                break;

            case 13:
                sparkle = true;
                break;

            case 14:
            case 40:
                spinning = true;
                break;

            case 16:
                sprite = new FrameSet(bulletImage, 32, 32);
                smokeTrail = true;
                animated = true;
                break;

            case 36:
                sprite = new FrameSet(bulletImage, 32, 32);
                // No smoke trail is drawn when the current unit rides the bullet.
                if (!UnitRegistry.current().ridesBullet) {
                    smokeTrail = true;
                }
                break;

            case 32:
            case 41:
                target = null;
                smokeTrail = true;
                break;

            case 5:
                sprite = new FrameSet(bulletImage, 32, 32);
                if (!UnitRegistry.current().ridesBullet) {
                    smokeTrail = true;
                }
                break;

            case 7:
            case 31:
                sprite = new FrameSet(grenadeImage, 8);
                chooseHazard();
                smokeTrail = true;
                break;

            case 6:
                sprite = new FrameSet(5, 20, 20);
                sprite.frameCount = 4;
                animated = true;
                break;

            case 3:
                sprite = new FrameSet(bombImage, 24, 24);
                animated = true;
                doubleTrail = true;
                break;

            default:
                break;

            case 0:
                if (mode == 0) {
                    target = GameCanvas.cutImageFromSlices(0, itemId);
                    sparkTrail = true;
                    sprite = null;
                }
                if (mode == 1) {
                    trailing = true;
                    sprite = new FrameSet(cannonImage, 14, 14);
                    animated = true;
                    target = null;
                }
                break;

            case 51:
            case 53:
                sparkTrail = true;
                break;

            case 47:
                sprite = new FrameSet(acidImage, 15, 15);
                rotates = true;
                break;

            case 49: {
                new StringBuffer("[p] ID BULLET= ").append(itemId);
                Image sliceImage = GameCanvas.cutImageFromSlices(9, itemId);
                target = sliceImage;
                if (GameScene.viewMode == 0) {
                    sparkTrail = true;
                }
                int width = sliceImage.getWidth();
                int height = sliceImage.getHeight();
                int pixels[] = new int[width * height];
                // Copies the slice's pixels so one of them can be read as the beam colour.
                sliceImage.getRGB(pixels, 0, width, 0, 0, width, height);
                // the beam takes its colour from the sprite's sixth pixel
                color = pixels[5];
                break;
            }

            case 48:
                sprite = new FrameSet(null, 14, 14);
                break;

            case 44:
                sprite = new FrameSet(laserImage, 19, 19);
                rotates = true;
                break;

            case 37:
                sprite = new FrameSet(bigMissileImage, 18, 39);
                animated = true;
                break;

            case 2:
                if (mode == 0) {
                    sprite = new FrameSet(2, 16, 16);
                    sprite.frameCount = 2;
                    animated = true;
                }
                if (mode == 1) {
                    sprite = new FrameSet(2, 16, 16);
                    sprite.frameCount = 2;
                    animated = true;
                }
                break;

            case 12:
                sprite = new FrameSet(5, 20, 20);
                sprite.frameCount = 4;
                doubleTrail = true;
                animated = true;
                break;

            case 1:
                frameImage = GameCanvas.cutImageFromSlices(1, itemId);
                rotates = true;
                smokeTrail = true;
                break;

            case 4:
                sprite = new FrameSet(bulletImage, 32, 32);
                smokeTrail = true;
                animated = true;
                break;

            case 43:
                target = Gunner.bombImage;
                break;

            case 19:
                if (mode == 0) {
                    frameImage = GameCanvas.cutImageFromSlices(6, itemId);
                }
                if (mode == 1) {
                    frameImage = gaBullImage;
                    smokes = true;
                    sparkTrail = true;
                }
                rotates = true;
                break;

            case 52:
                sprite = new FrameSet(daodat2Image, 24, 24);
                animated = true;
                break;

            case 54:
                sprite = new FrameSet(starImage, 15, 15);
                animated = true;
                rotates = true;
                break;

            case 55:
                sprite = new FrameSet(chatlongImage, 20, 20);
                animated = true;
                target = null;
                break;

            case 57:
                sparkle = true;
                break;

            case 29:
                frameImage = rocketImage;
                rotates = true;
                break;

            case 11:
                if (mode == 0) {
                    sprite = new FrameSet(5, 20, 20);
                    sprite.frameCount = 4;
                    doubleTrail = true;
                    animated = true;
                }
                if (mode == 1) {
                    // Forces tile 0, so the paintTile call in render draws the first tile for id
                    // 11 whatever item was passed.
                    itemId = 0;
                    sprite = new FrameSet(danImage, 18, 18);
                    smokeTrail = true;
                    animated = true;
                }
                break;

            case 30:
                sprite = new FrameSet(khoangImage, 32, 32);
                animated = true;
                break;

            case 34:
                sparkle = true;
                break;
        }
        // The beam corner starts at the highest point of the path; if several points share that
        // height, the first one wins.
        if (id == 49) {
            int topPoint[] = findMinPos(xList, yList);
            lastX = topPoint[0];
            lastY = topPoint[1];
        }
        // Each new bullet first clears the camera lock.
        CameraController.lockMode = 0;
        // Ids 31, 32 and 35 explode at once at the first path point, and the camera locks unless
        // the current unit is character 15.
        if (id == 31 || id == 32 || id == 35) {
            explode();
            if (UnitRegistry.current().characterId != 15) {
                CameraController.lockMode = 2;
            }
        }
        // Character 13 gets a narrow aim range of -5 to 5. Firing id 36 starts its flight toward
        // the last x of the path and hides the bullet, while update moves the unit along the path
        // when ridesBullet is set.
        if (UnitRegistry.current().characterId == 13) {
            UnitRegistry.current().aimMin = -5;
            UnitRegistry.current().aimMax = 5;
            if (id == 36) {
                UnitRegistry.current().flightState = 1;
                UnitRegistry.current().targetX = xs[xs.length - 1];
                hidden = true;
            }
        }
        // Character 14 travels to the end of the path with id 36, and the bullet is hidden here
        // too.
        if (UnitRegistry.current().characterId == 14 && id == 36) {
            UnitRegistry.current().targetX = xs[xs.length - 1];
            UnitRegistry.current().travelling = true;
            hidden = true;
        }
        // Launch flash at the first point: mode 1 makes an Effect except for ids 11 and 18, and
        // any other mode spawns a kind-0 particle except for ids 42 and 47.
        if (GameScene.effectList.mode == 1) {
            if (id != 11 && id != 18) {
                new Effect(xs[0], ys[0], (byte) 0);
            }
        } else if (id != 42 && id != 47) {
            GameScene.particles.spawn(xs[0], ys[0], (byte) 0);
        }
        // Id 45 starts the special-shot state of GameCanvas with its timer at zero.
        if (id == 45) {
            GameCanvas.specialShotActive = true;
            GameCanvas.specialShotTimer = 0;
        }
        // Plays launch sound 1 for every bullet.
        Audio.play(1);
    }

    /**
     * Moves frame one step within sprite.frameCount and wraps at both ends, so sprite must be set.
     * Going forward, ids 3, 4 and 20 use (frameCounter / 2) % 2 instead, which flips every two
     * scene frames: frameCounter 5 gives 2 % 2 = 0. Id 55 steps only on even game ticks. Going
     * backward, a negative frame wraps to the last one, id 4 uses the same two-frame formula and
     * other ids count down.
     */
    private void advanceFrame(boolean reverse) {
        if (!reverse) {
            if (bulletId == 3) {
                frame = (GameScene.frameCounter / 2) % 2;
            } else if (bulletId == 4) {
                frame = (GameScene.frameCounter / 2) % 2;
            } else if (bulletId == 20) {
                frame = (GameScene.frameCounter / 2) % 2;
            } else if (bulletId == 55) {
                if (GameCanvas.gameTick % 2 == 0) {
                    frame++;
                }
            } else {
                frame++;
            }
            // The test uses ==, so a stepping frame must start below frameCount to wrap back to 0.
            if (frame == sprite.frameCount) {
                frame = 0;
            }
        } else if (frame < 0) {
            frame = sprite.frameCount - 1;
        } else if (bulletId == 4) {
            frame = (GameScene.frameCounter / 2) % 2;
        } else {
            frame--;
            if (frame < 0) {
                frame = sprite.frameCount - 1;
            }
        }
    }

    /**
     * Stores the waypoints as Bounds only for id 48; other ids get an empty vector.
     */
    private void pos(short xList[], short yList[]) {
        path = new Vector();
        if (bulletId == 48) {
            for (int i = 0; i < xList.length; i++) {
                path.addElement(new Bounds(xList[i], yList[i]));
            }

        }
        new StringBuffer("[p] POSTION LENGHT= ").append(path.size());
    }

    /**
     * True for ids 4, 14, 16, 23 and 28.
     */
    public static boolean isFixedType(int id) {
        return id == 4 || id == 14 || id == 28 || id == 16 || id == 23;
    }

    // Walks the line from (fromX, fromY) to (toX, toY) and returns the first solid point, or null.
    public static int[] lineCast(int fromX, int fromY, int toX, int toY) {
        int dx = toX - fromX;
        int dy = toY - fromY;
        int diagStepX = 0;
        int diagStepY = 0;
        if (dx < 0) {
            diagStepX = -1;
        } else if (dx > 0) {
            diagStepX = 1;
        }
        if (dy < 0) {
            diagStepY = -1;
        } else if (dy > 0) {
            diagStepY = 1;
        }
        // Picks the major axis, along which the straight steps move. When both distances are equal
        // the y axis becomes major, but then every step is diagonal.
        int longest = Math.abs(dx);
        int shortest = Math.abs(dy);
        int straightStepX = diagStepX;
        int straightStepY = 0;
        if (longest <= shortest) {
            longest = Math.abs(dy);
            shortest = Math.abs(dx);
            straightStepY = diagStepY;
            straightStepX = 0;
        }
        // The integer error term starts at half the major length, as in Bresenham's line
        // algorithm. Each iteration tests the current point before moving, so both endpoints are
        // tested. From (0,0) to (4,2) the tested points are (0,0), (1,1), (2,1), (3,2) and (4,2),
        // and the first solid one is returned.
        int error = longest >> 1;
        for (int step = 0; step <= longest; step++) {
            if (BattleManager.isSolid(fromX, fromY)) {
                return new int[]{fromX, fromY};
            }
            error += shortest;
            if (error >= longest) {
                error -= longest;
                fromX += diagStepX;
                fromY += diagStepY;
                continue;
            }
            fromX += straightStepX;
            fromY += straightStepY;
        }

        // No point on the line was solid, endpoints included.
        return null;
    }

    /**
     * Sets facing to 0 when the bullet is right of the current unit, and to 2 when it is left of
     * or level with it.
     */
    private void updateFacingSide() {
        if (x > UnitRegistry.current().posX) {
            facing = 0;
        } else {
            facing = 2;
        }
    }

    /**
     * Spawns one particle of the given kind every fourth call: fireCount runs 1, 2, 3, then 4
     * triggers the spawn and resets it to 0.
     */
    private void sendTrail(byte kind) {
        fireCount++;
        if (fireCount > 3) {
            GameScene.particles.spawn(x, y, kind);
            fireCount = 0;
        }
    }

    /**
     * Ids 17 and 19 count updates in update and act when the count equals
     * GameScene.effectList.limit.
     */
    public static boolean isTimed(int id) {
        return id == 17 || id == 19;
    }

    /**
     * Returns the first point with the smallest y; for example, ys {50, 30, 30} gives the point at
     * index 1. The arrays must be non-empty.
     */
    private static int[] findMinPos(short xList[], short yList[]) {
        short minY = yList[0];
        for (int i = 1; i < yList.length; i++) {
            if (yList[i] < minY) {
                minY = yList[i];
            }
        }

        for (int i = 0; i < yList.length; i++) {
            if (yList[i] == minY) {
                return new int[]{xList[i], yList[i]};
            }
        }

        return null;
    }

    /**
     * Uses forward animation when the bullet starts right of the current unit and reverse
     * otherwise; webs and grenades (ids 8, 56, 7 and 31) call it.
     */
    private void chooseHazard() {
        if (x > UnitRegistry.current().posX) {
            animated = true;
        } else {
            reverseAnim = true;
        }
    }

    /**
     * Spawns a pair of particles on either side of the bullet along the line at EffectList.angle,
     * offset by swingAngle times cos or sin shifted right by 10; variant 1 adds a pair at twice
     * that offset (shift 9). With swingDir false at the start, the offsets run -4, -6, -8, -6, -4,
     * -2, -4 and so on, because the step drops to 2 after the first call and the direction flips
     * every three calls. The near pair uses kind 7 for variant 0 and kind 13 for variant 1.
     */
    private void spin(int variant) {
        if (swingDir) {
            swingAngle += swingStep;
        } else {
            swingAngle -= swingStep;
        }
        swingStep = 2;
        int nearX1 = x + (GameUtils.cos(EffectList.angle) * swingAngle >> 10);
        int nearY1 = y - (GameUtils.sin(EffectList.angle) * swingAngle >> 10);
        int nearX2 = x - (GameUtils.cos(EffectList.angle) * swingAngle >> 10);
        int nearY2 = y + (GameUtils.sin(EffectList.angle) * swingAngle >> 10);
        GameScene.particles.spawn(nearX1, nearY1, (byte) (variant != 0 ? 13 : 7));
        GameScene.particles.spawn(nearX2, nearY2, (byte) (variant == 0 ? 7 : 13));
        if (variant == 1) {
            int farX1 = x + (GameUtils.cos(EffectList.angle) * swingAngle >> 9);
            int farY1 = y - (GameUtils.sin(EffectList.angle) * swingAngle >> 9);
            int farX2 = x - (GameUtils.cos(EffectList.angle) * swingAngle >> 9);
            int farY2 = y + (GameUtils.sin(EffectList.angle) * swingAngle >> 9);
            GameScene.particles.spawn(farX1, farY1, (byte) 7);
            GameScene.particles.spawn(farX2, farY2, (byte) 7);
        }
        swingTicks++;
        if (swingTicks == 3) {
            swingTicks = 0;
            swingDir ^= true;
        }
    }

    /**
     * Runs for id 25 on each update. Inside solid ground it throws debris and marks the tile with
     * the bullet id. It explodes when x is outside 0 to mapWidth, when y is below mapHeight or
     * when y is less than 100.
     */
    private void checkHazard() {
        ticks++;
        if (BattleManager.isSolid(x, y)) {
            GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 2);
            BattleManager.markTile(x, y, bulletId);
        }
        if (x < 0 || x > BattleManager.mapWidth || y > BattleManager.mapHeight || y < 100) {
            explode();
        }
    }

    /**
     * For id 28 after it sticks at the end of its path: 20 updates later it explodes, and the
     * counter resets, so another 20 updates would fire again.
     */
    private void tickTimer() {
        if (stuck) {
            ticks++;
            if (ticks == 20) {
                ticks = 0;
                explode();
            }
        }
    }

    /**
     * For id 30, update has just set y from the path, so adding 2 here moves the tested point 2
     * pixels below the path point on each call. A solid hit marks the tile 5 pixels higher and
     * throws two mirrored debris particles.
     */
    private void fall() {
        y += 2;
        if (BattleManager.isSolid(x, y)) {
            BattleManager.markTile(x, y - 5, bulletId);
            GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(5), GameUtils.randomInt(5), (byte) 2);
            GameScene.particles.spawnLimited(x, y, -GameUtils.randomInt(5), GameUtils.randomInt(5), (byte) 2);
        }
        ticks++;
        if (ticks == 0) {
            explode();
        }
    }

    /**
     * Clears the special-hit flags of ids 26 and 17 and returns the effect-list state to 1. It
     * runs in the clamped end branch and when the bullet leaves the map, so those exits take the
     * plain impact.
     */
    private void resetFlags() {
        if (bulletId == 26) {
            altHit = false;
            GameScene.effectList.state = 1;
        }
        if (bulletId == 17) {
            hasHit = false;
            GameScene.effectList.state = 1;
        }
    }

    /**
     * Applies the impact at the current x, y. Except for ids 5, 6, 22 and 30, it first hurts the
     * first unit in UnitRegistry.units whose 34 by 34 box (left at posX-17, top at posY-29)
     * contains the point, and only that unit. One branch per id then draws effects, marks tiles or
     * raises GameScene impact flags, while ids 5 and 36 move the shooter to the impact point
     * instead. Last, it reports to the effect list (except for id 15) and resyncs unit positions
     * if Gunner.refreshPending is set.
     */
    private void explode() {
        if (bulletId != 6 && bulletId != 5 && bulletId != 22 && bulletId != 30) {
            for (int k = 0; k < UnitRegistry.units.length; k++) {
                if (UnitRegistry.units[k] == null) {
                    continue;
                }
                int unitX = UnitRegistry.units[k].posX;
                int unitY = UnitRegistry.units[k].posY;
                if (GameUtils.pointInRect(x, y, unitX - 17, unitY - 29, 34, 34)) {
                    // Hurt direction is 2 when the unit's facingDir is non-zero and 0 otherwise.
                    UnitRegistry.units[k].beginHurt(UnitRegistry.units[k].facingDir != 0 ? 2 : 0);
                    break;
                }
            }

        }
        // Ids handled in this chain skip the generic tile mark, debris and sound further down.
        if (bulletId == 34) {
            new Effect(x, y, (byte) 1);
        } else if (bulletId == 4) {
            EffectList.addPoint(x, y);
        } else if (bulletId == 14) {
            EffectList.addWave(x, y);
        } else if (bulletId == 13) {
            EffectList.addColumn(x);
        } else if (bulletId == 23) {
            EffectList.clearAll();
        } else if (bulletId == 16) {
            new Effect(x, y, (byte) 0);
            GameScene.effectList.applyImpact(x, y);
        } else if (bulletId == 26) {
            // After its alternate end (altHit), id 26 also clears the effect list's path.
            if (altHit) {
                EffectList.clearPath();
            }
            new Effect(x, y, (byte) 0);
            BattleManager.markTile(x, y, bulletId);
        } else if (bulletId == 17) {
            if (hasHit) {
                GameScene.effectList.applyDelayedImpact(x, y);
            }
            new Effect(x, y, (byte) 0);
            BattleManager.markTile(x, y, bulletId);
        } else if (bulletId == 28) {
            EffectList.clearBullets();
            new Effect(x, y, (byte) 0);
        } else if (bulletId == 30) {
            new Effect(x, y, (byte) 1);
        } else if (bulletId != 5 && bulletId != 36) {
            // Webs leave a decal placed 21 pixels left of and 20 pixels above the impact, with a
            // fresh decal id.
            if (bulletId == 8 || bulletId == 56) {
                BattleManager.addDecal(new Effect2(nextDecalId++, x - 21, y - 20, Effect2.kind, true));
                new Effect(x, y, (byte) 1);
            } else if (bulletId == 57) {
                new Effect(x, y, (byte) 1);
            } else if (bulletId == 47) {
                new Effect(x, y, (byte) 10);
                BattleManager.markTile(x, y, bulletId);
            } else if (bulletId != 53) {
                // Generic impact: marks the tile, throws debris, adds id-specific effects and
                // plays sound 0.
                new StringBuffer("[p] x Last= ").append(x).append(" y Last= ").append(y);
                BattleManager.markTile(x, y, bulletId);
                // spread bounds the random draw that picks the debris kind: a draw above 0 gives
                // kind 2, otherwise kind 3. Ids 0, 3, 7, 31 and 32 use a bound of 2 instead of 3,
                // and ids 31 and 32 also end the current unit's throwing state.
                int spread = 3;
                if (bulletId == 0 || bulletId == 7 || bulletId == 3 || bulletId == 31 || bulletId == 32) {
                    if (bulletId == 31 || bulletId == 32) {
                        UnitRegistry.current().throwing = false;
                    }
                    spread = 2;
                }
                if (bulletId == 31) {
                    new Effect(x - 30, y + 5, (byte) 0);
                    new Effect(x, y, (byte) 0);
                    new Effect(x + 30, y + 5, (byte) 0);
                    GameScene.particles.spawn(x - 30, y + 5, (byte) 4);
                    GameScene.particles.spawn(x, y, (byte) 4);
                    GameScene.particles.spawn(x + 30, y + 5, (byte) 4);
                    GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 3);
                    GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(3), GameUtils.randomRange(-8, -4), (byte) 3);
                    GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(2), GameUtils.randomRange(-8, -4), (byte) 3);
                }
                // Two mirrored pairs of debris with upward speeds of 8 to 10, one going left and
                // one going right of the impact; id 19 uses kind 8.
                for (int i = 0; i < 2; i++) {
                    byte debrisKind = 3;
                    if (GameUtils.randomInt(spread) > 0) {
                        debrisKind = 2;
                    }
                    if (bulletId == 19) {
                        debrisKind = 8;
                    }
                    GameScene.particles.spawnLimited(x, y, Math.abs(GameUtils.randomInt(4)), -GameUtils.randomRange(8, 10), debrisKind);
                    GameScene.particles.spawnLimited(x, y, -Math.abs(GameUtils.randomInt(4)), -GameUtils.randomRange(8, 10), debrisKind);
                }
                // Id 3 makes three blasts 30 pixels apart, id 15 makes one blast 20 pixels below,
                // and id 13 adds nothing.
                if (bulletId == 3) {
                    new Effect(x - 30, y + 5, (byte) 0);
                    new Effect(x, y, (byte) 0);
                    new Effect(x + 30, y + 5, (byte) 0);
                    GameScene.particles.spawn(x - 30, y + 5, (byte) 4);
                    GameScene.particles.spawn(x, y, (byte) 4);
                    GameScene.particles.spawn(x + 30, y + 5, (byte) 4);
                } else if (bulletId == 15) {
                    new Effect(x, y + 20, (byte) 0);
                    GameScene.particles.spawn(x, y, (byte) 4);
                } else if (bulletId != 13) {
                    if (bulletId == 19) {
                        GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 10);
                    } else if (bulletId == 22) {
                        new Effect(x - 30, y + 5, (byte) 0);
                        new Effect(x, y, (byte) 0);
                        new Effect(x + 30, y + 5, (byte) 0);
                        GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 9);
                    } else if (bulletId == 35) {
                        if (UnitRegistry.current().characterId != 15) {
                            new Effect(x - 15, y + 15, (byte) 0);
                            new Effect(x + 15, y + 15, (byte) 0);
                        }
                    } else if (bulletId == 37) {
                        // These ids only raise a GameScene flag with the impact point, for the
                        // scene to read.
                        GameScene.bigMissileHit = true;
                        GameScene.bigMissileX = x;
                        GameScene.bigMissileY = y;
                    } else if (bulletId == 40) {
                        GameScene.waveImpact = true;
                        GameScene.waveImpactX = x;
                        GameScene.waveImpactY = y;
                    } else if (bulletId == 54) {
                        GameScene.starImpact = true;
                        GameScene.starImpactX = x;
                        GameScene.starImpactY = y;
                    } else if (bulletId == 50) {
                        GameScene.markImpact = true;
                        GameScene.markImpactX = x;
                        GameScene.markImpactY = y;
                        CameraController.lockMode = 2;
                    } else if (bulletId == 55) {
                        GameScene.spitImpact = true;
                        GameScene.spitImpactX = x;
                        GameScene.spitImpactY = y;
                    } else if (bulletId == 55) {
                        new Effect(x, y, (byte) 15);
                    } else if (bulletId == 54) {
                        new Effect(x, y, (byte) 14);
                    } else if (bulletId == 42) {
                        // Id 42 links every live character-16 unit (status not 5) to the impact
                        // point through EffectList.pathPoints.
                        for (int k = 0; k < UnitRegistry.units.length; k++) {
                            if (UnitRegistry.units[k] != null && UnitRegistry.units[k].characterId == 16 && UnitRegistry.units[k].status != 5) {
                                EffectList.pathPoints.addElement(new Bounds(UnitRegistry.units[k].posX, UnitRegistry.units[k].posY, x, y));
                            }
                        }

                        EffectList.pathReady = true;
                    } else if (bulletId == 45) {
                        // Id 45 links the shooter to the impact point and also raises the wave
                        // flag.
                        GameScene.particles.add(UnitRegistry.units[sourceIndex].posX, UnitRegistry.units[sourceIndex].posY, x, y, 0);
                        GameScene.waveImpact = true;
                        GameScene.waveImpactX = x;
                        GameScene.waveImpactY = y;
                    } else if (bulletId == 43) {
                        new Effect(x, y, (byte) 7);
                    } else if (bulletId == 44) {
                        new Effect(x, y, (byte) 9);
                    } else if (bulletId == 48) {
                        new Effect(x, y, (byte) 7);
                    } else if (bulletId == 51) {
                        new Effect(x, y, (byte) 12);
                    } else if (bulletId != 53) {
                        // Fallback look by effect mode. Mode 0 gives a plain blast, or effect 9
                        // for id 49; any other mode uses a look per id and locks the camera.
                        if (GameScene.effectList.mode == 0) {
                            if (bulletId == 49) {
                                new Effect(x, y, (byte) 9);
                            } else {
                                new Effect(x, y, (byte) 0);
                                GameScene.particles.spawn(x, y, (byte) 4);
                            }
                        } else {
                            if (bulletId == 0) {
                                new Effect(x, y, (byte) 0);
                                new Effect(x - 35, y, (byte) 0);
                                new Effect(x + 35, y, (byte) 0);
                            } else if (bulletId == 10) {
                                new Effect(x, y, (byte) 7);
                            } else if (bulletId == 49) {
                                for (int k = 0; k < 3; k++) {
                                    // Three lines run from random x positions at y 0 down to the
                                    // impact; the x range goes from the camera base to the base
                                    // plus GameCanvas.wdith.
                                    EffectList.pathPoints.addElement(new Bounds(GameUtils.randomRange(CameraController.baseX, GameCanvas.wdith + CameraController.baseX), 0, x, y));
                                }

                                EffectList.pathReady = true;
                                new Effect(x, y, (byte) 0);
                            } else if (bulletId != 20 && bulletId != 9) {
                                new Effect(x, y, (byte) 0);
                                GameScene.particles.spawn(x, y, (byte) 4);
                            } else {
                                new Effect(x, y, (byte) 7);
                            }
                            CameraController.lockMode = 2;
                        }
                    }
                }
                Audio.play(0);
            }
        } else {
            // Ids 5 and 36 carry their shooter: it is placed at the impact point, activated and
            // stopped.
            UnitRegistry.setUnitPosition(sourceIndex, (short) x, (short) y);
            Gunner shooter = UnitRegistry.units[sourceIndex];
            if (!shooter.active) {
                shooter.active = true;
            }
            shooter.moving = false;
            // Without a rider, a landing effect plays. Character 13 ends its flight and widens its
            // aim to 8, and character 14 stops gliding and travelling.
            if (!UnitRegistry.current().ridesBullet) {
                new Effect(x, y, (byte) 1);
            } else {
                if (UnitRegistry.current().characterId == 13) {
                    UnitRegistry.current().flightState = 0;
                    UnitRegistry.current().aimMax = 8;
                    GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 3);
                    GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(3), GameUtils.randomRange(-8, -4), (byte) 3);
                    GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(2), GameUtils.randomRange(-8, -4), (byte) 3);
                }
                if (UnitRegistry.current().characterId == 14) {
                    UnitRegistry.current().gliding = false;
                    UnitRegistry.current().travelling = false;
                }
            }
        }
        // Id 15 explodes several times and reports once on its own in update, so it skips this
        // report.
        if (bulletId != 15) {
            GameScene.effectList.onBulletUpdate(this, true, x, y, prevX, prevY, sourceIndex);
        }
        // Applies a pending unit refresh once here and clears the flag.
        if (Gunner.refreshPending) {
            UnitRegistry.syncPositions();
            Gunner.refreshPending = false;
        }
    }

    /**
     * Advances the bullet by one path point per call. It reads the position first, acts on it and
     * moves pathIndex on last, so the point read now is the one drawn until the next call. oldX
     * and oldY hold the previous point and feed the heading, direction and midpoint particles.
     */
    public final void update() {
        int oldX = x;
        int oldY = y;
        x = xs[pathIndex];
        y = ys[pathIndex];
        // When both beam speeds are non-zero, id 49 parks at the second-to-last point. Each call
        // records that point as lastX, lastY, explodes if it is off the map sideways, sets
        // traceReady after 10 calls and returns early, so pathIndex stays there and render drives
        // the rest. With a zero speed it explodes on reaching the last point.
        if (bulletId == 49) {
            if (speedX != 0 && speedY != 0) {
                if (pathIndex == xs.length - 2) {
                    lastX = x;
                    lastY = y;
                    if (x < 0 || x > BattleManager.mapWidth) {
                        explode();
                    }
                    hitCounter++;
                    if (hitCounter == 10) {
                        hitCounter = 0;
                        traceReady = true;
                    }
                    return;
                }
            } else if (pathIndex == xs.length - 1) {
                explode();
                return;
            }
        }
        // Spawns a spark particle near each point, skipped in view mode 2; a second spark further
        // down fills long steps.
        if (GameScene.viewMode != 2 && sparkTrail) {
            GameScene.particles.spawn(x + GameUtils.randomRange(-3, 3), y + GameUtils.randomRange(-3, 3), (byte) 19);
        }
        // Keeps pathIndex at least 1 so that the rider, when ridesBullet is set, is placed one
        // point behind the bullet.
        if (bulletId == 36) {
            if (pathIndex <= 0) {
                pathIndex = 1;
            }
            if (UnitRegistry.current().ridesBullet) {
                UnitRegistry.current().posX = xs[pathIndex - 1];
                UnitRegistry.current().posY = ys[pathIndex - 1];
            }
        }
        // pathIndex is public; a value past the end is clamped to the last point, which ends the
        // flight. Id 27 adds an extra blast, id 28 sticks and waits for tickTimer, and other ids
        // explode.
        if (pathIndex > xs.length - 1) {
            pathIndex = xs.length - 1;
            if (bulletId == 27) {
                new Effect(x, y, (byte) 0);
            }
            resetFlags();
            x = xs[pathIndex];
            y = ys[pathIndex];
            if (bulletId != 28) {
                explode();
            }
            if (bulletId == 28) {
                stuck = true;
                animated = true;
            }
        }
        // Trail particles appear every fourth update; trailing also adds a jittered kind-21
        // particle on every update.
        if (smokeTrail) {
            sendTrail((byte) 0);
        }
        if (doubleTrail) {
            sendTrail((byte) 1);
        }
        if (trailing) {
            GameScene.particles.spawn(x + GameUtils.randomRange(-7, 7), y + GameUtils.randomRange(-7, 7), (byte) 21);
        }
        // Landing exactly on the last spawn point of Gunner starts the looping overlay drawn in
        // render.
        if (x == Gunner.lastSpawnX && y == Gunner.lastSpawnY) {
            new Effect(x, y, (byte) 0);
            reachedTarget = true;
        }
        // Id 48 turns at each waypoint. When the current point equals the next waypoint, the frame
        // block moves on by 4 and a turn frame is queued: 3 when directionBetween gives 0 or 1,
        // otherwise 1.
        if (bulletId == 48 && pathStep < path.size()) {
            Bounds point = (Bounds) path.elementAt(pathStep);
            int pointX = point.x;
            int pointY = point.y;
            int direction = Particle.directionBetween(oldX, oldY, x, y);
            int turnFrame = 3;
            if (direction != 0 && direction != 1) {
                turnFrame = 1;
            }
            if (x == pointX && y == pointY) {
                pendingFrame = turnFrame;
                framePending = true;
                pathStep++;
                frameOffset += 4;
            }
        }
        // Shows the turn frame for two updates and then settles on the new block. Reaching the
        // first waypoint with direction 2 gives frameOffset 4 and frame 5 on that call and the
        // next, then frame 4 on the third.
        if (framePending) {
            frame = pendingFrame + frameOffset;
            frameTicks++;
            if (frameTicks == 3) {
                frameTicks = 0;
                framePending = false;
                frame = frameOffset;
            }
            new StringBuffer("[p] CURR FRAME= ").append(frame);
        }
        // Fills steps of 10 or more pixels with an extra spark at the jittered midpoint.
        if (sparkTrail) {
            if (Math.abs(x - oldX) >= 10 || Math.abs(y - oldY) >= 10) {
                GameScene.particles.spawn((x + oldX) / 2 + GameUtils.randomRange(-3, 3), (y + oldY) / 2 + GameUtils.randomRange(-3, 3), (byte) 19);
            }
        }
        // Smoking bullets puff every tenth game tick.
        if (smokes && GameCanvas.gameTick % 10 == 0) {
            GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 8);
        }
        // Fills steps of 10 or more pixels with a jittered kind-21 particle at the midpoint.
        if (trailing) {
            int jitterX = GameUtils.randomRange(-7, 7);
            int jitterY = GameUtils.randomRange(-7, 7);
            if (Math.abs(x - oldX) >= 10 || Math.abs(y - oldY) >= 10) {
                GameScene.particles.spawn((x + oldX) / 2 + jitterX, (y + oldY) / 2 + jitterY, (byte) 21);
            }
        }
        // Ids 17 and 19 count updates. When the effect-list colorMode is above 1 and the count
        // equals limit, id 17 sets hasHit, raises the state by 3 and detonates in flight, while id
        // 19 marks its current point as the target. The equality test fires once per bullet.
        if (isTimed(bulletId)) {
            ticks++;
            new StringBuffer("[p] TIME COUNT= ").append(ticks).append(" FORCE2= ").append(GameScene.effectList.limit);
            if (EffectList.colorMode > 1) {
                if (ticks == GameScene.effectList.limit && bulletId == 17) {
                    hasHit = true;
                    GameScene.effectList.state += 3;
                    explode();
                }
                if (ticks == GameScene.effectList.limit && bulletId == 19) {
                    EffectList.markTarget(x, y);
                }
            }
        }
        // Id 14 uses spin variant 0 and id 40 uses variant 1.
        if (spinning) {
            if (bulletId == 14) {
                spin(0);
            }
            if (bulletId == 40) {
                spin(1);
            }
        }
        if (bulletId == 25) {
            checkHazard();
        }
        // Id 52 blasts and marks every solid point it passes without stopping.
        if (bulletId == 52 && BattleManager.isSolid(x, y)) {
            GameScene.particles.spawnLimited(x, y, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 2);
            new Effect(x, y, (byte) 0);
            BattleManager.markTile(x, y, bulletId);
        }
        if (bulletId == 28) {
            tickTimer();
        }
        if (bulletId == 30) {
            fall();
        }
        if (sparkle) {
            GameScene.particles.spawn(x, y, (byte) 1);
        }
        // Rotating bullets take a heading in degrees from the last step, and heading * 2 / 45
        // turns it into a frame, so each frame covers 22.5 degrees; for example, 135 degrees gives
        // 270 / 45 = 6. The laser (id 44) mirrors frames above 7, so frame 10 becomes 5.
        if (rotates) {
            int heading = GameUtils.atan2Deg(x - oldX, y - oldY);
            int headingFrame = (heading << 1) / 45;
            frame = headingFrame;
            rotation = heading;
            if (bulletId == 44 && headingFrame > 7) {
                frame = 15 - headingFrame;
            }
        }
        if (facingUpdates) {
            updateFacingSide();
        }
        if (animated) {
            // Id 37 sets its facing and an exhaust puff from its heading. An angle of -90 or 270
            // gives facing 0 with a puff 15 pixels below, and 90 gives facing 3 with a puff 15
            // pixels above, each on even game ticks.
            if (bulletId == 37) {
                angle = GameUtils.atan2Deg(x - oldX, y - oldY);
                if (angle == -90 || angle == 270) {
                    facing = 0;
                    if (GameCanvas.gameTick % 2 == 0) {
                        GameScene.particles.spawn(x, y + 15, (byte) 15);
                    }
                }
                if (angle == 90) {
                    facing = 3;
                    if (GameCanvas.gameTick % 2 == 0) {
                        GameScene.particles.spawn(x, y - 15, (byte) 15);
                    }
                }
            }
            advanceFrame(false);
        } else if (reverseAnim) {
            advanceFrame(true);
        }
        // Id 4 asks the scene to follow it in view mode 0.
        if (bulletId == 4 && GameScene.viewMode == 0) {
            GameScene.followBullet = true;
        }
        if (bulletId == 23 || bulletId == 54) {
            GameScene.particles.spawn(x - GameUtils.randomInt(5), y - GameUtils.randomInt(5), (byte) 11);
            GameScene.particles.spawn(x + GameUtils.randomInt(5), y + GameUtils.randomInt(5), (byte) 11);
            GameScene.particles.spawn(x + GameUtils.randomInt(5), y - GameUtils.randomInt(5), (byte) 11);
        }
        // Id 15 drops in bursts. The dropPending set in init makes it explode at stayTicks 1, and
        // stayTicks 5 and 8 add two more explosions. At 26 it reports to the effect list and
        // returns before the off-map check.
        if (bulletId == 15) {
            if (!armed) {
                stayTicks++;
                if (stayTicks == 26) {
                    GameScene.effectList.onBulletUpdate(this, true, x, y, prevX, prevY, sourceIndex);
                    return;
                }
                if (stayTicks == 5 || stayTicks == 8) {
                    dropPending = true;
                }
            }
            if (dropPending) {
                dropPending = false;
                explode();
            }
        }
        // The tile check runs on each update until it first succeeds; id 0 passes 1 and other ids
        // pass 0.
        if (BattleManager.tracking && !landed) {
            if (BattleManager.checkTile(x, y, (byte) (bulletId == 0 ? 1 : 0))) {
                landed = true;
            }
        }
        // The bullet is off the map when it is more than margin pixels past either side or more
        // than 100 pixels below the map bottom; id 19 gets a side margin of 500. Leaving the map
        // ends the flight without explode and reports false to the effect list.
        short margin = 64;
        if (bulletId == 19) {
            margin = 500;
        }
        if (x < -margin || x > BattleManager.mapWidth + margin || y > BattleManager.mapHeight + 100) {
            if (GameScene.followBullet) {
                GameScene.followBullet = false;
            }
            prevX = x;
            prevY = y;
            resetFlags();
            GameScene.effectList.onBulletUpdate(this, false, x, y, prevX, prevY, sourceIndex);
        } else if (pathIndex < xs.length - 1) {
            pathIndex++;
        } else {
            if (bulletId == 26) {
                if (EffectList.colorMode != 1) {
                    altHit = true;
                    GameScene.effectList.state = 4;
                } else {
                    GameScene.effectList.state = 1;
                }
            }
            explode();
        }
    }
    /**
     * Overlay frame for reachedTarget; render pre-increments it and wraps at 5, so it cycles 1, 2,
     * 3, 4, 0.
     */
    private int animFrame = 0;
    /**
     * Set in update when the bullet sits exactly on Gunner.lastSpawnX, lastSpawnY; nothing in this
     * class clears it.
     */
    private boolean reachedTarget;

    /**
     * Draws the body in priority order: the rotated frameImage, then sprite, then the column of id
     * 15 when target is null, then the target image, plus the overlay when reachedTarget is set.
     * Hidden bullets and id 31 draw nothing. For id 49 it also grows the two-segment beam and may
     * call explode, so render changes state as well. Anchor 3 is Graphics.HCENTER | VCENTER, which
     * centres images on x, y.
     */
    public final void render(Graphics g) {
        if (hidden) {
            return;
        }
        if (bulletId == 31) {
            return;
        }
        if (reachedTarget) {
            if (++animFrame == 5) {
                animFrame = 0;
            }
            // Each overlay frame is a 32 by 32 row of effectImage, chosen by animFrame.
            g.drawRegion(effectImage, 0, animFrame * 32, 32, 32, 0, x, y, 3);
        }
        if (frameImage != null) {
            GameCanvas.drawRotated(frameImage, rotation, g, x, y, true);
        } else if (sprite != null) {
            // Ids 2 and 11 draw tile itemId of their sheet, passing 2 or 4 as the last argument.
            if (bulletId == 2 || bulletId == 11) {
                if (bulletId == 2) {
                    sprite.paintTile(g, frame, x, y, itemId, 2);
                } else {
                    sprite.paintTile(g, frame, x, y, itemId, 4);
                }
            } else {
                sprite.paintFrame(frame, x, y, facing, 3, g);
            }
        } else if (target == null) {
            // With no frame image, sprite or target, only unarmed id 15 draws: a vertical column
            // from y -500 down to 20 pixels below the bullet.
            if (!armed) {
                // beam column narrows as it fades out
                int left = x - 10;
                // Four nested bars are drawn up to stayTicks 14, three at 15 and 16, two from 17
                // to 19, one from 20 to 22, and none from 23.
                if (stayTicks < 15) {
                    g.setColor(16771821);
                    g.fillRect(left, -500, 20, y + 520);
                    g.setColor(16756407);
                    g.fillRect(left + 2, -500, 16, y + 520);
                    g.setColor(16737907);
                    g.fillRect(left + 5, -500, 10, y + 520);
                    g.setColor(15745615);
                    g.fillRect(left + 8, -500, 4, y + 520);
                }
                if (stayTicks >= 15 && stayTicks < 17) {
                    g.setColor(16771821);
                    g.fillRect(left + 3, -500, 14, y + 520);
                    g.setColor(16737907);
                    g.fillRect(left + 5, -500, 10, y + 520);
                    g.setColor(15745615);
                    g.fillRect(left + 8, -500, 4, y + 520);
                }
                if (stayTicks >= 17 && stayTicks < 20) {
                    g.setColor(16771821);
                    g.fillRect(left + 6, -500, 8, y + 520);
                    g.setColor(15745615);
                    g.fillRect(left + 8, -500, 4, y + 520);
                }
                if (stayTicks >= 20 && stayTicks < 23) {
                    g.setColor(16771821);
                    g.fillRect(left + 8, -500, 4, y + 520);
                }
            }
        } else if ((bulletId >= 0 && bulletId <= 8) || bulletId == 49) {
            // Ids 0 to 8 and 49 draw a slice image. When no slice exists, ids 0 to 8 fall back to
            // a square tile of target in row itemId; for example, itemId 2 with a 16-wide sheet
            // reads from y 32. An itemId of -1 draws nothing.
            if (bulletId == 49) {
                Image sliceImage = GameCanvas.cutImageFromSlices(9, itemId);
                if (sliceImage != null) {
                    g.drawImage(sliceImage, x, y, 3);
                }
            } else if (itemId != -1) {
                Image sliceImage = GameCanvas.cutImageFromSlices(0, itemId);
                if (sliceImage != null) {
                    g.drawImage(sliceImage, x, y, 3);
                } else {
                    g.drawRegion(target, 0, itemId * target.getWidth(), target.getWidth(), target.getWidth(), 0, x, y, 3);
                }
            }
        } else {
            // Other ids draw target whole, centred on the bullet.
            g.drawImage(target, x, y, 3);
        }
        // Beam of id 49, drawn once it has been parked for 10 updates. Phase one grows a segment
        // from the path start by speedX, speedY per call until its end y is less than lastY, then
        // snaps it to end exactly at lastX, lastY. Phase two grows a second segment from there
        // until it reaches the y of the last path point, moves the bullet there and explodes. The
        // camera follows the growing tip in both phases.
        if (bulletId == 49 && traceReady) {
            int beamColor = color;
            // Effect mode 1 replaces the sampled colour with a fixed beam colour.
            if (GameScene.effectList.mode == 1) {
                beamColor = 718162;
            }
            if (!started) {
                offsetX += speedX;
                offsetY += speedY;
                GameScene.camera.follow(xs[0] + offsetX, ys[0] + offsetY);
                if (ys[0] + offsetY < lastY) {
                    offsetY = lastY - ys[0];
                    offsetX = lastX - xs[0];
                    started = true;
                }
            } else {
                tailX += speedX;
                tailY += speedY;
                GameScene.camera.follow(lastX + tailX, lastY - tailY);
                // lastY - tailY is the tip y of the second segment; reaching the final path y ends
                // the beam.
                if (lastY - tailY >= ys[ys.length - 1]) {
                    x = xs[xs.length - 1];
                    y = ys[ys.length - 1];
                    explode();
                }
            }
            if (GameScene.viewMode == 2) {
                g.setColor(beamColor);
                g.drawLine(xs[0], ys[0], xs[0] + offsetX, ys[0] + offsetY);
                g.setColor(beamColor);
                g.drawLine(lastX, lastY, lastX + tailX, lastY - tailY);
            } else {
                for (int j = 0; j < barWidth; j++) {
                    if (j < barWidth / 2 + barWidth / 4 && j > barWidth / 2 - barWidth / 4) {
                        g.setColor(0xffffff);
                    } else {
                        g.setColor(beamColor);
                    }
                    g.drawLine(xs[0] - barWidth / 2 + j, ys[0], xs[0] - barWidth / 2 + j + offsetX, ys[0] + offsetY);
                }

                for (int k = 0; k < barWidth; k++) {
                    if (k < barWidth / 2 + barWidth / 4 && k > barWidth / 2 - barWidth / 4) {
                        g.setColor(0xffffff);
                    } else {
                        g.setColor(beamColor);
                    }
                    g.drawLine((lastX - barWidth / 2) + k, lastY, (lastX - barWidth / 2) + k + tailX, lastY - tailY);
                }

            }
        }
    }
}
