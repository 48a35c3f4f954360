package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * List screen for the player lists the server sends (rankings, friends, players, clan levels).
 * mode says which list it is (2 players, 3 friends, 5 levels; 0 and below rankings), target the
 * page or entry the next request asks for. Left opens the entry menu, centre asks for the next
 * page, right goes back to the screen it was shown over.
 */
public final class MenuState extends BaseScreen {
    public static MenuState instance;
    public Vector items = new Vector();
    public int selectedIndex;
    public int mode;
    public byte category;
    public String title = "";
    public int target;
    public BaseScreen ownerScreen;
    public MenuItem ownerOnlyItem;
    public MenuItem selectedEntryItem;
    public MenuItem listModeItem;
    public MenuItem defaultItem;
    public MenuItem defaultExtraItem;
    private int scrollY;

    public MenuState() {
        this.ownerOnlyItem = new MenuItem(Strings.inviteLabel(), new ClaimRewardAction(this));
        this.selectedEntryItem = new MenuItem(Strings.renameLabel(), new RenameItemAction(this));
        this.listModeItem = new MenuItem(Strings.refreshLabel(), new ReloadListAction(this));
        this.defaultItem = new MenuItem(Strings.refreshLabel(), new ReloadListAction(this));
        this.defaultExtraItem = new MenuItem(Strings.rewardLabel(), new ClaimRewardAction(this));
        this.leftCommand = new MenuItem("Menu", new MenuItemsLoader(this));
        this.centerCommand = new MenuItem(Strings.extraOptionLabel(), new ProcessAction(this));
        this.rightCommand = new MenuItem(Strings.back(), new ResetCommand(this));
    }

    public void loadEntries(Vector entries) {
        this.items = entries;
        this.selectedIndex = 0;
        this.scrollY = 0;
    }

    public void load(int mode, Vector entries) {
        this.mode = mode;
        loadEntries(entries);
    }

    @Override
    public void showOver(BaseScreen prev) {
        this.ownerScreen = prev;
        super.show();
    }

    /** Asks the server for the first page of this list again. */
    public void reload() {
        this.target = 0;
        new RequestListPageAction(this).perform();
    }

    /** Asks the server for the next page of this list. */
    static void process(MenuState state) {
        state.target++;
        new RequestListPageAction(state).perform();
    }

    /** Back to the screen the list was shown over. */
    static void reset(MenuState state) {
        state.ownerScreen.show();
    }

    @Override
    public void handleInput() {
        if (GameCanvas.inputKey[2] && this.selectedIndex > 0) {
            this.selectedIndex--;
        } else if (GameCanvas.inputKey[8] && this.selectedIndex < this.items.size() - 1) {
            this.selectedIndex++;
        }
        if (GameCanvas.onClick && GameCanvas.pointerY > 2 * BaseScreen.lineHeight
                && GameCanvas.pointerY < GameCanvas.height - BaseScreen.commandBarHeight) {
            int i = (GameCanvas.pointerY - 2 * BaseScreen.lineHeight + this.scrollY) / BaseScreen.lineHeight;
            if (i >= 0 && i < this.items.size()) {
                this.selectedIndex = i;
            }
        }
        // Keeps the selected row inside the visible rows.
        int rows = (GameCanvas.height - 2 * BaseScreen.lineHeight - BaseScreen.commandBarHeight) / BaseScreen.lineHeight;
        if (this.selectedIndex * BaseScreen.lineHeight < this.scrollY) {
            this.scrollY = this.selectedIndex * BaseScreen.lineHeight;
        } else if (this.selectedIndex >= rows + this.scrollY / BaseScreen.lineHeight) {
            this.scrollY = (this.selectedIndex - rows + 1) * BaseScreen.lineHeight;
        }
        super.handleInput();
    }

    @Override
    public void paint(Graphics g) {
        Background.draw(g);
        Fonts.MainFont.drawString(g, this.title, GameCanvas.centerX, 3, 2);
        int top = 2 * BaseScreen.lineHeight;
        g.setClip(0, top, GameCanvas.width, GameCanvas.height - top - BaseScreen.commandBarHeight);
        for (int i = 0; i < this.items.size(); i++) {
            int y = top + i * BaseScreen.lineHeight - this.scrollY;
            if (i == this.selectedIndex) {
                g.setColor(16767817);
                g.fillRect(0, y, GameCanvas.width, BaseScreen.lineHeight);
            }
            PlayerState p = (PlayerState) this.items.elementAt(i);
            if (p.badgeImage != null) {
                g.drawImage(p.badgeImage, 4, y + 2, 0);
            }
            Fonts.SmallFont.drawString(g, (i + 1) + ". " + p.name, 24, y + 3, 0);
            Fonts.SmallFont.drawString(g, String.valueOf(p.level), GameCanvas.width - 5, y + 3, 1);
        }
        super.paint(g);
    }
}
