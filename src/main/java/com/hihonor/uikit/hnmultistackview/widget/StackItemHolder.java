/*
 * Pairs a StackItem with a data index in public fields with plain getters and setters; nothing
 * checks that the index matches the item's own position.
 */
package com.hihonor.uikit.hnmultistackview.widget;

/**
 * 保存StackItem及其position
 *
 *
 */
public class StackItemHolder {
    /**
     * 数据下标
     */
    public int position;
    /**
     * StackItem对象
     */
    public StackItem stackItem;

    public int getPosition() {
        return position;
    }

    public StackItem getStackItem() {
        return stackItem;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStackItem(StackItem stackItem) {
        this.stackItem = stackItem;
    }
}
