/*
 * Routes car hard-key codes. handleKeyCode sends a local broadcast that carries a dock or media
 * key code as an extra, and mapKeyCode turns two custom codes into D-pad arrows.
 */
package app.hardkey;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.hihonor.auto.utils.CarStateBroadcast;
import com.hihonor.auto.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class HardKeyManager {
    /**
     * 8106, 8108 and 8113 also appear in funcKeyCodes, and the media list shares no code with
     * either list.
     */
    public static final List<Integer> dockKeyCodes = Arrays.asList(
        8103,
        8104,
        8105,
        8107,
        8106,
        8108,
        8113
    );
    public static final List<Integer> funcKeyCodes = Arrays.asList(
        8106,
        8108,
        8113
    );
    public static final List<Integer> mediaKeyCodes = Arrays.asList(
        8101,
        8102,
        8109,
        8110
    );

    public static boolean handleKeyCode(Context context, int keyCode) {
        LogUtils.logInfo("HardKeyManager ", "handleKeyCode : " + keyCode);
        if (context == null) {
            LogUtils.logWarn("HardKeyManager ", "handleKeyCode error, context is null");
            return false;
        }
        Intent intent = new Intent("com.hihonor.auto.ACTION_HARD_KRY_CLICK");
        // Dock membership is checked first. For example, 8106 goes out under dockKeyCodeExtra and
        // 8101 under mediaKeyCodeExtra, while any code in neither list returns false with no
        // broadcast.
        if (dockKeyCodes.contains(keyCode)) {
            intent.putExtra("dockKeyCodeExtra", keyCode);
        } else if (mediaKeyCodes.contains(keyCode)) {
            intent.putExtra("mediaKeyCodeExtra", keyCode);
        } else {
            return false;
        }
        CarStateBroadcast.sendLocalBroadcast(context, intent);
        return true;
    }

    public static int mapKeyCode(final KeyEvent keyEvent) {
        if (keyEvent == null) {
            return -1;
        }
        // 8114 becomes KEYCODE_DPAD_RIGHT and 8115 becomes KEYCODE_DPAD_LEFT. Every other code is
        // returned unchanged, and a null event gives -1.
        int keyCode = keyEvent.getKeyCode();
        // 将车机自定义按键码映射为方向键
        switch (keyCode) {
            case 8114:
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case 8115:
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            default:
        }
        return keyCode;
    }
}
