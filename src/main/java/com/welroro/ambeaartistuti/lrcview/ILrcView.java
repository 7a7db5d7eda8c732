package com.welroro.ambeaartistuti.lrcview;

import java.util.List;

/**
 * A view that shows timed lyrics and follows the playing position.
 */
public interface ILrcView {

    void setLrc(List<LrcRow> lrcRows);

    void setTextSize(float size);

    /**
     * Makes the last row whose time has come the current one.
     */
    void seekLrcToTime(long time);

    void setListener(LrcViewListener listener);

    interface LrcViewListener {
        /**
         * A drag of the lyrics ended on the row at newPosition.
         */
        void onLrcSeeked(int newPosition, LrcRow row);
    }
}
