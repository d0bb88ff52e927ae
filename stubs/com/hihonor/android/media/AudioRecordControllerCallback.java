// Stand-in for the maker's ROM framework extension AudioRecordControllerCallback, which can't be had here.
package com.hihonor.android.media;

public abstract class AudioRecordControllerCallback {
}
