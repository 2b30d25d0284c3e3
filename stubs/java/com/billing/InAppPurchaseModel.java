/*
 * Stand-in for the in-app payments library's purchase (com.billing.InAppPurchaseModel), which no
 * registry here serves. The stand-in store sells nothing, so no purchase is ever made.
 */
package com.billing;

public class InAppPurchaseModel {

    private String referrer;
    private String productId;
    private String promoCode;

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
