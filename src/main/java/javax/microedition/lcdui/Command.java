/*
 * Holds a command's label, type and priority, plus the button that shows it; Displayable builds
 * that button in addCommand.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class Command {
    String label;
    int type;
    int priority;
    /**
     * Null until addCommand runs; removeCommand and the button layout dereference it.
     */
    Button button;

    public Command(String label, int type, int priority) {
        this.label = label;
        this.type = type;
        this.priority = priority;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public Button getButton() {
        return button;
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
