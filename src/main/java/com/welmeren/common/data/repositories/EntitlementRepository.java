package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.AccountDataSource;

import java.util.List;

/** Tells which content the user's entitlements unlock. */
public class EntitlementRepository {

  private final AccountDataSource accountDataSource;

  public EntitlementRepository(AccountDataSource accountDataSource) {
    this.accountDataSource = accountDataSource;
  }

  /** Whether content needing these entitlements is open to the user: none needed, or one held. */
  public boolean isEntitled(List<String> entitlements) {
    return accountDataSource.hasAccess(entitlements);
  }
}
