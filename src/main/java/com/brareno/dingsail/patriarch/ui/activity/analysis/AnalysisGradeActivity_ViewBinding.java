/*
 * Writes four views of AnalysisGradeActivity's layout into the activity's fields, checking each
 * one by id and class. If any is absent, construction throws instead of leaving a null field.
 * unbind() reverses this, and because it also drops the activity, a second call throws
 * IllegalStateException.
 */
package com.brareno.dingsail.patriarch.ui.activity.analysis;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.corner.CornerLinearLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds AnalysisGradeActivity's tabs, grade list, bottom panel and its list. unbind() clears
 * them.
 */
public class AnalysisGradeActivity_ViewBinding implements Unbinder {
    private AnalysisGradeActivity target;

    public AnalysisGradeActivity_ViewBinding(AnalysisGradeActivity target) {
        // Searching from the decor view means the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AnalysisGradeActivity_ViewBinding(AnalysisGradeActivity target, View source) {
        this.target = target;

        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", CornerLinearLayout.class);
        // The bottom list is bound from recycler_view, not recycler, because recycler belongs to
        // the grade list above. The layout must keep the two ids on different lists.
        target.mBottomRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mBottomRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AnalysisGradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mRecycler = null;
        target.mBottomLayout = null;
        target.mBottomRecycler = null;
    }
}
