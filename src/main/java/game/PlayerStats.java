/*
 * Holds per-player timing and score arrays of five values each, plus two 10-by-5 tables of times
 * from which buildBoard and buildAltBoard make GlassBoard item boards. kind selects the table row,
 * so it must lie in 0..9 before a board is built. The static thresholds, names and maxThreshold
 * are shared by all instances, and thresholds must be set before findThresholdIndex runs.
 */
package game;

public final class PlayerStats 
{
    public long[] baseValues;
    public long time;
    public long startTime;
    public long lastTime;
    
    public long[] savedValues;
    
    public long deadline;
    public long elapsed;
    public byte kind;
    public int count;
    public int level;
    /**
     * -1 until assigned; SendGiftAction passes this value to sendGift.
     */
    public int current = -1;
    public int rank;
    public int index;
    public String text;
    public byte type;
    public int stage;
    public int slot;
    public boolean locked;
    public boolean enabled;
    public short id;
    public String title;
    public String subtitle;
    public String description;
    public javax.microedition.lcdui.v_2 icon;
    
    public long[] bonusA;
    public long[] bonusB;
    public long[] accumulated;
    public long[] accumulatedAlt;
    public int[] counts;
  
    public long[][] timesA = new long [10][5];

    public long[][] timesB = new long [10][5];
    public GlassBoard board;
    public GlassBoard altBoard;
    public static long maxThreshold;
    public static long[] thresholds;
    public static String[] names;
    
    public final void findThresholdIndex()
    {
        // Takes the first threshold that time meets or exceeds; e.g. thresholds {1000, 500, 0} and
        // time 700 give 1. With no match, index keeps its old value.
        int i = 0;
	for (;i < thresholds.length;i ++)
        {
          if (time >= thresholds[i])
          {
            index = i;
	    break;
	  }
	}
    }
    
    public PlayerStats()
    {
       this.baseValues = new long[5];
      this.savedValues = new long [5];
      this.bonusA = new long[5];
      this.bonusB = new long[5];
 
      this.accumulated = new long[5];
      this.accumulatedAlt = new long[5];
      this.counts = new int[5];
    }
    
  
  public final void resetSavedValues() 
  {
    // Copies each base value into savedValues and zeroes both running totals, so a new round
    // starts from the base values.
    for (int i = 0; i < baseValues.length; i++) {
       this.savedValues[i] = this.baseValues[i];
       this.accumulated[i] = 0L;
       this.accumulatedAlt[i] = 0L;
   }
  }
     
      
       public final void buildBoard () 
    {
             // Each time is narrowed to short here, and kind to byte inside GlassBoard; e.g. 70000
             // becomes 4464, so a time must fit in a short to find its item.
             short kd = (short)kind;
            long[] nA = timesA [kind];
                       
            // Row i asks for group i, so cell i of the board comes from group i of this kind's
            // catalogue entry.
            short[][] values = 
                    { {
                                kd,0,(short)nA [0]
                        },
                        {
                                kd,1,(short)nA [1]
                        },
                        {
                                kd,2,(short)nA [2]
                        },
                        {
                                kd,3,(short)nA[3]
                        },
                        {
                                kd,4,(short)nA[4]
                        }
            };

            this.board = new GlassBoard (values);
    } 
       
       
    public final void buildAltBoard () 
    {
       short kd = (short)kind;
       // Same steps as buildBoard, but reads timesB and sets altBoard.
       long [] nB = timesB [kind];
            
            
            short[][] values = 
            {
                    {
                            kd,0,(short)nB [0] 
                    },
		{
                                kd,1,(short)nB [1] 
                        },
		{
                                kd,2,(short)nB [2] 
                        },
		{
                                kd,3,(short)nB[3]
                        },
		{
                                kd,4,(short)nB[4]
                        }
	};

             this.altBoard = new GlassBoard(values);
    } 

    
   
    public final void clearAccumulated ()
    {
	int i = 0;
        for (;i < 5;i ++) 
        {
            accumulated [i] = 0;
	    accumulatedAlt [i] = 0;
	}
    }
    
    
      public final void clearAll ()
    {
	// Unlike clearAccumulated, also zeroes both bonus arrays; base and saved values are kept.
	int i = 0;
	for (;i < 5; i ++) 
        {
	   accumulated [i] = 0;
	   accumulatedAlt[i] = 0;
	   bonusA[i] = 0;
	   bonusB[i] = 0;
	}
    } 
}
