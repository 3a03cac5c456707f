/*
 * Checks whether the validation app is installed by asking PackageManager for its application
 * info; NameNotFoundException means it is absent.
 */
package app.license.client;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class LicenseChecker {

    protected static boolean isValidationAppInstalled(Context context) {
        boolean result = true;

        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo("com.kddi.market.validation", 0);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }
}
