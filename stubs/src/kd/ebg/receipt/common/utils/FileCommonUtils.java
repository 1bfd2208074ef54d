// Stand-in for the platform: receipt files on disk.
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;

public class FileCommonUtils {
    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static boolean write2File(byte[] bytes, String path) {
        try {
            Files.createDirectories(new File(path).getAbsoluteFile().getParentFile().toPath());
            Files.write(new File(path).toPath(), bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Unpacks the task's files of a downloaded day zip into the account-and-day folder, a detail for each. */
    public static List<DownloadListDetail> getDetailList(DownloadListTask task, String zipName) throws IOException {
        File zip = new File(FileStorageUtil.getFileBakPath(task.getBankLoginId()) + File.separator + task.getTransDate(), zipName);
        File dir = new File(FileStorageUtil.getFileBakPathByAccNoAndDate(task.getBankVersionId(), task.getAccNo(), LocalDateUtil.formatDate(task.getTransDate())));
        Files.createDirectories(dir.toPath());
        List<DownloadListDetail> details = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                String name = new File(entry.getName()).getName();
                if (!entry.isDirectory() && name.contains(task.getAccNo())) {
                    Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    DownloadListDetail detail = new DownloadListDetail();
                    detail.setFileName(name);
                    details.add(detail);
                }
            }
        }
        return details;
    }
}
