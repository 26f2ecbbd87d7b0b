/*
 * The start of the app in its host here, Robolectric (the host's part and no more). It starts the
 * backend replacement from stubs/server, points Common.BASE_URL at it, launches the activity the
 * manifest names as the launcher (LoginActivity) and prints the screen's texts. Given
 * -Dlogin=username:password it types them in, presses the login button and prints the home screen
 * the app opens.
 *   mvn -q test-compile exec:java [-Dlogin=vendor1:vendor123]
 */
package com.dornenix.dolphin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.server.BackendServer;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class AppLauncher {

    public static void main(String[] args) {
        // what surefire sets for the tests: Retrofit calls back on the main thread as on Android
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The setting of the backend's address: Common joins the image paths to it as the class loads. */
    public static void pointAppAt(String baseUrl) {
        Common.BASE_URL = baseUrl;
        Common.STALL_IMAGE = baseUrl + "/uploads/stalls/";
        Common.VENDORS_IMAGE = baseUrl + "uploads/vendors/";
        Common.CATEGORY_IMAGE = baseUrl + "uploads/category/";
        Common.MENU_IMAGE = baseUrl + "uploads/menu/";
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Run {
        @Test
        public void launch() throws Exception {
            // Android runs the manifest's FirebaseInitProvider at start; Robolectric leaves providers alone
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
            BackendServer server = new BackendServer();
            server.start();
            try {
                pointAppAt(server.baseUrl());
                System.out.println("Backend replacement at " + Common.BASE_URL);
                Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage("com.dornenix.dolphin");
                Activity login = Robolectric.buildActivity(
                        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                        .setup().get();
                print(login);
                String credentials = System.getProperty("login");
                if (credentials == null || !credentials.contains(":")) return;
                ((EditText) login.findViewById(R.id.usernameTxt)).setText(credentials.split(":", 2)[0]);
                ((EditText) login.findViewById(R.id.passwordTxt)).setText(credentials.split(":", 2)[1]);
                login.findViewById(R.id.btnLogin).performClick();
                Intent next = null;
                for (int i = 0; i < 200 && next == null && ShadowToast.getLatestToast() == null; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(login).getNextStartedActivity();
                }
                if (next == null) {
                    System.out.println("Login refused: " + ShadowToast.getTextOfLatestToast());
                    return;
                }
                Activity home = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                print(home);
            } finally {
                server.stop();
            }
        }

        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() == null ? "" : "[" + text.getHint() + "]";
                if (!shown.isEmpty()) System.out.println("  " + shown);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
