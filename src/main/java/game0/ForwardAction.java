package game0;

/**
 * Action that shows again the screen a ListMenuScreen recorded as nextScreen when it was opened.
 */
final class ForwardAction implements Action
{
    private ListMenuScreen source;
    
    ForwardAction(final ListMenuScreen source) {
        this.source = source;
    }
    
    @Override public final void perform() {
        this.source.nextScreen.onShow();
    }
}
