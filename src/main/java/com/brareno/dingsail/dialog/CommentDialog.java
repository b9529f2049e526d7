/*
 * Collects a star rating and a written review for one course and passes them to a listener
 * supplied by the caller. create() puts the Course in the argument bundle and keeps the listener
 * in a plain field. onActivityCreated reads the course back to fill the name and cover, and it
 * closes the dialog at once if the arguments or the course are missing. The submit handler checks
 * the rating and then the text before it calls the listener and closes. A pause also closes the
 * dialog, and onStart/onStop bracket the visible period with begin/end calls to AnalysisManager
 * for the COURSE_COMMENT page.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.modal.Course;

public class CommentDialog extends DialogFragment
{
    /**
     * Fragment tag that show() looks up, so a second call while the dialog is attached adds
     * nothing.
     */
    private static final String TAG = "CommentDialog";
    private static final String KEY_COURSE = "key-course";

    @BindView(R.id.evaluate_content)
    protected EditText mContent;
    @BindView(R.id.evaluate_star)
    protected RatingBar mStar;
    @BindView(R.id.class_name)
    protected TextView mName;
    @BindView(R.id.class_icon)
    protected ImageView mCourseIcon;

    /**
     * Lives only in this field and not in the bundle, so a fragment that the system recreates from
     * saved state has no listener; onEvaluate checks for null because of this.
     */
    private OnCommentListener mEvaluateListener;

    public static CommentDialog create(Course course, OnCommentListener evaluateListener)
    {
        CommentDialog dialog = new CommentDialog();
        dialog.mEvaluateListener = evaluateListener;
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_COURSE, course);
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
            // A bundle without a course leaves nothing to show, so the dialog closes instead of
            // rendering an empty header.
            Course course = bundle.getParcelable(KEY_COURSE);
            if (null != course)
            {
                mName.setText(course.getName());
                String cover = course.getCover();
                // Only null falls back to the bundled default image; any non-null string, even an
                // empty one, goes to Glide.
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

    @OnClick(R.id.close)
    protected void onClose()
    {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.evaluate)
    protected void onEvaluate()
    {
        String content = mContent.getText().toString().trim();
        // The cast truncates the float rating, so 3.5 stars becomes 3 and 0.5 becomes 0, which the
        // next check then rejects as no rating.
        int score = (int) mStar.getRating();
        // The checks run in a fixed order: rating first, then empty text, then length. Only the
        // first failing one shows a warning, and the dialog stays open.
        if (0 == score)
        {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_star));
        }
        else if (content.isEmpty())
        {
            ResultIndicator.showWarning(getActivity(), getString(R.string.content_null));
        }
        else if (10 > content.length() || 100 < content.length())
        {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_content_limit));
        }
        else
        {
            // Without a listener the review is dropped, but the dialog still closes.
            if (null != mEvaluateListener)
            {
                mEvaluateListener.onComment(score, content);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Any pause, for example the app going to the background, closes the dialog, so it never
        // comes back on resume.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        AnalysisManager.getInstance().begin(AnalysisManager.Page.COURSE_COMMENT);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        AnalysisManager.getInstance().end(AnalysisManager.Page.COURSE_COMMENT);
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
        return R.layout.dialog_evaluate;
    }

    public interface OnCommentListener
    {
        void onComment(int score, String content);
    }
}
