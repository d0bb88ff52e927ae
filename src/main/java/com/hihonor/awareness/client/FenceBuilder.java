package com.hihonor.awareness.client;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.awareness.client.serviceInterface.AwarenessFence;

/**
 * Builders of the awareness fences.
 */
public final class FenceBuilder {

  /**
   * Builds app life cycle fences.
   */
  public static class AppLifeCycleFence extends AwarenessFence {

      /**
       * 获取应用启动围栏.
       *
       * @param fenceKey fenceKey string
       * @param whiteList whitelist array string
       * @param blackList blacklist array string
       * @return the app enter fence */
      public static final AwarenessFence createEnterFence(String fenceKey, @Nullable String[] whiteList,
          @Nullable String[] blackList) {
          // Null lists are stored as null entries, and the fence has no start or end time.
          Bundle bundle = new Bundle();
          bundle.putString("action", "enter");
          bundle.putString("objectType", "app");
          bundle.putStringArray("whiteList", whiteList);
          bundle.putStringArray("blackList", blackList);
          // Enter and exit fences differ only in the action value, so the service side tells them
          // apart by it.
          return AwarenessFence.create(fenceKey, "AppLifeCycleFence", bundle, null, null);
      }

      /**
       * 获取应用关闭围栏.
       *
       * @param fenceKey fenceKey string
       * @param whiteList whitelist array string
       * @param blackList blacklist array string
       * @return the app exit fence */
      public static final AwarenessFence createExitFence(String fenceKey, @Nullable String[] whiteList,
          @Nullable String[] blackList) {

          Bundle bundle = new Bundle();
          bundle.putString("action", "exit");
          bundle.putString("objectType", "app");
          bundle.putStringArray("whiteList", whiteList);
          bundle.putStringArray("blackList", blackList);
          return AwarenessFence.create(fenceKey, "AppLifeCycleFence", bundle, null, null);
      }
  }

  /**
   * Builds geo location fences.
   */
  public static class GeoLocationFence extends AwarenessFence {

      /**
       * Event representing user was detected entering the home geo-fence.
       *
       * @param oid fence key
       * @return AwarenessFence to representing user was detected entering the home geo-fence.
       */
      public static final AwarenessFence enterHome(String oid, boolean isGps, boolean isCell, boolean isWifi) {
          // The four location fences differ only in the location and action values. The three
          // source flags are passed through unchanged.
          Bundle bundle = new Bundle();
          bundle.putString("location", "home");
          bundle.putString("action", "enter");
          bundle.putBoolean("isGps", isGps);
          bundle.putBoolean("isCell", isCell);
          bundle.putBoolean("isWifi", isWifi);
          // No start or end time is set, so the fence carries no time window.
          return AwarenessFence.create(oid, "LocationFence", bundle, null, null);
      }

      /**
       * Event representing user was detected exiting the home geo-fence.
       *
       * @param oid fence key
       * @return AwarenessFence to representing user was detected exiting the home geo-fence.
       */
      public static final AwarenessFence exitHome(String oid, boolean isGps, boolean isCell, boolean isWifi) {
          Bundle bundle = new Bundle();
          bundle.putString("location", "home");
          bundle.putString("action", "exit");
          bundle.putBoolean("isGps", isGps);
          bundle.putBoolean("isCell", isCell);
          bundle.putBoolean("isWifi", isWifi);
          return AwarenessFence.create(oid, "LocationFence", bundle, null, null);
      }

      /**
       * Event representing user was detected exiting the company geo-fence.
       *
       * @param oid fence key
       * @return AwarenessFence to representing user was detected exiting the company geo-fence.
       */
      public static final AwarenessFence exitCompany(String oid, boolean isGps, boolean isCell, boolean isWifi) {
          Bundle bundle = new Bundle();
          bundle.putString("location", "company");
          bundle.putString("action", "exit");
          bundle.putBoolean("isGps", isGps);
          bundle.putBoolean("isCell", isCell);
          bundle.putBoolean("isWifi", isWifi);
          return AwarenessFence.create(oid, "LocationFence", bundle, null, null);
      }

      /**
       * Event representing user was detected entering the company geo-fence.
       *
       * @param oid fence key
       * @return AwarenessFence to representing user was detected entering the company geo-fence.
       */
      public static final AwarenessFence enterCompany(String oid, boolean isGps, boolean isCell, boolean isWifi) {
          Bundle bundle = new Bundle();
          bundle.putString("location", "company");
          bundle.putString("action", "enter");
          bundle.putBoolean("isGps", isGps);
          bundle.putBoolean("isCell", isCell);
          bundle.putBoolean("isWifi", isWifi);
          return AwarenessFence.create(oid, "LocationFence", bundle, null, null);
      }
  }
}
