/*
 * Loads the supported car models from a JSON config and filters them by requested service names.
 * The list is loaded lazily on the first filter call while it is empty, or refreshed through
 * loadCarListAsync on the compute executor. parseJson replaces the whole list reference only when
 * the text parses as a JSON object; otherwise the previous list stays. filterSupportCars returns a
 * new list of the models whose supported services contain any requested name. The name "all"
 * matches every model that has a non-null service list.
 */
package app.carmodel;

import android.content.Context;

import com.google.gson.JsonObject;
import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SupportCarModelManager {
    public static final Object LOCK = new Object();
    public static volatile SupportCarModelManager instance = null;
    public List<SupportCarModel> supportCarModels = new ArrayList();

    public static SupportCarModelManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SupportCarModelManager();
                }
            }
        }
        return instance;
    }

    public String getConfigFileName() {
        return "honorauto_support_car_list.json";
    }

    public List<SupportCarModel> filterSupportCars(String[] services, Context context) {
        // If the config yields no models, the list stays empty and each later call loads it again.
        if (this.supportCarModels.isEmpty()) {
            loadCarList(context);
        }
        // Loading happens before this check, so even a null or empty services array triggers it.
        if (services == null || services.length == 0) {
            return new ArrayList();
        }
        List<SupportCarModel> result = new ArrayList<>();
        for (SupportCarModel supportCarModel : this.supportCarModels) {
            // A model with a null service list is skipped, even when "all" is requested.
            if (supportCarModel.getSupportServices() != null && matchesServices(supportCarModel, services)) {
                result.add(supportCarModel);
            }
        }
        return result;
    }

    private void reloadCarList(Context context) {
        loadCarList(context);
    }

    public void loadCarListAsync(Context context) {
        // Returns at once; the load runs on the compute executor.
        AppExecutors.getInstance().executeCompute(() -> reloadCarList(context));
    }

    /**
     * The first match returns. For example, services {"nav","all"} match a model listing only
     * "music" because of "all", while {"nav"} against ["music"] gives false.
     */
    public final boolean matchesServices(SupportCarModel supportCarModel, String[] services) {
        ArrayList<String> supportServices = supportCarModel.getSupportServices();
        for (String service : services) {
            if ("all".equals(service)) {
                return true;
            }
            if (supportServices.contains(service)) {
                return true;
            }
        }
        return false;
    }

    public final void loadCarList(Context context) {
        parseJson(ConfigUtil.loadConfig(context, "honorauto_support_car_list.json"));
    }

    public final void parseJson(String json) {
        // If the text does not parse, ifPresent does nothing and the current list is kept.
        GsonUtil.parseJsonObject(json).ifPresent(jsonObject -> parseCarList(jsonObject));
    }

    private void parseCarList(JsonObject jsonObject) {
        this.supportCarModels = GsonUtil.parseList(jsonObject, "supportCarList", SupportCarModel.class);
    }
}
