package com.welmeren.common.data.repositories;

/** The streams and downloads that play content. */
public class StreamRepository {
}
