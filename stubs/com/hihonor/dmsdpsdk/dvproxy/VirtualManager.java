// Stand-in for the maker's distributed device (DMSDP) SDK base class VirtualManager, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

/**
 * Base of the kit services DvKit.getKitService hands out.
 */
public class VirtualManager {
}
