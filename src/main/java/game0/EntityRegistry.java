/*
 * Static registry of the match's players, kept in the array objects, whose entries may be null for
 * empty positions. loadPlayers fills the first block of positions and records how many it covered;
 * loadBosses then appends more actors after that block, so it must run after loadPlayers on the
 * same instance. Lookups search by the Player.slot field rather than by array position.
 * activatePlayer sets which entry is focused through localIndex, and getLocalPlayer and
 * isLocalPlayer read that choice. The static arrays must be allocated, at least as long as every
 * index used, before any of these methods runs.
 */
package game0;

public final class EntityRegistry {
   public static int spawnCount = 0;
   public static int maxPlayers;
   /**
    * Array position differs from Player.slot; the find methods match on slot.
    */
   public static Player[] objects;
   public static int[] indexMap;
   /**
    * Position in objects of the focused player, set by activatePlayer; compare
    * GameWorldScreen.localPlayerIndex, which marks this client's own player.
    */
   public static byte localIndex;
   /**
    * Parallel to objects and filled by syncPositions, with -1 marking an empty position.
    */
   public static short[] xPositions;
   public static short[] yPositions;
   public static int slotCountA;
   public static int slotCountB;
   private int playerCount = 0;
   /**
    * Offset where loadBosses writes its next entry.
    */
   private int totalCount = 0;

   /**
    * Linear search by slot, first match in array order; an empty string comes back when nothing
    * matches.
    */
   public static String findNameById(int id) {
      for(int i = 0; i < objects.length; ++i) {
         if(objects[i] != null && objects[i].slot == id) return objects[i].name;
      }

      return "";
   }

   /**
    * Positions are narrowed to short, so a coordinate outside the short range wraps.
    */
   public static void syncPositions() {
      for(int i = 0; i < objects.length; ++i) {
         if(objects[i] != null) {
            xPositions[i] = (short)objects[i].posX;
            yPositions[i] = (short)objects[i].posY;
         } else {
            xPositions[i] = -1;
            yPositions[i] = -1;
         }
      }

   }

   /**
    * Resets the chosen player's per-turn fields, then for every player clears needsUpdate and
    * fellOff (fellOff is kept when state is 5), snaps this client's own player back to its home
    * position and reports it once, and finally refreshes the HUD and focuses the camera on index;
    * all of it is guarded by a check on GameWorldScreen.statusMessage.
    */
   public static void activatePlayer(byte index) {
      if(GameWorldScreen.statusMessage == "") {
         objects[index].firing = true;
         if(objects[index].state != 8) {
            objects[index].state = 0;
            objects[index].updateFacing();
         }

         objects[index].stepCount = 0;
         objects[index].weaponId = -1;
         if(objects[index].jammed) {
            objects[index].jammed = false;
         }

         if(objects[index].gunId != 15 && !objects[index].idle) {
            objects[index].idle = true;
         }

         for(int i = 0; i < objects.length; ++i) {
            if(objects[i] != null) {
               objects[i].needsUpdate = false;
               if(objects[i].state != 5) {
                  objects[i].fellOff = false;
               }

               // Set inside the loop, so it is reset once per non-null player, with the same final
               // value.
               GameState2.turnCounter = 0;
               if(i == GameWorldScreen.localPlayerIndex) {
                  if(objects[i].posX != objects[i].homeX) {
                     objects[i].posX = objects[i].homeX;
                  }

                  if(objects[i].posY != objects[i].homeY) {
                     objects[i].posY = objects[i].homeY;
                  }

                  // positionSent keeps the position from being sent again on later calls until the
                  // flag is cleared.
                  if(!objects[i].positionSent) {
                     Engine.getInstance().sendPosition((short)objects[i].posX, (short)objects[i].posY);
                     objects[i].positionSent = true;
                  }
               }
            }
         }

         GameWorldScreen.hudManager.refresh();
         localIndex = index;
         GameWorldScreen.cameraController.focusOn(index);
      }

   }

   public static void setNextPosition(int index, short nextX, short nextY) {
      StringBuffer log = new StringBuffer("[cp] LAST X= ");
      log = log.append(objects[index].posX);
      log = log.append("nexx=  ");
      log = log.append(nextX);
      log = log.append(" Last y= ");
      log = log.append(objects[index].posY);
      log = log.append("next y= ");
      log = log.append(nextY);
      // Only the target is stored; posX and posY stay put, while returning is set and holdFrames
      // restarts at 0.
      Player player = objects[index];
      player.nextX = nextX;
      player.nextY = nextY;
      player.returning = true;
      player.holdFrames = 0;
   }

   /**
    * Null when the focused position is empty.
    */
   public static Player getLocalPlayer() {
      return objects[localIndex] == null?null:objects[localIndex];
   }

   public static Player findById(int id) {
      for(int i = 0; i < objects.length; ++i) {
         if(objects[i] != null && objects[i].slot == id) {
            return objects[i];
         }
      }

      return null;
   }

   /**
    * No null check: index must hold a player.
    */
   public static void moveEntity(int index, short x, short y) {
      objects[index].setTarget(x, y);
   }

   /**
    * Matches on the team field and returns the first hit in array order.
    */
   public static Player findByType(int team) {
      for(int i = 0; i < objects.length; ++i) {
         if(objects[i] != null && objects[i].team == team) {
            return objects[i];
         }
      }

      return null;
   }

   /**
    * A non-idle player is placed at once, with current, last-X and target all set to the new
    * point; an idle player only gets the new target. gunType is reset in both cases, and the
    * method is a no-op when the array or entry is null.
    */
   public static void setPosition(int index, short x, short y) {
      if(objects != null && objects[index] != null) {
         if(!objects[index].idle) {
            objects[index].posX = x;
            objects[index].posY = y;
            objects[index].lastX = x;
            objects[index].nextX = x;
            objects[index].nextY = y;
            if(index == GameWorldScreen.localPlayerIndex) {
               objects[index].setHomePos(x, y);
            }
         } else {
            objects[index].nextX = x;
            objects[index].nextY = y;
         }

         objects[index].gunType = -1;
      }

   }

   public static boolean isLocalPlayer() {
      return localIndex == GameWorldScreen.localPlayerIndex;
   }

   /**
    * Every array and MapScreen.instance.slots must cover at least limit entries; xs[i] == -1 marks
    * an empty position, which stays null.
    */
   public final void loadPlayers(long[] xs, long[] ys, long[] hps) {
      this.playerCount = 0;
      this.totalCount = 0;
      int limit;
      // Mode 7 uses the configured maxPlayers; any other mode fixes the block at 8.
      if(MapScreen.mode == 7) {
         limit = maxPlayers;
      } else {
         limit = 8;
      }

      int i = 0;

      while(true) {
         if(i < limit) {
            objects[i] = null;
            if(xs[i] != -1L) {
               PlayerData2 data = (PlayerData2)MapScreen.instance.slots.elementAt(i);
               StringBuffer log = new StringBuffer("[cp] IDDB= ");
               log = log.append(data.index);
               log = log.append(" my IDDB= ");
               log = log.append(TerrainMidlet.myInfo.index);
               log = log.append(" i=");
               log.append(i);
               boolean remote;
               // A player is remote unless its data index equals this client's own index.
               if(TerrainMidlet.myInfo.index != data.index) {
                  remote = true;
               } else {
                  remote = false;
               }

               if(data.unlocked) {
                  // The side argument is 2 for even positions and 0 for odd, e.g. i = 4 gives 2
                  // and i = 3 gives 0.
                  objects[i] = new GameActor(data.index, (byte)i, xs[i], ys[i], remote, i % 2 != 0?0:2, data.type, hps[i]);
               } else {
                  objects[i] = new Player(data.index, (byte)i, xs[i], ys[i], remote, i % 2 != 0?0:2, data.type, data.equipment, hps[i]);
                  objects[i].tagImage = data.currentImage;
               }

               objects[i].name = data.name;
               objects[i].iconIndex = data.stageIndex;
               // Only this client's own player gets a copy of the slot states and becomes
               // GameWorldScreen.localPlayerIndex.
               if(!remote) {
                  objects[i].cooldowns = MapScreen.instance.copySlotStates();
                  GameWorldScreen.localPlayerIndex = (byte)i;
               }
            }

            // Counted for empty positions too, so totalCount ends equal to limit and bosses start
            // right after the whole block.
            ++this.playerCount;
            ++i;
            continue;
         }

         StringBuffer log = new StringBuffer("[cp] PLAYER COUNT= ");
         log.append(this.playerCount);
         this.totalCount = this.playerCount;

         for(i = 0; i < limit; ++i) {
            indexMap[i] = i;
         }

         return;
      }
   }

   /**
    * Entries go to objects[totalCount + i], taking their data from MapScreen.instance.pending at
    * i; for example, with a block of 8 and three bosses they fill positions 8 to 10 and totalCount
    * becomes 11.
    */
   public final void loadBosses(short[] xs, short[] ys) {
      StringBuffer log = new StringBuffer("[cp] BOSS NUMBER SEND= ");
      log.append(xs.length);
      log = new StringBuffer("[cp] ALL COUNT = ");
      log.append(this.totalCount);

      for(int i = 0; i < xs.length; ++i) {
         objects[this.totalCount + i] = null;
         if(xs[i] != -1) {
            PlayerData2 data = (PlayerData2)MapScreen.instance.pending.elementAt(i);
            boolean remote;
            if(TerrainMidlet.myInfo.index != data.index) {
               remote = true;
            } else {
               remote = false;
            }

            // Passes 1 where loadPlayers passes the position, and always side 2.
            objects[i + this.totalCount] = new GameActor(data.index, (byte)1, xs[i], ys[i], remote, 2, data.type, data.hpBall);
            objects[i + this.totalCount].name = data.name;
            objects[i + this.totalCount].hp = objects[i + this.totalCount].maxHp = data.hpBall;
            objects[i + this.totalCount].sameTeam = false;
            objects[i + this.totalCount].team = data.kind;
            StringBuffer entryLog = new StringBuffer("[ca] Name:");
            entryLog = entryLog.append(data.name);
            entryLog = entryLog.append(" HP=");
            entryLog = entryLog.append(data.hpBall);
            entryLog = entryLog.append(" X= ");
            entryLog = entryLog.append(xs[i]);
            entryLog = entryLog.append(" Y= ");
            entryLog = entryLog.append(ys[i]);
            entryLog = entryLog.append(" size: ");
            entryLog.append(objects.length);
         }
      }

      // Growing by pending's size and then clearing it lets a later call append after these
      // entries.
      this.totalCount += MapScreen.instance.pending.size();
      MapScreen.instance.pending.removeAllElements();

      for(int i = 0; i < objects.length; ++i) {
         Player player = objects[i];
      }
   }
}
