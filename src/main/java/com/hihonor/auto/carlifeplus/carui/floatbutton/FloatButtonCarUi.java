/*
 * Ties the floating button to the car UI lifecycle: start initialises the GlobalButtonManager
 * singleton, and destroy releases it.
 */
package com.hihonor.auto.carlifeplus.carui.floatbutton;

import com.hihonor.auto.carlifeplus.carui.CarUi;

public class FloatButtonCarUi extends CarUi {
    @Override
    public void destroy() {
        GlobalButtonManager.getInstance();
        GlobalButtonManager.releaseInstance();
    }

    @Override
    public void start() {
        GlobalButtonManager.getInstance().init();
    }
}
