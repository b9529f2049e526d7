/*
 * Fills four fixed image slots from a URL list, loading each slot with Glide into a target that
 * switches that slot's loading indicator. Slots past the URL count are cleared, emptied and
 * disabled. Tapping a loaded image reads its URL from the view tag and opens ImageViewer on the
 * top activity, but only when that activity is a FragmentActivity. Each target stamps its hashCode
 * on its indicator view, and a callback only changes visibility while the stamp is still its own.
 * This means a load from an earlier bind cannot show or hide the indicator once a newer target has
 * taken the slot.
 */
package com.brareno.dingsail.item.problem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.ImageViewer;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImagesItem extends BaseItem {
    private List<String> mUrls;

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        ImageButton[] image = {
            helper.findViewById(R.id.image_0),
            helper.findViewById(R.id.image_1),
            helper.findViewById(R.id.image_2),
            helper.findViewById(R.id.image_3),
        };

        View[] loadState = {
            helper.findViewById(R.id.load_state_0),
            helper.findViewById(R.id.load_state_1),
            helper.findViewById(R.id.load_state_2),
            helper.findViewById(R.id.load_state_3),
        };

        int i = 0;
        // The count is capped at four and a null list counts as zero. For example, 6 URLs fill
        // slots 0 to 3, while 2 URLs fill slots 0 and 1 and leave i at 2.
        for (; i < Math.min(4, mUrls == null ? 0 : mUrls.size()); ++i) {
            // The indicator starts hidden. The target's onLoadStarted shows it once the load
            // actually begins.
            loadState[i].setVisibility(View.GONE);
            image[i].setEnabled(true);
            Glide.with(image[i]).asBitmap().load(mUrls.get(i)).into(new MyBitmapImageViewTarget(image[i], loadState[i]));
            // The URL is stored on the button so onPreview can find it without this list.
            image[i].setTag(R.id.tagIndex, mUrls.get(i));
            image[i].setOnClickListener(this::onPreview);
        }

        // This continues from where the first loop stopped, so only unused slots are reset.
        for (; i < 4; ++i) {
            // Clearing cancels any request still bound to this view from an earlier bind, so a
            // late image cannot appear in an empty slot.
            Glide.with(image[i]).clear(image[i]);
            image[i].setImageDrawable(null);
            // Disabled buttons do not respond to clicks, so an empty slot cannot open a preview
            // through an old listener.
            image[i].setEnabled(false);
            loadState[i].setVisibility(View.GONE);
        }
    }

    private void onPreview(View v) {
        String image = (String) v.getTag(R.id.tagIndex);

        // If the top activity is not a FragmentActivity, the tap does nothing.
        Activity activity = App.shared().topActivity();
        if (activity instanceof FragmentActivity) {
            ImageViewer.create(((FragmentActivity) activity).getSupportFragmentManager(), image);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_problem_images;
    }

    public static ImagesItem create(List<String> urls) {
        ImagesItem item = new ImagesItem();
        item.mUrls = urls;
        return item;
    }

    private static class MyBitmapImageViewTarget extends BitmapImageViewTarget {
        private final WeakReference<View> mLoadState;

        MyBitmapImageViewTarget(ImageView view, View loadState) {
            super(view);
            mLoadState = new WeakReference<>(loadState);
            // A newer target for the same slot overwrites this stamp, which silences this target's
            // callbacks.
            loadState.setTag(R.id.tag_obj, hashCode());
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);

            View loadState = mLoadState.get();
            if (loadState == null) {
                return;
            }

            // The tag is always set in the constructor, so the cast never meets a missing tag. A
            // mismatch means another target now owns the indicator.
            if (((Integer) loadState.getTag(R.id.tag_obj)) == hashCode()) {
                loadState.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);

            View loadState = mLoadState.get();
            if (loadState == null) {
                return;
            }

            if (((Integer) loadState.getTag(R.id.tag_obj)) == hashCode()) {
                // On failure the indicator is only hidden, and no error view is shown here.
                loadState.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            super.onResourceReady(resource, transition);

            View loadState = mLoadState.get();
            if (loadState == null) {
                return;
            }

            if (((Integer) loadState.getTag(R.id.tag_obj)) == hashCode()) {
                loadState.setVisibility(View.GONE);
            }
        }
    }
}
