/*
 * Chat list item for an image message, using the send or receive layout according to the message's
 * direction. Binding marks an unread received message as read, then draws the locally stored
 * thumbnail or starts downloading it. Tapping the image downloads the original image behind a
 * progress indicator and opens it in a viewer. When a thumbnail download completes, the whole
 * adapter is refreshed through a weakly held reference, so the rebind finds the local path.
 */
package com.brareno.dingsail.patriarch.ui.im;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseApplication;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.ImageViewer;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.util.$;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageItem extends MessageItem<ImageContent> {

    ImageItem(Message message) {
        super(message);
    }

    @Override
    protected int getItemLayout() {
        return isSend() ? R.layout.item_chat_image_send_p : R.layout.item_chat_image_p;
    }

    @Override
    protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position) {
        super.onBind(adapter, helper, position);

        // Only received messages are marked, and only once; the result of the read-state call is
        // ignored.
        if (!isSend() && !getMessage().haveRead()) {
            getMessage().setHaveRead(new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
        }

        final ImageView imageView = (ImageView) helper.findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the context chain to find a FragmentActivity, because the viewer needs its
                // fragment manager. Without one, the tap does nothing.
                final FragmentActivity activity = $.fromContextChain(imageView.getContext(), FragmentActivity.class);
                if (activity == null) {
                    return;
                }
                // The indicator is hidden in the callback whatever the outcome. A null file only
                // skips opening the viewer.
                ResultIndicator.show(activity);
                getContent().downloadOriginImage(getMessage(), new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int i, String s, File file) {
                        ResultIndicator.hide(activity);
                        if (file != null) {
                            ImageViewer.create(activity.getSupportFragmentManager(), file.getAbsolutePath());
                        }
                    }
                });
            }
        });

        final View loading = helper.findViewById(R.id.loading);
        final String localThumbnailPath = getContent().getLocalThumbnailPath();

        // Only a thumbnail already stored on the device is drawn. Otherwise the spinner shows and
        // a download starts. The next bind after it succeeds takes this branch.
        if (localThumbnailPath != null) {
            loading.setVisibility(View.GONE);

            Glide
                    .with(imageView)
                    .applyDefaultRequestOptions(RequestOptions.noTransformation())
                    .load(localThumbnailPath)
                    .into(imageView);
        } else {
            loading.setVisibility(View.VISIBLE);
            // Requires the adapter to be a BaseRecyclerAdapter. Every bind that finds no local
            // thumbnail starts another download.
            getContent().downloadThumbnailImage(getMessage(), new DownloadCallback((BaseRecyclerAdapter) adapter));
        }
    }

    // Holds the adapter weakly so a pending thumbnail download does not leak it
    private static class DownloadCallback extends DownloadCompletionCallback {

        private final WeakReference<BaseRecyclerAdapter> mAdapterWeakRef;

        private DownloadCallback(BaseRecyclerAdapter adapter) {
            mAdapterWeakRef = new WeakReference<>(adapter);
        }

        @Override
        public void onComplete(int i, String s, File file) {
            // The adapter may already have been collected. In that case, or when no file arrived,
            // nothing is refreshed and the spinner stays until the next bind.
            final BaseRecyclerAdapter adapter = mAdapterWeakRef.get();
            if (adapter != null && file != null) {
                // Refreshes the whole list rather than one row, because the callback does not know
                // its position. The rebind then takes the local-thumbnail branch.
                BaseApplication.post(adapter::notifyDataSetChanged);
            }
        }
    }
}
