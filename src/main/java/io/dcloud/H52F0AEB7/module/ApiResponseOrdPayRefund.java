/*
 * Parses a refund response; the data object is fetched but nothing is stored.
 */
package io.dcloud.H52F0AEB7.module;

public class ApiResponseOrdPayRefund extends ApiResponse {

	public ApiResponseOrdPayRefund(String rspstr) {
		super(rspstr);
		if (this.getCode() == 1) {
			this.getData();
		}
	}

}
