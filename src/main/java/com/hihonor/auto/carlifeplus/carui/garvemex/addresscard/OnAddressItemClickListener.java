/*
 * Callback through which a list of recommended addresses reports which entry the user tapped.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.addresscard;

import com.hihonor.auto.location.RecommendAddress;

public interface OnAddressItemClickListener {
    /**
     * 点击地址Item项目处理
     *
     * @param recommendAddress 推荐地址项目
     */
    void onClickItem(RecommendAddress recommendAddress);
}
