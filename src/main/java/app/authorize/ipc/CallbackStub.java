/*
 * Receives authorization progress and result notifications from another process over Binder and
 * turns each incoming transaction into a call on the AuthorizeCallback methods that subclasses
 * implement. The constructor registers this object under the callback descriptor, so asInterface
 * returns the object itself when the binder lives in the same process and wraps a remote binder in
 * AuthorizeCallbackProxy otherwise. onTransact selects the method by transaction code, checks the
 * interface token, then reads the arguments in the exact order the sender wrote them. Each handled
 * code writes an empty no-exception reply and returns true, and unknown codes go to the Binder
 * default.
 */
package app.authorize.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/**
 * Abstract because the AuthorizeCallback methods are left to subclasses; CallbackAdapter in the
 * client package is one such subclass, and it inherits all the unmarshalling done here.
 */
public abstract class CallbackStub extends Binder implements AuthorizeCallback {

    public CallbackStub() {
        // Registering the descriptor here is what lets queryLocalInterface in asInterface find
        // this object; the string must match the one checked in onTransact and the token the
        // sending side writes.
        this.attachInterface(this, "com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
    }

    /**
     * Returns null for a null binder, the local object when caller and callback share a process,
     * or a proxy that sends transactions across the process boundary.
     */
    public static AuthorizeCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
        // The instanceof test also rejects a local object registered under the same descriptor
        // that does not implement AuthorizeCallback; such a binder falls through to the proxy.
        if ((iin != null) && (iin instanceof AuthorizeCallback)) {
            return (AuthorizeCallback) iin;
        }
        return new AuthorizeCallbackProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Every case follows one pattern, and the read order is the wire format: for code 1 the sender
     * must write an int, two strings and then a map, in that order, or later fields are read from
     * the wrong offsets.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // Answers with the descriptor string alone and no interface check, so the peer can
            // learn which interface this binder implements.
            case 1598968902: {
                reply.writeString("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                return true;
            }
            case 1: {
                // enforceInterface throws SecurityException if the token at the start of the
                // parcel is not this descriptor, so a transaction meant for another interface
                // never reaches the callback.
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                String detail = data.readString();
                // The map is read with this class's class loader so that values of app-defined
                // Parcelable types can be rebuilt; a value whose class that loader cannot find
                // makes the read fail.
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onAuthorizeResult(resultCode, message, detail, extra);
                // The caller's readException sees only this empty header and returns normally;
                // nothing else is written back for any code.
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                // Started notifications, codes 2, 3 and 7, carry only an int and a map, with no
                // strings between them.
                int resultCode = data.readInt();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onAuthorizeStarted(resultCode, extra);
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onValidateStarted(resultCode, extra);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                String detail = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onValidateResult(resultCode, message, detail,
                        extra);
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                String detail = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onCheckResult(resultCode, message, detail, extra);
                reply.writeNoException();
                return true;
            }
            case 6: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                String detail = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onRevokeResult(resultCode, message, detail, extra);
                reply.writeNoException();
                return true;
            }
            case 7: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onCheckStarted(resultCode, extra);
                reply.writeNoException();
                return true;
            }
            case 8: {
                // Failure notifications, codes 8, 11, 12, 13 and 14, carry an int, one string and
                // a map, one string fewer than the result notifications.
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onAuthorizeFailed(resultCode, message, extra);
                reply.writeNoException();
                return true;
            }
            case 9: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                String detail = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onSyncResult(resultCode, message, detail, extra);
                reply.writeNoException();
                return true;
            }
            case 10: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                String detail = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onRenewResult(resultCode, message, detail, extra);
                reply.writeNoException();
                return true;
            }
            case 11: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onValidateFailed(resultCode, message, extra);
                reply.writeNoException();
                return true;
            }
            case 12: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onCheckFailed(resultCode, message, extra);
                reply.writeNoException();
                return true;
            }
            case 13: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onRevokeFailed(resultCode, message, extra);
                reply.writeNoException();
                return true;
            }
            case 14: {
                data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeServiceCallback");
                int resultCode = data.readInt();
                String message = data.readString();
                Map extra = data.readHashMap(getClass()
                        .getClassLoader());
                this.onSyncFailed(resultCode, message, extra);
                reply.writeNoException();
                return true;
            }

        }
        // Codes other than 1 to 14 and the descriptor query are left to Binder, which handles its
        // own system codes and returns false for the rest.
        return super.onTransact(code, data, reply, flags);
    }
}
