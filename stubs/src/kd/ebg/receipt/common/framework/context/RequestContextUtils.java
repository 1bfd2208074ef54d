// Stand-in for the platform: the settings of each bank login, and the login of the task that is running.
package kd.ebg.receipt.common.framework.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestContextUtils {
    private static final Map<String, Map<String, String>> BANK_LOGINS = new ConcurrentHashMap<>();
    private static volatile String bankLoginId;

    public static void putBankLogin(String bankLoginId, Map<String, String> parameters) {
        BANK_LOGINS.put(bankLoginId, parameters);
    }

    public static Map<String, String> getBankParameters(String bankLoginId) {
        return BANK_LOGINS.get(bankLoginId);
    }

    public static void setBankLoginId(String bankLoginId) {
        RequestContextUtils.bankLoginId = bankLoginId;
    }

    public static String getBankLoginId() {
        return bankLoginId;
    }

    public static String getBankParameterValue(String key) {
        return BANK_LOGINS.get(bankLoginId).get(key);
    }
}
