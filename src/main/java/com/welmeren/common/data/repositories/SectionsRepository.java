package com.welmeren.common.data.repositories;

/** The sections of the app's pages and the tiles in them. */
public class SectionsRepository {
}
