/*
 * Renders one SystemMessage as a timeline row with an unread dot, title, content and formatted
 * time. The connector lines are trimmed at the ends of the list. A tap finds the enclosing
 * MessageActivity through the context chain and calls its score-page or report method, depending
 * on the message type. The constructor is private, so instances come only from createItem.
 */
package com.brareno.dingsail.item;

import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.MessageActivity;
import com.brareno.dingsail.item.im.MessageItem;
import com.brareno.dingsail.mvp.modal.SystemMessage;
import com.brareno.util.$;

public class SystemMessageItem extends BaseItem {
    private final SystemMessage mMessage;

    private SystemMessageItem(SystemMessage message) {
        mMessage = message;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int index) {
        // The dot's selected state mirrors the unread flag. The name area is made INVISIBLE, so it
        // still takes up space, while the count view is removed with GONE.
        helper.findViewById(R.id.message_dot).setSelected(mMessage.isUnRead());
        helper.findViewById(R.id.name_layout).setVisibility(View.INVISIBLE);
        helper.findViewById(R.id.count).setVisibility(View.GONE);
        TextView title = (TextView) helper.findViewById(R.id.title);

        // The first row loses its top line, the last row loses its bottom line, and middle rows
        // keep both. Every branch sets both lines, so recycled rows are reset.
        if (index == 0) {
            helper.findViewById(R.id.timeline_line_top).setVisibility(View.GONE);
            helper.findViewById(R.id.timeline_line_bottom).setVisibility(View.VISIBLE);
        } else if (index == adapter.getItemCount() - 1) {
            helper.findViewById(R.id.timeline_line_top).setVisibility(View.VISIBLE);
            helper.findViewById(R.id.timeline_line_bottom).setVisibility(View.GONE);
        } else {
            helper.findViewById(R.id.timeline_line_top).setVisibility(View.VISIBLE);
            helper.findViewById(R.id.timeline_line_bottom).setVisibility(View.VISIBLE);
        }

        // A single row hits the first branch above, which leaves its bottom line visible, so this
        // check hides that line as well and the row shows no connector.
        if (index == 0 && adapter.getItemCount() == 1) {
            helper.findViewById(R.id.timeline_line_top).setVisibility(View.GONE);
            helper.findViewById(R.id.timeline_line_bottom).setVisibility(View.GONE);
        }

        title.setVisibility(View.VISIBLE);

        title.setText(mMessage.getTitle());
        TextView content = (TextView) helper.findViewById(R.id.message_content);
        content.setText(mMessage.getContent());

        TextView datetime = (TextView) helper.findViewById(R.id.datetime);
        // The timestamp string is parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException during binding.
        datetime.setText(MessageItem.getDatetimeString(Long.valueOf(mMessage.getAt())));
        helper.getItemView().setOnClickListener(v -> {
            MessageActivity activity = $.fromContextChain(v.getContext(), MessageActivity.class);
            // Type 0 ignores the tap, type 1 opens the score page, and any other type passes the
            // message's target id to onShowReport.
            if (mMessage.getType() != 0) {
                if (mMessage.getType() == 1) {
                    activity.onPageScore();
                } else {
                    activity.onShowReport(mMessage.getTargetId());
                }
            }
        });
    }

    public static SystemMessageItem createItem(SystemMessage message) {
        return new SystemMessageItem(message);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.view_message_center;
    }
}
