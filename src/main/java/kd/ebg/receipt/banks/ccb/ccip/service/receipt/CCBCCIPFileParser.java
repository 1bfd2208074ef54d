/*
 * Builds unique PDF names for receipts under an old four-field rule or a new six-field rule, and
 * tells the two rules apart by counting underscore-separated segments. Both builders share one
 * counter map that the caller passes in, so a repeated name gets a numbered suffix instead of
 * overwriting an earlier file.
 */
package kd.ebg.receipt.banks.ccb.ccip.service.receipt;

import java.time.LocalDate;
import java.util.Map;

import kd.ebg.egf.common.utils.LocalDateUtil;

/**
 * 建设银行现金直联版回单文件命名：旧接口规则少于5段，新接口规则5段及以上，以“_”分段
 */
public class CCBCCIPFileParser {

    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSplitLength() {
        // setFileName must run first. The suffix and the extension stay inside the last segment,
        // so an old-rule name ending in (1).pdf still counts 4.
        return fileName.split("_").length;
    }

    /**
     * 旧接口规则：账号_交易日期_回单编号_金额.pdf
     */
    public static String createFileName(String accNo, LocalDate transDate, String receiptNo, String amount, Map<String, Integer> tempMap) {
        return numbered(String.join("_", accNo, LocalDateUtil.formatDate(transDate), receiptNo, amount), tempMap);
    }

    /**
     * 新接口规则：账号_交易日期_金额_流水号_明细编号_借贷标志.pdf
     */
    public static String createFileNameByNewApi(String accNo, LocalDate transDate, String amount, String logNo,
            String tradeDetailId, String dbtCrDrcCd, Map<String, Integer> tempMap) {
        return numbered(String.join("_", accNo, LocalDateUtil.formatDate(transDate), amount, logNo, tradeDetailId, dbtCrDrcCd), tempMap);
    }

    /**
     * 同一任务内重复出现的名称依次加编号(1)、(2)…，分段数不变
     */
    private static String numbered(String name, Map<String, Integer> tempMap) {
        // The key is the bare name, so old-rule and new-rule names never share a count. The first
        // call yields 1 and keeps the name plain; the second yields 2 and adds (1).
        int count = tempMap.merge(name, 1, Integer::sum);
        return (count == 1 ? name : name + "(" + (count - 1) + ")") + ".pdf";
    }
}
