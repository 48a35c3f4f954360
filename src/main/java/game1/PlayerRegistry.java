/*
 * Keeps the match's units in one shared static array: player slots first, then bosses appended
 * after them. loadPlayers fills the player slots from the room's slot list and must run before
 * appendBosses, which places bosses from totalCount onward. Static helpers look units up by id or
 * team, queue or apply positions, copy positions into the short arrays, and switch the locally
 * selected slot.
 */
package game1;

public final class PlayerRegistry {
  public static int bossCount;
  public static int maxPlayers;
  /**
   * Indexed by slot; null marks an empty slot, and every lookup skips nulls.
   */
  public static Unit[] entities;
  public static int[] slotOrder;
  /**
   * Slot selected by selectLocal; compared with GameData.localPlayerIndex in isLocal.
   */
  public static byte localSlot;
  public static short[] xPositions;
  public static short[] yPositions;
  public static int tickCounter;
  public static int frameCounter;
  /**
   * Only loadPlayers and appendBosses use these, so they must be called on the same instance.
   */
  private int playerCount;
  private int totalCount;

  /**
   * Returns the first matching unit's name, or "" when no unit has that id.
   */
  public static String getNameById(int id) {
    for (int i = 0; i < entities.length; ++i) {
      final Unit u = entities[i];
      if (u != null && u.id == id) {
        return u.nameText;
      }
    }
    return "";
  }

  /**
   * xPositions and yPositions must be at least as long as entities; -1 marks an empty slot.
   */
  public static void syncPositions() {
    for (int i = 0; i < entities.length; ++i) {
      final Unit u = entities[i];
      if (u != null) {
        xPositions[i] = (short) u.x;
        yPositions[i] = (short) u.y;
      } else {
        xPositions[i] = -1;
        yPositions[i] = -1;
      }
    }
  }

  public static void selectLocal(final byte slot) {
    // Compared by reference, so any statusText other than this exact "" literal makes the call do
    // nothing.
    if (GameData.statusText != "") {
      return;
    }

    // Prepare local entity
    Unit local = entities[slot];
    local.ammoFlag = true;
    // State 8 is kept as is; any other state is reset to 0 and facing updated.
    if (local.state != 8) {
      local.state = 0;
      local.updateFacing();
    }
    local.dispAngle = 0;
    local.targetAngle = -1;
    if (local.aiming) {
      local.aiming = false;
    }
    if (local.gunKind != 15 && !local.moving) {
      local.moving = true;
    }

    for (int i = 0; i < entities.length; ++i) {
      final Unit u = entities[i];
      if (u == null) {
        continue;
      }

      u.ready2 = false;
      // Units in state 5 keep their alive flag; all others are cleared.
      if (u.state != 5) {
        u.alive = false;
      }
      Effects.counter = 0;

      // The local player is moved back to its spawn point, and its position is sent once, guarded
      // by the ready flag.
      if (i == GameData.localPlayerIndex) {
        Unit entity = entities[i];
        if (entity.x != entity.spawnX) {
          entity.x = entity.spawnX;
        }
        if (entity.y != entity.spawnY) {
          entity.y = entity.spawnY;
        }
        if (!entity.ready) {
          final NetworkClient nc = NetworkClient.getInstance();
          final Unit e = entities[i];
          nc.sendPosition((short) e.x, (short) e.y);
          entities[i].ready = true;
        }
      }
    }

    // The HUD is reset before the camera focuses on the new slot.
    GameData.hud.reset();
    localSlot = slot;
    GameData.cameraController.focus(slot);
  }

  public static void setNextPosition(final int index, final short x, final short y) {
    new StringBuffer("[cp] LAST X= ")
        .append(entities[index].x)
        .append("nexx=  ")
        .append(x)
        .append(" Last y= ")
        .append(entities[index].y)
        .append("next y= ")
        .append(y);
    entities[index].nextX = x;
    entities[index].nextY = y;
    entities[index].hasNextPosition = true;
    // Clearing stuckTimer restarts the wait for the queued position.
    entities[index].stuckTimer = 0;
  }

  /**
   * Returns null when the local slot is empty.
   */
  public static Unit getLocalEntity() {
    final Unit u = entities[localSlot];
    return u != null ? u : null;
  }

  public static Unit findById(final int id) {
    for (int i = 0; i < entities.length; ++i) {
      final Unit u = entities[i];
      if (u != null && u.id == id) {
        return u;
      }
    }
    return null;
  }

  public static void moveEntity(final int slot, final short x, final short y) {
    entities[slot].setTargetPos(x, y);
  }

  /**
   * Matches the team field, returning the first match in slot order or null.
   */
  public static Unit findByKind(final int team) {
    for (int i = 0; i < entities.length; ++i) {
      final Unit u = entities[i];
      if (u != null && u.team == team) {
        return u;
      }
    }
    return null;
  }

  /**
   * Does nothing when the array or the slot is empty.
   */
  public static void setPosition(final int index, final short x, final short y) {
    Unit[] arr = entities;
    if (arr == null || arr[index] == null) {
      return;
    }

    // A still unit jumps straight to the position; the local one also applies it locally.
    if (!entities[index].moving) {
      entities[index].x = x;
      entities[index].y = y;
      entities[index].slotX = x;
      entities[index].nextX = x;
      entities[index].nextY = y;
      if (index == GameData.localPlayerIndex) {
        entities[index].applyLocalPosition(x, y);
      }
    } else {
      // A moving unit only gets the position queued as its next target.
      entities[index].nextX = x;
      entities[index].nextY = y;
    }
    // Reset on every call that reaches this point, whether moving or not.
    entities[index].gunType = -1;
  }

  public static boolean isLocal() {
    return localSlot == GameData.localPlayerIndex;
  }

  public final void loadPlayers(
      final long[] ids, final long[] xArr, final long[] values) {
    this.playerCount = 0;
    this.totalCount = 0;
    int count;
    // Layout mode 7 uses maxPlayers slots; any other mode uses 8.
    if (GameRoom.layoutMode == 7) {
      count = maxPlayers;
    } else {
      count = 8;
    }

    for (int i = 0; i < count; ++i) {
      entities[i] = null;
      // An id of -1 marks an empty slot, which stays null.
      if (ids[i] != -1L) {
        final UnitState state = (UnitState) GameRoom.instance.slots.elementAt(i);
        new StringBuffer("[cp] IDDB= ")
            .append(state.index)
            .append(" my IDDB= ")
            .append(TerrainMidlet.myInfo.index)
            .append(" i=")
            .append(i);
        // A unit is local when its slot index matches TerrainMidlet.myInfo.index.
        final boolean isRemote = TerrainMidlet.myInfo.index != state.index;

        // Create entity
        if (state.active) {
          // Even slots pass 2 and odd slots 0, so slot 3 passes 0.
          entities[i] =
              new Enemy(
                  state.index,
                  (byte) i,
                  ids[i],
                  xArr[i],
                  isRemote,
                  (i % 2 == 0) ? 2 : 0,
                  state.world,
                  values[i]);
        } else {
          entities[i] =
              new Unit(
                  state.index,
                  (byte) i,
                  ids[i],
                  xArr[i],
                  isRemote,
                  (i % 2 == 0) ? 2 : 0,
                  state.world,
                  state.normalSet,
                  values[i]);
          entities[i].iconImage = state.icon;
        }

        // Common setup
        final Unit e = entities[i];
        e.nameText = state.id;
        e.weaponClass = state.currentIndex;
        // Only the local unit gets an aim history and sets localPlayerIndex.
        if (!isRemote) {
          e.aimHistory = GameRoom.instance.createAimHistory();
          GameData.localPlayerIndex = (byte) i;
        }
      }
      // Counted for empty slots too, so playerCount always equals count, e.g. 8 outside mode 7.
      ++this.playerCount;
    }

    new StringBuffer("[cp] PLAYER COUNT= ").append(this.playerCount);
    this.totalCount = this.playerCount;
    // Slot order starts as the identity, 0 to count - 1.
    for (int j = 0; j < count; ++j) {
      slotOrder[j] = j;
    }
  }

  /**
   * Boss i goes into slot totalCount + i and takes its data from bossSlots element i.
   */
  public final void appendBosses(final short[] xArr, final short[] yArr) {
    new StringBuffer("[cp] BOSS NUMBER SEND= ")
        .append(xArr.length);
    new StringBuffer("[cp] ALL COUNT = ").append(this.totalCount);

    for (int i = 0; i < xArr.length; ++i) {
      entities[this.totalCount + i] = null;
      // An x of -1 leaves that boss slot null.
      if (xArr[i] != -1) {
        final UnitState state = (UnitState) GameRoom.instance.bossSlots.elementAt(i);
        final boolean isRemote = TerrainMidlet.myInfo.index != state.index;
        entities[i + this.totalCount] =
            new Enemy(
                state.index,
                (byte) 1,
                xArr[i],
                yArr[i],
                isRemote,
                2,
                state.world,
                state.elapsed);
        entities[i + this.totalCount].nameText = state.id;
        // Boss health starts full, with hp and maxHp both taken from state.elapsed.
        entities[i + this.totalCount].maxHp = entities[i + this.totalCount].hp =
            state.elapsed;
        entities[i + this.totalCount].myTeam = false;
        entities[i + this.totalCount].team = state.kind;
        new StringBuffer("[ca] Name:")
            .append(state.id)
            .append(" HP=")
            .append(state.elapsed)
            .append(" X= ")
            .append(xArr[i])
            .append(" Y= ")
            .append(yArr[i])
            .append(" size: ")
            .append(entities.length);
      }
    }

    // totalCount grows by the bossSlots size, not by xArr length, and bossSlots is emptied
    // afterwards.
    this.totalCount += GameRoom.instance.bossSlots.size();
    GameRoom.instance.bossSlots.removeAllElements();

    for (int k = 0; k < entities.length; ++k) {
      final Unit e = entities[k];
    }
  }
}
