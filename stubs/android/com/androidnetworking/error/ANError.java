/* Stand-in for the Fast Android Networking library (see AndroidNetworking): a failed request. */
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
