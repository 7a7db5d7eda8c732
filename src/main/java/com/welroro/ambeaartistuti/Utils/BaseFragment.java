/*
 * Fragment template that, once the view exists, calls the subclass hooks init(view), setListener()
 * and process() in that fixed order; subclasses must also define onUpdate.
 */
package com.welroro.ambeaartistuti.Utils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setListener();
        process();
    }

    public abstract void onUpdate(final Object msg);

    public abstract void init(final View view);

    public abstract void setListener();

    public abstract void process();
}
