/*
 * Shows a horizontal carousel of ten character slots and lets the player move through it. From
 * there the player either buys a locked character or applies an owned one to their profile. enter
 * builds the slots from the player's part tables and sets the action button. update turns left or
 * right keys and side taps into a new selected index, and places the neighbouring slots beside it.
 * animate slides every slot until the selected one reaches centerX, and paint draws the slots,
 * lock icons, prices and, once settled, the stats; the static selected index and the owned and
 * price tables outlive any one instance.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharacterSelectScreen extends GameScreen {
  public static CharacterSelectScreen instance;
  public static byte[] secondStats;
  public static byte[] firstStats;
  private static String[] statLabels;
  /**
   * Ten rows, one per character, each holding three values gathered in the constructor: column 0
   * is printed as a number, and columns 1 and 2 are drawn as bars.
   */
  private static int[][] stats;
  /**
   * Index of the centred character; static, so it carries over to new instances, and every move
   * wraps within 0..count-1.
   */
  public static int selected;
  public static int secondIndex;
  /**
   * A zero entry marks that character as locked, which draws the lock icon and makes
   * refreshButtons offer buying.
   */
  public static byte[] owned;
  public static int[] prices;
  public static int[] secondPrices;
  private static Image lockIcon;
  public GameScreen parent;
  /**
   * Set by animate only when the selected slot is exactly at centerX, and cleared by paint when
   * that slot is locked, so stats show only for an owned, centred character.
   */
  private boolean settled;
  private int spacing;
  private int count;
  private AvatarSlot[] slots;
  /**
   * Current x of each slot; animate shifts all of them by the same step, and update rewrites the
   * two slots on the side the selection moved toward.
   */
  private int[] positions;
  private int centerX;

  public CharacterSelectScreen() {
    // With a 240-pixel wide screen this gives 70 pixels between slot positions.
    this.spacing = GameCanvas.wdith / 2 - 50;
    this.count = 10;
    this.slots = new AvatarSlot[10];
    // firstStats and secondStats need at least ten entries, and Item.thirdStats at least nine,
    // before the first instance is built.
    stats[0] = new int[]{firstStats[0], secondStats[0], Item.thirdStats[0]};
    stats[1] = new int[]{firstStats[1], secondStats[1], Item.thirdStats[1]};
    stats[2] = new int[]{firstStats[2], secondStats[2], Item.thirdStats[2]};
    stats[3] = new int[]{firstStats[3], secondStats[3], Item.thirdStats[3]};
    stats[4] = new int[]{firstStats[4], secondStats[4], Item.thirdStats[4]};
    stats[5] = new int[]{firstStats[5], secondStats[5], Item.thirdStats[5]};
    stats[6] = new int[]{firstStats[6], secondStats[6], Item.thirdStats[6]};
    stats[7] = new int[]{firstStats[7], secondStats[7], Item.thirdStats[7]};
    stats[8] = new int[]{firstStats[8], secondStats[8], Item.thirdStats[8]};
    // The last character has no third value, so its second bar is drawn with zero width.
    stats[9] = new int[]{firstStats[9], secondStats[9], 0};
    this.okCommand = new MenuItem(Strings.back(), new CharacterBackAction(this));
    int middle = GameCanvas.wdith >> 1;
    int total = this.count;
    // For width 240: start is 120 - 94*10/2 = -350, so slots sit at -350, -280 ... 280, and
    // animate later slides the selected one to 120.
    int start = middle - (this.spacing + 24) * total / 2;
    this.positions = new int[total];

    for(int i = 0; i < this.count; ++i) {
      this.positions[i] = this.spacing * i + start;
    }

    this.centerX = GameCanvas.wdith >> 1;
  }

  private int nextIndex(int index) {
    int next = index + 1;
    if (next > this.count - 1) {
      next = 0;
    }

    return next;
  }

  private int prevIndex(int index) {
    int prev = index - 1;
    if (prev < 0) {
      prev = this.count - 1;
    }

    return prev;
  }

  @Override
  public final void enter(GameScreen parent) {
    this.parent = parent;
    GameCanvas.widgets.removeAllElements();
    GameCanvas.scroller.offset = 0;
    PlayerData info = TerrainMidlet.myInfo;

    for(short s = 0; s < 10; ++s) {
      boolean vip = TerrainMidlet.isVip[s];
      // Each slot gets five parts as {character index, part number, part id}, read from vipParts
      // when isVip is set for that character and from parts otherwise.
      this.slots[s] = new AvatarSlot(new short[][]{{s, 0, (short)(vip ? info.vipParts[s][0] : info.parts[s][0])}, {s, 1, (short)(vip ? info.vipParts[s][1] : info.parts[s][1])}, {s, 2, (short)(vip ? info.vipParts[s][2] : info.parts[s][2])}, {s, 3, (short)(vip ? info.vipParts[s][3] : info.parts[s][3])}, {s, 4, (short)(vip ? info.vipParts[s][4] : info.parts[s][4])}});
    }

    this.refreshButtons();
    super.show();
  }

  @Override
  public final void update() {
    if (GameCanvas.inputKey[4]) {
      selected = this.prevIndex(selected);
      int prev = this.prevIndex(selected);
      int prev2 = this.prevIndex(prev);
      // Indices wrap, so the slots before the new selection may sit far off on the other side;
      // placing them one and two spacings to its left keeps the ring continuous while it slides.
      // Example: moving from 0 to 9 puts slots 8 and 7 just left of slot 9.
      this.positions[prev] = this.positions[selected] - this.spacing;
      this.positions[prev2] = this.positions[selected] - (this.spacing << 1);
      this.refreshButtons();
    }

    if (GameCanvas.inputKey[6]) {
      selected = this.nextIndex(selected);
      int next = this.nextIndex(selected);
      int next2 = this.nextIndex(next);
      this.positions[next] = this.positions[selected] + this.spacing;
      this.positions[next2] = this.positions[selected] + (this.spacing << 1);
      this.refreshButtons();
    }

    if (GameCanvas.onClick) {
      // Taps left of the 60-pixel centre column act like the left key and taps right of it like
      // the right key, while a tap inside the column runs the current action button.
      if (GameCanvas.checkClick(0, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - GameScreen.barHeight)) {
        selected = this.prevIndex(selected);
        int prev = this.prevIndex(selected);
        int prev2 = this.prevIndex(prev);
        this.positions[prev] = this.positions[selected] - this.spacing;
        this.positions[prev2] = this.positions[selected] - (this.spacing << 1);
        this.refreshButtons();
      }

      if (GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - GameScreen.barHeight)) {
        selected = this.nextIndex(selected);
        int next = this.nextIndex(selected);
        int next2 = this.nextIndex(next);
        this.positions[next] = this.positions[selected] + this.spacing;
        this.positions[next2] = this.positions[selected] + (this.spacing << 1);
        this.refreshButtons();
      }

      if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, GameCanvas.hieght - GameScreen.barHeight)) {
        this.actionCommand.action.run();
      }
    }

    super.update();
    GameScreen.clearKeys();
  }

  @Override
  public final void paint(Graphics g) {
    Background.draw(g);
    Effects.draw(g);
    int midY = GameCanvas.hieght >> 1;
    Fonts.TitleFont.drawString(g, ImageBank.names[selected], GameCanvas.wdith / 2, midY - 62, 2);
    int slotY = midY - 11;

    int i;
    for(i = 0; i < this.count; ++i) {
      this.slots[i].draw(g, 0, 0, this.positions[i], slotY);
      // Every locked slot gets a lock icon, but only the selected one also gets its price text.
      if (owned[i] == 0) {
        g.drawImage(lockIcon, this.positions[i], midY - 6, 17);
        if (selected == i) {
          String price = prices[selected] + Strings.priceUnit();
          String secondPrice = secondPrices[selected] + Strings.secondPriceUnit();
          // With no second price the text ends in a bare dash, such as the price, its unit and
          // "-".
          if (secondPrices[selected] == -1) {
            secondPrice = "";
          }

          Fonts.InfoFont.drawString(g, price + "-" + secondPrice, this.positions[i], midY + 19, 2);
          this.settled = false;
        }
      }
    }

    if (this.settled) {
      i = GameCanvas.wdith / 2;
      Fonts.InfoFont.drawString(g, statLabels[0] + stats[selected][0], i - 60, midY + 16, 0);
      Fonts.InfoFont.drawString(g, statLabels[1], i - 60, midY + 30, 0);
      Fonts.InfoFont.drawString(g, statLabels[2], i - 60, midY + 44, 0);
      g.u(0);
      g.l(i + 10, midY + 34, 50, 10);
      g.l(i + 10, midY + 48, 50, 10);
      g.u(4868682);
      g.l(i + 12, midY + 36, 46, 6);
      g.l(i + 12, midY + 50, 46, 6);
      g.u(16741888);
      // Bar widths scale a 46-pixel track: the first bar treats 35 as full (20 gives 20*46/35 = 26
      // pixels) and the second treats 100 as full (50 gives 23).
      g.l(i + 12, midY + 36, stats[selected][1] * 46 / 35, 6);
      g.l(i + 12, midY + 50, stats[selected][2] * 46 / 100, 6);
    }

    g.u(16777215);
    super.paint(g);
  }

  @Override
  public final void animate() {
    Effects.update();
    this.settled = false;
    // Slide all slots so the selected one moves toward the screen centre
    int step = Math.max(Math.abs(this.centerX - this.positions[selected] >> 1), 1);
    int i;
    if (this.positions[selected] < this.centerX) {
      for(i = 0; i < this.count; ++i) {
        this.positions[i] += step;
      }
    } else {
      // This branch is reached with the slot at or right of centre; only an exact match counts as
      // settled, and otherwise every slot moves left.
      if (this.positions[selected] <= this.centerX) {
        this.settled = true;
        return;
      }

      for(i = 0; i < this.count; ++i) {
        this.positions[i] -= step;
      }
    }

  }

  protected final void goBack() {
    this.parent.show();
  }

  public final void refreshButtons() {
    // A locked character gets a buy action: either the first buy option directly, or a select
    // button that pops up both options; an owned character gets a use action.
    if (owned[selected] == 0) {
      MenuItem first = new MenuItem(Strings.firstBuyOption(), new ShowMenuAction());
      MenuItem second = new MenuItem(Strings.secondBuyOption(), new ClearAndBackAction());
      MenuItem choice = new MenuItem(Strings.select(), new ShowChoiceAction(first, second));
      // -1 means there is no second price
      if (secondPrices[selected] == -1) {
        this.actionCommand = first;
      } else {
        this.actionCommand = choice;
      }
    } else {
      this.actionCommand = new MenuItem(Strings.select(), new UseCharacterAction());
    }

  }

  /**
   * Stores the selected slot as the player's look, into vipSlot or slot according to the VIP flag
   * at the player's own index rather than at the selected one, then returns to the calling screen.
   */
  public final void confirmSelection() {
    boolean[] isVip = TerrainMidlet.isVip;
    PlayerData info = TerrainMidlet.myInfo;
    if (isVip[info.index]) {
      info.vipSlot = this.slots[selected];
    } else {
      info.slot = this.slots[selected];
    }

    this.parent.show();
  }

  static {
    // Labels are padded with trailing spaces, and in paint the first label is followed directly by
    // the stat number.
    statLabels = new String[]{Strings.firstStatLabel() + "          ", Strings.secondStatLabel() + "   ", Strings.thirdStatLabel() + "  "};
    stats = new int[10][];
    selected = 2;
    secondIndex = 3;
    owned = new byte[10];
    prices = new int[10];
    secondPrices = new int[10];
    lockIcon = BattleScreen.lockIcon;
  }
}
