/*
 * Base for fragments that inflate fragment_recycler_view and receive its recycler_view as
 * mRecyclerView for their own use.
 */
package com.brareno.dingsail.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brareno.dingsail.R;

abstract class RecyclerViewFragment extends Fragment {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_recycler_view;
    }

}
