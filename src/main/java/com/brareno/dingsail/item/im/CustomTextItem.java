/*
 * Shows a custom message as a plain text bubble. The constructor parses the content's JSON once.
 * When msgType is empty or "1", it builds a fixed homework-reminder sentence from homeworkName and
 * endDate. Any other type, or JSON that fails to parse, leaves the text empty. onBind refreshes
 * the receipt label on sent messages or marks received ones read, then renders the text with
 * emoticon support.
 */
package com.brareno.dingsail.item.im;

import android.text.TextUtils;
import android.widget.TextView;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.chat.util.Emoticon;
import com.brareno.dingsail.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTextItem extends MessageItem<CustomContent>
{
	String mContentStr;
	CustomTextItem(Message msg)
	{
		super(msg);
		mContentStr = "";

		String jstring = msg.getContent().toJson();
		try
		{
			JSONObject json = new JSONObject(jstring);

			// optString returns "" for a missing key, so a message without msgType is treated like
			// type "1". This matches the routing in MessageItem.fromMessage.
			String type = json.optString("msgType");
			if (TextUtils.isEmpty(type) || type.equals("1"))
			{
				String endDate = json.optString("endDate");
				mContentStr = "您好！我刚刚为你布置了" + json.optString("homeworkName") + "随堂练，截止时间为" + endDate + "，请尽快完成喔~";
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected int getItemLayout()
	{
		return isSend() ? R.layout.item_chat_text_send : R.layout.item_chat_text;
	}

	@Override
	protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position)
	{
		super.onBind(adapter, helper, position);
		// The receipt text repeats the setting MessageItem.onBind has just made for the same view.
		if (isSend())
		{
			TextView rec = (TextView) helper.findViewById(R.id.receipt);
			if (rec != null)
				rec.setText(getMessage().getStatus() == MessageStatus.send_success && getMessage().getUnreceiptCnt() == 0
						? R.string.chat_receipt : R.string.chat_no_receipt);
		}
		else
			if (!getMessage().haveRead())
				getMessage().setHaveRead(new BasicCallback()
				{
					@Override
					public void gotResult(int status, String msg)
					{
					}
				});

		// The cast assumes both text layouts contain a TextView with id content.
		TextView vContent = (TextView) helper.findViewById(R.id.content);
		vContent.setText(Emoticon.editableFromString(vContent, mContentStr));
	}
}
