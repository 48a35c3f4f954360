package javax.microedition.lcdui;

import app2.k_2;

class TextBoxCallback implements k_2.d_2 {

    final TextBox textBox;
    final Command command;

    TextBoxCallback(TextBox textBox, Command command) {
        this.textBox = textBox;
        this.command = command;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(String append) {
        // setText may reject overlong input, yet the listener is still notified and sees the
        // previous text.
        textBox.setText(append);
        textBox.listener.commandAction(command, textBox);
    }
}
