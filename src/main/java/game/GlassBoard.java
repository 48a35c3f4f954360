/*
 * Builds five-cell item boards from a shared static catalogue. setGlass installs the catalogue, a
 * Vector of ListEntry objects. findGlass picks an entry by type, findCell walks that entry's Group
 * list to an ItemData by group id and item id, and copyCell returns a field-by-field copy of the
 * match. The constructor fills each cell through copyCell, so the catalogue must be set before any
 * board is built. draw layers the cells with one sprite frame drawn between them.
 */
package game;

import java.util.Vector;

public final  class GlassBoard 
{
	public static javax.microedition.lcdui.v_2[] bitmapsA = new javax.microedition.lcdui.v_2[10];
      public static javax.microedition.lcdui.v_2[] bitmapsB = new javax.microedition.lcdui.v_2[10];
	
	/**
	 * Each cell holds a copy of a catalogue item, or null when the catalogue has no match.
	 */
	public ItemData [] cells = new ItemData[5];
	
	/**
	 * Each of rows 0 to 4 of ar is read as kind, group id and item id; the first two are narrowed
	 * to byte, and any further rows are ignored.
	 */
	public GlassBoard (short [][] ar)
	{
			cells[0] = copyCell ((byte)ar[0][0],(byte)ar[0][1],ar[0][2]) ;
			
			cells[1] = copyCell ((byte)ar[1][0],(byte)ar[1][1],ar[1][2]) ;
			
			cells[2] = copyCell ((byte)ar[2][0],(byte)ar[2][1],ar[2][2]) ;
			
			cells[3] = copyCell ((byte)ar[3][0],(byte)ar[3][1],ar[3][2]) ;
			
			cells[4] = copyCell ((byte)ar[4][0],(byte)ar[4][1],ar[4][2]) ;
	}
	
	
	public static Vector glass;
	
	
	  public static ItemData findCell (byte glassType,byte groupId,long itemId ) {
                ListEntry entry = findGlass(glassType);if (entry == null) return null;
                for (int i = 0; i < entry.items.size(); i++) {
                    Group group =(Group) entry.items.elementAt(i);if (group == null) continue;
                    if (group.id != groupId) continue;
			for (int j = 0; j < group.items.size(); j++) {
		            ItemData bb = (ItemData)group.items.elementAt(j);
		            // Setting kind here changes the shared catalogue object itself, before it is
		            // returned.
		            if (bb != null&& bb.id == itemId) {bb.kind = glassType;
		                return bb;
		            }
                   }
                }
                return null;
            }
	
	public static void setGlass (Vector newGlass)
	{
            glass = newGlass;
            new StringBuffer ("[c] GLASS SIZE= ").append (glass.size ());
	}
	
	
	public static ItemData copyCell(byte kind,byte g_id,long c_id)
	{
		ItemData bb = new ItemData();
		ItemData d = findCell (kind, g_id, c_id);
		if (d != null)
		{
                  bb.kind = d.kind;
                  bb.type = d.type;
                  bb.id = d.id;
                  bb.name = d.name;
                  bb.expireDays = d.expireDays;
                  bb.minLevels = d.minLevels;
                  bb.maxLevels = d.maxLevels;
                  bb.minDamage = d.minDamage;
                  bb.maxDamage = d.maxDamage;
                  bb.minRange = d.minRange;
                  bb.maxRange = d.maxRange;
                  bb.rarity = d.rarity;
                  bb.timeLimit = d.timeLimit;
                  bb.weight = d.weight;
                  bb.maxHp = d.maxHp;
                  bb.quality = d.quality;
                  bb.price = d.price;
		}else {
		  // A miss returns null rather than an empty ItemData, so an absent cell stays null in the
		  // board.
		  return null; 
		}
		return bb;
	}
	
	
	
        public static ListEntry findGlass (byte kind) {
            // Needs setGlass to have run first, since glass starts null; the first entry whose
            // type matches wins.
            for (int i = 0; i < glass.size(); i++) {
                ListEntry b = (ListEntry)glass.elementAt(i);
                if (b != null && b.type == kind)
                    return b;
            }
            return null;
        }
	
	
    public final void draw (javax.microedition.lcdui.q_2 g, int x, int y, int width, int height) 
    {

          try{
                    if (cells[0] != null) cells[0].drawIcon(g, x, y, width,  height) ;		
				
                    if (cells[4] != null) cells[4].drawIcon(g, x, y, width,  height) ;	
					
				    // The sprite sheet is chosen by the kind of cells[0]; any exception in this
				    // block ends the remaining layers and is swallowed below.
				    javax.microedition.lcdui.v_2 field = Soldier.bulletImages [cells[0].kind];
					  int tileW = field.m ();
                                          // the sheet holds 10 frames stacked vertically
                                          int tileH = field.k () / 10;	
					  g.g (field, 0, (y * tileH), tileW,tileH, x, width,height, 33); 
					  
			if (cells[1] != null)  cells[1].drawIcon(g, x, y, width,  height) ;	
						
			if (cells[2] != null) cells[2].drawIcon(g, x, y, width,  height) ;
				
			if (cells[3] != null) cells[3].drawIcon(g, x, y, width,  height) ;
            }
	catch (Exception e){}	
		
		
	 }
}
