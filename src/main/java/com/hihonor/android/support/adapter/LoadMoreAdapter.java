/*
 * Lists ProblemKnowBean rows in the activity_problem_item_list layout, with LoadMoreModule adding
 * paging from the base adapter. convert renders each knowledge title from HTML to plain text, so
 * tags are dropped and entities decoded before the text is set.
 */
package com.hihonor.android.support.adapter;

import android.text.Html;

import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.base.BaseQuickAdapter;
import com.hihonor.android.support.adapter.base.module.LoadMoreModule;
import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;
import com.hihonor.android.support.bean.ProblemKnowBean;

import org.jetbrains.annotations.NotNull;

public class LoadMoreAdapter extends BaseQuickAdapter<ProblemKnowBean, BaseViewHolder> implements LoadMoreModule {

    public LoadMoreAdapter() {
        super(R.layout.activity_problem_item_list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ProblemKnowBean problem) {
        baseViewHolder.setText(R.id.tv_title,
            Html.fromHtml(problem.getKnowledgeTitle()).toString());
    }

}
