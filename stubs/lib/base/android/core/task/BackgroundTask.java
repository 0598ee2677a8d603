package lib.base.android.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the base library's background task: doInBackground runs on a TaskPool thread,
 * onPostExecute on the main thread with its result.
 */
public abstract class BackgroundTask {

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	public final void execute(Object... params) {
		final Handler main = new Handler(Looper.getMainLooper());
		TaskPool.execute(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground();
				main.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
	}
}
