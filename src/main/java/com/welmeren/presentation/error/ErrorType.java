/*
 * Kinds of error; SSErrorFragment's dismiss closes more for connection errors.
 */
package com.welmeren.presentation.error;

public enum ErrorType {
    ERROR_CONNECTION,
    ERROR_CONTENT
}
