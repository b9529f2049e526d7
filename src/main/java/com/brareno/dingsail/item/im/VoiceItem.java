/*
 * Binds a voice message row with its duration and, for received messages, an unread marker.
 * Tapping the content plays the local audio file through the shared VoiceHelper. For an unread
 * received message the tap also marks it read. When the SDK reports back, HaveReadCallback asks
 * the adapter to redraw that position, so onBind reads haveRead again and hides the marker.
 */
package com.brareno.dingsail.item.im;

import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.VoiceHelper;

import java.lang.ref.WeakReference;

public class VoiceItem extends MessageItem<VoiceContent> {
    VoiceItem(Message message) {
        super(message);
    }

    @Override
    protected int getItemLayout() {
        return isSend() ? R.layout.item_chat_voice_send : R.layout.item_chat_voice;
    }

    @Override
    protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position) {
        super.onBind(adapter, helper, position);

        TextView duration = helper.findViewById(R.id.content_duration);
        duration.setText(getSupportString(R.string.fmt_voice_duration, getContent().getDuration()));

        if (!isSend()) {
            // Only received layouts are expected to hold R.id.unread. Sent messages never look it
            // up.
            helper.findViewById(R.id.unread).setVisibility(getMessage().haveRead() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onClickContent(BaseRecyclerAdapter adapter, View v, int position, int x, int y) {
        super.onClickContent(adapter, v, position, x, y);

        // 播放声音
        VoiceHelper.getInstance().play(getContent().getLocalPath());

        // Sent messages are played but never marked read.
        if (isSend()) {
            return;
        }

        if (!getMessage().haveRead()) {
            getMessage().setHaveRead(new HaveReadCallback(adapter, position));
        }
    }

    /**
     * A static nested class holds no reference to the item. The adapter is held only weakly, so a
     * pending SDK callback does not keep it alive.
     */
    private static class HaveReadCallback extends BasicCallback {
        private final WeakReference<BaseRecyclerAdapter> mAdapterWeakRef;
        /**
         * This is the position at the time of the click, and it is the position that gets
         * refreshed later.
         */
        private final int mPosition;

        private HaveReadCallback(BaseRecyclerAdapter adapter, int position) {
            mAdapterWeakRef = new WeakReference<>(adapter);
            mPosition = position;
        }

        @Override
        public void gotResult(int i, String s) {
            // The refresh runs whatever the result code is, and it is skipped if the adapter has
            // already been collected.
            BaseRecyclerAdapter adapter = mAdapterWeakRef.get();
            if (adapter != null) {
                adapter.notifyItemChanged(mPosition);
            }
        }
    }
}
