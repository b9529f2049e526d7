/*
 * Shows one paper question as an image loaded from its URL through the helper's Glide call, and
 * reports taps on that image to a PaperDelegate along with the question.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.PaperQuestion;

public class PaperItem extends BaseItem {
    private PaperQuestion paperQuestion;
    private PaperDelegate mDelegate;

    public PaperItem(PaperQuestion paperQuestion, PaperDelegate delegate) {
        this.paperQuestion = paperQuestion;
        this.mDelegate = delegate;
    }

    public PaperQuestion getPaperQuestion() {
        return paperQuestion;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_paper;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Each bind reloads the image and registers the tap handler again for the question this
        // item was created with; the whole PaperQuestion goes to onShowVideo.
        helper.setGlideImageRes(R.id.item_paper_sketch, getPaperQuestion().getQuestionUrl())
                .addOnClickListener(R.id.item_paper_sketch, (view -> {
                    mDelegate.onShowVideo(getPaperQuestion());
                }));
    }

    public static PaperItem creatItem(PaperQuestion paperQuestion, PaperDelegate delegate) {
        return new PaperItem(paperQuestion, delegate);
    }

    public interface PaperDelegate {
        void onShowVideo(PaperQuestion paper);
    }
}
