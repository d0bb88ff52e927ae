package com.hihonor.auto.carservice.service.navitransfer;

import com.hihonor.auto.carservice.AbsCarServiceActivity;

/**
 * 地址传输基类页面
*/

public abstract class AbsNaviTransferActivity extends AbsCarServiceActivity {
}
