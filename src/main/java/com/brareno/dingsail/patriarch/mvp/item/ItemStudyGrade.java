/*
 * Binds the grade section of the study home page. The position shows one of two panels, which
 * display the highest and lowest scores and test counts by category. Each "new" badge is tied to
 * its visible panel. Three buttons open the grade analysis, analysis and achievement screens, each
 * only when $.isFastClick() returns true.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.ui.activity.achievement.AchievementActivity;
import com.brareno.dingsail.patriarch.ui.activity.analysis.AnalysisActivity;
import com.brareno.dingsail.patriarch.ui.activity.analysis.AnalysisGradeActivity;
import com.brareno.util.$;

public class ItemStudyGrade extends BaseItem {
    /**
     * Summary that supplies the scores, test counts and "new" flags shown here.
     */
    StudyHome mStudyHome;

    public ItemStudyGrade(StudyHome studyHome) {
        mStudyHome = studyHome;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_adapter_grade_p;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Panel 0 shows for position 0 and panel 1 for position 1. Any other position hides both,
        // yet all texts and listeners are still set.
        helper.setGone(R.id.grade_one, position != 0)
                .setGone(R.id.grade_two, position != 1)
                .setText(R.id.grade_tv_count_one, mStudyHome.getScoreMax())
                .setVisible(R.id.icon_new_tips_one, position == 0 && mStudyHome.isScoreNew())
                .setVisible(R.id.icon_new_tips_two, position == 1 && mStudyHome.isTestNew())
                .setText(R.id.grade_tv_count_two, mStudyHome.getScoreMin())
                .setText(R.id.grade_tv_count_four, mStudyHome.getTestCountAfterClass())
                .setText(R.id.grade_tv_count_five, mStudyHome.getTestCountAfterWork())
                .setText(R.id.grade_tv_count_six, mStudyHome.getTestCountCustom())
                .setText(R.id.grade_tv_count_seven, mStudyHome.getTestCountOther())
                .addOnClickListener(R.id.grade_btn_one, view -> {
                    if ($.isFastClick()) {
                        AnalysisGradeActivity.start(view.getContext());
                    }
                })
                .addOnClickListener(R.id.grade_btn_two, view -> {
                    if ($.isFastClick()) {
                        AnalysisActivity.start(view.getContext());
                    }
                })
                .addOnClickListener(R.id.grade_btn_three, view -> {
                    if ($.isFastClick()) {
                        AchievementActivity.start(view.getContext());
                    }
                });
    }
}
