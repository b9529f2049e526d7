/*
 * Supplies the base type for list items. Each subclass names a layout through getItemLayout and
 * fills a view of that layout in onBind, which receives the adapter, a Helper and the position.
 * The threading and resource methods forward to BaseApplication and its static sResourceHelper, so
 * an item can post work and read resources without holding a Context. Helper wraps one inflated
 * item view and caches child lookups by id. Its setters each look up a child, change it and return
 * the same Helper, so calls can be chained one after another inside onBind.
 */
package com.brareno.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brareno.helper.MainThreadHelper;
import com.brareno.helper.ResourceHelper;

/**
 * item开发基类
 */
@SuppressWarnings("unused")
public abstract class BaseItem implements ResourceHelper, MainThreadHelper {
    /**
     * Each threading method forwards to the static BaseApplication, so its result does not depend
     * on which item instance it is called on.
     */
    @Override
    public final void post(final Runnable action) {
        BaseApplication.post(action);
    }

    @Override
    public final void postDelayed(final Runnable action, final long delayMillis) {
        BaseApplication.postDelayed(action, delayMillis);
    }

    @Override
    public final void removeAction(final Runnable action) {
        BaseApplication.removeAction(action);
    }

    @Override
    public final boolean isMainThread() {
        return BaseApplication.isMainThread();
    }

    /**
     * Every resource getter from here down passes its arguments unchanged to
     * BaseApplication.sResourceHelper, so that field has to be set before any item reads a
     * resource.
     */
    @Override
    public final Resources.Theme getSupportTheme() {
        return BaseApplication.sResourceHelper.getSupportTheme();
    }

    @Override
    public final Resources getSupportResources() {
        return BaseApplication.sResourceHelper.getSupportResources();
    }

    @Override
    public final float getSupportDimension(@DimenRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportDimension(resId);
    }

    @Override
    public final int getSupportDimensionPixelSize(@DimenRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelSize(resId);
    }

    @Override
    public final int getSupportDimensionPixelOffset(@DimenRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelOffset(resId);
    }

    @Override
    public final DisplayMetrics getSupportDisplayMetrics() {
        return BaseApplication.sResourceHelper.getSupportDisplayMetrics();
    }

    @Override
    public final Drawable getSupportDrawable(@DrawableRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportDrawable(resId);
    }

    @Override
    public final String getSupportString(@StringRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportString(resId);
    }

    @Override
    public final String getSupportString(@StringRes final int resId, final Object... formatArgs) {
        return BaseApplication.sResourceHelper.getSupportString(resId, formatArgs);
    }

    @Override
    public final String[] getSupportStringArray(@ArrayRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportStringArray(resId);
    }

    @Override
    public final int getSupportColor(@ColorRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportColor(resId);
    }

    @Override
    public final ColorStateList getSupportColorStateList(@ColorRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportColorStateList(resId);
    }

    @Override
    public final boolean getSupportBoolean(@BoolRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportBoolean(resId);
    }

    @Override
    public final int getSupportInteger(@IntegerRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportInteger(resId);
    }

    @Override
    public final int[] getSupportIntArray(@ArrayRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportIntArray(resId);
    }

    /**
     * Layout resource id to inflate for this item. BaseNoRecyclerAdapter also returns it as the
     * view type, so items giving the same id share one view type and one layout.
     */
    @LayoutRes
    protected abstract int getItemLayout();

    /**
     * Called from the adapter's bind step for the row at position; the helper's views come from
     * the layout named by getItemLayout, so the ids used here must exist in that layout.
     */
    protected abstract void onBind(final BaseAdapter adapter, final Helper helper, final int position);

    /**
     * Wraps one inflated row view for onBind; every setter returns this Helper so calls can be
     * chained, and each one goes through the cached findViewById below.
     */
    public static final class Helper {
        private final View mView;
        /**
         * Child views by id; an entry is written on first lookup and reused afterwards, so later
         * binds of the same row skip the search through the view tree.
         */
        private final SparseArray<View> mCache;
        private final RecyclerView.ViewHolder mViewHolder;

        /**
         * Package-private: created by the adapter's ViewHolder, one per holder, together with the
         * view it wraps.
         */
        Helper(final View view, final RecyclerView.ViewHolder viewHolder) {
            mView = view;
            mCache = new SparseArray<>();
            mViewHolder = viewHolder;
        }

        public final RecyclerView.ViewHolder getViewHolder() {
            return mViewHolder;
        }

        /**
         * Returns the cached child if there is one, otherwise searches mView and stores the
         * result. A missing id stores null, and because get also returns null for it, the next
         * call searches again. The cast is unchecked, so a wrong type, such as asking setText for
         * an ImageView id, fails with ClassCastException where the caller assigns the result.
         */
        public final <T extends View> T findViewById(final int resId) {
            View v = mCache.get(resId);
            if (v == null) {
                v = mView.findViewById(resId);
                mCache.put(resId, v);
            }
            return (T) v;
        }

        public final View getItemView() {
            return mView;
        }

        public final Context getContext() {
            return mView.getContext();
        }

        public Helper addOnClickListener(@IdRes final int id, final View.OnClickListener listener) {
            final View view = findViewById(id);
            view.setOnClickListener(listener);
            return this;
        }

        public Helper addOnCheckedChangeListener(@IdRes final int id,
                                                 final CompoundButton.OnCheckedChangeListener listener) {
            final CompoundButton view = findViewById(id);
            view.setOnCheckedChangeListener(listener);
            return this;
        }

        public Helper setText(@IdRes final int id, final CharSequence value) {
            final TextView view = findViewById(id);
            view.setText(value);
            return this;
        }

        /**
         * Overload for a string resource id: an int argument picks this one, so the text is loaded
         * from resources rather than shown as the number.
         */
        public Helper setText(@IdRes final int id, final @StringRes int strId) {
            final TextView view = findViewById(id);
            view.setText(strId);
            return this;
        }

        public Helper setImageResource(@IdRes final int id, @DrawableRes final int imageResId) {
            final ImageView view = findViewById(id);
            view.setImageResource(imageResId);
            return this;
        }

        public Helper setBackgroundColor(@IdRes final int id, @ColorInt final int color) {
            final View view = findViewById(id);
            view.setBackgroundColor(color);
            return this;
        }

        public Helper setBackgroundTint(@IdRes final int id, @ColorInt final int color) {
            final View view = findViewById(id);
            view.setBackgroundTintList(ColorStateList.valueOf(color));
            return this;
        }

        /**
         * Calls mutate first so the alpha change stays on this view's background and does not
         * reach other drawables loaded from the same resource that share its state. The view must
         * already have a background, as the result of getBackground is used directly.
         */
        public Helper setBackgroundAlpha(@IdRes final int id, @IntRange(from = 0, to = 255) final int alpha) {
            final Drawable drawable = findViewById(id).getBackground();
            drawable.mutate().setAlpha(alpha);
            return this;
        }

        public Helper setBackgroundRes(@IdRes final int id, @DrawableRes final int backgroundRes) {
            final View view = findViewById(id);
            view.setBackgroundResource(backgroundRes);
            return this;
        }

        public Helper setTextColor(@IdRes final int id, @ColorInt final int textColor) {
            final TextView view = findViewById(id);
            view.setTextColor(textColor);
            return this;
        }

        public Helper setImageDrawable(@IdRes final int id, final Drawable drawable) {
            final ImageView view = findViewById(id);
            view.setImageDrawable(drawable);
            return this;
        }

        public Helper setImageBitmap(@IdRes final int id, final Bitmap bitmap) {
            final ImageView view = findViewById(id);
            view.setImageBitmap(bitmap);
            return this;
        }

        /**
         * Loads with both disk and memory caching turned off, so each call fetches and decodes the
         * image again.
         */
        public Helper setGlideImageRes(@IdRes final int id, final String resUrl) {
            final ImageView view = findViewById(id);
            Glide.with(view.getContext()).load(resUrl).
                    diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(view);
            return this;
        }

        /**
         * Same uncached load as above, for an ImageView passed in directly rather than looked up
         * by id.
         */
        public Helper setGlideImageRes(final ImageView imageView, final String resUrl) {
            Glide.with(imageView.getContext()).load(resUrl).
                    diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
            return this;
        }

        /**
         * defaulRes is shown while the load runs and again if it fails; caching is off as in the
         * other uncached loaders.
         */
        public Helper setGlideImageRes(@IdRes final int id, @DrawableRes final int defaulRes, final String resUrl) {
            final ImageView view = findViewById(id);
            Glide.with(view.getContext()).load(resUrl).error(defaulRes).placeholder(defaulRes).
                    diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(view);
            return this;
        }

        /**
         * Loads a drawable resource through Glide with disk and memory caching turned off.
         */
        public Helper setGlideImageRes(@IdRes final int id, @DrawableRes final int resId) {
            final ImageView view = findViewById(id);
            Glide.with(view.getContext()).load(resId).
                    diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(view);
            return this;
        }

        /**
         * Hides loading once the image is ready; on failure loading keeps its visibility. Only the
         * disk cache is turned off here, and the memory cache stays on. Both callbacks return
         * false so Glide still sets the result on the view itself.
         */
        public Helper setGlideImageRes(@IdRes final int id, final String resUrl, final View loading) {
            final ImageView view = findViewById(id);
            Glide.with(view.getContext()).load(resUrl).diskCacheStrategy(DiskCacheStrategy.NONE).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(final GlideException e, final Object model,
                                                    final Target<Drawable> target, final boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, final Object model,
                                                       final Target<Drawable> target, final DataSource dataSource,
                                                       final boolean isFirstResource) {
                            loading.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(view);
            return this;
        }

        /**
         * Uses Glide's default caching, unlike the loaders above that turn it off.
         */
        public Helper setImageWithCacheRes(@IdRes final int id, final String resUrl) {
            final ImageView view = findViewById(id);
            Glide.with(view.getContext()).load(resUrl).into(view);
            return this;
        }

        public Helper setAlpha(@IdRes final int id, @FloatRange(from = 0.0, to = 1.0) final float value) {
            // From Honeycomb on, the view's own alpha property is set. Older versions get the same
            // look from an animation instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                findViewById(id).setAlpha(value);
            } else {
                // A zero-duration animation from value to value, with fill-after set, leaves the
                // view drawn at that alpha once it ends.
                final AlphaAnimation alpha = new AlphaAnimation(value, value);
                alpha.setDuration(0);
                alpha.setFillAfter(true);
                findViewById(id).startAnimation(alpha);
            }
            return this;
        }

        /**
         * GONE also removes the view from layout; setVisible below uses INVISIBLE, which hides the
         * view but keeps its space.
         */
        public Helper setGone(@IdRes final int id, final boolean gone) {
            findViewById(id).setVisibility(gone ? View.GONE : View.VISIBLE);
            return this;
        }

        public Helper setVisible(@IdRes final int id, final boolean visible) {
            findViewById(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            return this;
        }

        public Helper linkify(@IdRes final int id) {
            final TextView view = findViewById(id);
            Linkify.addLinks(view, Linkify.ALL);
            return this;
        }

        public Helper setTypeface(@IdRes final int id, final Typeface typeface) {
            final TextView view = findViewById(id);
            view.setTypeface(typeface);
            // ORs the subpixel flag into the current paint flags, so flags already set on the view
            // stay set.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            return this;
        }

        /**
         * Applies the same typeface and flag to each id in turn; an empty ids array changes
         * nothing.
         */
        public Helper setTypeface(final Typeface typeface, @NonNull @IdRes final int... ids) {
            for (int id : ids) {
                final TextView view = findViewById(id);
                view.setTypeface(typeface);
                view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
            return this;
        }

        public Helper setProgress(@IdRes final int id, @IntRange(from = 0) final int progress) {
            final ProgressBar view = findViewById(id);
            view.setProgress(progress);
            return this;
        }

        /**
         * Sets max before progress because ProgressBar clamps progress to the current max. With an
         * old max of 100, progress 150 and a new max of 200, setting progress first would leave it
         * at 100.
         */
        public Helper setProgress(@IdRes final int id,
                                  @IntRange(from = 0) final int progress, @IntRange(from = 0) final int max) {
            final ProgressBar view = findViewById(id);
            view.setMax(max);
            view.setProgress(progress);
            return this;
        }

        public Helper setChecked(@IdRes final int id, final boolean checked) {
            final View view = findViewById(id);
            // Views that do not implement Checkable are skipped without error, so the call does
            // nothing for them.
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(checked);
            }
            return this;
        }

        public Helper setEnabled(@IdRes final int id, final boolean enable) {
            final View view = findViewById(id);
            view.setEnabled(enable);
            return this;
        }

        public Helper setSelected(@IdRes final int id, final boolean selected) {
            final View view = findViewById(id);
            view.setSelected(selected);
            return this;
        }

        public Helper setMax(@IdRes final int id, final int max) {
            final ProgressBar view = findViewById(id);
            view.setMax(max);
            return this;
        }

        public Helper setRating(@IdRes final int id, @FloatRange(from = 0.0, to = 100.0) final float rating) {
            final RatingBar view = findViewById(id);
            view.setRating(rating);
            return this;
        }

        /**
         * Sets max before rating, the same order as setProgress, so the rating is applied against
         * the new max.
         */
        public Helper setRating(final @IdRes int id,
                                @FloatRange(from = 0.0, to = 100.0) final float rating,
                                @IntRange(from = 0) final int max) {
            final RatingBar view = findViewById(id);
            view.setMax(max);
            view.setRating(rating);
            return this;
        }
    }
}
