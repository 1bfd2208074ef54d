// Stand-in for the platform: one business setting of a channel.
package kd.ebg.receipt.common.framework.properties;

public class PropertyConfigItem {
}
