/*
 * Shows and dismisses a floating ball by handing its settings to a content provider. A
 * FloatBallBuilder fills one FloatBallInfo, and build passes that same object to the controller,
 * so later changes to it still reach the controller. show and dismiss set the info's display type
 * and then post a call to handleEvent on the background handler. handleEvent checks the overlay
 * permission and then schedules sendFloatBallBundle 100 ms later. That method packs the info into
 * a Bundle and calls the provider's handleFloatBall method; dismiss also reports a dismiss status.
 */
package app.floatball;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import datareport2.SmartCabinDataReporter;

import java.util.ArrayList;

/**
 * for start the floatball.
 *
 */
public class FloatBallController {
  public int type;
  public final Context context;
  public final FloatBallInfo info;

  public FloatBallController(Context mContext, FloatBallInfo info) {
    this.info = info;
    this.context = mContext;
  }

  private void redisplayAfterDismiss() {
    handleEvent(info);
  }

  /**
   * The bundle is built from the info when this runs, so it carries whatever fields were set most
   * recently, not the values at the time handleEvent was called.
   */
  private void sendFloatBallBundle(FloatBallInfo floatBallInfo) {
    Bundle bundle = new Bundle();
    bundle.putInt("displayType", floatBallInfo.getDisplayType());
    bundle.putStringArrayList("titles", floatBallInfo.getTitles());
    bundle.putStringArrayList("subtitles", floatBallInfo.getSubtitles());
    bundle.putParcelable("clickPendingIntent",
        floatBallInfo.getClickPendingIntent());
    bundle.putParcelable("iconBitmap", floatBallInfo.getIconBitmap());
    // ContentResolver.call is synchronous, so the background handler thread waits until the
    // provider returns.
    ContentResolver cr = context.getContentResolver();
    cr.call(Uri.parse("content://com.hihonor.auto.provider.floatball"),
        "handleFloatBall", null, bundle);
  }

  private void showAfterRequest() {
    handleEvent(this.info);
  }

  /**
   * Dismisses the float ball.
   */
  public void dismiss() {
    if (context == null) {
      LogUtil.logWarn("YOYOFloatBall", "destroy float dismiss must rebuild!");
      return;
    }
    // The display type is written before the post, because the posted handleEvent sends the shared
    // info object as it stands when the task runs.
    info.setDisplayType(4);
    AppExecutors.getInstance().getBackgroundHandler().post(this::redisplayAfterDismiss);
    // The status is reported right away, even if handleEvent later returns early for lack of
    // overlay permission.
    SmartCabinDataReporter.reportFloatballStatus(
      DataReporterEnum.FloatBallStatusEnum.STATUS_DISMISS.toNumber(),
      DataReporterEnum.PageTypeStatusEnum.NAVI_PAGE_UNKNOWN.toNumber());
  }

  public int getType() {
    return type;
  }

  /**
   * Sends the float ball data to the float ball provider.
   *
   * @param info float ball info
   */
  public void handleEvent(FloatBallInfo info) {
    LogUtil.logInfo("YOYOFloatBall", "handleEvent");
    if (context == null || info == null) {
      LogUtil.logWarn("YOYOFloatBall", "context or event is null, return.");
      return;
    }

    // Without permission to draw overlays, nothing is sent to the provider.
    if (!Settings.canDrawOverlays(context)) {
      LogUtil.logWarn("YOYOFloatBall",
                "no permission to handle float ball, return.");
      return;
    }
    // Only a reference to info is captured, so a display type changed within these 100 ms is the
    // one that gets sent.
    AppExecutors.getInstance()
        .getBackgroundHandler().postDelayed(() -> sendFloatBallBundle(info), 100L);
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Displays the float ball.
   */
  public void show() {
    if (context == null) {
      LogUtil.logWarn("YOYOFloatBall", "show float dismiss must rebuild!");
      return;
    }
    // show sets type 1 where dismiss sets type 4; both then go through the same handleEvent path.
    info.setDisplayType(1);
    AppExecutors.getInstance().getBackgroundHandler().post(this::showAfterRequest);
  }

  /**
   * Create a floating ball builder.
   */
  public static class FloatBallBuilder {
    public FloatBallInfo info;

    /**
     * Constructor.
     */
    public FloatBallBuilder() {
      // Each builder owns a single info, so calling build twice gives two controllers that share
      // and change the same object.
      this.info = new FloatBallInfo();
    }

    /**
     * Build floating ball controllers.
     *
     * @param mContext Application context
     */
    public FloatBallController build(Context mContext) {
      return new FloatBallController(mContext, info);
    }

    /**
     * Set the intent sent on click.
     */
    public FloatBallBuilder withClickPendingIntent(PendingIntent id) {
      this.info.setClickPendingIntent(id);
      return this;
    }

    /**
     * Set the icon bitmap.
     */
    public FloatBallBuilder withIconBitmap(Bitmap resource) {
      this.info.setIconBitmap(resource);
      return this;
    }

    /**
     * Set the subtitle texts.
     */
    public FloatBallBuilder withSubtitles(ArrayList<String> subtitles) {
      this.info.setSubtitles(subtitles);
      return this;
    }

    /**
     * Set the title texts.
     */
    public FloatBallBuilder withTitles(ArrayList<String> titles) {
      this.info.setTitles(titles);
      return this;
    }
  }
}
