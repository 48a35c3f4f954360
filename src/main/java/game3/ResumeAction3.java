package game3;

final class ResumeAction3
        implements Action {

    ResumeAction3(ListScreen session) {
        this.session = session;
    }

    @Override
    public final void perform() {
        // Locked sessions reopen returnScreen, or ItemListScreen2.instance when it is null;
        // otherwise the list is requested again.
        if (this.session.locked) {
            if (this.session.returnScreen != null) {
                this.session.returnScreen.show();
            } else {
                ItemListScreen2.instance.show();
            }
        } else {
            NetworkClient.getInstance().sendCommand((byte) -2);
        }
    }

    private ListScreen session;
}
