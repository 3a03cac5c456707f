/*
 * Reports the steps of a connection attempt: binding started, success, or failure with a code.
 */
package app.license.client;

public interface ConnectCallback {

    void onBindStarted();

    void onFailure(int result);

    void onSuccess();
}
