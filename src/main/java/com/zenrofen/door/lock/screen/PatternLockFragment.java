/*
 * Inflates the tab layout without attaching it to the container, since the pager attaches it. The
 * whole view is one click target that opens the pattern settings.
 */
package com.zenrofen.door.lock.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Tab content that opens PatternSettingActivity. */
public class PatternLockFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern_lock, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PatternSettingActivity.class));
            }
        });
        return view;
    }
}
