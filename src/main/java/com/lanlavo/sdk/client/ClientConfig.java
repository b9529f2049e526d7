/*
 * Holds the SDK's credentials and status in static fields shared across the process. init stores
 * the package name, then reads AppId, AppKey and AppSecret from that package's manifest meta-data.
 * initWithListener also posts a ClientCheck request, and its ClientCheckCallback sets the
 * activated and verified flags. init alone never sets activated, so the gated API methods stay
 * no-ops until a check succeeds. Density and server-list updates are forwarded to the
 * BluetoothManager2 singleton.
 */
package com.lanlavo.sdk.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanlavo.sdk.api.entity.model.m.CheckRequest;
import com.lanlavo.sdk.bluetooth.BluetoothManager2;
import com.lanlavo.sdk.btclient.callback.OnInitStatusListener;
import com.lanlavo.sdk.util.LogTags;
import com.lanlavo.sdk.server.request.ServerApi;

import java.util.List;

public class ClientConfig {

    static final String logTag = LogTags.getTag(ClientConfig.class);

    /**
     * These defaults hold until init runs, and the getters return them unchanged before that.
     */
    private static long appId = 0;
    private static String appKey = "";
    private static String appSecret = "";
    private static String packageName = "";
    private static boolean activated;
    private static boolean serverVerified;

    private static long loadAppId(Context context) {
        // The meta-data value must parse as a long. A missing key becomes the string "null" and a
        // missing package gives null, and either one makes Long.valueOf throw
        // NumberFormatException out of init.
        long id = Long.valueOf(readMetaData(context, "LANLAVO_AppId"));
        setAppId(id);
        return appId;
    }

    static void init(Context context, String packageName) {
        // Must be assigned before the loads below, because readMetaData looks up this package
        // rather than the context's own.
        ClientConfig.packageName = packageName;
        initAppId(context);
        initAppKey(context);
        initAppSecret(context);
    }

    static void initWithListener(Context context, String packageName, OnInitStatusListener l) {
        init(context, packageName);
        // Credentials are loaded before the check is posted, and the listener hears the outcome
        // only through ClientCheckCallback.
        verifyClient(l);
    }

    private static void verifyClient(OnInitStatusListener l) {
        CheckRequest request = new CheckRequest();
        ServerApi.getInstance().post2("ClientCheck" , request, new ClientCheckCallback(l));
    }

    private static void setAppId(long id) {
        ClientConfig.appId = id;
    }

    private static void setAppKey(String str) {
        ClientConfig.appKey = str;
    }

    private static String loadAppKey(Context context) {
        String key = readMetaData(context, "LANLAVO_AppKey");
        setAppKey(key);
        return appKey;
    }

    private static void setAppSecret(String secret) {
        ClientConfig.appSecret = secret;
    }

    private static String loadAppSecret(Context context) {
        String secret = readMetaData(context, "LANLAVO_AppSecret");
        setAppSecret(secret);
        return appSecret;
    }

    // Reads a <meta-data> value of the configured package from its manifest
    private static String readMetaData(Context context, String key) {
        String value = null;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // String.valueOf on the Object overload turns an absent key into the text "null" and
            // an integer value into its decimal digits.
            value = String.valueOf(appInfo.metaData.get(key));
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Do you have correct <meta> tag in AndroidManifest?");
            e.printStackTrace();
        }
        // Null here means the package was not found.
        return value;
    }

    private static void initAppId(Context context) {
        loadAppId(context);
    }

    private static void initAppKey(Context context) {
        loadAppKey(context);
    }

    private static void initAppSecret(Context context) {
        loadAppSecret(context);
    }

    static void setDefaultDensity(int index) {
        BluetoothManager2.getInstance().setDefaultDensity(index);
    }

    static void applyServerList(List<String> list) {
        BluetoothManager2.getInstance().applyServerList(list);
    }

    public static String getPackageName() {
        return packageName;
    }

    public static long getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    static void setActivated(boolean isOk) {
        activated = isOk;
    }

    static boolean isActivated() {
        return activated;
    }

    static void setServerVerified(boolean isValid) {
        serverVerified = isValid;
    }

    public static boolean isServerVerified() {
        return serverVerified;
    }
}
