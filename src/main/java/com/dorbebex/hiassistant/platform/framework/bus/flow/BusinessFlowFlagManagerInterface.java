/*
 * Contract for shared business-flow flags: voice input, aborting, background switching and timeout
 * notice, each readable and settable, plus a TTS-permission query and a full reset.
 */
package com.dorbebex.hiassistant.platform.framework.bus.flow;

public interface BusinessFlowFlagManagerInterface {

  void disableVoiceInput();

  void enableVoiceInput();

  boolean isVoiceInputEnabled();

  boolean isBusinessAborting();

  void setBusinessAborting(boolean isAborting);

  boolean isAppSwitchingToBackground();

  void setAppSwitchingToBackground(boolean isAppSwitchingToBackground);

  boolean isTimeoutNotified();

  void setTimeoutNotified(boolean isTimeoutNotified);

  boolean isTtsRequestAllowedInCurrentFlow();

  void resetAllFlags();
}
