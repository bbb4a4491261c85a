// Stand-in for Umeng push UTrack: its callback for alias requests.
package com.umeng.message;

public class UTrack {
	public interface ICallBack {
		void onMessage(boolean isSuccess, String message);
	}
}
