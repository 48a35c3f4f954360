/*
 * Holds a message's title, body text and button text.
 */
package game0;

public final class MessageData
{
	public String title, body, buttonText;
}
