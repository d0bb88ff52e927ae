// Stand-in for the maker's app-store install SDK action type Action, which can't be had here.
package com.hihonor.dlinstall.data;

/**
 * @param <T> parameters the action runs with
 */
public interface Action<T> {
}
