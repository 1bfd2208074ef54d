/*
 * Points the receipt lookup at the new interface by passing fixed transaction codes to
 * ReceiptIndexMessage, whatever downloadReceiptMod holds.
 */
package kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.biz.newApi;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.RequestUtil;
import kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.biz.CCBReceiptNode;
import kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.biz.FileInfoNode;
import kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.biz.ReceiptIndexMessage;

/**
 * 回单查询（P1CCMW006）与回单文件名查询（P1CCMW001，按明细编号，需客户编号）
 */
public class ReceiptIndexMessageByNewApi {

    public static List<CCBReceiptNode> getReceiptNodesByNewApi(String accNo, LocalDate startDate, LocalDate endDate, String bankLoginId) {
        return ReceiptIndexMessage.queryReceiptNodes("P1CCMW006", accNo, startDate, endDate);
    }

    public static List<FileInfoNode> getDownloadFileInfosByNewApi(List<CCBReceiptNode> receiptNodes, String bankLoginId, String cstId) {
        // File names are keyed by DETAIL_ID, and the request starts with CST_ID. An empty cstId
        // still sends an empty tag, which the proxy in ReceiptTaskTest rejects.
        return ReceiptIndexMessage.queryFileInfos("P1CCMW001", RequestUtil.tag("CST_ID", cstId), "DETAIL_ID",
                CCBReceiptNode::getDetailId, receiptNodes);
    }
}
