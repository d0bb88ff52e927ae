/*
 * String names of phone intents: answer, dial, hang up and show contacts.
 */
package com.hihonor.auto.voice.constant;

public @interface CommandTypeConstant$PhoneIntentType {

    String ANSWER = "Answer";

    String DIAL = "Dial";

    String HANG_UP = "HangUp";

    String SHOWCONTACTS = "ShowContacts";
}
