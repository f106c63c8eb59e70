// Stand-in for the afinal SDK's AsyncTask: doInBackground runs on a worker thread, onPostExecute
// on the main looper, as android.os.AsyncTask does.
package net.tsz.afinal.core;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void execute(final Params... params) {
        onPreExecute();
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            final Result result = doInBackground(params);
            handler.post(() -> onPostExecute(result));
        }, "AsyncTask");
        worker.setDaemon(true);
        worker.start();
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }
}
