// Stand-in for the maker's card manager SDK scheduled executor, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.widget;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class GeneralScheduledExecutor extends ScheduledThreadPoolExecutor {
    public GeneralScheduledExecutor(int corePoolSize) {
        super(corePoolSize);
    }
}
