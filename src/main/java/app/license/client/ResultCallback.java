/*
 * Receives one authorization result; on a client-side failure the three objects are null.
 */
package app.license.client;

import java.util.Map;

public interface ResultCallback {

    void onAuthResult(int licensingResult, String message, String middleware, Map extra);
}
