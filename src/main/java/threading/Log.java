/*
 * Writes messages to standard error, and logException also prints the stack trace.
 */
package threading;

public class Log {
    public static void logMessage(String msg) {
        System.err.println(msg);
    }

    public static void logException(String msg, Throwable e) {
        System.err.println(msg);
        e.printStackTrace();
    }
}
