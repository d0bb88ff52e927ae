/*
 * Builds real views against the app's resources under Robolectric and checks the values they read.
 * ImageTextView is built from an attribute set, then given a string and a drawable by resource id.
 * DeviceItemDecoration is attached to a RecyclerView that is measured and laid out. Each child's
 * decoration insets are then read back from the layout manager.
 */
package com.hihonor.auto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.view.DeviceItemDecoration;
import com.hihonor.autocommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's resources as the first-commit views read them: a styleable, dimens, a string and a
 * drawable.
 */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void imageTextViewReadsItsStyleableDimensStringAndDrawable() {
        // Only the flag and the width are given, so the icon height must come from the default
        // dimen.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.show_flag_icon, "true")
                .addAttribute(R.attr.icon_width, "30dp")
                .build();
        ImageTextView view = new ImageTextView(context, attrs);
        int defaultSize = context.getResources().getDimensionPixelSize(R.dimen.image_text_view_icon_default);
        // 30dp reads back as 30 pixels, so dp maps one to one at the test's default density.
        assertEquals(30, view.itemIconWidth);
        assertEquals(16, defaultSize);
        assertEquals(defaultSize, view.itemIconHeight);
        assertEquals(View.VISIBLE, view.getFlagIcon().getVisibility());

        view.setLabelText(R.string.connect);
        assertEquals("Connect", view.getItemLabel().getText().toString());
        view.setItemIcon(R.drawable.add_more_apps);
        assertNotNull(view.getItemIcon().getDrawable());

        ImageTextView plain = new ImageTextView(context, Robolectric.buildAttributeSet().build());
        // Without the flag attribute, the flag icon is hidden.
        assertEquals(View.GONE, plain.getFlagIcon().getVisibility());
    }

    @Test
    public void deviceItemDecorationSpacesHeaderColumnsAndLastCard() {
        RecyclerView list = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        list.setLayoutManager(manager);
        list.addItemDecoration(new DeviceItemDecoration(context, R.dimen.magic_dimens_element_horizontal_middle_2, 2));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Each of the six items is 10 pixels tall, so all of them fit in the 500-pixel
                // list and child index 5 exists after layout.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 10));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // Decoration insets are recorded on each child during layout, so the list must be measured
        // and laid out before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);

        // Position 0 gets only a bottom gap of 24. Positions 1 and 2 mirror each other, 16 on the
        // outer side and 8 on the inner, with 16 below. The last, position 5, gets 16 on both
        // sides and nothing below.
        assertEquals(new Rect(0, 0, 0, 24), offsets(manager, list.getChildAt(0)));
        assertEquals(new Rect(16, 0, 8, 16), offsets(manager, list.getChildAt(1)));
        assertEquals(new Rect(8, 0, 16, 16), offsets(manager, list.getChildAt(2)));
        assertEquals(new Rect(16, 0, 16, 0), offsets(manager, list.getChildAt(5)));
    }

    /**
     * Packs the four insets in left, top, right, bottom order, so whole Rects can be compared.
     */
    private static Rect offsets(RecyclerView.LayoutManager manager, View child) {
        return new Rect(manager.getLeftDecorationWidth(child), manager.getTopDecorationHeight(child),
                manager.getRightDecorationWidth(child), manager.getBottomDecorationHeight(child));
    }
}
