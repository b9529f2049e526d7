/*
 * A report screen that adds nothing to ReportFragment; its view setup only passes through to the
 * parent.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public class ReportStudyAnalysisFragment extends ReportFragment
{
    @Override
    protected void onDidCreateView(View rootView, @Nullable Bundle savedInstanceState)
    {
        super.onDidCreateView(rootView, savedInstanceState);
    }
}
