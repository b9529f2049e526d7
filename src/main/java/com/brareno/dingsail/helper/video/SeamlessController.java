/*
 * Video controller overlay with two touch targets. Tapping the container enters full screen and
 * forces landscape, while the play button starts or pauses playback and shows the state through
 * its selected flag and visibility. initView must run before toggleMute or resetController, since
 * both use mPlay.
 */
package com.brareno.dingsail.helper.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.dingsail.R;
import com.brareno.videoplayer.controller.BaseVideoController;
import com.brareno.videoplayer.util.PlayerUtils;

public class SeamlessController extends BaseVideoController {
	public ImageView mPlay;

	public SeamlessController(@NonNull Context context) {
		super(context);
	}

	public SeamlessController(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SeamlessController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initView() {
		super.initView();

		// The controller view itself takes no clicks or focus, so touches are left to the
		// container and the play button.
		setClickable(false);
		setFocusable(false);
		mPlay = mControllerView.findViewById(R.id.play);
		View container = mControllerView.findViewById(R.id.container);

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps while already in full screen do nothing, so landscape is requested only on
				// entry.
				if (!mMediaPlayer.isFullScreen()) {
					mMediaPlayer.startFullScreen();
					PlayerUtils.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});

		mPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleMute();
			}
		});
	}

	public void toggleMute() {
		// While playing, this pauses and deselects the button but leaves it visible; otherwise it
		// starts playback, hides the button and marks it selected.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mPlay.setSelected(false);
		} else {
			mMediaPlayer.start();
			mPlay.setVisibility(GONE);
			mPlay.setSelected(true);
		}
	}

	public void resetController() {
		mPlay.setVisibility(mMediaPlayer.isPlaying() ? GONE : VISIBLE);
		mPlay.setSelected(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_seamless_controller;
	}
}
