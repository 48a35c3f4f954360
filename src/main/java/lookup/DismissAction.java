package lookup;

/**
 * What Registry.find returns: a message to send. Registry finds none here.
 */
public interface DismissAction {
}
