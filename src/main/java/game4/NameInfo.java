/*
 * Plain holder for three strings: title, text and hint.
 */
package game4;

public final class NameInfo {
   public String title,  text,  hint;
}
