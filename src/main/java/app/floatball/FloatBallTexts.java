package app.floatball;

import android.content.Context;
import android.text.TextUtils;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;

import java.util.ArrayList;

/**
 * Getting Text for FloatBall.
 *
 */
public class FloatBallTexts {
  /**
   * Get subtitles to be displayed by event type.
   *
   * @param context context
   * @param applyType apply type
   * @return subtitles
   */
  public static ArrayList<String> getSubtitles(Context context,
      int applyType) {
    ArrayList<String> list = new ArrayList<>();
    if (context == null) {
      LogUtil.logWarn("FloatBallFields", "get subtitle by type, context is null");
      return list;
    }

    // get car type
    BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
    // With no current device, or an empty device key, a fixed string resource stands in so the car
    // name is never blank.
    String carType =
      (null != device) ? device.getDeviceKey() : "";
    if (TextUtils.isEmpty(carType)) {
      carType = context.getString(2131820629);
    }

    // Type 1 shows the car name as it is, and type 2 formats it into a string resource. Other
    // types, or a null context, give an empty list.
    switch (applyType) {
      case 1:
        list.add(carType);
        break;
      case 2:
        list.add(context.getString(2131820628, carType));
        break;
      default:
        break;
    }
    return list;
  }

  /**
   * Get title to be displayed by event type.
   *
   * @param context context
   * @param applyType apply type
   * @return title
   */
  public static ArrayList<String> getTitles(Context context,
      int applyType) {
    ArrayList<String> list = new ArrayList<>();
    if (context == null) {
      LogUtil.logWarn("FloatBallFields", "get title by type, context is null");
      return list;
    }

    // Uses the same type numbers as getSubtitles, so titles and subtitles are both empty for any
    // other type.
    switch (applyType) {
      case 1:
        list.add(context.getString(R.string.navi_on_car));
        break;
      case 2:
        list.add(context.getString(2131820630));
        break;
      default:
        break;
    }
    return list;
  }
}
