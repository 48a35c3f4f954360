/*
 * Applies the chosen server: host and port are read from Mover's tables at the screen's
 * serverIndex, login starts, and then the index is saved under mcntn_data. Nothing happens when
 * Mover.labels is null or empty.
 */
package game3;

final class ServerSelectCommand implements Action {
   private LoadDataTask owner;

   ServerSelectCommand(LoadDataTask owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      if (Mover.labels != null && Mover.labels.length != 0) {
         TerrainMidlet.host = Mover.names[LoadDataTask.getOwner(this.owner).screen.serverIndex];
         // Masking with 0xFFFF limits the port to 0 through 65535, so a stored value of -1 becomes
         // 65535.
         TerrainMidlet.port = Mover.offsets[LoadDataTask.getOwner(this.owner).screen.serverIndex] & 0xFFFF;
         (new StringBuffer("[lb] IP= ")).append(TerrainMidlet.host).append(" PORT= ").append(TerrainMidlet.port);
         LoadDataTask.getOwner(this.owner).screen.startLogin();
         GameUtil.saveByte("mcntn_data", LoadDataTask.getOwner(this.owner).screen.serverIndex);
      }

   }
}
