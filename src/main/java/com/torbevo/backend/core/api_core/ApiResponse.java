/*
 * Result holder filled by the request classes and passed to listeners; success, parsed payload and
 * failure details live side by side.
 */
package com.torbevo.backend.core.api_core;

public class ApiResponse<T>{
    /**
     * Starts false, so a response counts as successful only once code sets it.
     */
    public boolean isSuccess=false;
    public int responseCode;
    public String responseBody;
    public T response;
    public FailureBody failure;
    public String failureResponse;
    public Exception error;

    @Override
    public String toString() {
        // The "Error" label prints failureResponse, not the error exception.
        return "[" +
                "Code: " + responseCode +
                ", Body: " + responseBody +
                ", Error: " + failureResponse +
                ']';
    }
}
