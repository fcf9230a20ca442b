/*
 * Sends a licence key and device identifier to an upgrade web service and, if the reply reports
 * success, upgrades the app to the premium version with no expiry date. execute() takes the key
 * and device as its first two strings. onPreExecute shows a progress dialog, doInBackground sends
 * a GET request and reads the whole response body into content, and onPostExecute dismisses the
 * dialog and parses that body as JSON. An exception in the background step is kept only as its
 * message in error, which makes onPostExecute skip parsing.
 */
package net.pririto.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import net.pririto.R;
import net.pririto.PririToApp;
import net.pririto.utilities.UpgradeUtilities;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class RestApiCallAsyncTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = RestApiCallAsyncTask.class.getSimpleName();
    // The licence server's upgrade address, unless the system property points elsewhere
    public static final String LICENCE_SERVER_PROPERTY = "net.pririto.licenceServer";
    private final HttpClient httpClient = new DefaultHttpClient();
    private String key;
    private String device;
    private String content;
    private Context context;
    private PririToApp application;
    private String error = null;
    private ProgressDialog dialog;
    String data = "";
    int sizeData = 0;

    public RestApiCallAsyncTask(Context context, PririToApp application) {
        this.context = context;
        this.application = application;
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute called...");
        dialog = new ProgressDialog(context);
        dialog.setMessage(application.getResources().getString(R.string.please_wait));
        dialog.show();
        Log.i(TAG, "onPreExecute completed.");
    }

    @Override
    protected Void doInBackground(String... params) {
        Log.i(TAG, "doInBackground called...");
        Debug.waitForDebugger();
        try {
            // params must hold at least two strings; with fewer, the index throws and the catch
            // below records the failure in error.
            key = params[0];
            device = params[1];

            // Query parameters are encoded so that special characters cannot alter the request
            String serviceUrl = System.getProperty(LICENCE_SERVER_PROPERTY, "http://api.example/service/api/Upgrade") + "?key=" + URLEncoder.encode(String.valueOf(key), "UTF-8")
                    + "&device=" + URLEncoder.encode(String.valueOf(device), "UTF-8");
            Log.i(TAG, "serviceUrl created for device: " + device);
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpGet httpGet = new HttpGet(serviceUrl);
            Log.i(TAG, "httpGet created.");
            // The request blocks this background thread until the server answers; a new client and
            // HttpContext are made on each call, so no state carries over between runs.
            HttpResponse response = httpClient.execute(httpGet, localContext);
            Log.i(TAG, "httpResponse created.");

            HttpEntity entity = response.getEntity();
            Log.i(TAG, "entity created.");

            content = getASCIIContentFromEntity(entity);

            Log.i(TAG, "Content received, length: " + content.length());
        }
        catch (Exception ex) {
            // Any failure, whether in encoding, the network or reading the body, ends the
            // background step here.
            error = ex.getMessage();
        }

        if (error != null) {
            Log.i(TAG, "Error: " + error);
        }

        Log.i(TAG, "doInBackground completed.");

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        Log.i(TAG, "onPostExecute called...");
        // The dialog is dismissed before error is checked, so it closes on both success and
        // failure; on failure nothing else happens.
        dialog.dismiss();

        /* Check error from web service */
        if (error == null) {
            String OutputData = "";
            JSONObject jsonResponse;
            try {
                // Create the root json object from the response
                jsonResponse = new JSONObject(content);
                String parsedKey = jsonResponse.getString("Key");
                String parsedDevice = jsonResponse.getString("Device");
                String parsedSuccess = jsonResponse.getString("Success");
                String parsedMessage = jsonResponse.getString("Message");
                OutputData += "Device: " + parsedDevice + ", Success:" + parsedSuccess + ", Message:" + parsedMessage + "   ";
                // Log the parsed response
                String jsonParsed = OutputData;
                Log.i(TAG, jsonParsed);
                // Success counts as "1" or as "true" in any letter case, e.g. "True"; any other
                // value, such as "0" or "false", leaves the app unchanged. getString throws
                // JSONException when any of the four fields is missing, so no upgrade happens
                // then.
                if ((parsedSuccess.equals("1") || (parsedSuccess.toLowerCase().equals("true")))) {
                    UpgradeUtilities.Upgrade(context, application, UpgradeUtilities.UPGRADETYPE_LICENSEKEY, UpgradeUtilities.VERSIONTYPE_PREMIUM, UpgradeUtilities.EXPIRYDATE_NEVER());
                }
            } catch (JSONException j) {
                j.printStackTrace();
            }
            Log.i(TAG, "onPostExecute completed.");
        }
    }

    /**
     * Reads the stream in 4096-byte chunks until read returns -1 at end of stream, decoding each
     * chunk with the platform default charset; n starts at 1 only so the loop runs at least once.
     * A 5000-byte body is read as 4096 then 904 bytes, then -1 ends the loop.
     */
    protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
        InputStream in = entity.getContent();
        StringBuffer out = new StringBuffer();
        int n = 1;
        while (n > 0) {
            byte[] b = new byte[4096];
            n = in.read(b);

            if (n > 0) out.append(new String(b, 0, n));
        }

        return out.toString();
    }
}
