// Stand-in for the platform: one field of a bank login, with its default and, for an option, its values.
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

public class BankLoginConfig {
    private final String key;
    private final String defaultValue;
    private final List<String> values;

    public BankLoginConfig(String key, String defaultValue, List<String> values) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<String> getValues() {
        return values;
    }
}
