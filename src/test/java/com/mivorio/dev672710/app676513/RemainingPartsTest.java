/*
 * Tests AspectRatioImageView's measuring and ColumnGridLayoutManager's span choice. image() builds
 * the view from an attribute set: an adjust mode, caption_panel as the reference view, 0.5 for
 * both ratios, and optionally a 300x200 drawable. assertMeasure then measures it against the given
 * specs. spanCountAtWidth1600 lays out a 1600-pixel-wide RecyclerView, runs detach/attach cycles
 * on a manager asked for 4 columns, and reads the span count.
 */
package com.mivorio.dev672710.app676513;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RemainingPartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AspectRatioImageView image(String adjust, boolean withDrawable) {
        // Both ratios are 0.5, so a caption_panel ancestor gives half its size in each direction,
        // as the referenced-ancestor test works out.
        AspectRatioImageView view = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, adjust).addAttribute(R.attr.referenceView, "@id/caption_panel")
                .addAttribute(R.attr.widthRatio, "0.5").addAttribute(R.attr.heightRatio, "0.5").build());
        if (withDrawable) {
            ShapeDrawable drawable = new ShapeDrawable();
            // A 300x200 drawable gives an aspect of 3:2, which every expected size below keeps.
            drawable.setIntrinsicWidth(300);
            drawable.setIntrinsicHeight(200);
            view.setImageDrawable(drawable);
        }
        return view;
    }

    private static void assertMeasure(AspectRatioImageView view, int widthSpec, int heightSpec, int width, int height) {
        view.measure(widthSpec, heightSpec);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private static int atMost(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    @Test
    public void heightFollowsWidth() {
        // 600 wide, so the height is 600 × 200 / 300 = 400.
        assertMeasure(image("height", true), exactly(600), MeasureSpec.UNSPECIFIED, 600, 400);
    }

    @Test
    public void widthFollowsHeight() {
        // 400 high, so the width is 400 × 300 / 200 = 600.
        assertMeasure(image("width", true), MeasureSpec.UNSPECIFIED, exactly(400), 600, 400);
    }

    @Test
    public void bothFitInsideTheSpaceKeepingAspect() {
        // Height is the tighter bound: 300 high gives 450 wide, which fits within 800.
        assertMeasure(image("both", true), atMost(800), atMost(300), 450, 300);
    }

    @Test
    public void referencedAncestorCapsTheSpace() {
        AspectRatioImageView view = image("both", true);
        view.setPadding(10, 10, 10, 10);
        FrameLayout ancestor = new FrameLayout(context);
        ancestor.setId(R.id.caption_panel);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 800));
        FrameLayout parent = new FrameLayout(context);
        ancestor.addView(parent);
        parent.addView(view);
        // Space 480x380 (half the ancestor minus padding): 300x200 scales by 1.6, plus padding.
        assertMeasure(view, atMost(1000), atMost(1000), 500, 340);
    }

    @Test
    public void unreferencedAncestorsUpToTheWindowLeaveTheSpace() {
        AspectRatioImageView view = image("both", true);
        // No ancestor carries the caption_panel id up to the window, so the specs alone decide and
        // give the same 450x300.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        assertMeasure(view, atMost(800), atMost(300), 450, 300);
    }

    @Test
    public void withoutDrawableMeasuresLikeImageView() {
        // With no drawable there is no aspect to keep, and exact specs are taken as they are.
        assertMeasure(image("height", false), exactly(600), exactly(100), 600, 100);
    }

    private int spanCountAtWidth1600(int attaches) {
        RecyclerView recyclerView = new RecyclerView(context);
        // Measured and laid out before the manager is set, so the view already has its width of
        // 1600 when the manager attaches.
        recyclerView.measure(exactly(1600), exactly(800));
        recyclerView.layout(0, 0, 1600, 800);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        for (int attach = 0; attach < attaches; attach++) {
            manager.onDetachedFromWindow(recyclerView, null);
            manager.onAttachedToWindow(recyclerView);
        }
        return manager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "sw600dp-w1200dp-h800dp-mdpi")
    public void tabletPicksSpanClosestToScreenColumnWidth() {
        // Under mdpi, 1600 px is 1600 dp. The sw600dp configuration is expected to move the 4
        // columns asked for to 5.
        assertEquals(5, spanCountAtWidth1600(1));
        // Attached again, as when the view is recreated, it starts from the 4 columns asked for
        assertEquals(5, spanCountAtWidth1600(3));
    }

    @Test
    @Config(qualifiers = "sw400dp-w1200dp-h400dp-mdpi")
    public void phoneKeepsSpan() {
        // Under sw400dp, the 4 columns asked for are kept.
        assertEquals(4, spanCountAtWidth1600(1));
    }
}
