/*
 * Shows a numbered list of common problems with their answers and optional images.
 * onActivityCreated installs a fresh adapter holding one loading row and asks the presenter for
 * data. The presenter answers through responseCommonProblems or responseCommonProblemsError, and
 * both replace the adapter's rows and notify it.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;

import com.brareno.dingsail.App;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.PlaceholderItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.item.SeparatorItem;
import com.brareno.dingsail.item.problem.AnswerItem;
import com.brareno.dingsail.item.problem.ImagesItem;
import com.brareno.dingsail.item.problem.TitleItem;
import com.brareno.dingsail.mvp.modal.CommonProblem;
import com.brareno.dingsail.mvp.presenter.CommonProblemPresenter;
import com.brareno.dingsail.mvp.view.CommonProblemView;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemFragment extends RecyclerViewFragment implements CommonProblemView {

  private RecyclerAdapter mAdapter;

  private ArrayList<CommonProblem> mCommonProblems = new ArrayList<>();

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mAdapter = new RecyclerAdapter();
    mRecyclerView.setAdapter(mAdapter);

    CommonProblemPresenter presenter = new CommonProblemPresenter(this);
    mAdapter.getItems().clear();
    mAdapter.getItems().add(new LoadingItem());
    mAdapter.notifyDataSetChanged();
    presenter.getCommonProblem();
  }

  /**
   * Rebuilds the adapter's rows from mCommonProblems without notifying; the caller notifies. Take
   * two problems with no images: the first yields title, 8, 8, answer, 8. The second adds 8,
   * separator, 16 before the same five rows, giving 13 rows in all.
   */
  private void recombinationItems() {
    mAdapter.getItems().clear();

    for (int i = 0; i < mCommonProblems.size(); i++) {
      if (i != 0) {
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(SeparatorItem.create());
        mAdapter.getItems().add(PlaceholderItem.create(16));
      }
      CommonProblem commonProblem = mCommonProblems.get(i);
      // Numbering starts at 1, so the first title reads "1. " followed by the problem text.
      mAdapter.getItems().add(TitleItem.create(String.valueOf(i + 1) + ". " + commonProblem.getProblem(), true));
      mAdapter.getItems().add(PlaceholderItem.create(8));
      List<String> problemImages = commonProblem.getProblemImages();
      if (problemImages != null && !problemImages.isEmpty()) {
        mAdapter.getItems().add(ImagesItem.create(problemImages));
      }
      mAdapter.getItems().add(PlaceholderItem.create(8));
      mAdapter.getItems().add(AnswerItem.create(commonProblem.getAnswer(), true));
      mAdapter.getItems().add(PlaceholderItem.create(8));
      List<String> answerImages = commonProblem.getAnswerImages();
      if (answerImages != null && !answerImages.isEmpty()) {
        mAdapter.getItems().add(ImagesItem.create(answerImages));
        mAdapter.getItems().add(PlaceholderItem.create(8));
      }
    }
  }


  @Override
  public void responseCommonProblems(List<CommonProblem> commonProblems) {
    mAdapter.getItems().clear();

    // An empty response shows only the no-data row and leaves mCommonProblems as it was.
    if (commonProblems.isEmpty()) {
      mAdapter.getItems().add(new NoDataItem());
    } else {
      mCommonProblems.clear();
      mCommonProblems.addAll(commonProblems);
      recombinationItems();
    }
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void responseCommonProblemsError(Throwable error) {
    // When checkLoginExpired returns true, the adapter is left unchanged and the loading row
    // stays. Any other error shows the no-data row.
    if (App.shared().checkLoginExpired(error)) return;
    mAdapter.getItems().clear();
    mAdapter.getItems().add(new NoDataItem());
    mAdapter.notifyDataSetChanged();
  }
}
