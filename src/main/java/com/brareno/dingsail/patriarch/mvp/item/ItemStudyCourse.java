/*
 * Binds the course section of the study home page. The adapter position picks which one of four
 * panels (0 to 3) is shown, and every other panel is hidden. A panel's "new" badge shows only when
 * that panel is the visible one and the matching StudyHome flag is set. All eight counts and seven
 * button listeners are set on every bind whatever the position. Each button opens its study screen
 * only when $.isFastClick() returns true.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.DistributionActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.GraphActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.GuideActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.PerformanceActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.StatisticsActivity;
import com.brareno.util.$;

public class ItemStudyCourse extends BaseItem {
    /**
     * Summary that supplies the counts and "new" flags for all four panels.
     */
    StudyHome mStudyHome;

    public ItemStudyCourse(StudyHome studyHome) {
        mStudyHome = studyHome;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_adapter_course_p;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Each panel is gone unless its index equals the position, so a position above 3 leaves
        // all four panels gone.
        helper.setGone(R.id.home_one, position != 0)
                .setGone(R.id.home_two, position != 1)
                .setGone(R.id.home_three, position != 2)
                .setGone(R.id.home_four, position != 3)
                .setVisible(R.id.icon_new_tips_one, position == 0 && mStudyHome.isClassNew())
                .setVisible(R.id.icon_new_tips_two, position == 1 && mStudyHome.isPointNew())
                .setVisible(R.id.icon_new_tips_three, position == 2 && mStudyHome.isClassQueNew())
                .setVisible(R.id.icon_new_tips_four, position == 3 && mStudyHome.isVideoNew())
                .setText(R.id.course_tv_count_one, mStudyHome.getClassCount())  //上课
                .setText(R.id.course_tv_count_two, mStudyHome.getClassTimes())
                .setText(R.id.course_tv_count_three, mStudyHome.getPointCount())
                .setText(R.id.course_tv_count_four, mStudyHome.getPointImpotantCount())
                .setText(R.id.course_tv_count_five, mStudyHome.getClassQueCount())
                .setText(R.id.course_tv_count_six, mStudyHome.getClassQueErrCount())
                .setText(R.id.course_tv_count_seven, mStudyHome.getVideoEncourageCount())
                .setText(R.id.course_tv_count_eight, mStudyHome.getVideoGuideCount())
                .addOnClickListener(R.id.course_btn_two, view -> {
                    if ($.isFastClick()) {
                        GraphActivity.start(view.getContext());
                    }
                })
                .addOnClickListener(R.id.course_btn_nine, view -> {
                    if ($.isFastClick()) {
                        // This statistics screen and the course screen opened below both receive a
                        // null argument.
                        StatisticsActivity.start(view.getContext(), null);
                    }
                })
                .addOnClickListener(R.id.course_btn_eight, view -> {
                    // Buttons eight and seven open the same guide screen, with argument 0 and 1
                    // respectively.
                    if ($.isFastClick()) {
                        GuideActivity.start(view.getContext(), 0);
                    }
                })
                .addOnClickListener(R.id.course_btn_seven, view -> {
                    if ($.isFastClick()) {
                        GuideActivity.start(view.getContext(), 1);
                    }
                })
                .addOnClickListener(R.id.course_btn_three, view -> {
                    if ($.isFastClick()) {
                        DistributionActivity.start(view.getContext());
                    }
                })
                .addOnClickListener(R.id.course_btn_five, view -> {
                    if ($.isFastClick()) {
                        PerformanceActivity.start(view.getContext());
                    }
                })
                .addOnClickListener(R.id.course_btn_one, view -> {
                    if ($.isFastClick()) {
                        CourseActivity.start(view.getContext(), null);
                    }
                });
    }
}
