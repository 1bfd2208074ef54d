/*
 * Checks the channel's registration without any network. It covers the metadata and login fields,
 * the switch to the new interface, which stage accepts which task status, the two file-naming
 * rules, and reading PDF entries from a zip. Each test builds its objects directly and checks
 * results through getters or static helpers.
 */
package kd.ebg.receipt.banks.ccb.ccip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kd.ebg.egf.common.cache.CosmicConstants;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.ccb.ccip.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.ccb.ccip.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.ccb.ccip.service.receipt.CCBCCIPFileParser;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;

class ChannelTest {

    @Test
    void registersTheChannel() {
        CcbMetaDataImpl channel = new CcbMetaDataImpl();
        channel.baseConfigInit();
        channel.metaDataInit();
        assertEquals("CCB_CCIP", channel.getBankVersionID());
        assertEquals(channel.getBankVersionID(), channel.getPropertyConfig().getBankVersionID());
        assertEquals("中国建设银行 中国建设银行企业现金管理直连版 中国建设银行企业现金管理直连版 [建设银行, 中国建设银行, 建行, 企业现金管理直连]",
                channel.getBankName() + " " + channel.getBankVersionName() + " " + channel.getDescription() + " " + channel.getKeyNames());
        assertEquals("HTTP 3 UTF-8", channel.getExchangeProtocol() + " " + channel.getTimeOut() + " " + channel.getCharSet());
        // Login fields are compared in declaration order with their defaults. Connection fields
        // default to empty, the timeout to 3, the charset to UTF-8 and the file encoding to GBK.
        assertEquals("ip=, exchangePort=, frontProxy_Port=, custid=, cusopr=, grpid=, cstid=, primarno=, ccsttrid=, ccsttrnddid=, "
                + "exchangeProtocol=http, timeout=3, charset=UTF-8, fileEncoding=GBK", channel.getBankLoginExtraConfig().stream()
                .map(c -> c.getKey() + "=" + c.getDefaultValue()).collect(Collectors.joining(", ")));
        List<BankLoginConfig> options = channel.getBankLoginReceiptBaseConfig();
        // Only the receipt options carry value lists. downloadReceiptMod defaults to P1CCMS006 and
        // offers the two old codes plus the new P1CCMW006. ccipPushMode is a true/false switch
        // that defaults to false.
        assertEquals("downloadReceiptMod=P1CCMS006 [P1CCMS006, P1CCMS008, P1CCMW006], ccipPushMode=false [true, false]", options.stream()
                .map(c -> c.getKey() + "=" + c.getDefaultValue() + " " + c.getValues()).collect(Collectors.joining(", ")));
        // Three stage classes are registered in this order: list fetch, download, then
        // FileReceiptImpl.
        assertEquals(Arrays.asList(BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class, FileReceiptImpl.class), channel.getBizImplClasses());
        assertTrue(channel.getBatchSeqIDClasses().isEmpty() && channel.getDetailSeqIDClasses().isEmpty());
        Map<String, Map<String, String>> rules = channel.getDetailNoRule();
        for (String rule : Arrays.asList("trade_default CCBS_TxnSrlNo", "receipt_default serialNo")) {
            // Each rule maps the six default parameter keys to field names. Both rules share the
            // first five fields and differ only in the serial field: CCBS_TxnSrlNo for trades,
            // serialNo for receipts.
            assertEquals("accNo oppAccNo transDate Amount cdFlag " + rule.split(" ")[1], Arrays.stream(CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY)
                    .map(rules.get(rule.split(" ")[0])::get).collect(Collectors.joining(" ")));
        }
        // There are exactly these two rules and no others.
        assertEquals(2, rules.size());
        assertTrue(channel.showAchieveWay());
    }

    @Test
    void newApiOnlyForP1CCMW006() {
        // Binds the current request to login "api" so that login parameters can be read.
        RequestContextUtils.setBankLoginId("api");
        RequestContextUtils.putBankLogin("api", new HashMap<>());
        // Only P1CCMW006 turns on the new interface. A missing value and an old code both leave it
        // off.
        assertFalse(BankBusinessConfig.isUserNewApi());
        RequestContextUtils.putBankLogin("api", Collections.singletonMap("downloadReceiptMod", "P1CCMS006"));
        assertFalse(BankBusinessConfig.isUserNewApi());
        RequestContextUtils.putBankLogin("api", Collections.singletonMap("downloadReceiptMod", "P1CCMW006"));
        assertTrue(BankBusinessConfig.isUserNewApi());
    }

    @Test
    void eachStageMatchesItsOwnStatus() {
        BankReceiptFetchListImpl list = new BankReceiptFetchListImpl();
        BankReceiptDownloadImpl download = new BankReceiptDownloadImpl();
        BankReceiptHandleRequest processing = new BankReceiptHandleRequest(TaskStatus.PROCESSING.getId(), "t", 1);
        BankReceiptHandleRequest downloading = new BankReceiptHandleRequest(TaskStatus.DOWNLOADING.getId(), "t", 1);
        BankReceiptHandleRequest noStatus = new BankReceiptHandleRequest(null, "t", 1);
        // The list stage accepts only PROCESSING, and the download stage only DOWNLOADING. A null
        // status or a null request matches neither stage.
        assertTrue(list.match(processing) && download.match(downloading));
        assertFalse(list.match(downloading) || download.match(processing));
        assertFalse(list.match(noStatus) || download.match(noStatus) || list.match(null) || download.match(null));
    }

    @Test
    void namesFilesByTheOldAndTheNewRule() {
        Map<String, Integer> names = new HashMap<>();
        LocalDate day = LocalDate.of(2026, 12, 1);
        assertEquals("A1_20261201_R1_10.00.pdf", CCBCCIPFileParser.createFileName("A1", day, "R1", "10.00", names));
        // The same fields a second time in the shared map get (1) before .pdf.
        assertEquals("A1_20261201_R1_10.00(1).pdf", CCBCCIPFileParser.createFileName("A1", day, "R1", "10.00", names));
        String newName = CCBCCIPFileParser.createFileNameByNewApi("A1", day, "10.00", "L1", "D1", "C", names);
        // The new-rule name is a different key from the old-rule one, so it stays unnumbered.
        assertEquals("A1_20261201_10.00_L1_D1_C.pdf", newName);
        CCBCCIPFileParser parser = new CCBCCIPFileParser();
        parser.setFileName("A1_20261201_R1_10.00(1).pdf");
        // The suffix adds no segment: the old-rule name counts 4 and the new-rule name 6.
        assertEquals(4, parser.getFileSplitLength());
        parser.setFileName(newName);
        assertEquals(6, parser.getFileSplitLength());
    }

    @Test
    void readsThePdfEntriesOfAZip(@TempDir File dir) throws Exception {
        File zip = new File(dir, "20261201.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : Arrays.asList("a.pdf", "b.PDF", "folder/", "c.txt")) {
                out.putNextEntry(new ZipEntry(name));
                out.closeEntry();
            }
        }
        // Only .pdf entries are returned, in zip order and in either letter case. The directory
        // and the .txt entry are skipped.
        assertEquals(Arrays.asList("a.pdf", "b.PDF"), BankReceiptFetchListImpl.readZipFiles(zip.getPath()));
    }
}
