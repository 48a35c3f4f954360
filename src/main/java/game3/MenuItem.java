/*
 * Pairs a display label with an Action; both fields are public and can be changed after
 * construction.
 */
package game3;

public final class MenuItem
{
  public String label;
  public Action action;
  
  public MenuItem(String label, Action action)
  {
    this.label = label;
    this.action = action;
  }
}
