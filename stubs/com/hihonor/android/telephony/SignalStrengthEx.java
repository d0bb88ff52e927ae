// Stand-in for the maker's ROM framework extension SignalStrengthEx, which can't be had here.
package com.hihonor.android.telephony;

import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.SignalStrength;

import java.util.List;

public class SignalStrengthEx {
    /**
     * The CDMA signal level, or none when there is no CDMA signal.
     */
    public static int getCdmaLevel(SignalStrength signalStrength) {
        List<CellSignalStrengthCdma> strengths =
                signalStrength.getCellSignalStrengths(CellSignalStrengthCdma.class);
        return strengths.isEmpty()
                ? CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN : strengths.get(0).getLevel();
    }
}
