/*
 * Stand-in for the in-app payments library's purchase (com.billing.InAppPurchaseModel), which no
 * registry here serves: a store purchase as the app posts it as a receipt.
 */
package com.billing;

public class InAppPurchaseModel {

    /** The store a purchase was made in. */
    public enum PurchaseIssuer { GOOGLE }

    private PurchaseIssuer issuer;
    private String orderId;
    private String productId;
    private String purchaseToken;
    private String referrer;
    private String promoCode;
    private String receipt;
    private String signature;
    private String subscriptionType;
    private String metaKey;
    private String metaData;

    public InAppPurchaseModel() {
    }

    public InAppPurchaseModel(PurchaseIssuer issuer, String orderId, String productId, String purchaseToken,
                              String referrer, String promoCode, String receipt, String signature) {
        this.issuer = issuer;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.referrer = referrer;
        this.promoCode = promoCode;
        this.receipt = receipt;
        this.signature = signature;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getMetaKey() {
        return metaKey;
    }

    public void setMetaKey(String metaKey) {
        this.metaKey = metaKey;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }
}
