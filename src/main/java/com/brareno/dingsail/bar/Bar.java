/*
 * Base for the bars in this package: after the parent's view-creation hook, it binds each
 * subclass's annotated views and click handlers to that view.
 */
package com.brareno.dingsail.bar;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.brareno.app.BaseBar;

abstract class Bar extends BaseBar {

    @Override
    protected void onDidCreateView(View view, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
