/*
 * Sizes an ImageView so its drawable keeps its intrinsic aspect ratio, using XML attributes that
 * give which dimensions to adjust, an optional ancestor view id, and width and height ratios. The
 * constructor reads those attributes once into final fields. onMeasure first caps the space left
 * after padding by a fraction of the referenced ancestor's size, then sets an exact size for the
 * adjusted dimension or dimensions from the drawable's intrinsic size. With no drawable, no adjust
 * flag, or a nonpositive intrinsic dimension, measuring falls back to the normal ImageView
 * behaviour.
 */
package com.mivorio.dev672710.app676513;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
    private final boolean adjustHeight;
    private final boolean adjustWidth;
    private final double heightRatio;
    /**
     * Id of the ancestor whose size caps the image, or -1 when no reference view is set.
     */
    private final int referenceViewId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeset, int defStyle)
    {
        super(context, attributeset, defStyle);
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.AspectRatioImageView, defStyle, 0);
        // The adjust attribute is a bit flag: 1 adjusts the height, 2 adjusts the width, and 3
        // adjusts both.
        adjustHeight = (typedarray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        adjustWidth = (typedarray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        referenceViewId = typedarray.getResourceId(R.styleable.AspectRatioImageView_referenceView, -1);
        widthRatio = typedarray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0F);
        heightRatio = typedarray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0F);
        // The TypedArray goes back to its pool only after every attribute is read, and must not be
        // used after this.
        typedarray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The spec mode is ignored, so the spec size minus padding is used whatever the mode; it
        // can go negative when padding exceeds the spec.
        double availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double availableHeight = View.MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        // The ancestor cap applies only when a reference id is set and at least one ratio differs
        // from 1.0.
        if(referenceViewId != -1 && (widthRatio != 1.0D || heightRatio != 1.0D))
        {
            // Limit the available space to a fraction of the referenced ancestor's size; the
            // walk ends at the window root, whose parent is not a View
            for(ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent())
            {
                View view = (View)parent;
                if(view.getId() != referenceViewId)
                    continue;
                ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
                if(layoutparams != null)
                {
                    double maxWidth;
                    double maxHeight;
                    // A fixed layout width wins; for match_parent or wrap_content (nonpositive
                    // values) the ancestor's last measured width is used. A fixed width of 400
                    // with widthRatio 0.5 and 20 padding gives maxWidth 180.
                    if(layoutparams.width > 0)
                        maxWidth = layoutparams.width * widthRatio - horizontalPadding;
                    else
                        maxWidth = view.getMeasuredWidth() * widthRatio - horizontalPadding;
                    if(layoutparams.height > 0)
                        maxHeight = layoutparams.height * heightRatio - verticalPadding;
                    else
                        maxHeight = view.getMeasuredHeight() * heightRatio - verticalPadding;
                    // A cap only shrinks the space and is skipped when not positive, as when the
                    // ancestor has not been measured yet.
                    if(maxHeight > 0.0D && availableHeight > maxHeight)
                        availableHeight = maxHeight;
                    if(maxWidth > 0.0D && availableWidth > maxWidth)
                        availableWidth = maxWidth;
                }
                // Only the first ancestor with the matching id is used, even when it has no layout
                // params.
                break;
            }
        }
        Drawable drawable = getDrawable();
        if(drawable == null)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if(adjustHeight && adjustWidth)
        {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if(intrinsicWidth > 0.0D && intrinsicHeight > 0.0D)
            {
                // Uniform scale that fits the drawable inside both bounds: 300x200 available and a
                // 600x300 drawable give scales 0.5 and about 0.667, so 0.5 yields 300x150 before
                // padding. Math.abs turns a negative available size into a positive scale.
                double scale = Math.min(Math.abs(availableWidth / intrinsicWidth), Math.abs(availableHeight / intrinsicHeight));
                // Adding 0.5 rounds to the nearest pixel before the int cast, and padding is added
                // back so both EXACTLY specs cover the whole view.
                super.onMeasure(View.MeasureSpec.makeMeasureSpec((int)(intrinsicWidth * scale + 0.5D) + horizontalPadding, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int)(scale * intrinsicHeight + 0.5D) + verticalPadding, View.MeasureSpec.EXACTLY));
            } else
            {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else
        if(adjustHeight)
        {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            // Height follows the width: 300 available with a 600x400 drawable gives 200 plus
            // vertical padding, while the width spec passes through unchanged.
            if(intrinsicWidth > 0.0D)
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int)((availableWidth * drawable.getIntrinsicHeight()) / intrinsicWidth + 0.5D) + verticalPadding, View.MeasureSpec.EXACTLY));
            else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else
        if(adjustWidth)
        {
            double intrinsicHeight = drawable.getIntrinsicHeight();
            // Width follows the height the same way, and the height spec passes through unchanged.
            if(intrinsicHeight > 0.0D)
                super.onMeasure(View.MeasureSpec.makeMeasureSpec((int)((drawable.getIntrinsicWidth() * availableHeight) / intrinsicHeight + 0.5D) + horizontalPadding, View.MeasureSpec.EXACTLY), heightMeasureSpec);
            else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
