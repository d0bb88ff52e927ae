/*
 * Lays out a three-app launcher row under Robolectric with HorizontalLayoutManager, then asks the
 * list for focus from the middle app and checks that forward focus lands on the third app and
 * backward focus on the first.
 */
package com.hihonor.auto.carlifeplus.carui.carfocus;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.carui.garvemex.LauncherRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The car launcher's app row, laid out as the launcher lays it: forward and backward focus moves
 * go to the next and the previous app.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalLayoutManagerTest {
    @Test
    public void forwardFocusGoesToTheNextAppAndBackwardToThePrevious() {
        // setup() runs create, start and resume, so the activity has a window that the list can be
        // attached to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherRecyclerView apps = new LauncherRecyclerView(activity);
        apps.setLayoutManager(new HorizontalLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        apps.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView app = new TextView(parent.getContext());
                // A view that is not focusable is passed over by focusSearch, so without this the
                // asserts would get some other view.
                app.setFocusable(true);
                return new RecyclerView.ViewHolder(app) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("app " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // 600 by 200 pixels gives the list room to lay out all three apps, so children 0, 1 and 2
        // exist.
        activity.setContentView(apps, new ViewGroup.LayoutParams(600, 200));
        // The layout pass is queued on the main looper; until it runs, the list has no children.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Nothing has scrolled, so child index equals adapter position and child 1 is the middle
        // app.
        assertSame(apps.getChildAt(2), apps.focusSearch(apps.getChildAt(1), View.FOCUS_FORWARD));
        assertSame(apps.getChildAt(0), apps.focusSearch(apps.getChildAt(1), View.FOCUS_BACKWARD));
    }
}
