/*
 * Defers setup of a search list until the fragment is first shown: onHiddenChanged runs init,
 * loadData and setAdapter once, guarded by isShow, and init logs the search_type and all_today
 * arguments.
 */
package com.lorberia.schedule.CommonViewController;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.cutimage.Log;
import com.lorberia.schedule.swipexlistview.SwipeXListView;

public class CommonSearchTagFragment extends Fragment{
    @ViewResId(id = R.id.common_listview)
    SwipeXListView common_listview ;
    private boolean isShow;
    Bundle bundle ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Arguments are captured here, so init depends on the fragment having been created with a
        // Bundle.
        bundle=getArguments();
        return inflater.inflate(R.layout.common_search_tag_fragment, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on show and hide transactions; the flag keeps later showings from
        // running setup again.
        if (!hidden&&!isShow) {
            isShow = true;
            init();
            loadData();
            setAdapter();
        }
    }
    private void init(){
        Log.e("TAG","search_type"+bundle.getInt("search_type"));
        Log.e("TAG","all_today"+bundle.getString("all_today"));
    }

    private void loadData(){


    }

    private void setAdapter() {

    }
}
