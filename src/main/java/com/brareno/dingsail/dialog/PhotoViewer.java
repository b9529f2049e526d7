/*
 * Shows a list of image URLs as swipeable pages in a dialog, each loaded by Glide into a zoomable
 * PhotoView. showImages fills the URL list on a new instance before showing it, and the pager
 * adapter reads that list. Touches outside the dialog do not close it; the close button does.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.ViewPager;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Collection;

public class PhotoViewer extends DialogFragment {

    @Override
    protected int getContentView() {
        return R.layout.dialog_photo_viewer;
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    /**
     * Filled only by showImages before show and never saved, so an instance the system recreates
     * shows no pages.
     */
    private final ArrayList<String> mUrls = new ArrayList<>();

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewPager.setAdapter(new InnerPagerAdapter());
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.photo_viewer_close})
    protected void onClose() {
        dismissAllowingStateLoss();
    }

    /**
     * 显示图片
     *
     * @param fragmentManager FragmentManager
     * @param url             图片地址
     */
    public static void showImages(FragmentManager fragmentManager, Collection<? extends String> url) {
        PhotoViewer viewer = new PhotoViewer();
        viewer.mUrls.clear();
        // Each call makes a new dialog without looking for an existing one, so two calls show two
        // viewers.
        viewer.mUrls.addAll(url);
        viewer.show(fragmentManager, PhotoViewer.class.getSimpleName());
    }

    public static void showImages(FragmentManager fragmentManager, String url) {
        PhotoViewer viewer = new PhotoViewer();
        viewer.mUrls.clear();
        // The single URL is added as given, even if it is null.
        viewer.mUrls.add(url);
        viewer.show(fragmentManager, PhotoViewer.class.getSimpleName());
    }

    private class InnerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView, and Glide loads the bitmap asynchronously, tied to
            // the container. The values -1, -1 are MATCH_PARENT for width and height.
            PhotoView view = new PhotoView(container.getContext());
            String url = mUrls.get(position);
            Glide.with(container).asBitmap().load(url).into(view);
            container.addView(view, -1, -1);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key returned by instantiateItem is the view itself, so removal and
            // isViewFromObject compare it directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
