/*
 * Holds a text field's caption, initial text and input constraint; Displayable.append creates the
 * Label and TextField from them and stores both back here.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class TextFieldItem extends Item {
    /**
     * Read on each typed character: 0 or any unknown value accepts everything, 2 allows digits
     * only, and 3 allows digits, '+', '-' and space.
     */
    private int constraints;
    private String text;
    private String caption;


    public int getConstraints() {
        return constraints;
    }

    public String getText() {
        return text;
    }

    public String getCaption() {
        return caption;
    }

    public void setTextField(TextField textField) {
        this.textField = textField;
    }

    public void setLabelWidget(Label labelWidget) {
        this.labelWidget = labelWidget;
    }

    TextField textField;
    Label labelWidget;
}
