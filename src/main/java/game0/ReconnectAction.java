/*
 * When MovingUnit.labels is non-empty, copies the host and port at the owner screen's serverIndex
 * from MovingUnit.hints and widths into TerrainMidlet. It then saves the screen settings and
 * stores serverIndex through GameUtil.saveByte.
 */
package game0;

final class ReconnectAction implements Action {

    private LoadGameRunnable owner;

    ReconnectAction(LoadGameRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (MovingUnit.labels != null && MovingUnit.labels.length != 0) {
            TerrainMidlet.host = MovingUnit.hints[LoadGameRunnable.ownerOf(this.owner).screen.serverIndex];
            TerrainMidlet.port = MovingUnit.widths[LoadGameRunnable.ownerOf(this.owner).screen.serverIndex];
            (new StringBuffer("[lb] IP= ")).append(TerrainMidlet.host).append(" PORT= ").append(TerrainMidlet.port);
            LoadGameRunnable.ownerOf(this.owner).screen.saveSettings();
            GameUtil.saveByte("mcntn_data", LoadGameRunnable.ownerOf(this.owner).screen.serverIndex);
        }
    }
}
