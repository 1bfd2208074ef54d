// Stand-in for the platform: whether a receipt file is uploaded.
package kd.ebg.receipt.common.constant;

public enum UploadStatusEnum {
    NOT_UPLOAD(0), UPLOAD_SUCCESS(1);

    private final int id;

    UploadStatusEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
