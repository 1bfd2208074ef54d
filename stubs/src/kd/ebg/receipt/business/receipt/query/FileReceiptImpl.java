// Stand-in for the platform: its own receipt-file service, which every channel registers.
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {
    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "FileReceipt";
    }

    public String getBizDesc() {
        return "receipt files";
    }
}
