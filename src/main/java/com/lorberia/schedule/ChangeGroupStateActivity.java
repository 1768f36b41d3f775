/*
 * Lets the user pick one of two group-permission rows and sends the choice to the server. onCreate
 * reads the stored user id and the teamName extra, wires the views, and pre-checks the row that
 * matches the current setting. Row taps keep one box checked and update value, and the submit tap
 * posts value through chageAsyncTask. The task calls updateUserInfo off the main thread; its
 * onPostExecute shows the server's message and, on state 0, sets a refresh flag in the Change
 * preferences and closes the screen.
 */
package com.lorberia.schedule;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeGroupStateActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout security_back,security_sub;
    private RelativeLayout security_rela_noneLock,security_rela_lock;
    private CheckBox security_noneLock_cb,security_lock_cb;
    /**
     * Holds both check boxes in a fixed order, filled by initData; changeState walks this list to
     * keep the choice exclusive.
     */
    private List<CheckBox> mListView;
    
    /**
     * Read from the userinfoxml preferences in onCreate, falling back to "0", and sent as the
     * second service parameter.
     */
    private String userid = "0";
    /**
     * Selected state sent to the server: "0" for the noneLock row, "1" for the lock row. It starts
     * at "0" and changes when a row is tapped or when the screen opens with the lock box checked.
     */
    private String value = "0"; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changegroupactivity);
        userid = getPrivateXml("userinfoxml", "userid", "0");
        String  teamName= getIntent().getStringExtra("teamName");
        // init must run before initData and the pre-check below, because both use the views and
        // the list that init creates.
        init();
        initData();
        
        // Maps the current group label to a box: "所有人" checks the noneLock row and leaves value at
        // "0", while "好友" checks the lock row and sets value to "1". Any other label leaves both
        // boxes unchecked and value at "0".
        if(teamName.equals("所有人")){
            security_noneLock_cb.setChecked(true);
        } else if(teamName.equals("好友")){
            security_lock_cb.setChecked(true);
            value = "1";
        }
    }

    private void init() {
        security_back = (LinearLayout) findViewById(R.id.security_back);
        security_back.setOnClickListener(this);

        security_sub = (LinearLayout) findViewById(R.id.security_sub);
        security_sub.setOnClickListener(this);
        
        security_rela_noneLock = (RelativeLayout) findViewById(R.id.security_rela_noneLock);
        security_rela_noneLock.setOnClickListener(this);
        security_noneLock_cb = (CheckBox) findViewById(R.id.security_noneLock_cb);
        
        security_rela_lock = (RelativeLayout) findViewById(R.id.security_rela_lock);
        security_rela_lock.setOnClickListener(this);
        security_lock_cb = (CheckBox) findViewById(R.id.security_lock_cb);
        
        mListView = new ArrayList<CheckBox>();
    }
    
    private void initData(){
        mListView.add(security_noneLock_cb);
        mListView.add(security_lock_cb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.security_back:
            finish();
            break;

        case R.id.security_sub:
            if (!("".equals(value))) {
                // The wait dialog opened here is the inherited dialog that onPostExecute and
                // onPause dismiss.
                createDialog("请稍后...");
                new chageAsyncTask().execute();
            }
            break;
            
        case R.id.security_rela_noneLock:
            // On each row tap, changeState runs together with the value update, so the checked box
            // and the value sent match.
            changeState(security_noneLock_cb);
            value = "0";
            break;
            
        case R.id.security_rela_lock:
            changeState(security_lock_cb);
            value = "1";
            break;

        default:
            break;
        }

    }
    
    /**
     * Checks the box whose id matches view and unchecks every other box in mListView, giving
     * radio-button behaviour. Example: tapping the lock row passes security_lock_cb; the loop
     * unchecks security_noneLock_cb because its id differs, then checks security_lock_cb.
     */
    private void changeState(View view){
        for (int i = 0; i < mListView.size(); i++) {
            if (mListView.get(i).getId() == view.getId()) {
                mListView.get(i).setChecked(true);
            } else {
                mListView.get(i).setChecked(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before any submit has created the dialog.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Writes Refresh="1" into the private Change preferences with a synchronous commit, leaving a
     * flag for code that reads that file.
     */
    private void writeSharePre(){
        SharedPreferences sp = getSharedPreferences("Change", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("Refresh", "1");
        e.commit();
    }

    class chageAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Any exception in the try, including a network failure, is swallowed and leaves
            // result null, which onPostExecute reports with the failure toast.
            String result = null;
            try {
                // The payload is {"allowGroupState": value, "type": 1}, serialised and sent as the
                // third parameter after webVali and userid.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("allowGroupState", value);
                jsonObject.put("type", 1);
                List<String> paramList = new ArrayList<String>();
                paramList.add(ParameterUtil.webVali); // 第一个参数
                paramList.add(userid);
                paramList.add(jsonObject.toString());
                String strResult = ServiceUtil.getServiceXML(
                        ParameterUtil.webServiceUrl,
                        ParameterUtil.webWs_userInfo, "updateUserInfo",
                        paramList, ChangeGroupStateActivity.this);
                result = JsonFormater.divisionStr(strResult);
            } catch (Exception e) {

            } finally {
                SystemOut.println("result :" + result);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground; the wait dialog is closed before
            // parsing, so it goes away whether the reply succeeds or fails.
            dialog.dismiss();
            try {
                if (result != null && !("".equals(result))) {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's desc text is shown for any parsed reply. Only state 0 counts as
                    // success; other states leave the screen open for another try.
                    Toast.makeText(ChangeGroupStateActivity.this,
                            jsonObject.getString("desc"), Toast.LENGTH_SHORT)
                            .show();
                    if (jsonObject.getInt("state") == 0) {
                        writeSharePre();
                        finish();
                    }
                } else {
                    Toast.makeText(ChangeGroupStateActivity.this, "修改小组设置失败...",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply that is not JSON or lacks desc or state lands here, so the user sees no
                // message.
                e.printStackTrace();
            }
        }

    }

}
