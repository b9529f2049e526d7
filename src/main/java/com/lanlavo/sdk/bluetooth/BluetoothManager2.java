package com.lanlavo.sdk.bluetooth;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanlavo.sdk.api.entity.model.m.CheckRequest;
import com.lanlavo.sdk.bluetooth.connection.ConnectThread;
import com.lanlavo.sdk.bluetooth.connection.ReceiveThread;
import com.lanlavo.sdk.btclient.btcomm.BtConstants;
import com.lanlavo.sdk.btclient.btcomm.BtConstants.Command;
import com.lanlavo.sdk.btclient.btcomm.BtConstants.What;
import com.lanlavo.sdk.btclient.btcomm.BtDevice;
import com.lanlavo.sdk.btclient.btcomm.ByteUtils;
import com.lanlavo.sdk.btclient.btcomm.DeviceDefaults;
import com.lanlavo.sdk.btclient.btcomm.PrinterUtils;
import com.lanlavo.sdk.btclient.callback.OnBtDeviceListener;
import com.lanlavo.sdk.btclient.callback.OnBtStatusChangeListener;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;
import com.lanlavo.sdk.server.request.ServerApi;
import com.lanlavo.sdk.task.BaseDialogTask;
import com.lanlavo.sdk.task.GrayConvertTask;
import com.lanlavo.sdk.task.PrintCompressTask;
import com.lanlavo.sdk.task.TextConvertTask;
import com.lanlavo.sdk.util.DebugLog;
import com.lanlavo.sdk.util.LogTags;
import com.lanlavo.sdk.util.PrintDataCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import common.util.PrintImageUtil;

/**
 * The printer SDK's one link to a Bluetooth printer. It searches printers (bonded ones at once,
 * others through discovery and a BroadcastReceiver, ended by a time limit), connects one over an
 * RFCOMM socket (ConnectThread, then ReceiveThread for what the printer sends, both reporting to
 * {@link #handler}, whose callback is BtMessageHandler), checks a Lanlavo printer with the printer
 * server by its serial number, and sends print jobs: the bitmap is converted by the tasks, packed
 * into raster bytes, compressed and sent in packets as the printer asks for them, and the job is
 * done when the printer reports every copy printed. The protocol is described in BtConstants.
 * It reconnects to the last printer when auto-connect is on, and keeps that printer's address
 * between runs.
 *
 * <p>Failure codes given to OnBtDeviceListener: -10 empty print data, -11 Bluetooth off or no
 * printer connected, -12 connection lost, -13 a job is already printing, -14 the printer reported
 * a fault (see {@link #statusMessage}), -15 pairing failed; a server check gives its own code.
 * Listeners are called on the main thread.
 */
public class BluetoothManager2 {

    public static final String TAG = LogTags.getTag(BluetoothManager2.class);

    private static final String PREFS = "lanlavo_bluetooth";
    private static final String KEY_LAST_ADDRESS = "last_address";
    private static final long DEFAULT_CONNECT_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_SEARCH_TIMEOUT = 12 * 1000;
    private static final long RECONNECT_DELAY = 3 * 1000;
    private static final int STATUS_ERRORS = BtConstants.Status.NO_PAPER
            | BtConstants.Status.COVER_OPEN | BtConstants.Status.OVERHEAT;
    /**
     * ESC/POS, for iBang printers: initialise, feed three lines, print the self-test page.
     */
    private static final byte[] ESC_INIT = {0x1B, 0x40};
    private static final byte[] ESC_FEED = {0x1B, 0x64, 0x03};
    private static final byte[] ESC_SELF_TEST = {0x1D, 0x28, 0x41, 0x02, 0x00, 0x00, 0x02};

    private static BluetoothManager2 sInstance;

    // Read and written by the helpers of this package (BtMessageHandler and the Runnables).
    final Handler handler;
    OnBtDeviceListener deviceListener;
    volatile BluetoothSocket btSocket;
    ConnectThread connectThread;
    volatile boolean autoReconnect;
    BluetoothDevice lastDevice;
    long discoveryStartTime;
    long discoveryEndTime;
    int sendIndex;

    private Context mContext;
    private Context mReceiverContext;
    private ReceiveThread mReceiveThread;
    private BluetoothDevice mCurrentDevice;
    private BluetoothDevice mBondingDevice;
    private BtDevice mBtDevice;
    private volatile boolean mConnected;
    private volatile boolean mConnecting;
    private boolean mVerified;
    private boolean mPrinting;
    private boolean mDiscovering;
    private OnBtStatusChangeListener mStatusListener;
    private final List<LanlavoDevice> mDeviceList = new ArrayList<>();
    private final List<String> mServerNames = new CopyOnWriteArrayList<>();
    private long mTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int mSearchTimeout = DEFAULT_SEARCH_TIMEOUT;
    private int mDensity;
    private volatile int mDefaultDensity = DeviceDefaults.DENSITY;
    private int mConnectionType;
    private int mSequence;
    private PrintJob mJob;
    private final DiscoveryTimeoutTask mDiscoveryTimeoutTask = new DiscoveryTimeoutTask(this);
    private final Runnable mConnectTimeoutTask = this::onConnectTimeout;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcast(intent);
        }
    };

    private BluetoothManager2() {
        handler = new Handler(Looper.getMainLooper(), new BtMessageHandler(this)) {
            @Override
            public void handleMessage(Message msg) {
                // Runs after BtMessageHandler, which leaves the control frames to this handler.
                if (msg.what == What.RECV_CONTROL) {
                    onControlFrame(msg.getData().getByteArray("recv"));
                }
            }
        };
    }

    public static synchronized BluetoothManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothManager2();
        }
        return sInstance;
    }

    /**
     * A print job: the bitmaps to print (one page each), their converted forms as the tasks
     * deliver them, and, for a Lanlavo printer, the packets of the compressed data.
     */
    static final class PrintJob {
        static final int TYPE_IMAGE = 0;
        static final int TYPE_TEXT = 1;

        final int type;
        final Context context;
        final Bitmap[] pages;
        final Bitmap[] converted;
        final int copies;
        final Dialog dialog;
        final int brand;
        List<byte[]> packets;
        int width;
        int height;
        int dataLength;
        int printedCopies;

        PrintJob(int type, Context context, Bitmap[] pages, int copies, Dialog dialog, int brand) {
            this.type = type;
            this.context = context;
            this.pages = pages;
            this.converted = new Bitmap[pages.length];
            this.copies = copies;
            this.dialog = dialog;
            this.brand = brand;
        }
    }

    // ---- set-up -------------------------------------------------------------------------------

    /**
     * Keeps the application context and, when auto-connect is on, connects to the last printer.
     */
    public void init(Context context) {
        attach(context);
        if (autoReconnect) {
            handler.sendEmptyMessage(What.BT_RECONNECT);
        }
    }

    public void registerReceiver(Context context) {
        attach(context);
        if (mReceiverContext == mContext) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        mReceiverContext = mContext;
    }

    /**
     * Removes the receiver that {@link #registerReceiver} put on the application context.
     */
    public void unregisterReceiver(Context context) {
        if (mReceiverContext == null) {
            return;
        }
        cancelDiscovery();
        mReceiverContext.unregisterReceiver(mReceiver);
        mReceiverContext = null;
    }

    private void attach(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        if (lastDevice == null) {
            String address = prefs().getString(KEY_LAST_ADDRESS, null);
            BluetoothAdapter adapter = adapter();
            if (address != null && adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
                lastDevice = adapter.getRemoteDevice(address);
            }
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private BluetoothAdapter adapter() {
        if (mContext != null) {
            android.bluetooth.BluetoothManager manager =
                    (android.bluetooth.BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            return manager != null ? manager.getAdapter() : null;
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    private boolean isBtEnabled() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setDeviceListener(OnBtDeviceListener listener) {
        deviceListener = listener;
    }

    public void setStatusListener(OnBtStatusChangeListener listener) {
        mStatusListener = listener;
    }

    /**
     * With auto-connect on, the last printer is connected again when it is known and nothing is
     * connected, and after a lost connection.
     */
    public void setAutoConnect(boolean auto) {
        autoReconnect = auto;
        if (auto) {
            handler.sendEmptyMessage(What.BT_RECONNECT);
        }
    }

    /**
     * The time a connection (socket, check and all) may take, in ms.
     */
    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    /**
     * The time a search may take, in ms.
     */
    public void setSearchTimeout(int timeout) {
        mSearchTimeout = timeout;
    }

    public void setDefaultDensity(int index) {
        mDefaultDensity = index;
    }

    /**
     * The printer names the server allows besides "Lanlavo..." (name prefixes); such printers are
     * found and handled as Lanlavo printers.
     */
    public void applyServerList(List<String> list) {
        mServerNames.clear();
        for (String name : list) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim())) {
                mServerNames.add(name.trim());
            }
        }
    }

    // ---- state --------------------------------------------------------------------------------

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * True from {@link #connect} until the printer is accepted, refused or the time runs out.
     */
    public boolean isConnecting() {
        return mConnecting;
    }

    void setConnected(boolean connected) {
        // A socket that came too late was dropped by onSocketConnected, so it does not count.
        mConnected = connected && btSocket != null;
    }

    void setPrinting(boolean printing) {
        mPrinting = printing;
        if (!printing && mJob != null) {
            PrintJob job = mJob;
            mJob = null;
            sendIndex = 0;
            if (job.dialog != null && job.dialog.isShowing()) {
                job.dialog.dismiss();
            }
        }
    }

    public boolean isConnectedTo(String address) {
        return mConnected && mCurrentDevice != null && TextUtils.equals(address, mCurrentDevice.getAddress());
    }

    /**
     * The printer being connected or connected, or null.
     */
    public BluetoothDevice getCurrentDevice() {
        return mConnected || mConnecting ? mCurrentDevice : null;
    }

    public BluetoothDevice getConnectedDevice() {
        return mConnected ? mCurrentDevice : null;
    }

    /**
     * The device at the other end of the socket; the device being connected when the socket does
     * not name it.
     */
    BluetoothDevice getRemoteDevice() {
        BluetoothSocket socket = btSocket;
        if (socket == null) {
            return null;
        }
        BluetoothDevice device = socket.getRemoteDevice();
        return device != null ? device : mCurrentDevice;
    }

    int getDeviceBrand() {
        return mBtDevice == null ? BtConstants.DEVICE_BRAND_UNKNOWN : brandOf(mBtDevice.getDevName());
    }

    private int brandOf(String name) {
        if (name == null) {
            return BtConstants.DEVICE_BRAND_UNKNOWN;
        }
        if (name.regionMatches(true, 0, "iBang", 0, 5)) {
            return BtConstants.DEVICE_BRAND_IBANG;
        }
        if (name.startsWith("Lanlavo")) {
            return BtConstants.DEVICE_BRAND_LANLAVO;
        }
        for (String prefix : mServerNames) {
            if (name.startsWith(prefix)) {
                return BtConstants.DEVICE_BRAND_LANLAVO;
            }
        }
        return BtConstants.DEVICE_BRAND_UNKNOWN;
    }

    /**
     * The model of the printer (P1, P2, T1, C1, ...), from its name unless it told another.
     */
    public String getModelName() {
        return mBtDevice != null ? mBtDevice.getDevType() : PrinterUtils.parseModelName("");
    }

    /**
     * 1 for the wide C1 printers, which take frames with head 0x07, else 0.
     */
    public int getConnectionType() {
        return mConnectionType;
    }

    public List<LanlavoDevice> getDeviceList() {
        return mDeviceList;
    }

    private int getDensity() {
        return mDensity > 0 ? mDensity : mDefaultDensity;
    }

    // ---- search -------------------------------------------------------------------------------

    /**
     * Lists the bonded printers at once and searches for others until the time limit. The
     * listener set after this call gets the lists.
     */
    public void startSearch() {
        handler.removeCallbacks(mDiscoveryTimeoutTask);
        mDeviceList.clear();
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.isEnabled()) {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    addFoundDevice(device, null);
                }
            }
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
        }
        mDiscovering = true;
        discoveryStartTime = System.currentTimeMillis();
        DebugLog.info("discovery_start -> " + discoveryStartTime);
        handler.postDelayed(mDiscoveryTimeoutTask, mSearchTimeout);
        if (!mDeviceList.isEmpty()) {
            handler.post(this::notifyFound);
        }
    }

    void cancelDiscovery() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Ends the search and gives the listener the final list.
     */
    void finishDiscovery() {
        if (!mDiscovering) {
            return;
        }
        mDiscovering = false;
        handler.removeCallbacks(mDiscoveryTimeoutTask);
        notifyFound();
    }

    private boolean addFoundDevice(BluetoothDevice device, String name) {
        if (name == null) {
            name = device.getName();
        }
        if (brandOf(name) == BtConstants.DEVICE_BRAND_UNKNOWN) {
            return false;
        }
        for (LanlavoDevice found : mDeviceList) {
            if (TextUtils.equals(found.getAddress(), device.getAddress())) {
                return false;
            }
        }
        mDeviceList.add(new LanlavoDevice(device, name));
        return true;
    }

    private void notifyFound() {
        if (deviceListener != null) {
            deviceListener.onBtFound(new ArrayList<>(mDeviceList));
        }
    }

    // ---- connection ---------------------------------------------------------------------------

    /**
     * Connects to the printer; the outcome goes to the listener (set before or right after this
     * call): onBtConnSuccess, onBtConnFailed or onBtConnTimeout.
     */
    public void connect(final BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if (!isBtEnabled()) {
            handler.post(() -> {
                if (deviceListener != null) {
                    deviceListener.onBtConnFailed(-11, "\u84dd\u7259\u672a\u5f00\u542f");
                }
            });
            return;
        }
        if (mConnected || mConnecting) {
            if (mCurrentDevice != null && TextUtils.equals(device.getAddress(), mCurrentDevice.getAddress())) {
                // Already connected to it: tell so; still connecting: that outcome will be told.
                if (mVerified) {
                    handler.post(() -> {
                        if (deviceListener != null) {
                            deviceListener.onBtConnSuccess(device, 1);
                        }
                    });
                }
                return;
            }
            disconnect(false);
        }
        cancelDiscovery();
        mCurrentDevice = device;
        mBtDevice = new BtDevice(nameOf(device), device.getAddress(), null);
        mConnectionType = PrinterUtils.getModelCode(mBtDevice.getDevType()) == 68 ? 1 : 0;
        mSequence = 0;
        mVerified = false;
        mConnecting = true;
        handler.removeCallbacks(mConnectTimeoutTask);
        handler.postDelayed(mConnectTimeoutTask, mTimeout);
        Log.i(TAG, "connect -> " + device.getAddress() + " " + mBtDevice.getDevName());
        if (device.getBondState() == BluetoothDevice.BOND_NONE && device.createBond()) {
            // The socket is opened when the bond is made (see onBroadcast).
            mBondingDevice = device;
        } else {
            startConnectThread(device);
        }
    }

    private String nameOf(BluetoothDevice device) {
        for (LanlavoDevice found : mDeviceList) {
            if (TextUtils.equals(found.getAddress(), device.getAddress()) && found.getName() != null) {
                return found.getName();
            }
        }
        String name = device.getName();
        return name != null ? name : "";
    }

    private void startConnectThread(BluetoothDevice device) {
        connectThread = new ConnectThread(device, adapter(), handler);
        connectThread.start();
    }

    /**
     * The socket is open: reading starts (ReceiveThread then posts BT_CONNECTED). A socket that
     * comes after the attempt ended is closed.
     */
    void onSocketConnected(BluetoothSocket socket) {
        if (!mConnecting) {
            Log.w(TAG, "socket after the connection attempt ended, closed");
            closeQuietly(socket);
            btSocket = null;
            return;
        }
        mReceiveThread = new ReceiveThread(socket, handler);
        mReceiveThread.start();
    }

    /**
     * Starts the check of a Lanlavo printer: hello, then its serial number, then the server.
     */
    void verifyDevice() {
        sendCommand(Command.CMD_HANDSHAKE, null);
    }

    void initIbangDevice() {
        mConnectionType = 0;
        sendData(ESC_INIT);
    }

    /**
     * The outcome of the check: 1 accepts the printer, any other code refuses it.
     */
    void handleResultCode(final int code) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> handleResultCode(code));
            return;
        }
        if (!mConnecting) {
            return;
        }
        handler.removeCallbacks(mConnectTimeoutTask);
        mConnecting = false;
        BluetoothDevice device = getRemoteDevice();
        if (code == 1 && mConnected) {
            mVerified = true;
            lastDevice = device;
            prefs().edit().putString(KEY_LAST_ADDRESS, device.getAddress()).apply();
            if (getDeviceBrand() == BtConstants.DEVICE_BRAND_LANLAVO) {
                int width = PrinterUtils.getPrintWidth(PrinterUtils.getModelCode(getModelName()));
                if (width > 0) {
                    PrintImageUtil.setPrintWidth(width);
                }
                sendCommand(Command.CMD_SET_GREY, new byte[] {(byte) getDensity()});
                sendCommand(Command.CMD_GET_INFO, null);
                sendCommand(Command.CMD_GET_STATUS, null);
            }
            Log.i(TAG, "connected -> " + device.getAddress());
            if (deviceListener != null) {
                deviceListener.onBtConnSuccess(device, code);
            }
            if (mStatusListener != null) {
                mStatusListener.onDevConnectChanged(device, true);
            }
        } else {
            closeConnection(true);
            if (deviceListener != null) {
                deviceListener.onBtConnFailed(code, code == 1
                        ? "\u6253\u5370\u673a\u8fde\u63a5\u5df2\u65ad\u5f00"
                        : "\u6253\u5370\u673a\u9a8c\u8bc1\u5931\u8d25");
            }
        }
    }

    /**
     * The server check failed (network or server): the attempt ends with that code and message.
     */
    void handleServerFailure(final int code, final String message) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> handleServerFailure(code, message));
            return;
        }
        if (!mConnecting) {
            return;
        }
        handler.removeCallbacks(mConnectTimeoutTask);
        mConnecting = false;
        closeConnection(true);
        if (deviceListener != null) {
            deviceListener.onBtConnFailed(code, message);
        }
    }

    private void onConnectTimeout() {
        if (!mConnecting) {
            return;
        }
        Log.i(TAG, "connect timeout");
        mConnecting = false;
        mBondingDevice = null;
        closeConnection(true);
        if (deviceListener != null) {
            deviceListener.onBtConnTimeout();
        }
    }

    /**
     * Connects again to the device (the last printer) shortly, and checks the outcome.
     */
    void reconnect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        lastDevice = device;
        handler.post(new ReconnectRunnable(this));
    }

    void startReconnect() {
        if (lastDevice == null || mConnecting || mConnected || !isBtEnabled()) {
            return;
        }
        DebugLog.info("reconnect -> " + lastDevice.getAddress());
        connect(lastDevice);
    }

    /**
     * Closes the socket and its threads and drops the job being printed. The attempt to connect,
     * if any, goes on (ConnectThread retries) until it succeeds or times out. With notify, the
     * status listener is told when a connection ended.
     */
    void closeConnection(final boolean notify) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> closeConnection(notify));
            return;
        }
        if (connectThread != null && !mConnecting) {
            connectThread.cancel();
            connectThread = null;
        }
        BluetoothSocket socket = btSocket;
        btSocket = null;
        if (mReceiveThread != null) {
            mReceiveThread.cancel();
            mReceiveThread = null;
        } else if (socket != null) {
            closeQuietly(socket);
        }
        boolean wasConnected = mConnected;
        mConnected = false;
        mVerified = false;
        setPrinting(false);
        if (notify && wasConnected && mStatusListener != null) {
            mStatusListener.onDevConnectChanged(mCurrentDevice, false);
        }
    }

    /**
     * Ends the connection or the attempt. With forget, the printer is not connected again
     * automatically.
     */
    public void disconnect(boolean forget) {
        handler.removeMessages(What.BT_RECONNECT);
        handler.removeCallbacks(mConnectTimeoutTask);
        mConnecting = false;
        mBondingDevice = null;
        closeConnection(true);
        if (forget) {
            lastDevice = null;
            if (mContext != null) {
                prefs().edit().remove(KEY_LAST_ADDRESS).apply();
            }
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            Log.w(TAG, "close: " + e.getMessage());
        }
    }

    private void onBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (action) {
            case BluetoothDevice.ACTION_FOUND:
                if (device != null && mDiscovering
                        && addFoundDevice(device, intent.getStringExtra(BluetoothDevice.EXTRA_NAME))) {
                    notifyFound();
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                finishDiscovery();
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                if (device != null && mBondingDevice != null
                        && TextUtils.equals(device.getAddress(), mBondingDevice.getAddress())) {
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    if (state == BluetoothDevice.BOND_BONDED) {
                        mBondingDevice = null;
                        if (mConnecting) {
                            startConnectThread(device);
                        }
                    } else if (state == BluetoothDevice.BOND_NONE) {
                        mBondingDevice = null;
                        if (mConnecting) {
                            handler.removeCallbacks(mConnectTimeoutTask);
                            mConnecting = false;
                            if (deviceListener != null) {
                                deviceListener.onBtConnFailed(-15, "\u6253\u5370\u673a\u914d\u5bf9\u5931\u8d25");
                            }
                        }
                    }
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                DebugLog.info("ACL connected -> " + (device != null ? device.getAddress() : null));
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                if (device != null && mConnected && mCurrentDevice != null
                        && TextUtils.equals(device.getAddress(), mCurrentDevice.getAddress())) {
                    handler.sendEmptyMessage(What.DEVICE_DISCONNECT);
                    if (autoReconnect) {
                        handler.sendEmptyMessageDelayed(What.BT_RECONNECT, RECONNECT_DELAY);
                    }
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if ((state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) && mConnected) {
                    handler.sendEmptyMessage(What.DEVICE_DISCONNECT);
                } else if (state == BluetoothAdapter.STATE_ON && autoReconnect) {
                    handler.sendEmptyMessageDelayed(What.BT_RECONNECT, RECONNECT_DELAY);
                }
                if (mStatusListener != null) {
                    mStatusListener.onBtStateChanged(state);
                }
                break;
            default:
                break;
        }
    }

    // ---- frames -------------------------------------------------------------------------------

    /**
     * Writes the bytes to the printer, or reports that none is connected.
     */
    void sendData(byte[] data) {
        ReceiveThread thread = mReceiveThread;
        if (!mConnected || thread == null) {
            handler.sendEmptyMessage(What.NOT_CONNECTED);
            return;
        }
        thread.write(data);
    }

    private void sendCommand(byte command, byte[] body) {
        sendData(buildFrame(command, body));
    }

    private byte[] buildFrame(byte command, byte[] body) {
        if (body == null) {
            body = new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(body.length + 11);
        out.write(PrinterUtils.getChannelType());
        out.write(command);
        int sequence = mSequence++;
        if (mConnectionType == 1) {
            out.write(sequence & 0xff);
            out.write((sequence >> 8) & 0xff);
        } else {
            out.write(sequence & 0xff);
        }
        byte[] length = ByteUtils.toBytes16(body.length);
        out.write(length, 0, length.length);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        byte[] head = out.toByteArray();
        crc.update(head, 0, head.length);
        byte[] sum = ByteUtils.toBytes32((int) crc.getValue());
        out.write(sum, 0, sum.length);
        out.write(0x03);
        return out.toByteArray();
    }

    /**
     * The body of a frame from the printer (as much of it as arrived).
     */
    private static byte[] frameBody(byte[] frame) {
        int offset = PrinterUtils.getFrameType(frame) == 1 ? 6 : 5;
        if (frame.length < offset) {
            return new byte[0];
        }
        int length = Math.min(ByteUtils.readUint16(frame, offset - 2), frame.length - offset);
        return ByteUtils.copyRange(frame, offset, length);
    }

    private void onControlFrame(byte[] data) {
        if (data != null) {
            DebugLog.info("Lanlavo --> (Control) " + new String(data, StandardCharsets.US_ASCII).trim());
        }
    }

    // ---- frames from the printer (BtMessageHandler) ------------------------------------------

    void onDeviceConnected() {
        sendCommand(Command.CMD_GET_SN, null);
    }

    /**
     * The serial number; while connecting, the printer is then checked with the server.
     */
    void onSnNumber(byte[] buffer) {
        String sn = new String(frameBody(buffer), StandardCharsets.US_ASCII).trim();
        mBtDevice.setDevSN(sn);
        DebugLog.info("SN = " + sn);
        if (mConnecting && !mVerified) {
            CheckRequest request = new CheckRequest();
            request.setDevMac(mBtDevice.getDevMac());
            request.setDevSN(mBtDevice.getDevSN());
            request.setDevModel(mBtDevice.getDevType());
            ServerApi.getInstance().post2("DeviceCheck", request, new ServerDataHandler(this));
        }
    }

    void onDeviceStatus(byte[] buffer) {
        byte[] body = frameBody(buffer);
        if (body.length < 2) {
            return;
        }
        int status = body[1] & 0xff;
        mBtDevice.setDevBattery(body[0] & 0xff);
        if (mStatusListener != null) {
            mStatusListener.onDevStatusChanged(mBtDevice.getDevBattery(), status);
        }
        if (mPrinting && (status & STATUS_ERRORS) != 0) {
            setPrinting(false);
            if (deviceListener != null) {
                deviceListener.onBtDataSendFailed(-14, statusMessage(status));
            }
        }
    }

    void onBatteryInfo() {
        sendCommand(Command.CMD_GET_STATUS, null);
    }

    void onGreyResponse(byte[] buffer) {
        byte[] body = frameBody(buffer);
        if (body.length > 0) {
            mBtDevice.setDevDensity(body[0] & 0xff);
        }
    }

    /**
     * Version and power-down time, the answer to CMD_GET_INFO.
     */
    void onDataResponse(byte[] buffer) {
        byte[] body = frameBody(buffer);
        if (body.length >= 3) {
            mBtDevice.setDevVersion(ByteUtils.copyRange(body, 0, 3));
            DebugLog.info("version = " + ByteUtils.versionToString(mBtDevice.getDevVersion()));
        }
        if (body.length >= 5) {
            mBtDevice.setDevPowerDownTime(ByteUtils.copyRange(body, 3, 2));
        }
    }

    /**
     * The printer asks for a setting; the answer carries the item and its value.
     */
    void onDataRequest(byte[] buffer) {
        byte[] body = frameBody(buffer);
        if (body.length < 1) {
            return;
        }
        int item = body[0] & 0xff;
        byte[] value;
        if (item == BtConstants.DataItem.DENSITY) {
            value = new byte[] {(byte) getDensity()};
        } else if (item == BtConstants.DataItem.POWER_DOWN_TIME) {
            value = mBtDevice.getDevPowerDownTime();
        } else {
            value = new byte[0];
        }
        sendCommand(Command.CMD_DATA, ByteUtils.concat(new byte[] {(byte) item}, value));
    }

    void onNeedOutPage(byte[] buffer) {
        sendCommand(Command.CMD_OUT_PAGE, ByteUtils.toBytes16(PrinterUtils.getModelHeight()));
    }

    static String statusMessage(int status) {
        if ((status & BtConstants.Status.NO_PAPER) != 0) {
            return "\u6253\u5370\u673a\u7f3a\u7eb8";
        }
        if ((status & BtConstants.Status.COVER_OPEN) != 0) {
            return "\u6253\u5370\u673a\u4ed3\u76d6\u672a\u5173";
        }
        if ((status & BtConstants.Status.OVERHEAT) != 0) {
            return "\u6253\u5370\u673a\u8fc7\u70ed";
        }
        return "\u6253\u5370\u673a\u72b6\u6001\u5f02\u5e38";
    }

    // ---- printing -----------------------------------------------------------------------------

    /**
     * Prints a picture (dithered to black and white) in the given number of copies.
     */
    public void printImage(Context ctx, Bitmap bitmap, Dialog dialog, OnBtDeviceListener listener, int copies) {
        startJob(PrintJob.TYPE_IMAGE, ctx, bitmap, dialog, listener, copies);
    }

    /**
     * Prints text on a picture (a plain threshold keeps the strokes sharp).
     */
    public void printText(Context ctx, Bitmap bitmap, Dialog dialog, OnBtDeviceListener listener, int copies) {
        startJob(PrintJob.TYPE_TEXT, ctx, bitmap, dialog, listener, copies);
    }

    private void startJob(int type, Context ctx, Bitmap bitmap, Dialog dialog, OnBtDeviceListener listener, int copies) {
        if (listener != null) {
            deviceListener = listener;
        }
        if (!mConnected) {
            handler.sendEmptyMessage(What.NOT_CONNECTED);
            return;
        }
        if (bitmap == null) {
            handler.sendEmptyMessage(What.EMPTY_DATA);
            return;
        }
        if (mPrinting) {
            handler.post(() -> {
                if (deviceListener != null) {
                    deviceListener.onBtDataSendFailed(-13, "\u6253\u5370\u673a\u6b63\u5728\u6253\u5370");
                }
            });
            return;
        }
        PrintJob job = new PrintJob(type, ctx, new Bitmap[] {bitmap}, Math.max(1, copies), dialog, getDeviceBrand());
        mJob = job;
        setPrinting(true);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        for (int i = 0; i < job.pages.length; i++) {
            BaseDialogTask task;
            if (type == PrintJob.TYPE_IMAGE) {
                task = new GrayConvertTask(ctx, job.pages[i]);
                task.setResultListener(new PrintBitmapCallback(this, job, i));
            } else {
                task = new TextConvertTask(ctx, job.pages[i]);
                task.setResultListener(new PrintBitmapCallbackAlt(this, job, i));
            }
            task.execute();
        }
    }

    /**
     * A page of the job is converted; when all are, the job's data is made and sending starts.
     */
    void onBitmapConverted(Bitmap bitmap, PrintJob job, int position) {
        if (job != mJob) {
            return;
        }
        if (bitmap == null) {
            setPrinting(false);
            handler.sendEmptyMessage(What.EMPTY_DATA);
            return;
        }
        job.converted[position] = bitmap;
        for (Bitmap page : job.converted) {
            if (page == null) {
                return;
            }
        }
        if (job.brand == BtConstants.DEVICE_BRAND_IBANG) {
            handler.post(new RepeatSendRunnable(this, job.copies, escPosRaster(job.converted)));
            return;
        }
        ByteArrayOutputStream raster = new ByteArrayOutputStream();
        int row = 0;
        job.width = job.converted[0].getWidth();
        for (Bitmap page : job.converted) {
            byte[] bytes = PrintImageUtil.bitmapToPrintBytes(page);
            int bytesPerRow = (page.getWidth() + 7) / 8;
            for (int y = 0; y < page.getHeight(); y++, row++) {
                if (mConnectionType == 1) {
                    raster.write(row & 0xff);
                }
                raster.write(bytes, y * bytesPerRow, bytesPerRow);
            }
        }
        job.height = row;
        final PrintJob compressed = job;
        PrintCompressTask task = new PrintCompressTask(job.context, raster.toByteArray(), false);
        task.setResultListener(result -> onPrintDataCompressed(compressed, result != null));
        task.execute();
    }

    private static byte[] escPosRaster(Bitmap[] pages) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Bitmap page : pages) {
            byte[] bytes = PrintImageUtil.bitmapToPrintBytes(page);
            int bytesPerRow = (page.getWidth() + 7) / 8;
            // GS v 0: raster bit image, bytes per row and rows, little-endian.
            out.write(0x1D);
            out.write(0x76);
            out.write(0x30);
            out.write(0x00);
            out.write(bytesPerRow & 0xff);
            out.write((bytesPerRow >> 8) & 0xff);
            out.write(page.getHeight() & 0xff);
            out.write((page.getHeight() >> 8) & 0xff);
            out.write(bytes, 0, bytes.length);
        }
        out.write(ESC_FEED, 0, ESC_FEED.length);
        return out.toByteArray();
    }

    /**
     * Cuts the compressed data (PrintDataCache) into packets and asks the printer to take the job.
     */
    private void onPrintDataCompressed(PrintJob job, boolean ok) {
        if (job != mJob) {
            return;
        }
        byte[] data = PrintDataCache.get();
        if (!ok || data == null || data.length == 0) {
            setPrinting(false);
            handler.sendEmptyMessage(What.EMPTY_DATA);
            return;
        }
        int chunk = PrinterUtils.getChunkSize(getModelName());
        List<byte[]> packets = new ArrayList<>();
        for (int offset = 0; offset < data.length; offset += chunk) {
            byte[] index = ByteUtils.toBytes16(packets.size());
            packets.add(ByteUtils.concat(index, ByteUtils.copyRange(data, offset, Math.min(chunk, data.length - offset))));
        }
        job.packets = packets;
        job.dataLength = data.length;
        sendIndex = 0;
        ByteArrayOutputStream body = new ByteArrayOutputStream(12);
        byte[] width = ByteUtils.toBytes16(job.width);
        byte[] height = ByteUtils.toBytes16(job.height);
        byte[] length = ByteUtils.toBytes32(job.dataLength);
        byte[] count = ByteUtils.toBytes16(packets.size());
        body.write(width, 0, 2);
        body.write(height, 0, 2);
        body.write(job.copies);
        body.write(getDensity());
        body.write(length, 0, 4);
        body.write(count, 0, 2);
        DebugLog.info("print request: " + job.width + "x" + job.height + ", " + job.dataLength
                + " bytes in " + packets.size() + " packets, copies " + job.copies);
        sendCommand(Command.CMD_PRINT_REQUEST, body.toByteArray());
    }

    void onPrintResponse(byte[] buffer) {
        PrintJob job = mJob;
        if (job == null || job.packets == null) {
            return;
        }
        byte[] body = frameBody(buffer);
        int status = body.length > 0 ? body[0] & 0xff : 0;
        if (status != 0) {
            setPrinting(false);
            if (deviceListener != null) {
                deviceListener.onBtDataSendFailed(-14, statusMessage(status));
            }
            return;
        }
        sendIndex = 0;
        handler.post(new ScanTickRunnable(this));
    }

    void onPrintDataRequest(byte[] buffer) {
        PrintJob job = mJob;
        if (job == null || job.packets == null) {
            return;
        }
        byte[] body = frameBody(buffer);
        if (body.length >= 2) {
            sendIndex = ByteUtils.readUint16(body, 0);
        }
        handler.post(new ScanTickRunnableAlt(this));
    }

    /**
     * Sends the packet at sendIndex, or the end of the data once all were sent. For an iBang
     * printer, whose data was sent whole, the job is done.
     */
    void sendNext() {
        PrintJob job = mJob;
        if (job == null) {
            return;
        }
        if (job.brand == BtConstants.DEVICE_BRAND_IBANG) {
            finishJob();
            return;
        }
        if (job.packets == null) {
            return;
        }
        if (sendIndex < job.packets.size()) {
            sendCommand(Command.CMD_PRINT_DATA, job.packets.get(sendIndex));
        } else if (sendIndex == job.packets.size()) {
            sendCommand(Command.CMD_PRINT_END, null);
        }
    }

    void onPrintCompleteResponse(byte[] buffer) {
        PrintJob job = mJob;
        if (job == null) {
            return;
        }
        byte[] body = frameBody(buffer);
        job.printedCopies = body.length > 0 ? body[0] & 0xff : job.printedCopies + 1;
        if (job.printedCopies >= job.copies) {
            finishJob();
        }
    }

    private void finishJob() {
        setPrinting(false);
        PrintDataCache.clear();
        if (deviceListener != null) {
            deviceListener.onBtDataSendFinish();
        }
    }

    // ---- other commands -----------------------------------------------------------------------

    /**
     * The density index (1 light to 5 dark) for the next jobs; a connected Lanlavo printer is set
     * at once.
     */
    public void setDensity(int index) {
        mDensity = index;
        if (mConnected && mVerified && getDeviceBrand() == BtConstants.DEVICE_BRAND_LANLAVO) {
            sendCommand(Command.CMD_SET_GREY, new byte[] {(byte) index});
        }
    }

    /**
     * The printer prints its self-test page.
     */
    public void selfTest() {
        if (getDeviceBrand() == BtConstants.DEVICE_BRAND_IBANG) {
            sendData(ESC_SELF_TEST);
        } else {
            sendCommand(Command.CMD_SELF_TEST, null);
        }
    }

    /**
     * The printer restarts in firmware-update mode.
     */
    public void enterOta() {
        sendCommand(Command.CMD_ENTER_OTA, null);
    }
}
