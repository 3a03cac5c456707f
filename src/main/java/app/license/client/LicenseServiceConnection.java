/*
 * Receives the system's bind callbacks, turns the binder into the service interface and records
 * the outcome in the client's state and service fields under the shared lock. A pending
 * ConnectCallback, set by ConnectTask while the state is CONNECTING, is told of success or failure
 * here. A disconnect reports -98 to it and clears the service.
 */
package app.license.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import app.authorize.ipc.AuthorizeServiceStub;

public final class LicenseServiceConnection implements ServiceConnection {
    private LicenseClient client;
    private ConnectCallback callback;

    public LicenseServiceConnection(LicenseClient client) {
        this.client = client;
    }

    public final void setCallback(ConnectCallback obj) {
        this.callback = obj;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder boundService) {
        synchronized (LicenseClient.lock) {
            client.state = ConnectionState.CONNECTING;
            client.service = AuthorizeServiceStub.asInterface(boundService);
            // A null from asInterface counts as a failed bind: the pending callback gets -99 and
            // the state returns to DISCONNECT.
            if (client.service == null) {
                if (this.callback != null) {
                    callback.onFailure(-99);
                }
                client.state = ConnectionState.DISCONNECT;
            } else {
                client.state = ConnectionState.CONNECTED;
                if (this.callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (this.callback != null) {
            callback.onFailure(-98);
        }
        client.service = null;
        client.state = ConnectionState.DISCONNECT;
    }
}
