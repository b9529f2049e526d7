/*
 * Shows an about screen with the app name and a fixed version label, and asks
 * CheckVersionPresenter for a newer version once when the screen is created and again whenever the
 * check-update view is tapped. Each check shows the loading Indicator first, and
 * responseCheckVersion hides it before either opening an update dialog for a returned Version or
 * toasting that the app is current. The tap path needs write-external-storage permission; without
 * it, the tap only requests the permission under REQUEST_PERMISSION_WRITE, the same code named on
 * onCheckUpdate's AfterPermissionGranted annotation.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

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

public class SystemActivity extends ButterKnifeActivity implements CheckVersionView {
    /**
     * Shared by the permission request, the AfterPermissionGranted annotation and the result
     * forwarding below, so all three must keep the same value.
     */
    private static final int REQUEST_PERMISSION_WRITE = 0xEE01;
    private static final String[] PERMISSION_WRITE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * Launches the screen with a plain intent and no extras, so the screen needs no input to open.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemActivity.class));
    }

    @BindView(R.id.app_name)
    protected TextView mAppName;

    @BindView(R.id.app_version)
    protected TextView mAppVersion;

    private CheckVersionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bar's back action calls onBackPressed, so it behaves the same as the system back
        // key.
        showBar(BackBar.create(R.string.about_system, this::onBackPressed));

        mAppName.setText(R.string.app_name);
        // The version text is a literal passed into the format string, not read from the installed
        // package, so it must be edited by hand when the app version changes.
        mAppVersion.setText(getString(R.string.app_version_fmt, "1.4.3"));

        // The presenter must exist before any check runs, both here and in onCheckUpdate.
        mPresenter = new CheckVersionPresenter(this);

        Indicator.show(this);

        // The check runs on every onCreate, so a recreated activity checks again and shows the
        // indicator again.
        mPresenter.checkVersion();
    }

    @OnClick(R.id.check_update)
    @AfterPermissionGranted(REQUEST_PERMISSION_WRITE)
    protected void onCheckUpdate() {
        String[] permissions = PERMISSION_WRITE;

        // Permission is checked again on every tap, because it can be revoked between taps.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            Indicator.show(this);
            mPresenter.checkVersion();
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_PERMISSION_WRITE, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result under REQUEST_PERMISSION_WRITE rather than the incoming requestCode,
        // so any result that arrives here is handled as this screen's write-permission request.
        EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSION_WRITE, permissions, grantResults, this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_abount_system_p;
    }

    @Override
    public void responseCheckVersion(Version version) {
        // The indicator is hidden before branching, so both outcomes clear it.
        Indicator.hide(this);

        // A null version means no update is available; a non-null one is handed to the update
        // dialog as is.
        if (version != null) {
            UpdateIndicator.open(getSupportFragmentManager(), version);
        } else {
            showToast(R.string.is_newest_version);
        }
    }

    @Override
    public void responseVideo(String video) {}
}
