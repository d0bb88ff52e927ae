// Stand-in for the maker's distributed device (DMSDP) SDK manager VirtualModemManager, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

public class VirtualModemManager extends VirtualManager {
}
