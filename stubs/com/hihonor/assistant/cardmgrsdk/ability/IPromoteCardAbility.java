// Stand-in for the maker's card manager SDK card promotion ability, which can't be had here (only its type is used).
package com.hihonor.assistant.cardmgrsdk.ability;

public interface IPromoteCardAbility extends ICardAbility {
}
