/*
 * Turns a service binder into a LicenseService. If the binder belongs to this process, the
 * in-process object is returned; otherwise the binder is wrapped in ServiceProxy. A null binder
 * gives null.
 */
package app.authorize.ipc;

import android.os.IBinder;
import android.os.IInterface;

public final class AuthorizeServiceStub {

    private AuthorizeServiceStub() {
    }

    public static LicenseService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface("com.kddi.market.validation.alml.service.IAppAuthorizeService");
        if ((iin != null) && (iin instanceof LicenseService)) {
            return (LicenseService) iin;
        }
        return new ServiceProxy(obj);
    }
}
