// Stand-in for the cloud policy client (com.brilanor.api), whose server can't be had here.
package com.brilanor.api;

public interface ResultCallback {
    void onSuccess(String json);

    void onError(int code, String msg);
}
