// Stand-in for the platform: the SFTP settings of a bank login.
package kd.ebg.receipt.common.framework.receipt.bank;

public class BankFtpProperties {
    private String ftpIp;
    private String ftpPort;
    private String ftpUserName;
    private String ftpPassword;
    private String ftpPath;

    public String getFtpIp() {
        return ftpIp;
    }

    public String getFtpPort() {
        return ftpPort;
    }

    public String getFtpUserName() {
        return ftpUserName;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public String getFtpPath() {
        return ftpPath;
    }
}
