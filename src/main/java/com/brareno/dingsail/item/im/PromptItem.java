/*
 * Row for system-style messages: MessageItem.fromMessage routes both prompt and eventNotification
 * messages here. Only prompt content gets visible text. For outgoing prompts that text is the
 * me_retract_message string. For incoming prompts it is fmt_retract_message filled with the
 * sender's name extra, or an empty string when the sender has none. The base onBind leaves prompt
 * content without a touch listener.
 */
package com.brareno.dingsail.item.im;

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

public class PromptItem extends MessageItem<PromptContent>
{
	PromptItem(Message msg)
	{
		super(msg);
	}

	@Override
	protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position)
	{
		super.onBind(adapter, helper, position);

		TextView vContent = (TextView) helper.findViewById(R.id.content);
		// Event notifications hide the text view, leaving only what the base bind shows, such as
		// the timestamp header.
		if (getMessage().getContentType() != ContentType.prompt)
			vContent.setVisibility(View.GONE);
		else
		{
			vContent.setVisibility(View.VISIBLE);
			if (getMessage().getDirect() == MessageDirect.send)
				vContent.setText(getSupportString(R.string.me_retract_message));
			else
			{
				String name = $.nonNullString(getMessage().getFromUser().getExtra("name"));
				vContent.setText(getSupportString(R.string.fmt_retract_message, name));
			}
		}
	}

	@Override
	protected int getItemLayout()
	{
		return R.layout.item_chat_promp;
	}
}
