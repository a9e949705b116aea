// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry here serves. Nothing is
// shared through QQ here, so a QQ result never arrives: the app shares through Android's chooser.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /**
     * Hands a QQ activity result to the listener. A result without data was cancelled.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null) {
            listener.onCancel();
        } else {
            listener.onComplete(data.getExtras());
        }
        return true;
    }
}
