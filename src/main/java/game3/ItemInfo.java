/*
 * Plain data holder for one item as the list and detail screens show it. Fields are public and set
 * from outside, and timers is read alongside playerNames, index by index.
 */
package game3;

import javax.microedition.lcdui.Image;

public class ItemInfo
{
  public int id;
  public String name;
  public String owner;
  public int level;
  public Image icon;
  public int amount;
  public int currentCount;
  public int maxCount;
  public int minReward;
  public int maxReward;
  public String tier;
  public int playerCount;
  public int progressPercent;
  public int currentExp;
  public int maxExp;
  public byte rank;
  public byte type;
  public String notice;
  public String[] playerNames;
  public int[] timers;
}
