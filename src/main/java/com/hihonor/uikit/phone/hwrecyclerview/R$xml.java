package com.hihonor.uikit.phone.hwrecyclerview;

/**
 * Resource IDs for XML entries, separate from the string IDs above.
 */
public final class R$xml {

    public static final int anim_scroll_list_to_top = 0x7f140003;

    private R$xml() {
    }
}
