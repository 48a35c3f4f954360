/*
 * Keeps the match's units in one static slot array, with players first and bosses after them.
 * initUnits fills the player slots and records the count that appendBosses uses as its boss
 * offset, so initUnits must run first. Lookups find units by their index field or owner code, and
 * selectUnit makes a slot current and resets flags on every unit. Position setters either move a
 * unit at once or, while it is in flight, only set its target.
 */
package game4;

public final class UnitRegistry {
    public static int rowIndex;
    
    public static int slotLimit;
    
    /**
     * Indexed by slot; empty slots stay null and the lookup methods skip them.
     */
    public static Gunner[] units;
    
    public static int[] slotOrder;
    
    public static byte currentIndex;
    
    /**
     * Snapshot from syncPositions, with -1 for an empty slot; it must be at least as long as
     * units.
     */
    public static short[] posX;
    
    public static short[] posY;
    
    public static int spawnCount;
    
    public static int spawnIndex;
    
    private int playerCount;
    
    /**
     * Slot offset where the next boss is stored; it grows by the boss count on each appendBosses
     * call.
     */
    private int totalCount;

    /**
     * The arrays need one entry per scanned slot: 8, or slotLimit in game mode 7. An x of -1
     * leaves the slot null; any other x needs a PlayerInfo at that slot.
     */
    public final void initUnits(long[] xCoords, long[] yCoords, long[] flags) {
        this.playerCount = 0;
        this.totalCount = 0;
        int maxSlots;
        maxSlots = Assets.gameMode == 7 ? slotLimit : 8;
        for (int slot = 0; slot < maxSlots; ++slot) {
            units[slot] = null;
            if (xCoords[slot] != -1L) {
                PlayerInfo info = (PlayerInfo) Assets.room.players.elementAt(slot);
                new StringBuffer("[cp] IDDB= ").append(info.dbId).append(" my IDDB= ").append(TerrainMidlet.myInfo.dbId).append(" i=").append(slot);
                boolean isRemote = TerrainMidlet.myInfo.dbId != info.dbId;
                if (!info.isNpc) {
                    // Even slots get facing 2 and odd slots 0, so slot 3 faces 0; NPC players
                    // become FallingItemSprite instead, without a weapon or badge.
                    units[slot] = new Gunner(info.dbId, (byte)slot, xCoords[slot], yCoords[slot], isRemote, slot % 2 != 0 ? 0 : 2, info.avatarId, info.weaponId,
                                              flags[slot]);
                    units[slot].badgeImage = info.badge;
                } else {
                    units[slot] = new FallingItemSprite(info.dbId, (byte)slot, xCoords[slot], yCoords[slot], isRemote, slot % 2 != 0 ? 0 : 2, info.avatarId,
                                                         flags[slot]);
                }

                units[slot].name = info.name;
                units[slot].fxId = info.fxId;
                // Only the local player's unit gets the room history, and its slot becomes
                // ImageBank.localPlayerIndex.
                if (!isRemote) {
                    units[slot].history = Assets.room.getHistory();
                    ImageBank.localPlayerIndex = (byte)slot;
                }
            }
            // Counted for every slot, filled or not, so bosses start right after the scanned
            // slots.
            this.playerCount++;
        }

        new StringBuffer("[cp] PLAYER COUNT= ").append(this.playerCount);
        this.totalCount = this.playerCount;

        for (int order = 0; order < maxSlots; ++order) {
            slotOrder[order] = order;
        }

    }

    /**
     * Matches the unit's index field rather than its slot, and returns an empty string when no
     * unit matches.
     */
    public static String getNameById(int id) {
        for (int i = 0; i < units.length; ++i) {
            if (units[i] != null && units[i].index == id) {
                return units[i].name;
            }
        }

        return "";
    }

    public static void syncPositions() {
        for (int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
                posX[i] = (short)units[i].posX;
                posY[i] = (short)units[i].posY;
            } else {
                posX[i] = -1;
                posY[i] = -1;
            }
        }

    }

    public static void selectUnit(byte slot) {
        int slotIndex;
        if (ImageBank.statusText != "") {
        } else {
            // State 8 is kept; any other state drops to 0 with its pose refreshed. Angle and item
            // are cleared, and inFlight is raised unless weaponType is 15.
            units[slot].aiming = true;
            if (units[slot].state != 8) {
                units[slot].state = 0;
                units[slot].updateDirectionAndPose();
            }

            units[slot].angle = 0;
            units[slot].itemId = -1;
            if (units[slot].itemUsed) {
                units[slot].itemUsed = false;
            }

            if (units[slot].weaponType != 15 && !units[slot].inFlight) {
                units[slot].inFlight = true;
            }

            // Every unit loses its updated flag, and outOfBounds is cleared except for units in
            // state 5.
            for (slotIndex = 0; slotIndex < units.length; ++slotIndex) {
                if (units[slotIndex] != null) {
                    units[slotIndex].updated = false;
                    if (units[slotIndex].state != 5) {
                        units[slotIndex].outOfBounds = false;
                    }

                    EffectList.activeCount = 0;
                    // The local unit snaps back to its synced position; if canTurn was false, that
                    // position is sent once as a move.
                    if (slotIndex == ImageBank.localPlayerIndex) {
                        if (units[slotIndex].posX != units[slotIndex].syncX) {
                            units[slotIndex].posX = units[slotIndex].syncX;
                        }
                        if (units[slotIndex].posY != units[slotIndex].syncY) {
                            units[slotIndex].posY = units[slotIndex].syncY;
                        }
                        if (!units[slotIndex].canTurn) {
                            Game.getInstance().sendMove((short)units[slotIndex].posX, (short)units[slotIndex].posY);
                            units[slotIndex].canTurn = true;
                        }
                    }
                }
            }

            ImageBank.hud.reset();
            currentIndex = slot;
            ImageBank.cameraController.follow(slot);
        }
    }

    /**
     * Sets the return target and restarts its timer without changing the current position.
     */
    public static void setNextPosition(int slot, short nextX, short nextY) {
        new StringBuffer("[cp] LAST X= ").append(units[slot].posX).append("nexx=  ").append(nextX).append(" Last y= ").append(units[slot].posY)
                .append("next y= ").append(nextY);
        units[slot].nextX = nextX;
        units[slot].nextY = nextY;
        units[slot].returningHome = true;
        units[slot].returnTimer = 0;
    }

    public static Gunner getCurrentUnit() {
        return units[currentIndex] == null ? null : units[currentIndex];
    }

    public static Gunner findById(int id) {
        for (int i = 0; i < units.length; ++i) {
            if (units[i] != null && units[i].index == id) {
                return units[i];
            }
        }

        return null;
    }

    public static void moveUnit(int slot, short targetX, short targetY) {
        units[slot].setTarget(targetX, targetY);
    }

    /**
     * Matches ownerId, which appendBosses copies from each boss; the first match wins.
     */
    public static Gunner findByCode(int code) {
        for (int i = 0; i < units.length; ++i) {
            if (units[i] != null && units[i].ownerId == code) {
                return units[i];
            }
        }

        return null;
    }

    public static void setUnitPosition(int slot, short x, short y) {
        if (units != null && units[slot] != null) {
            // A unit not in flight is moved at once and the local player's position is synced too;
            // a unit in flight only gets a new target. ammoType resets to -1 either way.
            if (!units[slot].inFlight) {
                units[slot].posX = x;
                units[slot].posY = y;
                units[slot].prevX = x;
                units[slot].nextX = x;
                units[slot].nextY = y;
                if (slot == ImageBank.localPlayerIndex) {
                    units[slot].syncPosition(x, y);
                }
            } else {
                units[slot].nextX = x;
                units[slot].nextY = y;
            }

            units[slot].ammoType = -1;
        }

    }

    public static boolean isCurrentLocal() {
        return currentIndex == ImageBank.localPlayerIndex;
    }

    /**
     * Places boss i at slot totalCount + i, so with 8 player slots two bosses land in slots 8 and
     * 9. An x of -1 leaves that slot null.
     */
    public final void appendBosses(short[] x, short[] y) {
        new StringBuffer("[cp] BOSS NUMBER SEND= ").append(x.length);
        new StringBuffer("[cp] ALL COUNT = ").append(this.totalCount);

        int ii;
        for (ii = 0; ii < x.length; ++ii) {
            units[this.totalCount + ii] = null;
            if (x[ii] != -1) {
                PlayerInfo info;
                info = (PlayerInfo)Assets.room.bosses.elementAt(ii);
                boolean isRemote = TerrainMidlet.myInfo.dbId != info.dbId;
                units[ii + this.totalCount] = new FallingItemSprite(info.dbId, (byte)1, x[ii], y[ii], isRemote, 2, info.avatarId, info.hp);
                units[ii + this.totalCount].name = info.name;
                units[ii + this.totalCount].hp = info.hp;
                units[ii + this.totalCount].maxHp = info.hp;
                units[ii + this.totalCount].mirrored = false;
                units[ii + this.totalCount].ownerId = info.ownerId;
                new StringBuffer("[ca] Name:").append(info.name).append(" HP=").append(info.hp).append(" X= ").append(x[ii]).append(" Y= ").append(y[ii])
                        .append(" size: ").append(units.length);
            }
        }

        // The offset grows by the room's boss count and the list is emptied, so a later call
        // appends after these bosses.
        this.totalCount += Assets.room.bosses.size();
        Assets.room.bosses.removeAllElements();
        ii = 0;

        while (true) {
            if (ii >= units.length) {
                return;
            }

            Gunner unit = units[ii];
            ++ii;
        }
    }


}
