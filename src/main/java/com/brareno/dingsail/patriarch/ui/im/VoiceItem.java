/*
 * Shows one voice message in a chat list, choosing a sent or received layout and filling in its
 * duration and unread marker on bind. A click refreshes the list and plays the message's local
 * audio through VoiceHelper. The playback listener drives the dot and the spectrum bar. A received
 * message that is still unread then reports a read receipt, and the callback refreshes that row.
 */
package com.brareno.dingsail.patriarch.ui.im;

import android.view.View;

import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.VoiceHelper;
import com.brareno.dingsail.patriarch.weight.musicbar.MusicSpectrumBar;

import java.lang.ref.WeakReference;

public class VoiceItem extends MessageItem<VoiceContent>{

    /**
     * Reassigned on every bind and read only when playback calls back, so the listener updates
     * whichever dot view was bound last; it stays null until the first bind.
     */
    View mDotView = null;

    VoiceItem(Message message) {
        super(message);
    }

    @Override
    protected int getItemLayout() {
        return isSend() ? R.layout.item_chat_voice_send_p : R.layout.item_chat_voice_p;
    }

    @Override
    protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position) {
        super.onBind(adapter, helper, position);
        mDotView = helper.findViewById(R.id.content_dot);
        // Duration is shown with a trailing apostrophe, e.g. a duration of 5 shows as 5'.
        helper.setText(R.id.content_time, getContent().getDuration() + "'");
        // Hidden for every sent message and for received ones already read, so only unread
        // received messages show the marker.
        helper.setGone(R.id.unread, isSend() || getMessage().haveRead());
    }

    @Override
    protected void onClickContent(BaseRecyclerAdapter adapter, final View view, int position, int x, int y) {
        super.onClickContent(adapter, view, position, x, y);
        post(adapter::notifyDataSetChanged);

        VoiceHelper.getInstance().play(getContent().getLocalPath(), new VoiceHelper.onMediaListener() {
            @Override
            public void onProgress(int maxProgress, int progress) {
                // The clicked view is searched for the spectrum bar on each tick, and the bar is
                // given the total and current progress.
                if (mDotView != null)mDotView.setSelected(true);
               ((MusicSpectrumBar) view.findViewById(R.id.content)).setCurrent(maxProgress,progress);
            }

            @Override
            public void onComplete() {
                // Clears the dot's selected state set during playback and resets the spectrum bar.
                if (mDotView != null)mDotView.setSelected(false);
                ((MusicSpectrumBar) view.findViewById(R.id.content)).initvalidate();
            }
        });

        // Read receipts apply only to received messages.
        if (isSend())
            return;

        //设置回执
        if (!getMessage().haveRead()) {
            // The row position is captured now, and the callback later refreshes that row so the
            // unread marker can disappear.
            getMessage().setHaveRead(new HaveReadCallback(adapter, position));
        }
    }

    /**
     * Holds the adapter weakly so a pending receipt does not keep it reachable; the response code
     * is ignored and the row is refreshed on any result.
     */
    private static class HaveReadCallback extends BasicCallback {

        private final WeakReference<BaseRecyclerAdapter> mAdapterWeakRef;
        private final int                          mPosition;

        private HaveReadCallback(BaseRecyclerAdapter adapter, int position) {
            mAdapterWeakRef = new WeakReference<>(adapter);
            mPosition = position;
        }

        @Override
        public void gotResult(int responseCode, String responseDesc) {
            BaseRecyclerAdapter adapter = mAdapterWeakRef.get();
            if (adapter != null) {
                adapter.notifyItemChanged(mPosition);
            }
        }
    }
}
