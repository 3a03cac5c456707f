/*
 * Carries one authorize call through the connect steps: on start it installs the listener where
 * CallbackAdapter will find it, on success it sends requestAuth with the client's callback
 * adapter, and on failure it reports the code straight to the listener with null fields.
 */
package app.license.client;

import android.os.DeadObjectException;
import android.os.RemoteException;

final class ServiceRequest implements ConnectCallback {
    private LicenseClient client;

    private final String packageName;

    private final ResultCallback listener;

    private final String extraData;

    ServiceRequest(LicenseClient client, ResultCallback listener, String packageName, String extraData) {
        this.client = client;
        this.listener = listener;
        this.packageName = packageName;
        this.extraData = extraData;
    }

    @Override
    public final void onBindStarted() {
        LicenseClient.resultCallback = listener;
    }

    @Override
    public final void onFailure(int result) {
        listener.onAuthResult(result, null, null, null);
    }

    @Override
    public final void onSuccess() {
        try {
            client.service.requestAuth(packageName, client.callbackAdapter, extraData);
        } catch (DeadObjectException e) {
            onFailure(-99);
            client.state = ConnectionState.DISCONNECT;
        } catch (RemoteException e) {
            onFailure(-99);
        }
    }
}
