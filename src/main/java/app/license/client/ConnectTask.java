/*
 * Runs on the client's handler and decides under LicenseClient.lock whether to use the service
 * now, wait for the binding in progress, or fail with -99 and reset the state to DISCONNECT.
 */
package app.license.client;

final class ConnectTask implements Runnable {
    private LicenseClient client;
    private final ConnectCallback callback;

    ConnectTask(LicenseClient client, ConnectCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // onServiceConnected takes the same lock, so the service cannot appear between these
        // checks and a request is neither lost nor answered twice.
        synchronized (LicenseClient.lock) {
            callback.onBindStarted();
            if (client.service != null) {
                callback.onSuccess();
            } else if ((client.service == null) && (ConnectionState.CONNECTING == client.state)) {
                // still binding: the connection reports to this callback once it is done
                ((LicenseServiceConnection)client.connection).setCallback(callback);
            } else {
                callback.onFailure(-99);
                client.state = ConnectionState.DISCONNECT;
            }
        }
    }
}
