package com.brareno.app.butterknife;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * A {@link ButterKnifeActivity} that fills the whole screen, for the full-screen video players: the
 * window goes full screen before the content is set, and the status and navigation bars stay
 * hidden whenever the window has focus (a swipe shows them for a moment only).
 */
public abstract class ButterKnifeFullscreenActivity extends ButterKnifeActivity {

    private static final int FULLSCREEN_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        hideSystemBars();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars come back when a dialog or the system takes focus, so they are hidden again.
        if (hasFocus) {
            hideSystemBars();
        }
    }

    private void hideSystemBars() {
        getWindow().getDecorView().setSystemUiVisibility(FULLSCREEN_UI_FLAGS);
    }
}
