/*
 * When the server label list has entries, takes the address and port at the owner's selected
 * index, connects, and stores that index under the "mcntn_data" key.
 */
package game4;

final class ConnectServerAction implements Callback {
   private LoadTaskRunnable owner;

   ConnectServerAction(LoadTaskRunnable owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      String[] labels = Mover.labels;
      // A null or empty label list means nothing happens.
      if(labels != null && labels.length != 0) {
         TerrainMidlet.ip = Mover.keys[LoadTaskRunnable.getOwner(this.owner).owner.index];
         TerrainMidlet.port = Mover.offsets[LoadTaskRunnable.getOwner(this.owner).owner.index];
         new StringBuffer("[lb] IP= ").append(TerrainMidlet.ip).append(" PORT= ").append(TerrainMidlet.port);
         LoadTaskRunnable.getOwner(this.owner).owner.connectServer();
         GameUtils.saveByte("mcntn_data", LoadTaskRunnable.getOwner(this.owner).owner.index);
      }
   }
}
