// Stand-in for the maker's distributed device (DDMP) SDK file callback IFileSendListener, which can't be had here.
package com.hihonor.hwddmp.sessionservice;

public interface IFileSendListener {
}
