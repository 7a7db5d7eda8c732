package com.welroro.ambeaartistuti;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welroro.ambeaartistuti.Utils.Utilities;
import com.welroro.ambeaartistuti.tab.MainFragment;

/**
 * The player screen: hosts MainFragment.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in front, so the "is playing" notification that brought the player back is cleared.
        Utilities.clearNotification(this);
    }
}
