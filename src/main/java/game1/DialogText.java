/*
 * Plain holder of three public strings: title, text and button.
 */
package game1;

public final class DialogText {
    public String title,  text,  button;
}
