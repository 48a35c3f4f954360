/*
 * Action interface that menu items and dialog prompts run through execute.
 */
package game1;

public interface Callback {
	void execute();
}
