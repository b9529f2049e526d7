/*
 * Shows a plain text message, choosing the layout by direction and turning emoticon codes in the
 * text into images. For outgoing messages it sets the receipt label by the same rule as the base
 * class. Incoming messages not yet read are marked read as soon as they are bound, and the result
 * of that call is ignored.
 */
package com.brareno.dingsail.patriarch.ui.im;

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
        return isSend() ? R.layout.item_chat_text_send_p : R.layout.item_chat_text_p;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        super.onBind(adapter, helper, position);

        if (isSend()) {
            TextView receipt = helper.findViewById(R.id.receipt);
            if (receipt != null) {
                // The "received" text needs both a successful send and an unreceipted count of
                // zero.
                receipt.setText(getMessage().getStatus() == MessageStatus.send_success && getMessage().getUnreceiptCnt() == 0 ? R.string.chat_receipt : R.string.chat_no_receipt);
            }
        } else if (!getMessage().haveRead())
            getMessage().setHaveRead(new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });

        TextView textView = helper.findViewById(R.id.content);

        // 解析表情
        textView.setText(Emoticon.editableFromString(textView, getContent().getText()));
    }
}
