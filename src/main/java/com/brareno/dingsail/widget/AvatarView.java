/*
 * Circular avatar widget that inflates view_avatar into itself, paints a white oval behind the
 * image and rounds the image clip to half the measured width. Images come from a bitmap, a URL
 * loaded through Glide, or a male or female placeholder resource. A secondary view, shown only
 * when the second styled attribute is true, is the only child that receives click listeners.
 * Children added from XML or by callers are ignored, so the inflated layout is the whole content.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.widget.corner.CornerFrameLayout;

public class AvatarView extends FrameLayout
{
    private final ImageView mAvatar;
    private final android.view.View mAlterAvatar;
    private final CornerFrameLayout mAvatarCorner;
    /**
     * Latest Glide target started by setAvatar(String, boolean). A target that no longer equals
     * this field drops its bitmap, and null makes every pending target from that method drop its
     * result.
     */
    private SimpleTarget<Bitmap> mAvatarTarget;

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        android.view.View container = LayoutInflater.from(context).inflate(R.layout.view_avatar, this, false);
        // Goes through super because this class's own addView discards every child.
        super.addView(container, -1, generateDefaultLayoutParams());

        android.view.View view = container.findViewById(R.id.avatar_container);
        // White filled oval behind the avatar container.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(Color.WHITE);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        view.setBackground(drawable);

        mAlterAvatar = container.findViewById(R.id.alter_avatar);
        mAvatar = container.findViewById(R.id.avatar);
        mAvatarCorner = container.findViewById(R.id.avatar_corner);
        // Makes the corner layout clip the image to its rounded corners, which become a circle
        // once onMeasure sets the radius.
        mAvatarCorner.setClipContent(true);

        // Index 0 of the AvatarView styleable is the initial image drawable and index 1 is a
        // boolean that shows the secondary view; when absent, that view is GONE.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, 0);
        mAvatar.setImageDrawable(array.getDrawable(0));
        mAlterAvatar.setVisibility(array.getBoolean(1, false) ? VISIBLE : GONE);
        array.recycle();

        // Called on super because the override below ignores setClipChildren, so children may draw
        // outside this view's bounds.
        super.setClipChildren(false);
        super.setClipToPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Radius is recomputed on every measure. A 96 px wide view gets a 48 px radius, which is a
        // full circle when the view is square.
        mAvatarCorner.setCornerRadius((int) (getMeasuredWidth() * 0.5f));
    }

    /**
     * A null bitmap shows the placeholder chosen by isMale.
     */
    public void setAvatarBitmap(Bitmap bitmap, boolean isMale)
    {
        if (bitmap == null)
        {
            mAvatar.setImageResource(isMale ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female);
        }
        else
        {
            mAvatar.setImageBitmap(bitmap);
        }
    }

    public void setAvatar(String icon, boolean isMale)
    {
        // A null or empty URL shows the placeholder. Otherwise the bitmap loads asynchronously and
        // replaces the current image when it is ready, unless setAvatar was called again.
        if (TextUtils.isEmpty(icon))
        {
            mAvatarTarget = null;
            mAvatar.setImageResource(isMale ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female);
        }
        else
        {
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
                {
                    if (mAvatarTarget == this)
                    {
                        mAvatar.setImageBitmap(resource);
                    }
                }
            };
            mAvatarTarget = target;
            Glide.with(mAvatar).asBitmap().load(icon).into(target);
        }
    }

    public void setAvatar(String icon)
    {
        // Clearing the field makes any load still pending from setAvatar(String, boolean) discard
        // its bitmap.
        mAvatarTarget = null;
        if (TextUtils.isEmpty(icon))
        {
            // The one-argument overloads always fall back to the male placeholder.
            mAvatar.setImageResource(R.drawable.ic_avatar_male);
        }
        else
        {
            // Strings longer than 1500 characters go through User.getAvatar, and the result
            // re-enters this method.
            if (icon.length() > 1500)
            {
                setAvatar(User.getAvatar(icon));
            }
            else
            {
                // This target has no mAvatarTarget check, so its bitmap is applied whenever the
                // load completes.
                Glide.with(mAvatar).asBitmap().load(icon).into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
                    {
                        mAvatar.setImageBitmap(resource);
                    }
                });
            }
        }
    }

    /**
     * Does not clear mAvatarTarget, so a load still pending from setAvatar(String, boolean) can
     * later replace this bitmap.
     */
    public void setAvatar(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            mAvatar.setImageResource(R.drawable.ic_avatar_male);
        }
        else
        {
            mAvatar.setImageBitmap(bitmap);
        }
    }

    public void setAvatarBitmap(Bitmap bitmap)
    {
        // isMale is false here, so a null bitmap shows the female placeholder.
        setAvatarBitmap(bitmap, false);
    }

    public ImageView getAvatar()
    {
        return mAvatar;
    }

    /**
     * Ignoring this keeps the clipChildren value of false set in the constructor.
     */
    @Override
    public void setClipChildren(boolean clipChildren)
    {
        // Do nothing
    }

    /**
     * Children declared in XML or added at runtime are dropped; only the container added in the
     * constructor is kept.
     */
    @Override
    public void addView(android.view.View child, int index, ViewGroup.LayoutParams params)
    {
        // Do nothing
    }

    /**
     * The listener goes only to the secondary view, and only if that view is visible at the time
     * of the call. Otherwise it is ignored, and this view itself never gets one.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l)
    {
        if (mAlterAvatar.getVisibility() == VISIBLE)
        {
            mAlterAvatar.setOnClickListener(l);
        }
    }
}
