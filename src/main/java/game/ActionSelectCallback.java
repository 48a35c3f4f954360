/*
 * Puts an ItemMenu into quantity mode with quantity 1 and clears maxStack and equipped on every
 * visible item. It then picks the center command using the same -1 price tests as ItemListScreen3:
 * both prices present gives optionA, only maxHp gives optionB, anything else gives optionC.
 */
package game;

final class ActionSelectCallback implements Action {

    private ItemMenu screen;
    private final MenuItem2 optionA;
    private final MenuItem2 optionB;
    private final MenuItem2 optionC;

    ActionSelectCallback(ItemMenu screen, MenuItem2 optionA, MenuItem2 optionB, MenuItem2 optionC) {
        this.screen = screen;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
    }

    @Override
    public final void run() {
        screen.quantityMode = true;
        screen.quantity = 1;
        for (int i = 0; i < screen.visibleItems.size(); i++) {
            ((ItemData) screen.visibleItems.elementAt(i)).maxStack = 0;
            ((ItemData) screen.visibleItems.elementAt(i)).equipped = false;
        }

        if (screen.chosenItem.maxHp != -1 && screen.chosenItem.weight != -1) {
            screen.centerCommand = optionA;
        } else if(screen.chosenItem.weight == -1 && screen.chosenItem.maxHp != -1) {
            screen.centerCommand = optionB;
        } else {
            screen.centerCommand = optionC;
        }
        // Quantity mode shows no left command.
        screen.leftCommand = null;
    }
}
