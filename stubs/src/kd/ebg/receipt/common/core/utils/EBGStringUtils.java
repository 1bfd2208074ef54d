// Stand-in for the platform: string checks.
package kd.ebg.receipt.common.core.utils;

public class EBGStringUtils {
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
