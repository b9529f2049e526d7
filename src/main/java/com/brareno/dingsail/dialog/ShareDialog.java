/*
 * Shows a modal dialog with four social share targets and a cancel button. Choosing a target
 * dismisses the dialog and then shares a web link through Umeng's ShareAction. create stores the
 * link and description both in fields and in the fragment arguments. doShare reads them back from
 * the arguments whenever the url field is null, as on an instance the framework recreated without
 * calling create. onActivityResult forwards results to UMShareAPI so the SDK can complete the
 * share.
 */
package com.brareno.dingsail.dialog;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends DialogFragment {

    private String mUrl;
    private String mName;

    /**
     * Bundle keys under which create saves the url and name, so doShare can restore them.
     */
    private static final String ARG_URL = "share_url";
    private static final String ARG_NAME = "share_name";

    /**
     * url and name are kept in fields of this instance and in its arguments. url is the shared
     * link, and name becomes its description.
     */
    public static ShareDialog create(String url, String name) {
        ShareDialog dialog = new ShareDialog();
        dialog.mUrl = url;
        dialog.mName = name;
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_NAME, name);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Builds a web share with the app name as title, the raw resource share_icon as thumbnail and
     * mName as description, then starts sharing to the chosen platform.
     */
    private void doShare(SHARE_MEDIA media) {
        Bundle args = getArguments();
        // The fields are restored only when mUrl is null, and mName is restored from the same
        // bundle so the pair stays consistent.
        if (mUrl == null && args != null) {
            mUrl = args.getString(ARG_URL);
            mName = args.getString(ARG_NAME);
        }
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(getSupportString(R.string.app_name));
        web.setThumb(new UMImage(getActivity(), R.raw.share_icon));
        web.setDescription(mName);
        new ShareAction(getActivity()).setPlatform(media).withMedia(web).share();
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.share_qq)
    void onShareToQQ() {
        // The dialog is dismissed before the share starts; dismissAllowingStateLoss does not throw
        // even if the host's state has already been saved.
        dismissAllowingStateLoss();
        doShare(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.share_weixin)
    void onShareToWeixin() {
        dismissAllowingStateLoss();
        doShare(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.share_weixin_circle)
    void onShareToCircle() {
        dismissAllowingStateLoss();
        doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @OnClick(R.id.share_qzone)
    void onShareToQZone() {
        dismissAllowingStateLoss();
        doShare(SHARE_MEDIA.QZONE);
    }

    public void show(FragmentManager supportFragmentManager) {
        // Uses the class's simple name as the fragment tag.
        show(supportFragmentManager, ShareDialog.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng SDK so it can handle the reply from the sharing app.
        UMShareAPI.get(getActivity()).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_share;
    }

    @Override
    protected boolean isModal() {
        return true;
    }
}
