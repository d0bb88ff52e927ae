/*
 * Builds one instance of each ability class named in BuildConfig.SERVICE by reflection and hands
 * callers the first loaded ability that implements a requested interface. The constructor runs
 * when getInstance first touches the nested holder. Each class name is loaded, and its no-argument
 * constructor is made accessible and invoked. The result is kept at the same index only if it
 * implements ICardAbility. Entries that fail stay null and are skipped by the typed getters and by
 * init, which passes the application context to every non-null entry.
 */
package com.hihonor.assistant.cardmgrsdk;

import android.content.Context;

import com.hihonor.assistant.cardmgrsdk.ability.ICardAbility;
import com.hihonor.assistant.cardmgrsdk.ability.ICardSenderAbility;
import com.hihonor.assistant.cardmgrsdk.ability.IPromoteCardAbility;
import com.hihonor.assistant.cardmgrsdk.ability.IRecommendAbility;
import com.hihonor.assistant.cardmgrsdk.ability.IYOYOCardDisplay;

import app.common.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

/**
 * Holds the card abilities listed in BuildConfig.SERVICE and hands them out by type.
 */
public class YOYOCardMgr {

    private static final String TAG = "YOYOCardMgr";

    public static YOYOCardMgr getInstance() {
        return Instance.HOLDER;
    }

    /**
     * Parallel to BuildConfig.SERVICE: index i holds the instance for the i-th class name, or null
     * when that class was not an ICardAbility or loading stopped before reaching it.
     */
    private ICardAbility[] mCardAbility;

    private YOYOCardMgr() {
        try {
            String[] abilities = BuildConfig.SERVICE;
            mCardAbility = new ICardAbility[abilities.length];
            // A failure on one name jumps to the catch blocks below and ends the loop, so later
            // names are never instantiated; for three names where the second is missing, slot 0 is
            // filled and slots 1 and 2 stay null.
            for (int i = 0; i < mCardAbility.length; i++) {
                Constructor<?> constructor = Class.forName(abilities[i])
                        .getDeclaredConstructor();
                // Lets the ability classes keep private no-argument constructors and still be
                // created here.
                constructor.setAccessible(true);
                Object object = constructor.newInstance();
                if (object instanceof ICardAbility) {
                    mCardAbility[i] = (ICardAbility) object;
                } else {
                    LogUtil.error(TAG, "cant set ability instance,you may set wrong channel");
                }
            }
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            LogUtil.error(TAG, "cant new card ability you may reference wrong channel");
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            LogUtil.error(TAG, "cant find card ability you may reference wrong channel");
        }
    }

    /**
     * IYOYOCardDisplay
     *
     * @return IYOYOCardDisplay
     */
    public Optional<IYOYOCardDisplay> getDisplayService() {
        // The array is scanned in BuildConfig.SERVICE order, so if two abilities implement
        // IYOYOCardDisplay the one listed first wins; an empty result means none was loaded.
        return Optional.ofNullable(mCardAbility)
                .flatMap(abilitys -> Arrays.stream(mCardAbility)
                        .filter(Objects::nonNull)
                        .filter(ICardAbility -> ICardAbility instanceof IYOYOCardDisplay)
                        .findFirst()
                        .map(ability -> (IYOYOCardDisplay) ability));
    }

    /**
     * IPromoteCardAbility
     *
     * @return IPromoteCardAbility
     */
    public Optional<IPromoteCardAbility> getPromoteService() {
        // Null slots are dropped by the instanceof test itself, since instanceof is false for
        // null.
        return Optional.ofNullable(mCardAbility)
                .flatMap(abilitys -> Arrays.stream(mCardAbility)
                        .filter(ICardAbility -> ICardAbility instanceof IPromoteCardAbility)
                        .findFirst()
                        .map(ability -> (IPromoteCardAbility) ability));

    }

    /**
     * IRecommendAbility
     *
     * @return IRecommendAbility
     */
    public Optional<IRecommendAbility> getRecommendService() {
        return Optional.ofNullable(mCardAbility)
                .flatMap(
                        abilitys -> Arrays.stream(mCardAbility)
                                .filter(Objects::nonNull)
                                .filter(ICardAbility -> ICardAbility instanceof IRecommendAbility)
                                .findFirst()
                                .map(ability -> (IRecommendAbility) ability));
    }

    /**
     * getSenderService
     *
     * @return senderService
     */
    public Optional<ICardSenderAbility> getSenderService() {
        return Optional.ofNullable(mCardAbility)
                .flatMap(
                        abilitys -> Arrays.stream(mCardAbility)
                                .filter(Objects::nonNull)
                                .filter(ICardAbility -> ICardAbility instanceof ICardSenderAbility)
                                .findFirst()
                                .map(ability -> (ICardSenderAbility) ability));
    }

    /**
     * Initializes every loaded ability with the application context.
     *
     * @param context context
     */
    public void init(Context context) {
        // Returns before any ability is touched and changes no state, so a later call with a real
        // context still initializes every loaded ability.
        if (context == null) {
            LogUtil.error(TAG, " init context is null");
            return;
        }
        // map is used only for its side effect: the lambda runs when the array exists, and the
        // Optional it returns is discarded.
        Optional.ofNullable(mCardAbility)
                .map(
                        abilitys -> {
                            Arrays.stream(mCardAbility)
                                    .filter(Objects::nonNull)
                                    .forEach(
                                            ability -> {
                                                try {
                                                    // Each ability gets the application context rather
                                                    // than the caller's context; the
                                                    // NoClassDefFoundError is caught per ability, so one
                                                    // ability whose classes are absent does not stop the
                                                    // rest from being initialized.
                                                    ability.init(context.getApplicationContext());
                                                } catch (NoClassDefFoundError error) {
                                                    LogUtil.error(TAG, "cant init  cause some class  not Define or Found "
                                                            + ability);
                                                }
                                            });
                            return abilitys;
                        });
    }

    public static final class Instance {
        /**
         * Created when Instance is first loaded, which happens on the first getInstance call; JVM
         * class initialization makes this run once even under concurrent calls.
         */
        private static final YOYOCardMgr HOLDER = new YOYOCardMgr();

        private Instance() {
        }
    }
}
