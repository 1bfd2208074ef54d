/*
 * Holds the six fields of one RECEIPT element from the receipt query. They are read once in the
 * constructor and cannot change afterwards. ReceiptIndexMessage builds one node per element, and
 * FileInfoNode exposes the fields for file naming.
 */
package kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.biz;

import kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.RequestUtil;

/**
 * 回单查询返回的一条回单（RECEIPT）
 */
public class CCBReceiptNode {
    private final String receiptNo;
    private final String accNo;
    private final String amount;
    private final String cdFlag;
    private final String logNo;
    private final String detailId;

    /**
     * Each field is the first match of its tag, or "" when the tag is absent, so the getters never
     * return null.
     */
    public CCBReceiptNode(String receiptXml) {
        this.receiptNo = RequestUtil.getValue(receiptXml, "RECEIPT_NO");
        this.accNo = RequestUtil.getValue(receiptXml, "ACC_NO");
        this.amount = RequestUtil.getValue(receiptXml, "AMOUNT");
        this.cdFlag = RequestUtil.getValue(receiptXml, "CD_FLAG");
        this.logNo = RequestUtil.getValue(receiptXml, "LOG_NO");
        this.detailId = RequestUtil.getValue(receiptXml, "DETAIL_ID");
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCdFlag() {
        return cdFlag;
    }

    public String getLogNo() {
        return logNo;
    }

    public String getDetailId() {
        return detailId;
    }
}
