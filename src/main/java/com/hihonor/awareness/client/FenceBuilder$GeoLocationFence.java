package com.hihonor.awareness.client;

import android.os.Bundle;

import com.hihonor.awareness.client.serviceInterface.AwarenessFence;

  /**
   * Builds geo location fences.
   */
  public class FenceBuilder$GeoLocationFence extends AwarenessFence {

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
