/*
 * Shows the user's cart as a swipe-refreshable list, keeps a running total of the ticked lines and
 * lets the user delete lines, change quantities or check out. CartPresenter does the network work;
 * its callbacks rebuild mBaseItems or adjust mPrice, and the adapter always reads mBaseItems. Only
 * select-all rebuilds the total from scratch; each tick, untick, quantity change or delete moves
 * it one step, so any path that changes a ticked line must also move mPrice. onCreate creates the
 * presenter before the first onRefresh.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.ToolImgBar;
import com.brareno.dingsail.dialog.CommonIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.CartItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.mvp.modal.CartOrder;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.CartPresenter;
import com.brareno.dingsail.mvp.view.CartView;
import com.brareno.util.$;
import com.brareno.widget.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

public class CartActivity extends ButterKnifeActivity
    implements CartView, CartItem.CartDelegate {
  @BindView(R.id.cart_select)
  AppCompatCheckBox mCheckBox;
  @BindView(R.id.recycler_view)
  SwipeRecyclerView mRecyclerView;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout mSwipeRefresh;
  @BindView(R.id.cart_price_layout)
  LinearLayoutCompat mPriceLayout;
  @BindView(R.id.cart_price)
  AppCompatTextView mPriceTxt;
  @BindView(R.id.cart_confirm)
  AppCompatButton mConfirm;

  /**
   * Mirrors the select-all checkbox; onSelected flips it and onCheck clears it.
   */
  private boolean mIsChecked = false;

  /**
   * Backs the adapter; holds CartItems, or a single NoDataItem once a load or a delete leaves the
   * cart empty.
   */
  public ArrayList<BaseItem> mBaseItems = new ArrayList<>();
  /**
   * Scratch lists refilled by onRight and onConfirm; responseCarts also reuses mSelectedItems as a
   * snapshot of the previous list.
   */
  public ArrayList<BaseItem> mSelectedItems = new ArrayList<>();
  public ArrayList<BaseItem> mUnSelectedItems = new ArrayList<>();

  private CartPresenter mCartPresenter;
  /**
   * Running total of the ticked lines, shown with the currency sign in mPriceTxt after each
   * change.
   */
  private float mPrice = 0f;

  public BaseRecyclerAdapter mBaseAdapter = new BaseRecyclerAdapter() {
    @Override
    public int getItemCount() {
      return mBaseItems.size();
    }

    @Override
    public BaseItem getItem(int position) {
      if (position > mBaseItems.size()) {
        return null;
      }
      return mBaseItems.get(position);
    }
  };

  public static void start(Context context) {
    context.startActivity(new Intent(context, CartActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCartPresenter = new CartPresenter(this);
    // The right toolbar icon deletes the ticked lines through onRight; the left one goes back.
    showBar(ToolImgBar.createBar(R.string.sign_wait, R.drawable.icon_delete, this::onRight, this::onBackPressed));
    mSwipeRefresh.setColorSchemeColors(getSupportColor(R.color.colorPrimary), getSupportColor(R.color.colorPrimaryDark));
    mSwipeRefresh.setOnRefreshListener(this::onRefresh);
    mRecyclerView.setItemAnimator(null);
    mRecyclerView.setAdapter(mBaseAdapter);
    mPrice = 0f;
    mPriceTxt.setText("\u00A5" + mPrice);
    mSwipeRefresh.setRefreshing(true);
    onRefresh();
  }

  /**
   * Gathers the ids of ticked CartItems into a comma list, so ticked ids 3 and 7 give "3,7", and
   * splits the lines into ticked and unticked; the instanceof check skips the placeholder.
   */
  void onRight() {
    mSelectedItems.clear();
    mUnSelectedItems.clear();
    StringBuffer buffer = new StringBuffer();
    if (!mBaseItems.isEmpty()) {
      int len = mBaseItems.size();
      for (int i = 0; i < len; i++) {
        BaseItem item = mBaseItems.get(i);
        if (item instanceof CartItem) {
          CartItem cartItem = (CartItem) item;
          if (cartItem.getCartOrder().mIsSelected()) {
            if (buffer.length() > 0) {
              buffer.append(",");
            }
            buffer.append(cartItem.getCartOrder().getId());
            mSelectedItems.add(item);
          } else {
            mUnSelectedItems.add(item);
          }
        }
      }
    }
    // With nothing ticked it shows a warning and opens no dialog.
    if (mSelectedItems.isEmpty()) {
      ResultIndicator.showWarning(this, "请先选中课程");
      return;
    }
    // On confirm the list is trimmed locally before the server call, keeping only unticked lines,
    // or the placeholder if none remain. The total goes to 0 because it only counted ticked lines,
    // and all of them were removed.
    CommonIndicator.open(getSupportFragmentManager(), getString(R.string.confirm_delete_cart), R.string.confirm, R.string.cancel, which -> {
      if (which == R.string.confirm) {
        mBaseItems.clear();
        if (mUnSelectedItems.isEmpty()) {
          mUnSelectedItems.add(NoDataItem.createItem());
        }
        mBaseItems.addAll(mUnSelectedItems);
        mBaseAdapter.notifyDataSetChanged();
        mPrice = 0f;
        mPriceTxt.setText("\u00A5" + mPrice);
        mCartPresenter.delMyCart(buffer.toString());
      }
    });
  }

  /**
   * Only runs when the list holds cart lines rather than the placeholder; otherwise it shows a
   * warning.
   */
  @OnClick(R.id.cart_confirm)
  public void onConfirm() {
    if (!mBaseItems.isEmpty() && !(mBaseItems.get(0) instanceof NoDataItem)) {
      mSelectedItems.clear();
      mUnSelectedItems.clear();
      StringBuffer buffer = new StringBuffer();
      if (!mBaseItems.isEmpty()) {
        int len = mBaseItems.size();
        for (int i = 0; i < len; i++) {
          CartItem item = (CartItem) mBaseItems.get(i);
          if (item.getCartOrder().mIsSelected()) {
            buffer.append(item.getCartOrder().getId() + ",");
            if (i == len - 1) {
              buffer.deleteCharAt(buffer.length() - 1);
            }
            mSelectedItems.add(item);
          } else {
            mUnSelectedItems.add(item);
          }
        }
      }
      if (mSelectedItems.isEmpty()) {
        ResultIndicator.showWarning(this, "请先选中课程");
        return;
      }
      // Checkout passes the goods of each ticked line to OrderActivity; if nothing was ticked, the
      // earlier return has already shown a warning.
      ArrayList<SignUp> signUps = new ArrayList<>();
      for (BaseItem item : mSelectedItems) {
        if (item instanceof CartItem) {
          signUps.add(((CartItem) item).getCartOrder().getGoods());
        }
      }
      if (!signUps.isEmpty()) {
        OrderActivity.start(this, signUps, 1);
      }
    } else {
      ResultIndicator.showWarning(this, "请先添加课程");
    }
  }

  /**
   * Select-all sets every line to the opposite of mIsChecked. When ticking all, the total is
   * rebuilt from zero by passing amountPrice × count of each line to $.addPrice: lines of 10 × 2
   * and 5 × 1 pass 20 and 5. When unticking all it stays 0.
   */
  @OnClick(R.id.cart_select)
  public void onSelected() {
    if (!mBaseItems.isEmpty()) {
      mPrice = 0f;
      for (BaseItem item : mBaseItems) {
        if (item instanceof CartItem) {
          CartItem cartItem = (CartItem) item;
          cartItem.getCartOrder().setSelected(!mIsChecked);
          if (!mIsChecked) {
            mPrice = $.addPrice(mPrice, cartItem.getCartOrder().getGoods().getAmountPrice() * cartItem.getCartOrder().getCount());
          }
        }
      }
      mCheckBox.setChecked(mIsChecked = !mIsChecked);
      mBaseAdapter.notifyDataSetChanged();
      mPriceTxt.setText("\u00A5" + mPrice);
    }
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_cart;
  }

  @Override
  public void responseSign(ArrayList<SignUp> signUps) {
  }

  /**
   * Shows the spinner and asks the presenter for the cart; the answer comes in responseCarts or
   * responseFailure, and both stop the spinner.
   */
  public void onRefresh() {
    mSwipeRefresh.setRefreshing(true);
    mCartPresenter.myCart();
  }

  /**
   * After a successful server action the cart is fetched again so the list matches the server.
   */
  @Override
  public void responseSuccess(int type, Result result) {
    ResultIndicator.showSuccess(this, result.getMessage());
    mCartPresenter.myCart();
  }

  @Override
  public void responseCarts(ArrayList<CartOrder> carts) {
    mSwipeRefresh.setRefreshing(false);
    ResultIndicator.hide(this);
    if (carts.isEmpty() || mBaseItems.isEmpty() || mBaseItems.get(0) instanceof NoDataItem) {
      // An empty response shows the placeholder. On the first load, or over the placeholder, each
      // order becomes a CartItem unticked; on a reload the else branch keeps each line's tick.
      mBaseItems.clear();
      if (carts.isEmpty()) {
        mBaseItems.add(NoDataItem.createItem());
      } else {
        for (CartOrder order : carts) {
          mBaseItems.add(CartItem.createItem(this, order, true, this));
        }
      }
    } else {
      // Snapshots the old list so each returned order inherits the tick of the line with the same
      // id; orders with no match are added with the selection state they arrived with.
      mSelectedItems.clear();
      mSelectedItems.addAll(mBaseItems);
      mBaseItems.clear();
      for (CartOrder order : carts) {
        boolean found = false;
        for (BaseItem item : mSelectedItems) {
          CartItem cartItem = (CartItem) item;
          if (order.getId().equals(cartItem.getCartOrder().getId())) {
            order.setSelected(cartItem.getCartOrder().mIsSelected());
            mBaseItems.add(CartItem.createItem(this, order, true, this));
            found = true;
          }
        }
        if (!found) {
          mBaseItems.add(CartItem.createItem(this, order, true, this));
        }
      }
    }
    mBaseAdapter.notifyDataSetChanged();
  }

  @Override
  public void responseOrders(int type, ArrayList<OrderInfo> orders) {
    ResultIndicator.showSuccess(this, "请求成功");
    ResultIndicator.hide(this);
  }

  @Override
  public void responseFailure(Throwable throwable) {
    mSwipeRefresh.setRefreshing(false);
    ResultIndicator.hide(this, false, throwable.getMessage());
  }

  /**
   * Toggles one line, and any single change drops the select-all flag. The total moves by
   * amountPrice × buyCount before the flag is flipped: a ticked line at 12.5 × 2 goes to
   * $.subtractPrice with 25, and an unticked one goes to $.addPrice with the same 25.
   */
  @Override
  public void onCheck(CartOrder cartOrder, int position) {
    if (mIsChecked) {
      mIsChecked = !mIsChecked;
    }
    if (cartOrder.mIsSelected()) {
      mPrice = $.subtractPrice(mPrice, cartOrder.getGoods().getAmountPrice() * cartOrder.getGoods().getBuyCount());
    } else {
      mPrice = $.addPrice(mPrice, cartOrder.getGoods().getAmountPrice() * cartOrder.getGoods().getBuyCount());
    }
    mCheckBox.setChecked(mIsChecked);
    cartOrder.setSelected(!cartOrder.mIsSelected());
    // Replaces the item with a fresh CartItem so the row redraws with its new tick state.
    mBaseItems.set(position, CartItem.createItem(this, cartOrder, true, this));
    mBaseAdapter.notifyDataSetChanged();
    mPriceTxt.setText("\u00A5" + mPrice);
  }

  @Override
  public void onPay(CartOrder cartOrder) {
    ArrayList<SignUp> signUps = new ArrayList<>();
    signUps.add(cartOrder.getGoods());
    OrderActivity.start(this, signUps, 1);
  }

  /**
   * Sends the delete at once, with no confirm dialog, and takes a ticked line's amount out of the
   * total; the list itself changes only when responseSuccess fetches the cart again.
   */
  @Override
  public void onCancel(CartOrder cartOrder) {
    ResultIndicator.show(this);
    mCartPresenter.delMyCart(cartOrder.getId());
    if (cartOrder.mIsSelected()) {
      mPrice = $.subtractPrice(mPrice, cartOrder.getGoods().getAmountPrice() * cartOrder.getGoods().getBuyCount());
    }
    mPriceTxt.setText("\u00A5" + mPrice);
  }

  /**
   * Answer to editMyCart. Only a ticked line moves the total, and only by one unit price, so going
   * from 2 to 3 units of a line priced 15 passes 15 to $.addPrice.
   */
  @Override
  public void responseCount(CartOrder cartOrder, boolean isAdd) {
    ResultIndicator.hide(this);
    if (cartOrder.mIsSelected()) {
      if (isAdd) {
        mPrice = $.addPrice(mPrice, cartOrder.getGoods().getAmountPrice());
      } else {
        mPrice = $.subtractPrice(mPrice, cartOrder.getGoods().getAmountPrice());
      }
      mPriceTxt.setText("\u00A5" + mPrice);
    }
  }

  /**
   * Shows the progress indicator and asks the presenter to raise the quantity; responseCount or
   * responseFailure follows and hides the indicator.
   */
  @Override
  public void onAdd(CartOrder cartOrder) {
    ResultIndicator.show(this);
    mCartPresenter.editMyCart(cartOrder, true);
  }

  @Override
  public void onSubtract(CartOrder cartOrder) {
    ResultIndicator.show(this);
    mCartPresenter.editMyCart(cartOrder, false);
  }
}
