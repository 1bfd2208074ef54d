// Stand-in for the platform: a receipt task, one account and one day of a bank login.
package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

public class DownloadListTask {
    private final long id;
    private final String bankLoginId;
    private final String accNo;
    private final LocalDate transDate;
    private final String bankVersionId;

    public DownloadListTask(long id, String bankLoginId, String accNo, LocalDate transDate, String bankVersionId) {
        this.id = id;
        this.bankLoginId = bankLoginId;
        this.accNo = accNo;
        this.transDate = transDate;
        this.bankVersionId = bankVersionId;
    }

    public long getId() {
        return id;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }
}
