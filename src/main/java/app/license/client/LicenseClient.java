/*
 * Client entry point: bind starts and binds the validation app's service, authorize queues a
 * request that runs once the service is connected, and unbind releases everything. Calls must come
 * in that order, and since the Handler is made in the constructor, the client must be created on a
 * thread with a Looper. The connection state and service object are shared with
 * LicenseServiceConnection and ConnectTask under the static lock, while the result listener sits
 * in a static field read by CallbackAdapter.
 */
package app.license.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import app.authorize.ipc.CallbackStub;
import app.authorize.ipc.LicenseService;

public final class LicenseClient
        extends LicenseChecker {
    private static ConnectCallback serviceHolder;

    private static ResultCallback authorizeCallback;

    private static CallbackStub callbackHolder;

    /**
     * Static, so one lock serializes the connection steps of every client instance in the process.
     */
    static final Object lock = new Object();

    /**
     * Bound to the Looper of the constructing thread; authorize posts ConnectTask there, so the
     * request runs later on that thread, not inside authorize.
     */
    private Handler handler = new Handler();

    private Context context;

    private boolean bound = false;

    ConnectionState state = ConnectionState.DISCONNECT;

    LicenseService service;

    ServiceConnection connection;

    static ResultCallback resultCallback;

    CallbackStub callbackAdapter;
    
    public LicenseClient() {
        connection = new LicenseServiceConnection(this);
        callbackAdapter = new CallbackAdapter(this);
    }

    public final void unbind() {
        // Does nothing unless bind reached bindService; clearing the static listener means late
        // results are dropped rather than delivered.
        if (bound) {
            context.unbindService(connection);
            this.service = null;
            resultCallback = null;
            authorizeCallback = null;
            serviceHolder = null;
            callbackHolder = null;
            ((LicenseServiceConnection)connection).setCallback(null);
            bound = false;
            state = ConnectionState.DISCONNECT;
        }
    }

    public final void authorize(String packageName, ResultCallback listener, String extraData) {
        if (listener == null) {
            throw new NullPointerException();
        }
        ConnectCallback connectCallback = new ServiceRequest(this, listener, packageName, extraData);
        // Posting rather than running inline lets ConnectTask see the state bind set, and keeps
        // authorize from blocking the caller.
        handler.post(new ConnectTask(this, connectCallback));
    }

    // returns 0 on success, -1 if the validation app is missing, -2 if binding is not permitted, -99 if binding failed
    public final int bind(Context ctx) {
        this.context = ctx;
        boolean bindResult;
        try {
            if (!isValidationAppInstalled(ctx))
                return -1;
            ctx.startService(serviceIntent());
            // Only moves DISCONNECT to CONNECTING; a second bind while CONNECTED keeps CONNECTED.
            if (ConnectionState.DISCONNECT == state) {
                state = ConnectionState.CONNECTING;
            }

            bindResult = ctx.bindService(serviceIntent(), connection, 1);
            // Set even when bindService returns false, so a later unbind still calls
            // unbindService.
            bound = true;
        } catch (SecurityException e) {
            state = ConnectionState.DISCONNECT;
            return -2;
        }
        if (!bindResult)
            state = ConnectionState.DISCONNECT;
        return (bindResult) ? 0 : -99;
    }

    private static Intent serviceIntent() {
        Intent intent = new Intent(LicenseService.class.getName());
        intent.setPackage("com.kddi.market.validation");
        return intent;
    }
}
