package game4;

public final class ListEntry
	{
public byte id, iconType;

		public String text="";
        public byte group;
		/**
		 * Header constructor: id -1 marks the row as a group header in ItemListScreen.
		 */
		public ListEntry(byte groupId)
            {
            this.id = -1;
            this.iconType = 0;
            this.group = groupId;
            }
        public ListEntry ()
            {
            super();
            }
	}
