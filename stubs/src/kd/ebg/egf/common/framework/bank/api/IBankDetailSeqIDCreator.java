// Stand-in for the platform: a creator of detail sequence IDs.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
