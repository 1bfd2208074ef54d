// Stand-in for the platform: SFTP with JSch to the running bank login's BankFtpProperties.
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;

public class SFTPUtils {
    private static final SFTPUtils INSTANCE = new SFTPUtils();
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SFTPUtils.class);

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAbort(ChannelSftp sftp) {
        return sftp == null || !sftp.isConnected();
    }

    public ChannelSftp getSftp() {
        BankFtpProperties ftp = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, RequestContextUtils.getBankLoginId());
        try {
            Session session = new JSch().getSession(ftp.getFtpUserName(), ftp.getFtpIp(), Integer.parseInt(ftp.getFtpPort()));
            session.setPassword(ftp.getFtpPassword());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(10000);
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(10000);
            return sftp;
        } catch (JSchException | RuntimeException e) {
            logger.error("sftp: " + e.getMessage());
            return null;
        }
    }

    public boolean downloadSingleFile(String dir, String fileName, String localDir, ChannelSftp sftp) {
        new File(localDir).mkdirs();
        try {
            sftp.cd(dir);
            sftp.get(fileName, localDir + File.separator + fileName);
            return true;
        } catch (SftpException e) {
            logger.error("sftp: " + e.getMessage());
            return false;
        }
    }

    public void close(ChannelSftp sftp) {
        if (sftp != null) {
            sftp.disconnect();
            try {
                sftp.getSession().disconnect();
            } catch (JSchException e) {
                logger.error("sftp: " + e.getMessage());
            }
        }
    }
}
