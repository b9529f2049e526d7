/*
 * Shows a looping image banner on the home screen. When the view is created, a StudyPresenter is
 * built with this fragment as its StudyView and asked for media. The videoAndImgs(StudyMedia)
 * callback fills convenientBanner with the first image list, and each page is drawn by
 * LocalImageHolderView, which loads the image URL with Glide.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.brareno.app.butterknife.ButterKnifeFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.mvp.model.StudyMedia;
import com.brareno.dingsail.patriarch.mvp.presenter.StudyPresenter;
import com.brareno.dingsail.patriarch.mvp.view.StudyView;

public class FragmentHome extends ButterKnifeFragment implements StudyView {
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    StudyPresenter mStudyPresenter;

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // A new presenter is built and a new request is sent each time the view is created, so
        // recreating the view reloads the banner.
        mStudyPresenter = new StudyPresenter(this);
        mStudyPresenter.videoAndImgs();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void videoAndImgs(StudyMedia studyMedia) {
        // Each page is inflated from R.layout.banner_view and wrapped in a LocalImageHolderView.
        // setCanLoop(true) wraps from the last page back to the first, and startTurning(1500)
        // advances the pages automatically every 1500 ms.
        convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.banner_view;
                    }
                }, studyMedia.getFirstImgs()).setCanLoop(true).startTurning(1500)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }

    @Override
    public void report(StudyHome studyHome) {

    }

    /**
     * Holds one banner page. initView casts the page's root view to ImageView, so the root of
     * banner_view must be an ImageView or the cast throws ClassCastException.
     */
    public class LocalImageHolderView extends Holder<StudyMedia.ImgsBean> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView;
        }

        @Override
        public void updateUI(StudyMedia.ImgsBean data) {
            // Glide.with(imageView) ties the load to the view's lifecycle. The URL from getImgUrl
            // is handed to Glide unchanged.
            Glide.with(imageView).load(data.getImgUrl()).into(imageView);
        }
    }
}
