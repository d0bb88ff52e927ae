/*
 * Gives HnStackViewAdapter one item with a single card view and one with two card views. It checks
 * that isSingleCardItem, looked up by index, reports the single-card item only.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HnStackViewAdapterTest {
    @Test
    public void oneCardItemIsSingleAndTwoCardItemIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        HnStackViewAdapter adapter = new HnStackViewAdapter(context);
        StackItem oneCard = new StackItem(new HnStackViewItemView(context));
        // The two-view constructor takes two boolean flags, both false here.
        StackItem twoCards = new StackItem(new HnStackViewItemView(context), new HnStackViewItemView(context),
            false, false);
        // Items must be set before querying. Indexes 0 and 1 follow this list's order.
        adapter.initStackItemsAndCurrentLayer(Arrays.asList(oneCard, twoCards));

        assertTrue(adapter.isSingleCardItem(0));
        assertFalse(adapter.isSingleCardItem(1));
    }
}
