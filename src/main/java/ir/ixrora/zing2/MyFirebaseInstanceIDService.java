/*
 * Reports the device's push token to a remote server whenever it is refreshed.
 * sendRegistrationToServer reads the stored opt, usertype and rnd values from the private
 * "settings" preferences, checks connectivity, then issues a request whose path and query carry
 * those values and the token. The single response line is read and discarded, and any exception
 * ends the attempt without retry or report.
 */
package ir.ixrora.zing2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService{

    @Override
    public void onTokenRefresh() {
        sendRegistrationToServer();
    }

    public void showMessage(String msg) {
        Log.i("token", msg);
        Toast.makeText(getApplication().getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void sendRegistrationToServer() {
        try {
            // Get token
            String token = FirebaseInstanceId.getInstance().getToken();

            // send data to Zing
            String opt = loadData("opt", true);
            String usertype = loadData("usertype", true);
            String rnd = loadData("rnd", true);
            // Skips the request while any stored value is still the "empty" default from loadData,
            // the token is empty, or no network is active.
            if (opt.equals("empty") || rnd.equals ("empty") || usertype.equals("empty") || token.equals("") || !IsOnline()) return;

            // Permits network access on the calling thread so StrictMode does not reject the
            // connection.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            String urlstr = "https://www.app-host.example/app/"+usertype+"/regNotif.asp?opt="+opt+"&rnd="+rnd+"&token="+token+"&ut="+usertype;
            URLConnection urlConnection = new URL(urlstr).openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            try {
                // Reading one line makes the request complete; its content is not used.
                bufferedReader.readLine();
            } finally {
                bufferedReader.close();
            }
        }
        catch(Exception e) { }
    }

    public String loadData(String key, boolean def) {
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Missing keys yield the literal "empty", which sendRegistrationToServer treats as not yet
        // set.
        return settings.getString(key, "empty");
    }

    public boolean IsOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
