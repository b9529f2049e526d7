/*
 * Shows a saved Comment read-only: its course name and cover, its star rating, its text and its
 * date. create() puts the Comment in the argument bundle, and onActivityCreated reads it back to
 * fill the views, closing the dialog if the arguments or the comment are missing. The close and
 * cancel views both dismiss it, and so does any pause.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.util.$;

public class CommentInfoViewer extends DialogFragment
{
    /**
     * Fragment tag that show() checks, so at most one viewer is added under it at a time.
     */
    private static final String TAG = "CommentInfoViewer";
    private static final String KEY_COMMENT = "key-comment";

    @BindView(R.id.evaluate_content)
    protected TextView mContent;
    @BindView(R.id.evaluate_date)
    protected TextView mEvaluateDate;
    @BindView(R.id.evaluate_star)
    protected RatingBar mStar;
    @BindView(R.id.class_name)
    protected TextView mName;
    @BindView(R.id.class_icon)
    protected ImageView mCourseIcon;

    public static CommentInfoViewer create(Comment comment)
    {
        CommentInfoViewer dialog = new CommentInfoViewer();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_COMMENT, comment);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onDialogWindowCreate(Window window)
    {
        super.onDialogWindowCreate(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.DialogAnimation_Evaluate;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle)
        {
            // A missing comment means there is nothing to display, so the dialog closes.
            Comment comment = bundle.getParcelable(KEY_COMMENT);
            if (null != comment)
            {
                // The course may be null, which leaves the name empty; in that case the cover
                // lookup below also yields null and the default image is used.
                mName.setText(null != comment.getCourse() ? $.nonNullString(comment.getCourse().getName()) : "");
                mStar.setRating(comment.getStar());
                mContent.setText($.nonNullString(comment.getContent()));
                mEvaluateDate.setText($.nonNullString(comment.getAt()));
                // The cover is null when there is no course or the course has no cover; both cases
                // show the bundled default image.
                String cover = null != comment.getCourse() ? comment.getCourse().getCover() : null;
                if (null != cover)
                {
                    Glide.with(mCourseIcon).load(cover).into(mCourseIcon);
                }
                else
                {
                    mCourseIcon.setImageResource(R.drawable.ic_default_course_cover);
                }
            }
            else
            {
                dismissAllowingStateLoss();
            }
        }
        else
        {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Both ids route to this one handler, so close and cancel behave the same.
     */
    @OnClick({R.id.close, R.id.cancel})
    protected void onClose()
    {
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Closes on any pause, so the viewer does not return when the app resumes.
        dismissAllowingStateLoss();
    }

    public void show(FragmentManager fragmentManager)
    {
        if (null == fragmentManager.findFragmentByTag(TAG))
        {
            show(fragmentManager, TAG);
        }
    }

    @Override
    protected int getContentView()
    {
        return R.layout.dialog_comment_info;
    }
}
