package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import app.authorize.ipc.CallbackStub;
import app.authorize.ipc.LicenseService;

/**
 * Stand-in for the validation service, another app (com.kddi.market.validation) that acts as a
 * licence server. It always refuses: it reads requestAuth the way ServiceProxy writes it
 * (transaction 2) and answers through the callback binder it was given with REFUSED and no data.
 */
public final class ValidationService extends Binder {
    public static final String PACKAGE = "com.kddi.market.validation";
    /** The refusal's code, which the app shows as alml_illegal_access. */
    public static final int REFUSED = -7;

    /** Installs the validation app and its service on Robolectric's host, as a device would. */
    public static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent intent = new Intent(LicenseService.class.getName()).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, ValidationService.class.getName()), new ValidationService());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.kddi.market.validation.alml.service.IAppAuthorizeService");
        data.readString();
        CallbackStub.asInterface(data.readStrongBinder()).onAuthorizeResult(REFUSED, null, null, null);
        reply.writeNoException();
        return true;
    }
}
