/*
 * Shows one course row with its name, time line and three action buttons, and, when expanded, a
 * list of its chapters and their splits underneath. setChapters flattens the chapters into
 * mChapterItems, each chapter followed by its splits, and gathers image URLs into mImageUrls.
 * onBind shows the chapter list only when a delegate is present, isOpen returns true and at least
 * one chapter is set. It inflates one row per flattened entry and tags each row with a ViewHolder.
 * fixChapterItemChildView and onChapterClick later read those holders back. Button and chapter
 * clicks go to the delegate; the view is not refreshed by setChapters, so a rebind is needed.
 */
package com.brareno.dingsail.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.media.video.Chapter;
import com.brareno.util.$;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CoursseParentItem extends BaseItem {

    /**
     * May be null; onBind then shows empty name and time texts, and the delegate still receives
     * this item.
     */
    private final Course mCourse;
    /**
     * Optional; each callback checks it for null, and a null delegate keeps the row collapsed.
     */
    private final CourseItemOpenDelegate mDelegate;
    /**
     * Filled by setChapters in chapter order: each chapter's shots URL first, then its drafts.
     */
    private final ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * Mixed list of Chapter and Chapter.Split entries; onBind and onChapterClick treat any entry
     * that is not a Chapter as a Split.
     */
    private final List<Object> mChapterItems = new ArrayList<>();
    /**
     * Stays null until setChapters receives a non-null list; isRequestInfo uses null to mean "not
     * loaded yet".
     */
    private List<Chapter> mChapters;

    public CoursseParentItem(Course course, CourseItemOpenDelegate delegate) {
        mCourse = course;
        mDelegate = delegate;
    }

    public Course getCourse() {
        return mCourse;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_course_parent;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        final TextView name = helper.findViewById(R.id.name);
        final TextView classTimes = helper.findViewById(R.id.class_times);
        final LinearLayoutCompat container = helper.findViewById(R.id.container);
        final View classImageView = helper.findViewById(R.id.preview_class_image);
        final View separator = helper.findViewById(R.id.separator);

        if (mCourse == null) {
            name.setText("");
            classTimes.setText("");
        } else {
            name.setText($.nonNullString(mCourse.getName()));
            // With an at value of "Mon 9:00" and 3 times, this shows "Mon 9:00 第3次"; the fixed
            // locale controls how the number is formatted.
            classTimes.setText(mCourse.getAt() + String.format(Locale.CHINESE," 第%d次",mCourse.getTimes()));
        }
        helper.findViewById(R.id.course_room).setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.onCourse(this);
            }
        });
        helper.findViewById(R.id.course_report).setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.onCourseReport(this);
            }
        });
        helper.findViewById(R.id.course_test).setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.onCourseExams(this);
            }
        });
        // Collapsed case: removing all views clears chapter rows left in the container by an
        // earlier bind.
        if (mDelegate == null || !mDelegate.isOpen(this)
                || mChapters == null || mChapters.isEmpty()) {
            separator.setVisibility(View.GONE);
            classImageView.setVisibility(View.GONE);
            container.removeAllViews();
            return;
        }
        // The preview button shows only if some chapter gave a shots or drafts URL.
        classImageView.setVisibility(mImageUrls.isEmpty() ? View.GONE : View.VISIBLE);
        classImageView.setOnClickListener(v -> {
            if (!mImageUrls.isEmpty() && mDelegate != null) {
                mDelegate.onPreviewCourse(mImageUrls);
            }
        });
        // Clearing first keeps rows from piling up when the same view is bound again.
        container.removeAllViews();
        separator.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (Object item : mChapterItems) {

            // The row is inflated unattached so the container's layout params apply; it is added
            // below with addView.
            View itemView = inflater.inflate(R.layout.item_chapter_title,container,false);
            // The holder keeps the data entry and is set as the view tag, so click handling and
            // line fixing can find it without searching.
            ViewHolder holder = new ViewHolder(itemView,item);

            boolean question = false;
            boolean important = false;
            if (item instanceof Chapter) {
                Chapter chapterItem = (Chapter) item;
                holder.title.setText(chapterItem.getName());
                question = chapterItem.isQuestion();
                important = chapterItem.isImportant();
            } else {
                // A split has no flags of its own; they come from the parent chapter that
                // setChapters linked. If no parent is linked, both flags stay false.
                Chapter.Split splitItem = (Chapter.Split) item;
                if (splitItem.chapter != null) {
                    question = splitItem.chapter.isQuestion();
                    important = splitItem.chapter.isImportant();
                }
                holder.title.setText(splitItem.getName());
            }
            // The flag shows only for important entries; its selected state marks question
            // entries, so the flag can look different for them.
            if (important) {
                holder.flag.setVisibility(View.VISIBLE);
                holder.flag.setSelected(question);
            } else {
                holder.flag.setVisibility(View.GONE);
            }
            itemView.setTag(holder);
            itemView.setOnClickListener(v -> onChapterClick(v));
            container.addView(itemView);
        }
        // This runs after the loop because the last row is only known once all rows are added.
        fixChapterItemChildView(container);
    }

    /**
     * Sends the full chapter list with the clicked entry: a chapter with a null split, or a split
     * with its parent chapter.
     */
    private void onChapterClick(View view) {
        if (mDelegate == null) {
            return;
        }
        Object tag = ((ViewHolder) view.getTag()).tag;
        if (tag instanceof Chapter) {
            mDelegate.onChapterItemClick(mCourse,mChapters,(Chapter) tag, null);
        } else {
            Chapter.Split split = (Chapter.Split) tag;
            mDelegate.onChapterItemClick(mCourse,mChapters,split.chapter, split);
        }
    }

    /**
     * 修复子View的top_line与bottom_line情况
     * @param container 内部视图容器
     */
    private void fixChapterItemChildView(LinearLayoutCompat container) {

        final int childCount = container.getChildCount();
        for (int i = 0;i < childCount;i ++) {
            View itemView = container.getChildAt(i);
            ViewHolder holder = (ViewHolder) itemView.getTag();
            // A single row is both first and last, so it loses its top line, bottom line and
            // separator. Rows are inflated fresh on each bind, so hiding here never carries over.
            if (i == 0) {
                holder.firstItem();
            }
            if (i == childCount - 1) {
                holder.lastItem();
            }
        }
    }

    /**
     * Example: chapters [A with splits s1 and s2, B] give items [A, s1, s2, B]. It also writes the
     * parent reference into each split, which changes the caller's Split objects.
     */
    public void setChapters(List<Chapter> chapters) {

        mChapters = chapters;
        mChapterItems.clear();
        mImageUrls.clear();

        // A null list leaves both derived lists empty and makes isRequestInfo false again.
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
            if (chapter.getSplits() == null || chapter.getSplits().isEmpty()) {
                continue;
            }
            for (Chapter.Split split : chapter.getSplits()) {
                split.chapter = chapter;
                mChapterItems.add(split);
            }
        }
    }

    /**
     * True once any non-null list was set, even an empty one; isChapterEmpty treats null and empty
     * the same.
     */
    public boolean isRequestInfo() {
        return mChapters != null;
    }

    public boolean isChapterEmpty() {
        return mChapters == null || mChapters.isEmpty();
    }

    /**
     * Caches one chapter row's views and its data entry; stored as that row's view tag.
     */
    private static class ViewHolder {

        final Object tag;
        final View topLine;
        final View bottomLine;
        final View separator;
        final TextView title;
        final View flag;

        ViewHolder(View itemView,Object data) {
            tag = data;
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            separator = itemView.findViewById(R.id.separator_line);
            title = itemView.findViewById(R.id.title);
            flag = itemView.findViewById(R.id.flag);
        }

        /**
         * The last row drops its bottom line and separator so nothing is drawn below the list.
         */
        void lastItem() {
            bottomLine.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }

        void firstItem() {
            topLine.setVisibility(View.GONE);
        }
    }

    /**
     * isOpen is asked on every bind and decides whether the row is expanded; the other methods
     * receive the user's actions.
     */
    public interface CourseItemOpenDelegate {

        boolean isOpen(CoursseParentItem item);

        void onPreviewCourse(List<String> snapshots);

        void onChapterItemClick(Course mCours,List<Chapter> chapters,
                                Chapter chapter, Chapter.Split split);

        void onCourse(CoursseParentItem item);

        void onCourseReport(CoursseParentItem item);

        void onCourseExams(CoursseParentItem item);
    }
}
