/*
 * Binds one video entry, either a split video or a whole chapter, into a list row. The row shows
 * the name, recording time, duration, a position counter and marker icons. The constructor derives
 * a Chain.Info from the split when one is present, otherwise from the chapter, and onBind reads
 * the duration from that chain's last segment. Name and time come from the split when it is
 * non-null, else from the chapter. Playing state, row clicks and question-button clicks go through
 * an optional OnVideoItemDelegate, which receives the row index.
 */
package com.brareno.dingsail.item;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.media.Chain;
import com.brareno.media.video.Chapter;
import com.brareno.util.$;
import com.brareno.widget.CenterAlignImageSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoItem extends BaseItem {
    private final Chapter mChapter;

    private final Chapter.Split mSplitVideo;

    private final Chain.Info mChain;

    private final OnVideoItemDelegate mDelegate;
    private final SimpleDateFormat mDateFormat;

    /**
     * The split video takes priority over the chapter when building the chain. If both are null,
     * the chain is null and the duration text is blank. onBind reads the chapter whenever the
     * split is null, so at least one of the two must be given.
     */
    public VideoItem(Chapter chapter, Chapter.Split video, boolean showQuestion, OnVideoItemDelegate delegate) {
        mChapter = chapter;
        mSplitVideo = video;
        mDelegate = delegate;
        if (video != null) {
            mChain = Chain.Info.fromSplitVideo(video);
        } else if (chapter != null) {
            mChain = Chain.Info.fromChapter(chapter);
        } else {
            mChain = null;
        }

        mShowQuestion = showQuestion;

        // Each item owns its formatter, which formats in the default locale.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * Field initializers run before the constructor body, so the false here is always overwritten
     * by the constructor argument.
     */
    private boolean mShowQuestion = false;

    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int index) {
        // The content view is selected when the delegate reports that this item is playing at this
        // index.
        helper.setSelected(R.id.content, mDelegate != null && mDelegate.isPlaying(this, index))
                .setGone(R.id.show_question, !mShowQuestion)
                .setText(R.id.name, mSplitVideo != null ? $.nonNullString(mSplitVideo.getName()) : $.nonNullString(mChapter.getName()))
                .setText(R.id.teaching_datetime, mSplitVideo != null ? $.nonNullString(mDateFormat.format(new Date(mSplitVideo.getAt()))) : $.nonNullString(mDateFormat.format(new Date(mChapter.getAt()))))
                .setText(R.id.duration, mChain != null ? $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", (int) (mChain.last.end() / 1000 / 60), (int) (mChain.last.end() / 1000 % 60))) : "")
                .setText(R.id.item_page, $.nonNullString(String.format(Locale.getDefault(), "%d/%d", index + 1, ((RecyclerAdapter) adapter).getItems().size())))
                .addOnClickListener(R.id.show_question, v -> {
                    if (mDelegate != null)
                        mDelegate.onShowQuestionClick(index);
                }).addOnClickListener(R.id.content, view -> {
            if (mDelegate != null) {
                mDelegate.onVideoItemClick(this, helper.getItemView(), view, index);
            }
        });

        // The marker flags come only from the chapter, so a row bound from a split with no chapter
        // shows no markers.
        boolean isIssue = mChapter != null && mChapter.isQuestion();
        boolean isImportArt = mChapter != null && mChapter.isImportant();
        boolean isMedia = mChapter != null && !TextUtils.isEmpty(mChapter.getMedia());

        // An important chapter gets the question variant of the icon when it is also a question.
        Drawable importArt = isImportArt ? getSupportDrawable(isIssue ? R.drawable.ic_important_question : R.drawable.ic_important_part) : null;
        Drawable bDrawable = isMedia ? getSupportDrawable(R.drawable.icon_media) : null;
        // The bounds are set from the bitmap size because setCompoundDrawablesRelative and the
        // image span both draw using the drawable's existing bounds.
        if (bDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) bDrawable).getBitmap();
            bDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (importArt instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) importArt).getBitmap();
            importArt.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // Passing null for the end drawable clears the media icon on rows without media, including
        // recycled ones.
        TextViewCompat.setCompoundDrawablesRelative((android.widget.TextView) helper.findViewById(R.id.name), null, null, bDrawable, null);
        if (importArt != null) {
            android.widget.TextView textView = (TextView) helper.findViewById(R.id.name);
            // Two spaces are appended and the span covers only the last one, so the icon replaces
            // that space and follows the name after a one-space gap.
            SpannableString spannableString = new SpannableString(textView.getText() + "  ");
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(importArt);
            spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), 1);
            textView.setText(spannableString);
        }
    }

    public Chapter getChapter() {
        return mChapter;
    }

    public Chapter.Split getSplitVideo() {
        return mSplitVideo;
    }

    @Nullable
    public Chain.Info getChain() {
        return mChain;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_video;
    }

    /**
     * Implemented by the list's owner to report the playing row and to handle row and question
     * clicks by position.
     */
    public interface OnVideoItemDelegate {
        boolean isPlaying(VideoItem item, int position);

        void onVideoItemClick(VideoItem item, View itemView, View v, int position);

        void onShowQuestionClick(int position);
    }
}
