/*
 * Shows a system or retraction notice as a single centred text row. Prompt messages read "you
 * retracted a message" when sent by the current user, and otherwise show a retraction message
 * naming the sender. Event notifications, which fromMessage also maps here, have their text
 * hidden.
 */
package com.brareno.dingsail.patriarch.ui.im;

import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.util.$;

public class PromptItem extends MessageItem<PromptContent> {

    PromptItem(Message message) {
        super(message);
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        super.onBind(adapter, helper, position);

        TextView content = helper.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);

        // Anything that is not a prompt, such as an event notification, is hidden after being made
        // visible above.
        if (getMessage().getContentType() != ContentType.prompt)
            content.setVisibility(View.GONE);
        else if (getMessage().getDirect() == MessageDirect.send)
            content.setText(getSupportString(R.string.me_retract_message));
        else {
            // The sender's display name comes from the user extra "name"; a missing name is turned
            // into a non-null string before formatting.
            String name = getMessage().getFromUser().getExtra("name");

            content.setText(getSupportString(R.string.fmt_retract_message, $.nonNullString(name)));
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_chat_promp_p;
    }
}
