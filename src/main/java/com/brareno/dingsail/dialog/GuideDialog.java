/*
 * Shows a modal walkthrough that points a tip panel at one view after another. A Builder collects
 * steps, each an anchor view, a text and a placement, and on show it replaces any guide already
 * under TAG with a new dialog that holds a copy of those steps and starts at index 0. On start and
 * on each close click, initUi picks a panel for the step's placement. fixPosition then measures
 * the anchor after layout, sets the panel's margins and reveals it with the step's text. A close
 * click on the last step dismisses the dialog.
 */
package com.brareno.dingsail.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;

import java.util.ArrayList;

public class GuideDialog extends DialogFragment
{
    public static final String TAG = "GuideDialog";

    /**
     * Right and Right_Bottom have their own panels; Left, Top and Bottom all share the default
     * panel and its centred placement.
     */
    public enum Guide
    {
        Left,
        Right,
        Top,
        Bottom,
        Right_Bottom
    }

    @BindView(R.id.content)
    protected TextView mDefualtContent;
    @BindView(R.id.panel)
    protected View mDefualtPanel;

    @BindView(R.id.right_content)
    protected TextView mRightContent;
    @BindView(R.id.right_panel)
    protected View mRightPanel;

    @BindView(R.id.right_bottom_guide_arrow)
    protected ImageView mRightBtmArrow;
    @BindView(R.id.right_bottom_content)
    protected TextView mRightBtmContent;
    @BindView(R.id.right_bottom_panel)
    protected View mRightBtmPanel;

    /**
     * Chosen by initUi for the current step and read by fixPosition's posted block, so initUi must
     * run before fixPosition.
     */
    protected TextView mContent;
    protected View mPanel;

    /**
     * Steps in display order, filled only by Builder.show; mIndex stays below the size until the
     * last close click, which dismisses the dialog.
     */
    private final ArrayList<Wrapper> mWrappers = new ArrayList<>();
    private int mIndex;

    /**
     * One step: the view to point at, the text and the placement, which is Left when none is
     * given.
     */
    static final class Wrapper
    {
        private Wrapper(View anchor, String content)
        {
            this.anchor = anchor;
            this.content = content;
            mGuideType = Guide.Left;
        }

        private Wrapper(View anchor, String content, Guide guide)
        {
            this.anchor = anchor;
            this.content = content;
            mGuideType = guide;
        }

        final Guide mGuideType;
        final View anchor;
        final String content;
    }

    public static final class Builder
    {
        private final ArrayList<Wrapper> mWrappers = new ArrayList<>();

        private Builder()
        {
        }

        public Builder add(View anchor, String content)
        {
            mWrappers.add(new Wrapper(anchor, content));
            return this;
        }

        public Builder add(View anchor, String content, Guide guide)
        {
            mWrappers.add(new Wrapper(anchor, content, guide));
            return this;
        }

        public void show(FragmentManager manager)
        {
            // An empty guide is never shown, and any guide already under the tag is dismissed
            // first.
            if (mWrappers.isEmpty()) return;

            hide(manager);

            GuideDialog dialog = new GuideDialog();
            // The dialog gets its own list, so later add calls on this builder do not change a
            // guide that is already showing.
            dialog.mWrappers.addAll(mWrappers);
            dialog.mIndex = 0;
            dialog.show(manager, TAG);
        }
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static void hide(FragmentManager manager)
    {
        Fragment fragment = manager.findFragmentByTag(TAG);
        // Any fragment under TAG is cast to GuideDialog, so no other fragment may use this tag.
        if (fragment != null) ((GuideDialog) fragment).dismissAllowingStateLoss();
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState)
    {
        super.onDidCreateDialog(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // A guide brought back with a recreated screen has lost its steps (their anchors were
        // views of the old screen): it goes.
        if (mWrappers.isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }

        initUi(mWrappers.get(mIndex).mGuideType);

        fixPosition();
    }

    void initUi(Guide guideType)
    {
        // All three panels start hidden; the chosen one becomes visible only in fixPosition's
        // posted block, after its margins are set.
        mDefualtPanel.setVisibility(View.INVISIBLE);
        mRightPanel.setVisibility(View.INVISIBLE);
        mRightBtmPanel.setVisibility(View.INVISIBLE);

        if (guideType == Guide.Right_Bottom)
        {
            mPanel = mRightBtmPanel;
            mContent = mRightBtmContent;
        }
        else if (guideType == Guide.Right)
        {
            mPanel = mRightPanel;
            mContent = mRightContent;
        }
        else
        {
            mPanel = mDefualtPanel;
            mContent = mDefualtContent;
        }
    }

    private void fixPosition()
    {
        Wrapper wrapper = mWrappers.get(mIndex);

        // A fresh layout pass is requested and the measuring is deferred through post, so the
        // block below reads the anchor's size and place after that pass.
        wrapper.anchor.requestLayout();

        post(() ->
        {
            int[] location = new int[2];

            wrapper.anchor.getLocationOnScreen(location);
            // This second call overwrites the first, so location ends as the anchor's position
            // within its window.
            wrapper.anchor.getLocationInWindow(location);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPanel.getLayoutParams();

            Rect anchorRect = new Rect(location[0], location[1],
                    location[0] + wrapper.anchor.getMeasuredWidth(),
                    location[1] + wrapper.anchor.getMeasuredHeight());
            Rect tipRect = new Rect(0, 0, params.width, params.height);

            // Centres the tip horizontally on the anchor and puts its top at the anchor's vertical
            // centre. For example, an anchor at (100, 400) sized 200×80 with a 300×150 tip gives a
            // centre x of 200 and a centre y of 440, so the tip's left is 50 and its top is 440.
            tipRect.offset(anchorRect.centerX() - tipRect.centerX(),
                    anchorRect.centerY() - tipRect.top);

            if (wrapper.mGuideType == Guide.Right_Bottom)
            {
                params.bottomMargin = wrapper.anchor.getMeasuredHeight() + mRightBtmArrow.getMeasuredHeight();
            }
            else if (wrapper.mGuideType == Guide.Right)
            {
                params.topMargin = wrapper.anchor.getMeasuredHeight();
                params.leftMargin = wrapper.anchor.getMeasuredWidth();
            }
            else
            {
                params.topMargin = tipRect.top;
                params.leftMargin = tipRect.left;
            }

            Rect displayFrame = new Rect();
            mPanel.getWindowVisibleDisplayFrame(displayFrame);

            // If margin plus panel height exceed the visible frame, the bottom margin shrinks by
            // the overflow. For example, a margin of 300, a panel of 1800 and a frame of 2000 give
            // 2100, so the margin drops to 200.
            int panelBottom = params.bottomMargin + mPanel.getMeasuredHeight();
            if (panelBottom > displayFrame.height())
                params.bottomMargin -= panelBottom - displayFrame.height();

            mPanel.setVisibility(View.VISIBLE);
            mPanel.requestLayout();

            mContent.setText(wrapper.content);
        });
    }

    @OnClick({R.id.close, R.id.right_close, R.id.right_bottom_close})
    protected void onNext()
    {
        // Pre-increment: with three steps, the third click makes mIndex 3, equal to the size, so
        // the dialog closes.
        if (++mIndex == mWrappers.size())
            dismissAllowingStateLoss();
        else
        {
            initUi(mWrappers.get(mIndex).mGuideType);

            fixPosition();
        }
    }

    @Override
    protected boolean isModal()
    {
        return true;
    }

    @Override
    protected int getContentView()
    {
        return R.layout.dialog_guide;
    }
}
