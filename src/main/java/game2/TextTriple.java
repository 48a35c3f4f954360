/*
 * Plain holder for three related strings: a title, a body and a hint.
 */
package game2;

public final class TextTriple {

    public String title;
    public String body;
    public String hint;
}
