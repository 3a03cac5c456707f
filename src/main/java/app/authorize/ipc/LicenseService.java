/*
 * Declares the remote calls a client can make on the authorization service: requesting
 * authorization, registering and removing a callback, sending authorization data, and setting or
 * clearing flags tied to a transaction id. Most methods take the caller's package name and an
 * AuthorizeCallback through which the service reports back, so these calls return nothing and
 * results arrive later as callback methods. ServiceProxy implements the interface by marshalling
 * each call into a Binder transaction.
 */
package app.authorize.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extends IInterface so an implementation exposes its Binder through asBinder, which is how the
 * proxy keeps hold of the remote service.
 */
public interface  LicenseService extends IInterface {

    void checkLicense(String packageName) 
            throws RemoteException;
    
    void registerCallback(String packageName, AuthorizeCallback callback)
            throws RemoteException;
    
    /**
     * The timestamp and extra string are passed through unchanged; the proxy writes them after the
     * callback binder, the long first.
     */
    void requestAuthWithTimestamp(String packageName, AuthorizeCallback callback, long time, String extra)
            throws RemoteException;
    
    void requestAuth(String packageName, AuthorizeCallback callback, String extra)
            throws RemoteException;
    
    /**
     * The proxy names these parameters differently; only their order and types are carried over
     * the wire, so renaming is harmless but reordering is not.
     */
    void sendAuthDataCoded(String packageName, AuthorizeCallback callback, String tid,
            String signature, String compressPayload, int size)
                    throws RemoteException;

    void sendAuthData(String packageName, AuthorizeCallback callback, String tid, String signature,
            String certificate, String payload)
                    throws RemoteException;

    void sendAuthDataFull(String packageName, AuthorizeCallback callback, String tid,
            String signature, String signatureGg, String certificate, String certificateGg)
                    throws RemoteException;
    
    /**
     * The transaction id comes before the callback in this and the other flag methods, the
     * opposite of the send methods, and the proxy keeps that order on the wire.
     */
    void setAuthFlag(String packageName, String tid, AuthorizeCallback callback, String signature,
            boolean enabled)
                    throws RemoteException;

    void setAuthEnabled(String packageName, String tid, AuthorizeCallback callback, boolean enabled)
            throws RemoteException;

    void unregisterCallback(String packageName, AuthorizeCallback callback)
            throws RemoteException;
    
    void cancelAuthCoded(String packageName, AuthorizeCallback callback, String tid,
            String signature, String compressPayload, int size)
                    throws RemoteException;

    void setAuthFlagExtra(String packageName, String tid, AuthorizeCallback callback,
            String signature, boolean enabled)
                    throws RemoteException;
    
    void setAuthDisabled(String packageName, String tid, AuthorizeCallback callback, boolean enabled)
                    throws RemoteException;

    void removeCallback(String packageName, AuthorizeCallback callback) 
            throws RemoteException;
    
    void cancelAuthRequest(String packageName, AuthorizeCallback callback, String tid,
            String signature, String certificate, int size)
                    throws RemoteException;
    
    void clearAuthFlag(String packageName, String tid, AuthorizeCallback callback, boolean enabled)
                    throws RemoteException;
    
    void resetAuthFlag(String packageName, String tid, AuthorizeCallback callback, boolean enabled)
            throws RemoteException;
}
