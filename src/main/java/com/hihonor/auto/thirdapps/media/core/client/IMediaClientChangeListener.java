package com.hihonor.auto.thirdapps.media.core.client;

import com.hihonor.auto.thirdapps.media.core.servlet.IMediaChangeListener;

/**
 * MediaClient State Listener
 */
public interface IMediaClientChangeListener extends IMediaChangeListener {
}
