package utility;

import java.io.File;

/**
 * File system checks.
 */
public class FileHelper {
    /**
     * Whether files can be written in the folder, which is made when missing.
     */
    public static boolean isPathWriteable(String path) {
        File dir = new File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }
}
