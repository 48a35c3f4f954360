/*
 * Hands text from the platform input dialog to its TextBox, then fires the stored command on the
 * box's listener; cancelling does nothing.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.Input;

class TextBoxCallback implements Input.TextInputListener {

    final TextBox textBox;
    final Command command;

    TextBoxCallback(TextBox textBox, Command command) {
        this.textBox = textBox;
        this.command = command;
    }

    @Override
    public void canceled() {
    }

    @Override
    public void input(String append) {
        textBox.setText(append);
        textBox.listener.commandAction(command, textBox);
    }
}
