/*
 * Shows a dialog that edits a FilterResult passed in through create and hands it back to an
 * OnFilterListener when the user confirms. When the view is created, the dialog reads the
 * FilterResult from its arguments, fills the text fields and spinners from it, and asks
 * ReasonPresenter for reason types. Until success or failure arrives, only the loading indicator
 * is visible. Each spinner adapter writes the picked value straight into the shared mFilter.
 * Picking a subject rebuilds the year and term adapters from the filter's lists and resets both to
 * their first entries. Confirm hides the keyboard, calls the listener and dismisses; a failed
 * reason load shows the result view and then dismisses.
 */
package com.brareno.dingsail.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.FilterResult;
import com.brareno.dingsail.mvp.modal.Reason;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.presenter.ReasonPresenter;
import com.brareno.dingsail.mvp.view.ReasonView;
import com.brareno.util.$;
import com.brareno.widget.SpinnerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ReasonView for its own ReasonPresenter, so the presenter's success and failure
 * callbacks move the dialog between the loading, loaded and failure states.
 */
public class FilterDialog extends ButterKnifeDialogFragment implements ReasonView {

  /**
   * Arguments key under which create stores the FilterResult and onDidCreateView reads it back.
   */
  private static final String KEY_FILTER = "key-filter";

  /**
   * The listener goes into an instance field, not the arguments bundle, so only the filter is kept
   * in the arguments; onConfirm checks the listener for null before calling it.
   */
  public static FilterDialog create(FilterResult filter, OnFilterListener listener) {
    FilterDialog dialog = new FilterDialog();
    Bundle bundle = new Bundle();
    bundle.putParcelable(KEY_FILTER, filter);
    dialog.setArguments(bundle);
    dialog.mListener = listener;
    return dialog;
  }

  /**
   * Limits mUiType to the three states that refreshUi turns into view visibility.
   */
  @IntDef({UI_TYPE_LOADING, UI_TYPE_LOADED, UI_TYPE_LOAD_FAILURE})
  @interface UiType {
  }

  private static final int UI_TYPE_LOADING = 0;
  private static final int UI_TYPE_LOADED = 1;
  private static final int UI_TYPE_LOAD_FAILURE = 2;

  @BindView(R.id.spinner_subject) SpinnerView mSubjectSpinner;
  @BindView(R.id.spinner_question) SpinnerView mQuestionSpinner;
  @BindView(R.id.spinner_year) SpinnerView mYearSpinner;
  @BindView(R.id.spinner_term) SpinnerView mTermSpinner;

  @BindView(R.id.filter_start) AppCompatTextView mStart;
  @BindView(R.id.filter_end) AppCompatTextView mEnd;
  @BindView(R.id.filter_search) AppCompatEditText mSearch;

  @BindView(R.id.result) View mResult;
  @BindView(R.id.indicator) View mIndicator;
  @BindView(R.id.container) View mContainer;

  /**
   * Kept as fields because the subject adapter's click handler calls their onInit to rebuild the
   * year and term lists after the subject changes.
   */
  TermSpinnerAdapter mTermSpinnerAdapter;
  YearSpinnerAdapter mYearSpinnerAdapter;

  /**
   * The one filter object that the date pickers, the search watcher and every spinner adapter
   * write into; onConfirm hands this same object to the listener.
   */
  FilterResult mFilter = null;

  private InputMethodManager imm = null;
  private ReasonPresenter mReasonPresenter;
  private OnFilterListener mListener;

  @UiType private int mUiType;

  /**
   * The current end is passed as the second argument, bounding the begin picker by the chosen end
   * just as onEnd uses the chosen begin. The callback updates both the label and mFilter so that
   * the two stay in step.
   */
  @OnClick(R.id.filter_start) protected void onBegin() {
    DateAgeSelector.create("2017-03-22", mFilter.getEnd(), mFilter.getBegin(), s -> {
      mStart.setText(s);
      mFilter.setBegin(s);
    }).show(getChildFragmentManager());
  }

  @OnClick(R.id.filter_end) protected void onEnd() {
    // The end picker gets the chosen begin when one is set, otherwise the same fixed first
    // argument that onBegin passes. Its last day is today, so a chosen end can move later.
    DateAgeSelector.create(TextUtils.isEmpty(mFilter.getBegin()) ? "2017-03-22" : mFilter.getBegin(), null,
      mFilter.getEnd(), s -> {
        mEnd.setText(s);
        mFilter.setEnd(s);
      }).show(getChildFragmentManager());
  }

  /**
   * dismissAllowingStateLoss lets the dialog close even if the host has already saved its state.
   */
  @OnClick(R.id.confirm) protected void onConfirm() {
    post(() -> {
      imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
      if (null != mListener) mListener.OnFilter(mFilter);
      dismissAllowingStateLoss();
    });
  }

  /**
   * Resets the filter with clear and then copies the cleared values back into the visible fields,
   * so the screen matches mFilter again.
   */
  @OnClick(R.id.cancel) protected void onCancel() {
    post(() -> {
      mFilter.clear();

      mQuestionSpinner.setText(mFilter.getReason());
      // Setting the search text fires the TextWatcher added in onDidCreateView, which writes the
      // same value back into mFilter's query.
      mSearch.setText(mFilter.getQuery());
      mStart.setText(mFilter.getBegin());
      mEnd.setText(mFilter.getEnd());
      mYearSpinner.setText(mFilter.getYear());
      mTermSpinner.setText(mFilter.getTrem());
    });
  }

  /**
   * Loading shows only the indicator, failure shows only the result view, and any other state
   * (loaded) shows only the container. The early return keeps a callback that arrives after the
   * view is destroyed from touching the views.
   */
  private void refreshUi() {
    if (getView() == null) {
      return;
    }
    if (mUiType == UI_TYPE_LOADING) {
      mIndicator.setVisibility(View.VISIBLE);
      mResult.setVisibility(View.GONE);
      mContainer.setVisibility(View.GONE);
    } else if (mUiType == UI_TYPE_LOAD_FAILURE) {
      mIndicator.setVisibility(View.GONE);
      mResult.setVisibility(View.VISIBLE);
      mContainer.setVisibility(View.GONE);
    } else {
      mIndicator.setVisibility(View.GONE);
      mResult.setVisibility(View.GONE);
      mContainer.setVisibility(View.VISIBLE);
    }
  }

  private void loading() {
    mUiType = UI_TYPE_LOADING;
    refreshUi();
  }

  /**
   * After showing the result view, posts mDismissRunnable with a delay, so the dialog closes by
   * itself after a failed reason load.
   */
  private void loadFailure() {
    mUiType = UI_TYPE_LOAD_FAILURE;
    refreshUi();
    postDelayed(mDismissRunnable, 1200);
  }

  private void loadSuccess() {
    mUiType = UI_TYPE_LOADED;
    refreshUi();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Taps outside the dialog do not close it. The transparent window background leaves only the
    // layout's own background visible, and ADJUST_PAN pans the window so the focused search field
    // stays visible above the keyboard.
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  @Override
  protected int getContentView() {
    return R.layout.dialog_filter_layout;
  }

  /**
   * Uses the class's simple name as the fragment tag.
   */
  public void show(FragmentManager manager) {
    show(manager, FilterDialog.class.getSimpleName());
  }

  /**
   * loading runs first, so only the indicator shows until ReasonPresenter calls success or
   * failure.
   */
  @Override protected void onDidCreateView(View view, Bundle savedInstanceState) {
    super.onDidCreateView(view, savedInstanceState);

    Bundle bundle = getArguments();

    loading();
    mReasonPresenter = new ReasonPresenter(this);

    imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    // Without arguments, no reason request is sent and the dialog stays in the loading state.
    if (bundle != null) {
      mReasonPresenter.reasonType();
      mFilter = bundle.getParcelable(KEY_FILTER);

      mStart.setText(mFilter.getBegin());
      mEnd.setText(mFilter.getEnd());
      mSearch.setText(mFilter.getQuery());

      // Copies every change in the search box into mFilter's query, so confirm does not need to
      // read the text separately.
      mSearch.addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
          mFilter.setQuery(s.toString());
        }
        @Override public void afterTextChanged(Editable s) {}
      });

      mYearSpinner.setText(mFilter.getYear());
      mSubjectSpinner.setText(mFilter.getSubject());
      mTermSpinner.setText(mFilter.getTrem());

      // Both adapters receive the term list as their constructor argument, but each builds its
      // items in its overridden onInit from mFilter (the year list or the term list). The
      // SubjectSpinnerAdapter constructor's call to onInit dispatches to that override, and mItems
      // is already initialised by then.
      mYearSpinnerAdapter = new YearSpinnerAdapter(mFilter.getTremsList());
      mTermSpinnerAdapter = new TermSpinnerAdapter(mFilter.getTremsList());

      mSubjectSpinner.setSpinnerAdapter(new SubjectSpinnerAdapter(mFilter.getSubjects()));
      mTermSpinner.setSpinnerAdapter(mTermSpinnerAdapter);
      mYearSpinner.setSpinnerAdapter(mYearSpinnerAdapter);

      // Year filter only for public filters of non-high-school users
      boolean hasData = (mFilter.isPublic() && !UserManager.getInstance().getUser().isHigh());
      mYearSpinner.setVisibility(hasData ? View.VISIBLE : View.GONE);
      // Public filters show the term spinner and hide the reason spinner and both date labels;
      // other filters do the reverse.
      mTermSpinner.setVisibility(mFilter.isPublic() ? View.VISIBLE : View.GONE);
      mQuestionSpinner.setVisibility(mFilter.isPublic() ? View.GONE : View.VISIBLE);
      mEnd.setVisibility(mFilter.isPublic() ? View.GONE : View.VISIBLE);
      mStart.setVisibility(mFilter.isPublic() ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Stores the fetched reasons in mFilter and builds the reason spinner from mFilter's list. It
   * then switches to the loaded state, which reveals the container.
   */
  @Override public void success(ArrayList<Reason> types) {
    mFilter.setReasonList(types);
    mQuestionSpinner.setText(mFilter.getReason());
    mQuestionSpinner.setSpinnerAdapter(new QuestionSpinnerAdapter(mFilter.getReasonList()));
    loadSuccess();
  }

  /**
   * Any error from the reason request ends in loadFailure, which closes the dialog shortly
   * afterwards.
   */
  @Override public void failure(Throwable throwable) {
    loadFailure();
  }

  public interface OnFilterListener {
    void OnFilter(FilterResult filter);
  }

  /**
   * Held in a field so that loadFailure posts one fixed Runnable instance.
   */
  private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

  /**
   * On every popup, the popup's title shows the spinner's current text, with the spinner's hint as
   * the placeholder.
   */
  private class BaseSpinnerAdapter implements SpinnerView.SpinnerAdapter {
    final List<Subject> mSubjects;

    private TextView mTitle;

    private BaseSpinnerAdapter(List<Subject> subjectList) {
      mSubjects = subjectList;
    }

    @Override public void onPopup(SpinnerView spinner, View view) {
      mTitle = view.findViewById(R.id.title);
      mTitle.setText(spinner.getText());
      mTitle.setHint(spinner.getHint());
    }

    @Override public void onDismiss(SpinnerView spinner) {}
  }

  /**
   * Same popup title handling as BaseSpinnerAdapter, but for Reason lists.
   */
  private class BaseReasonSpinnerAdapter implements SpinnerView.SpinnerAdapter {
    final List<Reason> mReason;

    private TextView mTitle;

    private BaseReasonSpinnerAdapter(List<Reason> reasonList) {
      mReason = reasonList;
    }

    @Override public void onPopup(SpinnerView spinner, View view) {
      mTitle = view.findViewById(R.id.title);
      mTitle.setText(spinner.getText());
      mTitle.setHint(spinner.getHint());
    }

    @Override public void onDismiss(SpinnerView spinner) {}
  }

  /**
   * Builds its items from mFilter.getSubjects() in onInit, not from the constructor argument.
   */
  private class SubjectSpinnerAdapter extends BaseSpinnerAdapter {
    protected final ArrayList<SubjectItem> mItems = new ArrayList<>();

    private SubjectSpinnerAdapter(List<Subject> subjectList) {
      super(subjectList);
      onInit();
    }

    public void onInit() {
      List<Subject> tremsList = mFilter.getSubjects();
      if (tremsList != null) {
        for (Subject entity : tremsList) mItems.add(new SubjectItem(entity));
      }
    }

    @Override public void onPopup(SpinnerView spinner, View view) {
      super.onPopup(spinner, view);
      RecyclerView recycler = view.findViewById(R.id.spinner_list);
      // A new RecyclerView adapter is set on every popup and reads mItems at that moment, so items
      // rebuilt by onInit appear the next time the popup opens.
      recycler.setAdapter(new BaseRecyclerAdapter() {
        @Override public int getItemCount() {
          return mItems.size();
        }

        @Override public BaseItem getItem(int position) {
          return mItems.get(position);
        }

        @Override protected void onBindItem(BaseItem item, View view, int position) {
          super.onBindItem(item, view, position);
          SubjectItem i = (SubjectItem) item;
          // Stores the picked subject, rebuilds the year and term adapters from mFilter, and
          // selects the first entry of each list. For example, if the new year list is [A, B], the
          // year becomes A and mYearSpinner shows A. The get(0) calls require both lists to be
          // non-empty after the subject changes.
          view.setOnClickListener(v -> {
            spinner.setText(i.mEntity.getValue());
            mFilter.setSubject(i.mEntity.getValue());
            spinner.hidePopup();

            mYearSpinnerAdapter.onInit();
            mTermSpinnerAdapter.onInit();
            mFilter.setYear(mFilter.getYearList().get(0).getValue());
            mFilter.setTrem(mFilter.getTremsList().get(0).getValue());
            mYearSpinner.setText(mFilter.getYear());
            mTermSpinner.setText(mFilter.getTrem());
          });
        }
      });
    }
  }

  private class QuestionSpinnerAdapter extends BaseReasonSpinnerAdapter {
    protected final ArrayList<ReasonItem> mItems = new ArrayList<>();

    private QuestionSpinnerAdapter(List<Reason> reasonList) {
      super(reasonList);
      onInit();
    }

    public void onInit() {
      List<Reason> reasonList = mFilter.getReasonList();
      if (reasonList != null) {
        for (Reason entity : reasonList) mItems.add(new ReasonItem(entity));
      }
    }

    @Override public void onPopup(SpinnerView spinner, View view) {
      super.onPopup(spinner, view);
      RecyclerView recycler = view.findViewById(R.id.spinner_list);
      recycler.setAdapter(new BaseRecyclerAdapter() {
        @Override public int getItemCount() {
          return mItems.size();
        }

        @Override public BaseItem getItem(int position) {
          return mItems.get(position);
        }

        @Override protected void onBindItem(BaseItem item, View view, int position) {
          super.onBindItem(item, view, position);
          ReasonItem i = (ReasonItem) item;
          // Reasons are matched by name: the name is both shown and stored as the filter's reason.
          view.setOnClickListener(v -> {
            spinner.setText(i.mEntity.getName());
            mFilter.setReason(i.mEntity.getName());
            spinner.hidePopup();
          });
        }
      });
    }
  }

  private class TermSpinnerAdapter extends SubjectSpinnerAdapter {
    private TermSpinnerAdapter(List<Subject> subjectList) {
      super(subjectList);
    }

    /**
     * Clears first because this runs again whenever the subject changes; without the clear, the
     * previous terms would stay in the list.
     */
    @Override public void onInit() {
      mItems.clear();
      List<Subject> tremsList = mFilter.getTremsList();
      if (tremsList != null) {
        for (Subject entity : tremsList) mItems.add(new SubjectItem(entity));
      }
    }

    /**
     * super.onPopup sets the title and installs the subject adapter on the same RecyclerView. The
     * adapter set right after it replaces that one, so clicks here change the term, not the
     * subject.
     */
    @Override public void onPopup(SpinnerView spinner, View view) {
      super.onPopup(spinner, view);
      RecyclerView recycler = view.findViewById(R.id.spinner_list);
      recycler.setAdapter(new BaseRecyclerAdapter() {
        @Override public int getItemCount() {
          return mItems.size();
        }

        @Override public BaseItem getItem(int position) {
          return mItems.get(position);
        }

        @Override protected void onBindItem(BaseItem item, View view, int position) {
          super.onBindItem(item, view, position);
          SubjectItem i = (SubjectItem) item;
          view.setOnClickListener(v -> {
            spinner.setText(i.mEntity.getValue());
            mFilter.setTrem(i.mEntity.getValue());
            spinner.hidePopup();
          });
        }
      });
    }
  }

  private class YearSpinnerAdapter extends SubjectSpinnerAdapter {
    private YearSpinnerAdapter(List<Subject> subjectList) {
      super(subjectList);
    }

    @Override public void onInit() {
      mItems.clear();
      List<Subject> yearList = mFilter.getYearList();
      if (yearList != null) {
        for (Subject entity : yearList) mItems.add(new SubjectItem(entity));
      }
    }

    /**
     * As in TermSpinnerAdapter, this adapter replaces the subject adapter installed by
     * super.onPopup, so a click stores the year.
     */
    @Override public void onPopup(SpinnerView spinner, View view) {
      super.onPopup(spinner, view);
      RecyclerView recycler = view.findViewById(R.id.spinner_list);
      recycler.setAdapter(new BaseRecyclerAdapter() {
        @Override public int getItemCount() {
          return mItems.size();
        }

        @Override public BaseItem getItem(int position) {
          return mItems.get(position);
        }

        @Override protected void onBindItem(BaseItem item, View view, int position) {
          super.onBindItem(item, view, position);
          SubjectItem i = (SubjectItem) item;
          view.setOnClickListener(v -> {
            spinner.setText(i.mEntity.getValue());
            mFilter.setYear(i.mEntity.getValue());
            spinner.hidePopup();
          });
        }
      });
    }
  }

  /**
   * Row item shared by every spinner list; the string passes through $.nonNullString before it is
   * shown.
   */
  private static class StringItem extends BaseItem {
    private final String mStr;

    private StringItem(String str) {
      this.mStr = str;
    }

    @Override protected int getItemLayout() {
      return R.layout.item_spinner_filter;
    }

    @Override protected void onBind(BaseAdapter adapter, @NonNull Helper helper, int position) {
      TextView text = (TextView) helper.findViewById(R.id.text);
      text.setText($.nonNullString(mStr));
    }
  }

  /**
   * Shows the subject's value, which is also the string the click handlers store in mFilter.
   */
  private static class SubjectItem extends StringItem {
    private final Subject mEntity;

    private SubjectItem(Subject entity) {
      super(entity.getValue());
      this.mEntity = entity;
    }

    public Subject getmEntity() {
      return mEntity;
    }
  }

  /**
   * Shows the reason's name, the same string the reason click handler stores in mFilter.
   */
  private static class ReasonItem extends StringItem {
    private final Reason mEntity;

    private ReasonItem(Reason entity) {
      super(entity.getName());
      this.mEntity = entity;
    }

    public Reason getEntity() {
      return mEntity;
    }
  }
}
