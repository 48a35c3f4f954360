/*
 * Holds a character's five equipped items and draws them in layers around a body frame. Items come
 * from a static catalogue: categories lists item groups, each holding slot groups whose lists hold
 * items by id. The constructor resolves each slot's {type, slot, id} triple through findCategory
 * and findItem and stores a fresh copy from copyItem, so setCategories must have run first.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class Equipment 
{
	/**
	 * Must be set through setCategories before any lookup, since findCategory reads its size
	 * without a null check.
	 */
	public static Vector categories;
	public static v_2[] topImages = new v_2[10];
	public static v_2[] bottomImages = new v_2[10];
	/**
	 * Indexed by slot number 0 to 4; an entry stays null when its item is not in the catalogue.
	 */
	public Equipment2[] slots = new Equipment2[5];
	public Equipment(short[][] p_weapons)
	{
		// Each row is {type, slot, id}; type and slot are narrowed to byte and the id widens from
		// short to long.
		slots[0]= copyItem((byte)p_weapons[0][0], (byte)p_weapons[0][1], p_weapons[0][2]);
		slots[1]= copyItem((byte)p_weapons[1][0], (byte)p_weapons[1][1], p_weapons[1][2]);
		slots[2]= copyItem((byte)p_weapons[2][0], (byte)p_weapons[2][1], p_weapons[2][2]);
		slots[3]= copyItem((byte)p_weapons[3][0], (byte)p_weapons[3][1], p_weapons[3][2]);
		slots[4]= copyItem((byte)p_weapons[4][0], (byte)p_weapons[4][1], p_weapons[4][2]);
		
	}
	/**
	 * Returns the item with a matching id from the slot group of kind slot in the category whose
	 * id is t, or null when the category, group or item is missing. The catalogue object itself is
	 * returned, after its type field is overwritten with t.
	 */
	public static Equipment2 findItem(byte t ,byte slot ,long id )
	{
		ItemGroup itemcategory = Equipment.findCategory(t) ;
		if (itemcategory==null)
		{
			return null;
		}
		else
		{
			for(int i =0 ; i < itemcategory.slots.size();i++)
			{
				SlotData a = (SlotData)itemcategory.slots.elementAt(i);
				if(a!=null)
				{
					if (a.kind == slot)
					{
						for(int j=0;j<a.list.size();j++)
						{
							Equipment2 w = (Equipment2) a.list.elementAt(j);
							if(w!=null)
							{
								if (w.id == id)
								{
									w.type = t;
									return w ;
								}							
							}
						}
					}	
				}
								
			}
		}
		return null ;		
	}
	public static void setCategories(Vector t)
	{
		categories =t ;
		new StringBuffer("[c] GLASS SIZE= ").append(categories.size());
	}
	/**
	 * Returns a new item whose fields are assigned one by one from the catalogue match, or null
	 * when none is found; object fields are assigned by reference, so the copy shares them with
	 * the catalogue item.
	 */
	public static Equipment2 copyItem(byte t , byte slot , long id )
	{
		Equipment2 w = new Equipment2() ;
		Equipment2 c = findItem(t ,slot ,id ) ;
		if (c==null)
		{
			return null ;
		}
		else
		{
			{
				w.type = c.type ;
				w.slot = c.slot ;
				w.id = c.id ;
				w.description = c.description ;
				w.expireDays = c.expireDays;
				w.spriteX = c.spriteX ;
				w.spriteY = c.spriteY ;
				w.frameIds = c.frameIds ;
				w.frameFlags = c.frameFlags;
				w.frameOffsets = c.frameOffsets ;
				w.frameExtra = c.frameExtra ;
				w.kind = c.kind ;
				w.time = c.time ;
				w.levelReq = c.levelReq ;
				w.maxMp = c.maxMp ;
				w.rank = c.rank ;
				w.weight = c.weight ;	
				return w ;
			}
		}
	}
	/**
	 * Linear scan returning the first non-null group whose id matches, or null when there is none.
	 */
	public static ItemGroup findCategory(byte id )
	{
		ItemGroup itemcategory = null;
		for(int i =0 ; i < categories.size();i++)
		{
			itemcategory = (ItemGroup)categories.elementAt(i);
			if (itemcategory!=null)
			{
				if (itemcategory.id == id)
				{
					return  itemcategory;
				}
			}			
		}
		
		return null;
	}
	public final void draw(q_2 g, int degree, int shield,int x, int y)
	{

		try
		{
			// slots 0 and 4 are drawn beneath the body frame, the others above it
			Equipment2 i = slots[0];
			if (i!=null)
			{
				i.drawSlot(g,  degree, shield, x, y);
			}
			
			i = slots[4];
			if (i!=null)
			{
				i.drawSlot(g,  degree, shield, x, y);
			}
			// The body image holds ten frames stacked vertically and shield picks one: an image
			// 400 pixels high gives h = 40, so shield 3 reads from y = 120. If slots[0] is null
			// this line throws and the catch ends drawing, so slots 1 to 3 are not drawn.
			v_2 a = Player.bulletImages[slots[0].type];
			int w = a.m() ;
			int h = a.k()/10 ;
			g.g(a,0,shield*h,
					w, h,
			degree, x,y, 33);

			i = slots[1];
			if (i!=null)
			{
				i.drawSlot(g,  degree, shield, x, y);
			}

			i = slots[2];
			if (i!=null)
			{
				i.drawSlot(g,  degree, shield, x, y);
			}

			i = slots[3];
			if (i!=null)
			{
				i.drawSlot(g,  degree, shield, x, y);
			}

		}
		catch(Exception ex)
		{
		}

	}
}
