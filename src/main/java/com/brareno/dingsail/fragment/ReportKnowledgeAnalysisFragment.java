/*
 * Report screen that adds nothing to its parent's view setup, showing the shared recycler layout
 * and title view.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public class ReportKnowledgeAnalysisFragment extends ReportFragment {
    @Override
    protected void onDidCreateView(View view, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);

    }
}
