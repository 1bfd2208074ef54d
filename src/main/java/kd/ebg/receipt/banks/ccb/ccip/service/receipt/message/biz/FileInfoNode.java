/*
 * Pairs one parsed receipt with the file name the front machine reported for it. The receipt's
 * fields are passed through under the names the file-naming code uses.
 */
package kd.ebg.receipt.banks.ccb.ccip.service.receipt.message.biz;

/**
 * 一条回单及其在前置机上的文件名
 */
public class FileInfoNode {
    private final CCBReceiptNode receipt;
    private final String fileName;

    public FileInfoNode(CCBReceiptNode receipt, String fileName) {
        this.receipt = receipt;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getReceiptNo() {
        return receipt.getReceiptNo();
    }

    public String getAmount() {
        return receipt.getAmount();
    }

    public String getLogNo() {
        return receipt.getLogNo();
    }

    /**
     * DETAIL_ID serves as the trade detail id, and CD_FLAG (below) as the debit/credit code.
     */
    public String getTradeDetailId() {
        return receipt.getDetailId();
    }

    public String getDbtCrDrcCd() {
        return receipt.getCdFlag();
    }
}
