package javax.microedition.lcdui;

import app.GameApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import core.Assets;

/**
 * Its text is edited through the dialog opened by runCommand, whose result comes back through
 * TextBoxCallback. LWJGL3 has no such dialog (it cancels at once), so the box also shows its title
 * and a text field on its own stage; Enter in the field fires the OK command as the dialog would.
 */
public class TextBox extends Displayable {
    private String text;
    private final String title;

    private int maxSize;
    private Command okCommand;

    @Override
    public void paint(Graphics g) {
        paint();
    }

    public TextBox(String title, String text, int maxSize, int constraints) {
        super("TextBox");
        this.text = text;
        this.title = title;
        this.maxSize = maxSize;
        GameApp.runOnMainThread(2, () -> {
            TextField field = new TextField(text, Assets.getInstance().getSkin());
            field.setMaxLength(maxSize - 1);
            field.setTextFieldListener((f, c) -> {
                setText(f.getText());
                if ((c == '\r' || c == '\n') && listener != null) {
                    listener.commandAction(okCommand, this);
                }
            });
            table.add(new Label(title, Assets.getInstance().getSkin())).row();
            table.add(field).width(Display.getDisplayWidth() - 100);
            field.setCursorPosition(field.getText().length());
            // Focus from the next frame, so the key that opened the box does not type into it.
            Gdx.app.postRunnable(() -> stage.setKeyboardFocus(field));
        });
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
        Gdx.input.getTextInput(new TextBoxCallback(this, command), "", text, title);
    }

    public String getString() {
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
        Command finalCommand = command;
        okCommand = command;
        Gdx.app.postRunnable(()->{
            runCommand(finalCommand);
        });

    }
}
