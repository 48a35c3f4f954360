/*
 * A no-argument action that menu items, yes/no prompts and input prompts run.
 */
package game4;

public interface Callback {
    void run();
}
