/*
 * Extends Player with movement, animation and drawing for the actor kinds numbered 11 to 26,
 * chosen by switching on the inherited type field. On each frame, update() advances animation
 * counters, jump arcs and the falling or rising props. render(Graphics) then draws from those
 * counters, so it expects update to have run first, and it also changes some state itself: frame
 * clamps, fan and flame ticks, and the beam width. Type 17 shares static fields with the parts of
 * types 18 to 21: it moves those parts in EntityRegistry.objects and publishes partOffsetY, which
 * their render branches add to their y. Several branches notify GameHandler.lock to wake a thread
 * that waits for an animation to finish.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameActor extends Player {
    /**
     * Row index into the 35x32 frames used by drawSprite, set by the type 25/26 animation: 0 and 1
     * while idle, 2 and 3 during the strike.
     */
    private int spriteFrame;
    private int spriteTick;
    /**
     * Counts ticks through the type 25/26 strike sequence; it is reset to 0 on every idle tick, so
     * each strike starts from 0.
     */
    private int attackTick;
    private int flameFrame;
    private int flameTick;
    private int animTick;
    private boolean effectSpawned;
    /**
     * Per-tick fall speed of the type 23 box; it grows by 1 each tick, so the drop accelerates.
     */
    private int fallSpeed;
    private int bongFrame;
    private int bongTick;
    private int fanFrame;
    /**
     * Six decoration positions for type 22, filled once in the constructor; render reads only the
     * first three.
     */
    private int[] decorX = new int[6];
    private int[] decorY = new int[6];
    private boolean attacking = false;
    private boolean boxLanded = false;
    private boolean bongLanded = false;
    private boolean floatingUp = true;
    private boolean floatingDown = false;
    /**
     * Current drawn y of the type 23 box, which starts at 0 and falls until it passes the actor's
     * own y.
     */
    private int boxY = 0;
    /**
     * Current drawn y of the type 24 prop, which starts below the floor and rises 9 pixels per
     * tick until it passes the actor's y.
     */
    private int bongY = Level.floorY + 30;
    /**
     * Width in pixels of the type 16 beam; it pulses between 8 and 0.
     */
    private int beamWidth = 8;
    private int gunOffsetX = 0;
    private int gunOffsetY = 0;
    private int bodyShiftX = 0;
    /**
     * Upward step used by the type 14 and 15 rise; it drops by 1 per tick and is reset to 18 when
     * the arc ends.
     */
    private int liftSpeed = 18;
    /**
     * Vertical offset shared by all instances: set by the type 17 update and added to y by the
     * part render branches (17 to 21).
     */
    private static int partOffsetY;
    /**
     * Horizontal target shared by all instances; type 18 turns and aims relative to it within a
     * band of plus or minus 50 pixels.
     */
    public static int trackedX;
    /**
     * Extra camera drop shared by all instances, grown by 2 per tick while type 17 moves with
     * gunType 43 and cleared when it stops.
     */
    public static int cameraDropY;
    public static Image boxImage;
    private static Image bongImage;
    private static Image box2Image;
    private int swayX;
    private int swayY;
    private int bobTick;
    private int swayTick;
    private boolean beamGrowing;
    private int bobOffset;
    private int cycleTick;

    /**
     * Runs the Player constructor, then applies one-time setup chosen by type: intro effects for
     * 11, 23, 25 and 26, the immobile flag for 13 and 14, and the special flag for types 16 to 22
     * and 24 to 26.
     */
    public GameActor(int id, byte kind, long hp, long maxHp, boolean enabled, int level, byte team, long bonus) {
        super(id, kind, hp, maxHp, enabled, level, team, null, bonus);
        if(this.type == 11) {
            new Effect(this.x, this.y, (byte)1);
        }

        if(this.type == 13 || this.type == 14) {
            this.immobile = true;
        }

        if(this.type == 16 || this.type == 17 || this.type == 19 || this.type == 18 || this.type == 21 || this.type == 20 || this.type == 22 || this.type == 24 || this.type == 25 || this.type == 26) {
            this.special = true;
        }

        if(this.type == 22) {
            // Each decoration after the first sits at least 25 pixels right of the previous one
            // plus a random extra of up to a third of the level width, so x always increases; each
            // y falls within 44 pixels above the actor.
            for(int i = 0; i < 6; ++i) {
                int baseY;
                if(i == 0) {
                    this.decorX[i] = GameUtil.randomRange(20, GameCanvas.wdith / 3);
                    baseY = this.y;
                    this.decorY[i] = GameUtil.randomRange(baseY - 44, baseY);
                } else {
                    this.decorX[i] = this.decorX[i - 1] + 25 + GameUtil.randomRange(0, Level.levelWidth / 3 - 20);
                    baseY = this.y;
                    this.decorY[i] = GameUtil.randomRange(baseY - 44, baseY);
                }
            }
        }

        if(this.type == 23) {
            // Field initializers have already run here, so boxY still holds 0 and this effect is
            // placed at y 0, not at the actor's y.
            new Effect(this.x, this.boxY, (byte)1);
        }

        if(this.type == 25 || this.type == 26) {
            new Effect(this.x, this.y, (byte)1);
        }

    }

    /**
     * Cycles frame over ten calls: frame 1 on counts 0 to 4, then frame 2 on counts 5 to 9. It
     * shares animTick with the idle cycle in update, so walking and idling continue one counter.
     */
    private void clampAim() {
        ++this.animTick;
        if(this.animTick == 10) {
            this.animTick = 0;
        }

        if(this.animTick < 5) {
            this.frame = 1;
        } else {
            this.frame = 2;
        }

    }

    /**
     * Draws a 25-pixel bar offset pixels above y: a white background, a fill hpBarWidth wide and a
     * black outline, then the HP text 23 pixels higher. Nothing is drawn in state 5 or when hp is
     * 0 or less. The sway offsets move the bar with a swaying actor.
     */
    private void drawHealthBar(Graphics g, int offset) {
        if(this.state != 5 && this.hp > 0L) {
            g.setColor(16777215);
            g.fillRect(this.x - 15 + this.swayX, this.y + 5 - offset + this.swayY, 25, 4);
            // The colour is chosen before the width clamp: green (0x00FF00) above 16, orange
            // (0xFF8040) above 8, red otherwise. For example, a width of 12 draws orange.
            if(this.hpBarWidth > 16) {
                g.setColor(65280);
            } else if(this.hpBarWidth > 8) {
                g.setColor(16744512);
            } else {
                g.setColor(16711680);
            }

            // The clamp writes back to the inherited field, so any width above 25 is stored as 25
            // from this point on.
            if(this.hpBarWidth > 25) {
                this.hpBarWidth = 25;
            }

            g.fillRect(this.x - 15 + this.swayX, this.y + 5 - offset + this.swayY, this.hpBarWidth, 4);
            g.setColor(0);
            g.drawRect(this.x - 15 + this.swayX, this.y + 5 - offset + this.swayY, 25, 4);
            Fonts.hudFont.drawText(g, "HP: " + this.hp + "/" + this.maxHp, this.x, this.y + 5 - offset - 23, 2);
        }

    }

    private void drawSprite(Graphics g, int variant) {
        // Frames are stacked vertically 32 pixels apart (spriteFrame shifted left by 5), each 35
        // wide; a nonzero variant selects maImage2. Anchor 33 is HCENTER|BOTTOM, so (x, y) is the
        // bottom middle of the sprite.
        g.drawRegion(variant != 0?Player.maImage2:Player.maImage, 0, this.spriteFrame << 5, 35, 32, this.facing, this.x, this.y, 33);
    }

    public final void update() {
        // The Player update runs first, so the per-type code below sees the position and state it
        // has just produced.
        super.update();
        int i;
        switch(this.type) {
            case 11:
            case 12:
                if(this.state == 5) {
                    this.frame = 3;
                    return;
                }

                // Walking toward destX returns early, so the attack and idle frames below are
                // skipped while moving. When x already equals destX and the actor stands in state
                // 0 on the ground, y snaps straight to destY.
                if(this.autoAim && !this.immobile) {
                    if(this.destX < this.x && !this.flying) {
                        this.walk(false);
                        this.clampAim();
                        return;
                    }

                    if(this.destX > this.x && !this.flying) {
                        this.walk(true);
                        this.clampAim();
                        return;
                    }

                    if(this.destX == this.x && this.destY != this.y && this.state == 0 && !this.flying) {
                        this.y = this.destY;
                    }
                }

                // Only type 12 enters the attack frame while firing; the flag is cleared for both
                // types as soon as firing stops.
                if(this.firing) {
                    if(this.type == 12) {
                        this.attacking = true;
                    }
                } else {
                    this.attacking = false;
                }

                if(this.attacking) {
                    this.frame = 4;
                    return;
                }

                // Idle animation: frame 0 for counts 0 to 4 and frame 1 for counts 5 to 9 of a
                // ten-tick cycle.
                ++this.animTick;
                if(this.animTick == 10) {
                    this.animTick = 0;
                }

                if(this.animTick < 5) {
                    this.frame = 0;
                    return;
                }

                this.frame = 1;
                return;
            case 13:
                if(this.state == 5) {
                    this.legFrame = 2;
                    this.bodyFrame = 1;
                    this.frame = 0;
                    return;
                }

                // Horizontal recoil recovers by 2 per tick and any overshoot is cut to 0 in the
                // same call. For example, -5 goes to -3, then -1, then 1, which is at once set to
                // 0. Vertical recoil falls by 1 per tick down to 0.
                if(this.recoilX < 0) {
                    this.recoilX += 2;
                }

                if(this.recoilX > 0) {
                    this.recoilX = 0;
                }

                if(this.recoilY > 0) {
                    --this.recoilY;
                }

                if(this.recoilY < 0) {
                    this.recoilY = 0;
                }

                // The body bob is 1 pixel during counts 5 to 9 and 0 during counts 0 to 4. State 4
                // stops the bob and resets it to 0.
                if(this.state != 4) {
                    ++this.cycleTick;
                    if(this.cycleTick == 10) {
                        this.cycleTick = 0;
                    }

                    if(this.cycleTick == 5) {
                        this.bobOffset = 1;
                    }

                    if(this.cycleTick == 0) {
                        this.bobOffset = 0;
                    }
                }

                if(this.state == 4) {
                    this.cycleTick = 0;
                    this.bobOffset = 0;
                }

                // Facing is recomputed only when legFrame is nonzero: 2 when lookX is to the right
                // of x, otherwise 0.
                if(this.legFrame != 0) {
                    if(this.x < this.lookX) {
                        this.facing = 2;
                    } else {
                        this.facing = 0;
                    }
                }
                break;
            case 14:
                // The rise moves up 18, 17, and so on down to 1 pixel, 171 pixels over 18 ticks.
                // Then the rise ends, liftSpeed is reset to 18 and the actor is marked flying.
                if(this.rising) {
                    this.y -= this.liftSpeed;
                    --this.liftSpeed;
                    if(this.liftSpeed == 0) {
                        this.rising = false;
                        this.liftSpeed = 18;
                        if(!this.flying) {
                            this.flying = true;
                        }

                        return;
                    }
                }
                break;
            case 15:
                if(this.state != 4) {
                    ++this.cycleTick;
                    if(this.cycleTick == 10) {
                        this.cycleTick = 0;
                    }

                    if(this.cycleTick == 5) {
                        this.bobOffset = 1;
                    }

                    if(this.cycleTick == 0) {
                        this.bobOffset = 0;
                    }
                }

                // Unlike type 14, the rise is not ended when liftSpeed reaches 0. liftSpeed keeps
                // falling below zero, so y then increases by growing steps, and the arc falls
                // until Level.isGround reports a landing.
                if(this.rising) {
                    this.y -= this.liftSpeed;
                    --this.liftSpeed;
                    if(this.liftSpeed == 0 && !this.flying) {
                        this.flying = true;
                    }
                }

                if(this.rising && Level.isGround(this.x, this.y)) {
                    this.landed = true;
                    this.liftSpeed = 18;
                    this.rising = false;
                }

                // On landing, 4 debris pairs are spawned at 20-pixel steps to both sides (both of
                // the first pair start at x). Their speed ranges grow with strength / 3, and the
                // camera is set to shake mode 3.
                if(this.landed) {
                    this.landed = false;

                    // debris flies out to both sides of the landing spot
                    for(i = 0; i < 4; ++i) {
                        GameWorldScreen.particles.spawnTyped(this.x - i * 20, this.y, GameUtil.randomInt(this.strength / 3 + 4), GameUtil.randomRange(-8 - this.strength / 3, -5 - this.strength / 3), (byte)3);
                        GameWorldScreen.particles.spawnTyped(this.x + i * 20, this.y, GameUtil.randomInt(this.strength / 3 + 4), GameUtil.randomRange(-8 - this.strength / 3, -5 - this.strength / 3), (byte)3);
                    }

                    Camera.shakeMode = 3;
                    return;
                }
                break;
            case 16:
                // While a move is queued, only moveToward(10) runs; the sway below is paused but
                // not reset.
                if(this.primaryQueued) {
                    this.moveToward(10);
                    return;
                }

                if(this.state != 4 && this.state != 5) {
                    // Sway advances on even ticks only. swayX rises for 10 steps and falls for 10,
                    // so it drifts between 0 and 10. swayY falls for 5 and rises for 5, so it
                    // stays between 0 and -5.
                    if(GameCanvas.gameTick % 2 == 0) {
                        ++this.bobTick;
                        if(this.bobTick == 20) {
                            this.bobTick = 0;
                        }

                        if(this.bobTick < 10) {
                            ++this.swayX;
                        } else {
                            --this.swayX;
                        }

                        ++this.swayTick;
                        if(this.swayTick == 10) {
                            this.swayTick = 0;
                        }

                        if(this.swayTick < 5) {
                            --this.swayY;
                        } else {
                            ++this.swayY;
                        }
                        break;
                    }
                } else {
                    // In state 4 or 5 the sway offsets return to 0, so the drawn body and health
                    // bar sit exactly at x, y.
                    this.swayX = 0;
                    this.swayY = 0;
                    return;
                }
                break;
            case 17:
                if(this.state == 5) {
                    // Once in state 5 the actor sinks 1 pixel per tick and stops flying, and every
                    // fifth tick an effect appears at random within 50 pixels sideways and 40
                    // pixels above.
                    ++this.y;
                    this.flying = false;
                    if(GameCanvas.gameTick % 5 == 0) {
                        new Effect(GameUtil.randomRange(this.x - 50, this.x + 50), GameUtil.randomRange(this.y - 40, this.y), (byte)0);
                    }
                }

                // While moving, the parts are drawn with no offset. At rest they are lowered by
                // EntityRegistry.slotCountB through the shared static field read in render.
                if(this.primaryQueued) {
                    this.moveToward(10);
                    GameActor.partOffsetY = 0;
                    if(this.gunType == 43) {
                        GameActor.cameraDropY += 2;
                        GameWorldScreen.cameraController.setFocus(this.x, this.y + GameActor.cameraDropY);
                    }
                } else {
                    GameActor.cameraDropY = 0;
                    GameActor.partOffsetY = EntityRegistry.slotCountB;
                }

                // keep the attached parts in place around the body
                for(i = 0; i < EntityRegistry.objects.length; ++i) {
                    if(EntityRegistry.objects[i] != null) {
                        if(EntityRegistry.objects[i].state != 5) {
                            if(EntityRegistry.objects[i].type == 18) {
                                EntityRegistry.objects[i].x = this.x + 51;
                                EntityRegistry.objects[i].y = this.y + 10;
                            }

                            if(EntityRegistry.objects[i].type == 19) {
                                EntityRegistry.objects[i].x = this.x - 10;
                                EntityRegistry.objects[i].y = this.y + 30;
                            }

                            if(EntityRegistry.objects[i].type == 20) {
                                EntityRegistry.objects[i].x = this.x - 60;
                                EntityRegistry.objects[i].y = this.y - 13;
                            }
                        }

                        if(EntityRegistry.objects[i].type == 21) {
                            EntityRegistry.objects[i].x = this.x + 53;
                            EntityRegistry.objects[i].y = this.y - 24;
                        }
                    }
                }

                return;
            case 18:
            case 19:
            case 20:
            case 21:
            default:
                break;
            case 22:
                this.frameDelay = 5;
                // While a move is queued, pose alternates every two ticks (0 on counts 0 and 1,
                // then 1 on counts 2 and 3). Otherwise, pose 3 is used in state 5, pose 2 in state
                // 8 and pose 0 in any other state.
                if(this.primaryQueued) {
                    ++this.animTick;
                    if(this.animTick == 4) {
                        this.animTick = 0;
                    }

                    if(this.animTick >= 2) {
                        this.pose = 1;
                    } else {
                        this.pose = 0;
                    }
                } else if(this.state == 5) {
                    this.pose = 3;
                } else if(this.state == 8) {
                    this.pose = 2;
                } else {
                    this.pose = 0;
                }

                if(this.primaryQueued) {
                    this.moveToward(8);
                }

                // While the web is active, updateWeb is called after the move and the method
                // returns.
                if(this.webActive) {
                    this.updateWeb();
                    return;
                }
                break;
            case 23:
                // In map mode 7, while GameHandler waits, the box is snapped to its end position
                // and the waiting thread is woken; the landing bonus below is then skipped,
                // because boxLanded is already true.
                if(MapScreen.mode == 7 && GameHandler.waiting) {
                    this.boxY = this.y;
                    this.boxLanded = true;
                    synchronized(GameHandler.lock) {
                        GameHandler.lock.notify();
                    }
                }

                // the box drops with growing speed until it reaches its own position
                if(!this.boxLanded) {
                    // The speed grows before it is added, so the box falls 1, 2, 3 pixels and so
                    // on, totalling n(n+1)/2 after n ticks. For example, it has fallen 55 pixels
                    // after 10 ticks.
                    ++this.fallSpeed;
                    this.boxY += this.fallSpeed;
                    GameWorldScreen.cameraController.setFocus(this.x, this.boxY);
                    if(this.boxY > this.y) {
                        this.boxLanded = true;
                        this.boxY = this.y;
                        // The landing adds 2 to the HUD seconds and restarts the popup timer with
                        // the popup shown.
                        GameWorldScreen.hudManager.seconds += 2;
                        GameCanvas.popupTimer = 0;
                        GameCanvas.popupVisible = true;
                    }
                }

                // effectSpawned limits the death effect to a single spawn for this actor.
                if(this.state == 5 && !this.effectSpawned) {
                    this.effectSpawned = true;
                    new Effect(this.x, this.y, (byte)1);
                    return;
                }
                break;
            case 24:
                // Same wake-up shortcut as the falling box, for the rising prop.
                if(MapScreen.mode == 7 && GameHandler.waiting) {
                    this.bongY = this.y;
                    this.bongLanded = true;
                    synchronized(GameHandler.lock) {
                        GameHandler.lock.notify();
                    }
                }

                if(!this.bongLanded) {
                    // The prop rises 9 pixels per tick from floorY + 30 and stops at the actor's
                    // y; the camera follows it while it moves.
                    this.bongY -= 9;
                    GameWorldScreen.cameraController.setFocus(this.x, this.bongY);
                    if(this.bongY < this.y) {
                        this.bongLanded = true;
                        this.bongY = this.y;
                        GameWorldScreen.hudManager.seconds += 2;
                        GameCanvas.popupTimer = 0;
                        GameCanvas.popupVisible = true;
                    }
                } else {
                    // After landing, the prop bobs 1 pixel per tick. It turns at y - 4, the first
                    // value below y - 3, and at y + 4, so it swings between those two bounds.
                    if(this.floatingUp) {
                        --this.bongY;
                    }

                    if(this.floatingDown) {
                        ++this.bongY;
                    }

                    if(this.bongY < this.y - 3) {
                        this.floatingDown = true;
                        this.floatingUp = false;
                    }

                    if(this.bongY > this.y + 3) {
                        this.floatingDown = false;
                        this.floatingUp = true;
                    }
                }

                if(this.state == 5 && !this.effectSpawned) {
                    this.effectSpawned = true;
                    new Effect(this.x, this.y, (byte)1);
                    return;
                }
                break;
            case 25:
            case 26:
                // Here hurt drives a strike sequence, not a hit reaction. If it is not set, a
                // two-frame idle loop runs with a five-tick step.
                if(!this.hurt) {
                    ++this.spriteTick;
                    if(this.spriteTick == 10) {
                        this.spriteTick = 0;
                    }

                    if(this.spriteTick < 5) {
                        this.spriteFrame = 0;
                    } else {
                        this.spriteFrame = 1;
                    }

                    this.attackTick = 0;
                } else {
                    // The strike sequence runs frame 2 at tick 5, then the hit at tick 10 and the
                    // end at tick 18. hitDamage is used as an index into EntityRegistry.objects
                    // for the target. The target is passed direction 0 when this actor faces 2,
                    // otherwise 2.
                    ++this.attackTick;
                    if(this.attackTick == 5) {
                        this.spriteFrame = 2;
                    }

                    if(this.attackTick == 10) {
                        this.spriteFrame = 3;
                        EntityRegistry.objects[this.hitDamage].enterHurt(this.facing == 2?0:2);
                        GameWorldScreen.particles.spawn(EntityRegistry.objects[this.hitDamage].x, EntityRegistry.objects[this.hitDamage].y, (byte)22);
                    }

                    // Ending the strike clears hurt and wakes the thread waiting on
                    // GameHandler.lock. From the next tick the idle loop runs again.
                    if(this.attackTick == 18) {
                        this.hurt = false;
                        synchronized(GameHandler.lock) {
                            GameHandler.lock.notify();
                        }
                    }
                }

                if(this.primaryQueued) {
                    this.moveToward(10);
                }
        }

    }

    public final void render(Graphics g) {
        // Invisible actors draw nothing. Each type has its own branch, and only types without one
        // fall through to Player.render.
        if(this.visible) {
            int i;
            if(this.type == 13) {
                int transform = 0;
                // Gun offsets are set only for frames 1 to 3; any other frame keeps the last
                // values. When facing 2 the sprites are drawn unmirrored, with positive offsets.
                // Otherwise transform 2 (mirror) is used, and the offsets and body shift are
                // negated.
                if(this.facing == 2) {
                    if(this.frame == 1) {
                        this.gunOffsetX = 15;
                        this.gunOffsetY = 0;
                    }

                    if(this.frame == 2) {
                        this.gunOffsetX = 15;
                        this.gunOffsetY = -5;
                    }

                    if(this.frame == 3) {
                        this.gunOffsetX = 7;
                        this.gunOffsetY = -12;
                    }

                    this.bodyShiftX = 4;
                } else {
                    if(this.frame == 1) {
                        this.gunOffsetX = -15;
                        this.gunOffsetY = 0;
                    }

                    if(this.frame == 2) {
                        this.gunOffsetX = -15;
                        this.gunOffsetY = -5;
                    }

                    if(this.frame == 3) {
                        this.gunOffsetX = -7;
                        this.gunOffsetY = -12;
                    }

                    this.bodyShiftX = -4;
                    transform = 2;
                }

                // Horizontal recoil moves the body and gun only in frames 1 and 2, and vertical
                // recoil only in frames 2 and 3. For example, facing 2, frame 2, x 100, y 200,
                // recoilX -3, recoilY 2 and bob 1 give a body at (93, 193) and a gun at (112,
                // 183).
                int recoil = this.recoilX;
                if(this.facing == 0) {
                    recoil = -recoil;
                }

                int bodyX = this.x - this.bodyShiftX + (this.frame != 1 && this.frame != 2?0:recoil);
                int bodyY = this.y - 10 + this.bobOffset + (this.frame != 2 && this.frame != 3?0:this.recoilY);
                int gunX = this.x + this.gunOffsetX + (this.frame != 1 && this.frame != 2?0:recoil);
                int gunY = this.y - 15 + this.bobOffset + this.gunOffsetY + (this.frame != 2 && this.frame != 3?0:this.recoilY);
                g.drawRegion(Player.bugBodyImage, 0, this.bodyFrame * 30, 42, 30, transform, bodyX, bodyY, 33);
                g.drawRegion(Player.bugLegImage, 0, this.legFrame * 25, 44, 25, transform, this.x, this.y, 33);
                // Frames 0 and 6 are stored back as 1 before the gun frame is drawn, so this
                // changes the actor's frame, not only the picture.
                if(this.frame == 0 || this.frame == 6) {
                    this.frame = 1;
                }

                OpenInputCommand.drawFrame(this.frame, gunX, gunY, this.facing, 33, g);
                this.drawHealthBar(g, 50);
                this.drawHitText(g);
            } else if(this.type == 15) {
                if(this.state == 5) {
                    g.drawImage(Player.injuredBodyImage, this.x, this.y, 33);
                } else {
                    // Any frame above 3 is stored as 1. Frame 3 uses anchor 33 (HCENTER|BOTTOM)
                    // and the others use 3 (HCENTER|VCENTER).
                    if(this.frame > 3) {
                        this.frame = 1;
                    }

                    g.drawImage(Player.legImage, this.x, this.y, 33);
                    int anchor = (byte)(this.frame == 3?33:3);
                    if(this.frame == 2 || this.frame == 3) {
                        this.gunOffsetX = -15;
                    } else {
                        this.gunOffsetX = -20;
                    }

                    // The arm is drawn before the body, 15 or 20 pixels to the left, so the body
                    // covers it; the front gun frame is drawn after the body.
                    int armFrame = this.frame;
                    int armX = this.x;
                    int armOffset = this.gunOffsetX;
                    int armY = this.y - 22 + this.bobOffset;
                    byte armAnchor = (byte)(armFrame == 3?33:3);
                    OpenInputCommand.drawFrame(armFrame, armX + armOffset, armY, 0, armAnchor, g);
                    g.drawImage(Player.bodyImage, this.x - 1, this.y - 10 + this.bobOffset, 33);
                    OpenInputCommand.drawFrame(this.frame, this.x, this.y - 20 + this.bobOffset, 0, (byte)anchor, g);
                    // While rising, four flames are drawn at 10 and 15 pixels to each side.
                    // flameFrame 0 covers counts 0 to 5 and frame 1 covers counts 6 to 9, so the
                    // first frame shows for six ticks out of ten.
                    if(this.rising) {
                        ++this.flameTick;
                        if(this.flameTick == 10) {
                            this.flameTick = 0;
                        }

                        if(this.flameTick <= 5) {
                            this.flameFrame = 0;
                        } else {
                            this.flameFrame = 1;
                        }

                        g.drawRegion(Player.fireImage, 0, this.flameFrame * 10, 5, 10, 0, this.x - 10, this.y, 17);
                        g.drawRegion(Player.fireImage, 0, this.flameFrame * 10, 5, 10, 0, this.x + 10, this.y, 17);
                        g.drawRegion(Player.fireImage, 0, this.flameFrame * 10, 5, 10, 0, this.x - 15, this.y, 17);
                        g.drawRegion(Player.fireImage, 0, this.flameFrame * 10, 5, 10, 0, this.x + 15, this.y, 17);
                    }
                }

                this.drawHealthBar(g, 60);
                this.drawHitText(g);
            } else {
                if(this.type == 16) {
                    // Each body image is a 46-pixel row of ufoImage: row 46 in state 8, row 92 in
                    // state 5 and row 0 otherwise. All are shifted by the sway offsets.
                    if(this.state == 8) {
                        g.drawRegion(Player.ufoImage, 0, 46, 51, 46, 0, this.x + this.swayX, this.y + this.swayY, 33);
                    } else if(this.state == 5) {
                        g.drawRegion(Player.ufoImage, 0, 92, 51, 46, 0, this.x + this.swayX, this.y + this.swayY, 33);
                    } else {
                        g.drawRegion(Player.ufoImage, 0, 0, 51, 46, 0, this.x + this.swayX, this.y + this.swayY, 33);
                    }

                    if(this.state != 5) {
                        // The exhaust uses its first 11-pixel row on every third tick and the
                        // second row on the other ticks.
                        if(GameCanvas.gameTick % 3 == 0) {
                            g.drawRegion(Player.ufoFireImage, 0, 0, 16, 11, 0, this.x + this.swayX, this.y + this.swayY - 5, 17);
                        } else {
                            g.drawRegion(Player.ufoFireImage, 0, 11, 16, 11, 0, this.x + this.swayX, this.y + this.swayY - 5, 17);
                        }

                        if(this.arrived) {
                            g.setColor(149905);

                            // beam down to the ground, brighter in the middle
                            for(i = 0; i < this.beamWidth; ++i) {
                                // Columns strictly between w/2 - w/3 and w/2 + w/3 are white, and
                                // the rest use the outer colour. For example, at width 8 that is
                                // between 2 and 6, so columns 3, 4 and 5 are white.
                                if(i < this.beamWidth / 2 + this.beamWidth / 3 && i > this.beamWidth / 2 - this.beamWidth / 3) {
                                    g.setColor(16777215);
                                } else {
                                    g.setColor(5880763);
                                }

                                g.drawLine(this.x - this.beamWidth / 2 + i + this.swayX, this.y + this.swayY, this.x - this.beamWidth / 2 + i + this.swayX, this.groundY);
                            }

                            // The width shrinks from 8 to 0 and grows back, one step on each even
                            // tick. A width of 0 draws no lines but turns the pulse around.
                            if(this.beamWidth == 0) {
                                this.beamGrowing = true;
                            }

                            if(this.beamWidth == 8) {
                                this.beamGrowing = false;
                            }

                            if(GameCanvas.gameTick % 2 == 0) {
                                if(!this.beamGrowing) {
                                    --this.beamWidth;
                                } else {
                                    ++this.beamWidth;
                                }
                            }
                        }
                    }

                    this.drawHealthBar(g, 55);
                    this.drawHitText(g);
                    return;
                } else if(this.type == 17) {
                    g.drawImage(Player.khicauImage, this.x, this.y + GameActor.partOffsetY, 33);
                    // The fan frame flips on every render call, not on the game tick, so its speed
                    // follows the draw rate.
                    g.drawRegion(Player.fan1Image, 0, this.fanFrame * 23, 4, 23, 0, this.x - 8, this.y - 18 + GameActor.partOffsetY, 33);
                    if(this.fanFrame == 0) {
                        this.fanFrame = 1;
                    } else if(this.fanFrame == 1) {
                        this.fanFrame = 0;
                    }

                    // The rear fans are drawn only on even ticks, so they flicker.
                    if(GameCanvas.gameTick % 2 == 0) {
                        g.drawImage(Player.fan2Image, this.x + 10, this.y - 35 + GameActor.partOffsetY, 33);
                        g.drawImage(Player.fan2Image, this.x + 34, this.y - 35 + GameActor.partOffsetY, 33);
                    }

                    g.drawImage(Player.frontFanImage, this.x - 5, this.y - 43 + GameActor.partOffsetY, 33);
                    g.drawRegion(Player.fan1Image, 0, this.fanFrame * 23, 4, 23, 0, this.x, this.y - 46 + GameActor.partOffsetY, 33);
                    int[] markXs = new int[]{this.x, this.x - 30, this.x + 20};
                    int[] markYs = new int[]{this.y - 20, this.y - 35, this.y - 25};
                    // In state 5, three 14x12 marks are drawn from injuredImage at fixed offsets,
                    // using anchor 0 (top-left).
                    if(this.state == 5) {
                        for(i = 0; i < 3; ++i) {
                            g.drawRegion(Player.injuredImage, 0, i * 12, 14, 12, 0, markXs[i], markYs[i] + GameActor.partOffsetY, 0);
                        }
                    }
                    return;
                } else if(this.type == 18) {
                    // Within 50 pixels of trackedX the gun uses frame 1. Beyond that it uses frame
                    // 0, facing 0 toward a target on the right and facing 2 toward one on the
                    // left.
                    if(GameActor.trackedX <= this.x + 50 && GameActor.trackedX >= this.x - 50) {
                        this.frame = 1;
                    } else if(GameActor.trackedX > this.x + 50) {
                        this.frame = 0;
                        this.facing = 0;
                    } else if(GameActor.trackedX < this.x - 50) {
                        this.frame = 0;
                        this.facing = 2;
                    }

                    if(this.frame > 1) {
                        this.frame = 0;
                    }

                    // A destroyed part ignores partOffsetY, so it stays drawn at its own y.
                    g.drawImage(Player.gunImage, this.x, this.y - 7 + (this.state == 5?0:GameActor.partOffsetY), 33);
                    OpenInputCommand.drawFrame(this.frame, this.x + 2, this.y + (this.state == 5?0:GameActor.partOffsetY) - 7, this.facing, 3, g);
                    this.drawHealthBar(g, -7);
                    this.drawHitText(g);
                    return;
                } else if(this.type == 21) {
                    // Frame 2 is shown in state 5; otherwise frames 0 and 1 alternate each tick.
                    // Unlike the other parts, this one always adds partOffsetY.
                    if(this.state == 5) {
                        OpenInputCommand.drawFrame(2, this.x + 2, this.y + GameActor.partOffsetY - 1, 0, 33, g);
                    } else if(GameCanvas.gameTick % 2 == 0) {
                        OpenInputCommand.drawFrame(0, this.x + 2, this.y + GameActor.partOffsetY - 1, 0, 33, g);
                    } else {
                        OpenInputCommand.drawFrame(1, this.x + 2, this.y + GameActor.partOffsetY - 1, 0, 33, g);
                    }

                    this.drawHealthBar(g, 15);
                    this.drawHitText(g);
                    return;
                } else if(this.type == 19) {
                    g.drawImage(Player.gunBigImage, this.x, this.y + (this.state == 5?0:GameActor.partOffsetY), 33);
                    this.drawHealthBar(g, -7);
                    this.drawHitText(g);
                    return;
                } else if(this.type == 20) {
                    g.drawImage(Player.backFanImage, this.x, this.y + (this.state == 5?0:GameActor.partOffsetY), 33);
                    this.drawHealthBar(g, 30);
                    this.drawHitText(g);
                    return;
                } else if(this.type == 22) {
                    g.setColor(8026746);

                    for(i = 0; i < 3; ++i) {
                        g.drawLine(0, this.startY + i * 22 - 44, Level.levelWidth, this.startY + i * 22 - 44);
                    }

                    for(i = 0; i < 3; ++i) {
                        g.drawImage(Player.unusedImage, this.decorX[i], this.decorY[i], 3);
                    }

                    // shotMode picks how the two 41x22 halves are placed. In mode 0 they are
                    // stacked with transforms 1 and 0, in mode 1 with transforms 3 and 2, and in
                    // modes 2 and 3 they sit side by side with rotated transforms. The
                    // side-by-side modes use anchor 40 (RIGHT|BOTTOM).
                    if(this.shotMode == 0) {
                        g.drawRegion(Player.spiderImage, 0, this.pose * 22, 41, 22, 1, this.x + 1, this.y, 33);
                        g.drawRegion(Player.spiderImage, 0, this.pose * 22, 41, 22, 0, this.x, this.y - 22, 33);
                    }

                    if(this.shotMode == 1) {
                        g.drawRegion(Player.spiderImage, 0, this.pose * 22, 41, 22, 3, this.x, this.y, 33);
                        g.drawRegion(Player.spiderImage, 0, this.pose * 22, 41, 22, 2, this.x, this.y - 22, 33);
                    }

                    if(this.shotMode == 2) {
                        g.drawRegion(Player.spiderImage, 0, this.pose * 22, 41, 22, 4, this.x, this.y, 40);
                        g.drawRegion(Player.spiderImage, 0, this.pose * 22, 41, 22, 5, this.x + 22, this.y, 40);
                    }

                    if(this.shotMode == 3) {
                        g.drawRegion(Player.spiderImage, 0, this.pose * 22, 41, 22, 6, this.x, this.y, 40);
                        g.drawRegion(Player.spiderImage, 0, this.pose * 22, 41, 22, 7, this.x + 22, this.y, 40);
                    }

                    // The web is a 1-pixel-wide strip starting 41 pixels above startY, with a
                    // length of the distance from startY down to y.
                    if(this.webActive) {
                        g.setColor(5395026);
                        g.fillRect(this.startX, this.startY - 41, 1, this.y - this.startY);
                    }

                    this.drawHealthBar(g, 48);
                    this.drawHitText(g);
                    return;
                } else if(this.type == 14 && (this.thrusting || this.rising)) {
                    ++this.flameTick;
                    if(this.flameTick == 10) {
                        this.flameTick = 0;
                    }

                    if(this.flameTick <= 5) {
                        this.flameFrame = 0;
                    } else {
                        this.flameFrame = 1;
                    }

                    g.drawRegion(Player.fireImage, 0, this.flameFrame * 10, 5, 10, 0, this.x - 5, this.y + 2, 17);
                    g.drawRegion(Player.fireImage, 0, this.flameFrame * 10, 5, 10, 0, this.x + 5, this.y + 2, 17);
                }

                if(this.type == 25) {
                    this.drawSprite(g, 0);
                    this.drawHealthBar(g, 40);
                    this.drawHitText(g);
                } else if(this.type == 26) {
                    this.drawSprite(g, 1);
                    this.drawHealthBar(g, 40);
                    this.drawHitText(g);
                } else if(this.type == 23) {
                    // The box is drawn at its falling boxY only while alive. Types 23 and 24 draw
                    // no health bar or hit text.
                    if(this.state != 5 && this.hp > 0L) {
                        g.drawImage(GameActor.boxImage, this.x, this.boxY, 33);
                    }
                } else if(this.type == 24) {
                    if(this.state != 5) {
                        // The prop alternates two 35-pixel frames every five draws, and box2 is
                        // drawn 8 pixels above its moving bongY.
                        ++this.bongTick;
                        if(this.bongTick == 10) {
                            this.bongTick = 0;
                        }

                        if(this.bongTick < 5) {
                            this.bongFrame = 0;
                        } else {
                            this.bongFrame = 1;
                        }

                        g.drawImage(GameActor.box2Image, this.x, this.bongY - 8, 33);
                        g.drawRegion(GameActor.bongImage, 0, this.bongFrame * 35, 35, 35, 0, this.x, this.bongY, 33);
                    }
                } else {
                    super.render(g);
                }
            }
        }

    }

    static {
        // The images are loaded once, when the class is initialised. An exception is swallowed, so
        // any image not yet loaded at that point stays null.
        try {
            GameActor.boxImage = Image.createImage("/item/box.png");
            GameActor.bongImage = Image.createImage("/item/bongbong.png");
            GameActor.box2Image = Image.createImage("/item/box2.png");
        } catch (Exception e) {
            ;
        }

    }
}
