package com.hihonor.auto.voice.recognition.payload;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * Payload of the music app selection card.
 */
public class AppSelectPayload extends Payload {
}
