/*
 * Shows the splash layout for about three seconds and then replaces itself with MenuActivity. The
 * wait runs on a background thread through an AsyncTask, and the switch happens in onPostExecute
 * on the UI thread.
 */
package com.welroro.ambeaartistuti;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welroro.ambeaartistuti.config.Utility;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);
        new TimerTask().execute();
    }

    public class TimerTask extends AsyncTask<Void, Void, Void> {
        /**
         * Delay in milliseconds before the menu opens.
         */
        long sleepMS = 3000;

        @Override
        protected Void doInBackground(final Void... params) {
            try {
                // An interruption only ends the wait early; the task still returns normally, so
                // onPostExecute still runs.
                Thread.sleep(sleepMS);
            } catch (final InterruptedException e) {
            }
            return null;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            try {
                Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
                SplashActivity.this.startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the menu does not
                // return here.
                SplashActivity.this.finish();
            } catch (Exception e) {
                // Any launch failure is logged instead of crashing.
                Utility.getInstance().logError(e);
            }
        }

    }
}
