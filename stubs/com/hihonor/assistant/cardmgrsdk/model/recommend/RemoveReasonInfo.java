// Stand-in for the maker's card manager SDK removal reason, which can't be had here (only its type is used).
package com.hihonor.assistant.cardmgrsdk.model.recommend;

public class RemoveReasonInfo {
}
