/*
 * Keeps a set of XML window-configuration files under the app's files directory in step with
 * bundled assets, holds per-package settings in memory, and forwards connection, per-app switch
 * and wallpaper changes to a system-side manager class called by reflection, reporting each
 * outcome through BigDataReporter. initProtocol copies or merges the files for GALDERA or
 * MAGIC_LINK on a background handler. notifyConnectionState records isConnected and then, on that
 * handler, either shares the three files as FileProvider URIs or clears the wallpaper.
 * updateSettingConfigFile rewrites one package's enabled flag in the stored setting file and
 * pushes it to the system only while isConnected is true.
 */
package veltelio;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.AutoServiceManager;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.FileUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * One instance is shared through SingletonHolder, and its state is touched both on the calling
 * thread and on the background handler where initConfigFiles and onConnectStateChanged run.
 */
public class VelteLioManager {
    private static final String TAG = "VelteLioManager: ";

    /**
     * Chunk size for the asset copy and for the whole-file read in updateSettingConfigFile; in
     * copyAssetToFile the buffer shrinks below it for the final chunk.
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Taken from AutoServiceManager once, when the singleton is built, so that context must
     * already exist at the first getInstance call; it supplies the files directory and the assets.
     */
    public Context mContext;

    /**
     * Written only by notifyConnectionState; updateSettingConfigFile and updateWallpaper push
     * changes to the system only while it is true.
     */
    public boolean isConnected = false;

    /**
     * Per-package settings keyed by package name, filled from the setting asset and then overlaid
     * from the stored file; nothing in this class removes entries, so repeated merges only add or
     * update.
     */
    public final ConcurrentHashMap<String, SettingEntry> mSettingsMap = new ConcurrentHashMap<>();

    /**
     * Packages from the MAGIC_LINK app-list asset whose window_mode passed isSupportedWindowMode,
     * each mapped to true; getMagicLinkWindowList returns this same map object.
     */
    public ConcurrentHashMap<String, Boolean> mMagicLinkWindowList = new ConcurrentHashMap<>();

    public VelteLioManager() {
        mContext = AutoServiceManager.getInstance().getContext();
    }

    public static VelteLioManager getInstance() {
        return VelteLioManager.SingletonHolder.getInstance();
    }

    /**
     * The static field is created when SingletonHolder is first initialized, so the manager is
     * built lazily on the first getInstance call, and class initialization runs that creation
     * exactly once even across threads.
     */
    public static final class SingletonHolder {
        public static final VelteLioManager instance = new VelteLioManager();

        public static VelteLioManager getInstance() {
            return instance;
        }
    }

    /**
     * init protocol
     */
    public void initProtocol(final ProtocolManager.ProtocolType protocolType) {
        LogUtils.logInfo(
            TAG, " version= " + SystemUtils.getOsVersion());
        // The file work runs on the background handler, so this returns before any asset is copied
        // or merged; callers cannot assume the files exist right after it returns.
        AppExecutors.getInstance().getBackgroundHandler().post(() -> initConfigFiles(protocolType));
    }

    private void initConfigFiles(ProtocolManager.ProtocolType type) {
        // For GALDERA the app list and system config are overwritten from assets on every start.
        // The setting config is copied only the first time; after that it is merged so earlier
        // per-app choices survive.
        if (type == ProtocolManager.ProtocolType.GALDERA) {
            // Both files are deleted and recopied on each run, so any local change to them is
            // replaced by the asset contents.
            copyAssetToFile("magic_window_application_list.xml", "/settings/config/");
            copyAssetToFile(
                "magic_window_system_config.xml", "/settings/config/");
            // Resolves to files/settings/config/magic_window_setting_config.xml, the same place
            // copyAssetToFile writes it.
            File filesDir =
                new File(getConfigFilePath("magic_window_setting_config.xml", ProtocolManager.ProtocolType.GALDERA));
            if (!filesDir.exists()) {
                copyAssetToFile("magic_window_setting_config.xml", "/settings/config/");
            } else {
                // On later starts the asset defaults and the stored values are merged and the
                // result written back over this file; see writeSettingConfig.
                writeSettingConfig(filesDir);
            }
        } else if (type == ProtocolManager.ProtocolType.MAGIC_LINK) {
            // Fills mMagicLinkWindowList from the asset itself, independent of the copy made on
            // the next line.
            loadMagicLinkAppList();
            copyAssetToFile(
                "magic_window_application_list_magiclink.xml",
                "/settings/config/magic/");
            // The system config goes to the shared non-magic folder for both protocols, which is
            // why sendConfigFiles resolves it with ProtocolType.NONE.
            copyAssetToFile(
                    "magic_window_system_config.xml", "/settings/config/");
            // Unlike the GALDERA branch, the MAGIC_LINK setting config is recopied on every start,
            // so edits made by updateSettingConfigFile last only until the next initialization.
            copyAssetToFile(
                    "magic_window_setting_config_magiclink.xml",
                    "/settings/config/magic/");
        }
    }

    /**
     * Copies an asset file into the given folder below the app's files directory.
     *
     * @param sourceFile name of the asset file
     * @param targetFilePath folder relative to the files directory
     */
    public final void copyAssetToFile(String sourceFile, String targetFilePath) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        AssetManager assetManager;
        // The folder is appended without adding separators, so callers pass it with leading and
        // trailing slashes, as every call here does.
        String path = mContext.getFilesDir() + targetFilePath;
        // The folder must exist before File.createNewFile below, which fails with an IOException
        // when the parent directory is missing.
        FileUtil.ensureDirectory(path);
        LogUtils.logDebug(TAG, "copyToFile path=" + path);
        // assets
        try {
            assetManager = mContext.getAssets();
            if (assetManager == null) {
                LogUtils.logDebug(TAG, "assetManager is null");
                return;
            }
            inputStream = assetManager.open(sourceFile);
            if (inputStream == null) {
                LogUtils.logDebug(TAG, "inputStream is null");
                return;
            }
            File file = new File(path, sourceFile);
            // Any earlier copy is removed and recreated, so the result reflects the current asset
            // rather than older contents.
            if (file.exists()) {
                LogUtils.logWarn(TAG, "file has existed.");
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // The number of bytes to copy is taken from available() once; the loop stops as soon
            // as that many bytes have been written.
            long assetContentLength = inputStream.available();
            byte[] readByte;
            // The first buffer is the whole asset when it is smaller than 8192 bytes, otherwise
            // 8192.
            if (assetContentLength < DEFAULT_BUFFER_SIZE) {
                readByte = new byte[(int) assetContentLength];
            } else {
                readByte = new byte[DEFAULT_BUFFER_SIZE];
            }
            long readSize = 0;
            int len = inputStream.read(readByte);
            // Trace for a 20000-byte count: read 8192 (total 8192, 11808 left), read 8192 (total
            // 16384, 3616 left), buffer shrinks to 3616, read 3616 (total 20000), then readSize
            // equals the count and the loop ends.
            while (len != -1 && readSize < assetContentLength) {
                bos.write(readByte, 0, len);
                readSize += len;
                // Sizing the next buffer to the bytes still owed keeps the total from passing
                // assetContentLength; when none remain the buffer has length 0, read returns 0 and
                // the loop condition ends it. An empty asset gives a zero-length buffer at once
                // and an empty file.
                if (assetContentLength - readSize < DEFAULT_BUFFER_SIZE) {
                    readByte = new byte[(int) (assetContentLength - readSize)];
                } else {
                    readByte = new byte[DEFAULT_BUFFER_SIZE];
                }
                len = inputStream.read(readByte);
            }
        } catch (IOException e) {
            // Failures are logged and swallowed, so the caller gets no signal and a partly written
            // file can remain.
            LogUtils.logWarn(TAG, "getContentsFromAssets IOException");
        } finally {
            closeQuietly(bos, fos, inputStream);
        }
    }

    /**
     * For example, ("magic_window_system_config.xml", NONE) gives
     * files/settings/config/magic_window_system_config.xml, while MAGIC_LINK inserts the magic/
     * subfolder; every type other than MAGIC_LINK shares the first folder.
     */
    public final String getConfigFilePath(String configFileName, ProtocolManager.ProtocolType protocolType) {
        if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK) {
            return mContext.getFilesDir()
                    + "/settings/config/magic/"
                    + configFileName;
        }
        return mContext.getFilesDir() + "/settings/config/" + configFileName;
    }

    public final void loadMagicLinkAppList() {
        InputStream inputStream = null;
        try {
            inputStream =
                mContext
                    .getAssets()
                    .open("magic_window_application_list_magiclink.xml");
            if (inputStream == null) {
                return;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, StandardCharsets.UTF_8.name());
            // Walks the pull events in document order; only start tags named package are examined
            // and all other tags are skipped.
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("package".equals(tagName)) {
                        String pkg = parser.getAttributeValue(null, "name");
                        String magicWinEnabled =
                            parser.getAttributeValue(null, "window_mode");
                        LogUtils.logDebug(
                            TAG, "parser: packageName= " + pkg + " windowMode= " + magicWinEnabled);
                        // An empty name or window_mode ends the whole parse, not just this entry,
                        // so packages listed after it are not added.
                        if (TextUtils.isEmpty(pkg)) {
                            return;
                        }
                        if (TextUtils.isEmpty(magicWinEnabled)) {
                            return;
                        }
                        // A non-numeric mode falls back to -1, which isSupportedWindowMode
                        // rejects; for example "1001" is added, while "5" or "abc" is skipped
                        // without stopping the parse.
                        int windowMode = StringUtils.parseIntOrDefault(magicWinEnabled, -1);
                        if (isSupportedWindowMode(windowMode)) {
                            mMagicLinkWindowList.put(pkg, true);
                        }
                    }
                }
                event = parser.next();
            }
        } catch (IOException e) {
            LogUtils.logError(TAG, "loadApplicationFileFromAssets got an exception:" + e);
        } catch (XmlPullParserException e) {
            LogUtils.logError(TAG, "loadApplicationFileFromAssets got an XmlPullParserException:" + e);
        } finally {
            closeQuietly(null, null, inputStream);
        }
    }

    /**
     * Checks whether the window mode value is one of the accepted modes.
     */
    public final boolean isSupportedWindowMode(int windowMode) {
        // Exactly six values pass: 0 to 3, 1001 and 1002; anything else, including the -1 fallback
        // used in loadMagicLinkAppList, returns false.
        return windowMode == 0
            || windowMode == 1
            || windowMode == 2
            || windowMode == 3
            || windowMode == 1001
            || windowMode == 1002;
    }

    /**
     * Builds a fresh SettingEntry for each setting tag in the asset, replacing any entry with the
     * same name; these act as defaults that loadSettingConfigFromFile then overrides.
     */
    public final void loadSettingConfigFromAssets() {
        InputStream inputStream = null;
        try {
            inputStream =
                    mContext.getAssets().open("magic_window_setting_config.xml");
            if (inputStream == null) {
                return;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, StandardCharsets.UTF_8.name());
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("setting".equals(tagName)) {
                        String pkg = parser.getAttributeValue(null, "name");
                        // An empty name stops reading the asset, leaving later settings out of the
                        // map.
                        if (TextUtils.isEmpty(pkg)) {
                            return;
                        }
                        String hwMagicWinEnabled =
                                parser.getAttributeValue(null, "hwMagicWinEnabled");
                        String hwDialogShown =
                                parser.getAttributeValue(null, "hwDialogShown");
                        String hwDragMode =
                                parser.getAttributeValue(null, "hwDragMode");
                        String hnSteplessWidth =
                                parser.getAttributeValue(null, "hnSteplessWidth");
                        String hnIsInLand=
                                parser.getAttributeValue(null, "hnIsInLand");
                        // The hnLandMode and hnNightMode variables read the attributes hwLandMode
                        // and hwNightMode; both stay raw strings and are null when absent.
                        String hnLandMode=
                                parser.getAttributeValue(null, "hwLandMode");
                        String hnNightMode=
                                parser.getAttributeValue(null, "hwNightMode");
                        // A missing or non-"true" boolean becomes false, and drag mode and
                        // stepless width are parsed with a default of 0.
                        SettingEntry settingEntry = new SettingEntry(pkg,
                                parseBoolean(hwMagicWinEnabled),
                                parseBoolean(hwDialogShown),
                                StringUtils.parseIntOrDefault(hwDragMode, 0),
                                StringUtils.parseIntOrDefault(hnSteplessWidth, 0),
                                parseBoolean(hnIsInLand),
                                hnLandMode, hnNightMode);
                        mSettingsMap.put(pkg, settingEntry);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.logError(TAG, "loadAppConfig fail XmlPullParserException");
        } catch (IOException e) {
            LogUtils.logError(TAG, "loadAppConfig fail IOException");
        } finally {
            closeQuietly(null, null, inputStream);
        }
    }

    /**
     * Exact and case-sensitive: only "true" gives true, so "TRUE", "1" and null all give false.
     */
    public final boolean parseBoolean(String value) {
        return "true".equals(value);
    }

    public final void loadSettingConfigFromFile(File filesDir) {
        FileInputStream inputStream = null;
        try {
            // Despite its name, the parameter is the setting file itself, not a directory.
            inputStream = new FileInputStream(filesDir);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, StandardCharsets.UTF_8.name());
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("setting".equals(tagName)) {
                        String pkg = parser.getAttributeValue(null, "name");
                        if (TextUtils.isEmpty(pkg)) {
                            return;
                        }
                        String hwMagicWinEnabled =
                                parser.getAttributeValue(null, "hwMagicWinEnabled");
                        String hwDialogShown =
                                parser.getAttributeValue(null, "hwDialogShown");
                        String hwDragMode =
                                parser.getAttributeValue(null, "hwDragMode");
                        String hnSteplessWidth =
                                parser.getAttributeValue(null, "hnSteplessWidth");

                        String hnIsInLand =
                                parser.getAttributeValue(null, "hnIsInLand");
                        String hnLandMode =
                                parser.getAttributeValue(null, "hwLandMode");
                        String hnNightMode=
                                parser.getAttributeValue(null, "hwNightMode");

                        // computeIfPresent updates only packages already loaded from the asset; a
                        // package found only in the stored file is ignored and so drops out when
                        // writeSettingConfig rewrites the file. The lambda returns the same
                        // non-null entry, so the mapping is kept.
                        mSettingsMap.computeIfPresent(pkg, (key, entry) -> {
                            return setEntryFields(
                                    hwMagicWinEnabled,
                                    hwDialogShown,
                                    hwDragMode,
                                    hnSteplessWidth,
                                    hnIsInLand,
                                    hnLandMode,
                                    hnNightMode,
                                    key,
                                    entry
                            );
                        });
                    }
                }
                event = parser.next();
            }
        } catch (IOException e) {
            LogUtils.logError(TAG, "loadFileFromUser got an exception.");
        } catch (XmlPullParserException e) {
            LogUtils.logError(TAG, "loadFileFromUser got an XmlPullParserException.");
        } finally {
            closeQuietly(null, null, inputStream);
        }
    }

    /**
     * Overwrites every field from the stored attributes, absent ones included: a missing
     * hwDialogShown becomes false, a missing hwDragMode 0, a missing hwLandMode null, so the
     * stored tag fully replaces the asset defaults for that package. The entry is changed in place
     * and returned for computeIfPresent.
     */
    private SettingEntry setEntryFields(String hwMagicWinEnabled, String hwDialogShown,
                                        String hwDragMode, String hnSteplessWidth,
                                        String hnIsInLand, String hnLandMode, String hnNightMode,
                                        String packageName, SettingEntry entry) {
        entry.setHwMagicWinEnabled(parseBoolean(hwMagicWinEnabled));
        entry.setHwDialogShown(parseBoolean(hwDialogShown));
        entry.setHwDragMode(StringUtils.parseIntOrDefault(hwDragMode, 0));
        entry.setHnSteplessWidth(StringUtils.parseIntOrDefault(hnSteplessWidth, 0));
        entry.setHnInLand(parseBoolean(hnIsInLand));
        entry.setHwLandMode(hnLandMode);
        entry.setHwNightMode(hnNightMode);
        return entry;
    }

    /**
     * notify connection status changes
     *
     * @param isDebug first flag passed on to the system service
     * @param isConnectState whether the device is connected
     * @return whether the system service accepted the change
     */
    public boolean notifyConnectionState(
            boolean isDebug, boolean isConnectState, ProtocolManager.ProtocolType protocolType) {
        LogUtils.logInfo(
                TAG, "notifyVelteLio isConnectState=" + isConnectState + ", type=" + protocolType);
        // Set before the system call and whatever its result, so later updates are pushed as soon
        // as a connect is reported.
        isConnected = isConnectState;
        // Static method invoked by reflection on a system-side class; any result other than a
        // Boolean counts as false.
        Object result = InvokeMethodHelper.invokeStaticMethod(
            "com.hihonor.android.magicwin.HwVelteLioManagerEx",
            "notifyConnectionState",
            new Class[]{boolean.class, boolean.class},
            new Object[]{isDebug, isConnectState});
        boolean resultBool =
                result instanceof Boolean ? (Boolean) result : false;
        BigDataReporter.reportConnectStatusToMagic(
                protocolType.toNumber(),
                isConnectState,
                0,
                resultBool);
        LogUtils.logInfo(
                TAG,
                isConnectState
                        ? "start to connect services,"
                        : "stop to connectService,the phone connect statue method return is "
                                + resultBool);
        // The follow-up runs later on the background handler, so the returned value reflects only
        // the system call, not the file sharing or wallpaper reset.
        AppExecutors.getInstance()
                .getBackgroundHandler()
                .post(() -> onConnectStateChanged(isConnectState, protocolType));
        return resultBool;
    }

    /**
     * On connect the config files are shared; on disconnect a null bitmap goes to setWallpaper,
     * the only path here that sends null, since updateWallpaper drops null bitmaps.
     */
    private void onConnectStateChanged(boolean connectState,
                                       ProtocolType type) {
        if (connectState) {
            sendConfigFiles(type);
        } else {
            setWallpaper(type.toNumber(), null);
        }
    }

    /**
     * update multi-device status
     *
     * @param protocolType protocol type
     * @param packageName package name of the corresponding app
     */
    public void updateMultiDeviceStatus(
            final int protocolType,
            final String packageName,
            final int screenModeStatus,
            final int physicDisplayStatus,
            final int voiceStatus,
            final int sensorStatus) {
        LogUtils.logInfo(TAG, "updateAppMagicWinStatusInMultiDevice");
        // Only the four status values reach the system call; protocolType and packageName are used
        // only in the report, and the call's result is not read.
        InvokeMethodHelper.invokeStaticMethod(
            "com.hihonor.android.magicwin.HwVelteLioManagerEx",
            "updateAppMagicWinStatusInMultiDevice",
            new Class[]{
                int.class,int.class,int.class,int.class
            },
            new Object[]{screenModeStatus,physicDisplayStatus,voiceStatus,sensorStatus});
        BigDataReporter.reportStartAppResult(
                protocolType,
                packageName,
                screenModeStatus,
                physicDisplayStatus,
                voiceStatus,
                sensorStatus,
                true);
    }

    /**
     * Returns the live map for MAGIC_LINK, so callers see later additions and any change they make
     * affects it; every other type gets null.
     */
    @Nullable
    public ConcurrentHashMap<String, Boolean> getMagicLinkWindowList(ProtocolType protocolType) {
        if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK) {
            return mMagicLinkWindowList;
        }
        return null;
    }

    /**
     * updata the setting configuration file
     *
     * @param protocolType protocol type
     * @param packageName package name of the corresponding app
     * @param isMagicWinEnabled wheather magic window is enabled
     */
    public void updateSettingConfigFile(
            ProtocolManager.ProtocolType protocolType, final String packageName,
            final boolean isMagicWinEnabled, final int screenModeStatus) {
        // With this flag off, nothing is written, reported or pushed.
        if (!VelteLioConfig.MAGIC_WINDOW_ENABLED) {
            return;
        }
        LogUtils.logInfo(TAG, "updateSettingConfigFiles");
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn(TAG, "pkgName is null, no need to change.");
            return;
        }

        // Every protocol other than MAGIC_LINK, ICCE included, edits the non-magic file in
        // files/settings/config/.
        String settingFileName = protocolType == ProtocolManager.ProtocolType.MAGIC_LINK
                ? "magic_window_setting_config_magiclink.xml" : "magic_window_setting_config.xml";
        File filesDir =
                new File(getConfigFilePath(settingFileName, protocolType));
        // Only an existing file is edited; nothing is copied from assets here, and the report and
        // push at the end are skipped too.
        if (!filesDir.exists()) {
            LogUtils.logInfo(TAG, "file is not exist, no need to update.");
            return;
        }
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        FileInputStream inputStream = null;
        try {
            // The whole file is read into memory before the FileOutputStream below is opened,
            // because opening it on the same path truncates the file; parsing from the byte copy
            // keeps the old contents readable while the new ones are written.
            inputStream = new FileInputStream(filesDir);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int readLen;
            while ((readLen = inputStream.read(buffer)) != -1) {
                content.write(buffer, 0, readLen);
            }

            XmlPullParser tempParser = Xml.newPullParser();
            tempParser.setInput(
                new ByteArrayInputStream(content.toByteArray()), StandardCharsets.UTF_8.name());
            int nextEvent = tempParser.next();

            fos = new FileOutputStream(filesDir);
            bos = new BufferedOutputStream(fos);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(bos, StandardCharsets.UTF_8.name());
            serializer.startDocument(
                StandardCharsets.UTF_8.name(), Boolean.TRUE);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // The root element is written fresh; setting tags from the old file are re-emitted
            // inside it and no other tags are carried over.
            serializer.startTag(null, "setting_config");

            boolean isEnabled;
            while (nextEvent != XmlPullParser.END_DOCUMENT) {
                if (nextEvent == XmlPullParser.START_TAG) {
                    String tagName = tempParser.getName();
                    if ("setting".equals(tagName)) {
                        String pkg = tempParser.getAttributeValue(null, "name");
                        if (TextUtils.isEmpty(pkg)) {
                            return;
                        }
                        String hwMagicWinEnabled =
                            tempParser.getAttributeValue(
                                null, "hwMagicWinEnabled");
                        String hwDialogShown =
                            tempParser.getAttributeValue(null, "hwDialogShown");
                        String hwDragMode =
                            tempParser.getAttributeValue(null, "hwDragMode");
                        String hnSteplessWidth =
                            tempParser.getAttributeValue(
                                null, "hnSteplessWidth");
                        String hnIsInLand =
                                tempParser.getAttributeValue(
                                        null, "hnIsInLand");
                        String hnLandMode =
                                tempParser.getAttributeValue(
                                        null, "hwLandMode");
                        String hnNightMode =
                                tempParser.getAttributeValue(
                                        null, "hwNightMode");
                        // packageName equal pkg
                        if (packageName.equals(pkg)) {
                            isEnabled = isMagicWinEnabled;
                            hwMagicWinEnabled = String.valueOf(isEnabled);
                            LogUtils.logInfo(TAG, "pkg=" + pkg + ", enable=" + hwMagicWinEnabled);
                        }
                        serializer.startTag(null, "setting");
                        serializer.attribute(null, "name", pkg);
                        serializer.attribute(
                            null,
                            "hwMagicWinEnabled",
                            hwMagicWinEnabled);
                        serializer.attribute(
                            null, "hwDialogShown", hwDialogShown);
                        serializer.attribute(null, "hwDragMode", hwDragMode);
                        serializer.attribute(
                            null, "hnSteplessWidth", hnSteplessWidth);
                        serializer.attribute(
                            null, "hnIsInLand", hnIsInLand);
                        // The two optional attributes are written only when the old tag had them,
                        // so their absence is kept.
                        if (hnLandMode != null) {
                            serializer.attribute(
                                null, "hwLandMode", hnLandMode);
                        }
                        if (hnNightMode != null) {
                            serializer.attribute(
                                null, "hwNightMode", hnNightMode);
                        }
                        serializer.endTag(null, "setting");
                    }
                }
                nextEvent = tempParser.next();
            }
            serializer.endTag(null, "setting_config");
            serializer.endDocument();
            // flush moves buffered bytes into fos before sync asks the system to commit the file
            // to storage; syncing first would leave the buffered tail out.
            bos.flush();
            fos.getFD().sync();
        } catch (IOException e) {
            LogUtils.logError(TAG, "updateSettingConfigFiles got an exception.");
        } catch (XmlPullParserException e) {
            LogUtils.logError(TAG, "updateSettingConfigFiles got an XmlPullParserException.");
        } finally {
            closeQuietly(bos, fos, inputStream);
        }
        // Runs after the finally block whether or not the rewrite threw, so the report carries the
        // requested value.
        BigDataReporter.reportAppSwitcherChanged(
                protocolType.toNumber(),
                packageName,
                isMagicWinEnabled,
                screenModeStatus
        );
        // When not connected, the change reaches the system only through the files sent by
        // sendConfigFiles on the next connect.
        if (isConnected) {
            setMagicWinEnabled(protocolType.toNumber(), packageName, isMagicWinEnabled);
        }
    }

    /**
     * send configuration files
     *
     * @param protocolType protocol type
     */
    public final void sendConfigFiles(ProtocolType protocolType) {
        LogUtils.logInfo(TAG, "sendConfigFiles");
        // Three content URIs are added in a fixed order: app list, system config, setting config;
        // for any type other than MAGIC_LINK, GALDERA or ICCE the list stays empty, yet the system
        // call and report still run.
        List<Uri> configurationFiles = new ArrayList<>();
        Application application = AutoServiceManager.getInstance().getApplication();
        if (protocolType == ProtocolType.MAGIC_LINK) {
            // FileProvider.getUriForFile throws IllegalArgumentException when a path lies outside
            // the paths configured for that provider authority.
            configurationFiles.add(
                    FileProvider.getUriForFile(
                            application, "com.hihonor.auto.fileprovider",
                            new File(getConfigFilePath(
                                    "magic_window_application_list_magiclink.xml",
                                    protocolType))));
            // NONE makes the system config resolve to the shared non-magic folder where
            // initConfigFiles writes it.
            configurationFiles.add(
                    FileProvider.getUriForFile(
                            application, "com.hihonor.auto.fileprovider",
                            new File(getConfigFilePath(
                                    "magic_window_system_config.xml",
                                    ProtocolType.NONE))));
            configurationFiles.add(
                    FileProvider.getUriForFile(
                            application, "com.hihonor.auto.fileprovider",
                            new File(getConfigFilePath(
                                    "magic_window_setting_config_magiclink.xml", protocolType))));
        } else if (protocolType == ProtocolType.GALDERA
                || protocolType == ProtocolType.ICCE) {
            // ICCE resolves to the same non-magic files as GALDERA, while initConfigFiles writes
            // them only for GALDERA.
            configurationFiles.add(
                    FileProvider.getUriForFile(
                            application, "com.hihonor.auto.fileprovider",
                            new File(getConfigFilePath(
                                    "magic_window_application_list.xml", protocolType))));
            configurationFiles.add(
                    FileProvider.getUriForFile(
                            application, "com.hihonor.auto.fileprovider",
                            new File(getConfigFilePath(
                                    "magic_window_system_config.xml", ProtocolType.NONE))));
            configurationFiles.add(
                    FileProvider.getUriForFile(
                            application, "com.hihonor.auto.fileprovider",
                            new File(getConfigFilePath(
                                    "magic_window_setting_config.xml", protocolType))));
        }

        // Hands the URI list to the system class by reflection; its result is not read before
        // reporting.
        InvokeMethodHelper.invokeStaticMethod(
            "com.hihonor.android.magicwin.HwVelteLioManagerEx",
            "createVirtualContainer",
            new Class[]{List.class},
            new Object[]{configurationFiles});
        BigDataReporter.reportConfigs(protocolType.toNumber(), true);
    }

    public final void setMagicWinEnabled(
            int protocolType, final String packageName, final boolean isMagicWinEnabled) {
        // The fixed third argument is always TRUE; only the package name and flag vary.
        Object result =
                InvokeMethodHelper.invokeStaticMethod(
                        "com.hihonor.android.magicwin.HwVelteLioManagerEx",
                        "setHnMagicWinEnabled",
                        new Class[]{String.class, boolean.class, boolean.class},
                        new Object[]{packageName, isMagicWinEnabled, Boolean.TRUE});
        // The report's success flag comes only from a Boolean result; anything else counts as
        // false.
        boolean isSuccess =
                result instanceof Boolean ? (boolean) result : false;
        BigDataReporter.reportSwitcherChangedToMagic(protocolType, packageName, isMagicWinEnabled, isSuccess);
    }

    /**
     * A null bitmap is passed straight through, which onConnectStateChanged relies on when
     * disconnecting.
     */
    public final void setWallpaper(int protocolType, Bitmap bitmap) {
        Object result =
            InvokeMethodHelper.invokeStaticMethod(
                "com.hihonor.android.magicwin.HwVelteLioManagerEx",
                "setMagicWinWallPaper",
                new Class[] {Bitmap.class, boolean.class},
                new Object[]{bitmap, Boolean.TRUE});
        boolean isSuccess =
            result instanceof Boolean ? (boolean) result : false;
        LogUtils.logInfo(
            TAG, "setMagicWallPaper protocolType : " + protocolType + " isSuccess : " + isSuccess);
        BigDataReporter.reportWallpaperChangedToMagic(protocolType, isSuccess);
    }

    /**
     * Update the wallpaper
     *
     * @param protocolType protocol type
     * @param bitmap wallpaper to set
     */
    public void updateWallpaper(int protocolType, Bitmap bitmap) {
        // Needs both a non-null bitmap and an active connection; otherwise the request is dropped,
        // not queued.
        if (bitmap != null && isConnected) {
            setWallpaper(protocolType, bitmap);
        }
    }

    /**
     * Asset defaults load first and stored values are layered on top; reversed, computeIfPresent
     * would find no entries and the assets would overwrite user choices. Example: asset has A and
     * B, file has A and C, so the written file holds A with stored values, B with asset defaults,
     * and no C.
     */
    public final void writeSettingConfig(File filesDir) {
        LogUtils.logInfo(TAG, "writeSetting");
        loadSettingConfigFromAssets();
        loadSettingConfigFromFile(filesDir);
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            // Opening truncates the file, which is fine here because its contents are already held
            // in mSettingsMap.
            fos = new FileOutputStream(filesDir);
            bos = new BufferedOutputStream(fos);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(bos, StandardCharsets.UTF_8.name());
            serializer.startDocument(
                StandardCharsets.UTF_8.name(), Boolean.TRUE);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "setting_config");
            // ConcurrentHashMap has no defined iteration order, so the order of setting tags in
            // the file can change between writes.
            for (Map.Entry<String, SettingEntry> entry : mSettingsMap.entrySet()) {
                SettingEntry settingEntry = entry.getValue();
                serializer.startTag(null, "setting");
                serializer.attribute(
                    null, "name", settingEntry.getName());
                serializer.attribute(
                    null,
                    "hwMagicWinEnabled",
                    String.valueOf(settingEntry.isHwMagicWinEnabled()));
                serializer.attribute(
                    null,
                    "hwDialogShown",
                    String.valueOf(settingEntry.isHwDialogShown()));
                serializer.attribute(
                    null,
                    "hwDragMode",
                    String.valueOf(settingEntry.getHwDragMode()));
                serializer.attribute(
                    null,
                    "hnSteplessWidth",
                    String.valueOf(settingEntry.getHnSteplessWidth()));
                serializer.attribute(
                    null,
                    "hnIsInLand",
                    String.valueOf(settingEntry.isHnInLand()));
                // Null land and night modes are left out, matching how updateSettingConfigFile
                // writes them.
                if (settingEntry.getHwLandMode() != null) {
                    serializer.attribute(
                        null,
                        "hwLandMode",
                        settingEntry.getHwLandMode());
                }
                if (settingEntry.getHwNightMode() != null) {
                    serializer.attribute(
                        null,
                        "hwNightMode",
                        settingEntry.getHwNightMode());
                }
                serializer.endTag(null, "setting");
            }

            serializer.endTag(null, "setting_config");
            serializer.endDocument();
            bos.flush();
            fos.getFD().sync();
        } catch (IOException e) {
            LogUtils.logError(TAG, "writeSetting got an exception.");
        } finally {
            closeQuietly(bos, fos, null);
        }
    }

    /**
     * Nulls are accepted for streams a caller does not use; the buffered stream is closed first so
     * its data is flushed into fos before fos closes, and an IOException is logged, not thrown.
     */
    public final void closeQuietly(BufferedOutputStream bos, FileOutputStream fos, InputStream is) {
        try {
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            LogUtils.logError(TAG, " writeToFile. finally catch exception, " + "IOException: " + e.getMessage());
        }
    }
}
