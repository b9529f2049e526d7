/*
 * Runs one IM chat screen: openConversation picks the conversation from the intent extras,
 * loadMessages and loadEarlier fill mMessageItems newest first, and the reversed list layout shows
 * index 0 at the bottom. Every send goes through sendContent, which puts the new message at index
 * 0 before handing it to JMessageClient, while IM message and retract events go through
 * reloadMessages, which rebuilds the rows from the conversation. The input row keeps two
 * independent states, voice mode and mPanel, and only setVoiceMode and setPanel change them.
 * onCreate needs a conversation before it wires any view; without one it finishes at once. A
 * camera capture keeps its target file in mCameraFile from onInputCamera until onActivityResult.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.chat.util.Emoticon;
import com.brareno.chat.widget.ChatRecycleView;
import com.brareno.chat.widget.ChatRefreshLayout;
import com.brareno.dingsail.App;
import com.brareno.dingsail.item.im.MessageDelegate;
import com.brareno.dingsail.item.im.MessageItem;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.widget.InputLayout;
import com.brareno.widget.RecordButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Base of the student's chat screens: one IM conversation, with a user (extra "username") or a
 * group (extra "group"). It shows the messages newest at the bottom, loads earlier ones on a pull,
 * follows new and retracted messages, and sends text with emoticons, pictures from the album or
 * the camera, voice recorded on the hold-to-talk button and course cards. Below the text field an
 * emoticon panel or the picture panel can take the keyboard's place.
 */
public abstract class BaseChatActivity extends ButterKnifeActivity implements MessageDelegate {

    /**
     * Rows per page: the first load and each pull for earlier messages read this many, and
     * reloadMessages never reads fewer.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Request codes for the album picker and the camera; onActivityResult compares against them to
     * tell the two results apart.
     */
    private static final int REQUEST_IMAGE = 0xCA01;
    private static final int REQUEST_CAMERA = 0xCA02;

    /**
     * Which panel sits below the input row; only one shows at a time, and PANEL_NONE leaves the
     * space to the keyboard.
     */
    private static final int PANEL_NONE = 0;
    private static final int PANEL_EMOJI = 1;
    private static final int PANEL_MEDIA = 2;

    InputLayout mInputLayout;
    ChatRecycleView mChatContent;
    View mMediaSend;
    View mKeyboardVoice;
    View mEmojKeyboard;
    EditText mTextInput;
    RecordButton mVoiceRecord;
    View mEmojBar;
    View mMediaBar;
    ChatRefreshLayout mSwipeRefresh;
    /**
     * One view per emoticon index; onCreate gives view i the bitmap of emoticon i and makes a tap
     * insert that same emoticon.
     */
    ImageView[] mEmojViews;

    /**
     * The conversation shown; null when it cannot be opened (nobody logged in to IM).
     */
    protected Conversation mConversation;

    /**
     * The rows, newest first, as the list shows them from the bottom up.
     */
    protected final ArrayList<MessageItem> mMessageItems = new ArrayList<>();

    /**
     * Reads mMessageItems live, so every change to that list must be followed by a notify call on
     * this adapter.
     */
    protected final BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mMessageItems.size();
        }

        @Override
        public BaseItem getItem(int index) {
            return mMessageItems.get(index);
        }
    };

    /**
     * Assigned only in setPanel, which keeps both panels' visibility and the emoticon button's
     * selection in step with it.
     */
    private int mPanel = PANEL_NONE;
    /**
     * Assigned only in setVoiceMode; true shows the record button in place of the text field.
     */
    private boolean mVoiceMode;
    /**
     * Where the camera is told to write the picture; set in onInputCamera and cleared once
     * onActivityResult has sent it.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened before any view setup, so a missing conversation ends the screen with a toast and
        // none of the wiring below runs.
        mConversation = openConversation(getIntent());
        if (mConversation == null) {
            showToast("聊天服务未登录，请稍后再试");
            finish();
            return;
        }

        // The third argument reverses the layout: index 0, the newest message, sits at the bottom
        // and higher indices stack upward.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        mChatContent.setLayoutManager(layoutManager);
        mChatContent.setAdapter(mAdapter);
        // A touch on the messages closes the keyboard and the panels.
        mChatContent.setChatClickListener(v -> closeInput());

        // Each pull appends one more page of older messages; loadEarlier also stops the refresh
        // indicator.
        mSwipeRefresh.setOnRefreshListener(this::loadEarlier);

        // Lets the input layout ask whether a panel currently takes the keyboard's place.
        mInputLayout.setDelegate(() -> mPanel != PANEL_NONE);
        mInputLayout.setOnKeyboardVisibleChangeListener(show -> {
            // Opening the keyboard takes the panel's place.
            if (show && mPanel != PANEL_NONE) {
                setPanel(PANEL_NONE);
            }
        });

        addEmoticonFilter(mTextInput);
        mTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Selected: the button sends the text; otherwise it opens the picture panel.
                mMediaSend.setSelected(s.length() > 0);
            }
        });
        mTextInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendText();
                return true;
            }
            return false;
        });
        // Tapping the field closes any panel so the keyboard can come up instead.
        mTextInput.setOnClickListener(v -> setPanel(PANEL_NONE));
        // Set once here because the field starts empty and the watcher only runs on a change.
        mMediaSend.setSelected(false);

        mVoiceRecord.setOnOutputVoiceListener(this::onSendVoice);
        setVoiceMode(false);

        for (int i = 0; i < mEmojViews.length; i++) {
            final int index = i;
            mEmojViews[i].setImageBitmap(Emoticon.emoticonBitmapFromIndex(this, i));
            mEmojViews[i].setOnClickListener(v -> insertEmoticon(index));
        }

        setPanel(PANEL_NONE);
        // Fills the list with the newest page before events are registered below.
        loadMessages(PAGE_SIZE);

        // From here the two onEvent methods receive IM events; onDestroy unregisters this
        // receiver.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * Typed or pasted emoticon names become their pictures; the field's own filters stay.
     */
    private static void addEmoticonFilter(EditText input) {
        InputFilter[] filters = input.getFilters();
        // A copy one slot longer keeps the field's existing filters in their order and puts the
        // emoticon filter last; one length filter, say, becomes an array of two with the emoticon
        // filter at index 1.
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = Emoticon.emoticonInputFilter(input);
        input.setFilters(all);
    }

    /**
     * The conversation named by the extras, created when the user has none yet.
     */
    @Nullable
    private static Conversation openConversation(Intent intent) {
        // A group id of 0 counts as absent; groups are checked first, so if both extras are
        // present the group wins.
        long group = intent.getLongExtra("group", 0);
        if (group != 0) {
            Conversation conversation = JMessageClient.getGroupConversation(group);
            return conversation != null ? conversation : Conversation.createGroupConversation(group);
        }
        String userName = intent.getStringExtra("username");
        if (!TextUtils.isEmpty(userName)) {
            Conversation conversation = JMessageClient.getSingleConversation(userName);
            return conversation != null ? conversation : Conversation.createSingleConversation(userName);
        }
        // No group and a null or empty user name: the null result makes onCreate finish.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mConversation != null) {
            // Opening or returning to the screen marks the conversation's messages read.
            mConversation.resetUnreadCount();
        }
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /* ------------------------------ messages ------------------------------ */

    /**
     * Shows the newest count messages of the conversation.
     */
    private void loadMessages(int count) {
        // The whole list is rebuilt from the conversation, so rows show its current state,
        // including send status and retractions.
        mMessageItems.clear();
        List<Message> messages = mConversation.getMessagesFromNewest(0, count);
        for (Message message : messages) {
            mMessageItems.add(MessageItem.fromMessage(message));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the next page of earlier messages above those shown.
     */
    private void loadEarlier() {
        // The offset is the number of rows already shown, so the page continues where the list
        // ends: with 20 shown it asks for the messages 20 to 39 counted from the newest. An empty
        // result only stops the indicator.
        List<Message> messages = mConversation.getMessagesFromNewest(mMessageItems.size(), PAGE_SIZE);
        int start = mMessageItems.size();
        for (Message message : messages) {
            mMessageItems.add(MessageItem.fromMessage(message));
        }
        if (!messages.isEmpty()) {
            // The row before the new ones may now show its date header differently.
            mAdapter.notifyItemChanged(start - 1);
            // Appended at the old end of the list, which the reversed layout shows at the top.
            mAdapter.notifyItemRangeInserted(start, messages.size());
        }
        mSwipeRefresh.setRefreshing(false);
    }

    /**
     * Reads the shown messages again, plus any that arrived since.
     */
    private void reloadMessages() {
        if (mConversation == null || isFinishing()) {
            return;
        }
        // One more than shown, so a single new arrival does not push the oldest shown row out: 35
        // rows read 36 again, while 5 rows still read a full page of 20.
        int count = Math.max(mMessageItems.size() + 1, PAGE_SIZE);
        loadMessages(count);
        mConversation.resetUnreadCount();
    }

    /**
     * A message arrived for the logged-in user (IM event, any thread).
     */
    public void onEvent(MessageEvent event) {
        // Handed to post rather than rebuilding the rows on the event's thread.
        post(this::reloadMessages);
    }

    /**
     * A message was retracted, now shown as a notice.
     */
    public void onEvent(MessageRetractEvent event) {
        // A retracted message is replaced by a notice, so the rows are read again in the same way
        // as for a new message.
        post(this::reloadMessages);
    }

    /**
     * Stores the content as a new message of the conversation, shows it at the bottom and sends
     * it; the row updates when the send completes.
     */
    protected void sendContent(MessageContent content) {
        if (mConversation == null) {
            return;
        }
        // The message is created inside the conversation, so a later reloadMessages reads it back
        // with the others.
        Message message = mConversation.createSendMessage(content);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // The whole list is redrawn so the row picks up the message's final status; a
                // nonzero status also shows a failure toast.
                mAdapter.notifyDataSetChanged();
                if (status != 0) {
                    showToast("发送失败");
                }
            }
        });
        // Index 0 is the bottom row of the reversed list, so scrolling to 0 brings the new message
        // into view.
        mMessageItems.add(0, MessageItem.fromMessage(message));
        mAdapter.notifyDataSetChanged();
        mChatContent.scrollToPosition(0);
        // Sent only after its row is shown, so the row is already on screen when the completion
        // callback redraws it.
        JMessageClient.sendMessage(message);
    }

    private void sendText() {
        String text = Emoticon.stringFromEditable(mTextInput.getText());
        // Blank or whitespace-only input sends nothing and leaves the field as it is.
        if (text.trim().isEmpty()) {
            return;
        }
        // Cleared before sending; the watcher then unselects the send button.
        mTextInput.setText("");
        sendContent(new TextContent(text));
    }

    /**
     * Sends the recorded voice file.
     */
    protected void onSendVoice(File file) {
        // A null file or a path that is not a regular file sends nothing, without a toast.
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            sendContent(new VoiceContent(file, voiceSeconds(file)));
        } catch (FileNotFoundException e) {
            showToast("发送失败");
        }
    }

    /**
     * Length of a recording in whole seconds, rounded up, at least 1.
     */
    private static int voiceSeconds(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                long millis = Long.parseLong(duration);
                // Milliseconds rounded up to whole seconds: 1500 ms gives (1500 + 999) / 1000 = 2,
                // 1000 ms gives 1, and 0 ms gives 0, raised to 1.
                return (int) Math.max(1, (millis + 999) / 1000);
            }
        } catch (RuntimeException ignored) {
            // unreadable: counted as the shortest recording
        } finally {
            try {
                // Released in finally so the retriever is freed on every path; a failure while
                // releasing is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return 1;
    }

    protected void sendImage(File file) {
        // Same guard as for voice: nothing is sent for a null or missing file.
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            sendContent(new ImageContent(file));
        } catch (FileNotFoundException e) {
            showToast("发送失败");
        }
    }

    /**
     * Sends the course as a course card (custom message of type 0 carrying the course's fields).
     */
    protected void onSendCourse(Course course) {
        CustomContent content = new CustomContent();
        for (Map.Entry<String, String> entry : course.getMap().entrySet()) {
            content.setStringValue(entry.getKey(), entry.getValue());
        }
        // Set after the course's fields, so it replaces any msgType key the course map already
        // holds.
        content.setStringValue("msgType", "0");
        sendContent(content);
    }

    /* ------------------------------ input ------------------------------ */

    void onToggleMediaSend() {
        // In voice mode the text field is hidden, so leftover text does not make this button send;
        // it toggles the media panel instead.
        if (mTextInput.getText().length() > 0 && !mVoiceMode) {
            sendText();
        } else {
            setPanel(mPanel == PANEL_MEDIA ? PANEL_NONE : PANEL_MEDIA);
        }
    }

    void onToggleKeyboardVoice() {
        // Entering voice mode closes the panel and the keyboard; leaving it brings the keyboard up
        // for the text field.
        setVoiceMode(!mVoiceMode);
        if (mVoiceMode) {
            setPanel(PANEL_NONE);
            mInputLayout.hideKeyboard();
        } else {
            mInputLayout.showKeyboard(mTextInput);
        }
    }

    void onToggleEmojKeyboard() {
        if (mPanel == PANEL_EMOJI) {
            setPanel(PANEL_NONE);
            // Closing the emoticon panel hands its place back to the keyboard.
            mInputLayout.showKeyboard(mTextInput);
        } else {
            // Leaves voice mode first, because emoticons go into the text field and that field is
            // hidden in voice mode.
            setVoiceMode(false);
            setPanel(PANEL_EMOJI);
        }
    }

    void onInputImage() {
        startActivityForResult(ImageSelectorActivity.createIntent(this, true), REQUEST_IMAGE);
    }

    void onInputCamera() {
        // Named after the current time in milliseconds inside the chat image cache directory.
        File dir = App.shared().getChatImageCache();
        mCameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        // FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
        // authority is configured for that directory.
        Uri uri = FileProvider.getUriForFile(this, "com.brareno.dingsail.provider", mCameraFile);
        // EXTRA_OUTPUT makes the camera write to the file, and the flags grant the camera app
        // access to that URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed: nothing is sent, and any mCameraFile stays until the next
        // onInputCamera replaces it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_IMAGE && data != null) {
            String path = ImageSelectorActivity.getData(data);
            if (path != null) {
                setPanel(PANEL_NONE);
                sendImage(new File(path));
            }
        } else if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
            setPanel(PANEL_NONE);
            sendImage(mCameraFile);
            mCameraFile = null;
        }
    }

    private void insertEmoticon(int index) {
        ImageSpan span = Emoticon.emoticonFromIndex(mTextInput, index);
        // No span for this index means nothing is inserted.
        if (span == null) {
            return;
        }
        String name = Emoticon.EMOTICON_DATA[index];
        Editable editable = mTextInput.getText();
        // getSelectionStart gives -1 when the field has no selection, so both ends are clamped: a
        // cursor at 3 inserts at 3, and a selection from 2 to 5 is replaced by the emoticon.
        int start = Math.max(0, mTextInput.getSelectionStart());
        int end = Math.max(start, mTextInput.getSelectionEnd());
        // Inserted as a span over the name, so stringFromEditable gives the name back when sent.
        SpannableString text = new SpannableString(name);
        text.setSpan(span, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.replace(start, end, text);
    }

    private void setVoiceMode(boolean voiceMode) {
        mVoiceMode = voiceMode;
        mKeyboardVoice.setSelected(voiceMode);
        mVoiceRecord.setVisibility(voiceMode ? View.VISIBLE : View.GONE);
        mTextInput.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
    }

    private void setPanel(int panel) {
        mPanel = panel;
        mEmojBar.setVisibility(panel == PANEL_EMOJI ? View.VISIBLE : View.GONE);
        mMediaBar.setVisibility(panel == PANEL_MEDIA ? View.VISIBLE : View.GONE);
        mEmojKeyboard.setSelected(panel == PANEL_EMOJI);
        if (panel != PANEL_NONE) {
            // A panel takes the keyboard's place, so opening one hides the keyboard; closing a
            // panel leaves the keyboard as it was.
            mInputLayout.hideKeyboard();
        }
        // Lays the input row out again so it takes the new panel's height.
        mInputLayout.requestLayout();
    }

    private void closeInput() {
        if (mPanel != PANEL_NONE) {
            setPanel(PANEL_NONE);
        }
        // The keyboard is hidden even when no panel was open.
        mInputLayout.hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel; only a press with no panel open leaves the screen.
        if (mPanel != PANEL_NONE) {
            setPanel(PANEL_NONE);
            return;
        }
        super.onBackPressed();
    }

    /* ------------------------------ message delegate ------------------------------ */

    /**
     * Rows can be tapped (course cards open their course).
     */
    @Override
    public boolean getClickContentEnable() {
        return true;
    }

    /**
     * A long press offers to copy a text and to retract one's own sent message.
     */
    @Override
    public void onLongClickMessage(View content, Message message, int position) {
        final boolean text = message.getContentType() == ContentType.text;
        // Only one's own messages that were sent successfully can be retracted.
        final boolean retractable = message.getDirect() == MessageDirect.send
                && message.getStatus() == MessageStatus.send_success;
        // Neither copy nor retract applies, so no menu is shown.
        if (!text && !retractable) {
            return;
        }
        PopupMenu menu = new PopupMenu(this, content);
        if (text) {
            // Item id 1 means copy and 2 means retract, matched in the listener below; orders 0
            // and 1 place copy above retract.
            menu.getMenu().add(0, 1, 0, "复制");
        }
        if (retractable) {
            menu.getMenu().add(0, 2, 1, "撤回");
        }
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The cast holds because item 1 is only added for text messages.
                    clipboard.setPrimaryClip(ClipData.newPlainText("message",
                            ((TextContent) message.getContent()).getText()));
                }
            } else if (item.getItemId() == 2) {
                mConversation.retractMessage(message, new BasicCallback() {
                    @Override
                    public void gotResult(int status, String desc) {
                        if (status != 0) {
                            showToast("撤回失败");
                        }
                        // Reloads whatever the outcome, so the rows show the conversation's state
                        // after the attempt.
                        reloadMessages();
                    }
                });
            }
            return true;
        });
        menu.show();
    }
}
