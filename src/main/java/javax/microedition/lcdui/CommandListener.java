/*
 * Receives a command together with the screen it fired on.
 */
package javax.microedition.lcdui;

public interface CommandListener {

    void commandAction(Command c, Displayable d);
}
