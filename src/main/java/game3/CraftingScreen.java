package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Crafting panel over the equipment screens: one ItemData formula at a time (result, materials
 * with owned/required counts, the equipment it needs and its details). Left picks the formula,
 * centre sends the craft request, right closes the panel.
 */
public final class CraftingScreen extends PanelScreen implements Runnable {
    public static CraftingScreen instance;
    public Vector formulas = new Vector();
    public int index;
    /** Formula chosen in the list menu, taken over by apply(). */
    public int pendingValue;
    /** Run by the right soft key. */
    public Runnable handler = this;

    public CraftingScreen() {
        this.panelY = (GameCanvas.height - BaseScreen.commandBarHeight) / 2 - 100;
        this.panelHeight = 200;
        this.title = Strings.menuOptions();
        this.leftCommand = new MenuItem(Strings.menuOptions(), new ListItemsAction(this));
        this.centerCommand = new MenuItem(Strings.getSelectLabel(), new SendAction(this));
        this.rightCommand = new MenuItem(Strings.back(), new UpdateAction(this));
    }

    public ItemData getFormula(int i) {
        return (ItemData) this.formulas.elementAt(i);
    }

    public void addFormula(ItemData formula) {
        this.formulas.addElement(formula);
    }

    @Override
    public void showOver(BaseScreen prev) {
        this.index = 0;
        super.showOver(prev);
    }

    public void apply() {
        this.index = this.pendingValue;
    }

    /** Closes the panel, back to the screen it opened over. */
    public void run() {
        this.previousScreen.show();
    }

    @Override
    public void handleInput() {
        if (this.formulas.size() > 0) {
            if (GameCanvas.inputKey[4] && this.index > 0) {
                this.index--;
            } else if (GameCanvas.inputKey[6] && this.index < this.formulas.size() - 1) {
                this.index++;
            }
        }
        super.handleInput();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (this.formulas.size() == 0) {
            paintSoftKeys(g);
            return;
        }
        ItemData formula = getFormula(this.index);
        int x = (GameCanvas.width - ((this.frameStyle << 5) + 56)) / 2 + 10;
        int y = this.panelY + BaseScreen.lineHeight + 8;
        Fonts.MediumFont.drawString(g, formula.item.title + " (Lv " + formula.level + ")", x, y, 0);
        y += BaseScreen.lineHeight;
        for (int i = 0; i < formula.names.length; i++) {
            if (formula.icons[i] != null) {
                g.drawImage(formula.icons[i], x, y, 0);
            }
            Fonts.SmallFont.drawString(g, formula.names[i] + " " + formula.labels[i], x + 20, y, 0);
            y += BaseScreen.lineHeight;
        }
        Fonts.SmallFont.drawString(g, formula.selected.title, x, y, 0);
        y += BaseScreen.lineHeight;
        for (int i = 0; i < formula.descriptions.length; i++) {
            Fonts.SmallFont.drawString(g, formula.descriptions[i], x, y, 0);
            y += BaseScreen.lineHeight - 4;
        }
        paintSoftKeys(g);
    }
}
