package com.welmeren.common.data.repositories;

/** The titles the user has rented. */
public class RentalsRepository {
}
