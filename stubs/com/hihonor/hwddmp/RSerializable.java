// Stand-in for the maker's distributed device (DDMP) SDK interface RSerializable, which can't be had here.
package com.hihonor.hwddmp;

public interface RSerializable {
    String serialize();

    RSerializable unserialize(String value);
}
