package game3;

/**
 * Links the client opens. The host is the code's placeholder portal.
 */
final class LinkConfig {
    static String storeUrl = "http://portal.example";
}
