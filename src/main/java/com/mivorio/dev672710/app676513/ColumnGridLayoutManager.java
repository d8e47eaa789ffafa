package com.mivorio.dev672710.app676513;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A grid whose span count is recomputed from the RecyclerView's width while it is attached.
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
	protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{

	    @Override
	    public final void onGlobalLayout()
	    {
	        // The listener removes itself so it runs only once; devices below API 16 need the
	        // older method name.
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
	            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        else
	            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        // The result bypasses setSpanCount so that columnCount keeps the count asked for
	        ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(columnCount));
	    }

	    private RecyclerView recyclerView;


	public GlobalLayoutListener(RecyclerView recyclerview)
        {
            recyclerView = recyclerview;
        }
    }
    protected int columnCount;
    /**
     * Held weakly so the manager does not keep a detached RecyclerView alive; it is cleared on
     * detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Returns spanCount unchanged when not attached, not yet laid out, or not on a tablet.
     */
    protected final int computeSpanCount(int spanCount)
    {
        RecyclerView recyclerview = recyclerViewRef.get();
        if(recyclerview != null)
            if(recyclerview.getWidth() == 0)
            {
                // Not laid out yet; recompute once the width is known
                recyclerview.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerview));
            } else
            {
                Context context = recyclerview.getContext();
                if(DeviceUtils.isTablet(context))
                {
                    // Pick the column count whose column width is closest to the screen width divided by spanCount
                    int width = recyclerview.getWidth();
                    int targetWidth = DeviceUtils.getScreenWidth(context) / spanCount;
                    int previousDiff = Integer.MAX_VALUE;
                    int bestDiff = Integer.MAX_VALUE;
                    int bestCount = spanCount;
                    // Tries spanCount to spanCount+8 columns and stops once the difference grows. With
                    // width 1600, screen 1200 and spanCount 4, the target is 300: 4 columns give diff
                    // 100, 5 give 20, and 6 give 34, so 5 is chosen.
                    for(int extra = 0; extra < 9; extra++)
                    {
                        int diff = Math.abs((width / (spanCount + extra)) - targetWidth);
                        if(diff < bestDiff)
                        {
                            bestCount = spanCount + extra;
                            bestDiff = diff;
                        } else
                        if(diff > previousDiff)
                        {
                            break;
                        }
                        previousDiff = diff;
                    }

                    return bestCount;
                }
            }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerview)
    {
        super.onAttachedToWindow(recyclerview);
        recyclerViewRef = new WeakReference<>(recyclerview);
        super.setSpanCount(computeSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerview, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerview, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // Keeps the count asked for; each recomputation starts from it, not from its last result.
        columnCount = spanCount;
    }

}
