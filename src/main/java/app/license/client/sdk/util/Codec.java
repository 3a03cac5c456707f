/*
 * Decodes Base64 text to bytes with the platform's default flags.
 */
package app.license.client.sdk.util;

import android.util.Base64;

public final class Codec {

    private Codec() {
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
