/*
 * Binds one chat message to a list row and leaves the view for each message type to subclasses
 * chosen by fromMessage. onBind attaches a gesture listener to the content view, shows send status
 * and read receipts for outgoing messages, and loads the sender's avatar. It also fills the
 * timestamp text from getDatetimeString. Taps go to onClickContent and long presses go to
 * onLongClickContent. The long press reaches a MessageDelegate found by walking the row's Context
 * chain.
 */
package com.brareno.dingsail.patriarch.ui.im;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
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

import java.lang.ref.WeakReference;
import java.util.Calendar;

public abstract class MessageItem<T extends MessageContent> extends BaseItem {
    // 五分钟（毫秒）
    private static final long MESSAGE_TIME_INTERVAL = 300000L;

    /**
     * The SDK message behind this row; onBind also reads the neighbouring item's copy to compare
     * creation times.
     */
    private Message mMessage;

    protected MessageItem(Message message) {
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, final int position) {
        View content = helper.findViewById(R.id.content);
        // Prompt rows get no gesture handling, and a listener left on a recycled view is cleared.
        if (mMessage.getContentType() == ContentType.prompt)
            content.setOnTouchListener(null);
        else {
            MessageDelegate delegate = getDelegate(helper.getContext());
            // Custom messages stay untouchable only when a delegate exists and disables content
            // clicks; with no delegate the listener is still attached.
            if (mMessage.getContentType() == ContentType.custom
                    && delegate != null && !delegate.getClickContentEnable())
                content.setOnTouchListener(null);
            else
                content.setOnTouchListener(new OnTouchListener((BaseRecyclerAdapter) adapter, content, position));

            TextView receipt = helper.findViewById(R.id.receipt);
            // Status views are updated only for outgoing messages whose layout contains a receipt
            // view.
            if (isSend() && receipt != null) {
                MessageStatus status = getMessage().getStatus();
                // The receipt label shows only after a successful send in a one-to-one
                // conversation.
                receipt.setVisibility(status == MessageStatus.send_success &&
                        getMessage().getTargetType() == ConversationType.single ? View.VISIBLE : View.GONE);
                // An unreceipted count of zero after a successful send selects the "received"
                // text, and anything else selects the "not received" text.
                receipt.setText(getMessage().getStatus() == MessageStatus.send_success && getMessage().getUnreceiptCnt() == 0 ?
                        R.string.chat_receipt : R.string.chat_no_receipt);
                // The sending indicator shows while the status is neither success nor failure, so
                // any in-progress state counts as sending.
                helper.findViewById(R.id.sending)
                        .setVisibility(status != MessageStatus.send_success && status != MessageStatus.send_fail ?
                                View.VISIBLE : View.GONE);
                helper.findViewById(R.id.send_fail)
                        .setVisibility(status != MessageStatus.send_fail ? View.GONE : View.VISIBLE);
            }
        }

        AvatarView avatar = helper.findViewById(R.id.avatar);
        if (avatar != null) {
            String url;

            // Sent messages use the current user's profile and received ones use the sender's, so
            // the row shows whoever wrote the message.
            UserInfo userInfo = mMessage.getDirect() == MessageDirect.send ?
                    JMessageClient.getMyInfo() : getMessage().getFromUser();
            url = userInfo.getExtra("iconUrl");
            // A null or empty icon URL skips the network load and shows the default avatar
            // straight away.
            if (url == null || url.isEmpty()) {
                avatar.getAvatar().setImageResource(R.drawable.ic_avatar_male);
            } else {
                // The default avatar also serves as placeholder and error image, so a slow or
                // failed load still shows a face.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_avatar_male)
                        .error(R.drawable.ic_avatar_male);
                Glide.with(avatar).load(url).apply(options).into(avatar.getAvatar());
            }
        }

        View datetimeSeparatorLeft = helper.findViewById(R.id.datetime_separator_left);
        View datetimeSeparatorRight = helper.findViewById(R.id.datetime_separator_right);

        TextView datetime = helper.findViewById(R.id.chat_datetime);
        if (position < adapter.getItemCount() - 1) {
            // Compares this message with the item below it, which exists only when this is not the
            // last position.
            MessageItem nextItem = (MessageItem) adapter.getItem(position + 1);
            long diff = mMessage.getCreateTime() - nextItem.mMessage.getCreateTime();
            int nextTime = diff < MESSAGE_TIME_INTERVAL ? -1 : diff == MESSAGE_TIME_INTERVAL ? 0 : 1;
            if (!isToday(nextItem.mMessage.getCreateTime()))
                isToday(mMessage.getCreateTime());
        } else
            isToday(getMessage().getCreateTime());
        // The timestamp text is set for every row, whatever the outcome of the neighbour
        // comparison.
        datetime.setText(getDatetimeString(mMessage.getCreateTime()));
    }

    /**
     * Returns the context itself if it implements MessageDelegate. Otherwise it unwraps
     * ContextWrapper base contexts one level at a time until one implements it, and returns null
     * once a non-wrapper context is reached.
     */
    protected MessageDelegate getDelegate(Context context) {
        if (context instanceof MessageDelegate)
            return (MessageDelegate) context;
        else if (context instanceof ContextWrapper) {
            while (true) {
                context = ((ContextWrapper) context).getBaseContext();
                if (context instanceof MessageDelegate)
                    return (MessageDelegate) context;
                else if (!(context instanceof ContextWrapper))
                    return null;
            }
        }
        return null;
    }

    /**
     * Empty by default; subclasses override it to react to a single tap on the content view.
     */
    protected void onClickContent(BaseRecyclerAdapter adapter, View view, int position, int x, int y) {

    }

    protected void onLongClickContent(BaseRecyclerAdapter adapter, View view, int position, int x, int y) {
        // Long presses are forwarded to the host delegate with the message and bind position; with
        // no delegate they do nothing.
        MessageDelegate delegate = getDelegate(view.getContext());
        if (delegate != null)
            delegate.onLongClickMessage(view, mMessage, position);
    }

    public T getContent() {
        // Unchecked cast, so T must match the content type that fromMessage mapped to this
        // subclass.
        return (T) mMessage.getContent();
    }

    public boolean isSend() {
        return mMessage.getDirect() == MessageDirect.send;
    }

    public long getId() {
        Long id = mMessage.getServerMessageId();
        // Returns -1 when the server message ID is null.
        return id == null ? -1 : id;
    }

    public static MessageItem fromMessage(Message message) {
        // Event notifications and prompts both map to PromptItem, and custom content maps to
        // CourseInfoItem. Every other type, text included, falls through to TextItem.
        switch (message.getContentType()) {
            case eventNotification:
            case prompt:
                return new PromptItem(message);
            case voice:
                return new VoiceItem(message);
            case image:
                return new ImageItem(message);
            case custom:
                return new CourseInfoItem(message);
            default:
                return new TextItem(message);
        }
    }

    /**
     * Finds midnight of today, yesterday and seven days ago, and midnight of the message's own
     * day, then picks a format by comparing them. Example: a message created today at 14:05 gives
     * the today format with 14 and 5. One from four days ago matches neither today nor yesterday
     * but is at or after the seven-day mark, so it shows a weekday name. Older ones show the full
     * date with only the last two digits of the year and a 1-based month.
     */
    public static String getDatetimeString(long time) {
        // 先获取今天、昨天、七天前的日期
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // 今天
        calendar.clear();
        calendar.set(year, month, day);
        long toDay = calendar.getTimeInMillis();

        // 昨天
        calendar.set(year, month, day - 1);
        long yesterday = calendar.getTimeInMillis();

        // 七天前
        calendar.set(year, month, day - 7);
        long thisWeek = calendar.getTimeInMillis();

        calendar.setTimeInMillis(time);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // 创建时间
        calendar.clear();
        calendar.set(year, month, day);
        long create = calendar.getTimeInMillis();

        calendar.setTimeInMillis(time);

        if (toDay == create)
            // 今天
            return BaseApplication.getSupportString(R.string.fmt_chat_today_time,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        else if (create == yesterday)
            // 昨天
            return BaseApplication.getSupportString(R.string.fmt_chat_yesterday_time,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        else if (create >= thisWeek)
            // 七天内：星期几
            return BaseApplication.getSupportString(R.string.fmt_chat_week_datetime,
                    BaseApplication.getSupportStringArray(R.array.chat_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1],
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        else
            // 其他：完整日期
            return BaseApplication.getSupportString(R.string.fmt_chat_year_datetime,
                    calendar.get(Calendar.YEAR) % 100, calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Compares day, month and year in the default time zone, so any time on the current calendar
     * day counts as today.
     */
    private static boolean isToday(long time) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH) == day &&
                calendar.get(Calendar.MONTH) == month &&
                calendar.get(Calendar.YEAR) == year;
    }

    /**
     * Turns raw touches on the content view into tap and long-press callbacks and draws the
     * pressed state by hand. The view is held weakly, so the listener does not keep a recycled
     * view from being collected.
     */
    private class OnTouchListener extends GestureDetector.SimpleOnGestureListener
            implements View.OnTouchListener {
        private final BaseRecyclerAdapter mAdapter;
        private final WeakReference<View> mView;
        /**
         * Position captured at bind time and passed unchanged to the click callbacks.
         */
        private final int mPosition;
        private final GestureDetector mDetector;

        private OnTouchListener(BaseRecyclerAdapter adapter, View view, int position) {
            mAdapter = adapter;
            mDetector = new GestureDetector(view.getContext(), this);
            mView = new WeakReference<>(view);
            mPosition = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            // The detector never clears the pressed state, so lifting or cancelling the touch must
            // reset it here.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                View view = mView.get();
                if (view != null)
                    view.setPressed(false);
            }
            // Consumes every event so the detector sees the whole gesture; the view's own click
            // handling never runs.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            View view = mView.get();
            if (view != null) {
                // Moves the ripple hotspot to the touch point on API 22 and above before the view
                // is shown as pressed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    view.drawableHotspotChanged(e.getX(), e.getY());
                view.setPressed(true);
            }
            return super.onDown(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = mView.get();
            if (view != null)
                onLongClickContent(mAdapter, view, mPosition, (int) e.getX(), (int) e.getY());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View view = mView.get();
            if (view != null)
                onClickContent(mAdapter, view, mPosition, (int) e.getX(), (int) e.getY());
            return true;
        }
    }
}
