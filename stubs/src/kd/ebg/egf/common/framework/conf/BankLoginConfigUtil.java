// Stand-in for the platform: makes the login fields a channel declares.
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean readOnly, boolean nullable) {
        return new BankLoginConfig(key, defaultValue, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            List<MultiLangEnumBridge> labels, List<String> values, String defaultValue, boolean readOnly, boolean nullable, boolean hidden) {
        return new BankLoginConfig(key, defaultValue, values);
    }
}
