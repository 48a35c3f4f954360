/*
 * Shows either a scrollable list of items (mode 0) or one item's detail page (mode 1), and handles
 * key and touch input for both. In list mode each row is 50 px tall, and handleInput, setItems and
 * paint all depend on that spacing. In detail mode, showOver requests the item, turns its
 * per-player timers into absolute deadlines and computes the scroll bound; paint then counts each
 * timer down. Input only moves scrollTarget, and update calls smoothScroll each frame to ease
 * scrollPos toward it before paint translates by scrollPos. Selected text wider than the screen
 * drifts back and forth through advanceScroll.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelListScreen extends BaseScreen
{
  /**
   * Rows of ItemInfo for list mode. setItems replaces the whole vector.
   */
  Vector items=new Vector();
  private Scroller titleScroll = new Scroller(0,1);
  private Scroller itemNameScroll = new Scroller(0,1);
  private Scroller itemValueScroll = new Scroller(0,1);
  private Scroller levelTitleScroll = new Scroller(0,1);
  public static LevelListScreen defaultInstance;
  public static boolean initialized;
  public static LevelListScreen activeInstance;
  public static boolean paused;
  /**
   * Highlighted row in list mode. Keys wrap it and taps clamp it, so it stays within 0 to
   * items.size() - 1.
   */
  public int selectedIndex;
  /**
   * Offset that input asks for, held within 0..maxScroll. scrollPos is the offset actually drawn,
   * and it eases toward this one.
   */
  private int scrollTarget;
  private int scrollPos;
  /**
   * Sixteenths of a pixel left over from easing. After each smoothScroll step it is always 0 to
   * 15.
   */
  private int scrollFrac;
  /**
   * The scrollPos when the current drag began. The finger movement is added to it.
   */
  private int dragStart=0;
  private boolean dragging=false;
  /**
   * Largest scroll offset allowed. setItems leaves it negative when the list fits; the list-mode
   * clamps still end at 0 because they check the lower bound last.
   */
  private int maxScroll;
   /**
    * Item shown on the detail page. It must be set before showOver runs in mode 1, which reads its
    * id, timers and playerNames.
    */
   public ItemInfo level;
   /**
    * Per-player deadline in epoch seconds. It becomes 0 once expired, which stops that player's
    * countdown.
    */
   private long [] levelTimers;
   /**
    * paint rewrites each entry with the current epoch seconds before using it.
    */
   private long [] lastTimes;
   /**
    * Last formatted remaining time per player. It is kept after the timer expires.
    */
   private String [] timeTexts;
   public byte groupId;
  private int mode;
  public LevelListScreen(int mode)
  {
    this.mode= mode;
  }
  // Moves the marquee offset back and forth between 5 and -maxValue.
  private static Scroller advanceScroll(Scroller s,int maxValue)
  {
    // Trace with maxValue 12, starting at offset 0 with step 1: the offset climbs to 6, turns,
    // falls to -13, turns again, and repeats.
    s.offset+=s.step;
    if(s.step ==-1 && Math.abs(s.offset)>maxValue)
    s.step = -s.step;
    if(s.step ==1&& s.offset>5)
    s.step = -s.step ;
    return s;
  }

  // Eases scrollPos toward scrollTarget, keeping a 4-bit fractional remainder.
  public final void smoothScroll()
  {
    // Only exact equality stops the easing. Because the remainder carries over, even a 1 px gap
    // closes, after four frames.
    if(scrollPos==scrollTarget)
    return;
    // This is a quarter of the gap, in sixteenths of a pixel. Going from 0 to 100: 400 moves 25 px
    // with 0 left over; next frame the gap of 75 gives 300, a move of 18 and a remainder of 12.
    int delta=(scrollTarget-scrollPos)<<2;
    scrollFrac+=delta;
    // The arithmetic shift floors, so backward moves work too. A gap of -10 gives -40, a move of
    // -3, and -40 & 15 leaves 8.
    scrollPos+=(scrollFrac>>4);
    scrollFrac&=15;
  }
  
  @Override
  public final void showOver(BaseScreen prev)
  {
    super.showOver(prev);
    
   // In handleInput, a second tap on the selected row runs the command bound here: left first,
   // center if left is absent.
   if (mode == 0)
    {
        leftCommand = new MenuItem(Strings.selectLabel(), new ConfirmSelectAction(this));
        rightCommand = new MenuItem(Strings.backLabel(), new MenuBackAction());
        centerCommand = new MenuItem("Menu", new ShowLevelMenuAction(this));
    }
      if (mode == 1)
    {
        // Requests fresh data for the item by id each time the page is shown.
        NetworkClient.getInstance().requestItem(level.id); 
         centerCommand = new MenuItem("Menu", new OpenMenuAction(this));
        rightCommand = new MenuItem(Strings.backLabel(), new CloseLevelAction());
    }
     
       if(mode==1)
    {
         // All three arrays are sized from timers, but paint indexes them by player. So timers
         // needs at least as many entries as playerNames.
         lastTimes=new long[level.timers.length];
        levelTimers = new long[level.timers.length];
         timeTexts=new String[level.timers.length];
        for(int i=0;i<level.timers.length;i++)
        {
            lastTimes[i]=System.currentTimeMillis();
            // Turns the relative timer into an absolute deadline in seconds. Now 1000 s plus a
            // timer of 60 gives 1060.
            levelTimers [i]=(System.currentTimeMillis() / 1000) + level.timers[i];
        }   
     // Content height is 30 px per player plus 165 fixed, minus the visible area. Three players
     // give 255 minus (height - lineHeight - 25).
     maxScroll=level.playerNames.length*30+135+20+10 -( GameCanvas.height-BaseScreen.lineHeight-25);
     // Clamped at 0 so a page shorter than the screen cannot scroll.
     if(maxScroll<0)
         maxScroll=0;
     // Returning here keeps the detail page's scroll target; only other modes reset selection and
     // target below.
     return;
    }
    selectedIndex = 0;
    scrollTarget = 0;
  }

  @Override
  public final void handleInput()
  {
    super.handleInput();
    if(mode==1)
    {
      // While key 8 is held, the page scrolls 20 px per frame and stops at maxScroll.
      if(GameCanvas.keyHeld[8])
      {
        new StringBuffer("[dh] cmyLim= ").append(this.maxScroll);
        scrollTarget += 20;
        if(scrollTarget>maxScroll)
            scrollTarget=maxScroll;
        
      }
      // Key 2 sends the target straight to the top, and smoothScroll eases there.
      if(GameCanvas.keyHeld[2])
      {
          
        scrollTarget = -20;
        
        scrollTarget = 0;
      }
      // dragStart is captured on the first touched frame. Moving the finger 40 px up from
      // touchStartY then scrolls 40 px down from that start.
      if ((GameCanvas.onTouch))
        {
           
            if (!dragging)
            {
                dragStart = scrollPos;
                dragging = true;
            }
            scrollTarget = dragStart + (GameCanvas.touchStartY - GameCanvas.pointerY);
            if (scrollTarget < 0)
            {
                scrollTarget = 0;
            }
            if(scrollTarget>maxScroll)
            scrollTarget=maxScroll;
        }
         
    
      // Releasing ends the drag, so the next touch captures a fresh start.
      if(GameCanvas.onClick)
        dragging=false;
    }
    // With no rows nothing below runs, so the selection is never moved on an empty list.
    if(mode==0&&items.size()>0)
    {
        if(GameCanvas.inputKey[8])
        {
            GameCanvas.inputKey[8]=false;
            selectedIndex = selectedIndex+1;
            // Wraps from the last row back to 0.
            if (selectedIndex == items.size()) 
                selectedIndex = 0;
             // Resets the marquees so the newly selected row's text starts unshifted.
             itemNameScroll.offset=0;
            itemValueScroll.offset=0;
            // This puts the selected row two line heights above centerY. Row 4 with centerY 200
            // and lineHeight 10 gives 200 - 180 = 20.
            scrollTarget=selectedIndex*50-(GameCanvas.centerY-BaseScreen.lineHeight*2);
            if(scrollTarget>maxScroll)
                scrollTarget=maxScroll;
            if (scrollTarget < 0) 
                    scrollTarget = 0;
            // At the first or last row, as after a wrap, scrollPos jumps straight to the target
            // instead of easing across the whole list.
            if(selectedIndex==items.size()-1)
            {
                scrollPos =scrollTarget;
            }
            if( selectedIndex==0)
            {
              scrollPos =scrollTarget;
               
            }
            
               
           
        }
      else if(GameCanvas.inputKey[2])
        {
          GameCanvas.inputKey[2]=false;
          selectedIndex = selectedIndex-1;
          // Wraps from row 0 to the last row.
          if (selectedIndex < 0) 
              selectedIndex = items.size()-1;
           itemNameScroll.offset=0;
            itemValueScroll.offset=0;
            scrollTarget=selectedIndex*50-(GameCanvas.centerY-BaseScreen.lineHeight*2);
            if(scrollTarget>maxScroll)
                scrollTarget=maxScroll;
            if (scrollTarget < 0) 
                scrollTarget = 0;
            if(selectedIndex==items.size()-1)
            {
                scrollPos =scrollTarget;
            }
            if( selectedIndex==0)
            {
              scrollPos =scrollTarget;
               
            }
        }
       // Same drag rule as the detail page.
       if ((GameCanvas.onTouch))
        {
           
            if (!dragging)
            {
                dragStart = scrollPos;
                dragging = true;
            }
            scrollTarget = dragStart + (GameCanvas.touchStartY - GameCanvas.pointerY);
            if(scrollTarget>maxScroll)
            scrollTarget=maxScroll;
            if (scrollTarget < 0)
            {
                scrollTarget = 0;
            }
        }
         if ((GameCanvas.onClick))
        {
            dragging=false;
            // Movement since the touch began. Under 10 px, the release counts as a tap rather than
            // a drag.
            int dragDelta = GameCanvas.touchStartY - GameCanvas.pointerY;
            if ( GameCanvas.checkClick(0, BaseScreen.lineHeight, GameCanvas.width, (GameCanvas.height - BaseScreen.lineHeight * 2)) && Math.abs(dragDelta) < 10)
            {
                // Row under the tap. pointerY 120, scrollTarget 30 and lineHeight 20 give 130 / 50 =
                // row 2. This uses scrollTarget, not the eased scrollPos.
                int selected =  (GameCanvas.pointerY +scrollTarget-BaseScreen.lineHeight )/ 50;
               
                // Tapping the row that is already selected activates it. Every tap inside the area
                // then moves the selection to the tapped row.
                if (selected == selectedIndex)
                {
                    if (leftCommand != null)
                    {

                        leftCommand.action.perform();
                    }  else if (centerCommand != null)
                    {
                        centerCommand.action.perform();
                    }
                    
                }
                 selectedIndex = selected;
                // A tap below the last row selects the last row, and a negative result selects row
                // 0.
                if(selectedIndex<0)
                                selectedIndex=0;
                            if(selectedIndex>=items.size())
                                selectedIndex = items.size()-1;
            }
           
        }
    }
    
  }

  @Override
  public final void paint(Graphics g)
  {
    // Full-screen clip for the backgrounds. The list narrows it later for each row.
    g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    Background.draw(g);
    ParallaxBackground.drawLayers(g);
    
      if(mode==0)
      {
            Fonts.TitleFont.draw(g,Strings.levelListTitle(),GameCanvas.width/2,3,3);
             // Rows start lineHeight + 5 below the top, shifted up by the eased scroll.
             g.translate(0,BaseScreen.lineHeight+5);
            g.translate(0,-scrollPos);
            int rowY= 0;
            for(int i=0;i<items.size();i++)
            {
                // After both translations, clip y scrollPos lands at screen y lineHeight + 5 and
                // the clip ends at height - lineHeight. Rows are therefore cut off under the title
                // and above the command bar.
                g.setClip(0,scrollPos,GameCanvas.width,(GameCanvas.height-BaseScreen.lineHeight*2)-5);

                if(i==selectedIndex)
                {
                     g.setColor(0xffd200);
                    g.fillRect(0,rowY,GameCanvas.width,50-1);
                }
                ItemInfo level=(ItemInfo)items.elementAt(i);
                Image icon=level.icon;
                if(icon!=null)
                {
                   g.drawImage(icon,4,rowY+1,0);
                }
                 int nameWidth= Fonts.MainFont.stringWidth(level.name);
                
                 int ownerWidth= Fonts.SmallFont.stringWidth(Strings.ownerLabel()+": "+level.owner);
                 int nameOffset;
                 int ownerOffset;
                 // Only the selected row scrolls its name and owner; every other row draws at
                 // offset 0. That is why one pair of Scrollers is enough.
                 if(i==selectedIndex)
                 {
                    
                    // Names get width - 30 px starting at x 20. A 200 px name on a 160 px screen
                    // scrolls through 70 px.
                    if(nameWidth>GameCanvas.width-30)
                    {
                     
                      
                       advanceScroll(itemNameScroll,nameWidth-(GameCanvas.width-30));  
                    }
                    nameOffset=itemNameScroll.offset;
                    
                    if(ownerWidth>GameCanvas.width-20)
                    {
                     
                      
                       advanceScroll(itemValueScroll,ownerWidth-(GameCanvas.width-20));  
                    }
                    ownerOffset=itemValueScroll.offset;
                 }
                 else{
                    
                     ownerOffset=nameOffset=0;
                 }
                // The clip starts at x 20 so a scrolling name never draws over the icon to its
                // left.
                g.setClip(20,scrollPos,GameCanvas.width,(GameCanvas.height-BaseScreen.lineHeight*2)-5);
                Fonts.MainFont.draw(g,level.name,20+nameOffset,rowY,0);
                 g.setClip(5,scrollPos,GameCanvas.width,(GameCanvas.height-BaseScreen.lineHeight*2)-5);
                Fonts.SmallFont.draw(g,"Level: "+level.level+"+"+level.progressPercent+"%",7,rowY+34,0);
                 g.setClip(0,scrollPos,GameCanvas.width,(GameCanvas.height-BaseScreen.lineHeight*2)-5);
                
                Fonts.SmallFont.draw(g,Strings.ownerLabel()+": "+level.owner,ownerOffset+7,rowY+17,0);
                g.drawImage(BaseScreen.arrowImage,GameCanvas.width-25,rowY+16,0);
                Fonts.MainFont.draw(g,String.valueOf(level.amount),GameCanvas.width-30,rowY+17,1);
                // The row height of 50 must match the values used in handleInput and setItems.
                rowY+= 50;
            }
      }
      if(mode==1)
      {
            // The detail page has no title offset and scrolls as one block by scrollPos.
            g.translate(0,-scrollPos);
           
            
              
            int levelWidth= Fonts.MainFont.stringWidth(level.name);
            int badgeWidth = Fonts.MainFont.stringWidth("( "+level.tier+" )");
                    
                    
                                
                    // Titles wider than width - 20 scroll against width - 40 starting at x 20;
                    // narrower ones are centred.
                    if(levelWidth>GameCanvas.width-20)
                    {
                     
                      
                       advanceScroll(titleScroll,levelWidth-(GameCanvas.width-40)); 
                       
                    }
                    if(badgeWidth>GameCanvas.width-20)
                    {
                     
                      
                       advanceScroll(levelTitleScroll,badgeWidth-(GameCanvas.width-40)); 
                    }
                   
                    int currentOffset=titleScroll.offset;
                    int titleOffset=levelTitleScroll.offset;
                      if(levelWidth>GameCanvas.width-20)
                      {
                         Fonts.MainFont.draw(g,level.name,20+currentOffset,15,0);
                          
                      }
                      else
                      {
                           Fonts.MainFont.draw(g,level.name,GameCanvas.width/2+5,15,3);
                          
                      }
                      
                      if(badgeWidth>GameCanvas.width-20)
                      {
                        Fonts.MainFont.draw(g,"( "+level.tier+" )",titleOffset+20,35,0);
                          
                      }
                      else
                      {
                          Fonts.MainFont.draw(g,"( "+level.tier+" )",GameCanvas.width/2,35,3); 
                      }
                    
                     // The icon sits left of the name. It moves with a scrolling title; otherwise
                     // it goes half the name width left of centre, minus 10.
                     if(level.icon!=null)
                    {
                            int nameWidth=Fonts.MainFont.stringWidth(level.name);
                        if(levelWidth>GameCanvas.width-20)
                         g.drawImage(level.icon,5+currentOffset,17,0);
                        else 
                      
                        g.drawImage(level.icon,GameCanvas.width/2-nameWidth/2-10,17,0);
                           
                            
                    }
                     g.drawImage(BaseScreen.arrowImage,GameCanvas.width/2-20,55,0);
                    Fonts.MainFont.draw(g,String.valueOf(level.amount),GameCanvas.width/2+2,56,0);   
                 
                   
                     String info=Strings.countLabel()+": "+level.currentCount+"/"+level.maxCount;
                     String rewards=Strings.rewardLabel()+": "+level.minReward+Strings.minRewardUnit()+" - "+level.maxReward+Strings.maxRewardUnit();
                     String progress="Level: "+ level.level+"+"+level.progressPercent+"%";
                     String playerCountText=Strings.playerCountLabel()+": "+level.playerCount;
                    
                    Fonts.SmallFont.draw(g,info,GameCanvas.width/2,75,3);
                    Fonts.SmallFont.draw(g,rewards,GameCanvas.width/2,90,3);
                    Fonts.SmallFont.draw(g,progress,GameCanvas.width/2,105,3);
                    // The bar is a 110 by 17 frame around a 108 by 15 inner box. The fill is
                    // (width - 2) * percent / 100, so 50 percent fills 54 px.
                    int width=110;
                    int height=17;
                    
                    
                    
                      g.setColor(0x17393E );
                        g.fillRect(GameCanvas.width/2-width/2+1,120,width,height);
                        g.setColor(0x24496D);
                        g.fillRect(GameCanvas.width/2-width/2+2,120+1,width-2,height-2);
                        int barWidth=(width-2)*(level.progressPercent)/100;
                         g.setColor(0xffdb49);
                         g.fillRect(GameCanvas.width/2-width/2+2,120+1,barWidth,height-2);
                          Fonts.MainFont.draw(g,level.currentExp+"/"+level.maxExp,GameCanvas.width/2+1,120,2);
                       Fonts.SmallFont.draw(g,playerCountText,GameCanvas.width/2,140,3);  
                         
                    String[] playerNames = level.playerNames;
                    int[] secondsLeft = new int[playerNames.length];
                    // With no players, a wrapped notice replaces the rows, one line every 15 px
                    // from y 185.
                    if(playerNames.length==0)
                    {
                        String[] lines=Fonts.SmallFont.wrap(Strings.noPlayersText(),GameCanvas.width-50);
                        
                     for(int i=0;i< lines.length;i++)
                     {
                          
                          Fonts.MainFont.draw(g,lines[i],GameCanvas.width/2,185+i*15,3);
                     }
                    
                    }
                    else
                    {
                        // Rows are 30 px apart from y 165, the same spacing that maxScroll in
                        // showOver assumes.
                        for (int i = 0; i < level.playerNames.length; i++)
                        {
                            if(levelTimers [i]!=0)
                            {
                            lastTimes[i]= System.currentTimeMillis()/1000 ;
                            // Once now passes the deadline, the timer is zeroed, shows 0 and
                            // stops updating.
                            if(lastTimes[i]>levelTimers[i])
                                lastTimes[i]=levelTimers[i]=0;
                            // secondsLeft starts at 0, so this leaves the deadline minus now. A
                            // deadline of 1060 at now 1000 shows 60 seconds.
                            secondsLeft[i] -=(lastTimes[i]-levelTimers[i]) ;
                            timeTexts[i]= GameUtil.formatTime(secondsLeft[i]);
                            }
                            
                              Fonts.MainFont.draw(g,level.playerNames[i],GameCanvas.width/2,165+30*i,3);   
                            Fonts.SmallFont.draw(g,Strings.timeLabel()+": "+timeTexts[i],GameCanvas.width/2,180+30*i,3);
                            
                        }
                    }
                    
                    

           
      }
    // Undoes all translation so super.paint draws the commands in screen coordinates.
    g.translate(-g.getTranslateX(),-g.getTranslateY());
    super.paint(g);
  }


  @Override
  public final void update()
  {
    // Runs each frame; the scroll position advances here, not in input handling.
    ParallaxBackground.scrollLayers();
    smoothScroll();
  }
  public final void setItems(byte id,Vector itms)
  {
      // Keeps the given vector itself as the row list.
      this.items = itms;
      groupId=id;
      for(int i=0;i< items.size();i++)
      {
          // Requests fresh data for every row.
          NetworkClient.getInstance().requestItem(((ItemInfo)items.elementAt(i)).id);
      }
    // Total height of the 50 px rows minus the visible area. Six rows with height 320 and
    // lineHeight 20 give 300 - 268 = 32; a list that fits gives a negative value.
    maxScroll=(items.size()*50)-( GameCanvas.height-(BaseScreen.lineHeight +BaseScreen.lineHeight)-12);
  }
   
    
    
}
