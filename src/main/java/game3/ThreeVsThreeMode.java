package game3;

/**
 * "3 vs 3" entry of the team-size menu: asks the network client to open section 6.
 */
final class ThreeVsThreeMode implements Action {

    @Override
    public final void perform() {
        NetworkClient.getInstance().openSection(6);
    }
}
