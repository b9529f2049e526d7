/*
 * Lets the user pick an avatar, either from a camera shot or from the app's image picker, and
 * reports its path through a listener. The camera path writes to a fixed cache file through a
 * FileProvider URI and then sends that file to a clipping screen. The picker path returns
 * directly. Picker and clipping results are both read with ImageSelectorActivity.getData, passed
 * to the listener, and then the dialog closes.
 */
package com.brareno.dingsail.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ImageClipActivity;
import com.brareno.dingsail.activity.ImageSelectorActivity;
import com.brareno.util.$;

import java.io.File;

public class ImageSelector extends DialogFragment
{
    public static final String TAG = "ImageSelector";

    /**
     * The request codes are distinct so that onActivityResult can tell camera, picker and clipping
     * results apart.
     */
    private static final int REQUEST_FROM_CAMERA = 60930;
    private static final int REQUEST_IMAGE_SELECTOR = 60928;
    private static final int REQUEST_CLIP = 60931;

    public interface OnAvatarSelectedListener
    {
        void onAvatarSelected(String avatarPath);
    }

    private File mAvatarTempFile;
    private String mImageData;
    private OnAvatarSelectedListener mAvatarSelectedListener;

    /**
     * Uses external cache only while external storage is mounted, and internal cache otherwise;
     * the name is fixed, so every capture reuses one file.
     */
    private static File getImageCacheFile(Context context)
    {
        File imageCacheDir;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            imageCacheDir = context.getExternalCacheDir();
        else
            imageCacheDir = context.getCacheDir();

        return new File(imageCacheDir, ".tem_avatar");
    }

    @Override
    protected int getContentView()
    {
        return R.layout.dialog_image_selector;
    }

    @OnClick(R.id.from_camera)
    protected void onFromCamera()
    {
        if (getActivity() == null) return;

        if (mAvatarTempFile == null)
            mAvatarTempFile = getImageCacheFile(getActivity());

        // The previous capture is removed, so a file found after the camera returns comes from
        // this shot.
        $.deleteFile(mAvatarTempFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = FileProvider.getUriForFile(getActivity(), "com.brareno.dingsail.provider", mAvatarTempFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Both grants let the camera app write the photo through the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_FROM_CAMERA);
    }

    @OnClick(R.id.from_album)
    protected void onFromAlbum()
    {
        startActivityForResult(ImageSelectorActivity.createIntent(getContext()), REQUEST_IMAGE_SELECTOR);
    }

    public static void show(FragmentManager fm, OnAvatarSelectedListener listener)
    {
        // Nothing happens if a selector with this tag already exists; the new listener is then not
        // stored.
        if (null == fm.findFragmentByTag(TAG))
        {
            ImageSelector selector = new ImageSelector();
            selector.mAvatarSelectedListener = listener;
            selector.show(fm, TAG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE_SELECTOR || requestCode == REQUEST_CLIP)
        {
            if (data != null && resultCode == Activity.RESULT_OK)
            {
                mImageData = ImageSelectorActivity.getData(data);

                if (mAvatarSelectedListener != null && mImageData != null)
                    mAvatarSelectedListener.onAvatarSelected(mImageData);

                dismissAllowingStateLoss();
            }
        }

        // If the field is null, the temp file is rebuilt from its fixed path, and clipping starts
        // only if the camera left a file there.
        if (requestCode == REQUEST_FROM_CAMERA && resultCode == Activity.RESULT_OK)
        {
            if (mAvatarTempFile == null)
                mAvatarTempFile = getImageCacheFile(getActivity());

            if (mAvatarTempFile.exists())
                startActivityForResult(ImageClipActivity.createIntent(getActivity(), mAvatarTempFile), REQUEST_CLIP);
        }
    }
}
