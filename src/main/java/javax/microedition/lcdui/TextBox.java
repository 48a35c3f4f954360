package javax.microedition.lcdui;

import app2.i_2;

/**
 * Screen without its own widgets; its text is edited through the dialog opened by runCommand, and
 * the dialog's result comes back through TextBoxCallback.
 */
public class TextBox extends Displayable {
    private String text;
    private final String title;

    private int maxSize;

    @Override
    public void paint(Graphics g2d) {
        // Nothing to draw; input goes through the text input dialog
    }

    public TextBox(String title, String text, int maxSize, int constraints) {
        super("TextBox");
        this.text = text;
        this.title = title;
        this.maxSize = maxSize;

    }

    private Command findCommand(int type) {
        for (Command command : commandList) {
            if (command.type == type) {
                return command;
            }
        }
        return null;
    }

    private void runCommand(Command command) {
        i_2.d.i(new TextBoxCallback(this, command), "", text, title);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Text whose length reaches maxSize is dropped and the old text kept; with maxSize 10, a
        // 10-character string is rejected, so at most 9 characters are stored.
        if (text.length() >= maxSize) {
            return;
        }
        this.text = text;
    }

    @Override
    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
        // Command type 4 is the OK command
        Command command = findCommand(4);
        // Without an OK command added, a fresh one with priority 0 is passed on; it never joins
        // commandList.
        if (command == null) {
            command = new Command("OK", 4, 0);
        }
        TextBox that = this;
        Command finalCommand = command;
        i_2.a.o(()->{
            that.runCommand(finalCommand);
        });

    }
}
