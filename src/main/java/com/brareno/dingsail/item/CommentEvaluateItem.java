/*
 * Binds a course awaiting evaluation into a row and routes its evaluate and details buttons to two
 * separate listeners, either of which may be null. Display fields are read through getCourse,
 * while both listeners receive the stored course itself, which may be null.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.util.$;
import com.brareno.widget.mask.MaskButton;

public class CommentEvaluateItem extends BaseItem {
  private final Course mCourse;
  private final OnEvaluateListener mEvaluateListener;
  private final OnViewCourseListener mViewCourseListener;

  public CommentEvaluateItem(Course course, OnEvaluateListener evaluateListener, OnViewCourseListener viewCourseListener) {
    mCourse = course;
    mEvaluateListener = evaluateListener;
    mViewCourseListener = viewCourseListener;
  }

  public Course getCourse() {
    // Substitutes an empty Course when none was given so onBind can read fields without null
    // checks; the substitute is created anew on each call and never stored.
    return mCourse == null ? new Course() : mCourse;
  }

  @Override
  protected void onBind(BaseAdapter adapter, Helper helper, int p) {
    MaskButton maskButton = helper.findViewById(R.id.class_details);
    // Course type 3 relabels the details button as a paper and hides the subject row; types 2 and
    // 3 also hide the teacher and class label rows.
    maskButton.setText(getCourse().getType() == 3 ? R.string.class_paper : R.string.class_details);
    // The session counter reads e.g. "第3次" for times 3, and the duration is shown in its plain
    // string form.
    helper.setGone(R.id.subject_layout, getCourse().getType() == 3)
          .setGone(R.id.teacher_colon_layout, (getCourse().getType() == 2 || getCourse().getType() == 3))
          .setGone(R.id.class_label_layout, (getCourse().getType() == 2 || getCourse().getType() == 3))
          .setText(R.id.name, "" + $.nonNullString(getCourse().getName()))
          .setText(R.id.subject, $.nonNullString(getCourse().getSubject()))
          .setText(R.id.teacher, $.nonNullString(getCourse().getTeacher()))
          .setText(R.id.class_times, "第" + getCourse().getTimes() + "次")
          .setText(R.id.teach_date, $.nonNullString(getCourse().getAt()))
          .setText(R.id.class_duration, getCourse().getDuration()+ "")
          .addOnClickListener(R.id.evaluate, view -> {
            if (mEvaluateListener != null) {
                mEvaluateListener.onEvaluateClick(mCourse);
            }
          })
          .addOnClickListener(R.id.class_details, view -> {
            if (mViewCourseListener != null) {
              mViewCourseListener.onViewCourse(mCourse);
            }
          }

    );
  }

  @Override
  protected int getItemLayout() {
    return R.layout.item_comment_evaluate;
  }

  public interface OnEvaluateListener {
    void onEvaluateClick(Course course);
  }

  public interface OnViewCourseListener {
    void onViewCourse(Course course);
  }
}
