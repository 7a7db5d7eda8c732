/*
 * Shows a tap-driven scene of a lamp with a cycling flame, a garland of flower buttons, a conch
 * button and two bell icons. init finds the views and loads the bell sound, setListener wires the
 * taps, and process reads dimensions, positions the lamp and flame after layout, creates the media
 * players and starts two Handler timers. One timer slides the bell icons in after 2 s, and the
 * other cycles the flame frames until onDestroyView removes it. onClick sends each tap to an
 * action whose boolean field decides whether this tap starts the effect or undoes it.
 */
package com.welroro.ambeaartistuti.tab;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welroro.ambeaartistuti.R;
import com.welroro.ambeaartistuti.Utils.BaseFragment;
import com.welroro.ambeaartistuti.Utils.MyAnimation;
import com.welroro.ambeaartistuti.Utils.SoundManager;

public class MusicFragment extends BaseFragment implements View.OnClickListener {


    /**
     * 51 slots, indexed 0 to 50. Every loop over FL runs to i <= 50, so all slots must be filled
     * by initializeFlowers.
     */
    private Button[] FL = new Button[51];
    private ImageButton btnFlower, btnAarti, btnSankh;
    private LinearLayout llIconContainer;
    private Button btnLamp = null;
    private Button btnFlame = null;
    private Animation animFlower;
    /**
     * Each toggled action reads its flag to choose between starting and undoing, then flips it, so
     * taps alternate between the two branches.
     */
    private boolean isAartiClick = false;
    private boolean isFlowerClick = false;
    private boolean isShankhClick = false;
    private ImageView imgFlame, imgFlamDefault;
    /**
     * Index into arrayFlower for the next launch. It advances after each launch and wraps after 5,
     * so consecutive launches use flower1, flower2 … flower6, then flower1 again.
     */
    private int selectedFlowerPos = 0;
    /**
     * One animation per FL slot. A slot stays null until its flower is first launched, and the
     * clearing loops test for that before clearing a slot.
     */
    private Animation animation[] = new Animation[51];
    private Handler flameHandler;
    private Animation animSankh;
    /**
     * Static, so these players are shared by every instance, and each call to process() replaces
     * them. MainFragment stops and releases them when it is destroyed.
     */
    public static MediaPlayer mediaPlayerforshankh, mediaPlayerforbell, mediaPlayerforbell1;
    private Animation animBell, animBell2;
    private SoundManager soundbell;
    private Resources resources;
    private float flowerheight, flowerwidth;
    private RelativeLayout rlLampFlame, rlImageContainer;
    /**
     * Six entries, matching the wrap at index 5 in flowerViewAction.
     */
    int arrayFlower[] = {R.drawable.flower1, R.drawable.flower2, R.drawable.flower3,
            R.drawable.flower4, R.drawable.flower5, R.drawable.flower6};

    /**
     * Six flame frames. aartiImageCounter is kept in 0 to 5 so it always indexes this array.
     */
    int arrayAartiImage[] = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
            R.drawable.f5, R.drawable.f6};
    private Button btnforFlame;
    private int aartiImageCounter = 0;
    private Button btnBellIcon, btnBellIcon1;
    private int bellResID;
    private Animation animBellVisibility, animBellVisibility2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the root element have nothing to
        // resolve against and are not applied.
        View view = inflater.inflate(R.layout.fragment_music, null);
        return view;
    }

    @Override
    public void init(View view) {

        imgFlame = view.findViewById(R.id.imgFlame);
        imgFlamDefault = view.findViewById(R.id.imgFlamDefault);
        rlImageContainer = view.findViewById(R.id.rlImageContainer);
        rlLampFlame = view.findViewById(R.id.rlLampFlame);
        btnFlower = view.findViewById(R.id.btnFlower);
        btnAarti = view.findViewById(R.id.btnAarti);
        btnSankh = view.findViewById(R.id.btnSankh);
        llIconContainer = view.findViewById(R.id.llIconContainer);
        btnFlame = view.findViewById(R.id.btnFlame);
        btnforFlame = view.findViewById(R.id.btnforFlame);
        btnLamp = view.findViewById(R.id.btnLamp);
        btnBellIcon1 = view.findViewById(R.id.btnBellIcon1);
        btnBellIcon = view.findViewById(R.id.btnBellIcon);

        // Loaded separately from animSankh, even though both use the same resource, so the flower
        // and conch buttons each animate with their own instance.
        animFlower = AnimationUtils.loadAnimation(getActivity(), R.anim.shankh_flower_animation);
        soundbell = new SoundManager(getActivity());

        // The id returned here is what both bell icons pass to play, so both icons play the same
        // sound.
        bellResID = soundbell.load(R.raw.bell);
        resources = getResources();
        initializeFlowers(view);

    }

    @Override
    public void setListener() {
        btnBellIcon.setOnClickListener(this);
        btnBellIcon1.setOnClickListener(this);
        btnFlower.setOnClickListener(this);
        btnSankh.setOnClickListener(this);
        btnAarti.setOnClickListener(this);
    }

    @Override
    public void process() {

        flowerheight = resources.getDimension(R.dimen.flower_height);
        flowerwidth = resources.getDimension(R.dimen.flower_width);
        final float lampHeight = resources.getDimension(R.dimen.lamp_icon_height);
        final float lampWidth = resources.getDimension(R.dimen.lamp_icon_width);
        final float flameHeight = resources.getDimension(R.dimen.flame_height);
        float flameWidth = resources.getDimension(R.dimen.flame_width);

        // The sizes read below are 0 until the first layout, so the lamp and flame are placed once
        // the stage is laid out.
        rlImageContainer.post(new Runnable() {
            @Override
            public void run() {
                // Centres the lamp horizontally in rlLampFlame, and the top margin below puts its
                // bottom edge on the bottom of rlImageContainer. For example, with a width of 400,
                // a lamp width of 100 and a container height of 600 at lamp height 120, the
                // margins are left 150 and top 480.
                final int leftMargin = (int) ((rlLampFlame.getWidth() - lampWidth) / 2);
                RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams((int) lampWidth, (int) lampHeight);
                lParam.setMargins(leftMargin, (int) (rlImageContainer.getHeight() - lampHeight), 0, 0);

                btnLamp.setLayoutParams(lParam);
                // Half the difference between the lamp_width and flame_width dimensions. This is a
                // different dimension from lamp_icon_width, which sized the lamp above.
                int marginLeft = (int) (resources.getDimension(R.dimen.lamp_width) - resources.getDimension(R.dimen.flame_width)) / 2;

                // flame sits centred on top of the lamp
                lParam = new RelativeLayout.LayoutParams((int) flameWidth, (int) flameHeight);
                // The top margin stacks the flame directly above the lamp. Continuing the example
                // with a flame height of 60, the top is 600 − 120 − 60 = 420.
                lParam.setMargins(leftMargin + marginLeft, (int) (rlImageContainer.getHeight() - lampHeight - flameHeight), 0, 0);
                btnFlame.setLayoutParams(lParam);
            }
        });

        animSankh = AnimationUtils.loadAnimation(getActivity(), R.anim.shankh_flower_animation);
        mediaPlayerforshankh = MediaPlayer.create(getActivity(), R.raw.sankha);

        animBell2 = AnimationUtils.loadAnimation(getActivity(), R.anim.bellanimation);
        mediaPlayerforbell = MediaPlayer.create(getActivity(), R.raw.bell);

        animBell = AnimationUtils.loadAnimation(getActivity(), R.anim.bellanimation);
        mediaPlayerforbell1 = MediaPlayer.create(getActivity(), R.raw.bell);

        handlerItemDisplayWithAnimation();
        handlerForFlame();
    }

    @Override
    public void onUpdate(Object object) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnFlower:
                flowerViewAction();
                break;


            case R.id.btnAarti:
                aartiViewAction();
                break;


            case R.id.btnforLamp:
                aartiViewAction();
                break;


            case R.id.btnSankh:
                // pause keeps the playback position, so the next tap resumes the conch sound where
                // it stopped rather than restarting it.
                if (!isShankhClick) {
                    btnSankh.startAnimation(animSankh);

                    mediaPlayerforshankh.start();
                    isShankhClick = true;

                } else {
                    isShankhClick = false;
                    btnSankh.clearAnimation();
                    mediaPlayerforshankh.pause();
                }
                break;

            case R.id.btnBellIcon:

                // Each bell icon has its own animation instance, animBell or animBell2, so the two
                // can swing at the same time.
                btnBellIcon.startAnimation(animBell);
                soundbell.play(bellResID);

                break;

            case R.id.btnBellIcon1:

                btnBellIcon1.startAnimation(animBell2);
                soundbell.play(bellResID);
                break;
        }
    }

    public void initializeFlowers(View view) {

        FL[0] = view.findViewById(R.id.fl1);
        FL[1] = view.findViewById(R.id.fl2);
        FL[2] = view.findViewById(R.id.fl3);
        FL[3] = view.findViewById(R.id.fl4);
        FL[4] = view.findViewById(R.id.fl5);
        FL[5] = view.findViewById(R.id.fl6);
        FL[6] = view.findViewById(R.id.fl7);
        FL[7] = view.findViewById(R.id.fl8);
        FL[8] = view.findViewById(R.id.fl9);
        FL[9] = view.findViewById(R.id.fl10);
        FL[10] = view.findViewById(R.id.fl11);
        FL[11] = view.findViewById(R.id.fl12);
        FL[12] = view.findViewById(R.id.fl13);
        FL[13] = view.findViewById(R.id.fl14);
        FL[14] = view.findViewById(R.id.fl15);
        FL[15] = view.findViewById(R.id.fl16);
        FL[16] = view.findViewById(R.id.fl17);
        FL[17] = view.findViewById(R.id.fl18);
        FL[18] = view.findViewById(R.id.fl19);
        FL[19] = view.findViewById(R.id.fl20);
        FL[20] = view.findViewById(R.id.fl21);
        FL[21] = view.findViewById(R.id.fl22);
        FL[22] = view.findViewById(R.id.fl23);
        FL[23] = view.findViewById(R.id.fl24);
        FL[24] = view.findViewById(R.id.fl25);
        FL[25] = view.findViewById(R.id.fl26);
        FL[26] = view.findViewById(R.id.fl27);
        FL[27] = view.findViewById(R.id.fl28);
        FL[28] = view.findViewById(R.id.fl29);
        FL[29] = view.findViewById(R.id.fl30);
        FL[30] = view.findViewById(R.id.fl31);
        FL[31] = view.findViewById(R.id.fl32);
        FL[32] = view.findViewById(R.id.fl33);
        FL[33] = view.findViewById(R.id.fl34);
        FL[34] = view.findViewById(R.id.fl35);
        FL[35] = view.findViewById(R.id.fl36);
        FL[36] = view.findViewById(R.id.fl37);
        FL[37] = view.findViewById(R.id.fl38);
        FL[38] = view.findViewById(R.id.fl39);
        FL[39] = view.findViewById(R.id.fl40);
        FL[40] = view.findViewById(R.id.fl41);
        FL[41] = view.findViewById(R.id.fl42);
        FL[42] = view.findViewById(R.id.fl43);
        FL[43] = view.findViewById(R.id.fl44);
        FL[44] = view.findViewById(R.id.fl45);
        FL[45] = view.findViewById(R.id.fl46);
        FL[46] = view.findViewById(R.id.fl47);
        FL[47] = view.findViewById(R.id.fl48);
        FL[48] = view.findViewById(R.id.fl49);
        FL[49] = view.findViewById(R.id.fl50);
        // Slots 0 to 49 hold fl1 to fl50, and slot 50 holds fl0.
        FL[50] = view.findViewById(R.id.fl0);
    }

    public void handlerForFlame() {

        // Handler() binds to the Looper of the thread calling this, and the same instance is kept
        // in a field so onDestroyView can remove the runnable.
        flameHandler = new Handler();
        // cycles the flame frames every 100 ms
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself before updating, so the flame keeps cycling every 100 ms
                // after the first 250 ms delay, until onDestroyView removes it.
                flameHandler.postDelayed(this, 100);

                btnforFlame.setBackgroundResource(arrayAartiImage[aartiImageCounter]);
                btnFlame.setBackgroundResource(arrayAartiImage[aartiImageCounter]);
                imgFlame.setBackgroundResource(arrayAartiImage[aartiImageCounter]);

                // The counter is incremented and then reset on reaching 6, so after frame 5 is
                // shown it goes back to 0. The sequence shown is 0,1,2,3,4,5,0…
                if (aartiImageCounter < 6) {
                    aartiImageCounter++;
                }

                if (aartiImageCounter == 6) {
                    aartiImageCounter = 0;
                }
            }

        };
        flameHandler.postDelayed(r, 250);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback on this handler, which ends the
        // self-rescheduling flame loop.
        flameHandler.removeCallbacksAndMessages(null);
    }

    public void handlerItemDisplayWithAnimation() {

        Handler delayVisibility = new Handler();

        delayVisibility.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Starts 50 px left of its layout position and eases into place over 500 ms.
                // btnBellIcon1 below mirrors this from 50 px to the right.
                animBellVisibility = new TranslateAnimation(-50, 0, 0, 0);
                animBellVisibility.setDuration(500);
                animBellVisibility.setInterpolator(new AccelerateDecelerateInterpolator());
                btnBellIcon.startAnimation(animBellVisibility);
                animBellVisibility.setFillEnabled(true);
                animBellVisibility.setFillAfter(true);


                animBellVisibility2 = new TranslateAnimation(50, 0, 0, 0);
                animBellVisibility2.setDuration(500);
                animBellVisibility2.setInterpolator(new AccelerateDecelerateInterpolator());
                btnBellIcon1.startAnimation(animBellVisibility2);
                animBellVisibility2.setFillEnabled(true);
                animBellVisibility2.setFillAfter(true);

                // The icons become visible only after their slide has started, 2 s after process,
                // so they appear already moving into place.
                btnBellIcon.setVisibility(View.VISIBLE);
                btnBellIcon1.setVisibility(View.VISIBLE);
            }
        }, 2000);

    }

    public void aartiViewAction() {
        if (!isAartiClick) {

            final MyAnimation mAnim = new MyAnimation(imgFlamDefault, 150);

            mAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Six-second cycles repeated indefinitely with a linear interpolator, so each pass
            // runs at constant speed and restarts without easing.
            mAnim.setDuration(6000);
            mAnim.setStartOffset(-10);
            mAnim.setFillAfter(true);
            mAnim.setFillEnabled(true);
            mAnim.setRepeatCount(Animation.INFINITE);
            mAnim.setRepeatMode(Animation.RESTART);
            mAnim.setInterpolator(new LinearInterpolator());

            // The same instance is attached to both flame images. setAnimation only schedules it,
            // and it runs when the views draw after becoming visible just below.
            imgFlame.setAnimation(mAnim);
            imgFlamDefault.setAnimation(mAnim);
            imgFlame.setVisibility(View.VISIBLE);
            imgFlamDefault.setVisibility(View.VISIBLE);
            isAartiClick = true;
        } else {

            // Clearing both views removes the shared animation, and GONE hides the images until
            // the next tap.
            imgFlame.clearAnimation();
            imgFlamDefault.clearAnimation();
            imgFlame.setVisibility(View.GONE);
            imgFlamDefault.setVisibility(View.GONE);
            isAartiClick = false;
        }
    }

    public void flowerViewAction() {
        if (!isFlowerClick) {
            isFlowerClick = true;

            for (int i = 0; i <= 50; i++) {
                // The image is set before selectedFlowerPos advances, so a launch uses the colour
                // selected by the previous launch.
                FL[i].setBackgroundResource(arrayFlower[selectedFlowerPos]);

            }

            if (selectedFlowerPos == 5) {
                selectedFlowerPos = 0;
            } else {
                selectedFlowerPos = selectedFlowerPos + 1;
            }
            // Stops any earlier flight first, so each new launch starts from the flowers' layout
            // positions.
            for (int i = 0; i <= 50; i++) {
                if (animation[i] != null) {
                    FL[i].clearAnimation();
                }

            }
            btnFlower.startAnimation(animFlower);
            // The horizontal span available to flower positions. It must be positive, because its
            // square is the divisor in the curve below.
            int TRAVEL_WIDTH = (int) (rlImageContainer.getWidth() - flowerwidth);
            // The deepest drop stops above the icon bar, the height of one flower and a further
            // dim_26 gap, so the centre flowers don't land on the icons.
            int TRAVEL_HEIGHT = (int) (rlImageContainer.getHeight() - flowerheight - llIconContainer.getHeight() - getResources().getDimensionPixelSize(R.dimen.dim_26));
            final int FLOWER_COUNT = 50;

            // flowers land on a parabola spanning the container width
            for (int i = 0; i <= FLOWER_COUNT; i++) {
                // Launches slots 0 to 15 and 35 to 50 here. The even check below adds the even
                // slots 16 to 34, so odd slots 17 to 33 are not launched.
                if (i < 16 || i > 34) {
                    int x = TRAVEL_WIDTH * i / FLOWER_COUNT;
                    int relativeX = x - (TRAVEL_WIDTH / 2);
                    // y = H - 4H·rx²/W². This gives 0 at both edges and H at the centre. For
                    // example, W=500, H=400 and i=10 give x=100, rx=-150, y=400-144=256. The
                    // multiplication comes before the division, so integer division does not
                    // truncate rx² to 0, and it is done in long, so a large stage does not overflow.
                    int y = (int) (-(long) (TRAVEL_HEIGHT) * relativeX * relativeX * 4 / (TRAVEL_WIDTH * TRAVEL_WIDTH)) + TRAVEL_HEIGHT;
                    // X stays fixed at x throughout and only Y runs from 0 to y. Each flower drops
                    // straight down from x by a distance that grows towards the centre.
                    animation[i] = new TranslateAnimation(Animation.ABSOLUTE, x, Animation.ABSOLUTE, x, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, y);
                    animation[i].setDuration(3500);
                    FL[i].startAnimation(animation[i]);
                    animation[i].setFillAfter(true);
                    FL[i].setVisibility(View.VISIBLE);
                }

                // For an even slot in the outer ranges, this replaces the animation just started
                // with one computed from the same values, so its final position does not change.
                if (i % 2 == 0) {
                    int x = TRAVEL_WIDTH * i / FLOWER_COUNT;
                    int relativeX = x - (TRAVEL_WIDTH / 2);
                    int y = (int) (-(long) (TRAVEL_HEIGHT) * relativeX * relativeX * 4 / (TRAVEL_WIDTH * TRAVEL_WIDTH)) + TRAVEL_HEIGHT;
                    animation[i] = new TranslateAnimation(Animation.ABSOLUTE, x, Animation.ABSOLUTE, x, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, y);
                    animation[i].setDuration(3500);
                    FL[i].startAnimation(animation[i]);
                    animation[i].setFillAfter(true);
                    FL[i].setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Clearing drops the fill-after transforms, so the flowers return to their layout
            // positions. Their visibility is not reset here.
            isFlowerClick = false;
            for (int i = 0; i <= 50; i++) {
                if (animation[i] != null) {
                    FL[i].clearAnimation();
                }
            }
        }
    }

}
