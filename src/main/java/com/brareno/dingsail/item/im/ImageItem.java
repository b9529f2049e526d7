/*
 * Shows an image message. onBind sizes the image view from the content's pixel width and height.
 * It then loads the local thumbnail with Glide. If no thumbnail exists yet, it shows a spinner and
 * starts a download whose callback refreshes the adapter. A tap downloads the original image
 * behind a progress indicator and opens it in an ImageViewer. Received images are marked read when
 * bound.
 */
package com.brareno.dingsail.item.im;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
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

public class ImageItem extends MessageItem<ImageContent>
{
	ImageItem(Message msg)
	{
		super(msg);
	}

	@Override
	protected int getItemLayout()
	{
		return isSend() ? R.layout.item_chat_image_send : R.layout.item_chat_image;
	}

	@Override
	protected void onClickContent(BaseRecyclerAdapter adapter, View content, int position, int x, int y)
	{
		super.onClickContent(adapter, content, position, x, y);

		// The indicator and the viewer both need a FragmentActivity. If none is found in the
		// context chain, the tap does nothing.
		FragmentActivity activity = $.fromContextChain(content.getContext(), FragmentActivity.class);
		if (activity != null)
		{
			ResultIndicator.show(activity);
			getContent().downloadOriginImage(getMessage(), new DownloadCompletionCallback()
			{
				@Override
				public void onComplete(int status, String desc, File file)
				{
					// The indicator is hidden on every completion. The viewer opens only when
					// status is 0 and a file came back.
					ResultIndicator.hide(activity);
					if (status == 0 && file != null)
						ImageViewer.create(activity.getSupportFragmentManager(), file.getAbsolutePath());
				}
			});
		}
	}

	@Override
	protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position)
	{
		super.onBind(adapter, helper, position);

		if (!isSend() && !getMessage().haveRead())
			getMessage().setHaveRead(new BasicCallback()
			{
				@Override
				public void gotResult(int status, String msg)
				{
				}
			});

		ImageView vImage = (ImageView) helper.findViewById(R.id.image);
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vImage.getLayoutParams();
		float width = getContent().getWidth();
		float height = getContent().getHeight();
		float percent = width / height;
		// This branch handles images wider than 2:1 or taller than 1:2. For example, 1200x300
		// gives 4.0: width is 60% of the parent and the ratio is clamped to "3:1". 100x500 gives
		// 0.2: width is 20% and the ratio is clamped to "1:3".
		if (percent < 0.5f || percent > 2f) // cut
		{
			params.dimensionRatio = $.format("%f:%f", width, height);

			if (width > height)
			{
				params.matchConstraintPercentWidth = 0.6f;
				if (percent > 3f) // max 3:1
					params.dimensionRatio = "3:1";
			}
			else
			{
				params.matchConstraintPercentWidth = 0.2f;
				if (percent < 1f/3f) // min 1:3
					params.dimensionRatio = "1:3";
			}
		}
		else
		{
			// Here the aspect ratio lies between 0.5 and 2. Landscape images take half the width.
			// Portrait images shrink by their ratio: 300x600 gives 0.5 * 0.5 = 25% width, and at
			// 1:2 the height comes to half the parent width.
			if (width > height)
				params.matchConstraintPercentWidth = 0.5f;
			else
				params.matchConstraintPercentWidth = 0.5f * width / height;
			params.dimensionRatio = $.format("%f:%f", width, height);
		}
		// The params object was changed in place, so setting it again is what makes the recycled
		// view lay out with the new sizes.
		vImage.setLayoutParams(params);
		
		View vLoading = helper.findViewById(R.id.loading);
		// With no local thumbnail, the spinner shows and the thumbnail downloads. On successful
		// completion the list is rebound, which then takes the first branch.
		String thumbPath = getContent().getLocalThumbnailPath();
		if (thumbPath != null)
		{
			vLoading.setVisibility(View.GONE);
			Glide.with(vImage).applyDefaultRequestOptions(RequestOptions.noTransformation()).load(thumbPath).into(vImage);
		}
		else
		{
			vLoading.setVisibility(View.VISIBLE);
			// Each bind that finds no thumbnail starts another download.
			getContent().downloadThumbnailImage(getMessage(), new DownloadCallback((BaseRecyclerAdapter) adapter));
		}
	}

	/**
	 * Holds the adapter only weakly, so a pending download does not keep the list alive. A failed
	 * download (nonzero status) triggers no refresh, and the spinner stays until the row is bound
	 * again.
	 */
	private static class DownloadCallback extends DownloadCompletionCallback
	{
		private final WeakReference<BaseRecyclerAdapter> mAdapterWeakRef;

		private DownloadCallback(BaseRecyclerAdapter adapter)
		{
			mAdapterWeakRef = new WeakReference<>(adapter);
		}

		@Override
		public void onComplete(int status, String desc, File file)
		{
			BaseRecyclerAdapter adapter = mAdapterWeakRef.get();
			if (adapter != null && status == 0)
				BaseApplication.post(adapter::notifyDataSetChanged);
		}
	}
}
