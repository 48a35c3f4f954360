/*
 * Single-method command interface; each implementation does its work when perform is called.
 */
package game3;

public interface Action {
	void perform();
}
