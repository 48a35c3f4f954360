/*
 * Base for menus with left, center and right soft-key commands. handleInput runs the center, left
 * or right command's action when key 5, 12 or 13 of GameCanvas.inputKey is set or soft key 2, 0 or
 * 1 is touched. The key flag is cleared first, so one press runs once. paint writes each non-null
 * command label along the bottom of the canvas.
 */
package game4;

import javax.microedition.lcdui.q_2;

public abstract class SoftKeyMenu
{

  public SoftKeyMenu()
  {
  }

  /**
   * Does nothing here. ListMenu overrides it to pass key codes to its field.
   */
  public void onTick(int i)
  {
  }

  public void handleInput()
  {
    // All three checks run on every call, so more than one command can fire in the same frame. A
    // null command or action only clears the key.
    if(GameCanvas.inputKey[5] || GameScreen.isSoftKeyTouched((byte)2))
    {
      GameCanvas.inputKey[5] = false;
      if(centerCommand != null && centerCommand.action != null)
        centerCommand.action.run();
    }
    if(GameCanvas.inputKey[12] || GameScreen.isSoftKeyTouched((byte)0))
    {
      GameCanvas.inputKey[12] = false;
      if(leftCommand != null && leftCommand.action != null)
        leftCommand.action.run();
    }
    if(GameCanvas.inputKey[13] || GameScreen.isSoftKeyTouched((byte)1))
    {
      GameCanvas.inputKey[13] = false;
      if(rightCommand != null && rightCommand.action != null)
        rightCommand.action.run();
    }
  }

  public void paint(q_2 g)
  {
    g.w(-g.r(), -g.s());
    g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    // lineY is 10 on touch screens and 3 otherwise. The labels are placed at x 5, hw and width - 5
    // with anchors 0, 2 and 1.
    final int lineY = (GameCanvas.isTouch ? 7 : 0) + 3;
    if(leftCommand != null)
      Fonts.normal.drawString(g, leftCommand.label, 5, GameCanvas.hieght - Fonts.normal.getHeight() - lineY, 0);
    if(centerCommand != null)
      Fonts.normal.drawString(g, centerCommand.label, GameCanvas.hw, GameCanvas.hieght - Fonts.normal.getHeight() - lineY, 2);
    if(rightCommand != null)
      Fonts.normal.drawString(g, rightCommand.label, GameCanvas.wdith - 5, GameCanvas.hieght - Fonts.normal.getHeight() - lineY, 1);
  }

  protected MenuItem leftCommand;
  protected MenuItem centerCommand;
  protected MenuItem rightCommand;
}
