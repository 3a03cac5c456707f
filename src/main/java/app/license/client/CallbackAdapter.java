/*
 * Links the Binder callback stub to the client: only the authorization result is forwarded, to
 * whatever ResultCallback LicenseClient holds in its static field at that moment, and every other
 * notification is accepted and dropped. Because the listener is looked up at delivery time, a
 * result arriving after unbind, which clears that field, reaches no one.
 */
package app.license.client;

import app.authorize.ipc.CallbackStub;
import java.util.Map;

final class CallbackAdapter extends CallbackStub {
    private LicenseClient client;

    CallbackAdapter(LicenseClient client) {
        this.client = client;
    }

    @Override
    public final void onAuthorizeFailed(int errorCode, String errorMessage,
            Map extra) {
    }

    @Override
    public final void onAuthorizeResult(int licensingResult, String message,
            String middleware, Map extra) {
        // The null check covers results that arrive before ServiceRequest.onBindStarted has set
        // the listener or after unbind has cleared it; such results are silently dropped.
        if (LicenseClient.resultCallback != null) {
            LicenseClient.resultCallback.onAuthResult(licensingResult, message, middleware, extra);
        }
    }

    @Override
    public final void onAuthorizeStarted(int authSeq, Map extra) {
    }

    @Override
    public final void onCheckFailed(int errorCode, String errorMessage, Map extra) {
    }

    @Override
    public final void onCheckResult(int errorCode, String errorMessage, String key,
            Map extra) {
    }

    @Override
    public final void onCheckStarted(int checkSeq, Map extra) {
    }

    @Override
    public final void onRevokeFailed(int checkSeq, String errorMessage, Map extra) {
    }

    @Override
    public final void onRevokeResult(int checkSeq, String tid, String message,
            Map extra) {
    }

    @Override
    public final void onSyncFailed(int errorCode, String errorMessage, Map extra) {
    }

    @Override
    public final void onSyncResult(int errorCode, String errorMessage, String key,
            Map extra) {
    }

    @Override
    public final void onRenewResult(int errorCode, String errorMessage, String key,
            Map extra) {
    }

    @Override
    public final void onValidateFailed(int errorCode, String errorMessage,
            Map extra) {
    }

    @Override
    public final void onValidateResult(int errorCode, String errorMessage, String key,
            Map extra) {
    }

    @Override
    public final void onValidateStarted(int validateSeq, Map extra) {
    }
}
