/*
 * Runs a room screen that shows up to eight unit slots near the bottom of the display, the map,
 * gold and title header, the local player's level, points and money, an eight-cell item grid, and
 * an optional popup item list. loadSlots stores the slot Vector and finds the local player's
 * position, and setCurrentId, refreshSelection, clearSlot and swapSlot then change flags and
 * positions in that Vector. paint draws everything from those fields and from static images and
 * values such as mapIndex, layoutMode and gold. update moves the grid cursor from keys and taps,
 * and logic picks the left, center and right soft-key commands each tick. The static itemList must
 * hold a list before logic runs, because logic calls its update on every tick.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoomScreen extends Screen {

	public static final String[] classNames= {
			"GUNNER",
			"MISS 6",
			"ELECTICIAN",
			"KING KONG",
			"ROCKETER",
			"GRANOS",
			"CHICKY",
			"TARZAN",
			"APACHE",
			"MAGENTA",
			"LASER GIRL",
			"COW GIRL",
	};
	public static Image pageImageUnused;
	public static Image pageImageAlt;
	public static RoomScreen instance;
	
	/**
	 * Index into mapImages and GameMap.names, and paint shows it one-based, so 0 appears as "1. "
	 * followed by the first map name.
	 */
	public static byte mapIndex=0;
	/**
	 * Filled by loadMapImages with one entry per GameMap.count, in GameMap.imageIds order, and
	 * paint accepts null entries.
	 */
	public static Image[] mapImages;
	public static Image mapFrame;
	public static Image[] tabIcons;
	
	private static Image spriteSheet;
	public static Image tileImage;
	private static Image backgroundImage;
	public static Image randomMapImage;
	private static Image lineImage;
	public static Image chatIcon;
	private MenuItem menuButton;
	private MenuItem moveButton;
	private MenuItem rollButton;
	private MenuItem attackButton;
	private MenuItem skillButton;
	private MenuItem tradeButton;
	private MenuItem actionButton;
	private MenuItem endTurnButton;
	private MenuItem leaveButton;
	private MenuItem itemButton;
	private MenuItem chatButton;
	private MenuItem speakButton;
	/**
	 * Holds UnitState entries, and an index of -1 marks an empty slot. Outside layoutMode 7, paint
	 * reads elements 0 to 7 directly, so a non-empty Vector must then have at least eight entries.
	 */
	public Vector slots= new Vector();
	private MenuItem helpButton;
	/**
	 * Decremented once per logic call while positive.
	 */
	public int cooldown;
	private MenuItem cancelButton;
	private boolean chatOpen;
	/**
	 * Selected cell, 0 to 7, in a grid of four cells per row. drawGrid gets -1 instead while
	 * menuOpen is set.
	 */
	private int cursor;
	public Vector pendingSlots= new Vector();
	public static GameHost messageBox;
	/**
	 * Screen positions of the eight slots. Even indices sit at the left edge and odd indices are
	 * mirrored at the right edge.
	 */
	public int[] slotX= new int[8];
	public int[] slotY= new int[8];
	public static byte[] slotTypes;
	public int currentId;
	/**
	 * Position of the local player's UnitState in slots, -1 until loadSlots finds it. logic reads
	 * slots at this index whenever currentId is not the local player's index, so it must be valid
	 * by then.
	 */
	private int myIndex=-1;
	public static byte gold;
	/**
	 * Eight state values passed to ItemInfo.drawGrid. They are set by initStates and then replaced
	 * through ShopScreen2.markAffordable in onEnter.
	 */
	public int[] slotStates= new int[8];
	/**
	 * paint treats 7 as stacking every slot at slot 0's position, and 5 as changing the even-slot
	 * name font and drawing an animated map icon.
	 */
	public static byte layoutMode;
	/**
	 * While true, the arrow keys leave the cursor alone, itemList takes input, and logic leaves
	 * only the cancel command on the right.
	 */
	private boolean menuOpen=false;
	private boolean locked=false;
	/**
	 * menuX/menuY place the small item grid at the bottom right, and boxX/boxY place the enlarged
	 * grid near the screen centre.
	 */
	private int menuX=0;
	private int menuY=0;
	private int boxY=0;
	private int boxX=0;
	public int bonus;
	/**
	 * Set to 30 by startTimer and reduced by one per logic call, so it lasts 30 ticks.
	 */
	private int timer=0;
	public static byte[] unitIcons;
	public static ScrollList itemList;

	static {
		tabIcons= new Image[5];
		Image[] icons=ImageBank.icons;
		tabIcons[0]=icons[0];
		tabIcons[1]=icons[1];
		tabIcons[2]=icons[2];
		tabIcons[3]=icons[3];
		tabIcons[4]=icons[4];
		spriteSheet=ImageBank.rankIcons;
		tileImage=ImageBank.groundTile;
		backgroundImage=MenuImages.background;
		try {
			randomMapImage=Image.createImage("/randomMap.png");
			lineImage=Image.createImage("/map/line.png");
			chatIcon=Image.createImage("/iconChat.png");
		} catch (Exception e) {
		}
	}

	/**
	 * Slots sit in rows at height-128 and height-80 and in columns 24 and 62 pixels from each
	 * edge. On a 240x320 screen, slot 0 is at (24,192), slot 1 at (216,192), slot 2 at (62,240)
	 * and slot 3 at (178,240).
	 */
	public RoomScreen() {
		slotX[0]=24;
		slotY[0]=GameCanvas.hieght-128;
		slotX[1]=GameCanvas.wdith-24;
		slotY[1]=GameCanvas.hieght-128;
		slotX[2]=62;
		slotY[2]=GameCanvas.hieght-80;
		slotX[3]=GameCanvas.wdith-62;
		slotY[3]=GameCanvas.hieght-80;
		slotX[4]=62;
		slotY[4]=GameCanvas.hieght-128;
		slotX[5]=GameCanvas.wdith-62;
		slotY[5]=GameCanvas.hieght-128;
		slotX[6]=24;
		slotY[6]=GameCanvas.hieght-80;
		slotX[7]=GameCanvas.wdith-24;
		slotY[7]=GameCanvas.hieght-80;
		initStates();
		// Right-aligns the grid as ItemInfo.columns cells of 18 px plus a 5 px margin. With 4
		// columns on a 240-wide screen, 240-77 gives 163.
		menuX=GameCanvas.wdith-(ItemInfo.columns*18+5);
		menuY=GameCanvas.hieght-(Screen.cmdBarHeight+42)+5;
		// Puts the enlarged grid's origin 68 px left of and 40 px above the screen centre.
		boxX=GameCanvas.wdith/2-68;boxY=GameCanvas.hieght/2-40;
		// One text line high and the screen width less 2 px on each side. Touch screens raise it
		// 20 px further above the command bar.
		messageBox = new GameHost();
		messageBox.x=2;
		messageBox.y=GameCanvas.hieght-Screen.fontHeight-25;
		if (GameCanvas.isTouch) messageBox.y=GameCanvas.hieght-Screen.fontHeight-45;
		messageBox.width=GameCanvas.wdith-4;
		messageBox.height=Screen.fontHeight+2;
		messageBox.active=true;
		menuButton = new MenuItem("Menu",new PlayerMenuAction(this));
		chatButton=new MenuItem("Chat",new SubmitNameAction2(this));
		helpButton=new MenuItem(Strings.helpLabel(),new ShowWaitingAction());
		tradeButton=new MenuItem(Strings.tradeLabel(),new ShowPlayerListTask(this));
		moveButton=new MenuItem(Strings.moveLabel(),new MoveAction());
		attackButton=new MenuItem(Strings.attackLabel(),new StopAction());
		actionButton=new MenuItem(Strings.actionLabel(),new StartActionCommand(this));
		speakButton=new MenuItem(Strings.speakLabel(),new UpgradeConfirmAction(this));
		endTurnButton=new MenuItem(Strings.endTurnLabel(),new RoomJoinAction(this));
		skillButton=new MenuItem(Strings.skillLabel(),new SkillAction(this));
		itemButton=new MenuItem(Strings.itemLabel(),new RefreshAction2());
		rollButton=new MenuItem(Strings.rollLabel(),new ShowItemAction(this));
		leaveButton=new MenuItem(Strings.leaveLabel(),new UseItemAction(this));
		cancelButton=new MenuItem(Strings.skillLabel(),new CancelAction(this));
		// These are only the starting soft keys, and logic reassigns them on every tick.
		left=menuButton;
		right=endTurnButton;
	}
	/**
	 * Static package-level accessors that take the screen explicitly, so other classes can read or
	 * change its private fields.
	 */
	static void unlock(RoomScreen screen) {
		screen.locked=false;
	}
	static int getCursor(RoomScreen screen) {
		return screen.cursor;
	}
	static int getMyIndex(RoomScreen screen) {
		return screen.myIndex;
	}
	static MenuItem getHelpButton(RoomScreen screen) {
		return screen.helpButton;
	}
	static MenuItem getEndTurnButton(RoomScreen screen) {
		return screen.endTurnButton;
	}
	static boolean isMenuOpen(RoomScreen screen) {
		return screen.menuOpen;
	}
	static MenuItem getMoveButton(RoomScreen screen) {
		return screen.moveButton;
	}
	static MenuItem getAttackButton(RoomScreen screen) {
		return screen.attackButton;
	}
	static MenuItem getItemButton(RoomScreen screen) {
		return screen.itemButton;
	}
	static MenuItem getTradeButton(RoomScreen screen) {
		return screen.tradeButton;
	}
	static MenuItem getRollButton(RoomScreen screen) {
		return screen.rollButton;
	}
	static int getCurrentId(RoomScreen screen) {
		return screen.currentId;
	}
	static int getTimer(RoomScreen screen) {
		return screen.timer;
	}
	static void startTimer(RoomScreen screen) {
		screen.timer=30;
	}
	static void closeChat(RoomScreen screen) {
		screen.chatOpen=false;
	}
	static boolean isBlocked(RoomScreen screen) {
		return false;
	}
	static void setMenuOpen(RoomScreen screen, boolean open) {
		screen.menuOpen= open;
	}
	/**
	 * Returns a new array on each call, so callers can change it without affecting each other.
	 */
	public static int[] emptyStates() {
		return new int[]{0,0,0,0,0,0,0,0};
	}
	/**
	 * Replaces RoomData.instance, then reads every map image named imageIds[j] plus ".png" and the
	 * frame image from the given pack. The StringBuffers built here are discarded.
	 */
	public static void loadMapImages(byte[] data) {
		RoomData.instance= new RoomData();
		int n=GameMap.count;
		mapImages= new Image[n];
		new StringBuffer("[jg] MM.NUMBMAP= ").append(GameMap.count);
		DataPack pack= new DataPack(data);
		for (int j=0;j<n;j++){
			new StringBuffer("[jg] i= ").append(GameMap.imageIds[j]);
			mapImages[j]= pack.getImage(GameMap.imageIds[j]+".png");
		}
		mapFrame=pack.getImage("khungmap.png");
	}
	/**
	 * Element-by-element copy, so changes to the result leave slotStates unchanged.
	 */
	public int[] copyStates() {
		int[] states= new int[this.slotStates.length];
		for (int i=0;i<states.length;i++){
			states[i]=this.slotStates[i];
		}
		return states;
	}
	/**
	 * Releases the tier resource of every slot, empty ones included.
	 */
	public void unloadSlots() {
		for (int i=0;i<this.slots.size();i++){
			UnitState unitstate=(UnitState) this.slots.elementAt(i);
			ResourceManager.getInstance().release(unitstate.tier);
		}
	}

	/**
	 * Stores the caller's Vector itself, not a copy, so later changes through either reference are
	 * shared. If no entry matches the local player, myIndex keeps its previous value.
	 */
	public void loadSlots(int id, int campaign, Vector unitStateSlots) {
		this.bonus=campaign;
		this.slots=unitStateSlots;
		this.setCurrentId(id);
		for(int i= 0;i<unitStateSlots.size();++i){
			UnitState unitstate= (UnitState)unitStateSlots.elementAt(i);
			if(unitstate.index==TerrainMidlet.myInfo.index){
				myIndex=i;
				break;
			}
		}
	}
	/**
	 * Leaves exactly the entries whose index equals currentId flagged and clears all others.
	 */
	public void refreshSelection() {
		for (int i=0;i<this.slots.size();i++){
			UnitState unitstate=(UnitState) this.slots.elementAt(i);
			if(unitstate.index==this.currentId){
				unitstate.flagged=true;
			}else{
				unitstate.flagged=false;
			}
		}
	}
	/**
	 * Returns the position of the first entry with this unit index, or -1 when there is none.
	 */
	private int indexOfSlot(int index) {
		for (int i=0;i<this.slots.size();i++){
			UnitState unitstate=(UnitState) this.slots.elementAt(i);
			if(unitstate.index==index){
				return i;
			}
		}
		return -1;
	}
	/**
	 * Only sets flags to true and never clears earlier ones, unlike refreshSelection.
	 */
	public void setCurrentId(int currentId) {
		this.currentId=currentId;
		for (int i=0;i<this.slots.size();i++){
			UnitState unitstate=(UnitState) this.slots.elementAt(i);
			if(unitstate.index==this.currentId){
				unitstate.flagged=true;
			}
		}
	}
	/**
	 * Empties the slot by setting its index to -1 but keeps the object in place, so the other
	 * slots keep their positions.
	 */
	public void clearSlot(int index) {
		for (int i=0;i<this.slots.size();i++){
			UnitState unitstate= (UnitState)this.slots.elementAt(i);
			if(unitstate.index==index){
				unitstate.index=-1;
				unitstate.flagged=false;
			}
		}
	}
	/**
	 * Returns the id of the first match, or an empty string when no slot holds this index.
	 */
	public String getSlotName(int index) {
		for (int i=0;i<this.slots.size();i++){
			UnitState unitstate= (UnitState)this.slots.elementAt(i);
			if(unitstate.index==index)
				return unitstate.id;
		}
		return "";
	}
	/**
	 * index here is a Vector position, not a unit index, and setElementAt throws when it is at or
	 * beyond size().
	 */
	public void setSlot(int index, UnitState unitstate) {
		this.slots.setElementAt(unitstate,index);
	}
	/**
	 * Clears every slot's flag, including the one for currentId.
	 */
	public void setBonus(int fieldBonus) {
		this.bonus=fieldBonus;
		for (int i=0;i<this.slots.size();i++){
			UnitState unitstate= (UnitState)this.slots.elementAt(i);
			unitstate.flagged=false;
		}
	}
	static int getBonus(RoomScreen screen) {
		return screen.bonus;
	}
	/**
	 * index must be present in slots, because indexOfSlot would return -1 and slotX[-1] would
	 * throw. The popup appears 35 px above the slot.
	 */
	public void showDamage(int index, String text) {
		int slotIndex=indexOfSlot(index);
		MessagePopup messagePopup=new MessagePopup();
		messagePopup.show(90,slotX[slotIndex],slotY[slotIndex]-35,text);
	}
	/**
	 * Moves the unit into position slot and puts a new UnitState at its old position. myIndex
	 * moves with it when the moved unit is the local player.
	 */
	public void swapSlot(int index, byte slot) {
		int slotIndex=indexOfSlot(index);
		Vector list=this.slots;
		list.setElementAt(list.elementAt(slotIndex),slot);
		this.slots.setElementAt(new UnitState(),slotIndex);
		if(index==TerrainMidlet.myInfo.index){
			this.myIndex=slot;
		}
		new StringBuffer().append("[jg] indexOfme= ").append(this.myIndex);
		
	}
	/**
	 * Each of the four conditions matches once, so shop item counts 12 to 15 are drawn at x+9,
	 * x+27, x+45 and x+63, 18 px apart.
	 */
	private void drawSlotLabels(Graphics graphics,int x, int y){
		ItemInfo.drawGrid(graphics,this.slotStates,this.menuOpen?-1:this.cursor,x, y,false,null);
		for (int i=0;i<this.slotStates.length;i++){
			if (i==this.slotStates.length-1){
				drawNumber(graphics,ShopScreen2.itemAt(15).count,x+63,y+28);
			}
			if (i==this.slotStates.length-2){
				drawNumber(graphics,ShopScreen2.itemAt(14).count,x+45,y+28);
			}
			if (i==this.slotStates.length-3){
				drawNumber(graphics,ShopScreen2.itemAt(13).count,x+27,y+28);
			}
			if (i==this.slotStates.length-4){
				drawNumber(graphics,ShopScreen2.itemAt(12).count,x+9,y+28);
			}
		}
	}
	private static void drawNumber(Graphics graphics, int value, int x,int y) {
		Fonts.rightFont.drawString(graphics,String.valueOf(value),x,y,0);
	}
	// draws one 12x12 frame of the sprite sheet
	public static void drawTile(Graphics graphics, int frame, int x, int y, int anchor) {
		// Frames are stacked vertically, so frame 3 covers rows 36 to 47. A frame past the end of
		// the sheet makes drawRegion throw, and the catch then draws nothing.
		try{
			graphics.drawRegion(spriteSheet,0,frame*12,12,12,0,x,y,anchor);
		}catch(Exception e){
		}
	}
	/**
	 * Same layout as drawSlotLabels, with the wide flag and a titled dialog 40 px above the box.
	 * Counts are 40 px apart at x+9, x+49, x+89 and x+129.
	 */
	private void drawWideSlotLabels(Graphics graphics, int x, int y) {
		Screen.drawDialog(graphics,this.boxY-40, 4, 120, Strings.itemsTitle());
		ItemInfo.drawGrid(graphics,this.slotStates,this.menuOpen?-1:this.cursor,x, y,true,null);
		for (int i=0;i<this.slotStates.length;i++){
			if (i==this.slotStates.length-1){
				drawNumber(graphics,ShopScreen2.itemAt(15).count,x+129,y+52);
			}
			if (i==this.slotStates.length-2){
				drawNumber(graphics,ShopScreen2.itemAt(14).count,x+89,y+52);
			}
			if (i==this.slotStates.length-3){
				drawNumber(graphics,ShopScreen2.itemAt(13).count,x+49,y+52);
			}
			if (i==this.slotStates.length-4){
				drawNumber(graphics,ShopScreen2.itemAt(12).count,x+9,y+52);
			}
		}
	}
	/**
	 * Sets every entry to -2, then gives the first four the values 0, 0, 1 and 1.
	 */
	private void initStates() {
		int i;
		for(i= 0;i<this.slotStates.length;++i){
			this.slotStates[i]= -2;
			
		}
		this.slotStates[0]= 0;
		this.slotStates[1]= 0;
		this.slotStates[2]= 1;
		this.slotStates[3]= 1;
	}
	@Override
	public void onEnter() {
		super.onEnter();
		this.slotStates= ShopScreen2.markAffordable(this.slotStates);
		Unit.active=false;
		if(ImageBank.instance!=null)
			ImageBank.pointsValue();
	}
	@Override
	public void onKey(int keyCode) {
		if(GameCanvas.inputSystem==null) messageBox.keyPressed(keyCode);
	}
	@Override
	public void update() {
		if(GameCanvas.onClick){
			// Any tap in this 300x50 area around the small grid sets chatOpen, which makes paint
			// show the enlarged grid.
			if(GameCanvas.checkClick(this.menuX-10, this.menuY-10, 300, 50)){
				this.chatOpen=true;
			}
			if(this.chatOpen&&!this.menuOpen){
				// Example: a tap 85 px right of and 45 px below boxX-10, boxY-10 gives column 2
				// and row 1, so cell 6.
				if(GameCanvas.checkClick(this.boxX-30, this.boxY-30, 220, 140)){
					// touched cell in a grid of 40px cells, 4 per row
					int cell= (GameCanvas.pointerX-(this.boxX-10))/40+( (GameCanvas.yTouch-(this.boxY-10))/40<<2);
					if((GameCanvas.pointerX-(this.boxX-10))/40>3||cell>7){
						// taps in the margin outside the eight cells select nothing
					}else if(this.cursor!=cell){
						this.cursor= cell;
					}else{
						// A second tap on the selected cell runs the center command's action.
						// While chatOpen is set and the message box is empty, logic makes that the
						// leave button.
						this.center.action.execute();
					}
				}
			}
		}
		if(this.menuOpen){
			itemList.handleInput();
		}
		// Only the first pressed key among indices 2, 8, 4 and 6 is handled. Up and down move by a
		// row of four and clamp, so 2 becomes 0 and 5 becomes 7. Left wraps 0 to 7. Right wraps to
		// 0 at the end of either row, so both 3 and 7 become 0.
		if(GameCanvas.inputKey[2]){
			if(!this.menuOpen){
				this.cursor-= 4;
				if(this.cursor<0){
					this.cursor= 0;
				}
			}
		}else if(GameCanvas.inputKey[8]){
			if(!this.menuOpen){
				this.cursor+= 4;
				if(this.cursor>7){
					this.cursor= 7;
				}
			}
		}else if(GameCanvas.inputKey[4]){
			if(!this.menuOpen){
				--this.cursor;
				if(this.cursor<0){
					this.cursor= 7;
				}
			}
		}else if(GameCanvas.inputKey[6]){
			if(!this.menuOpen){
				++this.cursor;
				if(this.cursor%4==0){
					this.cursor= 0;
				}
			}
		}
		// This tap area matches the 30,10 spot where paint draws chatIcon on touch screens.
		if(GameCanvas.onClick&&GameCanvas.checkClick(30, 0, 50, 50)) messageBox.open();
		super.update();
		Screen.clearKeys();
	}
	@Override
	public void paint(Graphics g){
		try{
			Background.draw(g);
			// Ground tiles every 32 px across the width at height-111.
			for(int x=0;x<GameCanvas.wdith;x+=32){
				g.drawImage(tileImage,x,GameCanvas.hieght-111,0);
			}
			CloudLayer.drawBackClouds(g);
			if(GameCanvas.isTouch){	
				g.translate(0,-15);
				g.translate(0,-5);
			}
            g.setColor(0xC5D6EE); 
            g.fillRect(0,GameCanvas.hieght-96,GameCanvas.wdith,45);
            // Tiles the 33x8 region at source row 16 along the strip, starting one tile in at x
            // 33.
            for (int i=0;i<GameCanvas.wdith/lineImage.getWidth();++i){
            	g.drawRegion(lineImage,0,16,33,8,0,(1+i)*33,GameCanvas.hieght-96,0);
            }            
            g.fillRect(0,GameCanvas.hieght-68,GameCanvas.wdith,68);
            g.fillRect(0,GameCanvas.hieght-108,75,45);
            g.fillRect(GameCanvas.wdith-75,GameCanvas.hieght-108,75,45);
	        g.setColor(0x6A95BD);
	        g.drawRect(-1,GameCanvas.hieght-108,76,45);
	        g.drawRect(GameCanvas.wdith-76,GameCanvas.hieght-108,76,45);
	        g.setColor(0x2449);
	        g.drawLine(76,GameCanvas.hieght-108,76,GameCanvas.hieght-63);
	        g.drawLine(GameCanvas.wdith-77,GameCanvas.hieght-108,GameCanvas.wdith-77,GameCanvas.hieght-63);
	        //底部
	        for (int i=0;i<GameCanvas.wdith;++i){
	        	g.drawRegion(lineImage,0,16,33,8,0,i*33,GameCanvas.hieght-68,0);
	        }
	        g.setColor(0x6A95BD);
            g.drawLine(0,GameCanvas.hieght-60,GameCanvas.wdith,GameCanvas.hieght-60);
            //角落
            for (int i=0;i<2;++i){
            	g.drawRegion(lineImage,0,16,33,8,0,i*33,GameCanvas.hieght-116,0);
            	g.drawRegion(lineImage,0,16,33,8,0,GameCanvas.wdith-i*33,GameCanvas.hieght-116,Graphics.TOP|Graphics.RIGHT);
            }
            g.drawRegion(lineImage,0,0,33,8,0,66,GameCanvas.hieght-116,0);
            g.drawRegion(lineImage,0,8,33,8,0,GameCanvas.wdith-66,GameCanvas.hieght-116,Graphics.TOP|Graphics.RIGHT);
            
            // Removes any vertical translation, then touch screens shift up 15 px instead of 20
            // for the slot layer.
            g.translate(0,-g.getTranslateY());
			if(GameCanvas.isTouch){	
				g.translate(0,-15);
			}
			if (this.slots.size()!=0){
				if (layoutMode!=7){
					for (int i=0;i<8;i++){
						UnitState unitstate=(UnitState) this.slots.elementAt(i);
						if (unitstate.index!=-1){
							// Right-hand (odd) slots move 2 px left and pass 0 to Unit.drawItem,
							// and left-hand (even) slots move 2 px right and pass 2.
							boolean odd=i%2!=0;
							int x=(odd?-2:2)+this.slotX[i];
							int y=this.slotY[i]+(GameCanvas.isTouch?8:13);
							Unit.drawItem(g,unitstate.world,5,x,y,odd?0:2,unitstate.normalSet);
							if(unitstate.icon!=null){
								g.drawImage(unitstate.icon,this.slotX[i]-18,this.slotY[i]-(Screen.cmdBarHeight-4),0);
							}
							drawTile(g,unitstate.currentIndex,this.slotX[i],this.slotY[i]-21,Graphics.VCENTER|Graphics.HCENTER);
							(layoutMode!=5&&i%2==0?Fonts.leftFont:Fonts.rightFont).drawString(g,unitstate.id,this.slotX[i],this.slotY[i]+15,2);
							// Flagged units show "ok" and the unit matching currentId shows the
							// host label, both 32 px above the slot, so the host label takes that
							// spot.
							if (unitstate.flagged && unitstate.index!=this.currentId){
								Fonts.normalFont.drawString(g,"ok",this.slotX[i],this.slotY[i]-32,2);
							}
							if (unitstate.index==this.currentId){
								Fonts.normalFont.drawString(g,Strings.hostLabel(),this.slotX[i],this.slotY[i]-32,2);
							}
						}
					}
				}else{
					// Every occupied entry is drawn at slot 0's position, and parity picks the
					// name font.
					for (int i=0;i<this.slots.size();i++){
						UnitState unitstate=(UnitState) this.slots.elementAt(i);
						if (unitstate.index!=-1){
							boolean odd=i%2!=0;
							int x=(odd?-2:2)+this.slotX[0];
							int y=(GameCanvas.isTouch?8:13)+this.slotY[0];
							Unit.drawItem(g,unitstate.world,5,x,y,odd?0:2,unitstate.normalSet);
							if(unitstate.icon!=null){
								g.drawImage(unitstate.icon,this.slotX[0]-18,this.slotY[0]-(Screen.cmdBarHeight-4),0);
							}
							drawTile(g,unitstate.currentIndex,this.slotX[0],this.slotY[0]-21,Graphics.VCENTER|Graphics.HCENTER);
							(odd?Fonts.rightFont:Fonts.leftFont).drawString(g,unitstate.id,this.slotX[0],this.slotY[0]+15,2);
							if (unitstate.flagged && unitstate.index!=this.currentId){
								Fonts.normalFont.drawString(g,"ok",this.slotX[0],this.slotY[0]-32,2);
							}
							if (unitstate.index==this.currentId){
								Fonts.normalFont.drawString(g,Strings.hostLabel(),this.slotX[0],this.slotY[0]-32,2);
							}
						}
					}
				}
			}
			if(GameCanvas.hieght>220){
				try{
	            	if(layoutMode==5){
	        			// Lines the last GameMap.count entries of slotTypes up with the maps. For
	        			// example, a length of 10, a count of 6 and mapIndex 2 give 10-4=6.
	        			// gameTick%10 shows frame 1 for six ticks and frame 0 for four, and any
	        			// exception here is ignored.
	        			int iconIndex= slotTypes.length-(GameMap.count-mapIndex);
	        			Unit.drawItem(g,unitIcons[iconIndex],GameCanvas.gameTick%10<=5?1:0,GameCanvas.wdith/2,GameCanvas.hieght-95-(GameCanvas.isTouch?4:0),2,null);
	    			}
				}catch(Exception e){
				
				}
			}
			g.translate(0,-g.getTranslateY());
            // Short screens with a width of 300 or less stack three centred lines. Short wider
            // screens draw a white box with text and a map preview at hw-50. Taller screens draw
            // text lower and the preview later at hw.
            if (GameCanvas.hieght<300){
            	if (GameCanvas.wdith<=300){
            		Fonts.normalFont.drawString(g,Strings.goldLabel()+": "+(int)gold,GameCanvas.hw,10,2);
            		Fonts.normalFont.drawString(g,RoomInfo.title,GameCanvas.hw,25,2);
            		Fonts.normalFont.drawString(g,(mapIndex+1)+". "+GameMap.names[mapIndex],GameCanvas.hw,40,2);
            	}else{
            		g.setColor(16777215);
            		g.fillRect(GameCanvas.hw-88,13,76,46);
            		try{
	            		Fonts.normalFont.drawString(g,Strings.goldLabel()+": "+(int)gold,GameCanvas.hw,12,0);
	            		Fonts.normalFont.drawString(g,RoomInfo.title,GameCanvas.hw,27,0);
	            		Fonts.normalFont.drawString(g,(mapIndex+1)+". "+GameMap.names[mapIndex],GameCanvas.hw,42,0);
	            		Image mapImage=mapImages[mapIndex];
						if(mapImage!=null) g.drawImage(mapImage,GameCanvas.hw-50,36,Graphics.VCENTER|Graphics.HCENTER);
            		}catch(Exception e){
            			g.drawImage(randomMapImage,GameCanvas.hw-50,36,Graphics.VCENTER|Graphics.HCENTER);
            		}
            		g.drawImage(mapFrame,GameCanvas.hw-50,36,Graphics.VCENTER|Graphics.HCENTER);
            		if(this.bonus!=0) Fonts.normalFont.drawString(g,this.bonus+Strings.unitSuffix(),GameCanvas.wdith/2,65,Graphics.VCENTER|Graphics.HCENTER);
            	}
            	// Screens narrower than 200 show the bonus at y 60, because the wide branch that
            	// also draws it is not taken there.
            	if (GameCanvas.wdith<200&&this.bonus!=0)
            		Fonts.normalFont.drawString(g,this.bonus+Strings.unitSuffix(),GameCanvas.wdith/2,60,Graphics.VCENTER|Graphics.HCENTER);
            }else{
            	Fonts.normalFont.drawString(g,Strings.goldLabel()+": "+(int)gold,GameCanvas.hw,85,2);
            	Fonts.normalFont.drawString(g,RoomInfo.title,GameCanvas.hw,100,2);
            	if(this.bonus!=0)  Fonts.normalFont.drawString(g,this.bonus+Strings.unitSuffix(),GameCanvas.wdith/2,120,Graphics.VCENTER|Graphics.HCENTER);
             }
			UnitState unit=TerrainMidlet.myInfo;
			String hpTxt=unit.points+Strings.unitSuffix();
			//底板人物信息
			Fonts.SmallFont.drawString( g,"Lvl "+unit.level+"  "+hpTxt,6,GameCanvas.hieght-Screen.cmdBarHeight-35,0);
			GameState.drawStatus(g,5,GameCanvas.hieght-Screen.cmdBarHeight-20);
			//金币
			if(GameCanvas.wdith>200){
				// Centres the coin between x 105 and menuX, so a menuX of 163 gives 29+105=134.
				int x= (this.menuX-105)/2+105;
					g.drawImage(Screen.coinImage,x,GameCanvas.hieght-Screen.cmdBarHeight-26,Graphics.VCENTER|Graphics.HCENTER);
					Fonts.normalFont.drawString(g,String.valueOf(unit.money),x,GameCanvas.hieght-Screen.cmdBarHeight-17,Graphics.VCENTER|Graphics.HCENTER);
			}
			//button
			drawSlotLabels(g, this.menuX, this.menuY);
			if(GameCanvas.hieght>300){
				g.setColor(16777215);
				g.fillRect(GameCanvas.hw-38,13,76,46);
				try{
					Image mapImage=mapImages[mapIndex];
					if(mapImage!=null){
						g.drawImage(mapImage,GameCanvas.hw,36,Graphics.VCENTER|Graphics.HCENTER);
						Fonts.normalFont.drawString(g,(mapIndex+1)+". "+GameMap.names[mapIndex],GameCanvas.hw,70,2);
					}
				}catch(Exception e){
					g.drawImage(randomMapImage,GameCanvas.hw,36,Graphics.VCENTER|Graphics.HCENTER);
					// Shown with randomMapImage when the map lookup throws.
					Fonts.normalFont.drawString(g,"Unknow",GameCanvas.hw,70,2);
				}
				g.drawImage(mapFrame,GameCanvas.hw,36,Graphics.VCENTER|Graphics.HCENTER);
			}
			if (this.chatOpen){
				drawWideSlotLabels(g,this.boxX,this.boxY);
			}
			if (this.menuOpen){
				// Centres the list horizontally. With a height of 320 and a command bar of 20, y
				// is 150, the dialog top is 70, the list starts at 95, and the selected item's
				// name is at 165 without touch.
				int x=(GameCanvas.wdith-itemList.width)>>1;
				int y= (GameCanvas.hieght-Screen.cmdBarHeight)/2;
				int m=y-80;
				Screen.drawDialog(g,m, GameCanvas.isTouch?4:3, GameCanvas.isTouch?138:118, Strings.itemsTitle());
				int listY= y-55;
				itemList.paint(x,listY,g,ShopScreen2.countsArray());
				int textX= GameCanvas.wdith/2;
				m+=GameCanvas.isTouch?115:95;
				Fonts.SmallFont.drawString(g,ShopScreen2.itemAt(itemList.selected).name,textX,m,Graphics.VCENTER|Graphics.HCENTER);
			}
			// Clears all translation and restores a full-screen clip, so the message box and chat
			// icon are drawn in screen coordinates.
			g.translate(-g.getTranslateX(),-g.getTranslateY());
			g.setClip(0,0,GameCanvas.wdith,GameCanvas.hieght);
			if(!messageBox.getText().equals("")) messageBox.paint(g);
			if(GameCanvas.isTouch) g.drawImage(chatIcon,30,10,0);
			super.paint(g);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void logic() {
		if(this.cooldown>0){	
			--this.cooldown;
		}
		if(this.timer>0) --this.timer;
		if(messageBox.getText().equals("")){
			UnitState unit;
			this.left= this.menuButton;
			this.right= this.endTurnButton;
			// When the local player is currentId, the right key becomes the speak button.
			// Otherwise it is the action button, or the speak button in layoutMode 7.
			if(currentId==TerrainMidlet.myInfo.index){
				this.right= this.speakButton;
				speakButton.label=Strings.speakLabel();
			}else{
				if(layoutMode!=7)
					this.right= this.actionButton;
				else
					this.right= this.speakButton;
				actionButton.label=Strings.actionLabel();
				// The action label becomes readyCancelLabel when the local player's slot is
				// flagged.
				for (int i=0;i<this.slots.size();i++){
					unit=(UnitState) this.slots.elementAt(i);
					if (unit.index==TerrainMidlet.myInfo.index&&unit.flagged){
						actionButton.label=Strings.readyCancelLabel();
						if(cooldown==0)	this.center= this.actionButton;
						else this.center= null;
					}
				}
			}
			
			// The short-circuit reads slots at myIndex only when the local player is not
			// currentId. The center key is cleared when that slot is flagged and is the leave
			// button otherwise.
			if(currentId!=TerrainMidlet.myInfo.index&&((UnitState) slots.elementAt(myIndex)).flagged){
				center=null;
			}else{
				center=leaveButton;
			}
			//菜单开时
			if(this.menuOpen){
				this.right= null;
				this.left=null;
			}
			// With the menu open, left stays null and right becomes the cancel button.
			if(menuOpen)this.right= this.cancelButton;
			// chatOpen is checked last, so it sets center to leave, right to skill and left to
			// null, even when the menu is open.
			if(chatOpen){
				center = leaveButton;
				right = skillButton;
				left=null;
			}
		}else{//有文字提示
			// Left keeps whatever value it had before this branch.
			this.center=this.chatButton;
			this.right=messageBox.okCommand;
		}
		// These three updates run on every call, whichever branch was taken.
		messageBox.update();
		itemList.update();
		CloudLayer.updateClouds();
	}
	
}
