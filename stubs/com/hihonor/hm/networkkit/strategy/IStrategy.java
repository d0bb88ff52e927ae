// Stand-in for the maker's network kit SDK strategy type, which can't be had here.
package com.hihonor.hm.networkkit.strategy;

public interface IStrategy {
    String getName();
}
