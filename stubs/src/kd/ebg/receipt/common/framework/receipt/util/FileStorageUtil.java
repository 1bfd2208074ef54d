// Stand-in for the platform: folders under one storage folder (system property ebg.storage).
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

public class FileStorageUtil {
    private static String root() {
        return System.getProperty("ebg.storage", "target" + File.separator + "ebg-storage");
    }

    public static String getFileBakPath(String bankLoginId) {
        return String.join(File.separator, root(), "login", bankLoginId);
    }

    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        return String.join(File.separator, root(), "receipt", bankVersionId, accNo, date);
    }
}
