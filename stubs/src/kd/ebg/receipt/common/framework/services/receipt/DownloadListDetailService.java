// Stand-in for the platform: the details of receipt tasks, kept in memory.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;

public class DownloadListDetailService {
    private final List<DownloadListDetail> details = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong();

    /** Stores the details of a list stage under the task, skipping file names the task holds already. */
    public void saveAll(DownloadListTask task, List<DownloadListDetail> listed) {
        List<String> held = selectByRefId(task.getId()).stream().map(DownloadListDetail::getFileName).collect(Collectors.toList());
        for (DownloadListDetail detail : listed) {
            if (!held.contains(detail.getFileName())) {
                detail.setTask(task, ids.incrementAndGet());
                details.add(detail);
                held.add(detail.getFileName());
            }
        }
    }

    public List<DownloadListDetail> selectByRefId(long refId) {
        return details.stream().filter(d -> d.getRefId() == refId).collect(Collectors.toList());
    }

    public void deleteAll(List<Long> ids) {
        details.removeIf(d -> ids.contains(d.getId()));
    }
}
