package lifecycle;

import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.northinterface.VoiceKitSdkListener;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.bus.msg.MessageHandlerInterface;
import com.dorbebex.hiassistant.platform.framework.commander.AssistantCommander;
import com.dorbebex.hiassistant.platform.framework.commander.AssistantController;
import com.dorbebex.hiassistant.platform.framework.dataacquisition.DataAcquisitionMgr;
import com.dorbebex.hiassistant.platform.framework.dataprocess.DataProcess;
import com.dorbebex.hiassistant.platform.framework.intentionexecutor.IntentionExecutor;
import com.dorbebex.hiassistant.platform.framework.intentionhandler.IntentionHandler;
import com.dorbebex.hiassistant.platform.framework.intentionunderstand.IntentionUnderstand;
import com.dorbebex.hiassistant.platform.framework.northinterface.NorthInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Lifecycle of the voice platform. start builds the platform modules once and registers each on
 * the framework bus under its module name; the SDK listener given by the bootstrap is kept for
 * the north interface, which reports the created SDK to it.
 */
public class AppLifecycleManager {
    private static final String TAG = "AppLifecycleManager";

    private static volatile AppLifecycleManager instance;

    private final Map<PlatformModule, MessageHandlerInterface> modules = new EnumMap<>(PlatformModule.class);

    private volatile VoiceKitSdkListener sdkInitListener;

    private volatile boolean started;

    private volatile boolean appInForeground;

    public static AppLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleManager.class) {
                if (instance == null) {
                    instance = new AppLifecycleManager();
                }
            }
        }
        return instance;
    }

    public void setListener(VoiceKitSdkListener listener) {
        this.sdkInitListener = listener;
    }

    public VoiceKitSdkListener getSdkInitListener() {
        return sdkInitListener;
    }

    /**
     * The controller is built first: its constructor puts the message sender and flow state on the
     * bus, which the other modules use. Every module is registered before any is initialised. A
     * second call does nothing.
     */
    public synchronized void start() {
        if (started) {
            IALog.info(TAG, "start: already started");
            return;
        }
        IALog.info(TAG, "start");
        modules.put(PlatformModule.ASSISTANT_CONTROLLER, new AssistantController());
        addModule(PlatformModule.ASSISTANT_COMMANDER, AssistantCommander.class);
        addModule(PlatformModule.DATA_ACQUISITION, DataAcquisitionMgr.class);
        addModule(PlatformModule.DATA_PROCESS, DataProcess.class);
        addModule(PlatformModule.INTENTION_UNDERSTAND, IntentionUnderstand.class);
        addModule(PlatformModule.INTENTION_HANDLER, IntentionHandler.class);
        addModule(PlatformModule.INTENTION_EXECUTOR, IntentionExecutor.class);
        addModule(PlatformModule.NORTH_INTERFACE, NorthInterface.class);
        for (Map.Entry<PlatformModule, MessageHandlerInterface> entry : modules.entrySet()) {
            FrameworkBus.msg().registerHandler(entry.getKey(), entry.getValue());
        }
        for (MessageHandlerInterface module : modules.values()) {
            module.init();
        }
        started = true;
    }

    /**
     * The modules keep their constructors private to the platform, so they are built here through
     * reflection. A module that cannot be built is left out and logged.
     */
    private void addModule(PlatformModule name, Class<? extends MessageHandlerInterface> moduleClass) {
        try {
            Constructor<? extends MessageHandlerInterface> constructor = moduleClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            modules.put(name, constructor.newInstance());
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                 | InvocationTargetException e) {
            IALog.error(TAG, "create module " + name + " failed: " + e.getClass().getSimpleName());
        }
    }

    /**
     * The app came to the foreground: the flags left by an earlier exit are cleared, so messages
     * are handled again.
     */
    public void onAppStart() {
        appInForeground = true;
        FrameworkBus.flowFlag().resetAllFlags();
    }

    public void onAppExit() {
        appInForeground = false;
    }
}
