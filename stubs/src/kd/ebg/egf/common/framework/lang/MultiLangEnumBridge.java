// Stand-in for the platform: a text with its resource key, for the platform's pages.
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    public MultiLangEnumBridge(String text, String key, String project) {
    }
}
