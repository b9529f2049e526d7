/*
 * Shows a course as a list row that can expand to list its chapters and their splits. setChapters
 * flattens the chapters into one ordered list and collects their preview image URLs. onBind then
 * builds one row per entry when the delegate reports the item as open. Row clicks go through
 * onChapterClick to the ItemDelegate, together with a ChapterHelper taken from ChapterManager or
 * built on demand from the chapters. A null chapter list means the chapters have not been loaded
 * yet, which isRequestInfo reports.
 */
package com.brareno.dingsail.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.ChapterManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.media.video.Chapter;
import com.brareno.util.$;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CourseItem extends BaseItem {

    /**
     * Holds the shot and draft image URLs of every chapter, in chapter order. The preview-class
     * button is hidden while this list is empty.
     */
    private final ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * Holds the flattened rows: each Chapter followed by its Splits. Chapters A(a1, a2) and B give
     * [A, a1, a2, B], and click indexes refer to this list.
     */
    private final ArrayList<Object> mChapterItems = new ArrayList<>();
    private final Course mCourse;
    private final ItemDelegate mDelegate;
    private ArrayList<Chapter> mChapters;

    /**
     * Falls back to a fresh Course so that the bindings never dereference a null course.
     */
    public Course getCourse() {
        return mCourse == null ? new Course() : mCourse;
    }

    public CourseItem(Course course, ItemDelegate delegate) {
        this.mCourse = course;
        this.mDelegate = delegate;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // May be null when the manager has no helper for this course id. onChapterClick deals with
        // that case.
        ChapterManager.ChapterHelper chapterHelper = ChapterManager.getInstance().getChapterHelper(getCourse().getId());
        LinearLayoutCompat container = helper.findViewById(R.id.container);

        // Type 3 hides the separator and shows the paper preview. Types 2, 3 and 5 hide the
        // class-times label.
        helper.setGone(R.id.separator, getCourse().getType() == 3)
                .setGone(R.id.preview_class, mImageUrls.isEmpty())
                .setGone(R.id.preview_paper, getCourse().getType() != 3)
                .setGone(R.id.class_times_label_layout, getCourse().getType() == 2 || getCourse().getType() == 3 || getCourse().getType() == 5)
                .setText(R.id.name, getCourse().getName())
                .setText(R.id.class_times, $.nonNullString(String.format(Locale.CHINESE, "第%d次", getCourse().getTimes())))
                .setText(R.id.class_date, $.nonNullString(getCourse().getAt()))
                .addOnClickListener(R.id.item_course_layout,v -> {
                    if (this.mDelegate != null) {
                        this.mDelegate.onCourseItemClick(CourseItem.this, position);
                    }
                })
                .addOnClickListener(R.id.preview_class, v -> this.mDelegate.onPreviewCourse(getCourse(), mImageUrls))
                .addOnClickListener(R.id.preview_paper, v -> this.mDelegate.onChapterItemClick(mCourse, chapterHelper, null, null,-1));

        // The detail list shows only when a delegate exists, reports this item as open, and has
        // loaded chapters that are not empty. Otherwise the container is emptied so that a
        // recycled view keeps no stale rows.
        if (mDelegate == null || !mDelegate.isOpen(this) || mChapters == null || mChapters.isEmpty()) {
            helper.setGone(R.id.detail, true);
            container.removeAllViews();
            return;
        }
        helper.setGone(R.id.detail, false);
        // Cleared before inflating, because the container may still hold rows from an earlier
        // bind.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (int i = 0; i < mChapterItems.size(); i++) {
            Object item = mChapterItems.get(i);
            View view = inflater.inflate(R.layout.item_chapter_title, container, false);
            ViewHolder viewHolder = new ViewHolder(view, item);
            boolean question = false;
            boolean important = false;
            if (item instanceof Chapter) {
                Chapter chapter = (Chapter) item;
                viewHolder.title.setText(chapter.getName());
                question = chapter.isQuestion();
                important = chapter.isImportant();
                viewHolder.media.setVisibility(TextUtils.isEmpty(chapter.getMedia()) ? View.GONE : View.VISIBLE);
            } else {
                // A split row takes its important, question and media state from the parent
                // chapter, which setChapters links in. It keeps its own name.
                Chapter.Split split = (Chapter.Split) item;
                Chapter chapter = split.chapter;
                if (chapter != null) {
                    question = chapter.isQuestion();
                    important = chapter.isImportant();
                    viewHolder.media.setVisibility(TextUtils.isEmpty(chapter.getMedia()) ? View.GONE : View.VISIBLE);
                }
                viewHolder.title.setText(split.getName());
            }
            // The flag shows only for important entries, and its selected state marks those that
            // are also questions.
            if (important) {
                viewHolder.flag.setVisibility(View.VISIBLE);
                viewHolder.flag.setSelected(question);
            } else {
                viewHolder.flag.setVisibility(View.GONE);
            }
            view.setTag(viewHolder);
            int finalI = i;
            view.setOnClickListener(v -> onChapterClick(view, chapterHelper, finalI));
            container.addView(view);
        }
        // Runs after every row has been added, so the first and last rows are known.
        fixChapterItemChildView(container);
    }

    private void onChapterClick(View v, ChapterManager.ChapterHelper chapterHelper, int index) {
        if (this.mDelegate == null) {
            return;
        }
        // type == 3 时必须已有 chapterHelper
        if (getCourse().getType() == 3 && chapterHelper == null) {
            return;
        }
        if (chapterHelper == null) {
            chapterHelper = ChapterManager.ChapterHelper.wrap(getCourse().getId(), this.mChapters);
        }
        ViewHolder vh = (ViewHolder) v.getTag();
        // A chapter row passes a null split. A split row passes its parent chapter together with
        // the split.
        if (vh.tag instanceof Chapter) {
            this.mDelegate.onChapterItemClick(mCourse, chapterHelper, (Chapter) vh.tag, null,index);
        } else {
            Chapter.Split s = (Chapter.Split) vh.tag;
            this.mDelegate.onChapterItemClick(mCourse, chapterHelper, s.chapter, s,index);
        }
    }

    /**
     * Hides the top line of the first row and the bottom line and separator of the last row. A
     * single row gets both.
     */
    private void fixChapterItemChildView(LinearLayoutCompat container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewHolder vh = (ViewHolder) container.getChildAt(i).getTag();
            if (i == 0) {
                vh.firstItem();
            }
            if (i == count - 1) {
                vh.lastItem();
            }
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_course;
    }

    /**
     * Rebuilds both derived lists from scratch. A null argument leaves them empty and marks the
     * chapters as not loaded. Each split is given a back-reference to its chapter, which changes
     * the objects passed in.
     */
    public void setChapters(ArrayList<Chapter> chapters) {
        this.mChapters = chapters;
        mChapterItems.clear();
        mImageUrls.clear();
        if (chapters == null) {
            return;
        }
        for (Chapter chapter : chapters) {
            mChapterItems.add(chapter);
            if (chapter.getShots() != null) {
                mImageUrls.add(chapter.getShots());
            }
            if (chapter.getDrafts() != null) {
                mImageUrls.addAll(chapter.getDrafts());
            }
            if (chapter.getSplits() != null && !chapter.getSplits().isEmpty()) {
                for (Chapter.Split split : chapter.getSplits()) {
                    split.chapter = chapter;
                    mChapterItems.add(split);
                }
            }
        }
    }

    public boolean isRequestInfo() {
        return mChapters != null;
    }

    public boolean isChapterEmpty() {
        return mChapters == null || mChapters.isEmpty();
    }

    private static class ViewHolder {

        final Object tag;
        final View topLine;
        final View bottomLine;
        final View separator;
        final TextView title;
        final View media;
        final View flag;

        ViewHolder(View rootLayout, Object tag) {
            this.tag = tag;
            this.topLine = rootLayout.findViewById(R.id.top_line);
            this.bottomLine = rootLayout.findViewById(R.id.bottom_line);
            this.separator = rootLayout.findViewById(R.id.separator_line);
            this.title = rootLayout.findViewById(R.id.title);
            this.media = rootLayout.findViewById(R.id.media);
            this.flag = rootLayout.findViewById(R.id.flag);
        }

        void lastItem() {
            this.bottomLine.setVisibility(View.GONE);
            this.separator.setVisibility(View.GONE);
        }

        void firstItem() {
            this.topLine.setVisibility(View.GONE);
        }
    }

    /**
     * The index passed to onChapterItemClick is a position in the flattened chapter list. The
     * paper preview button passes -1 with a null chapter and split.
     */
    public interface ItemDelegate {

        boolean isOpen(CourseItem item);

        void onCourseItemClick(CourseItem item,int position);

        void onChapterItemClick(Course course, ChapterManager.ChapterHelper helper, Chapter chapter, Chapter.Split split,int index);

        void onPreviewCourse(Course course, List<String> urls);
    }
}
