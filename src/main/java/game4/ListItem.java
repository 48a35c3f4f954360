package game4;

public final class ListItem
	{
public byte id, iconType;

		public String text="";
        public byte group;
		/**
		 * Header constructor: id -1 marks the row as a group header in RoomListScreen.
		 */
		public ListItem(byte groupId)
            {
            this.id = -1;
            this.iconType = 0;
            this.group = groupId;
            }
        public ListItem ()
            {
            super();
            }
	}
