/*
 * Back command of ListScreen: re-enters the screen the list was opened from.
 */
package game4;

final class SelectAction3 implements Callback {

    private ListScreen owner;

    SelectAction3(ListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activeScreen.onEnter();
    }

}
