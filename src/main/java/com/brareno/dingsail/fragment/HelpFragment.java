/*
 * Builds a list of help entries and shows it through a RecyclerAdapter once the view is created.
 * Each entry pairs a title from a string array with the text of a matching asset file. The current
 * user's type picks the set: type 1 selects the parent array and files prefixed "p", and any other
 * user gets the other array and "c" files. Entries are built in the constructor, before any view
 * exists.
 */
package com.brareno.dingsail.fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import com.brareno.dingsail.R;
import com.brareno.dingsail.item.HelpItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HelpFragment extends RecyclerViewFragment {

  private final ArrayList<HelpItem> mItems = new ArrayList<>();

  public HelpFragment() {
    User user = UserManager.getInstance().getUser();
    // Type 1 counts as a parent; a missing user falls back to the non-parent items.
    boolean isParent = user != null && user.getType() == 1;
    String[] items = getSupportStringArray(isParent ? R.array.help_parent_items : R.array.help_items);
    for (int i=0; i<items.length; i++) {
      String item = items[i];
      // Index i maps to file i+1, so the first parent item reads help/p_1.txt.
      String content = helpContentFromAssert(i, isParent ? "p" : "c");
      mItems.add(new HelpItem(item, content));
    }
  }

  private String helpContentFromAssert(int number, String userType) {
    AssetManager manager = getSupportResources().getAssets();
    try {
      InputStream is = manager.open("help/" + userType + "_" + (number + 1) + ".txt");
      InputStreamReader reader = new InputStreamReader(is);

      char[] buffer = new char[2048];
      StringBuilder result = new StringBuilder();
      int len;
      while ((len = reader.read(buffer)) != -1) {
        result.append(buffer, 0, len);
      }
      reader.close();
      return result.toString();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void onDidCreateView(View view, Bundle savedInstanceState) {
    super.onDidCreateView(view, savedInstanceState);
    mRecyclerView.setAdapter(new RecyclerAdapter(mItems));
  }
}
