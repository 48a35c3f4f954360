package javax.microedition.lcdui;

/**
 * Has no fields or methods beyond the default constructor.
 */
public class Stub{
}
