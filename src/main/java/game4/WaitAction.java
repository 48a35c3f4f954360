/*
 * Callback that shows a waiting dialog and requests the character at
 * CharacterSelectScreen.selectedIndex.
 */
package game4;

final class WaitAction implements Callback {

  public final void run() {
    GameCanvas.sendDialogWating(Strings.pleaseWait());
    GameClient.getInstance().requestCharacter((byte)CharacterSelectScreen.selectedIndex);
  }
}
