/*
 * Robolectric starts MyFirebaseInstanceIDService and checks that onTokenRefresh requests one https
 * registration URL carrying opt, usertype, rnd and the instance token from the "settings"
 * preferences. It also checks that no request is made while rnd is missing or no network is
 * active. The https traffic goes to a local handler, so each URL is recorded rather than sent.
 * showMessage must log under tag "token" and show a long toast.
 */
package ir.ixrora.zing2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.net.ConnectivityManager;
import com.google.firebase.iid.FirebaseInstanceId;
import java.io.*;
import java.net.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
    /**
     * This is static because the handler installed once below writes to it, and the instance
     * initializer gives each test an empty buffer.
     */
    static StringBuffer requests;

    // Each https request is noted in place of the server.
    static {
        // The factory can be set only once per JVM, hence the static block; returning null leaves
        // other protocols to the default handlers.
        URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new URLStreamHandler() {
            protected URLConnection openConnection(URL url) {
                requests.append(url);
                return new URLConnection(url) {
                    public void connect() { }

                    public InputStream getInputStream() { return new ByteArrayInputStream("ok\n".getBytes()); }
                };
            }
        } : null);
    }

    { requests = new StringBuffer(); }

    void refreshWith(String... keys) {
        // Each key is stored with itself plus 1 as its value, so "opt" becomes "opt1", and the
        // values stay for later calls in the same test.
        for (String key : keys) service.getSharedPreferences("settings", Service.MODE_PRIVATE).edit().putString(key, key + 1).commit();
        service.onTokenRefresh();
    }

    @Test
    public void tokenRefreshRegistersDevice() {
        refreshWith("opt", "usertype", "rnd");
        assertEquals("https://www.app-host.example/app/usertype1/regNotif.asp?opt=opt1&rnd=rnd1&token="
                + FirebaseInstanceId.getInstance().getToken() + "&ut=usertype1", requests.toString());
    }

    @Test
    public void noRequestWithoutSettingsOrOffline() {
        refreshWith("opt", "usertype");
        shadowOf((ConnectivityManager) service.getSystemService(Service.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // All three keys are set by now, so only the missing network stops this request.
        refreshWith("rnd");
        assertEquals(0, requests.length());
    }

    @Test
    public void messageIsLoggedAndToasted() {
        service.showMessage("msg");
        assertEquals("msg", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("msg", ShadowLog.getLogsForTag("token").get(0).msg);
    }
}
