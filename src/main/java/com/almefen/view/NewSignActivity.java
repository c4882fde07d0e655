/*
 * Shows a monthly sign-in calendar and a flip-card reward panel. On create, a background request
 * fetches the user's sign list. The result is split into signed and missed days, which are marked
 * on the calendar, counted in the labels and used to set the button text. Pressing the sign
 * button, or opening with the extra "flag" equal to "1", fetches card values, shows the card panel
 * and loads the values into the grid adapter. The first card tapped runs the sign-up request and
 * flips. A second later the grid is redrawn so every other card flips too. The shared mFlag lets
 * only one tap per card load take effect.
 */
package com.almefen.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.service.SignupHelper;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.util.SignCalendar;
import com.almefen.view.base.NightModeActivity;
import com.almefen.widget.FlipCardsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSignActivity extends NightModeActivity {

    SignCalendar signcalendar;
    TextView mTvDateToady;
    private TextView tv_issign;
    private TextView tv_nosign;
    private Button btn_sign;
    /**
     * list1 collects day keys whose server value is "1"; list2 collects every other key read up to
     * today.
     */
    ArrayList<String> list1 = new ArrayList<>();
    ArrayList<String> list2 = new ArrayList<>();
    private TextView tvTitle;
    private SignupHelper signupHelper;
    private LinearLayout ly_first;
    private LinearLayout ly_second;
    private LinearLayout close;
    private GridViewAdapter gridViewAdapter;
    /**
     * True while the cards accept a tap. The first tap sets it false, and each new card load sets
     * it true again. getView reads it to choose between binding a click listener and flipping the
     * card.
     */
    private boolean mFlag = true;
    /**
     * Taken from the launching intent; "1" opens the card panel as soon as the screen starts.
     */
    private String flag = "";
    private GridView gridview;
    /**
     * Card values as strings, in server order, one per grid cell.
     */
    List<String> jinbi = new ArrayList<>();
    /**
     * Front images indexed by grid position in getView, so the card list needs no more than six
     * entries.
     */
    int[] flipcardres = {R.drawable.flipcard01, R.drawable.flipcard02,
            R.drawable.flipcard03, R.drawable.flipcard04,
            R.drawable.flipcard05, R.drawable.flipcard06};
    /**
     * Set only from the server's value for today, and used to pick the button text. mSignFlag is
     * also set by a successful sign-up.
     */
    boolean isSignToday;
    /**
     * Grid position of the tapped card, or -1 when none. Later redraws skip flipping this cell
     * because it already shows its highlighted back.
     */
    private int clickPosition = -1;

    /**
     * Fetches the current user's sign list, with the progress dialog shown for the duration.
     */
    class GetSignDateAsync extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Object... arg0) {
            Map<String, String> query = new HashMap<String, String>();

            query.put("c", "user");
            query.put("m", "signlist");
            query.put("uid", UserManager.sharedUserManager(NewSignActivity.this).getUid());
            // The response body goes to onPostExecute. A null result only produces the
            // network-error toast.
            return HttpQuery.httpGetQuery("forum.example/v730", "mapi.php", query);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    // Only code 1 is handled. Any other code leaves the screen unchanged and shows
                    // no toast.
                    if (code == 1) {
                        JSONObject data = json.optJSONObject("data");
                        String missSignNum = data.optString("missSign");
                        String continueSign = data.optString("continueSign");
                        String currenttime = data.optString("currenttime");
                        JSONObject signlist = data.optJSONObject("signlist");
                        Iterator key = signlist.keys();
                        // 遍历到当天为止，区分已签与漏签日期
                        while (key.hasNext()) {
                            String kk = key.next().toString();
                            String value = signlist.optString(kk);
                            // A missing or empty value, or anything other than "1", counts as not
                            // signed. For example, keys A, B, C with values "1", "0", "1" and
                            // currenttime B give list1 = [A] and list2 = [B]. C is never read.
                            if (null != value && value.toString().equals("1")) {
                                list1.add(kk);
                            } else {
                                list2.add(kk);
                            }

                            // Today's key is added to a list before the break, so the counts
                            // include today.
                            if (kk.equals(currenttime)) {
                                break;
                            }
                        }
                        // Read straight from the map, so this does not depend on whether the loop
                        // reached today.
                        String todaysign = signlist.optString(currenttime);

                        if (null != todaysign && todaysign.toString().equals("1")) {
                            isSignToday = true;
                            // With this set, the button only hides the card panel instead of
                            // fetching new cards.
                            mSignFlag = true;
                        } else {
                            isSignToday = false;
                        }
                        // onPostExecute already runs on the UI thread, so runOnUiThread executes
                        // this block immediately.
                        NewSignActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The signed count is list1's size. The missed count is the
                                // server's missSign string, not list2's size.
                                tv_issign.setText("本月签到  " + list1.size()
                                        + "天");
                                tv_nosign.setText("漏签  " + missSignNum + "天");

                                setSignDate(list1);
                                setSeepSignDate(list2);
                                mTvDateToady.setText(DateSwitcher(currenttime));
                                if (isSignToday) {
                                    btn_sign.setText("今日已签");
                                } else {
                                    btn_sign.setText("签到");
                                }
                            }
                        });

                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response shows the same toast as a failed request.
                    Toast.makeText(NewSignActivity.this, "网络异常，请尝试重新进入", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(NewSignActivity.this, "网络异常，请尝试重新进入", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //设置已签到的日期
    private void setSignDate(List<String> list) {
        // The calendar receives both mark sets, signed days with one icon and missed days with
        // another.
        signcalendar.setFullSignFlag(0);
        signcalendar.addMarks(list, R.drawable.ic_sign);
    }

    //设置漏签的日期
    private void setSeepSignDate(List<String> list) {
        signcalendar.setFullSignFlag(0);
        signcalendar.addMarks(list, R.drawable.ic_seep_sign);
        // Missed days also get a dimmed background color, which signed days do not.
        signcalendar.setCalendarDaysBgColor(list, R.color.result_minor_text);
    }

    /**
     * True once today is signed, from the server list or from a successful sign-up. The button
     * then stops opening the card panel.
     */
    private boolean mSignFlag = false;

    /**
     * Runs the sign-up request. Only resultCode 0 updates the screen; any other code leaves the
     * calendar and button unchanged.
     */
    private void sign() {
        signupHelper.signup(new SignupHelper.SignupListener() {
            @Override
            public void onSignupComplete(int resultCode) {
                if (resultCode == 0) { // Succeed
                    // Clears any existing mark for today so it carries only the signed icon.
                    signcalendar.removeMark(new Date());
                    signcalendar.addMark(new Date(), R.drawable.ic_sign);
                    signcalendar.refreshDrawableState();
                    mSignFlag = true;
                    btn_sign.setText("今日已签");
                }
            }
        });
    }

    /**
     * 获取翻牌数据并显示翻牌弹框
     */
    private void signPopWindow() {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        GetFlipNumAsync mGetFlipNumAsync = new GetFlipNumAsync();
        mGetFlipNumAsync.execute();
    }

    /**
     * Requests a fresh set of card values. Unlike the sign-list request, it sends no uid.
     */
    class GetFlipNumAsync extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... arg0) {
            Map<String, String> query = new HashMap<String, String>();

            query.put("c", "user");
            query.put("m", "gensignrand");
            return HttpQuery.httpGetQuery("forum.example/v730", "mapi.php", query);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    if (code == 1) {
                        // Starts a new round: cards become tappable again, no card is chosen, and
                        // the old values are dropped.
                        mFlag = true;
                        clickPosition = -1;
                        jinbi.clear();
                        JSONArray array = json.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is turned into a string, e.g. the number 5 becomes "5".
                            jinbi.add(i, array.opt(i) + "");
                        }
                        ly_second.setVisibility(View.VISIBLE);
                        // The close listener is set again on every load, replacing the previous
                        // one.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ly_second.setVisibility(View.GONE);
                            }
                        });
                        // refreshData_Grid ignores an empty list, so an empty data array leaves
                        // the grid's previous values in place.
                        gridViewAdapter.refreshData_Grid(jinbi);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(NewSignActivity.this, "网络异常，请尝试重新进入", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 翻牌网格适配器
     *
     */
    public class GridViewAdapter extends BaseAdapter {
        /**
         * The adapter's own copy of the values, replaced as a whole by refreshData_Grid.
         */
        List<String> headGVList = new ArrayList<>();
        ViewHolder holder = null;

        @Override
        public int getCount() {
            return headGVList == null ? 0 : headGVList.size();
        }

        @Override
        public Object getItem(int position) {
            return headGVList == null ? null : headGVList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are reused through the ViewHolder stored in each convertView's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.doubledealer_gv_item, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.tv);
                holder.myLayout = (LinearLayout) convertView.findViewById(R.id.myLayout);
                holder.fcv = (FlipCardsView) convertView.findViewById(R.id.fcv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.fcv.setCardFrontBackgroundResource(flipcardres[position]);
            // Before a tap, each cell gets a listener bound to its holder and position. After a
            // tap, every redraw flips each untapped card to the grey back showing its value.
            if (mFlag) {
                holder.myLayout.setClickable(true);
                holder.myLayout.setOnClickListener(new MyClickListener(holder, headGVList, position));
            } else {
                holder.myLayout.setClickable(false);
                if (clickPosition != position) {
                    holder.fcv.start();
                    holder.fcv.setCardBackBackgroundResource(R.drawable.flipcardback_normal);
                    holder.fcv.setBackTextViewColor(Color.parseColor("#CCCCCC"));
                    holder.fcv.setText("" + headGVList.get(position));
                }
            }
            return convertView;
        }

        class MyClickListener implements View.OnClickListener {
            ViewHolder holder;
            List<String> headGVList;
            int position;

            private MyClickListener(ViewHolder holder, List<String> headGVList, int position) {
                this.holder = holder;
                this.headGVList = headGVList;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // mFlag is shared by all cells, so only the first tap in a round acts.
                if (mFlag) {
                    clickPosition = position;
                    // The sign-up starts at the moment of the tap, and the tapped card flips to
                    // the orange-highlighted back showing its value.
                    sign();
                    holder.fcv.start();
                    holder.fcv.setCardBackBackgroundResource(R.drawable.flipcardback_ok);
                    holder.fcv.setBackTextViewColor(Color.parseColor("#EE7600"));
                    holder.fcv.setText("" + headGVList.get(position));
                    final Handler handler = new Handler();
                    // After 1000 ms the grid is redrawn. By then mFlag is already false, so
                    // getView flips the remaining cards.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gridViewAdapter.refreshData_Grid(jinbi);
                            gridViewAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                    // Set after posting but well before the delayed redraw runs.
                    mFlag = false;
                }
            }
        }

        /**
         * Returns false and keeps the old contents for a null or empty list. Otherwise it replaces
         * all contents, redraws and returns true.
         */
        public boolean refreshData_Grid(List<String> list) {
            if (null == list || list.size() <= 0) {
                return false;
            }
            headGVList.clear();
            headGVList.addAll(list);
            notifyDataSetChanged();
            return true;
        }

        private class ViewHolder {
            TextView textView;
            FlipCardsView fcv;
            LinearLayout myLayout;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open card panel, and only a second press leaves the screen.
        if (ly_second.getVisibility() == View.VISIBLE) {
            ly_second.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * 转换日期格式
     */
    public String DateSwitcher(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dateString = sdf1.format(date);
        return dateString;
    }

    /**
     * 进入做任务通道
     *
     */
    public void doTask(View v) {
        // Currently only shows a toast.
        Toast.makeText(this, "做任务通道", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signcalendar);

        ly_first = (LinearLayout) findViewById(R.id.ly_first);
        ly_second = (LinearLayout) findViewById(R.id.ly_second);

        close = (LinearLayout) findViewById(R.id.close);
        flag = getIntent().getStringExtra("flag");
        signcalendar = (SignCalendar) findViewById(R.id.signcalendar);
        mTvDateToady = (TextView) findViewById(R.id.tv_today);
        tv_issign = (TextView) findViewById(R.id.tv_issign);
        tv_nosign = (TextView) findViewById(R.id.tv_nosign);
        btn_sign = (Button) findViewById(R.id.btn_sign);
        gridview = (GridView) findViewById(R.id.doubledealer_gv);


        gridViewAdapter = new GridViewAdapter();
        gridview.setAdapter(gridViewAdapter);

        // Opening with flag "1" loads and shows the cards at once. Otherwise the card panel starts
        // hidden.
        if (TextUtils.equals("1", flag)) {
            signPopWindow();
        } else {
            ly_second.setVisibility(View.GONE);
        }

        //默认设置当天背景色
        signcalendar.setCalendarDayBgColor(new Date(), SignCalendar.COLOR_TX_THIS_DAY1);
        signupHelper = new SignupHelper(this);
        tvTitle = (TextView) findViewById(R.id.tvItemTitle);
        tvTitle.setText("签到");
        // Fills the calendar, counters and button text once the sign list arrives.
        GetSignDateAsync data = new GetSignDateAsync();
        data.execute();

        btn_sign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null or empty user name sends the user to the login screen instead of signing.
                if (UserManager.sharedUserManager(getApplicationContext()).getUserName() == null
                        || UserManager.sharedUserManager(getApplicationContext()).getUserName()
                        .equals("")) {
                    userlogin(v);
                } else {
                    if (mSignFlag) {
                        ly_second.setVisibility(View.GONE);
                    } else {
                        signPopWindow();
                    }

                }
            }
        });
    }

    /**
     * Opens the login screen. The View parameter also lets a layout click handler call it.
     */
    public void userlogin(View view) {
        Intent LoginIntent = new Intent(NewSignActivity.this, LoginActivity.class);
        startActivity(LoginIntent);
    }
}
