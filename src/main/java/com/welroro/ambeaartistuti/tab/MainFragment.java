/*
 * Hosts the player screen: a two-tab pager (MusicFragment and MantraFragment) above play/pause and
 * minimize buttons, a seek bar, and current and end time labels, all driving the static
 * MediaPlayer mp, which MantraFragment also reads and seeks. process picks the audio from the
 * stored selection, creates mp, fills in the end-time label, and builds two Handler loops.
 * updateProgressBar starts those loops, and the seek bar stops and restarts them, so the buttons
 * and seek bar depend on process having run. onDestroy stops and releases every player and
 * finishes the host activity.
 */
package com.welroro.ambeaartistuti.tab;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welroro.ambeaartistuti.PlayerActivity;
import com.welroro.ambeaartistuti.R;
import com.welroro.ambeaartistuti.Utils.BaseFragment;
import com.welroro.ambeaartistuti.Utils.Utilities;
import com.welroro.ambeaartistuti.config.Constants;
import com.welroro.ambeaartistuti.config.NotificationHelper;
import com.welroro.ambeaartistuti.config.Utility;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MainFragment extends BaseFragment {
    private ArrayList<BaseFragment> tabFragmentList = new ArrayList<>();
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Tab titles in pager order. onCreateView replaces the first entry, so the AARTI name is only
     * the starting value.
     */
    private String[] tabFragmentNameArray = {Constants.TAB.AARTI.name(), Constants.TAB.LYRICS.name()};
    private AppCompatImageButton btnPlay;
    private AppCompatImageButton btnMinimize;
    private AppCompatTextView currentTxt;
    private AppCompatTextView endTxt;
    private Handler mHandler;
    /**
     * Set only by the play button. The minimize button reads it to decide whether to post a
     * notification.
     */
    public static boolean isPlaying = false;
    private Handler timeHandler;
    private NotificationHelper notifHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first tab title comes from Constants.getResourceId for the stored selection, so it
        // follows whichever item was chosen.
        tabFragmentNameArray[0] = Constants.getResourceId(getContext(), Utilities.getSelectionData(getContext()));
        return inflater.inflate(R.layout.maintabpage, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tab currently shown receives the result. The pager position indexes
        // tabFragmentList directly because the adapter's getItem reads from that same list.
        tabFragmentList.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUpdate(Object data) {

    }

    @Override
    public void init(View view) {
        notifHelper = new NotificationHelper(getActivity());
        // Add order fixes the tab positions 0 and 1, matching tabFragmentNameArray and getCount.
        tabFragmentList.add(new MusicFragment());
        tabFragmentList.add(new MantraFragment());
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        // With a limit of 2 and only two pages, both tabs stay alive while the other is shown, so
        // MantraFragment's lyric timer keeps running.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment.
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        currentTxt = view.findViewById(R.id.tvCurrentPos);
        endTxt = view.findViewById(R.id.tvEndPos);
        utils = new Utilities();
        btnPlay = view.findViewById(R.id.btnPlay);
        btnMinimize = view.findViewById(R.id.btnMinimize);
        songProgressBar = view.findViewById(R.id.songProgressBar);

    }

    @Override
    public void setListener() {
        btnMinimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the home screen instead of finishing, so mp keeps playing in the
                // background.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                // Showing the notification if the player is playing
                if (isPlaying) {
                    showNotification();
                }
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing keeps the position. On resume, the count loop has already ended because
                // it stops once mp is no longer playing, which is why updateProgressBar must be
                // called again.
                if (mp.isPlaying()) {
                    mp.pause();
                    btnPlay.setBackgroundResource(R.drawable.play);
                    isPlaying = false;
                } else {
                    // Resume song
                    isPlaying = true;
                    mp.start();
                    // With looping on, MediaPlayer does not report completion, so MantraFragment's
                    // completion listener is not triggered at the end of the track.
                    mp.setLooping(true);
                    btnPlay.setBackgroundResource(R.drawable.pause);
                    // The 0 shown here is replaced within 100 ms by mUpdateTimeTask. The bar's
                    // range is set to 0..100 to match the value that task writes.
                    songProgressBar.setProgress(0);
                    songProgressBar.setMax(100);
                    updateProgressBar();
                }
            }
        });
        // Listeners
        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * When user starts moving the progress handler
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                mHandler.removeCallbacks(mUpdateTimeTask);
                timeHandler.removeCallbacks(mUpdateCountTask);
            }

            /**
             * When user stops moving the progress hanlder
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both loops are removed before the seek and restarted afterwards, so neither
                // writes an old position while mp moves. utils.progressToTimer turns the bar value
                // and the total duration into a position for seekTo.
                mHandler.removeCallbacks(mUpdateTimeTask);
                timeHandler.removeCallbacks(mUpdateCountTask);
                int totalDuration = mp.getDuration();
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
                // forward or backward to certain position
                mp.seekTo(currentPosition);
                updateProgressBar();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    @Override
    public void process() {
        Uri aartiUri = null;
        int resource = 0;
        // Only AARTI and STUTI set a Uri. For any other selection, aartiUri stays null when the
        // player is created.
        if (Utilities.getSelectionData(getContext()) == Constants.TAB.AARTI) {
            resource = R.raw.a;
            aartiUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + resource);
        } else if (Utilities.getSelectionData(getContext()) == Constants.TAB.STUTI) {
            resource = R.raw.b;
            aartiUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + resource);

        }

        mp = MediaPlayer.create(getActivity(), aartiUri);
        // Getting Song Duration
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(getActivity(), aartiUri);
            // The duration metadata is in milliseconds. Example: 3723456 ms becomes 3723 s, which
            // is 1 hour, then 2 minutes, then 3 seconds. Any failure, including missing metadata
            // reaching parseLong, is logged and leaves both labels unchanged.
            long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            duration = duration / 1000;
            long hours = duration / 3600;
            duration = duration - (hours * 3600);
            long minutes = duration / 60;
            duration = duration - (minutes * 60);
            long seconds = duration;
            String hrs = String.format(getString(R.string.time_format), hours);
            String min = String.format(getString(R.string.time_format), minutes);
            String sec = String.format(getString(R.string.time_format), seconds);
            endTxt.setText(hrs + ":" + min + ":" + sec);
            currentTxt.setText("00:00:00");
        } catch (Exception e) {
            Utility.getInstance().logError(e);
        }
        // new Handler() binds to the looper of the thread running process, so both runnables touch
        // views on that thread.
        mHandler = new Handler();
        /**
         * Updates the progress bar every 100 milliseconds
         */
        mUpdateTimeTask = new Runnable() {
            public void run() {
                try {
                    // The repost sits inside the try after the work, so an exception ends this
                    // loop until updateProgressBar posts it again.
                    long totalDuration = mp.getDuration();
                    long currentDuration = mp.getCurrentPosition();
                    // Updating progress bar
                    int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                    songProgressBar.setProgress(progress);
                    // Running this again after 100 milliseconds
                    mHandler.postDelayed(this, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timeHandler = new Handler();
        mUpdateCountTask = new Runnable() {
            public void run() {
                // This loop reposts only while mp is playing, so pausing ends it. Example: a
                // position of 65000 ms shows "00:01:05".
                if (mp.isPlaying()) {
                    int currentDuration = mp.getCurrentPosition();
                    currentTxt.setText(CurrentTime.formatTime(currentDuration));
                    if (mp.getCurrentPosition() > mp.getDuration()) {
                        mp.pause();
                    }
                    timeHandler.postDelayed(this, 100);
                }
            }
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Static so that MantraFragment can read, seek and attach listeners to the same player without
     * holding a reference to this fragment.
     */
    static MediaPlayer mp;
    private Utilities utils;
    private SeekBar songProgressBar;

    private Runnable mUpdateTimeTask;
    private Runnable mUpdateCountTask;

    /**
     * Both loops first run after 100 ms. This needs process to have created the handlers and
     * runnables.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
        timeHandler.postDelayed(mUpdateCountTask, 100);
    }

    /**
     * Serves pages from tabFragmentList. getCount must stay equal to the list size and the title
     * array length.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {

        FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabFragmentNameArray[position];
        }

        @Override
        public int getCount() {
            // Fixed at 2. Adding a tab means changing tabFragmentList, tabFragmentNameArray and
            // this value together.
            return 2; //tablayout count
        }
    }

    /**
     * Stops both update loops and every player. Expects mp and the MusicFragment players to be
     * non-null.
     */
    public void finishTask() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        timeHandler.removeCallbacks(mUpdateCountTask);
        if (mp.isPlaying()) {
            mp.stop();
        }
        // These three players are static fields of MusicFragment, read here directly.
        if (MusicFragment.mediaPlayerforshankh.isPlaying()) {
            MusicFragment.mediaPlayerforshankh.stop();
        }
        if (MusicFragment.mediaPlayerforbell.isPlaying()) {
            MusicFragment.mediaPlayerforbell.stop();
        }
        if (MusicFragment.mediaPlayerforbell1.isPlaying()) {
            MusicFragment.mediaPlayerforbell1.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Players are stopped before super.onDestroy, and released afterwards.
        finishTask();
        super.onDestroy();
        if(null != mp){
            mp.release();
        }
        MusicFragment.mediaPlayerforshankh.release();
        MusicFragment.mediaPlayerforbell.release();
        MusicFragment.mediaPlayerforbell1.release();
        // Finishing the host activity ties the whole screen's lifetime to this fragment.
        getActivity().finish();
    }


    /**
     * App in background, Show Notification in the notification bar!
     * Called when the player is minimized while playing.
     */
    private void showNotification() {
        // The text is the selection's display string followed by " is playing.".
        NotificationCompat.Builder notifBuilder = this.notifHelper.getNotification(
                getString(R.string.app_name), Constants.getResourceId(getContext(), Utilities.getSelectionData(getActivity())) + " is playing.");

        Intent targetIntent = new Intent(getActivity(), PlayerActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Request code 1001 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
        // minimize and updates it in place instead of creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 1001, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifBuilder.setContentIntent(contentIntent);
        // The same intent also serves as a high-priority full-screen intent, so tapping or a
        // heads-up launch both bring PlayerActivity to the front.
        notifBuilder.setFullScreenIntent(contentIntent, true);

        // Id 0 is used every time, so each new notification replaces the previous one instead of
        // stacking.
        this.notifHelper.notify(0,notifBuilder);
    }
}
