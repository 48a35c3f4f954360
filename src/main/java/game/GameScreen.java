/*
 * Runs the in-match screen: it turns key and touch input into aiming, camera panning, chat and
 * item use, moves the world forward once per tick() and draws it plus the HUD in paint(). Most of
 * the match lives in static fields (soldier slots, projectiles, effects, camera, timer), so the
 * static hooks near the top can change it from another thread while the loop calls update, tick
 * and paint. Those hooks end in notifyUpdate, which blocks its caller on GameLoop.lock until
 * resetPlayers or another notifier wakes it. startGame must run before tick, paint or
 * notifyUpdate, because it creates hud, controller, skillSet and the slot arrays they use.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Screen {
   /**
    * Clears the soldier's explodeDone flag and moves the camera to follow that slot before
    * notifying; playerIndex must be a filled slot in EntitySlots.entities.
    */
   public static void activatePlayer(byte playerIndex) {
      EntitySlots.entities[playerIndex].explodeDone = false;
      controller.followIndex(playerIndex);
      notifyUpdate();
   }

   public static void setPlayerFlag(byte var0, byte var1) {
      // A flag value of 1 hides the soldier's icon; any other value, 0 included, shows it.
      if(var1 == 1) {
         EntitySlots.entities[var0].hasIcon = false;
      } else {
         EntitySlots.entities[var0].hasIcon = true;
      }

      notifyUpdate();
   }

   /**
    * Only the first projectile whose kind matches is finished, and an ItemCatalog spawn of type 57
    * is placed at its col/row. That path returns at once, so notifyUpdate is reached only when no
    * projectile matched.
    */
   public static void triggerShot(int var0) {
      for(int var1 = 0; var1 < projectiles.size(); ++var1) {
         Mover var2 = (Mover)projectiles.elementAt(var1);
         if(var2.kind == var0) {
            var2.finished = true;
            ItemCatalog.spawnAt(var2.col, var2.row, (byte)57);
            return;
         }
      }

      notifyUpdate();
   }

   /**
    * Builds seven points around (var0, var1) as two parallel rows, x values first and y values
    * second; all the y values lie at or above var1. For (100, 200) the x row is {100, 130, 70,
    * 100, 100, 110, 90} and the y row is {115, 130, 130, 130, 165, 200, 200}. paint spawns an
    * effect at each point when the ring animation ends.
    */
   public static int[][] buildRingPoints(int var0, int var1) {
      int[][] var2 = new int[][]{{var0, var0 + 30, var0 - 30, var0, var0, var0 + 10, var0 - 10}, // X array
      {var1 - 85, var1 - 70, var1 - 70, var1 - 70, var1 - 35, var1, var1}}; // Y array
      return var2;
   }

   public static void selectPlayer(byte var0) {
      controller.followIndex(var0);
      notifyUpdate();
   }

   /**
    * Keeps the raw offset and derives the angle and length that paint shows in the wind dial. dy
    * is negated because screen y grows downward, so an upward drag gives a positive second
    * argument to atan2. For dx = 3, dy = -4, GameUtil.sqrt is given 25.
    */
   public static void setAim(int dx, int dy) {
      aimX = dx;
      aimY = dy;
      aimAngle = GameUtil.normalizeAngle(GameUtil.atan2(dx, -dy));
      aimDistance = GameUtil.sqrt((dx * dx) + (dy * dy));
   }

   public static void markPlayerReady(byte var0) {
      // Sets the soldier's showEffect flag and then blocks in notifyUpdate, like the other hooks.
      EntitySlots.entities[var0].showEffect = true;
      notifyUpdate();
   }

   /**
    * HUD and touch-control images, loaded by the constructor; the constructor's layout math reads
    * keypadButton, arrowButton and fireButton.
    */
   private static Image menuIcon;
   private static Image cameraIcon;
   private static Image windIcon;
   private static Image windOverlay;
   private static Image arrowIcon;
   private static Image keypadButton;
   private static Image keypadPressedButton;
   private static Image fireButton;
   private static Image firePressedButton;
   private static Image arrowButton;
   /**
    * Shared frame count for the four timed effect bursts in paint; each burst resets it to 0 when
    * it ends.
    */
   private int animCounter=0;

   public GameScreen() {
      // Loading stops at the first image that throws, and the exception is only printed. The
      // layout code after the catch needs keypadButton, arrowButton and fireButton to be loaded.
      try {
         menuIcon = Image.createImage("/iconmenu.png");
         cameraIcon = Image.createImage("/iconcam.png");
         windIcon = Image.createImage("/wind.png");
         windOverlay = Image.createImage("/wind2.png");
         arrowIcon = Image.createImage("/arrow.png");
         keypadButton = Image.createImage("/gui/keypad_btn.png");
         keypadPressedButton = Image.createImage("/gui/keypad_btn2.png");
         fireButton = Image.createImage("/gui/fire_btn1.png");
         firePressedButton = Image.createImage("/gui/fire_btn2.png");
         arrowButton = Image.createImage("/gui/arrow_btn1.png");
      } catch(Exception var1) {
         var1.printStackTrace();
      }

      // on-screen keypad layout
      keypadX = GameCanvas.wdith - 5 - keypadButton.m();
      keypadY = GameCanvas.hieght - 5 - keypadButton.k();
      // var13 and var12 are the centre of the arrow cross. Each arrow is set 5 px from that centre
      // on its side, and the cross sits 20 px plus the keypad toggle's measure above the bottom
      // edge.
      int var13 = arrowButton.m() + 15 + arrowButton.k() / 2;
      int var12 = GameCanvas.hieght - 20 - keypadButton.k() - arrowButton.m() - arrowButton.k() / 2;
      leftArrowX = var13 - 5 - arrowButton.k() / 2 - arrowButton.m();
      leftArrowY = var12 - arrowButton.k() / 2;
      rightArrowX = var13 + 5 + arrowButton.k() / 2;
      rightArrowY = leftArrowY;
      upArrowX = var13 - arrowButton.k() / 2;
      upArrowY = var12 - 5 - arrowButton.k() / 2 - arrowButton.m();
      downArrowX = upArrowX;
      downArrowY = var12 + 5 + arrowButton.k() / 2;
      // The fire button sits 10 px from the right edge, centred vertically on the arrow cross row.
      fireButtonX = GameCanvas.wdith - 10 - fireButton.m();
      fireY = var12 - fireButton.m() / 2;
   }

   @Override
   public final void attach(Screen var1) {
      // Keeps the screen passed in as currentScreen before running the base class's onShow.
      this.currentScreen = var1;
      super.onShow();
   }

   @Override
   public final void handleKey(int key) {
      // Keys go to the chat box only when no text-input overlay is open, the camera is not in free
      // mode 0, and the device has no touch screen.
      if(GameCanvas.inputSystem == null && Camera.mode != 0 && !GameCanvas.isTouch) {
         ChatScreen.chatBox.handleKey(key);
      }

   }

   @Override
   public final void update() {
      // Touch controls act only on the local player's turn, or in autoPlay.
      if (EntitySlots.isCurrentPlayer() || GameScreen.autoPlay) {
         if (GameCanvas.onClick) {
            // A click event clears the virtual up, left, right, down and fire flags (indices 2, 4,
            // 6, 8, 5), so a held touch button does not stay pressed after release.
            GameCanvas.keyReleased[2] = GameCanvas.keyReleased[4] = GameCanvas.keyReleased[6] = GameCanvas.keyReleased[8] = GameCanvas.keyReleased[5] = false;
         } else if (!GameCanvas.menu.showing && GameCanvas.isTouch && GameCanvas.onTouch) {
            // The gameTick % 3 test limits how often the keypad toggle flips while a finger rests
            // on it. Each arrow's hit box reaches 5 px past its image on every side, which gives a
            // 30x30 target.
            if (GameCanvas.checkClick(keypadX, keypadY, 20, 20) && GameCanvas.gameTick % 3 == 0) {
               instance.keypadVisible = !instance.keypadVisible;
            } else if (instance.keypadVisible && GameCanvas.checkClick(leftArrowX - 5, leftArrowY - 5, 30, 30)) {
               GameCanvas.keyReleased[4] = true;
            } else if (instance.keypadVisible && GameCanvas.checkClick(rightArrowX - 5, rightArrowY - 5, 30, 30)) {
               GameCanvas.keyReleased[6] = true;
            } else if (instance.keypadVisible && GameCanvas.checkClick(upArrowX - 5, upArrowY - 5, 30, 30)) {
               GameCanvas.keyReleased[2] = true;
            } else if (instance.keypadVisible && GameCanvas.checkClick(downArrowX - 5, downArrowY - 5, 30, 30)) {
               GameCanvas.keyReleased[8] = true;
            } else if (instance.keypadVisible && GameCanvas.checkClick(fireButtonX, fireY, 50, 50)) {
               GameCanvas.keyReleased[5] = true;
            } else if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight * 2) && Camera.mode == 1) {
               // aim towards the touched point
               Soldier var8 = EntitySlots.entities[localPlayerIndex];
               // aimSide is 0 when the touch is left of the soldier's screen x (posX - Camera.x)
               // and 2 otherwise; the angle comes from the vector running from the soldier to the
               // touch point.
               if (GameCanvas.touchX <= var8.posX - Camera.x) {
                  var8.aimSide = 0;
               } else {
                  var8.aimSide = 2;
               }
               var8.angle = GameUtil.atan2(-(var8.posX - GameCanvas.touchX - Camera.x), var8.posY - GameCanvas.yTouch - Camera.y);
               if (var8.aimSide == 2) {
                  // Facing side 2, angles above 270 are moved to negative values (300 becomes -60)
                  // so that the floor at maxAngles[gunType] can apply to them.
                  if (var8.angle > 270) {
                     var8.angle -= 360;
                  }
                  if (var8.angle < Soldier.maxAngles[var8.gunType]) {
                     var8.angle = Soldier.maxAngles[var8.gunType];
                  }
               }
               if (var8.aimSide == 0) {
                  // Facing side 0, the limit is mirrored: the angle is capped at 180 -
                  // maxAngles[gunType].
                  if (var8.angle > 180 - Soldier.maxAngles[var8.gunType]) {
                     var8.angle = 180 - Soldier.maxAngles[var8.gunType];
                  }
               }
               // Recomputes the soldier's aim frame from the clamped angle.
               var8.updateAimFrame();
            }
         }
      }

      // While the item menu is open, a tap on the top-left 50x50 menu icon closes it and opens the
      // main menu in its place.
      if(GameCanvas.onClick && this.menuOpen && GameCanvas.checkClick(0, 0, 50, 50)) {
         this.menuOpen = false;
         this.showMenu();
      }

      // Camera mode 0 is free panning: the arrow keys or edge taps set a 20 px pan in a direction,
      // and the Camera object applies it.
      if(Camera.mode == 0) {
         if(!inputLocked) {
            if(GameCanvas.keyReleased[2]) {
               Camera.panY = -20;
            }

            if(GameCanvas.keyReleased[8]) {
               Camera.panY = 20;
            }

            if(GameCanvas.keyReleased[4]) {
               Camera.panX = -20;
            }

            if(GameCanvas.keyReleased[6]) {
               Camera.panX = 20;
            }
         }

         // The edge hot zones are 50x50 squares at mid-height on the left and right, and 60x60
         // squares centred at the top and bottom.
         if(GameCanvas.isTouch && GameCanvas.onTouch) {
            if(GameCanvas.checkClick(0, GameCanvas.hieght / 2 - 25, 50, 50)) {
               Camera.panX = -20;
            }

            if(GameCanvas.checkClick(GameCanvas.wdith - 50, GameCanvas.hieght / 2 - 25, 50, 50)) {
               Camera.panX = 20;
            }

            if(GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, 60)) {
               Camera.panY = -20;
            }

            if(GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, GameCanvas.hieght - 60, 60, 60)) {
               Camera.panY = 20;
            }
         }
         // Fire and keys 12 and 13 return the camera to the first bullet in the skill queue while
         // effects are running, and to the current player otherwise.
         if(GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
            if(EffectManager.effectsActive && skillSet.queue.size() > 0) {
               controller.followActorExact((Bullet)skillSet.queue.elementAt(0));
            } else {
               controller.followIndex(EntitySlots.currentPlayer);
            }
            redraw();
         }
         // The top-right 50x50 camera icon does the same as those keys, then returns so that no
         // other input is handled this frame.
         if(GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
            if(Camera.mode == 0) {
               if(EffectManager.effectsActive && skillSet.queue.size() > 0) {
                  controller.followActorExact((Bullet)skillSet.queue.elementAt(0));
               } else {
                  controller.followIndex(EntitySlots.currentPlayer);
               }
            }
            redraw();
            return;
         }
      } else if(!ChatScreen.chatBox.getText().equals("")) {
         // chatPending is set by the chat icon tap, so text typed after that tap is sent with no
         // further key press.
         if(GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || this.chatPending) {
            this.chatPending = false;
            // chatCooldown is set from the remaining messageTicks, so a new message sent while one
            // is still counting down is dropped rather than sent. It also stops being echoed
            // locally through addMessage.
            if(this.chatCooldown == 0) {
               String var7 = ChatScreen.chatBox.getText();
               GameService.getInstance().sendChat(var7);
               ChatScreen.chatBox.setText("");
               this.addMessage(TerrainMidlet.myInfo.id, var7);
               this.chatCooldown = this.messageTicks;
            } else {
               ChatScreen.chatBox.setText("");
            }

            redraw();
         }

         if(GameCanvas.inputKey[13]) {
            ChatScreen.chatBox.clear();
            redraw();
         }
      } else if(GameCanvas.isTouch && !statusText.equals("") && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - touchBarHeight) || !statusText.equals("") && (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13])) {
         resetPlayers();
         redraw();
      } else if(menuOpen) {
         // The grid holds one cell per itemCooldowns entry, in rows of 4. Up and down move by a
         // row and clamp at the ends; left and right wrap. With 8 items, index 6 moving down goes
         // to 10 and is clamped to 7, and index 0 moving left wraps to 7.
         int var5 = (EntitySlots.entities[localPlayerIndex]).itemCooldowns.length;
         if(GameCanvas.inputKey[2]) {
            selectedItemIndex -= 4;
            if(selectedItemIndex < 0) {
               selectedItemIndex = 0;
            }

            redraw();
         }

         if(GameCanvas.inputKey[8]) {
            selectedItemIndex += 4;
            if(selectedItemIndex > var5 - 1) {
               selectedItemIndex = var5 - 1;
            }

            redraw();
         }

         if(GameCanvas.inputKey[4]) {
            --selectedItemIndex;
            if(selectedItemIndex < 0) {
               selectedItemIndex = var5 - 1;
            }

            redraw();
         }

         if(GameCanvas.inputKey[6]) {
            ++selectedItemIndex;
            if(selectedItemIndex > var5 - 1) {
               selectedItemIndex = 0;
            }

            redraw();
         }

         if(GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
            int[] var6 = (EntitySlots.entities[localPlayerIndex]).itemCooldowns;
            for (int var7 = 0; var7 < var6.length; var7++) {
               new StringBuffer("[eo] item list= ").append(var6[var7]);
            }
            // In autoPlay the selected item is used at once with no turn or weapon checks. Using
            // item id 0 there also adds 30 hp to slot 0.
            if(GameScreen.autoPlay) {
               redraw();
               (EntitySlots.entities[localPlayerIndex]).useItem(var6[selectedItemIndex], true, selectedItemIndex);
               if(var6[selectedItemIndex] == 0) {
                  (EntitySlots.entities[0]).hp += 30L;
               }

               menuOpen = false;
               return;
            }

            int var2 = (EntitySlots.entities[localPlayerIndex]).weaponType;
            // Outside autoPlay an item is used only when no weapon is pending (weaponType == -1),
            // the item id is not negative, it is the local player's turn, and in ChatScreen mode 7
            // the item's itemFlags entry is nonzero. Otherwise the menu stays open.
            if(var2 == -1 && var6[selectedItemIndex] >= 0 && var6[selectedItemIndex] != var2 && EntitySlots.isCurrentPlayer() && (ChatScreen.mode != 7 || itemFlags[selectedItemIndex] != 0)) {
               (EntitySlots.entities[localPlayerIndex]).useItem(var6[selectedItemIndex], false, selectedItemIndex);
               menuOpen = false;
            }

            redraw();
         }

         if(GameCanvas.onClick) {
            // The touch grid is a 170x90 box centred near the middle of the screen.
            int menuX = GameCanvas.hw - 80;
            int menuY = GameCanvas.hh - 33;
            if(GameCanvas.checkClick(menuX, menuY, 170, 90)) {
               // item grid: 4 columns of 40 px cells
               int var4 = ((GameCanvas.yTouch - menuY) / 40 << 2) + (GameCanvas.xTouch - menuX) / 40;
               // Cells are 40 px, and the index is row * 4 + column: a touch 85 px right and 45 px
               // down from the box corner gives row 1, column 2, index 6. A touch in the right or
               // bottom strip can give up to 4 * 2 + 4 = 12, which the bounds below clamp to 7.
               if(var4 != selectedItemIndex) {
                  selectedItemIndex = var4;
               } else {
                  // Tapping the already selected cell sets the fire flag. The fire branch above
                  // has already run during this call, so the item is used on a later update if the
                  // flag is still set then.
                  GameCanvas.inputKey[5] = true;
               }

               if(selectedItemIndex < 0) {
                  selectedItemIndex = 0;
               }

               if(selectedItemIndex > 7) {
                  selectedItemIndex = 7;
               }
            }
         }

         if(GameCanvas.inputKey[13]) {
            this.menuOpen = false;
            redraw();
         }

      } else {
         // With no chat, status text or item menu active, key 12 opens the main menu, and key 13
         // or the top-right icon switches to free camera mode 0.
         if(GameCanvas.inputKey[12]) {
            this.showMenu();
            redraw();
         } else {
            if(GameCanvas.onClick) {
               if(GameCanvas.checkClick(0, 0, 50, 50)) {
                  this.showMenu();
                  return;
               }

               // The chat icon sits in the second 50 px cell of the top row.
               if(GameCanvas.checkClick(50, 0, 50, 50)) {
                  this.chatPending = true;
                  ChatScreen.chatBox.open();
               }
            }

            if(GameCanvas.inputKey[13]) {
               Camera.mode = 0;
               redraw();
            }

            if(GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
               Camera.mode = 0;
               redraw();
            }

            // Only in camera mode 1 does input reach the local soldier's own handler.
            if(Camera.mode == 1) {
               (EntitySlots.entities[localPlayerIndex]).handleInput();
            }

         }
      }
   }

   @Override
   public void paint(Graphics g) {
      // World layers are drawn first, under the camera transform; their order sets the stacking
      // from background up to snow flakes.
      Camera.applyTransform(g);
      if(viewMode != 2) {
         if(ItemCatalog.background != null) {
            ItemCatalog.background.draw(g);
         }
      } else {
         // View mode 2 fills the visible area with a single color instead of drawing a background.
         g.u(6483442);
         g.l(Camera.x, Camera.y, GameCanvas.wdith, GameCanvas.hieght);
      }

      if(this.effectSystem != null) {
         this.effectSystem.paintStreaks(g);
      }

      for(int var3 = 0; var3 < ItemCatalog.spawns.size(); ++var3) {
         Spawn var2aa = (Spawn)ItemCatalog.spawns.elementAt(var3);
         if (var2aa != null) {
            var2aa.draw(g);
         }
      }

      for (int var3 = 0; var3 < this.floaters.size(); ++var3) {
         FloatingNotice var3sAAA = (FloatingNotice)this.floaters.elementAt(var3);
         var3sAAA.draw(g);
      }

      if (rockVisible) {
         RockEffect.rockImage(g, Camera.x, Camera.y, GameCanvas.wdith, GameCanvas.hieght);
      }

      for (int var3 = 0; var3 < projectiles.size(); var3++) {
         Mover var4 = (Mover) projectiles.elementAt(var3);
         // Projectiles are drawn only when inside the view plus a 10 px margin. The sprite row
         // flips between row 0 (every third tick) and row 1, each row 15 px tall.
         if (var4 != null
               && GameUtil.isPointInRect(var4.col, var4.row, Camera.x - 10,
                     Camera.y - 10, GameCanvas.wdith + 20,
                     GameCanvas.hieght + 20)) {
            g.drawRegion(Effect.icon, 0, (GameCanvas.gameTick % 3 == 0 ? 0 : 1) * 15, 28, 15,
                  0, var4.col, var4.row, 33);
         }
      }

      for (int var5 = 0; var5 < EntitySlots.entities.length; var5++) {
         Soldier var6 = EntitySlots.entities[var5];
         if (var6 != null) {
            var6.draw(g);
         }
      }
      particles.paintAll(g);
      skillSet.paintAll(g);
      if (ItemCatalog.hasOverlay)
         Background.drawOverlay(ItemCatalog.overlayImage, g);

      for (int var5 = 0; var5 < effects.size(); var5++) {
         Effect var6 = (Effect) effects.elementAt(var5);
         var6.draw(g);
      }
      if (effectSystem != null)
         effectSystem.paintFlakes(g);
      // The ring grows by 30 in offset and 60 in size on each painted frame, so its speed follows
      // the paint rate. On a 240 px wide screen the offset first passes 340 at 360, after 12
      // frames; then seven type 7 effects are spawned at buildRingPoints(ringCenterX, ringCenterY)
      // and the ring stops.
      if (ringActive) {
         g.u(16777215);
         g.k(Camera.x + GameCanvas.wdith / 2 - ringOffset, (Camera.y + GameCanvas.wdith / 2 - ringOffset), ringRadius, ringRadius, 0, 360);
         ringOffset += 30;
         ringRadius += 60;
         if (ringOffset > GameCanvas.wdith + 100) {
            ringOffset = 0;
            ringRadius = 0;
            int[][] var7 = buildRingPoints(ringCenterX, ringCenterY);
            for (int var5 = 0; var5 < 7; var5++) {
               new Effect(var7[0][var5], var7[1][var5], (byte)7);
            }
            ringActive = false;
         }
      }

      // Each burst spawns an effect on every second frame around its centre, then ends when
      // animCounter reaches its limit. Burst one spawns on counts 2, 4, 6, 8 and 10, five effects
      // in all. The bursts share animCounter, so two bursts active at the same time each advance
      // it in the same frame.
      if (effectOneActive) {
         animCounter++;
         if (animCounter % 2 == 0) {
            new Effect(effectOneX + GameUtil.randomRange(-20, 20), effectOneY + GameUtil.randomRange(-20, 20), (byte)8);
         }
         if (animCounter == 10) {
            animCounter = 0;
            effectOneActive = false;
         }
      }
      if (effectTwoActive) {
         animCounter++;
         if (animCounter % 2 == 0) {
            new Effect(effectTwoX + GameUtil.randomRange(-50, 50), effectTwoY + GameUtil.randomRange(-50, 50), (byte)14);
         }
         if (animCounter == 30) {
            animCounter = 0;
            effectTwoActive = false;
         }
      }
      if (effectThreeActive) {
         animCounter++;
         if (animCounter % 2 == 0) {
            new Effect(effectThreeX + GameUtil.randomRange(-50, 50), effectThreeY + GameUtil.randomRange(-50, 50), (byte)0);
         }
         if (animCounter == 60) {
            animCounter = 0;
            effectThreeActive = false;
         }
      }
      if (effectFourActive) {
         animCounter++;
         if (animCounter % 2 == 0) {
            new Effect(effectFourX + GameUtil.randomRange(-50, 50), effectFourY + GameUtil.randomRange(-50, 50), (byte)15);
         }
         if (animCounter == 60) {
            animCounter = 0;
            effectFourActive = false;
         }
      }

      // From here on the HUD is placed at fixed screen positions rather than at Camera.x/Camera.y
      // offsets.
      g.translate(-g.r(), -g.s());
      // For shake type 2 a 10 px border is drawn on two frames out of every four, because
      // frameCounter is halved before the parity test.
      if(Camera.shakeType == 2 && frameCounter / 2 % 2 == 0) {
         g.u(16711680);
         g.l(0, 0, GameCanvas.wdith, 10);
         g.l(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
         g.l(0, 0, 10, GameCanvas.hieght);
         g.l(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
      }

      if(!autoPlay) {
         hud.drawTimer(g);
      }

      g.drawImage(windIcon, GameCanvas.wdith / 2, 20, 3);
      // The aim dial is drawn only once setAim has given a nonzero distance, and bobOffset shrinks
      // and grows its square to make it pulse.
      if(aimDistance != 0) {
         g.u(1403067);
         int var11 = GameCanvas.wdith / 2 - 15;
         g.k(var11 + this.bobOffset, this.bobOffset + 5, 30 - this.bobOffset * 2, 30 - this.bobOffset * 2, aimAngle - 20, 40);
      }

      // bobOffset counts up until it passes 5 and then down until it drops below 0, so it keeps
      // cycling between -1 and 6.
      if(!this.bobDirection) {
         ++this.bobOffset;
      } else {
         --this.bobOffset;
      }

      if(this.bobOffset > 5) {
         this.bobDirection = true;
      }

      if(this.bobOffset < 0) {
         this.bobDirection = false;
      }

      g.drawImage(windOverlay, GameCanvas.wdith / 2, 20, 3);
      Fonts.textFont.drawString(g, String.valueOf(aimDistance), GameCanvas.wdith / 2, 12, 3);
      Fonts.textFont.drawString(g, "G\u00f3c: " + aimAngle, GameCanvas.wdith / 2, 35, 3);
      if(this.menuOpen) {
         // With the item menu open, touch devices get a hint panel and the grid at the touch
         // layout's position; key devices get the grid only, lower and further right.
         if(GameCanvas.isTouch) {
            drawPanel(g, GameCanvas.hh - 65, 4, 130, Strings.touchHint());
            drawControls(g, GameCanvas.hw - 67, GameCanvas.hh - 20);
            g.drawImage(menuIcon, 25, 5, 0);
         } else {
            drawControls(g, GameCanvas.hw - 27, GameCanvas.hh);
         }
      }

      if(!GameCanvas.menu.showing && GameCanvas.inputSystem == null && !this.menuOpen) {
         if(!GameCanvas.isTouch) {
            g.drawImage(menuIcon, 2, GameCanvas.hieght - 10, 0);
            if(Camera.mode == 0) {
               // In free camera mode the camera icon blinks, shown on ticks whose value modulo 10
               // is 6 to 9, as a reminder that the view is detached.
               if(GameCanvas.gameTick % 10 > 5) {
                  g.drawImage(cameraIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
               }
            } else {
               g.drawImage(cameraIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
            }
         } else {
            g.drawImage(menuIcon, 25, 5, 0);
            g.drawImage(ChatScreen.chatIcon, 65, 5, 0);
            if(Camera.mode != 0 || GameCanvas.gameTick % 10 > 5) {
               g.drawImage(cameraIcon, GameCanvas.wdith - 20, 5, 0);
            }
         }
      }

      // Bars for the local player, shown only on their turn. The left bar is steps left, (60 -
      // walkSteps) * 49 / 60, so 30 steps gives 24. The right bar is charge, chargeTicks * 49 / 30
      // while state is 3, so 15 gives 24. The upper bar is gauge * 49 / 100.
      if (EntitySlots.isCurrentPlayer()
            && EntitySlots.getCurrentEntity() != null) {
         int var11s = GameCanvas.wdith >> 1;
         int var13s = GameCanvas.hieght;
         Soldier var16 = EntitySlots.entities[localPlayerIndex];
         int var15s = var16.lastChargeTicks;
         byte var12s = var16.state != 3 ? (byte)0 : var16.chargeTicks;
         progressBar.drawFrame(1, var11s - 63, var13s - 15, 0, 0, g);
         progressBar.drawFrame(3, var11s + 10, var13s - 15, 0, 0, g);
         g.t(var11s - 61, var13s - 15, (60 - EntitySlots.entities[localPlayerIndex].walkSteps) * 49 / 60, 13);
         progressBar.drawFrame(0, var11s - 63, var13s - 15, 0, 0, g);
         g.t(var11s + 12, var13s - 15, var12s * 49 / 30, 13);
         progressBar.drawFrame(2, var11s + 10, var13s - 15, 0, 0, g);
         g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);

         progressBar.drawFrame(5, var11s - 63, var13s - 27, 0, 0, g);
         g.t(var11s - 61, var13s - 27, EntitySlots.entities[localPlayerIndex].gauge * 49 / 100, 13);
         progressBar.drawFrame(4, var11s - 63, var13s - 27, 0, 0, g);
         g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);

         // A marker line is drawn at the charge reached last time, so the player can match a
         // previous shot.
         if (var15s > 0) {
            g.u(16482175);
            int var13 = var11s + 12 + var15s * 49 / 30;
            g.e(var13, var13s - 13, var13, var13s - 6);
         }
         // While charging, a second bar for releaseTicks, scaled the same way, with its own
         // last-value marker, is drawn above the charge bar.
         if (EntitySlots.entities[localPlayerIndex].isCharging) {
            int var17 = GameCanvas.hieght;
            Soldier var18 = EntitySlots.entities[localPlayerIndex];
            int var19 = var18.lastReleaseTicks;
            byte var20 = var18.state != 3 ? (byte)0 : var18.releaseTicks;
            progressBar.drawFrame(3, var11s + 10, var17 - 27, 0, 0, g);
            g.t(var11s + 12, var17 - 27, var20 * 49 / 30, 13);
            progressBar.drawFrame(2, var11s + 10, var17 - 27, 0, 0, g);
            g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (var19 > 0) {
               g.u(16482175);
               int var21 = var11s + 12 + var19 * 49 / 30;
               g.e(var21, var17 - 25, var21, var17 - 18);
            }
         }

         var13s = GameCanvas.hieght;
         int var14s = EntitySlots.entities[localPlayerIndex].angle;
         g.drawImage(angleIcon, var11s, var13s - 15, 17);
         // Angles of 90 or more are shown as 180 - angle, so 120 shows as 60 and both facing
         // directions read as elevation.
         Fonts.valueFont.drawString(g, String.valueOf(var14s >= 90 ? 180 - var14s
               : var14s), var11s, var13s - 13, 2);
         if (GameCanvas.isTouch) {
            g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (!keypadVisible)
               g.drawImage(keypadButton, keypadX, keypadY, 0);
            else {
               g.drawImage(keypadPressedButton, keypadX, keypadY, 0);
            }
            if (keypadVisible) {
               g.drawImage(arrowButton, rightArrowX, rightArrowY, 0);
               g.drawRegion(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 3, leftArrowX, leftArrowY, 20);
               g.drawRegion(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 6, upArrowX, upArrowY, 0);
               g.drawRegion(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 5, downArrowX, downArrowY, 0);
               if (GameCanvas.keyReleased[5])
                  g.drawImage(firePressedButton, fireButtonX, fireY, 0);
               else
                  g.drawImage(fireButton, fireButtonX, fireY, 0);
            }
         }
      }

      // The round status message stays up until it is dismissed in update, and the score line
      // below it follows messageY as tick moves it.
      if (!statusText.equals("")) {
         Fonts.headerFont.drawString(g, statusText, GameCanvas.wdith / 2, 80, 3);
         Fonts.textFont.drawString(g, Strings.levelPrefix() + ": " + levelScore
               + Strings.pointsSuffix(), GameCanvas.wdith / 2, messageY, 3);
      }

      if (EntitySlots.getCurrentEntity() != null) {
         String var14 = EntitySlots.getCurrentEntity().nameText;
         if (var14 != null) {
            // The current entity's name is drawn at the top right, moved 25 px lower on touch
            // devices to clear the icon row. SpecialEntity instances are skipped, and mirrored
            // entities use a different font.
            if (!(EntitySlots.getCurrentEntity() instanceof SpecialEntity)) {
               if (EntitySlots.getCurrentEntity().mirrored) {
                  Fonts.activeFont.drawString(g, var14, GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0)
                        + 22, 2);
               } else {
                  Fonts.valueFont.drawString(g, var14, GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0)
                        + 22, 2);
               }
            }
         }
      }
      g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      if (Camera.mode == 0) {
         Fonts.textFont.drawString(g, Strings.selectLabel(), GameCanvas.hw, GameCanvas.hh - 15, 2);
         // In free camera mode the four edge arrows move by 2 px for half of each 10-tick cycle.
         int var13s = GameCanvas.gameTick % 10 > 4 ? 2 : 0;
         g.drawImage(arrowIcon, var13s, GameCanvas.hh, 6);
         g.drawRegion(arrowIcon, 0, 0, arrowIcon.m(), GameScreen.arrowIcon.k(), 2, GameCanvas.wdith - var13s, GameCanvas.hh, 10);
         g.drawRegion(arrowIcon, 0, 0, arrowIcon.m(), GameScreen.arrowIcon.k(), 5, GameCanvas.hw, var13s + 25, 17);
         g.drawRegion(arrowIcon, 0, 0, arrowIcon.m(), GameScreen.arrowIcon.k(), 6, GameCanvas.hw, GameCanvas.hieght - 30 - var13s, 33);
      }

      if (!ChatScreen.chatBox.getText().equals("")) {
         ChatScreen.chatBox.draw(g);
      }

      g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      if (messages.size() != 0) {
         String var15 = (String) messages.elementAt(0);
         // the message slides in from the right edge
         int var12s = messageDuration - messageTicks;
         // Elapsed ticks since the message started give the right shift: x = width >> elapsed. On
         // a 240 px screen that is 240, 120, 60, 30 and so on, reaching 0 at 8 or more ticks; the
         // shift is capped at 10.
         int var11s = var12s > 10 ? 10 : var12s;
         int var18 = GameCanvas.wdith >> var11s;
         Fonts.textFont.drawString(g, var15, var18 + 3, GameCanvas.hieght - 14, 0);
      }

      if(GameCanvas.inputSystem != null) {
         drawInput(g);
      }
   }

   @Override
   public final void tick() {
      try {
         // autoPlay runs a scripted step machine. Each step waits for a condition, then sets
         // stateStep to -1 so the prompt is not shown twice and opens a confirmation whose action
         // moves the script on.
         if(GameScreen.autoPlay) {
            switch(GameScreen.stateStep) {
            case 0:
               if(!EntitySlots.entities[0].moving) {
                  GameScreen.stateStep = -1;
                  GameCanvas.showConfirm(Strings.stateZeroText(), new QuitAction());
               }
               break;
            case 1:
               if(EntitySlots.entities[0].walkSteps > 20) {
                  GameScreen.stateStep = -1;
                  // Step 1 also clears the virtual left and right flags so the soldier stops
                  // walking behind the prompt.
                  boolean[] var1 = GameCanvas.keyReleased;
                  var1[4] = false;
                  var1[6] = false;
                  GameCanvas.showConfirm(Strings.stateOneText(), new ShowSettingsAction());
               }
               break;
            case 2:
               if(EntitySlots.entities[1].posY > 514) {
                  GameScreen.stateStep = -1;
                  GameCanvas.showConfirm(Strings.stateTwoText(), new SetStateThreeAction());
               }
               break;
            case 3:
               if((EntitySlots.entities[localPlayerIndex]).hp == 100L || EntitySlots.entities[1].posY > ItemCatalog.fallLimit || EntitySlots.entities[localPlayerIndex].posY > ItemCatalog.fallLimit) {
                  GameScreen.stateStep = -1;
                  GameCanvas.showConfirm(Strings.stateThreeText(), new ResetGameStateAction());
               }
               break;
            }

         }

         if(this.chatCooldown > 0) {
            --this.chatCooldown;
         }

         ChatScreen.chatBox.tick();
         // Messages show one at a time: when the head's countdown reaches 0 it is removed, and the
         // next one, if any, gets a full messageDuration.
         if(this.messageTicks > 0) {
            --this.messageTicks;
            if(this.messageTicks == 0) {
               if(this.messages.size() > 0) {
                  this.messages.removeElementAt(0);
               }

               if(this.messages.size() > 0) {
                  this.messageTicks = this.messageDuration;
               }
            }
         }

         controller.update();
         skillSet.update();
         ItemCatalog.update();
         byte var2 = 0;
         boolean var6 = false;

         // playerIndexes is refilled from index 0 with the slots whose soldier has landed; entries
         // past the last landed one keep their old values. var6 records whether any soldier is
         // still moving outside state 5.
         for(int var5 = 0; var5 < EntitySlots.entities.length; ++var5) {
            Soldier var7 = EntitySlots.entities[var5];
            if(var7 != null) {
               var7.update();
               if(var7.landed) {
                  EntitySlots.playerIndexes[var2++] = var5;
               }

               if(var7.moving && var7.state != 5) {
                  var6 = true;
               }
            }
         }

         // Every second tick mapOffsetX counts 1 to 9 and then wraps to 0, while mapOffsetY rises
         // for X up to 5 and falls after that. After the first cycle Y keeps swinging between 1
         // and 6.
         if(GameCanvas.gameTick % 2 == 0) {
            ++EntitySlots.mapOffsetX;
            if(EntitySlots.mapOffsetX == 10) {
               EntitySlots.mapOffsetY = 0;
               EntitySlots.mapOffsetX = 0;
            }

            if(EntitySlots.mapOffsetX <= 5) {
               ++EntitySlots.mapOffsetY;
            } else {
               --EntitySlots.mapOffsetY;
            }
         }

         // A pending clear waits until no soldier is moving, so the game reset does not happen
         // mid-motion.
         if(EffectManager.pendingClear && !var6) {
            GameService.getInstance().resetGame();
            EntitySlots.getCurrentEntity().changed = false;
            Soldier.needsRedraw = false;
            EffectManager.pendingClear = false;
         }

         particles.updateAll();
         if(this.effectSystem != null) {
            this.effectSystem.update();
         }

         int var1AAA;
         for(var1AAA = 0; var1AAA < projectiles.size(); ++var1AAA) {
            Mover var2aa = (Mover)projectiles.elementAt(var1AAA);
            if(var2aa != null) {
               var2aa.update();
            }
         }

         for(var1AAA = 0; var1AAA < effects.size(); ++var1AAA) {
            Effect var6AAA = (Effect)effects.elementAt(var1AAA);
            var6AAA.update();
         }

         hud.tick();
         ++GameScreen.frameCounter;
         // frameCounter wraps after 10000 so the shake-border parity test stays small.
         if(GameScreen.frameCounter > 10000) {
            GameScreen.frameCounter = 0;
         }

         // The round message's score line rises 1 px per tick and, once it is above y 50, hides
         // and resets to near mid-screen.
         if(this.messageShowing && --this.messageY < 50) {
            this.messageShowing = false;
            this.messageY = GameCanvas.hieght / 2 - 15;
         }

         if(this.floaters.size() != 0) {
            ++this.eventCounter;
            // One hidden notice is revealed every 10 ticks, in list order, so the notices appear
            // one after another.
            if(this.eventCounter == 10) {
               // reveal the next hidden notice
               for(var1AAA = 0; var1AAA < this.floaters.size(); ++var1AAA) {
                  FloatingNotice arr$ = (FloatingNotice)this.floaters.elementAt(var1AAA);
                  if(!arr$.visible) {
                     arr$.visible = true;
                     break;
                  }
               }

               this.eventCounter = 0;
            }
         }

         for(var1AAA = 0; var1AAA < this.floaters.size(); ++var1AAA) {
            FloatingNotice var2aaarr = (FloatingNotice)this.floaters.elementAt(var1AAA);
            var2aaarr.update();
         }
      } catch (Exception var3s) {
         var3s.printStackTrace();
      }
   }

   private void showMenu() {
      // Builds the main menu from the current turn state: room and skip need the local player's
      // turn, and skip also needs the current entity's shield shown with its item not yet sent.
      Vector var1 = new Vector();
      var1.addElement(new MenuItem2(Strings.optionsLabel(), new OptionsAction()));
      var1.addElement(new MenuItem2("LỰC MAX", new MaxPowerAction()));
      var1.addElement(new MenuItem2("V9 MENU", new MenuAction()));
      if(EntitySlots.isCurrentPlayer()) {
         var1.addElement(new MenuItem2(Strings.roomLabel(), new ProceedAction(this)));
      }

      if(EntitySlots.isCurrentPlayer() && EntitySlots.getCurrentEntity().showShield && !EntitySlots.getCurrentEntity().itemSent) {
         var1.addElement(new MenuItem2(Strings.skipLabel(), new ResetPlayerTask()));
      }
      var1.addElement(new MenuItem2(Strings.toggleLabel(), new ToggleFlagAction4()));
      var1.addElement(new MenuItem2(Strings.confirmLabel(), new ShowWaitingAction2()));
      var1.addElement(new MenuItem2(Strings.exitLabel(), new ReturnToMenuAction(this)));
      // The next-turn entry needs the local player's turn outside autoPlay, no running effects, a
      // soldier that can shoot, and menuLevel above 0. startGame sets menuLevel to 3.
      if (EntitySlots.isCurrentPlayer() && !autoPlay) {
         if (!EffectManager.effectsActive
               && EntitySlots.entities[localPlayerIndex].canShoot && menuLevel > 0)
            var1.addElement(new MenuItem2(Strings.closeLabel(), new NextTurnAction(this)));
      }
      var1.addElement(new MenuItem2(Strings.aboutLabel(), new QuitCommand()));
      GameCanvas.menu.show(var1);

   }

   /**
    * Static accessors that let the menu action classes read and change this instance's private
    * menu state.
    */
   static void openItemMenu(GameScreen var0) {
      var0.menuOpen = true;
   }

   static void setMenuLevel(GameScreen var0, int var1) {
      var0.menuLevel = var1;
   }

   static int getMenuLevel(GameScreen var0) {
      return var0.menuLevel;
   }

   /**
    * Starts the round message (slide-in from mid-screen) and stops the turn timer. A var1 of 0
    * shows the waiting text and disables shooting for everyone.
    */
   public final void startRound(byte var1, int var2) {
      this.messages.removeAllElements();
      this.levelScore = var2;
      this.messageY = GameCanvas.hieght / 2;
      boolean var3 = true;
      this.messageShowing = true;
      hud.stop();
      if (var1 == 0) {
         statusText = Strings.waitingText();
         for (int i = 0; i < EntitySlots.entities.length; i++) {
            if (EntitySlots.entities[i] != null) {
               EntitySlots.entities[i].canShoot = false;
            }
         }
         return;
      }
      if (EntitySlots.entities[localPlayerIndex] != null) {
         // Traced case by case, var3 equals the local soldier's mirrored flag only when var1 is 1.
         // The loop therefore runs only then: every soldier loses canShoot and each living
         // mirrored soldier starts dying. The non-mirrored branch would need var1 == 0, which has
         // already returned.
         if (var1 == 1) {
            statusText = Strings.playerTurnText();
            if (!EntitySlots.entities[localPlayerIndex].mirrored)
               var3 = false;
         } else {
            statusText = Strings.opponentTurnText();
            if (EntitySlots.entities[localPlayerIndex].mirrored)
               var3 = false;
         }
         if (var3 == EntitySlots.entities[localPlayerIndex].mirrored) {
            for (int i = 0; i < EntitySlots.entities.length; i++) {
               if (EntitySlots.entities[i] != null) {
                  EntitySlots.entities[i].canShoot = false;
                  if (EntitySlots.entities[i].hp > 0L) {
                     boolean var4 = EntitySlots.entities[i].mirrored;
                     if (var4 && var1 != 0)
                        EntitySlots.entities[i].startDying();
                     else if (!var4 && var1 == 0)
                        EntitySlots.entities[i].startDying();
                  }
               }
            }
         }
      }
   }

   public static void resetPlayers() {
      // Empties slots 0 to count-1, so any later access to those slots needs startGame or a fresh
      // load. It then wakes one thread blocked in notifyUpdate.
      for (int i = 0; i < EntitySlots.count; i++) {
         if (EntitySlots.entities[i] != null) {
            EntitySlots.entities[i] = null;
         }
      }
      ChatScreen.players.onEnter();
      synchronized (GameLoop.lock) {
         GameLoop.lock.notify();
      }
   }

   public static void updateVisibility(byte var0, byte var1) {
      // With either flag value targetVisible is cleared when the index is the local player's;
      // other indexes only trigger the notify.
      if(var1 == 1) {
         if(var0 == localPlayerIndex) {
            targetVisible = false;
         }
      } else {
         new StringBuffer("[eo] ").append(EntitySlots.entities[var0].nameText).append(" CAN NOT SEE");
         if(var0 == localPlayerIndex) {
            targetVisible = false;
         }
      }

      notifyUpdate();
   }

   /**
    * Adds the projectile for tick and paint to move and draw, then blocks in notifyUpdate.
    */
   public static void addShot(Mover var0) {
      projectiles.addElement(var0);
      notifyUpdate();
   }

   /**
    * Resets round state and rebuilds every per-match container. The slot arrays are sized from
    * EntitySlots.count by the EntitySlots created here, and they must exist before loadPlayers
    * fills them from the three id/value arrays.
    */
   public final void startGame(byte var1, long[] var2, long[] var3, long[] var4, long var5) {
      rockVisible = false;
      this.messageShowing = false;
      statusText = "";
      this.menuLevel = 3;
      started = true;
      if (viewMode != 2)
         stage.init();
      else
         Background.init();
      world = new EntitySlots();
      int var7 = EntitySlots.count;
      EntitySlots.entities = new Soldier[var7];
      EntitySlots.playerIndexes = new int[var7];
      EntitySlots.playerX = new short[var7];
      EntitySlots.playerY = new short[var7];
      new StringBuffer("Max players: ").append(EntitySlots.count);
      Soldier.fireLocked = false;
      skillSet = new EffectManager();
      effects = new Vector();
      particles = new EntityList();
      projectiles = new Vector();
      hud = new SecondTimer();

      if(var5 != 0L) {
         new StringBuffer("[eo] ").append(var5).append(Strings.idSuffix());
      }

      controller = new Camera();
      hud.setPending(var1);
      this.effectSystem = null;
      // Background type 2 gets a mode-0 snow effect; type 10 gets a mode-1 effect whose
      // windStrength depends on the map id. Maps not in the switch keep the effect's default wind.
      if (viewMode != 2) {
         if (Background.backgroundType == 2) {
            this.effectSystem = new SnowEffect();
            this.effectSystem.init(0);
         }

         if (Background.backgroundType == 10) {
            this.effectSystem = new SnowEffect();
            switch (stage.mapId) {
            case 34:
               this.effectSystem.windStrength = 35;
               break;
            case 35:
               this.effectSystem.windStrength = 30;
               break;
            case 38:
               this.effectSystem.windStrength = 80;
               break;
            case 39:
               this.effectSystem.windStrength = 0;
               break;
            }
            this.effectSystem.init(1);
         }
      }
      world.loadPlayers(var2, var3, var4);
      // The camera starts on the local player, and bullet ids restart at 200 for the new match.
      controller.followIndex(localPlayerIndex);
      targetVisible = false;
      Bullet.nextId = 200;
   }

   public final void onScore(int var1, int var2) {
      // Searches the first 8 entries of the player list for the one whose current equals var2; the
      // list must hold 8 entries unless a match comes earlier. Positive scores show as " +15" plus
      // the suffix, and zero or negative ones as " -" with the negated value.
      for (int var3 = 0; var3 < 8; var3++) {
         if (((PlayerStats) ChatScreen.players.list.elementAt(var3)).current == var2) {
            if (EntitySlots.entities != null) {
               if (var1 > 0) {
                  addMessage(var2, " +" + var1 + Strings.pointsSuffix());
                  return;
               }
               addMessage(var2, " -" + (-var1) + Strings.pointsSuffix());
            }

            return;
         }
      }
   }

   public final void addMessage(int var1, String var2) {
      // In ChatScreen mode 7 names come from the match's soldier slots; otherwise they come from
      // the player list.
      if(ChatScreen.mode != 7) {
         this.messages.addElement(ChatScreen.players.getPlayerName(var1) + ": " + var2);
      } else {
         this.messages.addElement(EntitySlots.getNameById(var1) + ": " + var2);
      }

      // The timer starts only when idle, so a message added while another shows waits its turn in
      // the queue.
      if(this.messageTicks == 0) {
         this.messageTicks = this.messageDuration;
      }

   }

   /**
    * Drops the match-wide objects. notifyUpdate reads hud, so it must not run after this until
    * startGame creates a new timer.
    */
   public static void clearReferences() {
      if(world != null) {
          world = null;
      }

      if(controller != null) {
          controller = null;
      }

      if(skillSet != null) {
          skillSet = null;
      }

      if(effects != null) {
          effects = null;
      }

      if(hud != null) {
          hud = null;
      }

   }

   /**
    * Empties ItemCatalog's spawn list, the list paint draws, and then requests garbage collection.
    */
   public static void clearFloaters() {
      ItemCatalog.spawns.removeAllElements();
      System.gc();
   }

   /**
    * Adds 2 to hud.seconds, resets the idle count and asks for a repaint. When this screen is the
    * active one, the calling thread then waits on GameLoop.lock until it is notified; an interrupt
    * also ends the wait and is ignored.
    */
   public static void notifyUpdate() {
      hud.seconds += 2;
      GameCanvas.idleTicks = 0;
      GameCanvas.needRepaint = true;
      if(GameCanvas.cScreen == instance) {
         synchronized(GameLoop.lock) {
            try {
               GameLoop.lock.wait();
            } catch (InterruptedException var5) {
               ;
            }

         }
      }

   }

   private static void drawControls(Graphics g, int var0, int yPos) {
      // Key devices get a backing strip under the item grid; on touch devices the panel drawn by
      // paint serves as the background.
      if(!GameCanvas.isTouch) {
         g.u(16767817);
         g.l(Camera.x, yPos - 1, GameCanvas.wdith, GameCanvas.isTouch?43:36);
      }
      // The per-item flags are passed only in ChatScreen mode 7, the same mode in which update
      // blocks items whose flag is 0.
      ItemBar.draw(g, EntitySlots.entities[localPlayerIndex].itemCooldowns, selectedItemIndex, var0, yPos, GameCanvas.isTouch, ChatScreen.mode != 7?null:itemFlags);
      // Hints sit 4 px above the bottom edge, measured with smallFont height though drawn in
      // textFont.
      Fonts.textFont.drawString(g, Strings.leftHintLabel(), Camera.x + 5, Camera.y + GameCanvas.hieght - Fonts.smallFont.getHeight() - 4, 0);
      Fonts.textFont.drawString(g, Strings.rightHintLabel(), Camera.x + GameCanvas.wdith - 5, Camera.y + GameCanvas.hieght - Fonts.smallFont.getHeight() - 4, 1);
   }

   static void refreshSkill() {
      // Acts only when a match world and a local soldier exist: it clears input, shows the pause
      // message and resumes the service.
      if(world != null && EntitySlots.entities != null && EntitySlots.entities[localPlayerIndex] != null) {
         GameService.getInstance().clearInput();
         GameCanvas.showMessage(Strings.pauseMessage());
         GameService.getInstance().resume();
      }
   }
   /**
    * Ring animation state, advanced in paint; the centre is set from outside and used only for the
    * final effect points.
    */
   private int ringRadius;
   private int ringOffset;
   public static boolean ringActive;
   public static int ringCenterX;
   public static int ringCenterY;
   private int eventCounter;
   private int levelScore;
   public static boolean rockVisible;
   private boolean messageShowing;
   /**
    * Gates the next-turn menu entry; set to 3 by startGame and read or changed through the static
    * accessors.
    */
   private int menuLevel;
   private boolean menuOpen;
   public static Vector projectiles=new Vector();
   /**
    * Countdown for the message at the head of messages; 0 means no message is showing.
    */
   private int messageTicks;
   private SnowEffect effectSystem;
   public static boolean effectOneActive;
   public static int effectOneX;
   public static int effectOneY;
   public static boolean effectTwoActive;
   public static int effectTwoX;
   public static int effectTwoY;
   public static boolean effectThreeActive;
   public static int effectThreeX;
   public static int effectThreeY;
   public static boolean effectFourActive;
   public static int effectFourX;
   public static int effectFourY;
   private boolean chatPending;
   public Vector floaters=new Vector();
   private Vector messages=new Vector();
   public static byte viewMode;
   public static ItemCatalog stage;
   public static EntitySlots world;
   public static Camera controller;
   public static EffectManager skillSet;
   public static GameScreen instance;
   public static Vector effects;
   public static EntityList particles;
   public static SecondTimer hud;
   public static int aimX;
   public static int aimY;
   public static boolean autoPlay;
   public static int frameCounter;
   public static String statusText;
   public static byte[] itemFlags;
   public static byte localPlayerIndex;
   public static boolean started;
   private int messageY = -100;
   public static int stateStep;
   /**
    * Ticks each chat message stays on screen; it also sets the slide-in timing in paint.
    */
   private int messageDuration = 40;
   /**
    * Ticks left before another chat message may be sent.
    */
   private int chatCooldown = 0;
   private boolean keypadVisible = true;
   private int bobOffset;
   public static boolean targetVisible;
   private boolean bobDirection;
   /**
    * Set only by setAim, and shown in the wind dial.
    */
   private static int aimAngle;
   private static int aimDistance;
   private static int keypadX;
   private static int keypadY;
   private static int leftArrowX;
   private static int leftArrowY;
   private static int rightArrowX;
   private static int rightArrowY;
   private static int upArrowX;
   private static int upArrowY;
   private static int downArrowX;
   private static int downArrowY;
   private static int fireButtonX;
   private static int fireY;
   /**
    * Index into the local soldier's itemCooldowns; touch input clamps it to 0..7.
    */
   private static int selectedItemIndex;
   public static AnimSprite progressBar;
   private static Image angleIcon;

   public static Image[] guiButtons;
   public static Image[] messageIcons;

   public static Image fighterIcon;
   public static Image modeIcon;
   public static Image lockIcon2;
   public static Image lockIcon;
   public static Image hongTamIcon;
   public static Image itemIcon;
   public static Image logoGameIcon;
   public static Image quanhamIcon;
   public static Image menuBackground;
   public static Image statIcon;
   public static Image trsIcon;
   public static Image gameIcon;
   public static Image logoIcon;
   public static Image chatIcon;
   public static Image transparentIcon;
   public static Image arrowMenuIcon;

   static {
      try {
         // Shared GUI images, loaded once when the class is initialised; loading stops at the
         // first failure, which is only printed.
         ItemLoader var1 = new ItemLoader("/gui/guinew");
         guiButtons = new Image[9];
         guiButtons[0] = var1.loadImage("on.png");
         guiButtons[1] = var1.loadImage("off.png");
         guiButtons[2] = var1.loadImage("r2.png");
         guiButtons[3] = var1.loadImage("arrowup.png");
         guiButtons[4] = var1.loadImage("tile1.png");
         messageIcons = new Image[2];
         messageIcons[0] = var1.loadImage("msg0.png");
         messageIcons[1] = var1.loadImage("msg1.png");

         fighterIcon = var1.loadImage("fighter.png");
         modeIcon = var1.loadImage("mode.png");
         lockIcon2 = var1.loadImage("lock2.png");
         lockIcon = var1.loadImage("lock.png");
         hongTamIcon = var1.loadImage("hongTam.png");
         itemIcon = var1.loadImage("item.png");
         logoGameIcon = var1.loadImage("logoGame.png");
         quanhamIcon = var1.loadImage("quanham.png");
         menuBackground = var1.loadImage("menubg.png");
         statIcon = var1.loadImage("stat.png");
         trsIcon = var1.loadImage("trs.png");
         gameIcon = var1.loadImage("icon.png");

         angleIcon = var1.loadImage("angle.png");
         // progressBar is cut into frames of the given 53 by 12 size; paint draws frames 0 to 5 of
         // it for the HUD bars.
         progressBar = new AnimSprite(var1.loadImage("bar.png"), 53, 12);
         chatIcon = var1.loadImage("chat.png");
         transparentIcon = var1.loadImage("transparent.png");
         logoIcon = var1.loadImage("logo_2.png");
         arrowMenuIcon = var1.loadImage("arrowMenu.png");

      } catch (Exception var3) {
         var3.printStackTrace();
      }
      frameCounter = 0;
      rockVisible = false;
      statusText = "";
      // Eight flags, one for each item slot in the touch grid, read in ChatScreen mode 7 to decide
      // which items may be used.
      itemFlags = new byte[8];
   }
}
