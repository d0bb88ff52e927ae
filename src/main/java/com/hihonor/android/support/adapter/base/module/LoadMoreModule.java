package com.hihonor.android.support.adapter.base.module;

/**
 * Marks a BaseQuickAdapter whose list is filled page by page: its data grows by addData and the
 * page asks for the next page when the list is scrolled to its end.
 */
public interface LoadMoreModule {
}
