/*
 * Holds the login values ccipPushMode and cstid, which this class only reads and never sets.
 */
package kd.ebg.receipt.banks.ccb.ccip.service.receipt;

/**
 * 建设银行现金直联版银行登录参数，字段名即登录参数名
 */
public class CCBCCIPCommConfig {
    private String ccipPushMode;
    private String cstid;

    public String getCcipPushMode() {
        return ccipPushMode;
    }

    public String getCstid() {
        return cstid;
    }
}
