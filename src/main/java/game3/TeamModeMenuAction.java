/*
 * Builds a new four-entry menu of team sizes, 4 vs 4 down to 1 vs 1, each with its own action, and
 * opens it on the shared menu list, passing 0.
 */
package game3;

final class TeamModeMenuAction
        implements Action {

    @Override
    public final void perform() {
        java.util.Vector items = new java.util.Vector();
        items.addElement(new MenuItem("4 vs 4", new OpenSectionAction()));
        items.addElement(new MenuItem("3 vs 3", new ThreeVsThreeMode()));
        items.addElement(new MenuItem("2 vs 2", new TwoVsTwoMode()));
        items.addElement(new MenuItem("1 vs 1", new SelectOptionAction()));
        GameCanvas.menuList.open(items, 0);
    }
}
