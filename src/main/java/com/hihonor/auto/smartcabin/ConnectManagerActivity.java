/*
 * Shows the devices paired to the smart cabin, one row each with an unpair button, and closes the
 * screen once no device is left. The activity only hosts CarManagerFragment. The fragment reads
 * the cabin type from the intent, observes the view model's device LiveData for that card list,
 * and passes each list to CarManagerAdapter on the main handler. Tapping a row's unpair button
 * opens a confirmation dialog; confirming calls DeviceManager.unpair with the fragment as
 * callback, and a successful result schedules a device refresh that feeds the same observer. The
 * adapter puts one or two header rows (an image and a title) before the device rows, depending on
 * orientation and fold state.
 */
package com.hihonor.auto.smartcabin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.appmanager.layout.adapter.TextViewHolder;
import com.hihonor.auto.carlifeplus.settings.viewmodel.AutoConnectManagerViewModel;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.core.device.DeviceManager;
import lib.auto.core.device.card.CardListProvider;
import lib.auto.core.util.IntentExtras;
import app.logging.HnLogger;
import lib.auto.core.util.DeviceTypeUtils;
import lib.auto.base.util.AppThreads;
import lib.auto.core.ui.dialog.DialogUtils;
import lib.auto.service.proxy.callback.ProxyCallback;

/**
 * Activity shell for the device list; resetLayoutPadding is overridden with an empty body and does
 * not call super.
 */
public class ConnectManagerActivity extends BaseActivity {
    @Override
    public void resetLayoutPadding() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492937);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and replacing it again would make a new instance. commitNow
        // runs the transaction synchronously.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, CarManagerFragment.newInstance()).commitNow();
        }
    }

    /**
     * Implements ProxyCallback so it can be passed straight to DeviceManager.unpair and receive
     * that call's result.
     */
    public static class CarManagerFragment extends Fragment implements ProxyCallback {
        public AutoConnectManagerViewModel viewModel;
        public HwRecyclerView recyclerView;
        /**
         * Cabin type from the intent extra "smartcabin_type" (default 2); it picks the card list
         * for both the initial getDevices call and every refresh.
         */
        public int smartCabinType;
        /**
         * Created once on first use and reused; title, message and positive button are set again
         * on each show so they refer to the device just tapped.
         */
        public AlertDialog unpairDialog;

        public static CarManagerFragment newInstance() {
            return new CarManagerFragment();
        }

        /**
         * The tag is the BaseDevice stored on the button in bindDeviceHolder; any other tag is
         * ignored.
         */
        private void onUnPairClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof BaseDevice) {
                showUnpairAlert((BaseDevice) tag);
            }
        }

        /**
         * A null or empty list means nothing is left to manage, for example after the last unpair,
         * so the hosting activity is finished instead of showing only headers.
         */
        private void updateDevices(List<BaseDevice> list, CarManagerAdapter carManagerAdapter) {
            if (list != null && !list.isEmpty()) {
                carManagerAdapter.setDevices(list);
                return;
            }
            HnLogger.info("CarManagerFragment", "ResultBydDevices is null or empty, so finish CarManagerActivity");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        /**
         * The observer hands each list to this method, which queues the adapter update as a
         * separate message on the main handler rather than running it inside the observer call.
         */
        private void postUpdateDevices(final CarManagerAdapter carManagerAdapter, final List<BaseDevice> list) {
            AppThreads.getInstance().getMainHandler().post(() -> updateDevices(list, carManagerAdapter));
        }

        /**
         * The dialog arguments are unused; the fragment itself is the ProxyCallback that receives
         * the unpair result.
         */
        private void unpairDevice(BaseDevice baseDevice, DialogInterface dialogInterface, int which) {
            DeviceManager.getInstance().unpair(baseDevice, this);
        }

        public final void showUnpairAlert(BaseDevice baseDevice) {
            if (getContext() == null) {
                HnLogger.warn("CarManagerFragment", "startUnpairAlert, context is null");
                return;
            }
            // The builder only adds the cancel button, which dismisses the dialog; the positive
            // button is added per call below.
            if (this.unpairDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setNegativeButton(getContext().getResources().getString(android.R.string.cancel),
                        (dialogInterface, which) -> dialogInterface.dismiss());
                this.unpairDialog = builder.create();
            }
            this.unpairDialog.setTitle(2131755599);
            this.unpairDialog.setMessage(getResources().getString(2131755468));
            // setButton replaces the earlier positive listener, so confirming unpairs the device
            // captured for this call, not one from an earlier show.
            this.unpairDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(2131755615),
                    (dialogInterface, which) -> unpairDevice(baseDevice, dialogInterface, which));
            DialogUtils.show(getActivity(), this.unpairDialog);
            // Dialog buttons can be null until the dialog has been shown, so the red colour is
            // applied after DialogUtils.show and only when the button exists.
            Button button = this.unpairDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextColor(getResources()
                        .getColor(com.hihonor.uikit.hwrecyclerview.R.color.magic_functional_red, null));
            }
        }

        @Override
        public void onProxySuccess() {
            HnLogger.debug("CarManagerFragment", "proxy operation success");
            // Requests a refresh of the same card list with a 1000 ms argument; the new list comes
            // back through the LiveData observer, which finishes the activity if the list is now
            // empty.
            this.viewModel.refreshDevices(1000L, CardListProvider.fromCabinType(this.smartCabinType));
        }

        @Override
        public void onProxyFailed(int errorCode, String reason) {
            HnLogger.debug("CarManagerFragment", "proxy operation failed errorCode: " + errorCode + " reason: " + reason);
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // The ViewModel is scoped to this fragment, so it survives configuration changes
            // together with the fragment.
            this.viewModel = new ViewModelProvider(this).get(AutoConnectManagerViewModel.class);
            // Without an activity or the extra, type 2 is used.
            this.smartCabinType = getActivity() != null ? IntentExtras.getInt(getActivity().getIntent(), "smartcabin_type", 2) : 2;
            final CarManagerAdapter carManagerAdapter = new CarManagerAdapter(getContext());
            carManagerAdapter.setOnUnPairClickListener(view -> onUnPairClick(view));
            this.recyclerView.setAdapter(carManagerAdapter);
            LiveData devicesData = this.viewModel.getDevices(CardListProvider.fromCabinType(this.smartCabinType));
            // Observes with the view lifecycle owner, so updates stop once the fragment's view is
            // destroyed.
            devicesData.observe(getViewLifecycleOwner(), (Observer<List>) list -> postUpdateDevices(carManagerAdapter, list));
            // Seeds the adapter with the current value at once; setDevices ignores null, so until
            // the first load only the header rows are shown.
            carManagerAdapter.setDevices((List) devicesData.getValue());
        }

        @SuppressLint({"MissingInflatedId"})
        @Override
        public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
            // A different root layout is used when the device is foldable and its fold state is 1.
            View rootView = layoutInflater.inflate((DeviceTypeUtils.isFoldable() && DeviceTypeUtils.getFoldState() == 1) ? 2131493031 : 2131493030, viewGroup, false);
            // The recycler view must be assigned here because onActivityCreated sets its adapter.
            this.recyclerView = (HwRecyclerView) rootView.findViewById(R.id.buttonPanel);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            return rootView;
        }

        @Override
        public void onDestroy() {
            // Dismisses an open unpair dialog before the fragment goes away so it does not stay
            // attached to a finishing window.
            AlertDialog alertDialog = this.unpairDialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                DialogUtils.dismiss(getActivity(), this.unpairDialog);
            }
            super.onDestroy();
        }

        /**
         * Lists header rows followed by one row per device; headerCount is 1 in landscape on a
         * screen that is not foldable with fold state 1, otherwise 2.
         */
        public static class CarManagerAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
            public Context context;
            /**
             * setDevices replaces this with the caller's own list object rather than copying it.
             */
            public List<BaseDevice> devices = new ArrayList(10);
            public LayoutInflater inflater;
            public Resources resources;
            public View.OnClickListener unPairClickListener;

            /**
             * Header row holding the illustration; its height is set at bind time.
             */
            public static class ImageHolder extends RecyclerView.ViewHolder {
                public ImageView imageView;

                public ImageHolder(View view) {
                    super(view);
                    this.imageView = (ImageView) view.findViewById(R.id.hncard_view_illustration);
                }
            }

            public static class DeivceHolder extends RecyclerView.ViewHolder {
                public TextView nameText;
                public HwButton unpairButton;

                public DeivceHolder(View view) {
                    super(view);
                    this.nameText = (TextView) view.findViewById(2131296858);
                    this.unpairButton = (HwButton) view.findViewById(R.id.easeOut);
                }
            }

            public void setOnUnPairClickListener(View.OnClickListener onClickListener) {
                this.unPairClickListener = onClickListener;
            }

            /**
             * Device rows follow the headers, so the list index is position minus headerCount.
             * Example: in portrait (2 headers) position 2 is devices[0]; in landscape with 1
             * header, position 1 is devices[0].
             */
            public final void bindDeviceHolder(RecyclerView.ViewHolder viewHolder, int position) {
                int headerCount;
                if (viewHolder instanceof DeivceHolder) {
                    boolean isUnfolded = true;
                    if (!DeviceTypeUtils.isFoldable() || DeviceTypeUtils.getFoldState() != 1) {
                        isUnfolded = false;
                    }
                    if (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isUnfolded) {
                        headerCount = 1;
                    } else {
                        headerCount = 2;
                    }
                    // Only device view types reach here, and getItemViewType returns those only
                    // for positions after the headers, so the index is not negative in the usual
                    // layouts.
                    BaseDevice baseDevice = this.devices.get(position - headerCount);
                    if (baseDevice != null) {
                        DeivceHolder deivceHolder = (DeivceHolder) viewHolder;
                        deivceHolder.unpairButton.setText(this.resources.getText(2131755615));
                        deivceHolder.nameText.setText(baseDevice.getDeviceName());
                        // Stores the device on the button so the shared click listener can tell
                        // which device was tapped.
                        deivceHolder.unpairButton.setTag(baseDevice);
                        deivceHolder.unpairButton.setOnClickListener(this.unPairClickListener);
                    }
                }
            }

            @SuppressLint({"NotifyDataSetChanged"})
            public final void setDevices(List<BaseDevice> list) {
                if (list == null) {
                    return;
                }
                // A null list is ignored above, so the previous rows stay; otherwise the whole
                // list is rebound with notifyDataSetChanged.
                this.devices = list;
                HnLogger.info("CarManagerAdapter ", " setData " + this.devices.size());
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                int headerCount;
                boolean isUnfolded = true;
                if (!DeviceTypeUtils.isFoldable() || DeviceTypeUtils.getFoldState() != 1) {
                    isUnfolded = false;
                }
                // Landscape on a non-unfolded screen shows only the title header; otherwise image and title.
                if (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isUnfolded) {
                    headerCount = 1;
                } else {
                    headerCount = 2;
                }
                // Example: 3 devices in portrait give 3 + 2 = 5 rows.
                return this.devices.size() + headerCount;
            }

            /**
             * Type 0 is the image header, 1 the title header, 2 a device row. When not in portrait
             * and not foldable with fold state 1, position 0 is the title; otherwise 0 is the
             * image and 1 the title.
             */
            @Override
            public int getItemViewType(int position) {
                boolean isUnfolded = true;
                if (!DeviceTypeUtils.isFoldable() || DeviceTypeUtils.getFoldState() != 1) {
                    isUnfolded = false;
                }
                if (this.resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !isUnfolded) {
                    if (position != 0) {
                        return 2;
                    }
                    return 1;
                } else if (position != 0) {
                    if (position != 1) {
                        return 2;
                    }
                    return 1;
                } else {
                    return 0;
                }
            }

            /**
             * Header positions return -1 and each device row returns its own position, using the
             * same header layout as getItemViewType.
             */
            @Override
            public int getGroupId(int position) {
                boolean isUnfolded = true;
                if (!DeviceTypeUtils.isFoldable() || DeviceTypeUtils.getFoldState() != 1) {
                    isUnfolded = false;
                }
                if (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || isUnfolded) {
                    return position == 0 || position == 1 ? -1 : position;
                }
                return position == 0 ? -1 : position;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                if (viewHolder instanceof DeivceHolder) {
                    bindDeviceHolder(viewHolder, position);
                }
                if (viewHolder instanceof ImageHolder) {
                    ImageHolder imageHolder = (ImageHolder) viewHolder;
                    // The image header's height is derived from the real display height rather
                    // than from the layout file.
                    Object systemService = this.context.getSystemService(Context.WINDOW_SERVICE);
                    if (systemService instanceof WindowManager) {
                        WindowManager windowManager = (WindowManager) systemService;
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                        // One third of the real height; for example, a 2400 px tall display gives
                        // an 800 px image.
                        int imageHeight = displayMetrics.heightPixels / 3;
                        ViewGroup.LayoutParams layoutParams = imageHolder.imageView.getLayoutParams();
                        layoutParams.height = imageHeight;
                        imageHolder.imageView.setLayoutParams(layoutParams);
                    }
                }
                if (viewHolder instanceof TextViewHolder) {
                    TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
                    // The margins can only be set through RecyclerView.LayoutParams, so binding
                    // stops with a warning if the title layout lacks them.
                    if (!(textViewHolder.getLayout().getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                        HnLogger.warn("CarManagerAdapter ", "mTitleLayout is null");
                        return;
                    }
                    RecyclerView.LayoutParams titleLayoutParams = (RecyclerView.LayoutParams) textViewHolder.getLayout().getLayoutParams();
                    int topMargin = this.resources.getDimensionPixelSize(com.hihonor.android.support.R.dimen.magic_dimens_element_vertical_large_2);
                    int bottomMargin = this.resources.getDimensionPixelSize(2131165486);
                    int sideMargin = this.resources.getDimensionPixelSize(com.hihonor.android.support.R.dimen.magic_dimens_max_start);
                    // The same side margin is used for start and end, with separate top and bottom
                    // dimensions.
                    titleLayoutParams.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
                    textViewHolder.getLayout().setLayoutParams(titleLayoutParams);
                    textViewHolder.getTextView().setText(2131755245);
                }
                super.onBindViewHolder(viewHolder, position);
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                // Maps 0 to the image header, 1 to the title header, and any other type to a
                // device row.
                if (viewType != 0) {
                    if (viewType != 1) {
                        return new DeivceHolder(this.inflater.inflate(2131493131, viewGroup, false));
                    }
                    return new TextViewHolder(this.inflater.inflate(2131493210, viewGroup, false), viewType);
                }
                return new ImageHolder(this.inflater.inflate(2131493375, viewGroup, false));
            }

            /**
             * With a null context the constructor returns early and inflater, resources and
             * context stay null. The inflater is only set when the system service is a
             * LayoutInflater.
             */
            public CarManagerAdapter(Context context) {
                if (context == null) {
                    return;
                }
                Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (systemService instanceof LayoutInflater) {
                    this.inflater = (LayoutInflater) systemService;
                }
                this.resources = context.getResources();
                this.context = context;
            }
        }
    }
}
