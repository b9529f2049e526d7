/*
 * Base class for chat list rows backed by an IM SDK Message. fromMessage picks the subclass from
 * the content type, and for custom content from the msgType in its JSON. onBind, which subclasses
 * call first, does four things: it wires gesture handling on the content view, shows send status
 * and receipt for outgoing messages, loads the avatar, and decides on a timestamp header by
 * comparing with the item at position + 1. Clicks go to onClickContent overrides. Long presses go
 * to the MessageDelegate found by walking the context chain.
 */
package com.brareno.dingsail.item.im;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseApplication;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.util.$;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageItem<T extends MessageContent> extends BaseItem
{
	private Message mMessage;

	protected MessageItem(Message msg)
	{
		mMessage = msg;
	}

	public Message getMessage()
	{
		return mMessage;
	}

	@Override
	protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position)
	{
		View vContent = helper.findViewById(R.id.content);
		// Prompt rows get no touch listener. Custom rows get none either when the delegate
		// disables content clicks. Every other row gets a fresh OnTouchListener on each bind,
		// replacing the one left by the view's previous use.
		if (mMessage.getContentType() == ContentType.prompt)
			vContent.setOnTouchListener(null);
		else
		{
			MessageDelegate delegate = getDelegate(helper.getContext());
			if (mMessage.getContentType() == ContentType.custom && delegate != null && !delegate.getClickContentEnable())
				vContent.setOnTouchListener(null);
			else
				vContent.setOnTouchListener(new OnTouchListener((BaseRecyclerAdapter) adapter, vContent, position));

			TextView rec = (TextView) helper.findViewById(R.id.receipt);
			if (isSend() && rec != null)
			{
				MessageStatus status = getMessage().getStatus();
				// The receipt is visible only for sent messages in one-to-one conversations. It
				// reads as received only when getUnreceiptCnt() is 0.
				rec.setVisibility(status == MessageStatus.send_success && getMessage().getTargetType() == ConversationType.single ? View.VISIBLE : View.GONE);
				rec.setText(getMessage().getStatus() == MessageStatus.send_success && getMessage().getUnreceiptCnt() == 0
						? R.string.chat_receipt : R.string.chat_no_receipt);

				// The spinner shows while status is neither send_success nor send_fail, and the
				// failure mark shows only on send_fail. Any layout that has a receipt view must
				// also have the sending and send_fail views.
				helper.findViewById(R.id.sending).setVisibility(status == MessageStatus.send_success || status == MessageStatus.send_fail
						? View.GONE : View.VISIBLE);
				helper.findViewById(R.id.send_fail).setVisibility(status == MessageStatus.send_fail ? View.VISIBLE : View.GONE);
			}
		}

		AvatarView vAvatar = (AvatarView) helper.findViewById(R.id.avatar);
		if (vAvatar != null)
		{
			// Outgoing rows use the current user's info, incoming rows the sender's. A missing or
			// empty iconUrl extra falls back to the default avatar, which Glide also uses as
			// placeholder and error image.
			UserInfo user = mMessage.getDirect() == MessageDirect.send ? JMessageClient.getMyInfo() : getMessage().getFromUser();
			String iconUrl = user.getExtra("iconUrl");
			if (iconUrl == null || iconUrl.isEmpty())
				vAvatar.getAvatar().setImageResource(R.drawable.ic_avatar_male);
			else
			{
				RequestOptions options = new RequestOptions()
						.placeholder(R.drawable.ic_avatar_male)
						.error(R.drawable.ic_avatar_male);
				Glide.with(vAvatar).load(iconUrl).apply(options).into(vAvatar.getAvatar());
			}
		}

		View vDateTimeLayout = helper.findViewById(R.id.chat_datetime);
		View vLeft = helper.findViewById(R.id.datetime_separator_left);
		View vRight = helper.findViewById(R.id.datetime_separator_right);
		TextView vTime = (TextView) helper.findViewById(R.id.datetime);

		boolean show = false;
		boolean today = false;

		// Every adapter item is cast to MessageItem. The header shows when this message is at
		// least 300000 ms (5 minutes) newer than the item below it: 12:10 against 12:04 shows one,
		// 12:10 against 12:06 does not. The difference is positive only when position + 1 is
		// older, so the rule assumes that ordering. today marks the first message of the current
		// day.
		if (position < adapter.getItemCount() - 1)
		{
			MessageItem<?> msg = (MessageItem<?>) adapter.getItem(position + 1);
			// show if time diff >= 5min
			show = (mMessage.getCreateTime() - msg.mMessage.getCreateTime()) >= 5 * 60 * 1000;
			if (!isToday(msg.mMessage.getCreateTime()) && isToday(mMessage.getCreateTime()))
				today = true;
		}
		else
		{
			// The last item always gets a header, flagged today when it was created today.
			show = true;
			today = isToday(getMessage().getCreateTime());
		}

		if (!show && !today)
		{
			vDateTimeLayout.setVisibility(View.GONE);
			// Returning here skips everything below, so code added after this point runs only for
			// rows that show a header.
			return;
		}
		vDateTimeLayout.setVisibility(View.VISIBLE);

		String dateTime = getDatetimeString(mMessage.getCreateTime());
		if (today)
		{
			vLeft.setVisibility(View.VISIBLE);
			vRight.setVisibility(View.VISIBLE);
			vTime.setText(getSupportString(R.string.fmt_chat_datetime_today, dateTime));
		}
		else
		{
			vLeft.setVisibility(View.GONE);
			vRight.setVisibility(View.GONE);
			vTime.setText($.nonNullString(dateTime));
		}
	}

	/**
	 * Checks the context, then unwraps ContextWrapper base contexts until one implements
	 * MessageDelegate. It returns null if none does. The loop stops at the first base context that
	 * is not a wrapper, including null.
	 */
	protected MessageDelegate getDelegate(Context context)
	{
		if (context instanceof MessageDelegate)
			return (MessageDelegate) context;
		if (context instanceof ContextWrapper)
			do
			{
				context = ((ContextWrapper) context).getBaseContext();
				if (context instanceof MessageDelegate)
					return (MessageDelegate) context;
			}
			while (context instanceof ContextWrapper);
		return null;
	}

	/**
	 * Does nothing by default. Subclasses override it to react to single taps delivered by
	 * OnTouchListener.
	 */
	protected void onClickContent(BaseRecyclerAdapter adapter, View content, int position, int x, int y)
	{}

	protected void onLongClickContent(BaseRecyclerAdapter adapter, View content, int position, int x, int y)
	{
		MessageDelegate delegate = getDelegate(content.getContext());
		if (delegate != null)
			delegate.onLongClickMessage(content, mMessage, position);
	}

	/**
	 * The cast is unchecked, so T must match the class the message really holds. Otherwise the
	 * ClassCastException appears where the caller uses the result.
	 */
	public T getContent()
	{
		return (T) mMessage.getContent();
	}

	public boolean isSend()
	{
		return mMessage.getDirect() == MessageDirect.send;
	}

	public long getId()
	{
		Long id = mMessage.getServerMessageId();
		// Returns -1 when the SDK reports no server message id.
		return id == null ? -1L : id;
	}

	/**
	 * Feeds touches to a GestureDetector and drives the pressed state itself. Taps become
	 * onClickContent and long presses onLongClickContent. The position is the one captured at bind
	 * time, and the view is held weakly.
	 */
	private class OnTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
	{
		private final BaseRecyclerAdapter mAdapter;
		private final GestureDetector mDetector;
		private final WeakReference<View> mView;
		private final int mPosition;

		private OnTouchListener(BaseRecyclerAdapter adapter, View content, int position)
		{
			mAdapter = adapter;
			mDetector = new GestureDetector(content.getContext(), this);
			mView = new WeakReference<>(content);
			mPosition = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			mDetector.onTouchEvent(event);

			switch (event.getActionMasked())
			{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				View content = mView.get();
				if (content != null)
					content.setPressed(false);
				break;
			}
			// Returning true consumes every event, so the detector sees the whole gesture from
			// down to up.
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			View content = mView.get();
			if (content != null)
			{
				// Moves the ripple hotspot to the finger before the view is marked pressed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
					content.drawableHotspotChanged(e.getX(), e.getY());
				content.setPressed(true);
			}
			return super.onDown(e);
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			View content = mView.get();
			if (content != null)
				onLongClickContent(mAdapter, content, mPosition, (int) e.getX(), (int) e.getY());
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			View content = mView.get();
			if (content != null)
				onClickContent(mAdapter, content, mPosition, (int) e.getX(), (int) e.getY());
			return true;
		}
	}

	/**
	 * eventNotification and prompt map to PromptItem, voice to VoiceItem and image to ImageItem.
	 * custom maps to CustomTextItem when msgType is empty or "1". Any other msgType, or
	 * unparseable JSON, falls through to CourseInfoItem. text and every other type map to
	 * TextItem.
	 */
	public static MessageItem fromMessage(Message msg)
	{
		switch (msg.getContentType())
		{
		case eventNotification:
		case prompt:
			return new PromptItem(msg);

		case voice:
			return new VoiceItem(msg);

		case image:
			return new ImageItem(msg);
		case custom:
			String jstring = msg.getContent().toJson();
			try
			{
				JSONObject json = new JSONObject(jstring);

				String type = json.optString("msgType");
				if (TextUtils.isEmpty(type) || type.equals("1"))
					return new CustomTextItem(msg);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return new CourseInfoItem(msg);
		case text:
		default:
			return new TextItem(msg);
		}
	}

	/**
	 * Computes midnight for today, yesterday and seven days ago, then midnight of the message's
	 * day, and picks a format by comparing them: today's time, yesterday's time, a weekday name
	 * with time, or a full date. Calendar's lenient default makes currDate - 1 on the 1st roll
	 * back to the last day of the previous month.
	 */
	public static String getDatetimeString(long milliseconds)
	{
		Calendar current = Calendar.getInstance();
		int currDate = current.get(Calendar.DATE);
		int currMon = current.get(Calendar.MONTH);
		int currYear = current.get(Calendar.YEAR);
		// clear() zeroes the hour, minute and millisecond fields, so each set(year, month, day)
		// below yields that day's midnight.
		current.clear();

		current.set(currYear, currMon, currDate);
		long today = current.getTimeInMillis();
		current.set(currYear, currMon, currDate - 1);
		long yesterday = current.getTimeInMillis();
		current.set(currYear, currMon, currDate - 7);
		long week = current.getTimeInMillis();

		current.setTimeInMillis(milliseconds);
		int date = current.get(Calendar.DATE);
		int mon = current.get(Calendar.MONTH);
		int year = current.get(Calendar.YEAR);
		current.clear();

		current.set(year, mon, date);
		long tmp = current.getTimeInMillis();
		// Restores the full timestamp so the hour and minute fields read from the message itself.
		current.setTimeInMillis(milliseconds);

		if (today == tmp)
			return BaseApplication.getSupportString(R.string.fmt_chat_today_time,
					current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE));

		if (tmp == yesterday)
			return BaseApplication.getSupportString(R.string.fmt_chat_yesterday_time,
					current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE));

		if (tmp >= week)
			return BaseApplication.getSupportString(R.string.fmt_chat_week_datetime,
					BaseApplication.getSupportStringArray(R.array.chat_week)[current.get(Calendar.DAY_OF_WEEK) - 1],
					current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE));

		return BaseApplication.getSupportString(R.string.fmt_chat_year_datetime,
				current.get(Calendar.YEAR) % 100,
				current.get(Calendar.MONTH) + 1,
				current.get(Calendar.DAY_OF_MONTH),
				current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE));
	}

	/**
	 * Compares day, month and year in the default time zone. Any time on the same calendar day
	 * counts as today.
	 */
	private static boolean isToday(long time)
	{
		Calendar current = Calendar.getInstance();
		int day = current.get(Calendar.DAY_OF_MONTH);
		int month = current.get(Calendar.MONTH);
		int year = current.get(Calendar.YEAR);

		current.setTimeInMillis(time);
		int tmp = current.get(Calendar.DAY_OF_MONTH);
		return tmp == day
				&& current.get(Calendar.MONTH) == month
				&& current.get(Calendar.YEAR) == year;
	}
}
