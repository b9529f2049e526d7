/*
 * Shows the app name and a fixed version label, and checks for a newer version both when the
 * screen opens and when the user taps the update button. Each check shows a busy indicator and
 * asks CheckVersionPresenter. The presenter answers through responseCheckVersion, which hides the
 * indicator and either opens the update dialog for the returned Version or shows a toast that the
 * app is current. A tap needs write access to external storage first, and requests it if it is
 * missing.
 */
package com.brareno.dingsail.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.Indicator;
import com.brareno.dingsail.dialog.UpdateIndicator;
import com.brareno.dingsail.mvp.modal.Version;
import com.brareno.dingsail.mvp.presenter.CheckVersionPresenter;
import com.brareno.dingsail.mvp.view.CheckVersionView;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;

public class AboutSystemActivity extends ButterKnifeActivity implements CheckVersionView {

    @BindView(R.id.app_name)
    protected TextView mAppName;

    @BindView(R.id.app_version)
    protected TextView mAppVersion;

    private CheckVersionPresenter mPresenter;

    /**
     * Permission required before a manual update check; the same array is used both to check for
     * it and to request it.
     */
    private static final String PERMISSION_WRITE[] = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Request code shared by requestPermissions and the AfterPermissionGranted tag on
     * onCheckUpdate, so a grant can be matched back to that method.
     */
    private static final int REQUEST_PERMISSION_WRITE = 0xee01;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_abount_system;
    }

    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, AboutSystemActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.about_system, this::onBackPressed));

        mAppName.setText(R.string.app_name);
        mAppVersion.setText(getString(R.string.app_version_fmt, "1.4.3"));

        mPresenter = new CheckVersionPresenter(this);

        // The check on open skips the storage permission test that the button path makes.
        Indicator.show(this);
        mPresenter.checkVersion();
    }

    @OnClick(R.id.check_update)
    @AfterPermissionGranted(REQUEST_PERMISSION_WRITE)
    protected void onCheckUpdate() {
        // Without the permission this tap only sends a request and runs no check.
        if( EasyPermissions.hasPermissions(this, PERMISSION_WRITE) ) {
            Indicator.show(this);
            mPresenter.checkVersion();
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_PERMISSION_WRITE, PERMISSION_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to EasyPermissions under the write request code, with this
        // activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSION_WRITE, permissions, grantResults, this);
    }

    @Override
    public void responseCheckVersion(Version version) {
        Indicator.hide(this);
        // A null Version means no newer release is available, so only a toast is shown.
        if( version != null ) {
            UpdateIndicator.open(getSupportFragmentManager(), version);
        } else {
            showToast(R.string.is_newest_version);
        }
    }

    @Override
    public void responseVideo(String selection) {
    }
}
