// Stand-in for the maker's card manager SDK card display ability, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.ability;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface IYOYOCardDisplay<T, R> extends ICardOperateAbility<T, R>, ICardChangedAbility {
    Optional<View> applyView(T cardInfo);

    boolean reportFailCards(List<T> failCards);

    void setResponseParser(Function<Optional<Bundle>, Optional<? extends R>> parser);

    Optional<R> getSortedCards(List<T> originals, int limit);

    Optional<R> getSortedCards(List<T> originals, int limit, String size);

    Optional<R> getSortedCards(List<T> originals, int limit, String size, ArrayList<String> neededWidgets);

    Optional<R> getSortedCards(List<T> originals, int limit, String size, ArrayList<String> neededWidgets,
            int[] chanTypes);

    Optional<R> getSortedCards(List<T> originals, int limit, String size, ArrayList<String> neededWidgets,
            int[] chanTypes, Bundle extras);

    Optional<R> getIntelligentCards(List<T> originals, int limit);

    Optional<R> getIntelligentCards(List<T> originals, int limit, String size);

    Optional<R> getIntelligentCards(List<T> originals, int limit, String size, ArrayList<String> widgetOrder);

    Optional<R> getIntelligentCards(List<T> originals, int limit, String size, ArrayList<String> widgetOrder,
            int[] channelSdks);

    Optional<R> getIntelligentCards(List<T> originals, int limit, String size, ArrayList<String> widgetOrder,
            int[] channelSdks, Bundle extras);
}
