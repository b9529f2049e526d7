/*
 * Binds one news entry: title, up to three thumbnails, date and source, and a read marker. Tapping
 * the entry opens the article screen.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.NewsSubPage;
import com.brareno.dingsail.patriarch.ui.activity.NewActivity;
import com.brareno.util.$;

public class ItemNewsPage extends BaseItem {
    private NewsSubPage mSubPage;

    public ItemNewsPage(NewsSubPage page) {
        mSubPage = page;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Each image slot gets the URL at its index, or an empty string when the list is shorter.
        // Only the first image view is ever hidden, and only when there are no URLs. The dot is
        // selected while getIsRead returns 0.
        helper.setText(R.id.title, mSubPage.getTitle())
                .setGone(R.id.message_image_one, mSubPage.getImgUrls().isEmpty())
                .setGlideImageRes(R.id.message_image_one, mSubPage.getImgUrls().size() > 0 ? mSubPage.getImgUrls().get(0) : "")
                .setGlideImageRes(R.id.message_image_two, mSubPage.getImgUrls().size() > 1 ? mSubPage.getImgUrls().get(1) : "")
                .setGlideImageRes(R.id.message_image_three, mSubPage.getImgUrls().size() > 2 ? mSubPage.getImgUrls().get(2) : "")
                .setText(R.id.message_content, mSubPage.getPushDate() + "\t\t\t\t" + mSubPage.getSouce())
                .setSelected(R.id.message_dot, mSubPage.getIsRead() == 0)
                .addOnClickListener(R.id.item_news, v -> {
                    // isFastClick must pass before NewActivity opens with this page.
                    if ($.isFastClick()) {
                        NewActivity.start(v.getContext(), mSubPage);
                    }
                });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_new_page;
    }
}
