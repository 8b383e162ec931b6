package ir.ixrora.zing2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.net.ConnectivityManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
    StringBuffer requests = new StringBuffer();

    // The proxy settings send the code's URL to this server.
    void refreshWith(String... keys) throws Exception {
        for (String key : keys) service.getSharedPreferences("settings", 0).edit().putString(key, key + 1).commit();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.append(exchange.getRequestURI());
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("ok\n".getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        service.onTokenRefresh();
        server.stop(0);
    }

    @Test
    public void tokenRefreshRegistersDevice() throws Exception {
        refreshWith("opt", "usertype", "rnd");
        assertEquals("http://www.app-host.example/app/usertype1/regNotif.asp?opt=opt1&rnd=rnd1&token="
                + FirebaseInstanceId.getInstance().getToken() + "&ut=usertype1", requests.toString());
    }

    @Test
    public void noRequestWithoutSettingsOrOffline() throws Exception {
        refreshWith("opt", "usertype");
        shadowOf((ConnectivityManager) service.getSystemService(Service.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refreshWith("rnd");
        assertEquals(0, requests.length());
    }

    @Test
    public void messageIsLoggedAndToasted() {
        service.sendRegistrationToServer("msg");
        assertEquals("msg", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("msg", ShadowLog.getLogsForTag("token").get(0).msg);
    }
}
