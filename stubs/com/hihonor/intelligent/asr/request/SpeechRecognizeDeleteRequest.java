// Stand-in for the maker's intelligent cloud SDK speech recognition delete request, which can't be had here.
package com.hihonor.intelligent.asr.request;

import com.hihonor.intelligent.bean.CommonRequest;

public class SpeechRecognizeDeleteRequest extends CommonRequest {
}
