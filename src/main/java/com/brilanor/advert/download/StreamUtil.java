package com.brilanor.advert.download;

import java.io.Closeable;
import java.io.IOException;

class StreamUtil {

    /**
     * Closes each stream that is not null, ignoring failures.
     */
    static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
