/*
 * Message box near the bottom of the screen that shows wrapped text above the soft keys inherited
 * from SoftKeyMenu. setContent must run before paint, since paint reads lines.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class TextPanel extends SoftKeyMenu {
  private String[] lines;


public final void paint(Graphics g) {
    // Resets any translation so drawing starts at the screen origin.
    g.translate( -g.getTranslateX(), -g.getTranslateY());

    int hs = 0;
    if(GameCanvas.hieght < 200)
        hs = 10;
    // Adds 8 pixels per line beyond three. Five lines give 16, which raises the frame top by 16
    // and grows its height by 32.
    int extraHeight = lines.length > 3 ? (lines.length - 3) << 3 : 0;
   

    GameScreen.drawFrame(8,  GameCanvas.hieght -112 - extraHeight, 
            GameCanvas.wdith  - 16, 69 + (extraHeight << 1), g);
     // Centres the text block around 70 pixels above the bottom. Screens under 200 pixels tall
     // start 10 pixels lower.
     hs += GameCanvas.hieght - 70 - ((lines.length * Fonts.SmallFont.getHeight()) >> 1);
    for (int i = 0; i < lines.length; i++) {
       Fonts.SmallFont.drawString(g, lines[i], GameCanvas.hw, hs - 10, 2);
       hs += Fonts.SmallFont.getHeight();
    }
  //super.paint: bo menu
   super.paint(g);
  }

  public final void setContent(String text, MenuItem leftCommand, MenuItem centerCommand, MenuItem rightCommand) { 
    // Text wraps to the screen width less 50 pixels.
    this.lines = Fonts.SmallFont.wrap(text, GameCanvas.wdith  - 50);
    this.leftCommand = leftCommand;
    this.centerCommand = centerCommand;
    this.rightCommand = rightCommand;
  }
}
