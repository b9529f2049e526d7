/*
 * Banner adapter for StudyMedia image entries. It inflates banner_view as an ImageView for each
 * page and loads the entry's image URL into it with Glide.
 */
package com.brareno.dingsail.patriarch.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.StudyMedia;
import com.brareno.util.$;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ImageAdapter extends BannerAdapter<StudyMedia.ImgsBean, ImageAdapter.ImageHolder> {

  public ImageAdapter(List<StudyMedia.ImgsBean> mDatas) {
    super(mDatas);
  }

  //更新数据
  public void updateData(List<StudyMedia.ImgsBean> data) {
    // Replaces the contents of the adapter's own list instead of its reference, then notifies so
    // every page is bound again.
    mDatas.clear();
    mDatas.addAll(data);
    notifyDataSetChanged();
  }

  @Override
  public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
    // The cast holds only while banner_view's root is an ImageView. ImageHolder depends on the
    // same cast.
    ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_view);
    return new ImageHolder(imageView);
  }

  @Override
  public void onBindView(ImageHolder holder, StudyMedia.ImgsBean data, int position, int size) {
    // Logs each bound URL through $.error.
    $.error("==================", "==================onBindView============"+data.getImgUrl());

    // Glide.with(view) ties the image load to that view's lifecycle.
    Glide.with(holder.imageView).load(data.getImgUrl()).into(holder.imageView);

  }

  public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(View view) {
      super(view);
      this.imageView = (ImageView) view;
    }
  }
}
