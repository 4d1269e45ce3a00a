/*
 * Activity base that creates loadCallback in onCreate with error and success handlers that do
 * nothing.
 */
package app.base;

import android.os.Bundle;

import app.api.ApiResponse;

import com.selrania.wds.client.CommonCallback;

public abstract class CallbackActivity<T> extends LocationActivity {
	public CommonCallback<ApiResponse> loadCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built after super.onCreate, so the field is null before onCreate runs.
		loadCallback =new CommonCallback<ApiResponse>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onSuccess(ApiResponse result) {

			}
		};
	}

}
