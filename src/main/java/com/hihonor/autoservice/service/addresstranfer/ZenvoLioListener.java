package com.hihonor.autoservice.service.addresstranfer;

/**
 * 地址传输回调
 *
 */
public interface ZenvoLioListener {
    /**
     * 地址替换的结果回调
     *
     * @param address 替换的地址
     * @param result 结果
     */
    void onAddressReplaced(String address, int result);

    /**
     * 地址发送的结果回调
     *
     * @param result 结果
     */
    void onAddressSent(String address, int result);
}
