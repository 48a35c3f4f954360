/*
 * Lists ListItem rows grouped under header rows. setItems sorts the given items by group, adds one
 * header (id -1) before each group and keeps each group in id order. update moves the selection
 * with keys, skipping headers, or selects a row by touch, and sets targetScroll. tick eases
 * scrollY toward that target through animate and pulls back overscroll. paint draws headers with
 * labels[group] and items with a group icon, their text and a stat icon. With groups of 0 or more,
 * index 0 is a header, so selection starts and wraps at 1.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomListScreen extends GameScreen
{
    /**
     * Read once when the class is initialised, so later changes to these BattleScreen fields are
     * not seen here.
     */
    private static Image statImage = BattleScreen.statIcon;
    private static Image trsImage = BattleScreen.trsIcon;
    private static Image iconImage = BattleScreen.iconImage;
    /**
     * Header texts indexed by group; every group present needs an entry.
     */
    public static String[] labels;
    public static RoomListScreen instance;
    public Vector items;
    public int selected;
    private int maxScroll;
    /**
     * scrollFrac holds the low 4 fractional bits carried between animate frames.
     */
    private int scrollStep, scrollFrac, scrollY,targetScroll;
    private int dragStartScroll = 0;
    private boolean dragging = false;
    public RoomListScreen ()
        {
        this.leftCommand = new MenuItem (Strings.actionLabel(), new UseItemAction(this));

        this.centerCommand = new MenuItem (Strings.confirmLabel(), new ShowWaitAction(this));

        this.rightCommand = new MenuItem (Strings.closeLabel(), new CloseScreenAction());
        }

    /**
     * Sorts by group ascending in place, recursing on the left part and looping on the right. The
     * pivot sits at end, so the upward scan always stops there and needs no bound. The sort is not
     * stable; setItems restores id order afterwards.
     */
    private static void quicksort(Vector points,
                                  int start, int end)
        {
        while (end - start > 0)
            {
            final byte pivot = ((ListItem) points.elementAt(end)).group;
            // start is lowered by one so the pre-increment scan begins at the range's first
            // element, and i keeps the range start minus one.
            int i = start-- - 1;
            int j = end;

            while (true)
                {
                while (((ListItem) points.elementAt(++start)).group < pivot)
                    ;

                while (j > 0 && (((ListItem) points.elementAt(--j)).group > pivot))
                    ;

                if (start >= j)
                    {
                    break;
                    }

                swap(points, start, j);
                }

            // replace pivot
            swap(points, start, end);
            // Recurses on the elements left of the pivot. start ends one past the pivot, so the
            // loop continues with the right part.
            quicksort(points, i+1, start-- - 1);
            start += 2;
            }
        }

    private static void swap(Vector points,
                             int i, int j)
        {
        Object o = points.elementAt(j);
        points.setElementAt(points.elementAt(i), j);
        points.setElementAt(o, i);
        }

    static void showWaitDialog()
        {
        // Calls stopAll on the current Game before showing the waiting dialog.
        Game.current().stopAll();
        GameCanvas.sendDialogWating(Strings.waitingMessage());
        }

    /**
     * <p>
     * Per-frame animation: eases the scroll position toward its target
     * using a 4-bit fractional accumulator.
     * </p>
     */
    @Override
    public final void animate()
        {
        if ((scrollY != targetScroll))
            {
            // Fixed point with 4 fractional bits. A quarter of the gap is added to scrollFrac, its
            // whole part moves scrollY and the low 4 bits carry over. Example: scrollY 0 and
            // target 10 add 40, moving 2 with 8 left; a gap of 8 then adds 32 for 40 again,
            // another 2. Small gaps build up over several frames, so the list still reaches the
            // target.
            scrollStep = (targetScroll - scrollY) << 2;
            scrollFrac += scrollStep;
            scrollY += (scrollFrac >> 4);
            scrollFrac &= 0x000F;
            }
        }

    @Override
    public final void update ()
        {
        super.update ();
        // Set to 1 when a key moved the selection, so the scroll target is recomputed below.
        int s=0;
        boolean[] inputKey=GameCanvas.inputKey;
        boolean onTouch=GameCanvas.onTouch;
        boolean onClick=GameCanvas.onClick;
        if (inputKey[8])
            {
            inputKey[8] = false;

            // Down wraps to 1, and landing on a header steps once more. A header is always
            // followed by an item, so one extra step is enough.
            if (++this.selected >= this.items.size ())
                {
                this.selected = 1;
                }
            if (((ListItem) this.items.elementAt (this.selected)).id == -1)
                {
                ++this.selected;
                }
            if (this.selected >= this.items.size ())
                {
                this.selected = 1;
                }
            s=1;
            }
        else if (inputKey[2])
            {
            inputKey[2] = false;

            // Up wraps to the last row and steps past a header. Moving up from row 1 passes header
            // 0 to -1, then wraps to the last row.
            if (--this.selected < 0)
                {
                this.selected = this.items.size () - 1;
                }
            if (((ListItem) this.items.elementAt (this.selected)).id == -1)
                {
                --this.selected;
                }
            if (this.selected < 0)
                {
                this.selected = this.items.size () - 1;
                }
            s=1;
            }
       if(onTouch)
       {
       if (!dragging)
            {
            dragStartScroll = scrollY;
            dragging = true;
            }
            // The target is the scroll at drag start plus xTouch minus yTouch, clamped to [0,
            // maxScroll].
            targetScroll= dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
					if (targetScroll > maxScroll)
						targetScroll = maxScroll;

					if (targetScroll < 0)
						targetScroll = 0;
       }
       int lH;
      // Row height for hit-testing and scrolling: 40 pixels on touch devices, lineHeight
      // otherwise.
      if(GameCanvas.isTouch)
        lH = 40;
      else lH = lineHeight;
      if(onClick)   {
   dragging = false;
      int dragDelta = GameCanvas.xTouch - GameCanvas.yTouch;
     if( Math.abs(dragDelta) < 10) {
     // Tap row index; for example targetScroll 80, yTouch 125, lH 40 gives (80 + 125 - 5) / 40 =
     // 5. Tapping the selected row runs the left command, or the centre one when there is none.
     int selectedIndex = (targetScroll + GameCanvas.yTouch - 5) / lH;
      if (selectedIndex == selected)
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
                // The tapped index becomes the selection, clamped into the list.
                selected = selectedIndex;
               if(selected<0) selected = 0;
                 if(selected >=items.size())
                 selected = items.size() - 1;
         }
     }
      if (s == 1)
            {
           // Centres the selected row in the list area, clamped to [0, maxScroll]. Example:
           // selected 12, lH 20, hieght 320, lineHeight 20 gives 240 - 132 = 108. Row 1 and the
           // last row jump there at once.
           targetScroll = lH * this.selected
                    - ((GameCanvas.hieght - 35 - lineHeight) / 2);

                if (targetScroll > this.maxScroll)
                    {
                    this.targetScroll = this.maxScroll;
                    }
                if (this.targetScroll < 0)
                    {
                    this.targetScroll = 0;
                    }
                if (this.selected == this.items.size () - 1 || this.selected == 1)
                    {
                    this.scrollY = this.targetScroll;
                    }
            }
        }
    /**
     * <p>
     * Draws the background, the group headers and the item rows.
     * </p>
     *
     */
    @Override
    public final void paint(Graphics g)
        {
        Background.draw(g);
        ScrollingBackground.drawLayerBack(g);

        for (int i = 0; i <= GameCanvas.wdith; i += 32)
            {
            g.drawImage(GameMenu2.backgroundTile, i, GameCanvas.hieght - 62, 0);
            }
       // Height of the list area above the bottom strip; screens narrower than 150 pixels get 10
       // more.
       int Mh=GameCanvas.hieght - 15 - lineHeight;
       if(GameCanvas.wdith<150)
       Mh+=10;
        g.t (0, 0, GameCanvas.wdith,Mh);

        // Touch layouts shift the list down 6 pixels before the scroll offset is applied.
        if(GameCanvas.isTouch)
            g.translate(0,6);
        g.translate (0, -this.scrollY);

        int h = 0;
        // Touch padding: the highlight extends Y pixels above and below the row.
        byte Y = (byte)(!GameCanvas.isTouch?0:10);
        for (int i = 0; i < this.items.size (); i++)
            {
            ListItem info = ((ListItem) this.items.elementAt (i));

            // Headers are never highlighted, even when selected.
            if (i == this.selected && info.id != -1)
                {
                g.u (0x00FFDB49);
                g.l(1, h+3-Y, GameCanvas.wdith-2,
                           lineHeight+(Y<<1));
                }
            // Headers draw trsImage across the width: once on key devices, and above and below the
            // label on touch. They then advance 43 pixels on touch or lineHeight + 3 otherwise.
            if(info.id == -1)
                {
               if(!GameCanvas.isTouch)
               {
                for (int j = 0; j <= GameCanvas.wdith/trsImage.m(); j++)
                    {
                    g.drawImage(trsImage, j * trsImage.m(), h+2, 0);
                    }
               }
          else
            {
            for (int j = 0; j <= GameCanvas.wdith/trsImage.m(); j++)
                    {
                    g.drawImage(trsImage, j * trsImage.m(), h-9, 0);

                    }

                    for (int j = 0; j <= GameCanvas.wdith/trsImage.m(); j++)
                        {

                        g.drawImage(trsImage, j * trsImage.m(), h+13, 0);

                        }
             }

               Fonts.largeFont.draw(g,RoomListScreen.labels[info.group],10 , h+3, 0);
               h+=GameCanvas.isTouch?43:lineHeight+3;

                }
            else
                {
                try
                    {
                    // iconImage is a column of 12x14 cells, one per group. If the group's cell
                    // lies outside the image, drawRegion throws and the first cell is drawn
                    // instead.
                    g.drawRegion(this.iconImage, 0, info.group * 14,
                               12, 14, 0, 10, h+6, 0);

                    }
                catch (Exception ex)
                    {
                    g.drawRegion(this.iconImage, 0, 0, 12, 14, 0, 10, h+6, 0);

                    }

              String text=info.text;
					// Rows without text show itemPrefix followed by the id.
					if(text!=null&&text.length()!=0)
					Fonts.smallFont.draw(g,text, 30, h+5, 0);
					else  Fonts.smallFont.draw(g,Strings.itemPrefix()+ " " + info.id, 30, h+5, 0);

					byte iT=info.iconType;
            // iconType 0 to 2 picks a 7x7 cell of statImage; any other value draws no stat icon.
            if (iT >= 0 && iT <= 2)
                {
                g.drawRegion(this.statImage, 0, iT*7, 7, 7, 0,
                           GameCanvas.wdith - 20, h+9, 0);
                }
				// Item rows advance 40 on touch or lineHeight otherwise, matching lH in update.
				h+=GameCanvas.isTouch?40 :lineHeight ;
            }
        }
        super.paint (g);
        }

    @Override
    public final void tick()
        {
        ScrollingBackground.update ();
       animate() ;
         // Once scrolling settles near its target, overscroll above 0 or past maxScroll is pulled
         // back by retargeting to that limit.
         if(Math.abs(targetScroll-scrollY)<15)
         if(scrollY<0)
        targetScroll=0;
        if(Math.abs(targetScroll-scrollY)<10)
         if(scrollY>maxScroll)
        targetScroll=maxScroll;
        }

    /**
     * The index counts header rows too.
     */
    public final void setName (int item, String name)
        {
        ((ListItem) this.items.elementAt (item)).text = name;
        }
  public final void setItems (Vector cities)
        {
        this.items = new Vector ();
        int maxGroup = -1;
        // Sorts the caller's vector in place. An empty vector skips the sort loop and yields an
        // empty list.
        RoomListScreen.quicksort (cities, 0, cities.size () - 1);

        for (int i = 0; i < cities.size (); i++)
            {
            ListItem info = (ListItem) cities.elementAt (i);
            byte group =info.group;
            // Because the input is sorted, a header is added the first time each group appears.
            // Groups below 0 get none, since maxGroup starts at -1.
            if (maxGroup < group)
                {
                this.items.addElement (new ListItem (group));
                maxGroup = group;
                }
            int topIndex;
            // Scans back from the end to the first row whose id is no larger than this item's,
            // stopping at the group header, and inserts after it. Items within a group therefore
            // end up in ascending id order. Example: rows header, 3, 7 plus item 5 become header,
            // 3, 5, 7.
            for (topIndex = this.items.size () - 1; topIndex > 0; topIndex--)
                {
                byte id = ((ListItem) this.items.elementAt (topIndex)).id;

                if (id == -1||id <= info.id)
                    {
                    break;
                    }
                }
            this.items.insertElementAt (info, topIndex + 1);
            }
        this.targetScroll = this.scrollY = 0;
        // Selects index 1, the first item after the first header.
        this.selected = 1;
       int Mh=GameCanvas.hieght - 70;
       int lH= GameCanvas.isTouch ? 40 : lineHeight;
       // Content height at lH per row minus the list area of hieght - 70, floored at 0.
       this.maxScroll = this.items.size () * lH - Mh;
       if ( this.maxScroll < 0)
       this.maxScroll = 0;
        }
}
