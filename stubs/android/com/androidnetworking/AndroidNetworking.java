/*
 * Stand-in for the Fast Android Networking library, which no registry here serves: only the
 * members this app calls. Requests are real form POSTs sent through OkHttp (see ANRequest).
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
