// Stand-in for the maker's ROM framework extension PowerKitConnection, which can't be had here.
package com.hihonor.android.powerkit;

/**
 * Told about the power kit service connection.
 */
public interface PowerKitConnection {
}
