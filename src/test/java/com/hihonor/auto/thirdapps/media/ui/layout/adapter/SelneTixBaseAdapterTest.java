package com.hihonor.auto.thirdapps.media.ui.layout.adapter;

import static org.junit.Assert.assertEquals;

import android.media.MediaDescription;
import android.media.session.MediaSession;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.auto.thirdapps.media.core.bean.MediaQueueItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media home list, refreshed a page at a time as more is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SelneTixBaseAdapterTest {
    @Test
    public void aLoadedPageThatRunsPastTheEndKeepsAllItsItems() {
        // A list on the base adapter, with only the view holder members every list must have.
        SelneTixBaseAdapter adapter = new SelneTixBaseAdapter() {
            @Override
            public BaseMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseMediaViewHolder(new View(parent.getContext()), viewType);
            }

            @Override
            public void onBindViewHolder(BaseMediaViewHolder holder, int position) {
            }
        };
        adapter.replaceMediaItems(items("a", "b", "c", "d", "e"));
        // The next page starts at the fourth item and brings two more behind the end.
        adapter.updateDataFrom(items("d", "e", "f", "g"), 3);

        List<String> shown = new ArrayList<>();
        for (MediaQueueItem item : adapter.mediaQueueItems) {
            shown.add(item.getItemId());
        }
        assertEquals(List.of("a", "b", "c", "d", "e", "f", "g"), shown);
    }

    private static List<MediaQueueItem> items(String... ids) {
        List<MediaQueueItem> items = new ArrayList<>();
        for (String id : ids) {
            items.add(new MediaQueueItem(new MediaSession.QueueItem(
                    new MediaDescription.Builder().setMediaId(id).build(), items.size())));
        }
        return items;
    }
}
