package com.dorbebex.hiassistant.platform.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot of a question-answer intention, bound by Gson from the slot's JSON. Its tags carry the
 * values as the user said them.
 */
public class QaSlotsInfo {
    private List<Tag> tags = new ArrayList<>();

    public List<Tag> getTags() {
        return this.tags;
    }

    /**
     * One tag of the slot.
     */
    public static class Tag {
        private String origValue;

        public String getOrigValue() {
            return this.origValue;
        }
    }
}
