/*
 * Prompt dialog that pairs wrapped text lines with one input field, a GameState2 placed near the
 * bottom of the screen. setup must run before paint, because it fills the lines, clears the field
 * and binds cancel and OK. The right button is the field's own soft button.
 */
package game2;

import javax.microedition.lcdui.q_2;

public final class TextListMenu extends Menu
{

public GameState2 menu;
private String[] lines;
private Command yesAction,noAction;
private int bottomMargin = 0;
public  TextListMenu()
{
    bottomMargin  = GameCanvas.isTouch?15:0;
    
    this.menu  = new GameState2();
    this.menu.x = 20;
    menu.y = GameCanvas.hieght -BaseScreen.itemHeight - 48- bottomMargin;
    menu.width = GameCanvas.wdith -40;
    menu.height = BaseScreen.itemHeight +2;
    menu.focused = true;
    this.rightButton = menu.softButton;
}

@Override
public final void update(final int i) {
    menu.update(i);
    super.update(i);
}
@Override
public final void handleKeys()
{
    menu.handleKeys();
    // A tap inside the field's rectangle activates it, and the base soft-key handling still runs
    // afterwards.
    if(GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(menu.x, menu.y, menu.width, menu.height))
    {
           menu.activate(); 
    }
    super.handleKeys();
}
@Override
public final void paint(final q_2 graphics)
{
 BaseScreen.drawFrame(8,GameCanvas.hieght-102-bottomMargin,GameCanvas.wdith  - 16,69,graphics);
 
 // Lines are centred on hieght - 85: three lines with font height 12 start at hieght - 97.
 int ypos = GameCanvas.hieght - 85 - (lines.length>>1)*Fonts.FontSmall.getHeight();
 for(int i=0;i<lines.length;i++)
 {
      Fonts.FontSmall.drawString(graphics, lines[i], GameCanvas.hw,ypos-bottomMargin, 2);
      ypos+=Fonts.FontSmall.getHeight();
 }
 menu.paint(graphics);
 super.paint(graphics);
}
public final void setup(final String text, final Command onYes, final Command onNo,int type) {
    menu.setText("");
    menu.setInputType(type);
    this.lines =  Fonts.FontSmall.splitLines(text, GameCanvas.wdith - 40);
    this.yesAction = onYes;
    this.noAction = onNo;
    this.leftButton = new MenuItem(Strings.cancelLabel(), this.noAction);
    this.centerButton = new MenuItem("OK", this.yesAction);
}
}
