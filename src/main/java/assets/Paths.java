/*
 * Folder names for resources and for record store files, which RecordStore places under rmsFolder.
 */
package assets;

public class Paths {
    public static String resFolder = "res";
    public static String resourcesFolder = "resources/";
    public static String rmsFolder = "rms";
}
