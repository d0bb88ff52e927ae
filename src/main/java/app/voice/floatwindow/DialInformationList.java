/*
 * Keeps a list of dial contacts inside the shared info-list float window, as a singleton created
 * on first use. updateContacts pads the list so the last page fills, hands it to the adapter and
 * refreshes the scroll manager's page count. showContactList then shows the dial panel in place of
 * the nav panel. recycleData hides the panel on the main thread and resets paging. release tears
 * the singleton down, so the next getInstance builds a new one.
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
import com.hihonor.auto.voice.ui.floatwindow.DialInformationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.voice.dialing.ContactShowResult;

public class DialInformationList extends BaseFloatWindow {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    public static volatile DialInformationList instance;

    public List<ContactShowResult> contacts;

    public DialInformationAdapter adapter;

    /**
     * -1 means no card number is set; recycleData and release both put it back to -1.
     */
    public int cardNumber;

    public DialInformationList() {
        super();
        contacts = new ArrayList<>(3);
        cardNumber = -1;
    }


    public static DialInformationList getInstance() {
        if (instance == null) {
            synchronized (DialInformationList.class) {
                if (instance == null) {
                    instance = new DialInformationList();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        super.init();
        // Binds the dial list found in the inflated layout; findListView gives empty if
        // infoListView is still null.
        bindRecyclerView(findListView());
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public final Optional<BaseListRecyclerView> findListView() {
        if (infoListView != null) {
            BaseListRecyclerView infoListDial = infoListView.findViewById(R.id.infoListDial);
            return Optional.ofNullable(infoListDial);
        }
        return Optional.empty();
    }

    public void recycleData() {
        LogUtil.i("DialInformationList ", " recycleDataList");
        cardNumber = -1;
        if (infoListView != null) {
            // Only the visibility change is posted to the main handler; the snap-page reset below
            // runs at once on the calling thread.
            AppExecutors.getInstance().getMainHandler().post(this::hideContentView);
        }
        scrollManager.resetSnapPage();
    }


    public void release() {
        LogUtil.i("DialInformationList ", " release");
        synchronized (DialInformationList.class) {
            cardNumber = -1;
            scrollManager.detach();
            infoListView = null;
            if (contacts != null && contacts.size() > 0) {
                contacts.clear();
            }
            // Clearing instance under the same lock getInstance uses lets the next call create a
            // new window. contacts is the list last passed to updateContacts, so the caller's list
            // is emptied too.
            instance = null;
        }
    }

    public void updateContacts(List<ContactShowResult> list, int cardNo) {
        contacts = list;
        scrollManager.itemCount = contacts.size();
        cardNumber = cardNo;
        LogUtil.i("DialInformationList ", " contacts  " + contacts.size() + " mItemInpage " + itemsPerPage + " realSize:" + list.size() + " cardNumber: " + cardNumber);
        if (itemsPerPage - 1 > 0 && itemsPerPage <= contacts.size()) {
            // Example with itemsPerPage 4 and 5 contacts: 5 % 3 = 2, so 4 - 2 - 1 = 1 blank entry
            // is added, giving 6. An exact multiple such as 6 still gets one. Lists shorter than a
            // page get no padding.
            for (int i = contacts.size() % (itemsPerPage - 1) == 0 ? 1 : itemsPerPage - (contacts.size() % (itemsPerPage - 1)) - 1; i > 0; i--) {
                ContactShowResult contactShowResult = new ContactShowResult();
                contacts.add(contactShowResult);
            }
        }
        if (adapter != null) {
            adapter.setData(contacts);
            recyclerView.scrollToPosition(0);
        } else if (Optional.ofNullable(GaldeRaManager.getAppContext()).isPresent()) {
            adapter = new DialInformationAdapter(contacts);
            recyclerView.setAdapter(adapter);
        }
        // list and contacts are the same object, so this count includes the blank padding entries.
        scrollManager.itemCount = list.size();
        scrollManager.refreshPageCount();

    }

    public void showContactList() {
        LogUtil.i("DialInformationList ", " showContactList isShow = " + ready);
        InfoListFloatWindow.getInstance().showMaskView();
        if (!Settings.canDrawOverlays(GaldeRaManager.getAppContext())) {
            LogUtil.w("DialInformationList ", " dia showContactList fail, no drawOverlays permission");
            return;
        }
        // ready stays true until hideContentView clears it, so repeated calls don't toggle the
        // panels again. The mask above is shown even when the permission check fails.
        if (infoListView != null && !ready) {
            navParent.setVisibility(View.GONE);
            dialParent.setVisibility(View.VISIBLE);
            ready = true;
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the layout size. ready is cleared even if the content was
     * already hidden.
     */
    private void hideContentView() {
        if (dialParent.getVisibility() == View.VISIBLE) {
            dialParent.setVisibility(View.INVISIBLE);
        }
        ready = false;
    }
}
