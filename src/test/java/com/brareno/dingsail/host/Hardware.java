package com.brareno.dingsail.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * The phone for the host and the tests: the app's content providers started as at the process's
 * start, and its hardware, set up through Robolectric's shadows: a back
 * camera that photographs a printed question (stubs/server's q-101), an image store holding a
 * photo of another stored question (q-102) and a picture that is no question, and Bluetooth on
 * with a paired printer. Pictures are drawn as a camera would see a sheet of paper: the question
 * in the middle of a white page.
 */
public final class Hardware {

    public static final String QUESTIONS = "stubs/server/files/questions/";
    public static final String PRINTER_ADDRESS = "DC:0D:30:00:00:01";

    private Hardware() {
    }

    static void install(Application app) throws ReflectiveOperationException {
        // As the system does when the app's process starts: the manifest's content providers.
        ProviderInfo[] providers;
        try {
            providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A new process's file providers know no folders yet (the storage of an earlier run is gone).
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }

        // The public folders (Download, DCIM, ...) lie in the external storage, as on a phone.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // The system's auto-rotate setting, off as the phone comes.
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        DeviceCamera.setPicture(jpeg(page(QUESTIONS + "q-101.png")));

        File album = new File(app.getCacheDir(), "DCIM/Camera");
        album.mkdirs();
        for (File image : new File[]{save(page(QUESTIONS + "q-102.png"), new File(album, "IMG_0001.jpg")),
                save(nothing(), new File(album, "IMG_0002.jpg"))}) {
            if (!Device.ImageStore.sImages.contains(image)) {
                Device.ImageStore.sImages.add(0, image);
            }
        }
        Robolectric.setupContentProvider(Device.ImageStore.class, MediaStore.AUTHORITY);

        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER_ADDRESS);
        shadowOf(printer).setName("LANLAVO-P1");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /**
     * A photo of the picture file printed on a page: 600x800, the picture 440 wide in the middle.
     */
    public static Bitmap page(String picture) {
        Bitmap source = BitmapFactory.decodeFile(picture);
        Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        int height = source.getHeight() * 440 / source.getWidth();
        canvas.drawBitmap(source, null, new Rect(80, 400 - height / 2, 520, 400 + height / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return page;
    }

    /**
     * A picture with no question on it: a house drawn on a page.
     */
    public static Bitmap nothing() {
        Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(150, 400, 450, 650, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(260, 520, 340, 650, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(300, 280, 100, paint);
        return page;
    }

    public static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static File save(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(bitmap));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
