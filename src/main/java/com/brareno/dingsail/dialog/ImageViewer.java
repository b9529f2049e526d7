/*
 * Shows one or more images as a horizontally snapping list with a page indicator, and closes when
 * an image reports a click. The create methods copy the paths and show the dialog.
 * onActivityCreated turns each path into an ImageViewerItem that calls back into this dialog, and
 * the adapter serves those items. A scroll listener keeps the indicator in step with the snapped
 * item, while resume and pause bracket an analytics page visit.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.item.ImageViewerItem;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.widget.PageViewer;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends DialogFragment implements ImageViewerItem.onClickListener
{
    private static final String TAG = "ImageViewer";

    /**
     * Set by create before showing; both the page count and the items are derived from it.
     */
    private List<String> mPath = new ArrayList<>();

    private List<ImageViewerItem> viewerItems = new ArrayList<>();

    /**
     * Reads straight from viewerItems, so any change to that list needs a notifyDataSetChanged.
     */
    private final BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter()
    {
        @Override
        public int getItemCount()
        {
            return viewerItems.size();
        }

        @Override
        public BaseItem getItem(int position)
        {
            return viewerItems.get(position);
        }

        @Override
        protected void onBindItem(BaseItem item, View view, int position)
        {
            super.onBindItem(item, view, position);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.image_recycler);
        PageViewer mPageViewer = (PageViewer) findViewById(R.id.page_viewer);

        mRecycler.setAdapter(mAdapter);

        final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(mRecycler);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // The snapped item's position is read only once scrolling stops; for the third
                // image the current page becomes 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    View snapView = mSnapHelper.findSnapView(mRecycler.getLayoutManager());

                    int position = mRecycler.getLayoutManager().getPosition(snapView);

                    mPageViewer.setCurrentPage(position);
                }
            }
        });

        // The page count comes from mPath, while the items are added later in onActivityCreated,
        // which notifies the adapter again.
        mPageViewer.setPage(mPath.size());
        mPageViewer.setCurrentPage(0);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDialogWindowCreate(Window window)
    {
        super.onDialogWindowCreate(window);
        // Sets the window's dim amount to its maximum of 1.
        window.getAttributes().dimAmount = 1f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (mPath != null)
        {
            for (String path : mPath)
            {
                // Each item gets this dialog as its listener, so a click on any image reaches
                // onClick.
                viewerItems.add(new ImageViewerItem(path, this));
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    public static ImageViewer create(FragmentManager manger, String url)
    {
        ImageViewer viewer = new ImageViewer();
        viewer.mPath = new ArrayList<>();
        viewer.mPath.add(url);
        viewer.show(manger, TAG);
        return viewer;
    }

    /**
     * The paths are copied into a new list, so later changes to the caller's list do not reach the
     * viewer; an empty list gives zero pages.
     */
    public static ImageViewer create(FragmentManager manger, List<String> url)
    {
        ImageViewer viewer = new ImageViewer();
        viewer.mPath = new ArrayList<>();
        viewer.mPath.addAll(url);
        viewer.show(manger, TAG);
        return viewer;
    }

    @Override
    protected int getContentView()
    {
        return R.layout.dialog_image_viewer;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The begin here and the end in onPause pair up for each period the viewer is in front.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.COURSE_IMAGE);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.COURSE_IMAGE);
    }

    @Override
    public void onClick()
    {
        dismissAllowingStateLoss();
    }
}
