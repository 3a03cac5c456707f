/*
 * Client-side half of the authorization service interface: each method writes the interface token
 * and its arguments into a Parcel, sends them with a blocking transact on the service's binder,
 * and rethrows any exception the service wrote into the reply. Every method uses its own fixed
 * transaction code, and the remote side must read the fields in the same order and with the same
 * types as written here. Both parcels come from the pool and are recycled in finally, so they are
 * returned even when transact or readException throws. No state is kept apart from the remote
 * binder.
 */
package app.authorize.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Package-private and final, so instances are made only within this package, by code that already
 * holds the service binder.
 */
final class ServiceProxy implements LicenseService {
    /**
     * The remote service binder, set once in the constructor; asBinder returns it so the proxy can
     * be handed on in other Binder calls.
     */
    private IBinder proxyBinder;

    ServiceProxy(IBinder obj) {
        this.proxyBinder = obj;
    }

    public final void checkLicense(String packageName) 
            throws RemoteException {
        // Every method repeats this sequence: obtain two parcels, write the token, write the
        // arguments, transact, readException, recycle both.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must be written first; the receiving side checks it before reading
            // anything else and rejects the call if it differs.
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            // Flags 0 makes this a two-way call: the thread blocks until the service has handled
            // transaction 3 and filled in the reply, so it should not run where blocking matters.
            this.proxyBinder.transact(3, data, reply, 0);
            // Rethrows an exception the service wrote into the reply as a local exception; on
            // success it only consumes the no-exception header.
            reply.readException();
        } finally {
            // Recycling in finally returns both parcels to the pool even on failure; neither may
            // be used after this point.
            reply.recycle();
            data.recycle();
        }
    }

    public final void registerCallback(String packageName, AuthorizeCallback callback) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            // A null callback is sent as a null binder instead of throwing here; what the service
            // then does is up to the service.
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            this.proxyBinder.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 1: package name, callback binder, the timestamp as a long, then the free
     * parameter string.
     */
    public final void requestAuthWithTimestamp(String packageName, AuthorizeCallback callback, long timestamp, String freeParam) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeLong(timestamp);
            data.writeString(freeParam);
            this.proxyBinder.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 2, the one ServiceRequest sends: the same fields as transaction 1 without the
     * timestamp.
     */
    public final void requestAuth(String packageName, AuthorizeCallback callback, String freeParam) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeString(freeParam);
            this.proxyBinder.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 6: package name, callback, three strings, then the int; cancelAuthCoded and
     * cancelAuthRequest use the same layout under codes 9 and 10.
     */
    public final void sendAuthDataCoded(String packageName, AuthorizeCallback callback, String tid, String middleware, String payload, int error) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeString(tid);
            data.writeString(middleware);
            data.writeString(payload);
            data.writeInt(error);
            this.proxyBinder.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 7: package name, callback, then four strings with no trailing int.
     */
    public final void sendAuthData(String packageName, AuthorizeCallback callback, String tid, String middleware, String payload, String certificate) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeString(tid);
            data.writeString(middleware);
            data.writeString(payload);
            data.writeString(certificate);
            this.proxyBinder.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 8: package name, callback, then five strings.
     */
    public final void sendAuthDataFull(String packageName, AuthorizeCallback callback, String tid, String middleware, String payload, String certificate, String extra) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeString(tid);
            data.writeString(middleware);
            data.writeString(payload);
            data.writeString(certificate);
            data.writeString(extra);
            this.proxyBinder.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 16: the transaction id is written before the callback, so the service reads
     * package name, tid, callback binder, string and then the flag.
     */
    public final void setAuthFlag(String packageName, String tid, AuthorizeCallback callback, String middleware, boolean flag) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeString(tid);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeString(middleware);
            // The flag travels as an int, true written as 1 and false as 0, so the receiver has to
            // read an int at this position.
            data.writeInt(flag ? 1 : 0);
            this.proxyBinder.transact(16, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 12: package name, tid, callback and the flag as an int, with no string;
     * setAuthDisabled, clearAuthFlag and resetAuthFlag share this layout under codes 13, 14 and
     * 15.
     */
    public final void setAuthEnabled(String packageName, String tid, AuthorizeCallback callback, boolean flag) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeString(tid);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeInt(flag ? 1 : 0);
            this.proxyBinder.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Returns the remote binder, not a local object, so passing this proxy across Binder hands on
     * the service itself.
     */
    public final IBinder asBinder() {
        return this.proxyBinder;
    }

    /**
     * Transaction 5: package name and callback only; registerCallback and removeCallback share
     * this layout under codes 4 and 11.
     */
    public final void unregisterCallback(String packageName, AuthorizeCallback callback) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            this.proxyBinder.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void cancelAuthCoded(String packageName, AuthorizeCallback callback, String tid, String middleware, String payload, int error) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeString(tid);
            data.writeString(middleware);
            data.writeString(payload);
            data.writeInt(error);
            this.proxyBinder.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 17: the same layout as setAuthFlag, so the service tells the two calls apart
     * only by their code.
     */
    public final void setAuthFlagExtra(String packageName, String tid, AuthorizeCallback callback, String middleware, boolean flag) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeString(tid);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeString(middleware);
            data.writeInt(flag ? 1 : 0);
            this.proxyBinder.transact(17, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void setAuthDisabled(String packageName, String tid, AuthorizeCallback callback, boolean flag) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeString(tid);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeInt(flag ? 1 : 0);
            this.proxyBinder.transact(13, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void removeCallback(String packageName, AuthorizeCallback callback) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            // Code 11, not 5, so the service can treat this apart from unregisterCallback even
            // though the fields are identical.
            this.proxyBinder.transact(11, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 10: the same layout as sendAuthDataCoded; the interface calls the third string
     * certificate and the int size, but only position and type reach the service.
     */
    public final void cancelAuthRequest(String packageName, AuthorizeCallback callback, String tid, String middleware, String payload, int error) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeString(tid);
            data.writeString(middleware);
            data.writeString(payload);
            data.writeInt(error);
            this.proxyBinder.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void clearAuthFlag(String packageName, String tid, AuthorizeCallback callback, boolean flag) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeString(tid);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeInt(flag ? 1 : 0);
            this.proxyBinder.transact(14, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void resetAuthFlag(String packageName, String tid, AuthorizeCallback callback, boolean flag) 
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kddi.market.validation.alml.service.IAppAuthorizeService");
            data.writeString(packageName);
            data.writeString(tid);
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            data.writeInt(flag ? 1 : 0);
            this.proxyBinder.transact(15, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
