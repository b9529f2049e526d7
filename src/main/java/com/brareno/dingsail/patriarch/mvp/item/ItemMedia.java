/*
 * Binds one media tile. The media type decides the tile's background and whether the duration
 * shows, and the tile's scale reflects selection. Taps go to an ItemDelegate with the bean and the
 * position. getMediaBean exposes the bound bean to the owner.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.MediaBean;
import com.brareno.util.$;

import java.util.Locale;

public class ItemMedia extends BaseItem {
    private MediaBean mMediaBean;
    private ItemDelegate mItemDelegate;

    public MediaBean getMediaBean() {
        return mMediaBean;
    }

    public ItemMedia(MediaBean mediaBean, ItemDelegate itemDelegate) {
        mMediaBean = mediaBean;
        mItemDelegate = itemDelegate;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Types 0 and 1 get their own backgrounds, and any other value gets the image background;
        // the duration is hidden only for type 2. The duration is split into minutes and seconds,
        // so 125 shows as 02:05, and minutes above 99 print with more digits.
        helper.setBackgroundRes(R.id.meida_layout, mMediaBean.getType() == 0 ? R.drawable.bg_course_video : mMediaBean.getType() == 1 ? R.drawable.bg_course_audio : R.drawable.bg_course_image)
                .setVisible(R.id.item_video_dur, mMediaBean.getType() != 2)
                .setText(R.id.item_video_title, mMediaBean.getName())
                .setText(R.id.item_video_dur, $.nonNullString(String.format(Locale.ENGLISH,"%02d:%02d", mMediaBean.getDuration() / 60, mMediaBean.getDuration() % 60)))
                .addOnClickListener(R.id.meida_layout, v -> mItemDelegate.onPosition(mMediaBean, position));
        // Unselected tiles shrink vertically to 70 percent. Selected tiles are set back to full
        // height, which matters because recycled views keep their last scale.
        helper.findViewById(R.id.meida_layout).setScaleY(mMediaBean.isSelected() ? 1.0f : 0.7f);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_course_media;
    }

    public interface ItemDelegate {
        void onPosition(MediaBean mediaBean, int position);
    }
}
