/*
 * Receives each Message delivered through onMessage; implementations decide how to handle it.
 */
package game0;

public interface Callback {
	void onMessage(Message msg);
}
