/*
 * Client-side binder proxy for AuthorizeCallback. Each interface method has a fixed transaction
 * code from 1 to 14 and passes its strings to send. send builds the request parcel, makes a
 * blocking transaction on the wrapped binder, and rethrows any exception the remote side wrote
 * into the reply. The only state is the binder given at construction.
 */
package app.authorize.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/**
 * Sends each callback across the binder with the transaction code and parcel layout that
 * CallbackStub.onTransact reads.
 */
final class AuthorizeCallbackProxy implements AuthorizeCallback {
    /**
     * The remote binder that every transaction goes to; asBinder returns it, as the IInterface
     * contract requires.
     */
    private IBinder proxyBinder;

    AuthorizeCallbackProxy(IBinder obj) {
        this.proxyBinder = obj;
    }

    public final IBinder asBinder() {
        return this.proxyBinder;
    }

    // message and detail are written only when the callback carries them.
    private void send(int code, int resultCode, String[] strings, Map extra)
            throws RemoteException {
        // Both parcels come from the pool and are recycled in the finally block, so they are
        // returned even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving side checks with enforceInterface,
            // which throws when it differs.
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
            // Fields go in a fixed order: resultCode, then the strings in array order, then the
            // map. Parcels carry no field names, so the reader must consume them in exactly this
            // order.
            data.writeInt(resultCode);
            for (String s : strings) {
                data.writeString(s);
            }
            data.writeMap(extra);
            // Flags 0 make this a two-way call: the caller blocks until the remote side returns,
            // and a dead binder throws RemoteException.
            this.proxyBinder.transact(code, data, reply, 0);
            // Rethrows in this caller any exception the remote handler recorded in the reply.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void onAuthorizeResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException {
        // Codes 1 to 14 follow the order in which AuthorizeCallback declares its methods, and both
        // sides must agree on every number.
        send(1, resultCode, new String[] {message, detail}, extra);
    }

    public final void onAuthorizeStarted(int resultCode, Map extra) throws RemoteException {
        // An empty array writes no strings, so this parcel holds only the token, the code and the
        // map.
        send(2, resultCode, new String[0], extra);
    }

    public final void onValidateStarted(int resultCode, Map extra) throws RemoteException {
        send(3, resultCode, new String[0], extra);
    }

    public final void onValidateResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException {
        send(4, resultCode, new String[] {message, detail}, extra);
    }

    public final void onCheckResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException {
        send(5, resultCode, new String[] {message, detail}, extra);
    }

    public final void onRevokeResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException {
        send(6, resultCode, new String[] {message, detail}, extra);
    }

    public final void onCheckStarted(int resultCode, Map extra) throws RemoteException {
        send(7, resultCode, new String[0], extra);
    }

    public final void onAuthorizeFailed(int resultCode, String message, Map extra)
            throws RemoteException {
        // Failed callbacks write a single string, so the reader for code 8 must not expect a
        // detail.
        send(8, resultCode, new String[] {message}, extra);
    }

    public final void onSyncResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException {
        send(9, resultCode, new String[] {message, detail}, extra);
    }

    public final void onRenewResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException {
        send(10, resultCode, new String[] {message, detail}, extra);
    }

    public final void onValidateFailed(int resultCode, String message, Map extra)
            throws RemoteException {
        send(11, resultCode, new String[] {message}, extra);
    }

    public final void onCheckFailed(int resultCode, String message, Map extra)
            throws RemoteException {
        send(12, resultCode, new String[] {message}, extra);
    }

    public final void onRevokeFailed(int resultCode, String message, Map extra)
            throws RemoteException {
        send(13, resultCode, new String[] {message}, extra);
    }

    public final void onSyncFailed(int resultCode, String message, Map extra)
            throws RemoteException {
        send(14, resultCode, new String[] {message}, extra);
    }
}
