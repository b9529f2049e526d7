/*
 * Binds one text chat message, choosing the sent or received layout. A sent message shows a
 * receipt label, and a received message is marked read as soon as it is bound. In both cases the
 * text is shown with emoticons through Emoticon.editableFromString.
 */
package com.brareno.dingsail.item.im;

import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.chat.util.Emoticon;
import com.brareno.dingsail.R;

public class TextItem extends MessageItem<TextContent> {
    TextItem(Message message) {
        super(message);
    }

    @Override
    protected int getItemLayout() {
        return isSend() ? R.layout.item_chat_text_send : R.layout.item_chat_text;
    }

    @Override
    protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position) {
        super.onBind(adapter, helper, position);

        if (isSend()) {
            TextView receipt = helper.findViewById(R.id.receipt);
            // The receipt view may be missing from the layout, so the label is only set when it is
            // found.
            if (receipt != null) {
                // The receipt string is used only when both tests pass. For example, a message
                // with send_success but an unreceipt count of 1 gets chat_no_receipt.
                receipt.setText(getMessage().getStatus() == MessageStatus.send_success &&
                        getMessage().getUnreceiptCnt() == 0 ? R.string.chat_receipt : R.string.chat_no_receipt);
            }
        } else {
            // Merely showing a received message marks it read. The callback is empty, so a failed
            // mark is not retried here and only a later bind tries again.
            if (!getMessage().haveRead()) {
                getMessage().setHaveRead(new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {

                    }
                });
            }
        }

        // This view is not null-checked, so both layouts must contain R.id.content.
        TextView content = helper.findViewById(R.id.content);
        content.setText(Emoticon.editableFromString(content, getContent().getText()));
    }
}
