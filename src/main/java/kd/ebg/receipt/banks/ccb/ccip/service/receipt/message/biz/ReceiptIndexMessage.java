/*
 * Runs a two-step receipt lookup. First, queryReceiptNodes asks the front machine for one
 * account's receipts in a date range. Then queryFileInfos sends all their ids in a single request
 * and joins the returned file names back onto the receipts. The old-interface entry points take
 * the transaction code from the login's downloadReceiptMod and key files by RECEIPT_NO. The
 * new-interface class reuses both generic methods with its own codes and keys.
 */
package kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.biz;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.RequestUtil;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;

/**
 * 回单查询与回单文件名查询，旧接口（P1CCMS006、P1CCMS008，取银行参数downloadReceiptMod）
 */
public class ReceiptIndexMessage {

    public static List<CCBReceiptNode> getReceiptNodes(String accNo, LocalDate startDate, LocalDate endDate, String bankLoginId) {
        return queryReceiptNodes(RequestContextUtils.getBankParameterValue("downloadReceiptMod"), accNo, startDate, endDate);
    }

    public static List<FileInfoNode> getDownloadFileInfos(List<CCBReceiptNode> receiptNodes, String bankLoginId) {
        return queryFileInfos(RequestContextUtils.getBankParameterValue("downloadReceiptMod"), "", "RECEIPT_NO",
                CCBReceiptNode::getReceiptNo, receiptNodes);
    }

    public static List<CCBReceiptNode> queryReceiptNodes(String txCode, String accNo, LocalDate startDate, LocalDate endDate) {
        String txInfo = RequestUtil.tag("ACC_NO", accNo) + RequestUtil.tag("START_DATE", LocalDateUtil.formatDate(startDate))
                + RequestUtil.tag("END_DATE", LocalDateUtil.formatDate(endDate));
        String rsp = RequestUtil.sendReq2Proxy(txCode, txInfo);
        // When there is no RECEIPT element, the result is an empty list. A failing return code has
        // already thrown inside sendReq2Proxy.
        return RequestUtil.getValues(rsp, "RECEIPT").stream().map(CCBReceiptNode::new).collect(Collectors.toList());
    }

    /**
     * 按回单标识（idTag：RECEIPT_NO或DETAIL_ID）查询文件名，前置机未给出文件名的回单不返回
     */
    public static List<FileInfoNode> queryFileInfos(String txCode, String head, String idTag, Function<CCBReceiptNode, String> id,
            List<CCBReceiptNode> receiptNodes) {
        List<FileInfoNode> fileInfos = new ArrayList<>(16);
        // Empty input returns before any request is sent.
        if (receiptNodes.isEmpty()) {
            return fileInfos;
        }
        // ACC_NO is taken from the first node only, so all nodes are expected to belong to one
        // account.
        StringBuilder txInfo = new StringBuilder(head).append(RequestUtil.tag("ACC_NO", receiptNodes.get(0).getAccNo()));
        for (CCBReceiptNode node : receiptNodes) {
            txInfo.append(RequestUtil.tag(idTag, id.apply(node)));
        }
        Map<String, String> fileNames = new HashMap<>();
        for (String file : RequestUtil.getValues(RequestUtil.sendReq2Proxy(txCode, txInfo.toString()), "FILE")) {
            // If one id appears in two FILE elements, the later file name replaces the earlier
            // one.
            fileNames.put(RequestUtil.getValue(file, idTag), RequestUtil.getValue(file, "FILE_NAME"));
        }
        for (CCBReceiptNode node : receiptNodes) {
            // The output keeps input order. For example, given R1, R2 and R3 with names returned
            // only for R1 and R3, two nodes come back. An id that maps to an empty name is skipped
            // as well.
            String fileName = fileNames.get(id.apply(node));
            if (fileName != null && !fileName.isEmpty()) {
                fileInfos.add(new FileInfoNode(node, fileName));
            }
        }
        return fileInfos;
    }
}
