/*
 * Drives the wakeup engine, speech recognition and streamed TTS for the voice client. start
 * records the protocol, sets up TTS and starts the wakeup engine on a background thread;
 * recognition starts only when the protocol can use the phone microphone or the yoyo voice is
 * enabled. stop reverses these steps and clears the protocol. Text pieces build up in a shared
 * buffer that is spoken again in full on each sendText, and cancelRequest empties it.
 */
package app.voice2;

import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.caraudio.GalderaAudioController;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voice.qa.QaTtsListener;
import com.hihonor.auto.voice.recognition.RecognitionStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.audio.GalderaAudioUtils;
import app.channel.ChannelManager;
import app.media3.FrameBuffer;
import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;
import app.voice5.VoiceRecognitionManager;
import app.melvenix.MelveNixManager;
import app.wakeup.WakeupAbility;
import app.wakeup.WakeupCallback;
import galdera.capability.GalderaCapabilityAdapter;
import galdera.vr.GalderaVrClient;

import java.util.Arrays;

public class VoiceClientProxy {
 public static VoiceClientProxy instance;

 /**
  * Static, so every instance shares it. Each sendText appends and speaks the whole text so far:
  * "Hel" then "lo" speaks "Hel" and then "Hello".
  */
 public static StringBuilder requestBuffer = new StringBuilder();
 /**
  * Set and cleared on background threads. stopEngine recycles the engine only while it is set.
  */
 public boolean recognizing = false;

 public WakeupAbility engine;

 /**
  * Protocol number given to start; stop resets it to 0.
  */
 public int protocol = 0;

 public VoiceClientProxy() {
  LogUtil.logInfo("VoiceClientProxy", "VoiceClientProxy");
  engine = new WakeupAbility();
 }

 public synchronized static VoiceClientProxy getInstance() {
  if (instance == null) {
   instance = new VoiceClientProxy();
  }
  return instance;
 }

 /**
  * Looper.prepare is called only when the thread has no looper, since preparing a thread twice
  * throws.
  */
 private void startEngine(WakeupCallback callback) {
  if (Looper.myLooper() == null) {
   Looper.prepare();
  }
  engine.initWakeupEngine(callback);
  recognizing = true;
 }

 private void stopEngine() {
  if (recognizing) {
   if (Looper.myLooper() == null) {
    Looper.prepare();
   }
   engine.recycleWakeupEngine();
  }
  recognizing = false;
 }

 /**
  * Also called right after recognition starts, so a new session never speaks text left from the
  * last one.
  */
 public final void cancelRequest() {
  LogUtil.logInfo("VoiceClientProxy", "cancelRequest");
  if (requestBuffer != null && requestBuffer.length() > 0) {
   requestBuffer.setLength(0);
  }
  prepareCarAudio();
  StreamTtsUtil.resetData();
  MelveNixManager.getInstance().clearCallbacks();
 }

 public void sendText(String text, boolean isLastText, QaTtsListener ttsListener) {
  if (requestBuffer != null) {
   requestBuffer.append(text);
   StreamTtsUtil.speakWithListener(requestBuffer.toString(), isLastText, ttsListener);
  }
 }


 /**
  * Acts only under the GALDERA protocol, while TTS is active, outside multi mode, and with a
  * nonzero audio device strategy. The channel is exchanged before the vehicle channel is checked.
  * The 4096-byte all-zero frame goes out only for the one matching channel.
  */
 public final void prepareCarAudio() {
  if (GaldeRaManager.getInstance().getProtocolType() != ProtocolManager.ProtocolType.GALDERA) {
   LogUtil.logInfo("VoiceClientProxy", "not handle in icce or deskmode");
   return;
  }

  String vehicleChannel = GalderaCapabilityAdapter.getInstance().getVehicleChannel();
  int audioDeviceStrategy = PrefManager.getIntPref(AutoDisplayUtils.getAutoDisplayContext().get(), PrefType.PREF_AUDIO_DEVICE_STRATEGY);
  boolean isPlay = GalderaAudioController.getInstance().getTtsActive();
  boolean isMultiMode = GalderaAudioController.getInstance().isMultiMode();
  if (isPlay && !isMultiMode && audioDeviceStrategy != 0) {
   GalderaAudioController.getInstance().exchangeChannel(false);
   if (!TextUtils.equals(vehicleChannel, "vAEI6An9cUs=")) {
    LogUtil.logInfo("VoiceClientProxy", "not target vehicle channel: " + vehicleChannel);
    return;
   }
   GalderaAudioUtils.sendAudioState(1, 1);
   byte[] audioData = new byte[4096];
   Arrays.fill(audioData, (byte) 0);
   FrameBuffer frameBuffer = new FrameBuffer();
   frameBuffer.setWidth(1);
   frameBuffer.setHeight(48000);
   frameBuffer.setFormat(12);
   frameBuffer.setTimestamp(2);
   frameBuffer.setData(audioData);
   ChannelManager.getInstance().sendAudio(frameBuffer, null);
  }
 }

  /**
   * TTS setup and the wakeup start come before the readiness check, so they happen even when
   * recognition is not started.
   */
  public void start(int protocolType, WakeupCallback callback) {
  this.protocol = protocolType;
  releaseBridge();
  startAsync(callback);
  if (isProtocolReady() || VoiceUtils.isYoyoVoiceEnabled()) {
   initEngine();
  }
 }

 public final void initEngine() {
  VoiceRecognitionManager.getInstance().initRecogEngine();

 }

 public final void releaseBridge() {
  MelveNixManager.getInstance().initTts();



 }

 public final void startAsync(WakeupCallback callback) {
  AppExecutors.getInstance().executeBackground(() -> startEngine(callback));
 }

  /**
   * ICCE is always ready; GALDERA is ready only when the voice client uses the phone microphone.
   */
  public boolean isProtocolReady() {
  return protocol == ProtocolManager.ProtocolType.ICCE.toNumber() || (protocol == ProtocolManager.ProtocolType.GALDERA.toNumber() &&
   GalderaVrClient.getInstance().isUsePhoneMic());
 }

  /**
   * The wakeup stop is only queued, so TTS shutdown and recognition recycling may finish before it
   * runs.
   */
  public void stop() {
  stopAsync();
  disconnectLink();
  recycleEngine();
  protocol = 0;
 }

 public final void recycleEngine() {
  VoiceRecognitionManager.getInstance().recycleRecogEngine();

 }

 public final void disconnectLink() {
  MelveNixManager.getInstance().shutdownTts();


 }

 public final void stopAsync() {
  AppExecutors.getInstance().executeBackground(() -> stopEngine());
 }


  public void registerListener(RecognitionStateListener listener) {
  VoiceRecognitionManager.getInstance().registerRecognitionStateListener(listener);
 }

 /**
  * Recognition starts first, then any pending text, TTS data and callbacks are cleared.
  */
 public void startRecognize(boolean isWakeup) {
  VoiceRecognitionManager.getInstance().startVoiceRecognize(isWakeup);
  cancelRequest();
 }

  public void stopRecognize() {
  VoiceRecognitionManager.getInstance().stopVoiceRecognize();
 }

  public void unregisterListener(RecognitionStateListener listener) {
  VoiceRecognitionManager.getInstance().unRegisterRecognitionStateListener(listener);
 }

 /**
  * Null data is logged and dropped; anything else goes straight to the recognition engine.
  */
 public void feedAudio(byte[] data) {

  if (data == null) {
   LogUtil.logInfo("VoiceClientProxy", "writeAudio data is null");
   return;
  }

  VoiceRecognitionManager.getInstance().writeAudio(data);

 }

}
