/*
 * Clears the canvas and puts the owner's screen back on an emptied, visible pass panel, hiding the
 * caro panel and using its next item as right command.
 */
package game0;

final class ResetAction2 implements Action
{
	private NameCheckAction owner;
	ResetAction2( NameCheckAction s_)
	{
		owner = s_ ;
	}
	@Override
	final public void perform()
	{
		
		GameCanvas.clean();
		owner.screen.selectedPanel = 1;
		owner.screen.passPanel.setInput("");
		owner.screen.caroPanel.visible = false;
		owner.screen.passPanel.visible =true;
		owner.screen.rightCmd = owner.screen.passPanel.nextItem ;

	}
}
