/*
 * Reads a wallet summary of counts and amounts from a reply, and only when getCode() is 1 and data
 * is non-null. Each amount field is passed through DateUtil.subZeroAndDot after reading, while
 * count-like fields are stored as the raw text. Any exception is swallowed without a log, so the
 * fields after the failing step stay null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONObject;

public class ApiRespMywallet extends ApiResponse {

    private String orderNumber;
    private String memberNumber;
    private String balance;
    private String settlementNumber;
    private String settlementAmount;
    private String extractAmount;
    private String historicalAmount;
    private String settledNumber;
    private String settledAmount;
    private String refundNumber;
    private String refundAmount;

    public ApiRespMywallet(String resStr) {
        super(resStr);
        // The catch below is empty, so a failure here gives no trace and leaves the later getters
        // returning null.
        try {
            if (getCode() == 1) {

                JSONObject data = getData();
                if (data != null) {
                    // optString returns "" for a missing key, so each field holds either text or
                    // "" once this block has run.
                    orderNumber = data.optString("orderNumber");
                    memberNumber=data.optString("memberNumber");
                    balance=data.optString("balance");
                    // The same read-then-convert pair is used for every amount; the converted
                    // value replaces the raw one in the same field.
                    balance = DateUtil.subZeroAndDot(balance);

                    extractAmount=data.optString("extractAmount");
                    extractAmount = DateUtil.subZeroAndDot(extractAmount);

                    historicalAmount=data.optString("historicalAmount");
                    historicalAmount = DateUtil.subZeroAndDot(historicalAmount);
                    settlementAmount=data.optString("settlementAmount");
                    settlementAmount = DateUtil.subZeroAndDot(settlementAmount);

                    // settlementNumber, settledNumber, refundNumber, orderNumber and memberNumber
                    // do not go through subZeroAndDot.
                    settlementNumber=data.optString("settlementNumber");

                    settledNumber=data.optString("settledNumber");
                    settledAmount=data.optString("settledAmount");
                    settledAmount = DateUtil.subZeroAndDot(settledAmount);

                    refundAmount=data.optString("refundAmount");
                    refundAmount = DateUtil.subZeroAndDot(refundAmount);
                    refundNumber=data.optString("refundNumber");

                }
            }
        }
        catch (Exception e) {
        }
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public String getBalance() {
        return balance;
    }

    public String getExtractAmount() {
        return extractAmount;
    }

    public String getHistoricalAmount() {
        return historicalAmount;
    }

    public String getSettlementAmount() {
        return settlementAmount;
    }

    public String getSettlementNumber() {
        return settlementNumber;
    }

    public String getSettledNumber() {
        return settledNumber;
    }

    public String getSettledAmount() {
        return settledAmount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundNumber() {
        return refundNumber;
    }

}
