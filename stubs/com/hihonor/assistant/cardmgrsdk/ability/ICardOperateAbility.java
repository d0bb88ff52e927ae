// Stand-in for the maker's card manager SDK card operation ability, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.ability;

import java.util.ArrayList;
import java.util.List;

public interface ICardOperateAbility<T, R> extends ICardAbility {
    boolean operateCard(int operateType, T cardInfo);

    boolean operateCardList(int operateType, ArrayList<T> cardInfos);

    boolean removeCardStack();

    int updateCardsExpose(List<T> cardInfoList);
}
