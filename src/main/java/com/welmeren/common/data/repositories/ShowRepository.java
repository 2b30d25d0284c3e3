package com.welmeren.common.data.repositories;

/** Shows and their details. */
public class ShowRepository {
}
