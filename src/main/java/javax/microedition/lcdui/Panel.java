/*
 * Declares an abstract Displayable whose only constructor passes null to the Displayable
 * constructor.
 */
package javax.microedition.lcdui;

public abstract class Panel extends Displayable {
    protected Panel() {
        super(null);
    }
}
