/*
 * List row that shows one ScoreBean's title, creation time and score, and opens that bean's detail
 * screen when tapped.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.ScoreBean;
import com.brareno.dingsail.patriarch.ui.activity.achievement.AchievementDetailActivity;
import com.brareno.util.$;

public class ItemAchievement extends BaseItem {
    private ScoreBean mScoreBean;

    public ScoreBean getScoreBean() {
        return mScoreBean;
    }

    public ItemAchievement(ScoreBean scoreBean) {
        mScoreBean = scoreBean;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_achievement;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        helper
                .setText(R.id.item_achievement_title, mScoreBean.getTitle())
                .setText(R.id.item_achievement_time, mScoreBean.getCreateAt())
                .setText(R.id.item_achievement_score, mScoreBean.getScore())
                .getItemView().setOnClickListener(view -> {
                    // The detail screen starts only when $.isFastClick() returns true; otherwise
                    // the tap is ignored. The bean passed is the one this item holds, not one
                    // looked up by position.
                    if ($.isFastClick()) {
                        AchievementDetailActivity.start(helper.getContext(), mScoreBean);
                    }
                });
    }
}
