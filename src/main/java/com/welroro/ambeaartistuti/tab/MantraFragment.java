/*
 * Shows scrolling lyrics for the selected track, kept in step with MainFragment's static player.
 * setListener reads a.lrc or b.lrc from assets and parses it into LrcRow entries. It then starts a
 * Timer that reads the player position on the timer thread every mPlayTimerDuration ms and moves
 * the lyric view on the UI thread. Dragging the lyrics seeks the player to that row's time. The
 * timer stops on completion or in onDestroy, which also detaches this fragment's listeners from
 * the shared player.
 */
package com.welroro.ambeaartistuti.tab;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.welroro.ambeaartistuti.R;
import com.welroro.ambeaartistuti.Utils.BaseFragment;
import com.welroro.ambeaartistuti.Utils.Utilities;
import com.welroro.ambeaartistuti.config.Constants;
import com.welroro.ambeaartistuti.lrcview.DefaultLrcBuilder;
import com.welroro.ambeaartistuti.lrcview.ILrcView;
import com.welroro.ambeaartistuti.lrcview.LrcRow;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MantraFragment extends BaseFragment {
    private ILrcView lrcview;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Period in milliseconds. It is read only when the timer is scheduled, so changing it after
     * the timer starts has no effect.
     */
    private int mPlayTimerDuration = 1000;//要生效请移步 beginLrcPlay();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mantra, null);
    }

    @Override
    public void init(View view) {
        lrcview = view.findViewById(R.id.lrcview);

    }

    @Override
    public void setListener() {
        String lrc = null;
        // Any selection other than AARTI, STUTI included, loads b.lrc.
        if (Utilities.getSelectionData(getContext()) == Constants.TAB.AARTI) {
            lrc = getFromAssets("a.lrc");
        } else {
            lrc = getFromAssets("b.lrc");
        }
        // setListener needs init to have found lrcview and MainFragment.mp to exist, because
        // beginLrcPlay dereferences the player.
        List<LrcRow> lrcRows = new DefaultLrcBuilder().getLrcRows(lrc);
        lrcview.setLrc(lrcRows);
        lrcview.setTextSize(50);
        beginLrcPlay();
        //设置拖动歌词监听
        lrcview.setListener(new ILrcView.LrcViewListener() {
            @Override
            public void onLrcSeeked(int newPosition, LrcRow row) {
                if (MainFragment.mp != null) {
                    Log.d("SeekLine", "onLrcSeeked:" + row.time);
                    // row.time is cast to int because seekTo takes an int position in
                    // milliseconds.
                    MainFragment.mp.seekTo((int) row.time);
                }
            }
        });
    }

    /**
     * Reads the asset line by line, drops blank or whitespace-only lines, and joins the rest with
     * CRLF. Example: "a\n\n b" becomes "a\r\n b\r\n". Any failure, such as a missing asset, is
     * printed and returns "".
     */
    public String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null) {
                if (line.trim().equals("")) {
                    continue;
                }
                Result += line + "\r\n";
            }
            bufReader.close();
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //播放器准备好后启动定时器, 每隔一秒同步一次歌词
    public void beginLrcPlay() {
        try {
            final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("Mp", "onPrepared");
                    // The null check makes this listener run only once in effect: the direct call
                    // below and a later real prepared event start a single timer between them.
                    if (mTimer == null) {
                        mTimer = new Timer();
                        mTask = new LrcTask();
                        mTimer.scheduleAtFixedRate(mTask, 0, mPlayTimerDuration);
                    }
                }
            };
            MainFragment.mp.setOnPreparedListener(preparedListener);
            // MediaPlayer.create hands the player over already prepared, and its prepared event can
            // pass before this tab exists, so the timer is started here too.
            preparedListener.onPrepared(MainFragment.mp);

            //播放完毕就停止了定时
            MainFragment.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopLrcPlay();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //歌词同步定时器, 每秒执行一次 UI变更
    private class LrcTask extends TimerTask {
        long beginTime = -1;

        @Override
        public void run() {
            if (beginTime == -1) {
                beginTime = System.currentTimeMillis();
            }
            // getCurrentPosition is called on the Timer's background thread. The value is captured
            // as final so the UI runnable can use it.
            final long timePassed = MainFragment.mp.getCurrentPosition();
            // Once the fragment is detached there is no activity, and no lyrics to update.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // lrcview is a view, so it is moved on the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    lrcview.seekLrcToTime(timePassed);
                }
            });
        }
    }

    public void stopLrcPlay() {
        if (mTimer != null) {
            // Timer.cancel drops the scheduled LrcTask. Clearing mTimer lets a later beginLrcPlay
            // start a new timer.
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLrcPlay();
        // The player is static and outlives this fragment, so it keeps none of its listeners.
        if (MainFragment.mp != null) {
            MainFragment.mp.setOnPreparedListener(null);
            MainFragment.mp.setOnCompletionListener(null);
        }
    }

    @Override
    public void onUpdate(Object data) {

    }

    @Override
    public void process() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



}
