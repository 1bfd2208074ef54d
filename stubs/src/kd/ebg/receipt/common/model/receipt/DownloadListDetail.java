// Stand-in for the platform: one receipt file of a task.
package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

import kd.ebg.receipt.common.constant.UploadStatusEnum;

public class DownloadListDetail {
    private Long id;
    private long refId;
    private String accNo;
    private LocalDate transDate;
    private String bankVersionId;
    private Integer uploadFlag;
    private String fileName;
    private String fileLink;
    private String bankFilePath;

    /** Stores the detail under the task, not yet uploaded. */
    public void setTask(DownloadListTask task, long id) {
        this.id = id;
        this.refId = task.getId();
        this.accNo = task.getAccNo();
        this.transDate = task.getTransDate();
        this.bankVersionId = task.getBankVersionId();
        this.uploadFlag = UploadStatusEnum.NOT_UPLOAD.getId();
    }

    public Long getId() {
        return id;
    }

    public long getRefId() {
        return refId;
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

    public Integer getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(Integer uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getBankFilePath() {
        return bankFilePath;
    }

    public void setBankFilePath(String bankFilePath) {
        this.bankFilePath = bankFilePath;
    }
}
