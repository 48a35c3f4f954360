/*
 * Keeps the battle roster in the static entities array, indexed by slot, with lookups and position
 * updates on it. setupPlayers fills the player slots from the current map's player list, and
 * appendBosses must follow on the same instance, since it places bosses after the totalCount that
 * setupPlayers leaves. switchToPlayer hands the turn to a slot and stores it in currentIndex,
 * which getCurrentPlayer and isLocalPlayer read, while setPosition, setPath and moveEntity update
 * units by slot.
 */
package game3;

public final class PlayerRoster {
    // Arrays
    public static CombatUnit[] entities;
    private int playerCount; //used internally for round set-up
    private int totalCount; //used internally for round set-up

    public static int maxPlayers;
    public static int slotCount;

    public static int revision;
    public static int frameTick;

    /**
     * Set to the identity mapping by setupPlayers.
     */
    public static int[] slotIndices;
    /**
     * Written by syncPositions, with -1 for empty slots.
     */
    public static short[] posX;
    public static short[] posY;

    /**
     * Slot chosen by switchToPlayer, read by getCurrentPlayer and isLocalPlayer.
     */
    public static byte currentIndex;

    public final void setupPlayers(long[] xs, long[] ys, long[] healths) {
        // playerCount must restart at zero because it is incremented once per slot and then copied
        // into totalCount.
        this.playerCount = 0;
        this.totalCount = 0;
        // Map type 7 uses maxPlayers slots, every other map uses 8; xs, ys, healths and
        // slotIndices need at least this many entries.
        int count = TerrainMapScreen.mapType == 7 ? maxPlayers : 8;

        PlayerState state;
        for (int slot = 0; slot < count; ++slot) {
            entities[slot] = null;
            // An x of -1 marks an empty slot, which stays null but is still counted below.
            if (xs[slot] != -1L) {
                state = (PlayerState) TerrainMapScreen.current.players.elementAt(slot);
                (new StringBuffer("[cp] IDDB= ")).append(state.id).append(" my IDDB= ")
                        .append(TerrainMidlet.myInfo.id).append(" i=").append(slot);
                boolean remote = TerrainMidlet.myInfo.id != state.id;
                if (state.isBoss) {
                    // Boss players become Creature units without rack or badge; even slots pass 2
                    // and odd slots 0 as the sixth argument, so slot 3 gets 0.
                    entities[slot] = new Creature(state.id, (byte) slot, xs[slot],
                            ys[slot], remote, slot % 2 != 0 ? 0 : 2,
                            state.character, healths[slot]);
                } else {
                    entities[slot] = new CombatUnit(state.id, (byte) slot, xs[slot],
                            ys[slot], remote, slot % 2 != 0 ? 0 : 2,
                            state.character, state.rack, healths[slot]);
                    entities[slot].overlayImage = state.badgeImage;
                }

                CombatUnit entity = entities[slot];
                entity.nameText = state.name;
                entity.labelId = state.rankLevel;
                // Only the local unit gets the map's slot types as item counts and records its
                // slot in GameScreen.myIndex.
                if (!remote) {
                    entities[slot].itemCounts = TerrainMapScreen.current.getSlotTypes();

                    GameScreen.myIndex = (byte) slot;
                }
            }
            // Counted for every slot, filled or not, so totalCount ends equal to count, e.g. 8 on
            // maps other than type 7.
            ++this.playerCount;
        }

        (new StringBuffer("[cp] PLAYER COUNT= ")).append(this.playerCount);
        this.totalCount = this.playerCount;

        for (int i = 0; i < count; ++i) {
            slotIndices[i] = i;
        }
    }

    public final void appendBosses(short[] xs, short[] ys) {
        (new StringBuffer("[cp] BOSS NUMBER SEND= ")).append(xs.length);
        (new StringBuffer("[cp] ALL COUNT = ")).append(this.totalCount);

        // Each boss goes to slot totalCount + i, right after the player slots; with 8 player slots
        // and two bosses they land in slots 8 and 9. Boss data comes from
        // TerrainMapScreen.current.items in the order of xs, so items needs at least xs.length
        // entries.
        for (int i = 0; i < xs.length; ++i) {
            entities[this.totalCount + i] = null;
            if (xs[i] != -1) {
                PlayerState boss = (PlayerState) TerrainMapScreen.current.items.elementAt(i);
                boolean remote = TerrainMidlet.myInfo.id != boss.id;
                // Each boss gets the value 1 where setupPlayers passes the slot number, and 2 as
                // the sixth argument, whatever its position.
                entities[i + this.totalCount] = new Creature(boss.id, (byte) 1, xs[i],
                        ys[i], remote, 2, boss.character, boss.health);
                CombatUnit[] roster = entities;
                int slot = i + this.totalCount;
                roster[slot].nameText = boss.name;
                // health and maxHealth both take boss.health, so a boss starts with health equal
                // to its maximum.
                long health = roster[slot].health = boss.health;
                roster[slot].maxHealth = health;
                roster[slot].mirrored = false;
                roster[slot].team = boss.team;
                (new StringBuffer("[ca] Name:")).append(boss.name).append(" HP=").append(boss.health).append(" X= ")
                        .append(xs[i]).append(" Y= ").append(ys[i]).append(" size: ").append(entities.length);
            }
        }

        // totalCount grows by the full item count rather than xs.length, and the list is then
        // emptied; with 8 slots and 2 items the total becomes 10.
        this.totalCount += TerrainMapScreen.current.items.size();
        TerrainMapScreen.current.items.removeAllElements();

        for (int i = 0; i < entities.length; ++i) {
            CombatUnit entity = entities[i];
        }

    }

    /**
     * Returns the name of the first unit with this id, or an empty string when none matches.
     */
    public static String nameOf(int id) {
        for (int i = 0; i < entities.length; ++i) {
            if (entities[i] != null && entities[i].id == id) {
                return entities[i].nameText;
            }
        }

        return "";
    }

    /**
     * Copies each slot's position, cut to short, into posX and posY; both arrays need at least
     * entities.length entries.
     */
    public static void syncPositions() {
        for (int i = 0; i < entities.length; ++i) {
            CombatUnit entity = entities[i];
            if (entity != null) {
                posX[i] = (short) entity.posX;
                posY[i] = (short) entity.posY;
            } else {
                posX[i] = -1;
                posY[i] = -1;
            }
        }

    }

    public static void switchToPlayer(byte index) {
        // Does nothing unless statusText is the empty literal itself; == compares references, not
        // contents.
        if (GameScreen.statusText == "") {
            entities[index].aiming = true;
            // State 8 is kept; any other state is reset to 0 and the frame recomputed from the
            // angle.
            if (entities[index].state != 8) {
                entities[index].state = 0;
                entities[index].updateFrameFromAngle();
            }

            entities[index].moveCount = 0;
            entities[index].currentItem = -1;
            if (entities[index].disabled) {
                entities[index].disabled = false;
            }

            // Units with gunKind 15 are not set moving here.
            if (entities[index].gunKind != 15 && !entities[index].moving) {
                entities[index].moving = true;
            }

            // Visits every slot before finishing the switch, clearing each unit's updated flag and
            // also its fellOff flag unless its state is 5.
            int i = 0;

            while (true) {
                if (i < entities.length) {
                    CombatUnit entity = entities[i];
                    if (entity != null) {
                        entity.updated = false;
                        if (entity.state != 5) {
                            entity.fellOff = false;
                        }

                        EffectList.activeCount = 0;
                        // The local unit snaps back to lastX and lastY; if canMove was false, that
                        // position goes out through sendMove and canMove becomes true.
                        if (i == GameScreen.myIndex) {
                            CombatUnit self = entities[i];
                            int current = self.posX;
                            int last = self.lastX;
                            if (current != last) {
                                self.posX = last;
                            }

                            current = self.posY;
                            last = self.lastY;
                            if (current != last) {
                                self.posY = last;
                            }

                            if (!self.canMove) {
                                CombatUnit mine = entities[i];
                                NetworkClient.getInstance().sendMove((short) mine.posX, (short) mine.posY);
                                entities[i].canMove = true;
                            }
                        }
                    }

                    ++i;
                    continue;
                }

                // After the loop the countdown restarts, the index becomes currentIndex and the
                // camera follows that slot.
                GameScreen.countdown.reset();
                currentIndex = index;
                GameScreen.camera.followEntity(index);
                break;
            }
        }

    }

    /**
     * Stores the target in nextX and nextY and sets returning with a zeroed returnTimer; the
     * current position is left as is.
     */
    public static void setPath(int index, short nextX, short nextY) {
        (new StringBuffer("[cp] LAST X= ")).append(entities[index].posX).append("nexx=  ").append(nextX)
                .append(" Last y= ").append(entities[index].posY).append("next y= ").append(nextY);
        CombatUnit entity = entities[index];
        entity.nextX = nextX;
        entity.nextY = nextY;
        entity.returning = true;
        entity.returnTimer = 0;
    }

    /**
     * Returns the unit at currentIndex, which is null when that slot is empty.
     */
    public static CombatUnit getCurrentPlayer() {
        CombatUnit current = entities[currentIndex];
        return current == null ? null : current;
    }

    /**
     * Linear scan returning the first unit with this id, or null.
     */
    public static CombatUnit findById(int id) {
        for (int i = 0; i < entities.length; ++i) {
            CombatUnit entity = entities[i];
            if (entity != null && entity.id == id) {
                return entity;
            }
        }

        return null;
    }

    /**
     * Delegates to the unit's setTarget; the slot must be filled.
     */
    public static void moveEntity(int index, short x, short y) {
        entities[index].setTarget(x, y);
    }

    /**
     * Returns the first unit whose team matches, or null when no unit has that team.
     */
    public static CombatUnit findByGroup(int team) {
        for (int i = 0; i < entities.length; ++i) {
            CombatUnit entity = entities[i];
            if (entity != null && entity.team == team) {
                return entity;
            }
        }

        return null;
    }

    /**
     * Ignored before entities exists or when the slot is empty.
     */
    public static void setPosition(int index, short x, short y) {
        if (entities != null) {
            CombatUnit entity = entities[index];
            if (entity != null) {
                // A unit at rest is placed at x, y at once, with lastSyncX and the next target
                // matching; a moving unit only gets a new target and keeps its current position.
                if (!entity.moving) {
                    entity.posX = x;
                    entity.posY = y;
                    entity.lastSyncX = x;
                    entity.nextX = x;
                    entity.nextY = y;

                    // Only the local unit also calls syncPosition.
                    if (index == GameScreen.myIndex) {
                        entities[index].syncPosition(x, y);
                    }
                } else {
                    entity.nextX = x;
                    entity.nextY = y;
                }

                // gunType is reset to -1 on both paths.
                entities[index].gunType = -1;
            }
        }

    }

    /**
     * Compares currentIndex with the local slot that setupPlayers records in GameScreen.myIndex.
     */
    public static boolean isLocalPlayer() {
        return currentIndex == GameScreen.myIndex;
    }
}
