/*
 * Starts a license check for the main activity and lets callers close the app when it fails.
 * checkLicense derives an AES key from the package name and the device's ANDROID_ID, uses it to
 * read the stored policy preferences, and loads the last response and the retry counters into a
 * policy object. It then either reports success at once or queues a validator and binds to the
 * licensing service. Results come back through the LicenseCallback kept in callback, whose
 * finished flag exitIfUnlicensed reads. The class also runs the location permission request and
 * its rationale dialog.
 */
package app.format;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import b4.h_2;

import com.jalvatec.yamahajettingpro.MainActivity;
import com.jalvatec.yamahajettingpro.R;

import java.security.GeneralSecurityException;
import java.text.DecimalFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import security.LicenseSalt;

public final class LicenseChecker {

    /**
     * One shared instance is created on the first getInstance call, and LicenseErrorTask's retry
     * reuses it.
     */
    public static LicenseChecker instance;

    /**
     * This holds the checker built by the latest checkLicense call; each call replaces it.
     */
    public b4.b licenseChecker;
    /**
     * This holds the callback of the latest checkLicense call and stays null until checkLicense
     * first runs.
     */
    public LicenseCallback callback;

    public static LicenseChecker getInstance() {
        if (instance == null) {
            
            instance = new LicenseChecker();
        }

        return instance;
    }

    /**
     * The dialog reads requestCode from its arguments and gives it to PermissionRetryListener,
     * which requests both location permissions again when OK is pressed.
     */
    public static final class LocationPermissionDialog extends androidx.fragment.app.DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            
            final int requestCode = args.getInt("requestCode");
            args.getBoolean("finish");
            
            Activity parents = getActivity();
            
            // If the fragment's own activity is gone or finishing, the dialog falls back to
            // MainActivity.instance; if that is unusable too, it returns null and no dialog is
            // built.
            if (parents==null||parents.isFinishing()) {
                parents = MainActivity.instance;
                if (parents==null||parents.isFinishing())  {
                    return null;
                }
            }
            return new AlertDialog.Builder(parents)
            .setMessage(R.string.permission_rationale_location)
            .setPositiveButton(android.R.string.ok, new PermissionRetryListener(this, requestCode))
            .create();
        }
        
    }
    /**
     * The rationale dialog appears only when the system asks for a rationale for both fine and
     * coarse location. Otherwise, including below API 23 where showRationale stays false, both
     * permissions are requested directly with request code 1.
     */
    public static void checkLocationPermission(AppCompatActivity activity) {
        boolean showRationale = false;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        
        if (showRationale) {
            // showRationale is reset so the coarse-location answer decides alone; if that answer
            // is false, control falls through to the direct request.
            showRationale = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            
            if (showRationale) {
                Bundle args = new Bundle();
                args.putInt("requestCode", 1);
                args.putBoolean("finish", true);
    
                LocationPermissionDialog alert = new LocationPermissionDialog();
                alert.setArguments(args);
                alert.show(activity.getSupportFragmentManager(), "dialog");
                return;
            }
        }
        
        ActivityCompat.requestPermissions(activity, new String[] { 
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        }, 1);
    }

    /**
     * Each call installs a fresh callback that starts out finished with no retry, so only a
     * reported error can make exitIfUnlicensed close the app. The key comes from package name plus
     * device id with 1024 iterations and 256 bits, so it changes whenever either input changes.
     */
    public void checkLicense(final MainActivity activity) {
        DecimalFormat format = PreferenceFormat.decimalFormat;
        final String deviceId = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LicenseCallback tempCallback = new LicenseCallback();
        tempCallback.finished = true;
        tempCallback.activity = activity;
        activity.getString(R.string.errorlicense_onError);
        tempCallback.allowRetry = false;
        callback = tempCallback;

        Object random = b4.b.j;
        byte[] salt = LicenseSalt.SALT;
        String packageName = activity.getPackageName();
        b4.a_2 obfuscator = new b4.a_2();
        // key derived from the package name and the device id
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWITHSHAAND256BITAES-CBC-BC");
            char[] password = (packageName + deviceId).toCharArray();
            byte[] keyBytes = keyFactory.generateSecret(new PBEKeySpec(password, salt, 1024, 256)).getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            // Two ciphers are set up, one to encrypt and one to decrypt, sharing the same key and
            // the fixed IV from b4.a_2.c; both are stored on the object that storedPrefs uses to
            // read the policy values.
            Cipher encryptor = obfuscator.a = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = b4.a_2.c;
            encryptor.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            (obfuscator.b = Cipher.getInstance("AES/CBC/PKCS5Padding")).init(Cipher.DECRYPT_MODE, secretKey,
                    new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a bad key spec stops the check with an unchecked exception
            // instead of going on without the ciphers.
            throw new RuntimeException("Invalid environment", e);
        }

        h_2 policy = new h_2();
        policy.e = 0L;
        SharedPreferences policyPrefs = activity.getSharedPreferences(
                "com.google.android.vending.licensing.ServerManagedPolicy", Context.MODE_PRIVATE);
        b4.f_2 storedPrefs = new b4.f_2(policyPrefs, obfuscator);
        policy.g = storedPrefs;
        // Each stored value has a default when absent; lastResponse defaults to 291, which is
        // 0x123, the code LicenseErrorTask answers with a retry dialog. Stored text that is not
        // numeric throws NumberFormatException here.
        policy.f = Integer.parseInt(storedPrefs.a("lastResponse", Integer.toString(291)));
        policy.a = Long.parseLong(storedPrefs.a("validityTimestamp", "0"));
        policy.b_3 = Long.parseLong(storedPrefs.a("retryUntil", "0"));
        policy.c = Long.parseLong(storedPrefs.a("maxRetries", "0"));
        policy.d = Long.parseLong(storedPrefs.a("retryCount", "0"));
        storedPrefs.a("licensingUrl", null);

        b4.b checker = new b4.b(activity, policy);
        licenseChecker = checker;
        LicenseCallback currentCallback = this.callback;
        // The decision, the queuing and the binding all run under the checker's monitor.
        synchronized (checker) {
            // If the policy already allows access, the callback finishes at once without
            // contacting the service.
            if (checker.d.a()) {
                currentCallback.onFinish();
            } else {
                h_2 checkerPolicy = checker.d;
                b4.e_2 deviceLimiter = new b4.e_2(0);
                // Each request gets a fresh random nonce from the shared generator.
                int nonce = b4.b.j.nextInt();
                String checkerPackage = checker.f;
                String checkerVersion = checker.g;
                b4.d_2 validator = new b4.d_2(checkerPolicy, deviceLimiter, currentCallback, nonce,
                        checkerPackage, checkerVersion);
                // With no service connection yet, the code binds and queues the validator for when
                // the connection arrives; if binding is refused, the validator goes to checker.b
                // instead. With an existing connection, it queues the validator and calls
                // checker.c().
                if (checker.a == null) {
                    try {
                        Context context = checker.c;
                        byte[] actionBytes = c4.a_2.a("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=");
                        String action = new String(actionBytes);
                        Intent intent = new Intent(action);
                        byte[] targetPackageBytes = c4.a_2.a("Y29tLmFuZHJvaWQudmVuZGluZw==");
                        if (context.bindService(intent.setPackage(new String(targetPackageBytes)), checker,
                                Context.BIND_AUTO_CREATE)) {
                            checker.i.offer(validator);
                        } else {
                            checker.b(validator);
                        }
                    } catch (SecurityException e) {
                        // A SecurityException from binding is handled like onLicenseError with
                        // status 6: finished is cleared and the error task runs if the activity is
                        // alive.
                        currentCallback.finished = false;
                        Activity callbackActivity = currentCallback.activity;
                        if (callbackActivity != null && !callbackActivity.isFinishing()) {
                            MainActivity errorActivity = currentCallback.activity;
                            SharedPreferences prefs = errorActivity.prefs;
                            errorActivity.runOnUiThread(new LicenseErrorTask(currentCallback, 6));
                        }
                    } catch (c4.b e) {
                        // A c4.b failure is only logged and finished stays true, so
                        // exitIfUnlicensed will not close the app.
                        e.printStackTrace();
                    }
                } else {
                    checker.i.offer(validator);
                    checker.c();
                }
            }
        }
    }

    /**
     * Closes all activities of the task only when the latest check cleared finished; it does
     * nothing before any check, or after a check that succeeded or is still pending.
     */
    public void exitIfUnlicensed() {
        if (callback != null) {
            if (!callback.finished) {
                callback.activity.finishAffinity();
            }
        }
    }
}
