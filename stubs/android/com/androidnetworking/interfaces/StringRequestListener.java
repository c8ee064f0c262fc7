/* Stand-in for the Fast Android Networking library (see AndroidNetworking): a text reply's listener. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
