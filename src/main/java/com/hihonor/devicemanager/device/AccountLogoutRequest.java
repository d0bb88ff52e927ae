/*
 * Carries a single callback binder across a Binder call so that the receiving side can report the
 * result of an account logout.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class AccountLogoutRequest implements Parcelable {
	private IBinder callback;

	public static final Creator<AccountLogoutRequest> CREATOR = new Creator<AccountLogoutRequest>() {
		@Override
		public AccountLogoutRequest createFromParcel(Parcel in) {
			return new AccountLogoutRequest(in);
		}

		@Override
		public AccountLogoutRequest[] newArray(int size) {
			return new AccountLogoutRequest[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The binder is written as a strong reference. It is read back by readStrongBinder in the
		// Parcel constructor, which is the only field in the layout.
		parcel.writeStrongBinder(callback);
	}

	public AccountLogoutRequest(Parcel parcel) {
		callback = parcel.readStrongBinder();
	}

	public AccountLogoutRequest() {}

}
