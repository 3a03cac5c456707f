/*
 * Declares the binder callback that the authorization service calls to report authorize, validate,
 * check, revoke, sync and renew operations, and AuthorizeCallbackProxy implements it by turning
 * each call into one transaction.
 */
package app.authorize.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.Map;

/**
 * Started callbacks carry only a code and the map, Result callbacks add a message and a detail,
 * and Failed callbacks add only a message; renew has only a Result, and revoke and sync have no
 * Started.
 */
public interface AuthorizeCallback extends IInterface {

    void onAuthorizeResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException;

    void onAuthorizeStarted(int resultCode, Map extra) throws RemoteException;

    void onValidateStarted(int resultCode, Map extra) throws RemoteException;

    void onValidateResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException;

    void onCheckResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException;

    void onRevokeResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException;

    void onCheckStarted(int resultCode, Map extra) throws RemoteException;

    void onAuthorizeFailed(int resultCode, String message, Map extra) throws RemoteException;

    void onSyncResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException;

    void onRenewResult(int resultCode, String message, String detail, Map extra)
            throws RemoteException;

    void onValidateFailed(int resultCode, String message, Map extra) throws RemoteException;

    void onCheckFailed(int resultCode, String message, Map extra) throws RemoteException;

    void onRevokeFailed(int resultCode, String message, Map extra) throws RemoteException;

    void onSyncFailed(int resultCode, String message, Map extra) throws RemoteException;
}
