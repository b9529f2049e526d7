/*
 * Binds one user comment, with avatar, nickname, date, star rating and the reviewed course, into a
 * list row whose content text expands on tap. A static field shared by every CommentItem holds the
 * single expanded item, so opening one comment collapses any other. Each tap toggles that field
 * and refreshes the whole adapter, so every row rebinds and reapplies its single-line state.
 */
package com.brareno.dingsail.item;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.util.$;

public class CommentItem extends BaseItem {
  private final Comment mComment;
  /**
   * Holds at most one expanded item across all instances, and keeps it across rebinding because it
   * is static.
   */
  private static CommentItem sOpenItem;

  public CommentItem(Comment comment) {
    mComment = comment;
  }

  @Override
  protected void onBind(BaseAdapter adapter, Helper helper, int p) {
    TextView textView = helper.findViewById(R.id.evaluate_content);
    textView.setText($.nonNullString(mComment.getContent()));
    helper.getItemView().setOnClickListener(v -> onClickItem(adapter, textView));
    textView.setSingleLine(this != sOpenItem);
    ((AvatarView) helper.findViewById(R.id.avatar)).setAvatar(mComment.getAvatar());
    ((TextView) helper.findViewById(R.id.nickname)).setText(mComment.getNickname());
    ((TextView) helper.findViewById(R.id.date)).setText(mComment.getAt());
    ((RatingBar) helper.findViewById(R.id.evaluate_star)).setRating(mComment.getStar());
    Course course = mComment.getCourse();
    TextView className = helper.findViewById(R.id.class_name);
    TextView teacher = helper.findViewById(R.id.teacher);
    TextView teachDate = helper.findViewById(R.id.teach_date);
    TextView subject = helper.findViewById(R.id.subject);
    ImageView classIcon = helper.findViewById(R.id.class_icon);
    // Every course view is written on both branches, down to empty text and the default cover, so
    // a recycled row never keeps another comment's course.
    if (course != null) {
      className.setText($.nonNullString(course.getName()));
      teacher.setText($.nonNullString(course.getTeacher()));
      teachDate.setText($.nonNullString(course.getAt()));
      subject.setText($.nonNullString(course.getSubject()));
      String cover = course.getCover();
      if (cover != null) {
        Glide.with(classIcon).load(cover).into(classIcon);
      } else {
        classIcon.setImageResource(R.drawable.ic_default_course_cover);
      }
    } else {
      className.setText("");
      teacher.setText("");
      teachDate.setText("");
      subject.setText("");
      classIcon.setImageResource(R.drawable.ic_default_course_cover);
    }
  }

  private void onClickItem(BaseAdapter adapter, TextView textView) {
    // Tapping the open item closes it; tapping any other makes that one open, e.g. with A open,
    // tapping B collapses A and expands B.
    if (sOpenItem == this) {
      sOpenItem = null;
    } else {
      sOpenItem = this;
    }
    if(adapter instanceof RecyclerAdapter) {
        ((RecyclerAdapter) adapter).notifyDataSetChanged();
    }
  }


  public static CommentItem create(Comment comment) {
    return new CommentItem(comment);
  }

  @Override
  protected int getItemLayout() {
    return R.layout.item_comment;
  }
}
