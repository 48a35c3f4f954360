/*
 * Paints a wrapped message inside a panel near the bottom of the screen, with three soft keys set
 * by open. open must run before paint, because paint reads the wrapped lines it stores; panel
 * height grows with the line count.
 */
package game;

public final class MessagePopup 
extends InputSystem
{
    private String[] lines;
    
  
    @Override
    public final void paint (javax.microedition.lcdui.q_2 g)
    {
         g.w (-g.r (), -g.s ());
         int offsetY = 0;
			
	if (  GameCanvas.hieght < 200)
        {
                offsetY += 10;
        }
			  
          int extra = 0;
			
          if (this.lines.length > 3)
          {
		// Eight pixels per line beyond three: 5 lines give 16, so the panel starts 16 higher and
		// grows by 32.
		extra = (this.lines.length - 3) << 3;
	   }

           GameScreen2.drawPanel
           (8, (GameCanvas.hieght - 112) - extra, GameCanvas.wdith - 16, 69 + (extra * 2), g);
		    
          int startY = GameCanvas.hieght - 70 - ((this.lines.length * Fonts.Font.height()) >> 1);
          int cursor = startY + offsetY;
		
		for (int i = 0; i < this.lines.length; i ++)
		{
			  Fonts.Font.drawString (g, this.lines [i], GameCanvas.hw, cursor - 10, 2);
			
			  cursor += Fonts.Font.height();
		}
		
		  super.paint(g);
    }
    
   
   public final void open(String message, MenuItem2 left, MenuItem2 center, MenuItem2 right) 
   {
      // Wraps to the screen width less 50, leaving room inside the panel.
      this.lines = Fonts.Font.wrap(message, GameCanvas.wdith - 50);
      this.left = left;
      this.center = center;
      this.right = right;
   }
}
