// Stand-in for FileUtils of trinea's android-common (cn.trinea.android.common), which no registry
// serves: the one member the app calls.
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {

    public static boolean isFileExist(String filePath) {
        return filePath != null && filePath.length() > 0 && new File(filePath).isFile();
    }
}
