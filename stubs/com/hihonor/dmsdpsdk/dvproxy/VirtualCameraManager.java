// Stand-in for the maker's distributed device (DMSDP) SDK manager VirtualCameraManager, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

public class VirtualCameraManager extends VirtualManager {
}
