/*
 * Stand-in for the in-app payments library's purchase (com.billing.InAppPurchaseModel), which no
 * registry here serves. The stand-in store sells nothing, so no purchase is ever made.
 */
package com.billing;

public class InAppPurchaseModel {
}
