/*
 * Failure details with the same JSON fields and defaults as Status.
 */
package com.torbevo.backend.core.api_core;

public class FailureBody extends Status{
}
