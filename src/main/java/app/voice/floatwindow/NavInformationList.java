/*
 * Shows a list of navigation places in the shared info-list float window, as a singleton created
 * on first use. updatePlaces stores the list, pads it so pages fill, hands it to a new or existing
 * adapter and refreshes the scroll manager's page count. show then shows the nav panel in place of
 * the dial panel. recycleData hides the panel on the main thread and resets paging. release
 * detaches scrolling, empties the list and drops the singleton, so getInstance builds a new one.
 */
package app.voice.floatwindow;

import android.provider.Settings;
import android.view.View;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voice.ui.floatwindow.BaseFloatWindow;
import com.hihonor.auto.voice.ui.floatwindow.BaseListRecyclerView;
import com.hihonor.auto.voice.ui.floatwindow.NavInformationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navigation.NavigationPlace;

public class NavInformationList extends BaseFloatWindow {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    public static volatile NavInformationList instance;

    public List<NavigationPlace> places;

    public NavInformationAdapter adapter;

    public String navigationName;

    public NavInformationList() {
        super();
        places = new ArrayList<>(3);
    }

    public static NavInformationList getInstance() {
        if (instance == null) {
            synchronized (NavInformationList.class) {
                if (instance == null) {
                    instance = new NavInformationList();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        super.init();
        bindRecyclerView(findListView());
    }

    public final Optional<BaseListRecyclerView> findListView() {
        if (infoListView != null) {
            BaseListRecyclerView infoListNav = infoListView.findViewById(R.id.infoListNav);
            return Optional.ofNullable(infoListNav);
        }
        return Optional.empty();
    }

    public void recycleData() {
        LogUtil.i("NavInformationList ", " recycleDataList");
        if (infoListView != null) {
            // Only the hide is posted to the main handler; the snap-page reset below runs at once
            // on the calling thread.
            AppExecutors.getInstance().getMainHandler().post(this::hideContentView);
        }
        scrollManager.resetSnapPage();
    }

    public void release() {

        LogUtil.i("NavInformationList ", " release");
        synchronized (NavInformationList.class) {
            scrollManager.detach();
            infoListView = null;
            if (places != null && places.size() > 0) {
                // places is the list last given to updatePlaces, so the caller's list is emptied
                // as well.
                places.clear();
            }
            instance = null;
        }
    }

    public void updatePlaces(List<NavigationPlace> list) {
        places = list;
        // places is assigned before this check, so a null list leaves places null. While no page
        // size is known, nothing else changes.
        if (itemsPerPage == 0 || places == null) {
            return;
        }
        scrollManager.itemCount = places.size();

        LogUtil.i("NavInformationList ", " places  " + places.size() + " mItemInpage " + itemsPerPage + " realSize:" + list.size());
        if (itemsPerPage - 1 > 0 && itemsPerPage <= places.size()) {
            // Example with 3 per page and 7 places: 7 % 2 = 1, so 3 - 1 - 1 = 1 blank place is
            // added. When the remainder is 0, one is still added. Lists shorter than a page get
            // none.
            for (int i = places.size() % (itemsPerPage - 1) == 0 ? 1 : itemsPerPage - (places.size() % (itemsPerPage - 1)) - 1; i > 0; i--) {
                NavigationPlace place = new NavigationPlace();
                places.add(place);
            }
        }
        if (adapter != null) {
            adapter.setData(places);
            recyclerView.scrollToPosition(0);
        } else {
            // Unlike the dial list, an adapter is created on the first call without a context
            // check.
            adapter = new NavInformationAdapter(places);
            recyclerView.setAdapter(adapter);
        }
        // list and places are one object, so this count includes the padding.
        scrollManager.itemCount = list.size();
        scrollManager.refreshPageCount();

    }

    public void setNavigationName(String name) {
        navigationName = name;
    }

    public void show() {
        LogUtil.i("NavInformationList ", " showNavInformationLists isShow = " + ready);
        InfoListFloatWindow.getInstance().showMaskView();
        if (!Settings.canDrawOverlays(GaldeRaManager.getAppContext())) {
            LogUtil.w("NavInformationList ", " navi showNavInformationLists fail, no drawOverlays permission");
            return;
        }
        // ready blocks repeated toggling until hideContentView clears it. The mask above is shown
        // even without overlay permission.
        if (infoListView != null && !ready) {
            dialParent.setVisibility(View.GONE);
            navParent.setVisibility(View.VISIBLE);
            ready = true;
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the layout size. ready is cleared either way.
     */
    private void hideContentView() {
        if (navParent.getVisibility() == View.VISIBLE) {
            navParent.setVisibility(View.INVISIBLE);
        }
        ready = false;
    }
}
