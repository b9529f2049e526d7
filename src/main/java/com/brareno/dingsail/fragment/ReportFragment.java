/*
 * Abstract base for report screens that share a recycler-view layout, plus an optional title view
 * found by id after the view is created.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brareno.dingsail.R;
import com.brareno.util.$;

abstract class ReportFragment extends Fragment {
    @BindView(R.id.recycler_view) protected RecyclerView mRecyclerView;

    private TextView mTitleView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_report_recycler_view;
    }

    @Override
    protected void onDidCreateView(View view, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // Looked up by id rather than bound, so it stays null before view creation or when the
        // layout lacks it; setTitle then does nothing.
        mTitleView = (TextView) findViewById(R.id.report_title);
    }

    public void setTitle(@Nullable final String title) {
        if (mTitleView != null) {
            mTitleView.setText($.nonNullString(title));
        }
    }

    public void setTitle(@StringRes final int title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
}
