package com.welmeren.common.data.repositories;

/** The user's part-watched content, to resume where they stopped. */
public class ResumePlayRepository {
}
