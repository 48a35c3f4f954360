/*
 * Text input dialog: wrapped prompt lines in a panel above a GameState2 input field, with Cancel
 * and OK on the soft keys. setup must run before paint, because it fills the prompt lines and the
 * two callbacks the soft keys run. Key codes go to the field before the base class handles soft
 * keys, and a touch click inside the field's bounds is passed to the field.
 */
package game4;

import javax.microedition.lcdui.q_2;

public final class ListMenu extends SoftKeyMenu {

    public ListMenu()
    {
        this.topOffset = 0;
        // On touch screens the panel, the prompt lines and the field all shift up by 15.
        this.topOffset = GameCanvas.isTouch ? 15 : 0;
        this.scrollBar = new GameState2();
        this.scrollBar.x = 20;
        // The field sits 48 pixels plus one line height above the bottom, inset 20 pixels on each
        // side.
        this.scrollBar.y = GameCanvas.hieght - GameScreen.lineHeight - 48 - this.topOffset;
        this.scrollBar.width = GameCanvas.wdith - 40;
        this.scrollBar.height = GameScreen.lineHeight + 2;
        this.scrollBar.focused = true;
        // The right soft key reuses the field's own right command as it is at construction.
        this.rightCommand = this.scrollBar.rightCommand;
    }

    public final void onTick(int i)
    {
        this.scrollBar.keyPressed(i);
        super.onTick(i);
    }

    public final void handleInput()
    {
        this.scrollBar.update();
        // The bitwise AND of two 0/1 values requires both touch support and a click this frame.
        if(((GameCanvas.isTouch ? 1 : 0) & (GameCanvas.onClick ? 1 : 0)) != 0 && GameCanvas.checkClick(this.scrollBar.x, this.scrollBar.y, this.scrollBar.width, this.scrollBar.height))
            this.scrollBar.handleClick();
        super.handleInput();
    }

    public final void paint(q_2 g)
    {
        GameScreen.drawPanel(8, GameCanvas.hieght - 102 - this.topOffset, GameCanvas.wdith - 16, 69, g);
        // The lines are spread around height - 85. With 4 lines and font height 12, the first line
        // is at height - 85 - 24.
        for(int y = GameCanvas.hieght - 85 - (this.items.length >> 1) * Fonts.normal.getHeight(), i = 0; i < this.items.length; y += Fonts.normal.getHeight())
        {
            Fonts.normal.drawString(g, this.items[i], GameCanvas.hw, y - this.topOffset, 2);
            i++;
        }

        this.scrollBar.paint(g);
        super.paint(g);
    }

    public final void setup(String string, Callback action, Callback action1, int i)
    {
        // Clearing the text makes each prompt start empty, and i selects the field's input mode.
        this.scrollBar.setText("");
        this.scrollBar.setInputMode(i);
        this.items = Fonts.normal.splitLines(string, GameCanvas.wdith - 40);
        this.onOk = action;
        this.onCancel = action1;
        // New MenuItems are made on every setup, so the soft keys run the callbacks from the
        // latest call.
        this.leftCommand = new MenuItem(Strings.cancel(), this.onCancel);
        this.centerCommand = new MenuItem("OK", this.onOk);
    }

    private Callback onOk;
    private Callback onCancel;
    public GameState2 scrollBar;
    private String items[];
    private int topOffset;
}
