// Stand-in for the platform: what a stage is handed.
package kd.ebg.receipt.business.receipt.bank.task;

public class BankReceiptHandleRequest {
    private final Integer taskStatus;
    private final String bankLoginId;
    private final long taskId;

    public BankReceiptHandleRequest(Integer taskStatus, String bankLoginId, long taskId) {
        this.taskStatus = taskStatus;
        this.bankLoginId = bankLoginId;
        this.taskId = taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public long getTaskId() {
        return taskId;
    }
}
