// Stand-in for the platform: the receipt-info service that the download stage looks up.
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
