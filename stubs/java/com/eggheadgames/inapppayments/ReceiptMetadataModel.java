/*
 * Stand-in for the in-app payments library's receipt metadata (ReceiptMetadataModel), which no
 * registry here serves: what the app attaches to a purchase it asks the store for.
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
}
