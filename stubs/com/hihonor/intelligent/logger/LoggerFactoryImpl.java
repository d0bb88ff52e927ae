// Stand-in for the maker's intelligent cloud SDK logger factory, which can't be had here.
package com.hihonor.intelligent.logger;

public final class LoggerFactoryImpl {
    private LoggerFactoryImpl() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }
}
