/*
 * Keeps every unit of a match in one shared static slot array, with player slots first and boss
 * mobs placed after them by addBosses from the instance's running totalCount, so createPlayers
 * must run before addBosses. Static helpers look units up by id or team, move and reposition them,
 * copy coordinates into posX and posY, and hand over the turn with respawnPlayer, which resets
 * every unit and sends the local position to the server when needed.
 */
package game2;

public final class EntityManager {
    public static int activeCount;
    public static int playerSlots;
    /**
     * Slot-indexed units; a null entry marks an empty slot, and every lookup skips it.
     */
    public static Unit[] entities;
    public static int[] playerOrder;
    /**
     * Slot of the unit whose turn it is; read by getCurrentPlayer and isLocalPlayer.
     */
    public static byte currentIndex;

    /**
     * Per-slot coordinate copies filled by syncPositions; they must be at least as long as
     * entities, and -1 marks an empty slot.
     */
    public static short[] posX;
    public static short[] posY;

    public static int tickCounter;
    public static int frameCounter;

    private int ownCount;
    /**
     * Next free slot after the players and bosses placed so far; addBosses writes from here.
     */
    private int totalCount;

    /**
     * Returns the name of the first unit with that id, or an empty string when none matches.
     */
    public static String getNameById(int id)
    {
        for (int i = 0; i < entities.length; i++)
            if (entities[i] != null && entities[i].unitId == id)
                return entities[i].nameText;

        return "";
    }

    public static void syncPositions()
    {
        for (int i = 0; i < entities.length; i++)
        {
            if (entities[i] != null)
            {
                // Coordinates are narrowed to short, so values outside the short range wrap.
                posX[i] = (short)entities[i].posX;
                posY[i] = (short)entities[i].posY;
            }
            else
            {
                posX[i] = -1;
                posY[i] = -1;
            }
        }
    }

    /**
     * Hands the turn to slot i, which must hold a unit.
     */
    public static void respawnPlayer(byte i)
    {
        if (GameScreen.statusText != "")
            return;

        entities[i].inputLocked = true;

        // State 8 is kept; any other state drops back to 0 and the stance is refreshed to match.
        if (entities[i].state != 8)
        {
            entities[i].state = 0;
            entities[i].updateStance();
        }

        entities[i].fallTicks = 0;
        entities[i].itemId = -1;

        if (entities[i].usingItem)
            entities[i].usingItem = false;

        // Weapon type 15 leaves moving as it was.
        if (entities[i].weaponType != 15 && !entities[i].moving)
            entities[i].moving = true;

        // Every unit, not only slot i, is deactivated and has dead cleared unless its state is 5.
        for (int j = 0; j < entities.length; j++)
        {
            if (entities[j] != null)
            {
                entities[j].active = false;

                if (entities[j].state != 5)
                    entities[j].dead = false;

                EffectList.effectCount = 0;

                // The local unit snaps back to its last saved position; if it could not move, that
                // position is sent to the server once and movement is enabled again.
                if (j == GameScreen.localPlayerIndex)
                {
                    if (entities[j].posX != entities[j].lastPosX)
                        entities[j].posX = entities[j].lastPosX;

                    if (entities[j].posY != entities[j].lastPosY)
                        entities[j].posY = entities[j].lastPosY;

                    if (!entities[j].canMove)
                    {
                        GameClient.getInstance().sendPosition((short)entities[j].posX, (short)entities[j].posY);
                        entities[j].canMove = true;
                    }
                }
            }
        }

        // Runs after the loop, so the HUD and the control see the reset units.
        GameScreen.hud.reset();
        EntityManager.currentIndex = i;
        GameScreen.playerControl.select(i);
    }

    /**
     * Queues a return to (x, y); returning restarts with returnTick at 0.
     */
    public static void setTargetPosition(int i, short x, short y)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[cp] LAST X= ").append(entities[i].posX)
                .append("nexx=  ").append(x)
                .append(" Last y= ").append(entities[i].posY)
                .append("next y= ").append(y);

        entities[i].nextX = x;
        entities[i].nextY = y;
        entities[i].returning = true;
        entities[i].returnTick = 0;
    }

    public static Unit getCurrentPlayer()
    {
        if (entities[currentIndex] == null)
            return null;

        return entities[currentIndex];
    }

    public static Unit findById(int id)
    {
        for (int i = 0; i < entities.length; i++)
            if (entities[i] != null && entities[i].unitId == id)
                return entities[i];

        return null;
    }

    public static void moveEntity(int i, short x, short y)
    {
        entities[i].launch(x, y);
    }

    /**
     * Matches on the team field and returns the first such unit in slot order.
     */
    public static Unit findByType(int target)
    {
        for (int i = 0; i < entities.length; i++)
            if (entities[i] != null && entities[i].team == target)
                return entities[i];

        return null;
    }

    /**
     * Does nothing for a null array or an empty slot. A still unit is placed at once with its next
     * point equal to its position; a moving unit keeps moving and only its target changes. gunType
     * is cleared in both cases.
     */
    public static void setPosition(int i, short x, short y)
    {
        if (entities != null && entities[i] != null)
        {
            if (!entities[i].moving)
            {
                entities[i].posX = x;
                entities[i].posY = y;
                entities[i].lastShortX = x;
                EntityManager.entities[i].nextX = x;
                EntityManager.entities[i].nextY = y;

                // Only the local unit also updates its home point.
                if (i == GameScreen.localPlayerIndex)
                    EntityManager.entities[i].setHome(x, y);
            }
            else
            {
                entities[i].nextX = x;
                entities[i].nextY = y;
            }

            EntityManager.entities[i].gunType = -1;
        }
    }

    public static boolean isLocalPlayer()
    {
        return currentIndex == GameScreen.localPlayerIndex;
    }

    /**
     * Fills player slots from the map's player list; an xs[i] of -1 leaves slot i empty. Example:
     * mapType 7 with playerSlots 4 fills slots 0 to 3, and any other map fills 0 to 7, so xs, ys,
     * hps, the player list and playerOrder must cover that many.
     */
    public final void createPlayers(long[] xs, long[] ys, long[] hps)
    {
        ownCount = 0;
        totalCount = 0;

        int playerCount = (MapScreen.mapType == 7)
                ? EntityManager.playerSlots
                : 8;

        for (int i = 0; i < playerCount; i++)
        {
            entities[i] = null;

            if (xs[i] != -1L)
            {
                PlayerState info = (PlayerState)MapScreen.instance.players.elementAt(i);

                StringBuffer sb = new StringBuffer();
                sb.append("[cp] IDDB= ").append(info.index)
                        .append(" my IDDB= ").append(TerrainMidlet.myInfo.index)
                        .append(" i=").append(i);

                // A unit is remote when its player index differs from this client's.
                boolean remote = (TerrainMidlet.myInfo.index != info.index);

                // Odd slots get side 0, even slots side 2
                if (!info.active)
                {
                    entities[i] = new Unit(info.index, (byte)i, xs[i], ys[i], remote,
                            i % 2 != 0 ? 0 : 2,
                            info.slot, info.equipped, hps[i]);

                    entities[i].attachedSprite = info.portrait;
                }
                else
                {
                    entities[i] = new Mob(info.index, (byte)i, xs[i], ys[i], remote,
                            i % 2 != 0 ? 0 : 2,
                            info.slot, hps[i]);
                }

                entities[i].nameText = info.title;
                entities[i].labelId = info.stage;

                // Only the local player's unit gets a copy of the slot states, and its slot
                // becomes localPlayerIndex.
                if (!remote)
                {
                    entities[i].history = MapScreen.instance.copySlotStates();
                    GameScreen.localPlayerIndex = (byte)i;
                }
            }

            // Counted for empty slots too, so totalCount ends equal to playerCount and bosses
            // start after the last player slot.
            ownCount++;
        }

        StringBuffer totalMsg = new StringBuffer();
        totalMsg.append("[cp] PLAYER COUNT= ").append(ownCount);

        totalCount = ownCount;

        for (int i = 0; i < playerCount; i++)
            playerOrder[i] = i;
    }

    /**
     * Appends boss mobs after the used slots; pendingList must hold an entry for each index whose
     * x is not -1. Example: after eight players, two bosses go to slots 8 and 9 and totalCount
     * becomes 10.
     */
    public final void addBosses(short[] xs, short[] ys)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[cp] BOSS NUMBER SEND= ").append(xs.length);
        sb.append("[cp] ALL COUNT = ").append(totalCount);

        for (int i = 0; i < xs.length; i++)
        {
            entities[totalCount + i] = null;

            if (xs[i] != -1)
            {
                PlayerState info = (PlayerState)MapScreen.instance.pendingList.elementAt(i);

                boolean remote = (TerrainMidlet.myInfo.index != info.index);

                // Each boss is on side 2 with slot byte 1, and its spent value serves as both
                // current and max HP.
                entities[i + totalCount] = new Mob(
                        info.index,
                        (byte)1,
                        xs[i],
                        ys[i],
                        remote,
                        2,
                        info.slot,
                        info.spent
                );

                entities[i + totalCount].nameText = info.title;
                entities[i + totalCount].currentHp = info.spent;
                entities[i + totalCount].maxHp = info.spent;
                entities[i + totalCount].mirrored = false;
                // team takes the entry's tier, which findByType matches against.
                entities[i + totalCount].team = info.tier;

                StringBuffer msg = new StringBuffer();
                msg.append("[ca] Name:").append(info.title)
                        .append(" HP=").append(info.spent)
                        .append(" X= ").append(xs[i])
                        .append(" Y= ").append(ys[i])
                        .append(" size: ").append(entities.length);
            }
        }

        // Advances by the list size rather than xs.length, then empties the list so its entries
        // are not placed twice.
        totalCount += MapScreen.instance.pendingList.size();
        MapScreen.instance.pendingList.removeAllElements();

        for (int i = 0; i < entities.length; i++)
        {
            Unit unit = entities[i];
        }
    }
}
