// Stand-in for the maker's nearby-connection SDK binder interface IInternalSocketListener, which can't be had here.
package com.hihonor.nearbysdk;

import android.os.IInterface;

public interface IInternalSocketListener extends IInterface {
}
