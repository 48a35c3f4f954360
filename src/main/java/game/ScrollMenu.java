/*
 * Pop-up list of MenuItem2 entries driven by keys and touch. open sizes and places the box from
 * the labels and screen size, resets selection and scrolling, and sets active. update, meant to
 * run while the menu is active, moves the selection and scrolls; on confirm it clears active and
 * runs the chosen item's action. The scroll offsets are static, so every ScrollMenu instance
 * shares them.
 */
package game;

import java.util.Vector;

public final class ScrollMenu
{
    public Vector items;
    public boolean active;
    public int selected;
    
    /**
     * left and top are coordinates, but right and bottom end up holding the box width and height,
     * and are passed to checkClick that way.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    
    /**
     * Screen y that tap rows are measured from, set in open to one row above the bottom.
     */
    public int touchBottom;
    public static int touchBaseOffset;
    private boolean touchLatched = false;
    private int touchOrigin = 0;
    
    /**
     * Extra pixels between rows: 10 on touch screens, 0 otherwise.
     */
    public int rowGap;
    public static int scrollOffset;
    public static int maxOffset;
    
    public static int lastOffset;
    public static int savedOffset;
    
    
      
    public final void update ()
        {	
           boolean m = (boolean)GameCanvas.inputKey [2];
           if (m)
           {
        	   if (--selected < 0)
        	   {
        		   selected = items.size () - 1;
        	   }  
        	   
        	   // Keeps the selection two rows below the top; e.g. rowHeight 20, gap 10 and
        	   // selected 5 give 150 - 60 = 90, clamped later.
        	   scrollOffset = (GameScreen2.rowHeight + rowGap) * selected - (GameScreen2.rowHeight + rowGap) * 2;
           }else 
           {
        	   m = (boolean)GameCanvas.inputKey [8];
        	   
        	   if (m)
                   {
        		   if (++selected > items.size () - 1)
        		   {
        			   selected = 0;
        		   }
        		   scrollOffset = (GameScreen2.rowHeight + rowGap) * selected - (GameScreen2.rowHeight + rowGap) * 2;
                   }else 
                    {
            	   m = (boolean)GameCanvas.inputKey [5];
            	   // Keys 5 and 12, or isPressed 0 and 2, close the menu and run the selected
            	   // action; key 13 or isPressed 1 only closes it.
            	   if (m || GameCanvas.inputKey [12] || GameScreen2.isPressed ((byte)2) || GameScreen2.isPressed ((byte)0))
                       {
	            	   active = false;
                            if (items.size () > 0)
                                    ((MenuItem2)items.elementAt (selected)).action.run ();
        	   } else 
                   { if (GameCanvas.inputKey [13] || GameScreen2.isPressed ((byte)1))			 active = false; 
                       }
                    }
           }
            if (GameCanvas.onTouch)
            {
                    if (!touchLatched)
                {
                    touchOrigin = touchBaseOffset;
                    touchLatched = true;
                }

                // A drag sets the offset directly, from the offset at drag start plus xTouch -
                // yTouch; clamping happens below.
                int newOffset = touchOrigin + (GameCanvas.xTouch - GameCanvas.yTouch);
                scrollOffset = newOffset;
            }
            
                    if (GameCanvas.onClick)
            {
                    touchLatched = false;
                
              int delta = GameCanvas.xTouch - GameCanvas.yTouch;
                // Only a release under 10 pixels of movement inside the box counts as a tap.
                if (Math.abs (delta) < 10 && GameCanvas.checkClick (left, top, right, bottom))
                {
                    touchLatched = false;
                    int absY = GameCanvas.yTouch - touchBottom + touchBaseOffset;
                    // Example: yTouch 300, touchBottom 290, touchBaseOffset 60 and 30-pixel rows
                    // give (300 - 290 + 60) / 30 = 2.
                    int index = absY / (GameScreen2.rowHeight + rowGap);
                        
                    
                    if (index < 0 || index >= items.size ())
                    {
                        // Taps outside the item rows are ignored.
                    } else if (selected != index)
                    {
                        // The first tap on a row only selects it; a second tap on the same row
                        // runs it.
                        selected = index;
                        
                    }	else 
                    {
                            active = false;
                        if (items.size () > 0)
                                ((MenuItem2)items.elementAt (selected)).action.run ();
                    }
                }
            } 
           
                    if (scrollOffset > maxOffset)
        {
                scrollOffset = maxOffset;
        }

        if (scrollOffset < 0)
        {
                scrollOffset = 0;
        }
           
                    // At either end the drag base follows the clamped offset, so the next drag
                    // starts there; in between it keeps its last value.
                    if (selected  == items.size () - 1 || selected == 0)
        {
                touchBaseOffset = scrollOffset;
        }	 
        	  GameScreen2.refresh ();
  } 

     
    public final void open (Vector list, int align)
    	{
    		items = list;
    		
    		if (GameCanvas.isTouch)
    		{
    				rowGap = 10;
    		} else 
                {
    				rowGap = 0;
    		} 
    		
    		bottom = 0;
    		right = 0;
    		
    		// Box width becomes the widest label, and bottom sums one row plus gap per item.
    		for (int i = 0; i < list.size (); i++)
    		{
    			MenuItem2 item = (MenuItem2)list.elementAt (i);
    			int width = Fonts.Font.width (item.label);
    			
    				if (width > right)
    				{
    						right = width;
    				 }
    						bottom += GameScreen2.rowHeight + rowGap;
    		 }
    		
    				right += 10;
    				
    				// at least
    				if (right < 115)
    						right = 115;
    				
    				// Four pixels of padding go into both bottom and height.
    				int height = bottom += 4;
    			
    				// align 0 puts the box at the left, 1 at the right, and any other value
    				// centres it.
    				if (align == 0)
    					left = 2;
    				else if (align == 1) {
    					left = GameCanvas.wdith - right - 2;
    				}	else 
                    {
    					left = (GameCanvas.wdith >> 1) - (right >> 1);
    			}
    	
    				top = GameCanvas.hieght - 21 - height - 6 - rowGap;
    			
    				touchBottom = GameCanvas.hieght - (GameScreen2.rowHeight + rowGap);
    			
    				// Rows that fit above the footer on touch screens; non-touch screens always
    				// allow 7.
    				int visibleCount = (GameCanvas.hieght - GameScreen2.footerHeight - 10) / (rowGap + GameScreen2.rowHeight);
    			
    			if (!GameCanvas.isTouch)
    			{
    				visibleCount = 7;
    			}
    			
    			// Longer lists are capped to visibleCount rows and scroll; e.g. 10 items, 7
    			// visible and 20-pixel rows give maxOffset 200 - 140 = 60.
    			if (list.size () > visibleCount)
    			{
    				top = GameCanvas.hieght - (GameScreen2.rowHeight + rowGap) * visibleCount - 20 - 11 - rowGap;
    				bottom = (rowGap + GameScreen2.rowHeight) * visibleCount + 4;
    			}
    			
    			if (GameCanvas.hieght < 200 && !GameCanvas.isTouch)
    			{
    				top = top + 10;
    			}
    			
    			active = true;
    			selected = 0;
    			maxOffset = items.size () * (GameScreen2.rowHeight + rowGap) - (GameScreen2.rowHeight + rowGap) * visibleCount;
    			
    			if (maxOffset < 0)
    			{
    				maxOffset = 0;
    			}
    			
    			 // Scrolling restarts at the top on each open.
    			 scrollOffset = 0;
    			 touchBaseOffset = 0;
    	}
}
