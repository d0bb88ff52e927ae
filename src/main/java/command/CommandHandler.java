package command;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.northinterface.Constants;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;

/**
 * Carries out the commander's own commands: a change of the system language and the privacy and
 * experience plan switches handed in by the app.
 */
public class CommandHandler {
    private static final String TAG = "CommandHandler";

    private static final CommandHandler INSTANCE = new CommandHandler();

    private CommandHandler() {
    }

    public static CommandHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The system language changed: the voice context is rebuilt from the new configuration, so
     * texts and settings shown for the assistant follow it.
     */
    public void showSettingsWindow() {
        IAssistantConfig config = IAssistantConfig.getInstance();
        if (config.getAppContext() == null) {
            IALog.warn(TAG, "showSettingsWindow: no app context yet");
            return;
        }
        IALog.info(TAG, "showSettingsWindow: rebuild voice context");
        config.setupVoiceContext(config.getAppContext());
    }

    /**
     * Applies the switches carried by the intent. Only the experience plan switch is kept here;
     * an intent without it changes nothing.
     *
     * @param intent the switches, keys from Constants.UserData
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            IALog.warn(TAG, "handleIntent: intent is null");
            return;
        }
        if (intent.hasExtra(Constants.UserData.EXPERIENCE_PLAN)) {
            boolean experiencePlan = intent.getBooleanExtra(Constants.UserData.EXPERIENCE_PLAN, false);
            IALog.info(TAG, "handleIntent: experience plan " + experiencePlan);
            ModuleInstanceFactory.State.platformState().getSessionState()
                    .setUserExperiencePlanSwitch(experiencePlan);
        }
    }
}
