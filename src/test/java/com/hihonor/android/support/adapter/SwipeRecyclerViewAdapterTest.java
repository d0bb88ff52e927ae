package com.hihonor.android.support.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.android.support.logservice.bean.LogUploadLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The log upload history list, filled a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeRecyclerViewAdapterTest {
    @Test
    public void eachPageIsAnnouncedAsInsertedRowsAfterTheEarlierOnes() {
        SwipeRecyclerViewAdapter adapter = new SwipeRecyclerViewAdapter(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                heard.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                heard.add("inserted " + positionStart + "+" + itemCount);
            }
        });
        adapter.addData(page("[{\"serial\":1},{\"serial\":2}]"));
        adapter.addData(page("[{\"serial\":3}]"));
        assertEquals(List.of("inserted 0+2", "inserted 2+1"), heard);
        assertEquals(3, adapter.getItemCount());
    }

    private static List<LogUploadLog> page(String json) {
        return new Gson().fromJson(json, new TypeToken<List<LogUploadLog>>() { }.getType());
    }
}
