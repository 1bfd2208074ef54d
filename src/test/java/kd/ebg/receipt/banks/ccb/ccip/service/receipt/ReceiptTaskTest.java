/*
 * Runs whole receipt tasks end to end. Each test starts FrontProxyServer on fresh ports with data
 * from its temp folder: receipts from a CSV, files from the files folder and pushed zips from the
 * sftp folder. It then registers the channel with the test login and runs the list stage
 * (PROCESSING) or the download stage (DOWNLOADING) on a saved task. Assertions check the returned
 * details or the stored ones from the detail service.
 */
package kd.ebg.receipt.banks.ccb.ccip.service.receipt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import stub.FrontProxyServer;
import stub.ReceiptTaskExample;

/** Receipt tasks through the platform stand-in, against the front-proxy stand-in started on free ports. */
class ReceiptTaskTest {
    /**
     * The counter is static, so task ids stay unique across all tests in the JVM.
     */
    private static final AtomicLong TASK_IDS = new AtomicLong();
    private static final LocalDate DAY = LocalDate.of(2026, 12, 1);

    @TempDir
    File dir;
    private File data;
    private final Properties login = new Properties();
    private FrontProxyServer proxy;
    private FBEMetaDataTemplate channel;

    @BeforeEach
    void startProxy() throws Exception {
        // Each test points ebg.storage at its own temp folder.
        System.setProperty("ebg.storage", new File(dir, "storage").getPath());
        data = new File(dir, "bank");
        new File(data, "files").mkdirs();
        new File(data, "sftp").mkdirs();
        // R1 to R3 belong to account A1 on the task day, and R2's file none.pdf is not in the
        // files folder. R4 belongs to another account and R5 to another day, so list tests expect
        // exactly R1 to R3.
        Files.write(new File(data, "receipts.csv").toPath(), ("accNo,transDate,receiptNo,amount,cdFlag,logNo,detailId,file\n"
                + "A1,20261201,R1,10.00,D,L1,D1,r1.pdf\nA1,20261201,R2,20.00,C,L2,D2,none.pdf\nA1,20261201,R3,30.00,D,L3,D3,r3.pdf\n"
                + "A2,20261201,R4,40.00,C,L4,D4,r1.pdf\nA1,20261202,R5,50.00,C,L5,D5,r1.pdf\n").getBytes(StandardCharsets.UTF_8));
        // The bytes include 0 and 0xFF, and the download test compares them exactly.
        Files.write(new File(data, "files/r1.pdf").toPath(), new byte[]{'%', 'P', 0, (byte) 0xFF});
        Files.write(new File(data, "files/r3.pdf").toPath(), new byte[]{3});
        // Each setting is split at "=" into key and value, so a value must not contain "=".
        for (String setting : Arrays.asList("bankLoginId=test", "metaDataClass=kd.ebg.receipt.banks.ccb.ccip.CcbMetaDataImpl", "ip=127.0.0.1",
                "custid=C1", "cusopr=U1", "cstid=S1", "ccipPushMode=false", "ftpIp=127.0.0.1", "ftpUserName=ccb", "ftpPassword=pw")) {
            login.setProperty(setting.split("=")[0], setting.split("=")[1]);
        }
        // Fresh ports are chosen for each test and handed to the server through the same login
        // properties.
        for (String port : Arrays.asList("exchangePort", "frontProxy_Port", "ftpPort")) {
            login.setProperty(port, freePort());
        }
        proxy = new FrontProxyServer(login, data).start();
    }

    @AfterEach
    void stopProxy() throws Exception {
        proxy.stop();
    }

    private static String freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes on return, so the port is
        // only likely to stay free.
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    /** A new task of the account and day, for the login with these settings changed. */
    private DownloadListTask task(String accNo, LocalDate day, String... settings) throws Exception {
        for (int i = 0; i < settings.length; i += 2) {
            // Settings come in key/value pairs. They stay in login for later calls in the same
            // test, because JUnit creates a new instance for each test.
            login.setProperty(settings[i], settings[i + 1]);
        }
        channel = ReceiptTaskExample.register(login);
        DownloadListTask task = new DownloadListTask(TASK_IDS.incrementAndGet(), "test", accNo, day, "CCB_CCIP");
        SpringContextUtil.getBean(DownloadTaskService.class).save(task);
        return task;
    }

    private List<String> run(DownloadListTask task, TaskStatus status) {
        // Each detail becomes "fileName fileLink", and a missing link prints as null.
        return ReceiptTaskExample.runStage(channel, task, status).stream().map(d -> d.getFileName() + " " + d.getFileLink()).collect(Collectors.toList());
    }

    @Test
    void listsByTheOldInterface() throws Exception {
        DownloadListTask task = task("A1", DAY, "downloadReceiptMod", "P1CCMS008");
        // The old rule names files accNo_date_receiptNo_amount and links each one to the proxy's
        // file name. R2 is listed even though its file is missing, while R4 and R5 are left out.
        assertEquals(Arrays.asList("A1_20261201_R1_10.00.pdf r1.pdf", "A1_20261201_R2_20.00.pdf none.pdf", "A1_20261201_R3_30.00.pdf r3.pdf"),
                run(task, TaskStatus.PROCESSING));
    }

    @Test
    void newInterfaceReplacesOldRuleDetails() throws Exception {
        DownloadListTask task = task("A1", DAY);
        run(task, TaskStatus.PROCESSING);
        // Re-registering with P1CCMW006 and rerunning the same task replaces the old-rule details,
        // so all three stored names now have six segments.
        task("A1", DAY, "downloadReceiptMod", "P1CCMW006");
        assertEquals(Arrays.asList("A1_20261201_10.00_L1_D1_D.pdf r1.pdf", "A1_20261201_20.00_L2_D2_C.pdf none.pdf", "A1_20261201_30.00_L3_D3_D.pdf r3.pdf"),
                run(task, TaskStatus.PROCESSING));
        assertEquals(Arrays.asList(6, 6, 6), SpringContextUtil.getBean(DownloadListDetailService.class).selectByRefId(task.getId()).stream()
                .map(detail -> detail.getFileName().split("_").length).collect(Collectors.toList()));
    }

    @Test
    void proxyFailuresEndTheListStage() throws Exception {
        // Account A2 has no receipt on the next day, so the list stage throws.
        ReceiptException empty = assertThrows(ReceiptException.class, () -> run(task("A2", DAY.plusDays(1)), TaskStatus.PROCESSING));
        assertTrue(empty.getMessage().startsWith("获取下载文件列表为空"));
        ReceiptException refused = assertThrows(ReceiptException.class,
                () -> run(task("A1", DAY, "downloadReceiptMod", "P1CCMW006", "cstid", ""), TaskStatus.PROCESSING));
        assertEquals("建设银行前置机返回失败：CST_ID empty", refused.getMessage());
    }

    @Test
    void downloadsFromTheFilePort() throws Exception {
        DownloadListTask task = task("A1", DAY);
        run(task, TaskStatus.PROCESSING);
        // Marks R3's stored detail as uploaded before the download stage runs.
        SpringContextUtil.getBean(DownloadListDetailService.class).selectByRefId(task.getId()).get(2).setUploadFlag(UploadStatusEnum.UPLOAD_SUCCESS.getId());
        // The second round finds the saved file and needs the file port no more.
        for (int round = 0; round < 2; round++) {
            List<DownloadListDetail> details = ReceiptTaskExample.runStage(channel, task, TaskStatus.DOWNLOADING);
            // R2, whose file the proxy lacks, is dropped. R3, already uploaded, comes back without
            // a bank file path.
            assertEquals(Arrays.asList("A1_20261201_R1_10.00.pdf", "A1_20261201_R3_30.00.pdf"),
                    details.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
            assertArrayEquals(new byte[]{'%', 'P', 0, (byte) 0xFF}, Files.readAllBytes(new File(details.get(0).getBankFilePath()).toPath()));
            assertNull(details.get(1).getBankFilePath());
            Files.deleteIfExists(new File(data, "files/r1.pdf").toPath());
        }
    }

    /**
     * Writes a zip into the sftp folder, with each entry holding its own name as content.
     */
    private void push(String zipName, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(data, "sftp/" + zipName)))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    void listsThePushedZipThenTheBackupFolder() throws Exception {
        push("20261201.zip", "A1_20261201_1.pdf", "A2_20261201_2.pdf", "A1_20261201_3.pdf");
        DownloadListTask task = task("A1", DAY, "ccipPushMode", "true");
        // Only the A1 entries of the task day are listed, and none has a file link.
        assertEquals(Arrays.asList("A1_20261201_1.pdf null", "A1_20261201_3.pdf null"), run(task, TaskStatus.PROCESSING));
        Files.delete(new File(data, "sftp/20261201.zip").toPath());
        // ccipPushMode stays true from the earlier call. With the zip deleted, the same two names
        // are still listed in no fixed order, hence the sort.
        List<String> again = run(task("A1", DAY), TaskStatus.PROCESSING);
        again.sort(null);
        assertEquals(Arrays.asList("A1_20261201_1.pdf null", "A1_20261201_3.pdf null"), again);
    }

    @Test
    void pushedDetailsPassTheDownloadStage() throws Exception {
        push("20261201.zip", "A1_20261201_1.pdf");
        DownloadListTask task = task("A1", DAY, "ccipPushMode", "true");
        run(task, TaskStatus.PROCESSING);
        List<DownloadListDetail> details = ReceiptTaskExample.runStage(channel, task, TaskStatus.DOWNLOADING);
        assertEquals("A1_20261201_1.pdf", details.get(0).getFileName());
        // A pushed detail passes the download stage unchanged, with no bank file path.
        assertNull(details.get(0).getBankFilePath());
        assertEquals(1, details.size());
    }

    @Test
    void pushFailuresEndTheListStage() throws Exception {
        push("20261201.zip", "A1_20261201_1.pdf");
        // The pushed zip is named after the task day, so a push-mode task for the next day finds
        // nothing.
        ReceiptException empty = assertThrows(ReceiptException.class, () -> run(task("A1", DAY.plusDays(1), "ccipPushMode", "true"), TaskStatus.PROCESSING));
        assertEquals("本次任务获取的回单文件列表为空。", empty.getMessage());
        // Push mode is still on. A fresh free port has no listener, so the SFTP connection fails.
        ReceiptException unreachable = assertThrows(ReceiptException.class, () -> run(task("A1", DAY, "ftpPort", freePort()), TaskStatus.PROCESSING));
        assertTrue(unreachable.getMessage().startsWith("获取建设银行电子回单文件列表任务，SFTP发生异常"));
    }
}
