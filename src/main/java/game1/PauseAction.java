/*
 * Menu action that passes its ConfigD owner to the static ConfigD.pause call.
 */
package game1;

final class PauseAction implements Action {
    private ConfigD owner;

    PauseAction(ConfigD owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        ConfigD.pause(this.owner);
    }
}
