// Stand-in for the platform: the six parameters of a default match rule.
package kd.ebg.egf.common.cache;

public class CosmicConstants {
    public static final String[] DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY = {"param0", "param1", "param2", "param3", "param4", "param5"};
}
