package game3;

/**
 * Back key of AchievementScreen: returns to the main menu.
 */
final class AchievementBackAction implements Action {

    @Override
    public final void perform() {
        MainController.instance.show();
    }
}
