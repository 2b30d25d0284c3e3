/*
 * Stand-in for the in-app payments library's receipt metadata (ReceiptMetadataModel), which no
 * registry here serves: what the app attaches to a purchase it asks the store for, and what the
 * billing service reads of it: the product (sku), the account and the metadata that ride along.
 */
package com.eggheadgames.inapppayments;

public class ReceiptMetadataModel {

    public final String planId;
    public final String referrer;
    public final String productId;
    public final String promoCode;
    public final String userId;

    public ReceiptMetadataModel(String planId, String referrer, String productId, String promoCode, String userId) {
        this.planId = planId;
        this.referrer = referrer;
        this.productId = productId;
        this.promoCode = promoCode;
        this.userId = userId;
    }

    public String getSku() {
        return planId;
    }

    public String getAccountId() {
        return userId;
    }

    public String getMetaKey() {
        return referrer;
    }

    public String getMetaData() {
        return promoCode;
    }
}
