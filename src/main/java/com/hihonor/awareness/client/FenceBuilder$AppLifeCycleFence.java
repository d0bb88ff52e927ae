package com.hihonor.awareness.client;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.awareness.client.serviceInterface.AwarenessFence;

  /**
   * Builds app life cycle fences.
   */
  public class FenceBuilder$AppLifeCycleFence extends AwarenessFence {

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
