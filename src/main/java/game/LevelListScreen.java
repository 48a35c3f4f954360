/*
 * Shows a vertically scrolling list of LevelEntry rows, each 50 pixels tall, with key, drag and
 * tap selection and soft keys rebuilt for the selected row. setItems must run before show, paint
 * or input, since they all read items. Input sets the target offset scrollPos, update eases the
 * drawn offset displayPos toward it each frame, and paint shifts rows by displayPos, so keys and
 * touch move the view gradually except when the selection wraps to the first or last row.
 */
package game;

import java.util.Vector;

public final class LevelListScreen extends GameScreen2
{
    public static LevelListScreen instance;
    
    /**
     * Largest allowed scroll offset in pixels, set by setItems and never below 0.
     */
    private int maxScroll;
    /**
     * Offset actually drawn; it trails scrollPos through updateScroll.
     */
    private int displayPos;
    private int scrollStep;
    
    /**
     * displayPos captured when a drag begins, so the drag adds to where the view already was.
     */
    private int touchStart;
    
    private boolean touchLatched = false;
    private int selected;
    /**
     * Target offset that input sets and updateScroll approaches.
     */
    private int scrollPos;
    private Vector items;
    
    public final void setItems (Vector list) 
    {
	this.items = list;
        // Example: 10 rows, hieght 320, and rowHeight plus footerHeight of 45 give 500 - 275 + 10
        // = 235; a list shorter than the visible area goes negative and is clamped to 0 below.
        this.maxScroll = list.size () * 50 - (GameCanvas.hieght - (rowHeight + footerHeight)) + 10;
        
	if (this.maxScroll < 0) {
           this.maxScroll = 0;
	   }
    } 
    
    
    @Override
    public final void updateKey ()
    {
        super.updateKey ();
        // inputKey[8] steps the selection forward and inputKey[2] back, each wrapping at the ends
        // and clearing its flag so one press moves one row.
        boolean m = GameCanvas.inputKey[8];
        	
        if (m)
        {
            GameCanvas.inputKey[8] = false;
            
            if (++selected == items.size ())
            {
                selected = 0;
            }
        } else if (GameCanvas.inputKey[2])
        {
                GameCanvas.inputKey[2] = false;
                m = true;
            
		if (--selected < 0)
		{
                    selected = items.size () - 1;
		}
        }
        else
        {
            m = false;
        }
            
        if (m)
        {
            // Places the selected row two row heights above the content bottom; e.g. selected 6,
            // contentHeight 280 and rowHeight 20 give 300 - 240 = 60 before clamping.
            scrollPos = selected * 50 - (GameCanvas.contentHeight - rowHeight * 2);
            
            if (scrollPos < 0)
            {
                scrollPos = 0;
            }
             
            if (scrollPos > maxScroll)
            {
                scrollPos = maxScroll;
            }
            
            // A wrap jumps the whole list length, so the drawn offset snaps to the target instead
            // of easing across every row.
            if (selected == items.size () - 1 || selected == 0)
            {
                displayPos = scrollPos;  // gan lai
            }
            // The soft keys depend on the new entry's min and max values, so they are rebuilt on
            // every move.
            this.refreshMenu();
        }
                        
        // m is reused as the tap flag from here on.
        m = false;
        
        if (GameCanvas.onTouch)
        {
            if (!touchLatched)
            {
                touchStart = displayPos;
                touchLatched = true;
            }
            
            // The drag distance is taken as xTouch - yTouch and added to the offset at drag start,
            // then clamped to 0..maxScroll.
            scrollPos = touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            
            if (scrollPos > maxScroll)
            {
                scrollPos = maxScroll;
            }
            
            if (scrollPos < 0)
            {
                scrollPos = 0;
            }                
        }
            
        if (GameCanvas.onClick)
        {
            touchLatched = false;
            m = true;
            
            int deltaTouch = GameCanvas.xTouch - GameCanvas.yTouch;
            
            
            // A release counts as a tap only inside the area above the footer and with under 10
            // pixels of movement; longer moves were drags.
            if (!GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight) ||
                    Math.abs(deltaTouch) >= 10)
            {
                m = false;
            }
            
            if (m)
            {
                m = false;
                // Maps the tap to a row; e.g. scrollPos 100, yTouch 140 and rowHeight 20 give (100
                // + 140 - 20) / 50 = 4.
                int newSelected = (scrollPos + GameCanvas.yTouch - rowHeight) / 50;
                
                // Tapping the row already selected runs center, or left when there is no center,
                // before the selection changes; a tap on another row only selects it.
                if (newSelected == selected && this.center != null)
                {
                    this.center.action.run();
                } else if (newSelected == selected && this.left != null)
                {
                    this.left.action.run();
                }
                
                selected = newSelected;
                
                // Taps above the first row or below the last clamp to the ends.
                if (selected < 0)
                {
                    selected = 0;
                }
                
                if (selected >= items.size())
                {
                    selected = items.size() - 1;
                }
                
                this.refreshMenu();
            }
        }
    }
    
     @Override
     public final void updateScroll ()
     {
         if (this.displayPos != this.scrollPos)
         {
               // The shift binds after the subtraction, so each step is a quarter of the remaining
               // gap. From 0 to 100 the steps give 25, 43, 57 and so on. A positive gap under 4
               // gives a step of 0, so the remaining gap is taken in one step.
               this.scrollStep = scrollPos - displayPos >> 2;
               // Only positive gaps of 1 to 3 reach this branch; a negative gap shifts to at least
               // -1, so gaps of -1 to -4 close one pixel per frame.
               if (this.scrollStep == 0)
               {
                   this.scrollStep = scrollPos - displayPos;
               }
               this.displayPos += scrollStep;
         }
     }
    
    @Override
    public final void paint (javax.microedition.lcdui.q_2 g)
    {
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        ScrollingBackground.drawBack(g);
        
        int x;
        
        // Ground tiles repeat every 32 pixels across the full width, 62 pixels above the bottom
        // edge.
        for (x = 0; x <= GameCanvas.wdith; x += 32)
        {
            g.d(
                    GameScreen3.groundImage,
                    x,
                    GameCanvas.hieght - 62,
                    0);
        }
        
        Fonts.large.drawString(g, Strings.levelsTitle(), 10, 3, 0);
        x = 0;
        
        int y = x + 30;
        int offsetY = 1;
        
        g.w(0, y);
        
        int height = GameCanvas.hieght - 25 - rowHeight;
        int selectedBg;
        
        g.t(0, offsetY, GameCanvas.wdith, height);
        g.w(0, -displayPos);
        
        int offset = offsetY - 1;
        
        for (int i = 0; i < items.size (); i++)
        {
            if (i == selected)
            {
                // The highlight is 49 pixels tall inside a 50-pixel row, leaving a one-pixel line
                // between rows, and is drawn even when its row's text is skipped.
                selectedBg = 0xFFD200;
                g.u (selectedBg);
                g.l(0, offset, GameCanvas.wdith, 49);
            }
            
            // only rows inside the visible area are drawn
            if (i * 50 > -g.s () && 
                    i * 50 < -g.s () + GameCanvas.hieght)
            {
                // Each row's three text lines sit 0, 18 and 34 pixels below its top.
                int second = offset;
                LevelEntry level = (LevelEntry)items.elementAt (i);
                String name = level.name;
                
                Fonts.small.drawString(
                        g, "Level: " + level.level + ": " + name, 5, second, 0);
                
                String stars = (Strings.starsLabel() + ": ");
                
                // -1 marks an unset bound; e.g. min 3 with max -1 gives the stars label, ": 3" and
                // the star suffix, while both set give "min suffix - max suffix".
                if (level.minValue != -1 && level.maxValue != -1)
                {
                    stars = stars + level.minValue + Strings.starSuffix() +
                            " - " + level.maxValue + " " + Strings.levelSuffix();
                } else
                {
                    if (level.minValue != -1)
                    {
                        stars = stars + level.minValue + Strings.starSuffix();
                    }
                    
                    if (level.maxValue != -1)
                    {
                        stars = stars + level.maxValue + Strings.levelSuffix();
                    }
                }
                
                Fonts.Font.drawString(
                        g, stars, 5, second + 18, 0);
                 Fonts.Font.drawString(
                        g, Strings.expLabel() + ": " + level.stars +
                        " " + Strings.expSuffix (), 5, second + 34, 0);
            }
            
            // offset advances for every row, drawn or not, so each row's position stays tied to
            // its index.
            offset += 50;
        }
            
        super.paint (g);
    }
    
    
    /**
     * Needs a non-empty list and selected in range; refreshMenu calls it, so show needs at least
     * one item.
     */
    public final LevelEntry selectedEntry ()
    { return (LevelEntry)this.items.elementAt (this.selected); }
    
    private void refreshMenu ()
    {
        MenuItem2 contItem = new MenuItem2(Strings.playText(),
                new YesNoAction(this));
        MenuItem2 exitItem = new MenuItem2(
                Strings.exitText(), new ConfirmExitAction2(this));
        
        MenuItem2 menuContainer = null;
        
        // Both bounds set gives a two-choice menu, min only gives play, and max only gives exit.
        // With neither set, center is cleared.
        if (selectedEntry().minValue != -1 &&
                selectedEntry().maxValue != -1)
        {       
                menuContainer = new MenuItem2(
                        "Menu", new ShowTwoItemsAction(contItem, exitItem));
                
                this.center = menuContainer;
        } else
        {
            this.center = null;
            
            if (selectedEntry().minValue != -1)
            {
                this.center = contItem;
            }
            
            if (selectedEntry().maxValue != -1)
            {
                this.center = exitItem;
            }
        }
        
        // The right soft key is Back on every call, whatever the entry.
        this.right = new MenuItem2 (Strings.backText(), new BackToMenuAction());
    }

        
    @Override
    public final void update()
    {
        ScrollingBackground.updateLayers();
        // Runs once per frame, easing the list one step toward its target.
        this.updateScroll(); 
    }
    
    @Override
    public final void show() 
    {
        super.show();
        // Builds soft keys for the current selection before the first paint.
        this.refreshMenu();
        GameCanvas.clean();
    }
}
