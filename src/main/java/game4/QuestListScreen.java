/*
 * Shows a scrolling list of quests held as ItemInfo. Each row has a name, a progress bar of
 * quantity against price, a description and a lock icon. update moves the selection with keys or
 * touch and sets scrollTarget; tick eases scrollY toward it through animate, and paint draws the
 * rows offset by scrollY. setQuests must run before the list is used, since it sets rowHeight and
 * maxScroll. The claim command appears on the left only while the selected quest is locked.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * Screen listing quests with their progress and completion state.
 * </p>
 */
public final class QuestListScreen extends GameScreen
{
    public static QuestListScreen instance;

    private Vector quests = new Vector ();
    /**
     * scrollY is the drawn offset and scrollTarget the offset it eases toward. maxScroll, set by
     * setQuests, is the largest offset allowed.
     */
    private int scrollY, maxScroll, scrollTarget;
    private int scrollStep;
    private int selected;
    private int dragStartScroll = 0;
    private boolean dragging = false;
    /**
     * touchTick when the current press began, used to reject long presses as taps.
     */
    private int dragStartTick;
    /**
     * Zero until setQuests sets it to 65; the tap row calculation divides by it.
     */
    private int rowHeight;

    public QuestListScreen ()
        {
        this.rightCommand = new MenuItem (Strings.questTitle(),new ControllerCommand());
        }
    private void updateActionButton ()
        {

        // The claim command exists only while the selected quest is locked. The isEmpty test keeps
        // getSelected from reading an empty list.
        if (!this.quests.isEmpty () && getSelected().locked)
            {
            this.leftCommand = new MenuItem (Strings.claimLabel(),new SendAction(this));
            }
        else
            {
            this.leftCommand = null;
            }
        }
    /**
     * <p>
     * Per-frame animation: eases the scroll position toward its target.
     * </p>
     */
    @Override
    public final void animate()
        {
        if ((scrollY != scrollTarget))
            {
            // Moves a quarter of the gap per frame, rounding down. A positive gap under 4 still
            // moves by 1, while a negative gap always closes by at least 1.
            scrollStep = ((scrollTarget - scrollY) >> 2);
            if (scrollStep == 0)
                scrollStep = 1;
            scrollY += scrollStep;
            }
        }

    @Override
    public final void update ()
        {
        super.update ();

        boolean acted = false;
        if (GameCanvas.inputKey[8])
            {
            GameCanvas.inputKey[8] = false;

            // Down moves to the next quest, wrapping from the last to the first.
            if (++this.selected == this.quests.size ())
                this.selected = 0;

            updateActionButton ();
            acted = true;
            }
        else if (GameCanvas.inputKey[2])
            {
            GameCanvas.inputKey[2] = false;

            // Up wraps from the first quest to the last.
            if (--this.selected < 0)
                this.selected = this.quests.size () - 1;
            updateActionButton ();

            acted = true;
            }
        else if (GameCanvas.inputKey[4])
            {
            // Left and right keys are consumed without any effect.
            GameCanvas.inputKey[4] = false;
            }
        else if (GameCanvas.inputKey[6])
            {
            GameCanvas.inputKey[6] = false;
            }
        if (acted)
            {
            // Scrolls so the selected row's top sits screenHeight minus three line heights above
            // the list start, clamped to [0, maxScroll]. Example: selected 5, rowHeight 65,
            // screenHeight 320, lineHeight 20 gives 325 - 260 = 65.
            this.scrollTarget = this.selected * this.rowHeight - (GameCanvas.screenHeight - lineHeight * 3);
            if (this.scrollTarget < 0)
                this.scrollTarget = 0;
            if (this.scrollTarget > this.maxScroll)
                this.scrollTarget = this.maxScroll;
            // Reaching either end jumps straight to the target instead of easing, so wrapping does
            // not animate across the whole list.
            if (this.selected == this.quests.size () - 1 || this.selected == 0)
                this.scrollY = this.scrollTarget;
            }
        if (GameCanvas.onTouch)
            {
            // The first touch frame records the starting scroll and tick. Later frames set the
            // target to that start plus xTouch minus yTouch, clamped to the scroll range.
            if (!this.dragging)
                {
                this.dragStartScroll = this.scrollY;
                this.dragging = true;
                this.dragStartTick = GameCanvas.touchTick;
                }

                this.scrollTarget = (this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch));
            if (this.scrollTarget > this.maxScroll)
                this.scrollTarget = this.maxScroll;

            if (this.scrollTarget < 0)
                this.scrollTarget = 0;
            }

        if (GameCanvas.onClick)
            {
            this.dragging = false;

// A press longer than 50 touchTick units ends update without selecting anything.
if (Math.abs (GameCanvas.touchTick - this.dragStartTick) > 50)
                return;

                int dragDelta = GameCanvas.xTouch - GameCanvas.yTouch;
                // Only a tap above the footer, with xTouch minus yTouch under 10 pixels, selects a
                // row.
                if (GameCanvas.checkClick (0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight)
                    && Math.abs (dragDelta) < 10)
                    {

                    // Row index from the tap is scroll offset plus tap Y minus two line heights,
                    // divided by rowHeight. Example: scrollTarget 0, yTouch 150, lineHeight 20
                    // gives (150 - 40) / 65 = 1.
                    int selectedIndex =		  (this.scrollTarget + GameCanvas.yTouch -
lineHeight * 2) / this.rowHeight;

                      // Tapping the already selected row runs the left command if present,
                      // otherwise the centre one. In both cases the selection is then set and
                      // clamped to the list.
                      if (selectedIndex == this.selected)
                    {
                    if (this.leftCommand != null)
                        {
                        this.leftCommand.action.run ();
                        }
                    else if (this.centerCommand != null)
                        {
                        this.centerCommand.action.run ();
                        }
                    }
                        this.selected = selectedIndex;
                        if (this.selected < 0)
                            this.selected = 0;
                        if (this.selected >= this.quests.size ())
                            this.selected = (this.quests.size () - 1);
                        updateActionButton ();
                        }

               }


        }

    /**
     * <p>
     * Draws the title bar and the visible quest rows with their progress bars.
     * </p>
     *
     */
    @Override
    public final void paint(Graphics g)
        {g.t(0,0,GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        ScrollingBackground.drawLayerBack (g);

        // Tiles backgroundTile every 32 pixels along a strip 62 pixels above the bottom.
        for (int j = 0; j <= GameCanvas.wdith; j += 32)
            g.drawImage (GameMenu2.backgroundTile, j, GameCanvas.hieght - 62, 0);
            //Title
            g.u (0x00157ABA);
            g.l(0, 25, GameCanvas.wdith, lineHeight);

            Fonts.largeFont.draw(g, "NHIỆM VỤ",GameCanvas.wdith>>1, 3,17);

            Fonts.MediumFont.draw(g, "Nhiệm vụ", 10, 28,0);
            Fonts.MediumFont.draw(g, "Hoàn thành", GameCanvas.wdith-10, 28,1);
          //List
            g.translate (0, 25 + lineHeight);
           g.t (0,1, GameCanvas.wdith, GameCanvas.hieght - 46-lineHeight);
            g.translate (0, -this.scrollY);

        // Top of the current row in list coordinates, always i * rowHeight.
        int yOnScreen = 0;

        for (int i = 0; i < this.quests.size (); ++i)
            {

           if (i == this.selected)
                    {
                    g.u (0x00FFD200);
                    g.l(0, yOnScreen,
                               GameCanvas.wdith,this.rowHeight);
                    }
                if (!(((i *this.rowHeight) + this.rowHeight) <= -g.s ()
                      || ((i *this.rowHeight)) >= -g.s () +
                      GameCanvas.hieght))
                    {
            ItemInfo info = (ItemInfo) quests.elementAt (i);
            Fonts.smallFont.draw(g, info.name, 7, yOnScreen+10, 0);

               g.u (0x0017393E);
                    g.l(5, yOnScreen+16+10,6+96,12+5);
                    g.u (0x0024496D);
                    g.l (6, yOnScreen+17+10, 96+4, 11+4);
                    // Percent complete, used directly as the bar width in pixels inside the
                    // 100-pixel track. price is the divisor, so it must be non-zero. Example: 3 of
                    // 12 gives 25.
                    int quantity=(info.quantity * 100 / info.price );
                     //Progress
                    g.u (0x00FFDB49);
                    g.l(6,yOnScreen+17+10,quantity,11+4);
                     //Quantity
                    Fonts.smallFont.draw(g,info.quantity+"/"+info.price ,56, yOnScreen+16+10,2);

               Fonts.smallFont.draw(g, info.description, 7, yOnScreen+33+10, 0);
            // Unlocked quests show unlockIcon and locked ones lockIcon, both centred 20 pixels
            // from the right edge.
            if (!info.locked)
                g.drawImage (GameScreen.unlockIcon, GameCanvas.wdith- 20, yOnScreen+32, 3);

            else
                g.drawImage (GameScreen.lockIcon, GameCanvas.wdith- 20, yOnScreen+32, 3);

                    }
             yOnScreen += this.rowHeight;
            }
        super.paint (g);
        }

      @Override
      public final void tick() {
        // Runs each frame: eases the scroll, then advances the scrolling background.
        this.animate();
        ScrollingBackground.update ();
        }

    public final void setQuests(Vector items)
        {
        this.quests=items;
        // Keeps the selection inside the new list; an empty list leaves it at 0.
        if (this.selected >= items.size ())
            this.selected = items.size () - 1;
        if (this.selected < 0)
            this.selected = 0;

         this.rowHeight = 65;

        // Content height minus the visible area, plus 10 pixels of slack, floored at 0. Example: 5
        // quests, hieght 320, lineHeight 20, footerHeight 30 gives 325 - 250 + 10 = 85.
        this.maxScroll = items.size () * rowHeight - (GameCanvas.hieght -
            (2 * lineHeight + (footerHeight)));
       this.maxScroll += 10;

        if (this.maxScroll < 0)
            this.maxScroll = 0;
         updateActionButton ();
         }

   /**
    * Requires a non-empty list, because elementAt is called on the selected index directly.
    */
   public final ItemInfo getSelected ()
        {
        return (ItemInfo)
           this.quests.elementAt (this.selected);
        }
    }
