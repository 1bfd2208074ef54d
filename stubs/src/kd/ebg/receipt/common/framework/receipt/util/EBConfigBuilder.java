// Stand-in for the platform: fills a settings class from a bank login, field by field.
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Map;

import kd.ebg.receipt.common.framework.context.RequestContextUtils;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        Map<String, String> parameters = RequestContextUtils.getBankParameters(bankLoginId);
        try {
            T config = type.newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    field.set(config, parameters.get(field.getName()));
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
