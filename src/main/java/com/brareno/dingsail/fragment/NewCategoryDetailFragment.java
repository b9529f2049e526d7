package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;
import com.brareno.dingsail.widget.NewsCategoryContainer;
import com.brareno.util.$;

import java.util.LinkedList;

public class NewCategoryDetailFragment extends Fragment {
    private static final String TAG = "NewCategoryDetailFragment";
    private static final String KEY_SUB_CATEGORY_ID = "key-sub-category-id";
    private static final String KEY_CATEGORY = "key-category";
    @BindView(R.id.category_container)
    NewsCategoryContainer mContainer;
    @BindView(R.id.category_name)
    TextView mCategoryName;
    @BindView(R.id.category_icon)
    ImageView mCategoryIcon;
    @BindView(R.id.news_container)
    FrameLayout newsContainer;
    private NewsSubCategory mCurrentNewsSubCategory;
    private static View sView = null;
    private static LinkedList<View> sCache = new LinkedList<>();

    public static NewCategoryDetailFragment createFragment(NewsCategory category,
                                                           long subCategoryId) {
        NewCategoryDetailFragment fragment = new NewCategoryDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CATEGORY, category);
        args.putLong(KEY_SUB_CATEGORY_ID, subCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreatingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view is taken again only in the activity it was made for.
        return sView != null && sView.getContext() == getActivity() ? sView : null;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        sView = view;
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        final NewsCategory category = bundle.getParcelable(KEY_CATEGORY);
        if (category == null) {
            return;
        }
        final long subCategoryId = bundle.getLong(KEY_SUB_CATEGORY_ID);

        mCategoryName.setText(category.getName());
        int id = NewsCategory.getCategoryIcon(category.getName());
        if (id != -1) {
            mCategoryIcon.setImageResource(id);
        } else {
            mCategoryIcon.setImageBitmap(null);
        }

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            sCache.add(mContainer.getChildAt(i));
        }

        mContainer.removeAllViews2();
        if (category.getSubCategories() != null &&
                !category.getSubCategories().isEmpty()) {
            LayoutInflater from = LayoutInflater.from(mContainer.getContext());
            int dummy = 1;
            for (NewsSubCategory item : category.getSubCategories()) {
                View v;
                if (sCache.isEmpty()) {
                    v = from.inflate(R.layout.view_news_category_2, mContainer, false);
                } else {
                    v = sCache.removeLast();
                }

                ViewAndDataHolder holder = (ViewAndDataHolder) v.getTag(R.id.tagIndex);
                if (holder == null) {
                    holder = new ViewAndDataHolder(v);
                    v.setTag(R.id.tagIndex, holder);
                }
                holder.subCategory = item;
                holder.title.setText($.nonNullString(item.getName()));
                holder.number.setText(String.valueOf(item.getUnread()));

                id = NewsSubCategory.getSubCategoryIcon(item.getName());
                if (id != -1) {
                    holder.icon.setImageResource(id);
                    holder.iconSelected.setImageResource(id);
                } else {
                    id = NewsSubCategory.getSubCategoryIcon(item.getCategory() + dummy++);
                    if (id != -1) {
                        holder.icon.setImageResource(id);
                        holder.iconSelected.setImageResource(id);
                    } else {
                        holder.icon.setImageBitmap(null);
                        holder.iconSelected.setImageBitmap(null);
                    }
                }

                holder.btn.setOnClickListener(v1 -> onClickSubCategory(item));
                mContainer.addView2(v);

                if (item.getId() == subCategoryId) {
                    mCurrentNewsSubCategory = item;
                }
            }
            updateSubCategorySelectState();
        }
        mContainer.requestLayout();
    }

    private void updateReadCount() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View v = mContainer.getChildAt(i);
            ViewAndDataHolder holder = (ViewAndDataHolder) v.getTag(R.id.tagIndex);
            if (holder != null) {
                NewsManager.getInstance().updateSubCategory(holder.subCategory);
                holder.number.setText($.numberToString(holder.subCategory.getUnread(), 99));
            }
        }
    }

    private void updateSubCategorySelectState() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View v = mContainer.getChildAt(i);
            ViewAndDataHolder holder = (ViewAndDataHolder) v.getTag(R.id.tagIndex);
            if (holder != null) {
                if (holder.subCategory == mCurrentNewsSubCategory) {
                    holder.iconSelected2.setVisibility(View.VISIBLE);
                    holder.iconSelected.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.iconSelected2.setVisibility(View.GONE);
                    holder.iconSelected.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isVisible()) {
            GuideDialog.hide(getChildFragmentManager());
        } else {
            postDelayed(() -> {
                if (!App.shared().getGuide().isGuide(TAG)) {
                    GuideDialog.newBuilder()
                            .add(mContainer.getFocusedChild(), "点击拨打\n机构电话~")
                            .show(getChildFragmentManager());
                    App.shared().getGuide().guide(TAG);
                }
            }, 500);
            updateReadCount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isResumed()) {
                updateReadCount();
            }
        }
    }

    private void onClickSubCategory(NewsSubCategory subCategory) {
        if (subCategory == mCurrentNewsSubCategory) {
            getFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        } else {
            mCurrentNewsSubCategory = subCategory;
            updateSubCategorySelectState();
            toggleUi();
        }
    }

    private void toggleUi() {
        newsContainer.removeAllViews();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.news_container,
                        NewsListFragment.createFragment(mCurrentNewsSubCategory.getCategoryId(), mCurrentNewsSubCategory.getId()),
                        "NewsListFragment-" + mCurrentNewsSubCategory.getId())
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toggleUi();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news_category_detail;
    }

    static class ViewAndDataHolder {
        final View btn;
        final ImageView icon;
        final View iconSelected2;
        final ImageView iconSelected;
        final TextView title;
        final TextView number;
        NewsSubCategory subCategory;

        ViewAndDataHolder(View v) {
            btn = v.findViewById(R.id.icon_layout);
            icon = v.findViewById(R.id.icon);
            iconSelected2 = v.findViewById(R.id.icon_select_2);
            iconSelected = v.findViewById(R.id.icon_select);
            title = v.findViewById(R.id.title);
            number = v.findViewById(R.id.number);
        }
    }
}
