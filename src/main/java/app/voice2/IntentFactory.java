/*
 * Routes a voice intent to the buildTask of one domain manager, chosen by the domain string. It
 * ignores an empty domain, a null intent or an intent with no action.
 */
package app.voice2;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.auto.utils.LogUtil;

import app.common2.CommonIntentManager;
import app.navigation.NavigationIntentManager;
import app.voice.dialing.PhoneIntentManager;
import music.voice.MusicIntentManager;

public class IntentFactory {

  public static void dispatch(String domain, Intent intent) {
  if (TextUtils.isEmpty(domain) || intent == null || TextUtils.isEmpty(intent.getAction())) {
   LogUtil.logWarn("IntentFactory ", "domain or intentType or payload null");
   return;
  }
  LogUtil.logInfoLazy(() -> describe(domain));
  // Unknown domains are dropped without a log. Ecology goes to the same manager as the app and
  // common domains.
  switch (domain) {
   case "OpenApp":
   case "CloseApp":
   case "Common":
    CommonIntentManager.getInstance().buildTask(intent);
    break;
   case "Ecology":
    CommonIntentManager.getInstance().buildTask(intent);
    break;
   case "Communication":
    PhoneIntentManager.getInstance().buildTask(intent);
    break;
   case "Music":
    MusicIntentManager.getInstance().buildTask(intent);
    break;
   case "Navigation":
    NavigationIntentManager.getInstance().buildTask(intent);
    break;
   default:
  }
 }

 /**
  * Builds the log text lazily, so the string is made only when info logging asks for it.
  */
 public static String describe(String domain) {
  StringBuilder sb = new StringBuilder();
  sb.append("IntentFactory ");
  sb.append(" domain = ").append(domain);
  return sb.toString();
 }
}
