/*
 * Writes StartUpViewModel's repository fields directly from outside the class. The two static
 * overloads are chosen by argument type, and the private constructor keeps the class from being
 * instantiated.
 */
package com.welmeren.presentation.startup;

import com.welmeren.common.data.repositories.EntitlementRepository;
import com.welmeren.common.data.repositories.PurchaseRepository;

/** Setters for StartUpViewModel's own dependencies, in the form Dagger generates. */
public final class StartUpViewModel_MembersInjector {
  private StartUpViewModel_MembersInjector() {
  }

  public static void a(StartUpViewModel instance, PurchaseRepository purchaseRepository) {
    instance.purchaseRepository = purchaseRepository;
  }

  public static void a(StartUpViewModel instance, EntitlementRepository entitlementRepository) {
    instance.entitlementRepository = entitlementRepository;
  }
}
