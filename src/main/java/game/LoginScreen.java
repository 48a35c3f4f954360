/*
 * Drives a login screen through a small state machine held in `state`. State 0 cycles the graphics
 * mode, and state 1 steps the sound volume. States 2 and 3 play an intro in which a car carries
 * the title sign on a hook, two markers fly in from the right, and the sign drops and bounces into
 * place above the username and password fields, with state 3 also overlaying a server list. The
 * constructor restores saved settings and credentials, `update` advances the animation each tick,
 * `paintScreen` draws from the same fields, and `handleInput` edits the selection. `login`
 * switches to state 2 and sends the login request.
 */
package game;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends GameScreen2 {
   /**
    * Raised by 2 per `update` while `enabled` after the intro, and shown as a percentage in the
    * message box. A step past `maxProgress` is pulled back, for example 14 becomes 16 and is then
    * set to 15.
    */
   public static int progress;
   public static int maxProgress = 15;
   public static boolean waiting;
   /**
    * Either 0 or 1, saved under "remember". It also selects which 16-pixel row of `rememberImage`
    * is drawn and which label `registerItem` shows.
    */
   public static int rememberPassword;
   /**
    * Changed in steps of 10 in state 1; it only decreases while above 0 and only increases while
    * below 100.
    */
   public static int soundVolume;
   public static LoginScreen instance;
   private static Image titleImage;
   /**
    * While true, every painted frame shows the progress message and every post-intro `update`
    * advances `progress`.
    */
   public static boolean enabled;
   /**
    * Contents of /agent.txt read as UTF-8, or empty when reading throws; `sendLoginData` passes it
    * to the controller.
    */
   private static String agentData;
   private static Image rememberImage;
   private static Image bpaImage;
   private static Image carImage;
   private static Image cursorImage;
   /**
    * Together with `wheelHeight`, the end point of the two lines drawn from the car to the hook.
    * While the hook is attached they track `hookX - 1` and `hookY - 40`.
    */
   private int wheelWidth;
   private int wheelHeight;
   /**
    * Set by key 13 during the intro to fast-forward it through `scrollSpeed`, and cleared when the
    * intro ends. If it is true after the intro, `handleInput` returns before `super.handleInput`.
    */
   public boolean submitted;
   /**
    * Turned on when the intro ends; it enables field navigation and the bounce of the sign.
    */
   private boolean menuActive;
   /**
    * 15 while `submitted` and 0 otherwise. It is added to almost every intro movement, and trail
    * and burst particles spawn only when it is 0.
    */
   private int scrollSpeed;
   /**
    * Highlighted row of the server list in state 3.
    */
   int selectedIndex;
   /**
    * Fall speed of the hook after the left hit. It grows by `1 + scrollSpeed` per tick, and the
    * hook moves down by half of it.
    */
   private int dropSpeed;
   /**
    * Horizontal swing of the hook relative to the car, driven by `swayTimer`, which cycles from 0
    * to 29.
    */
   private int swayOffset;
   private int swayTimer;
   /**
    * Set once when the left marker reaches the car; after that the hook and that marker are no
    * longer drawn and the sign starts falling.
    */
   private boolean leftHit;
   private boolean rightHit;
   /**
    * Armed at the end of the intro; `outroTimer` counts 20 ticks before the burst of effects
    * around the logo.
    */
   private boolean outroStarted;
   private int outroTimer;
   String title = "";
   /**
    * Vertical camera offset. It starts at -1500 and is clamped to at most 0; painting translates
    * by `-scrollY`, so world y equal to `scrollY` appears at the top of the screen.
    */
   private int scrollY = -1500;
   /**
    * Bounce of the sign after the intro. Each landing sets the velocity to `-bounceStrength` and
    * reduces the strength by 4, giving bounces of 17, 13, 9, 5 and 1. Once the strength is
    * negative the landing velocity points down, so the sign is clamped to `maxY` every tick.
    */
   private int outroVelocity = 0;
   private int bounceStrength = 17;
   /**
    * Used as the y offsets of the four intro layers drawn at `birdX`; they shrink by `2 +
    * scrollSpeed` per tick while the sign falls, so the layers rise.
    */
   private int[] hillX = new int[]{40, 70, 90, 160};
   /**
    * Horizontal speeds applied to `birdX`, doubled for even indices.
    */
   private int[] hillSpeeds = new int[]{-5, -3, -4, -3};
   /**
    * Two marker sprites that start 15 px past the right edge and move left until they reach the
    * car.
    */
   private int[] ropeX = new int[]{GameCanvas.wdith + 15, GameCanvas.wdith + 15};
   private int[] ropeY = new int[2];
   private int[] treeX;
   private int[] bushX;
   private int[] mountainX;
   private boolean showHints;
   private int[] birdX;
   private int[] birdSpeeds;
   /**
    * 0 selects the graphics mode, 1 sets the volume, 2 is the intro and login form, and 3 is the
    * form with the server list.
    */
   public byte state;
   public boolean introRunning;
   /**
    * Top of the login box, 125 px above the usable height.
    */
   private int menuY;
   private int carX;
   private int carY;
   private int hookY;
   private int hookX;
   private int buttonWidth;
   private int buttonOffsetX;
   /**
    * Resting y of the sign, 40 px above the username field on narrow screens or above `menuY`
    * otherwise.
    */
   private int maxY;
   /**
    * 0 is the username field, 1 the password field and 2 the remember toggle; `updateFocus` maps
    * it to focus and soft keys.
    */
   int selectedMenuItem;
   public GameController2 usernameField;
   public GameController2 passwordField;
   /**
    * Recomputed at the start of every paint from the screen width.
    */
   private int menuX;
   MenuItem loginItem;
   MenuItem menuItem;
   private MenuItem registerItem;

   static {
      // Any exception while reading, including a failed open, leaves `agentData` empty instead of
      // failing class initialisation.
      InputStream is = ResourceLoader.open("/agent.txt");

      try {
         byte[] buff = new byte[is.available()];
         is.read(buff);
         is.close();
         agentData = new String(buff, "UTF-8");
      } catch (Exception e) {
         agentData = "";
      }

      try {
         rememberImage = Image.createImage("/map/remember.png");
         bpaImage = Image.createImage("/bpa.png");
      } catch (Exception e) {
         // images that fail to load stay null
      }

      // Copied from other classes once at class initialisation, so these stay null if those images
      // were not loaded yet.
      carImage = Background.carImage;
      cursorImage = Bullet.rocketImage;
   }

   public LoginScreen() {
      this.treeX = new int[]{-50, 0, 30, GameCanvas.wdith / 2, GameCanvas.wdith - 10, GameCanvas.wdith + 20, 100};
      this.bushX = new int[]{GameCanvas.wdith / 2 - 20, 50, GameCanvas.wdith / 2 + 40, 100, GameCanvas.wdith - 40, GameCanvas.wdith - 10, 100};
      this.mountainX = new int[]{GameCanvas.wdith - 80, GameCanvas.wdith / 2, GameCanvas.wdith / 2 - 50, 30};
      this.showHints = true;
      this.birdX = new int[]{GameCanvas.wdith, GameCanvas.wdith + 100, GameCanvas.wdith - 10, GameCanvas.wdith + 50};
      this.birdSpeeds = new int[4];
      // The stored volume is used as is when positive; otherwise 50 is taken and 0 is passed to
      // `GameState` first, then the volume.
      soundVolume = GameUtil.loadFirstByte("sound");
      if (soundVolume <= 0) {
         soundVolume = 50;
         GameState.setValue(0);
      }

      GameState.setValue(soundVolume);
      this.state = 0;
      this.introRunning = true;
      titleImage = GameScreen.logoGameIcon;
      if (GameScreen.particles == null) {
         GameScreen.particles = new EntityList();
      }

      // The initial particle and effect are placed at (-100, -100), outside the visible area.
      GameScreen.particles.spawnEntity(-100, -100, (byte)19);
      GameScreen.effects = new Vector<>();
      new Effect(-100, -100, (byte)0);
      // A stored value of -1 falls back to mode 0.
      GameScreen.viewMode = (byte)GameUtil.loadFirstByte("graphic");
      if (GameScreen.viewMode == -1) {
         GameScreen.viewMode = 0;
      }

      // RGB drawing is on only when the stored byte is 0.
      Spawn.drawRgb = GameUtil.loadFirstByte("drawRGB") == 0;
      int height;
      // Screens 200 px wide or more reserve `bottomBarHeight` at the bottom; narrower ones use the
      // full height.
      if (GameCanvas.wdith < 200) {
         height = GameCanvas.hieght;
      } else {
         height = GameCanvas.hieght - bottomBarHeight;
      }

      // For example, a usable height of 320 puts the box top at 195.
      this.menuY = height - 125;
      this.carX = -100;
      // All intro positions are measured from the starting `scrollY` of -1500, so the car is at y
      // -1440, the hook at -1320 and the left marker at -1359.
      this.carY = this.scrollY + 60;
      this.hookX = -100;
      this.hookY = this.scrollY + 180;
      this.ropeY[0] = this.scrollY + 141;
      this.ropeY[1] = -1450;
      ItemCatalog.screenHeight = GameCanvas.hieght;
      // Width minus 30, clamped to between 70 and 99 and forced to 70 below 200 px. For example, a
      // width of 240 gives 210, then 99.
      this.buttonWidth = GameCanvas.wdith - 30;
      if (this.buttonWidth < 70) {
         this.buttonWidth = 70;
      }

      if (this.buttonWidth > 99) {
         this.buttonWidth = 99;
      }

      if (GameCanvas.wdith < 200) {
         this.buttonWidth = 70;
      }

      // Half the space left beside the button plus 29; with width 240 and button 99 that is (141
      // >> 1) + 29 = 99.
      this.buttonOffsetX = (GameCanvas.wdith - this.buttonWidth >> 1) + 29;
      this.usernameField = new GameController2();
      this.usernameField.y = GameCanvas.bottomY - lineHeight - 9;
      this.usernameField.width = this.buttonWidth;
      this.usernameField.height = lineHeight + 2;
      this.usernameField.focused = true;
      this.usernameField.visible = true;
      this.usernameField.setMaxLength(3);
      this.passwordField = new GameController2();
      this.passwordField.y = GameCanvas.bottomY - 4;
      this.passwordField.width = this.buttonWidth;
      this.passwordField.height = lineHeight + 2;
      this.passwordField.focused = false;
      this.passwordField.visible = true;
      this.passwordField.setMaxLength(2);
      // Pre-fills the fields with the stored username and password.
      this.usernameField.setText(GameUtil.loadString("caroun"));
      this.passwordField.setText(GameUtil.loadString("caropass"));
      rememberPassword = GameUtil.loadFirstByte("remember");
      if (rememberPassword == -1) {
         rememberPassword = 0;
      }

      this.positionFields();
      int anchorY = GameCanvas.wdith < 200 ? this.usernameField.y : this.menuY;
      this.maxY = anchorY - 40;
      this.selectedMenuItem = 0;
      // The left soft key starts as exit; after the intro it becomes login, and `updateFocus`
      // swaps it for the remember item on entry 2.
      this.loginItem = new MenuItem(Strings.getLoginText(), new CreateSubmitTask(this));
      this.menuItem = new MenuItem("Menu", new MainMenuAction(this));
      this.registerItem = new MenuItem(Strings.getRememberText(), new RefreshCallback(this));
      if (rememberPassword == 1) {
         this.registerItem.label = Strings.getForgetText();
      }

      this.leftItem = new MenuItem(Strings.getExitText(), new OptionsHolder(this));
   }

   /**
    * Values other than 0, 1 or 2 change nothing.
    */
   private void updateFocus() {
      if (this.selectedMenuItem == 0) {
         this.usernameField.focused = true;
         this.passwordField.focused = false;
         this.centerItem = this.usernameField.menuItem;
         this.leftItem = this.loginItem;
      }

      if (this.selectedMenuItem == 1) {
         this.usernameField.focused = false;
         this.passwordField.focused = true;
         this.centerItem = this.passwordField.menuItem;
         this.leftItem = this.loginItem;
      }

      if (this.selectedMenuItem == 2) {
         this.usernameField.focused = false;
         this.passwordField.focused = false;
         this.centerItem = null;
         this.leftItem = this.registerItem;
      }

   }

   // moves both fields off screen on opposite sides
   private void positionFields() {
      // `paintScreen` overwrites both x values on every frame, so this placement lasts only until
      // the next paint.
      this.usernameField.x = -this.buttonOffsetX;
      this.passwordField.x = GameCanvas.wdith + this.buttonOffsetX;
   }

   /**
    * Reads the credentials and server id saved on `TerrainMidlet`, passes them and `agentData` to
    * the controller, and then connects and shows a waiting dialog.
    */
   public static void sendLoginData() {
      Account.getCurrent().setCredentials(TerrainMidlet.savedUsername, TerrainMidlet.savedPassword);
      GameController.getController().setServerId(TerrainMidlet.serverId);
      StringBuffer logLine = new StringBuffer("[gi] DATA= ");
      logLine.append(agentData);
      GameController.getController().sendData(agentData);
      GameController.getController().connect();
      GameCanvas.sendDialogWating(Strings.getConnectingText());
   }

   @Override
   public final void onEnter() {
      // `TerrainMidlet.initialize` runs before the fields are repositioned and the base class is
      // entered.
      TerrainMidlet.initialize();
      this.positionFields();
      super.onEnter();
   }

   @Override
   public final void keyPressed(int key) {
      if (GameCanvas.inputSystem == null) {
         if (this.selectedMenuItem == 0) {
            this.usernameField.handleKey(key);
         } else {
            this.passwordField.handleKey(key);
         }

      }
   }

   @Override
   public final void handleInput() {
      if (this.state == 0) {
         // Keys 4 and 6 cycle the graphics mode through 0, 1 and 2, wrapping at both ends.
         if (GameCanvas.inputKey[4]) {
            ++GameScreen.viewMode;
            if (GameScreen.viewMode > 2) {
               GameScreen.viewMode = 0;
            }

            playClickSound();
         }

         if (GameCanvas.inputKey[6]) {
            --GameScreen.viewMode;
            if (GameScreen.viewMode < 0) {
               GameScreen.viewMode = 2;
            }

            playClickSound();
         }

         // Taps on the 50 px squares left and right of the centre set the same keys that the
         // checks above read.
         if (GameCanvas.onClick) {
            if (GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.bottomY - 25, 50, 50)) {
               GameCanvas.inputKey[4] = true;
            }

            if (GameCanvas.checkClick(GameCanvas.hw, GameCanvas.bottomY - 25, 50, 50)) {
               GameCanvas.inputKey[6] = true;
            }
         }
      } else if (this.state == 1) {
         if (GameCanvas.inputKey[4]) {
            // For example, from 50 one press of key 4 gives 40, and five presses of key 6 from 50
            // give 100.
            if (soundVolume > 0) {
               soundVolume -= 10;
            }

            playClickSound();
         }

         if (GameCanvas.inputKey[6]) {
            if (soundVolume < 100) {
               soundVolume += 10;
            }

            playClickSound();
         }
      } else if (this.state == 2) {
         if (this.menuActive) {
            // Keys 2 and 8 move through the three entries with wraparound, then refresh focus and
            // soft keys.
            if (GameCanvas.inputKey[2]) {
               --this.selectedMenuItem;
               if (this.selectedMenuItem < 0) {
                  this.selectedMenuItem = 2;
               }

               this.updateFocus();
               playClickSound();
            }

            if (GameCanvas.inputKey[8]) {
               ++this.selectedMenuItem;
               if (this.selectedMenuItem > 2) {
                  this.selectedMenuItem = 0;
               }

               playClickSound();
               this.updateFocus();
            }

            if (GameCanvas.onClick) {
               // The remember box hit area moves with `swayOffset`.
               if (GameCanvas.checkClick(this.menuX + 140 - this.swayOffset, this.passwordField.y + 28, 30, 30)) {
                  this.toggleRemember();
               }

               // The first tap on a field selects it, and a tap on the already selected field
               // activates it for editing.
               if (GameCanvas.checkClick(this.usernameField.x, this.usernameField.y, this.usernameField.width, this.usernameField.height)) {
                  if (this.selectedMenuItem != 0) {
                     this.selectedMenuItem = 0;
                  } else {
                     this.usernameField.activate();
                  }

                  this.updateFocus();
               }

               if (GameCanvas.checkClick(this.passwordField.x, this.passwordField.y, this.passwordField.width, this.passwordField.height)) {
                  if (this.selectedMenuItem != 1) {
                     this.selectedMenuItem = 1;
                  } else {
                     this.passwordField.activate();
                  }

                  this.updateFocus();
               }
            }
         }

         // Key 13 only fast-forwards during the intro.
         if (this.introRunning) {
            if (GameCanvas.inputKey[13]) {
               this.submitted = true;
               playClickSound();
            }
         } else if (this.submitted) {
            return;
         }
      } else if (this.state == 3 && ServerList.menuItems != null) {
         if (GameCanvas.inputKey[8]) {
            playClickSound();
            ++this.selectedIndex;
            if (this.selectedIndex > ServerList.menuItems.length - 1) {
               this.selectedIndex = 0;
            }
         } else if (GameCanvas.inputKey[2]) {
            playClickSound();
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = ServerList.menuItems.length - 1;
            }
         }

         // The row is the distance below the screen middle divided by 20. For example, with height
         // 320 a touch at y 205 gives 45 / 20 = 2, and integer division also maps up to 19 px
         // above the middle to row 0. Tapping the row that is already selected runs the left soft
         // key action.
         if (GameCanvas.onClick && Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
            int row = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
            if (row == this.selectedIndex && this.leftItem != null) {
               this.leftItem.action.run();
            }

            this.selectedIndex = row;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            // Clamps the tapped row into the list bounds.
            if (this.selectedIndex > ServerList.menuItems.length - 1) {
               this.selectedIndex = ServerList.menuItems.length - 1;
            }
         }
      }

      super.handleInput();
   }

   @Override
   public final void paintScreen(Graphics g) {
      // The panel is 184 px wide, or 152 px when 184 does not fit, and is centred. For example,
      // width 240 gives 120 - 92 = 28, and width 176 gives 88 - 76 = 12.
      this.menuX = GameCanvas.wdith / 2 - ((this.menuX = 184) >= GameCanvas.wdith ? 152 : this.menuX) / 2;
      this.usernameField.x = this.menuX + 70;
      this.usernameField.y = this.menuY + 25;
      this.passwordField.x = this.menuX + 70;
      this.passwordField.y = this.menuY + 50;
      // Touch screens add 10 px between the two fields.
      if (GameCanvas.isTouch) {
         this.passwordField.y = this.menuY + 50 + 10;
      }

      if (this.state == 0) {
         Background.paintBackground(g);
         drawBackdrop(g);
         int bottom = GameCanvas.bottomY;
         Fonts.defaultFont.drawText(g, Strings.getLoginTitle(), GameCanvas.hw, bottom - 38, 2);
         Fonts.defaultFont.drawText(g, OptionsScreen.graphicNames[GameScreen.viewMode], GameCanvas.hw, bottom - 20, 2);
         Image arrow = IconSet.iconImages[3];
         // `gameTick % 3` makes the two arrows wobble by up to 2 px; transforms 4 and 7 mirror the
         // same region so the arrows face opposite ways.
         int leftArrowX = GameCanvas.hw - 30 + GameCanvas.gameTick % 3;
         int arrowY = bottom - 11;
         g.drawRegion(arrow, 0, 0, 13, 11, 4, leftArrowX, arrowY, 3);
         g.drawRegion(IconSet.iconImages[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, arrowY, 3);
      } else {
         if (this.state == 1) {
            Background.paintBackground(g);
            drawBackdrop(g);
            int bottom = GameCanvas.bottomY;
            Fonts.defaultFont.drawText(g, Strings.getLoadingText(), GameCanvas.hw, bottom - 38, 2);
            Fonts.defaultFont.drawText(g, soundVolume + "%", GameCanvas.hw, bottom - 20, 2);
            Image arrow = GameScreen.guiButtons[3];
            int leftArrowX = GameCanvas.hw - 30 + GameCanvas.gameTick % 3;
            int arrowY = bottom - 11;
            g.drawRegion(arrow, 0, 0, 13, 11, 4, leftArrowX, arrowY, 3);
            g.drawRegion(GameScreen.guiButtons[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, arrowY, 3);
            if (GameCanvas.wdith > 200) {
               g.drawImage(bpaImage, GameCanvas.hw, 10, 3);
            }
         } else if (this.state == 2 || this.state == 3) {
            // Everything drawn in these states is in world coordinates shifted by the camera.
            g.translate(0, -this.scrollY);
            if (this.introRunning) {
               g.setColor(6606845);
               g.fillRect(0, this.scrollY, GameCanvas.wdith, GameCanvas.hieght);
               g.setColor(7612928);

               for(int i = 0; i < 4; ++i) {
                  int x = this.birdX[i];
                  int y = this.hillX[i] - 1500;
                  g.drawImage(ScrollingBackground.layerImages[i % 2], x, y, 0);
               }

               for(int i = 0; i < 7; ++i) {
                  int y = i * 120 - 1200;
                  // Layers are drawn only within 50 px above and one screen below the camera.
                  // Trees move only while they are being drawn, so their motion is tied to
                  // painting rather than to `update`.
                  if (y >= this.scrollY - 50 && y <= this.scrollY + GameCanvas.hieght) {
                     g.drawImage(ScrollingBackground.layerImages[0], this.treeX[i], y, 0);
                     this.treeX[i] += this.scrollSpeed + 1;
                  }
               }

               for(int i = 0; i < 7; ++i) {
                  int y = i * 200 - 1100;
                  if (y >= this.scrollY - 50 && y <= this.scrollY + GameCanvas.hieght) {
                     g.drawImage(ScrollingBackground.layerImages[1], this.bushX[i] + (i << 2) - 90, y, 0);
                     // Bushes move at half the rate, only on even ticks.
                     if (GameCanvas.gameTick % 2 == 0) {
                        this.bushX[i] += this.scrollSpeed + 1;
                     }
                  }
               }

               for(int i = 0; i < 4; ++i) {
                  int y = i * 300 - 700;
                  if (y >= this.scrollY - 50 && y <= this.scrollY + GameCanvas.hieght) {
                     g.drawImage(Background.mountainImage, this.mountainX[i] - 50, y, 0);
                  }
               }

               // Two lines run from the car to the hook, forming its suspension.
               g.drawLine(this.carX - 5, this.carY + 48, this.wheelWidth, this.wheelHeight);
               g.drawLine(this.carX + 5, this.carY + 48, this.wheelWidth, this.wheelHeight);
               g.drawImage(carImage, this.carX, this.carY, 3);
               if (!this.leftHit) {
                  g.drawImage(Background.hookImage, this.hookX, this.hookY - 39, 17);
                  g.drawRegion(cursorImage, 0, 0, 15, 15, 2, this.ropeX[0], this.ropeY[0], 0);
               }

               if (!this.rightHit) {
                  g.drawRegion(cursorImage, 0, 0, 15, 15, 2, this.ropeX[1], this.ropeY[1], 0);
               }
            }

            Background.paintBackground(g);
            ScrollingBackground.drawFront(g);
            Background.paintForeground(g);
            Fonts.versionFont.drawText(g, "2.3.7", GameCanvas.wdith - 2, 2, 1);
            int boxSize;
            if (GameCanvas.wdith < 200) {
               boxSize = 3;
            } else {
               boxSize = 4;
            }

            int boxHeight;
            if (GameCanvas.isTouch) {
               boxHeight = 120;
            } else {
               boxHeight = 100;
            }

            drawBox(g, this.menuY, boxSize, boxHeight, "");
            // The title image is drawn at the hook position, so the hook movement in `update`
            // carries the sign down to the form.
            g.drawImage(titleImage, this.hookX, this.hookY, 3);
            g.drawImage(GameScreen.logoIcon, GameCanvas.wdith / 2 + 50, this.usernameField.y - 50, 3);
            // Cleared by the outro burst in `update`.
            if (this.showHints) {
               g.drawImage(Background.shadowImage, GameCanvas.wdith / 2 + 20, this.usernameField.y - 95, 0);
               g.drawImage(Background.shadowImage, GameCanvas.wdith / 2 + 25, this.usernameField.y - 70, 0);
               g.drawImage(Background.shadowImage, GameCanvas.wdith / 2 + 17, this.usernameField.y - 63, 0);
            }

            int grassCount = (GameCanvas.hieght - this.menuY - GameCanvas.hieght - bottomBarHeight) / 21 + 1;

            for(int i = 0; i < grassCount; ++i) {
               g.drawImage(Background.grassImage, this.usernameField.x + 65, this.menuY + GameCanvas.hieght + i * 21, 0);
            }

            GameScreen.particles.paintAll(g);

            for(int i = 0; i < GameScreen.effects.size(); ++i) {
               Effect effect = (Effect)GameScreen.effects.elementAt(i);
               effect.paint(g);
            }

            Fonts usernameFont = Fonts.defaultFont;
            String usernameLabel = Strings.getUsernameLabel() + ":";
            GameController2 username = this.usernameField;
            // Labels sit 59 px left of their fields.
            usernameFont.drawText(g, usernameLabel, username.x - 59, username.y + 4, 0);
            this.usernameField.paint(g);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            Fonts passwordFont = Fonts.defaultFont;
            String passwordLabel = Strings.getPasswordLabel() + ":";
            GameController2 password = this.passwordField;
            passwordFont.drawText(g, passwordLabel, password.x - 59, password.y + 4, 0);
            int narrowShift;
            // Narrow screens pull the remember label 30 px left, and keypad devices raise it 10
            // px.
            if (GameCanvas.wdith < 200) {
               narrowShift = 30;
            } else {
               narrowShift = 0;
            }

            int keypadShift;
            if (GameCanvas.isTouch) {
               keypadShift = 0;
            } else {
               keypadShift = 10;
            }

            Fonts.defaultFont.drawText(g, Strings.getRememberText(), this.menuX + 120 - narrowShift, this.passwordField.y + 35 - keypadShift, 0);
            // Row 0 (y 0 to 15) shows the unchecked box and row 1 (y 16 to 31) shows the checked
            // one.
            g.drawRegion(rememberImage, 0, rememberPassword * 16, 18, 16, 0, this.menuX + 120 - narrowShift + 30, this.passwordField.y + 35 - keypadShift, 0);
            this.passwordField.paint(g);
            // The message box is refreshed with the current progress on every painted frame.
            if (enabled) {
               int percent = progress;
               String message = Strings.getProgressText() + " " + percent + "%";
               GameCanvas.messageBox.show(message, null, null, null);
            }

            if (this.state == 3) {
               g.translate(0, 0);
               g.setColor(56064);
               // The list starts 3 px above the middle with a row every 20 px, and the heading is
               // centred above it.
               int listY = GameCanvas.hieght / 2 - 3;
               int listWidth = GameCanvas.wdith;
               int listHeight;
               if (ServerList.menuItems == null) {
                  listHeight = lineHeight;
               } else {
                  listHeight = ServerList.menuItems.length * lineHeight;
               }

               g.fillRect(0, listY, listWidth, listHeight);
               g.setColor(16767817);
               g.fillRect(0, GameCanvas.hieght / 2 + this.selectedIndex * 20 - 3, GameCanvas.wdith, lineHeight);
               if (ServerList.menuItems != null) {
                  Fonts.defaultFont.drawText(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - ServerList.menuItems.length * 20 / 2 - 10, 3);

                  for(int i = 0; i < ServerList.menuItems.length; ++i) {
                     Fonts.Font.drawText(g, ServerList.menuItems[i], GameCanvas.wdith / 2, i * 20 + GameCanvas.hieght / 2, 3);
                  }
               } else {
                  Fonts.defaultFont.drawText(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 20, 3);
                  Fonts.Font.drawText(g, "<Chưa có thông tin>", GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
               }
            }
         }
      }

      super.paintScreen(g);
   }

   @Override
   public final void update() {
      // The camera never moves below world y 0.
      if (this.scrollY > 0) {
         this.scrollY = 0;
      }

      if (this.submitted) {
         this.scrollSpeed = 15;
      } else {
         this.scrollSpeed = 0;
      }

      // States 0 and 1 only scroll the background layers.
      if (this.state == 0) {
         ScrollingBackground.updateLayers();
      } else if (this.state == 1) {
         ScrollingBackground.updateLayers();
      } else if (this.state == 2 || this.state == 3) {
         if (this.introRunning) {
            for(int i = 0; i < 4; ++i) {
               int x = this.birdX[i];
               int speed = this.hillSpeeds[i];
               // The factor is 2 for even layers and 1 for odd ones; for example, layer 0 moves by
               // -5 * 2 = -10 px per tick at normal speed. A layer that has fully left the screen
               // on the left restarts 50 px past the right edge.
               int factor = 2 - i % 2;
               this.birdX[i] = x + (speed * factor - this.scrollSpeed);
               this.hillX[i] += this.birdSpeeds[i] * factor;
               if (this.birdX[i] + ScrollingBackground.layerImages[i % 2].getWidth() < 0) {
                  this.birdX[i] = GameCanvas.wdith + 50;
               }
            }

            // The car moves right by 2 px per tick, or 17 px when fast-forwarding.
            this.carX += 2 + this.scrollSpeed;
            // Once the car reaches the centre less 10 px, the left marker moves left by `10 +
            // scrollSpeed` per tick, trailing particles until it hits.
            if (this.carX >= GameCanvas.wdith / 2 - 10) {
               int leftRopeX = this.ropeX[0] -= 10 + this.scrollSpeed;
               if (!this.leftHit) {
                  GameScreen.particles.spawnEntity(leftRopeX + 20, this.ropeY[0] + 5, (byte)19);
               }
            }

            // The right marker starts once the car passes a third of the width and stops at x -15.
            if (this.ropeX[1] > -15 && this.carX > GameCanvas.wdith / 3) {
               int rightRopeX = this.ropeX[1] -= 12 + this.scrollSpeed;
               if (!this.rightHit && this.scrollSpeed == 0) {
                  GameScreen.particles.spawnEntity(rightRopeX + 20, this.ropeY[1] + 5, (byte)19);
               }
            }

            // While attached, the hook follows the car plus its swing. `swayTimer` values 1 to 15
            // move the offset left and the rest move it right, at most once every second tick.
            if (!this.leftHit) {
               this.hookX = this.carX + this.swayOffset;
               this.wheelWidth = this.hookX - 1;
               this.wheelHeight = this.hookY - 40;
               ++this.swayTimer;
               if (this.swayTimer == 30) {
                  this.swayTimer = 0;
               }

               if (GameCanvas.gameTick % 2 == 0) {
                  if (this.swayTimer <= 15) {
                     --this.swayOffset;
                  } else {
                     ++this.swayOffset;
                  }
               }
            }

            // The right hit fires once, when the marker reaches 80 px past the car while both are
            // on screen.
            if (this.ropeX[1] <= GameCanvas.wdith && this.carX >= 0 && this.ropeX[1] <= this.carX + 80 && !this.rightHit) {
               this.rightHit = true;
               new Effect(this.carX + 80, this.carY, (byte)0);
               if (this.scrollSpeed == 0) {
                  for(int i = 0; i < 6; ++i) {
                     int velocityX = GameUtil.randomInt(i + 1);
                     int velocityY = GameUtil.randomRange(-8, -5);
                     GameScreen.particles.spawnEntityLimited(this.carX + 80, this.carY, velocityX, velocityY, (byte)3);
                  }
               }
            }

            // This block runs every tick while the left marker sits at or left of the car, not
            // only on the first hit, so the fall continues after the hit.
            if (this.ropeX[0] <= GameCanvas.wdith && this.carX >= 0 && this.ropeX[0] <= this.carX - 12) {
               if (!this.leftHit) {
                  this.leftHit = true;
                  new Effect(this.wheelWidth, this.wheelHeight, (byte)0);
                  if (this.scrollSpeed == 0) {
                     for(int i = 0; i < 6; ++i) {
                        int velocityX = GameUtil.randomInt(i + 1);
                        int velocityY = GameUtil.randomRange(-8, -5);
                        GameScreen.particles.spawnEntityLimited(this.wheelWidth, this.wheelHeight, velocityX, velocityY, (byte)3);
                     }
                  }
               }

               if (this.leftHit) {
                  // The hook drifts left by `scrollSpeed / 3 + 2` but stops at the centre less 10
                  // px.
                  this.hookX -= this.scrollSpeed / 3 + 2;
               }

               if (this.hookX <= GameCanvas.wdith / 2 - 10) {
                  this.hookX = GameCanvas.wdith / 2 - 10;
               }

               this.dropSpeed += 1 + this.scrollSpeed;
               // At normal speed `dropSpeed` runs 1, 2, 3, 4, so the hook moves down by 0, 1, 1
               // and then 2 px.
               this.hookY += this.dropSpeed / 2 + this.scrollSpeed;

               for(int i = 0; i < this.hillX.length; ++i) {
                  this.hillX[i] -= 2 + this.scrollSpeed;
               }

               // At normal speed the camera waits until every effect has finished before it
               // follows the fall.
               if (GameScreen.effects.size() == 0 || this.scrollSpeed != 0) {
                  this.scrollY += 2 + this.dropSpeed / 2 + this.scrollSpeed;
               }

               if (this.scrollY > 0) {
                  this.scrollY = 0;
               }

               this.wheelWidth = this.carX + this.swayOffset - 1;
               // Passing 10 px below the rest position ends the intro and hands the soft keys to
               // the form. On the next tick the bounce adds 3 px, clamps to `maxY` and starts the
               // 17 px bounce.
               if (this.hookY > this.maxY + 10) {
                  this.hookY = this.maxY + 10;
                  this.introRunning = false;
                  this.menuActive = true;
                  this.submitted = false;
                  this.outroStarted = true;
                  this.scrollY = 0;
                  this.centerItem = this.usernameField.menuItem;
                  this.rightItem = this.menuItem;
                  this.leftItem = this.loginItem;
               }
            }
         } else {
            if (this.outroStarted) {
               ++this.outroTimer;
               // Twenty ticks after the intro, bursts appear around the logo and the hint shadows
               // are hidden.
               if (this.outroTimer == 20) {
                  this.outroTimer = 0;
                  this.outroStarted = false;
                  GameScreen.particles.addEntity(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45, this.usernameField.y - 50, 0);
                  if (!this.submitted) {
                     new Effect(GameCanvas.wdith / 2 + 40, this.usernameField.y - 80, (byte)0);
                     new Effect(GameCanvas.wdith / 2 + 40, this.usernameField.y - 50, (byte)0);
                     new Effect(GameCanvas.wdith / 2 + 40, this.usernameField.y - 20, (byte)0);
                  }

                  for(int i = 0; i < 6; ++i) {
                     GameScreen.particles.spawnEntityLimited(GameCanvas.wdith / 2 + 40, this.usernameField.y - 50, GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte)3);
                  }

                  for(int i = 0; i < 6; ++i) {
                     GameScreen.particles.spawnEntityLimited(GameCanvas.wdith / 2 + 40, this.usernameField.y - 50, -GameUtil.randomInt(i + 1), GameUtil.randomRange(-8, -5), (byte)2);
                  }

                  this.showHints = false;
               }
            }

            // bounce the sign until it settles at maxY
            if (this.menuActive) {
               this.outroVelocity += 3;
               this.hookY += this.outroVelocity;
               if (this.hookY > this.maxY) {
                  this.hookY = this.maxY;
                  this.outroVelocity = -this.bounceStrength;
                  this.bounceStrength -= 4;
               }
            }

            ScrollingBackground.updateLayers();
            ScrollingBackground.updateClouds();
            this.usernameField.tick();
            this.passwordField.tick();
            // Progress advances only after the intro has finished.
            if (enabled) {
               int value = progress += 2;
               if (value > maxProgress) {
                  progress = maxProgress;
               }
            }
         }
      }

      // Particles and effects are updated in every state, including 0 and 1.
      GameScreen.particles.updateAll();

      for(int i = 0; i < GameScreen.effects.size(); ++i) {
         Effect effect = (Effect)GameScreen.effects.elementAt(i);
         effect.update();
      }

   }

   public final void toggleRemember() {
      // Any value other than 0 switches to 0. The new value is saved immediately, and the soft key
      // label is swapped to match.
      if (rememberPassword == 0) {
         rememberPassword = 1;
         this.registerItem.label = Strings.getForgetText();
      } else {
         rememberPassword = 0;
         this.registerItem.label = Strings.getRememberText();
      }

      GameUtil.saveByte("remember", rememberPassword);
   }

   public final void login() {
      this.state = 2;
      this.centerItem = this.usernameField.menuItem;
      this.leftItem = this.loginItem;
      this.rightItem = this.menuItem;
      // Login data is sent only when the account is not yet logged in; otherwise the dialog shows
      // the cancel text.
      if (!Account.getCurrent().loggedIn) {
         sendLoginData();
      } else {
         GameCanvas.sendDialogWating(Strings.getCancelText());
      }

      // A server id of -1 also requests the server list.
      if (TerrainMidlet.serverId == -1) {
         GameController.getController().requestServerList();
      }

      // The username is lowercased before sending; the password is sent unchanged, together with
      // the same version string that is painted on screen.
      GameController.getController().sendLogin(this.usernameField.getText().toLowerCase(), this.passwordField.getText(), "2.3.7");
   }
}
