// Stand-in for the platform: a creator of batch sequence IDs.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
