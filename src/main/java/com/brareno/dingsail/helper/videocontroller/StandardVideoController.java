package com.brareno.dingsail.helper.videocontroller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.brareno.dingsail.R;
import com.brareno.media.player.dk.player.VideoView;
import com.brareno.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parent side's video controller, built from components: each added {@link ControlComponent}
 * (control bar, error view, completion view, cover) hears the player's states, the show/hide of
 * the controls and the play position. A component's view is laid over the picture, unless it is
 * added as private: then it stays where its own layout put it (e.g. a cover in a list item) and
 * only hears the states. The controller itself shows a spinner while the video loads.
 */
public class StandardVideoController extends BaseVideoController {

    /**
     * Components keep their order, so later ones lie above earlier ones; the value tells whether
     * the component is private.
     */
    private final LinkedHashMap<ControlComponent, Boolean> mComponents = new LinkedHashMap<>();
    private ProgressBar mLoading;

    public StandardVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mLoading = mControllerView.findViewById(R.id.dkplayer_loading);
    }

    public void addControlComponent(ControlComponent component) {
        addControlComponent(component, false);
    }

    /**
     * Adds component, once; adding it again only updates it with the current states.
     *
     * @param isPrivate true to leave the component's view where it is
     */
    public void addControlComponent(ControlComponent component, boolean isPrivate) {
        if (component == null) {
            return;
        }
        if (!mComponents.containsKey(component)) {
            mComponents.put(component, isPrivate);
            component.attach(this);
            final View view = component.getView();
            if (!isPrivate && view != null && view.getParent() != this) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        component.onPlayerStateChanged(mPlayerState);
        component.onPlayStateChanged(mPlayState);
    }

    public void removeControlComponent(ControlComponent component) {
        final Boolean isPrivate = mComponents.remove(component);
        if (isPrivate == null) {
            return;
        }
        final View view = component.getView();
        if (!isPrivate && view != null && view.getParent() == this) {
            removeView(view);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        mLoading.setVisibility(playState == VideoView.STATE_PREPARING ? View.VISIBLE : View.GONE);
        for (ControlComponent component : components()) {
            component.onPlayStateChanged(playState);
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        for (ControlComponent component : components()) {
            component.onPlayerStateChanged(playerState);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        for (Map.Entry<ControlComponent, Boolean> entry : new ArrayList<>(mComponents.entrySet())) {
            if (!entry.getValue()) {
                entry.getKey().onVisibilityChanged(isVisible);
            }
        }
    }

    @Override
    protected void setProgress(long duration, long position) {
        for (ControlComponent component : components()) {
            component.setProgress(duration, position);
        }
    }

    @Override
    protected void onSingleTap() {
        // Controls are offered only while there is a video to control.
        if (mPlayState == VideoView.STATE_PLAYING || mPlayState == VideoView.STATE_PAUSED) {
            super.onSingleTap();
        }
    }

    private ArrayList<ControlComponent> components() {
        // A copy, since a component may add or remove components while it is told a state.
        return new ArrayList<>(mComponents.keySet());
    }

    /**
     * One part of the controls.
     */
    public interface ControlComponent {

        /**
         * Called once when added.
         */
        void attach(StandardVideoController controller);

        View getView();

        /**
         * The controls were shown or hidden (only told to components laid over the picture).
         */
        void onVisibilityChanged(boolean isVisible);

        /**
         * {@code VideoView.STATE_*}
         */
        void onPlayStateChanged(int playState);

        /**
         * {@code VideoView.PLAYER_*}
         */
        void onPlayerStateChanged(int playerState);

        /**
         * Milliseconds.
         */
        void setProgress(long duration, long position);
    }
}
