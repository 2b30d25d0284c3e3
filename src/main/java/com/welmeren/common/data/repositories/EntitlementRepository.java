package com.welmeren.common.data.repositories;

/** Tells which content the user's entitlements unlock. */
public class EntitlementRepository {
}
