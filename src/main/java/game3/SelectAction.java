package game3;

final class SelectAction implements Action {
    private TabScreen owner;

    SelectAction(TabScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The id is cut to a byte, so ids above 127 arrive negative.
        byte selectedIndex = (byte) owner.list.getSelected().id;
        NetworkClient.getInstance().requestItemAction((byte) selectedIndex, (byte) 1, (byte) -1);
    }
}
