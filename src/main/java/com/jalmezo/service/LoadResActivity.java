/*
 * A full-screen activity without a title bar that installs MultiDex on a background thread and
 * tells the App it has finished. It then finishes itself and ends the process with System.exit(0).
 */
package com.jalmezo.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.Window;
import android.view.WindowManager;

public class LoadResActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this runs
        // ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        new LoadDexTask().execute();
    }

    @Override
    public void onBackPressed() {
        return;
    }

    class LoadDexTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // If install throws, installFinish is skipped and the exception is handed to
                // onPostExecute, which rethrows it.
                MultiDex.install(getApplication());
                ((App)getApplication()).installFinish(LoadResActivity.this.getApplication());
            }
            catch (Exception e){
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // A failed install crashes on the main thread instead of continuing without the
            // secondary dex files.
            if (o instanceof Exception) {
                throw new RuntimeException("Secondary dex installation failed", (Exception) o);
            }
            finish();
            System.exit(0);
        }
    }
}
