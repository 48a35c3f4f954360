/*
 * Declares a listener interface with no methods, so implementing it requires nothing.
 */
package javax.microedition.lcdui;

public interface ItemCommandListener{
}
