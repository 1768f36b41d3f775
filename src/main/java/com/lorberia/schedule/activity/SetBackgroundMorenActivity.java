/*
 * Lets the user choose a preset background, or none, for one weekday slot and saves the choice as
 * a short code in the "userFile" preferences. init reads the "week_image" extra to pick the
 * preference key, binds the tiles and sizes the grid container. setListener routes tile clicks to
 * onClick, which writes the tile's code under that key and closes the screen. setListener and
 * onClick use views and the key that init fills in, so they depend on init having run first.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorberia.schedule.R;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

public class SetBackgroundMorenActivity extends BaseActivity implements View.OnClickListener {
    SharedPrefUtil sharedPrefUtil = null;
    private LinearLayout top_ll_left;
    Context context;
    private RelativeLayout item1_bg_rl, item2_bg_rl, item3_bg_rl, item4_bg_rl, item5_bg_rl, item6_bg_rl, item7_bg_rl,
            item8_bg_rl, nonebg_rl, selectlocal_rl;

    private LinearLayout dbj_ll;
    Bitmap bitmap;
    String localpath = "";

    String ismostimage = "";
    String issjmostimage = "";
    ActivityManager1 activityManager = null;
    boolean permission = false;
    int week_image = 1;
    /**
     * Default key; the switch in init has no default branch, so any week_image outside 1 to 7
     * keeps this slot-1 key.
     */
    String SKey = "CUSTIOMMOSTIMAGE1";

    @Override
    protected void init(Bundle savedInstanceState) {

        // Registers this screen with the shared ActivityManager1 instance.
        activityManager = ActivityManager1.getInstance();
        activityManager.addActivities(SetBackgroundMorenActivity.this);
        context = SetBackgroundMorenActivity.this;

        // A missing extra falls back to 1; for example, week_image 3 selects "CUSTIOMMOSTIMAGE3".
        week_image = getIntent().getIntExtra("week_image", 1);
        switch (week_image) {
            case 1:
                SKey = "CUSTIOMMOSTIMAGE1";
                break;
            case 2:
                SKey = "CUSTIOMMOSTIMAGE2";
                break;
            case 3:
                SKey = "CUSTIOMMOSTIMAGE3";
                break;
            case 4:
                SKey = "CUSTIOMMOSTIMAGE4";
                break;
            case 5:
                SKey = "CUSTIOMMOSTIMAGE5";
                break;
            case 6:
                SKey = "CUSTIOMMOSTIMAGE6";
                break;
            case 7:
                SKey = "CUSTIOMMOSTIMAGE7";
                break;

        }


        // The same file name "userFile" is passed again on each putString call in onClick.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");

        item1_bg_rl = (RelativeLayout) findViewById(R.id.item1_bg_rl);
        item2_bg_rl = (RelativeLayout) findViewById(R.id.item2_bg_rl);
        item3_bg_rl = (RelativeLayout) findViewById(R.id.item3_bg_rl);
        item4_bg_rl = (RelativeLayout) findViewById(R.id.item4_bg_rl);
        item5_bg_rl = (RelativeLayout) findViewById(R.id.item5_bg_rl);
        item6_bg_rl = (RelativeLayout) findViewById(R.id.item6_bg_rl);
        item7_bg_rl = (RelativeLayout) findViewById(R.id.item7_bg_rl);
        item8_bg_rl = (RelativeLayout) findViewById(R.id.item8_bg_rl);
        nonebg_rl = (RelativeLayout) findViewById(R.id.nonebg_rl);
        selectlocal_rl = (RelativeLayout) findViewById(R.id.selectlocal_rl);

        top_ll_left = (LinearLayout) findViewById(R.id.top_ll_left);

        dbj_ll = (LinearLayout) findViewById(R.id.dbj_ll);


        // Height is the screen width in pixels minus the converted 30 dp; for example, if dipTopx
        // returns 90 on a 1080-pixel-wide screen, the container is 990 pixels tall.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getWindowManager().getDefaultDisplay().getWidth() - Utils.dipTopx(SetBackgroundMorenActivity.this, 30));
        // A top margin and equal 15 dp padding on all four sides are applied after the size is
        // set.
        linearParams.setMargins(0, Utils.dipTopx(context, 15), 0, 0);
        dbj_ll.setLayoutParams(linearParams);
        dbj_ll.setPadding(Utils.dipTopx(context, 15), Utils.dipTopx(context, 15), Utils.dipTopx(context, 15), Utils.dipTopx(context, 15));


    }

    /**
     * Empty because this screen shows fixed tiles and has no list adapter.
     */
    @Override
    protected void setAdapter() {

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The layout must be set before init, because init's findViewById calls look up views in this
     * layout.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setbackground_moren);
    }

    /**
     * Every view given a listener here shares the single onClick handler, which tells them apart
     * by view id.
     */
    @Override
    protected void setListener() {

        top_ll_left.setOnClickListener(this);
        nonebg_rl.setOnClickListener(this);

        item1_bg_rl.setOnClickListener(this);
        item2_bg_rl.setOnClickListener(this);
        item3_bg_rl.setOnClickListener(this);
        item4_bg_rl.setOnClickListener(this);
        item5_bg_rl.setOnClickListener(this);
        item6_bg_rl.setOnClickListener(this);
        item7_bg_rl.setOnClickListener(this);
        item8_bg_rl.setOnClickListener(this);

    }

    /**
     * Every branch that writes a value closes the screen right after the write; the back control
     * closes without writing, so the stored value stays as it was.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_ll_left:
                finish();
                break;

            // Tiles 1 to 8 map in order to the codes "a" to "h", each stored under the weekday key
            // chosen in init.
            case R.id.item1_bg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "a");
                finish();
                break;
            case R.id.item2_bg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "b");
                finish();
                break;
            case R.id.item3_bg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "c");
                finish();
                break;
            case R.id.item4_bg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "d");
                finish();
                break;
            case R.id.item5_bg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "e");
                finish();
                break;
            case R.id.item6_bg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "f");
                finish();
                break;
            case R.id.item7_bg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "g");
                finish();
                break;
            case R.id.item8_bg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "h");
                finish();
                break;

            // "0" is the code for no background.
            case R.id.nonebg_rl:
                sharedPrefUtil.putString(context, "userFile", SKey, "0");
                finish();
                break;
            // Any other view id is ignored and the screen stays open.
            default:
                break;
        }
    }

}
