/*
 * Keeps the static table of soldier slots for a match: players fill the first slots, bosses follow
 * them, and static helpers look up, select, move and copy out the positions of those entities. An
 * instance runs loadPlayers and then loadBosses, which share the instance's running slot count so
 * bosses land after every player slot. The other methods work on the static entities array and
 * assume it is already allocated, along with screenX, screenY and playerIndexes.
 */
package game;

public final class EntitySlots {
    public static int count;
    public static int maxPlayers;

    /**
     * Indexed by slot; a null entry is an empty slot, which the search methods skip.
     */
    public static Soldier[] entities;

    public static int[] playerIndexes;

    /**
     * Slot index of the selected entity; set by selectPlayer and read by getCurrentEntity and
     * isCurrentPlayer.
     */
    public static byte currentPlayer;

    /**
     * Per-slot copies of entity positions filled by syncScreenPositions, where -1 in both marks an
     * empty slot; both arrays must be at least as long as entities.
     */
    public static short[] screenX;
    public static short[] screenY;

    public static int mapOffsetX;
    public static int mapOffsetY;

    /**
     * Counts shared by loadPlayers and loadBosses; totalCount is the first slot free for the next
     * boss.
     */
    private int playerCount;
    private int totalCount;

    public EntitySlots() {}

    /**
     * Linear search in slot order; returns the first match's name, or an empty string when no
     * entity has that id.
     */
    public static String getNameById(int unitId) {
        for (int i = 0; i < entities.length; i++) {
            Soldier s = entities[i];
            if (s != null && s.unitId == unitId) {
                return s.nameText;
            }
        }
        return "";
    }

    public static void syncScreenPositions() {
        for (int i = 0; i < entities.length; i++) {
            Soldier s = entities[i];
            if (s != null) {
                // Positions are narrowed to short, so values outside the short range wrap.
                screenX[i] = (short) s.posX;
                screenY[i] = (short) s.posY;
            } else {
                screenX[i] = -1;
                screenY[i] = -1;
            }
        }
    }

    /**
     * Makes the given slot the current one: resets several of that soldier's fields, clears flags
     * on every entity, puts the local player back on its checkpoint, then refreshes the HUD and
     * tells the controller.
     */
    public static void selectPlayer(byte slot) {
        if (GameScreen.statusText != "") {
            return;
        }

        Soldier s = entities[slot];
        s.canShoot = true;
        // State 8 is left as it is; any other state is reset to 0 and the aim frame recomputed.
        if (s.state != 8) {
            s.state = 0;
            s.updateAimFrame();
        }

        s = entities[slot];
        s.walkSteps = 0;
        s.weaponType = -1;

        if (s.itemSent) {
            s.itemSent = false;
        }

        // Every soldier except gun type 15 is marked as moving.
        if (s.gunType != 15 && !s.moving) {
            s.moving = true;
        }

        for (int i = 0; i < entities.length; i++) {
            Soldier e = entities[i];
            if (e == null) {
                continue;
            }
            e.changed = false;
            if (e.state != 5) {
                e.landed = false;
            }
            // Sits after the null check, so the effect count is only zeroed when at least one slot
            // is filled.
            EffectManager.effectCount = 0;

            // The local player is put back on its checkpoint; its position is sent only while
            // armed is false, and armed is then set so later selections do not send it again.
            if (i == GameScreen.localPlayerIndex) {
                s = entities[i];
                if (s.posX != s.checkpointX) {
                    s.posX = s.checkpointX;
                }
                if (s.posY != s.checkpointY) {
                    s.posY = s.checkpointY;
                }
                if (!s.armed) {
                    GameController.getInstance().sendPosition((short) entities[i].posX, (short) entities[i].posY);
                    entities[i].armed = true;
                }
            }
        }
        GameScreen.hud.refresh();

        // The slot is recorded only after the loop and HUD refresh, then passed to the controller.
        currentPlayer = slot;
        GameScreen.controller.selectSlot(slot);
    }

    /**
     * Sets the soldier's next target without moving it now, and sets returningHome and zeroes
     * idleTimer along with it.
     */
    public static void setNextPosition(int index, short x, short y) {
        new StringBuffer("[cp] LAST X= ").append(entities[index].posX).append("nexx=  ").append(x)
                .append(" Last y= ").append(entities[index].posY).append("next y= ").append(y);
        Soldier s = entities[index];
        s.nextX = x;
        s.nextY = y;
        s.returningHome = true;
        s.idleTimer = 0;
    }

    /**
     * Returns the entity in the current slot, or null when that slot is empty.
     */
    public static Soldier getCurrentEntity() {
        Soldier e = entities[currentPlayer];
        if (e == null) {
            return null;
        }
        return e;
    }

    /**
     * First entity in slot order with that unitId, or null.
     */
    public static Soldier findById(int unitId) {
        for (int i = 0; i < entities.length; i++) {
            Soldier e = entities[i];
            if (e != null && e.unitId == unitId) {
                return e;
            }
        }
        return null;
    }

    /**
     * Passes the target to the soldier's setTarget; the slot must be occupied or this throws
     * NullPointerException.
     */
    public static void moveEntity(int slot, short x, short y) {
        Soldier e = entities[slot];
        e.setTarget(x, y);
    }

    /**
     * Matches on the team field: returns the first entity in slot order with that team, or null.
     */
    public static Soldier findByType(int team) {
        for (int i = 0; i < entities.length; i++) {
            Soldier e = entities[i];
            if (e != null && e.team == team) {
                return e;
            }
        }
        return null;
    }

    /**
     * Does nothing when entities is not yet allocated or the slot is empty.
     */
    public static void setPosition(int slot, short x, short y) {
        if (entities == null) {
            return;
        }

        Soldier s = entities[slot];
        if (s == null) {
            return;
        }

        // A soldier that is not moving is placed at once, with position, drawn X and next target
        // all set to the new point and the local player's checkpoint moved too; a moving soldier
        // only has its target changed, so its current motion carries on.
        if (!s.moving) {
            s.posX = x;
            s.posY = y;
            s.lastDrawnX = x;
            s.nextX = x;
            s.nextY = y;
            if (slot == GameScreen.localPlayerIndex) {
                entities[slot].setCheckpoint(x, y);
            }
        } else {
            s.nextX = x;
            s.nextY = y;
        }
        // fireMode is reset to -1 in both cases.
        entities[slot].fireMode = -1;
    }

    public static boolean isCurrentPlayer() {
        if (currentPlayer == GameScreen.localPlayerIndex) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the player slots from parallel arrays indexed by slot, where an id of -1 leaves the
     * slot null. Only the first max slots are touched, with max being maxPlayers in mode 7 and 8
     * otherwise, so every array must hold at least that many entries.
     */
    public final void loadPlayers(long[] ids, long[] names, long[] costs) {
        playerCount = 0;
        totalCount = 0;
        int max = (GameScreen3.mode == 7) ? maxPlayers : 8;

        for (int slot = 0; slot < max; slot++) {
            entities[slot] = null;
            if (ids[slot] != (long) -1) {
                PlayerStats ps = (PlayerStats) GameScreen3.instance.players.elementAt(slot);

                new StringBuffer("[cp] IDDB= ").append(ps.current).append(" my IDDB= ")
                        .append(TerrainMidlet.myInfo.dbId).append(" i=").append(slot);
                // remote is true for each slot whose database id differs from this client's.
                boolean remote = (TerrainMidlet.myInfo.dbId != ps.current);
                // Locked players get a SpecialEntity, which takes no board or overlay icon; others
                // get a Soldier. The sixth argument is 2 on even slots and 0 on odd ones.
                if (!ps.locked) {
                    entities[slot] = new Soldier(
                            ps.current,
                            (byte) slot,
                            ids[slot],
                            names[slot],
                            remote,
                            slot % 2 == 0 ? 2 : 0,
                            ps.type,
                            ps.board,
                            costs[slot]
                    );
                    entities[slot].overlayImage = ps.icon;
                } else {
                    entities[slot] = new SpecialEntity(
                            ps.current,
                            (byte) slot,
                            ids[slot],
                            names[slot],
                            remote,
                            slot % 2 == 0 ? 2 : 0,
                            ps.type,
                            costs[slot]
                    );
                }

                Soldier e = entities[slot];
                e.nameText = ps.label;
                e.iconFrame = ps.index;

                if (!remote) {
                    // Only the local player gets copySlotStates() as its item cooldowns and sets
                    // localPlayerIndex; if several slots match, the last one wins.
                    e.itemCooldowns = GameScreen3.instance.copySlotStates();
                    GameScreen.localPlayerIndex = (byte) slot;
                }
            }

            // every slot counts, empty ones too, so bosses are placed after all of them
            playerCount++;
        }

        new StringBuffer("[cp] PLAYER COUNT= ").append(playerCount);
        // totalCount equals max here, e.g. 8 outside mode 7, so the first boss goes in slot 8.
        totalCount = playerCount;

        for (int i = 0; i < max; i++) {
            // playerIndexes is set to the identity mapping 0 to max-1.
            playerIndexes[i] = i;
        }
    }

    /**
     * Must follow loadPlayers, since it places boss i at slot totalCount + i; entities needs room
     * for totalCount + ids.length, and boss stats come from the messages vector at the same index
     * i.
     */
    public final void loadBosses(short[] ids, short[] names) {
        new StringBuffer("[cp] BOSS NUMBER SEND= ").append(ids.length);
        new StringBuffer("[cp] ALL COUNT = ").append(totalCount);

        for (int i = 0; i < ids.length; i++) {
            entities[totalCount + i] = null;
            // An id of -1 leaves that slot empty.
            if (ids[i] == -1) {
                continue;
            }

            PlayerStats ps = (PlayerStats) GameScreen3.instance.messages.elementAt(i);

            boolean remote = (TerrainMidlet.myInfo.dbId != ps.current);
            entities[i + totalCount] = new SpecialEntity(
                    ps.current,
                    (byte) 1,
                    ids[i],
                    names[i],
                    remote,
                    2,
                    ps.type,
                    ps.elapsed
            );
            entities[i + totalCount].nameText = ps.label;
            // Boss hit points start full, both taken from the stats' elapsed field.
            entities[i + totalCount].maxHp = entities[i + totalCount].hp = ps.elapsed;
            entities[i + totalCount].mirrored = false;
            entities[i + totalCount].team = ps.kind;

            new StringBuffer("[ca] Name:").append(ps.label)
                    .append(" HP=").append(ps.elapsed)
                    .append(" X= ").append(ids[i])
                    .append(" Y= ").append(names[i])
                    .append(" size: ").append(entities.length);
        }

        // totalCount grows by the number of messages, not by ids.length, before the messages are
        // cleared; e.g. with 8 player slots and 3 messages, bosses use slots 8 to 10 and
        // totalCount becomes 11.
        totalCount += GameScreen3.instance.messages.size();
        GameScreen3.instance.messages.removeAllElements();

        for (int i = 0; i < entities.length; i++) {
            Soldier e = entities[i];
        }
    }
}
