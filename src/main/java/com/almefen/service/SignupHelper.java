/*
 * Runs the daily sign-in against the forum server and records it locally. signup checks for a
 * logged-in user, queries the server on a new thread, and posts the outcome back through a Handler
 * made in the constructor. On that thread it runs a SignupAction first and then the caller's
 * listener. The default action toasts the result. On success it also stores today's date for
 * isSignup and adds the gained credits to the totals kept in the DBService config.
 */
package com.almefen.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.almefen.dto.CreditsDto;
import com.almefen.util.HttpQuery;
import com.almefen.view.base.ZstjApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignupHelper {
    private ToastHelper toastHelper;
    private Context mContext;
    private DBService mDbService;
    private UserManager userManager;
    /**
     * Formats the day as eight digits with no separators, so any two times on the same calendar
     * day give equal strings.
     */
    private SimpleDateFormat sdfFull = new SimpleDateFormat("yyyyMMdd");
    /**
     * Default reactions, replaced by the two-argument constructor when that constructor gets a
     * non-null action.
     */
    private SignupAction signupAction = new SignupAction() {
        @Override
        public void whenAlreadySigned(CreditsDto creditsDto) {
            toastHelper.show(
                    "亲！您已经签过到了哦！");
        }

        @Override
        public void whenFailed(CreditsDto creditsDto) {
            toastHelper.show("签到失败，请稍后再试！");

        }

        @Override
        public void whenSuccessed(CreditsDto creditsDto) {

            // Storing today's string makes isSignup return true until the date changes.
            mDbService.addConfigItem("lastSignUpTime", sdfFull.format(new Date()));

            String string = creditsDto.getRulename() + "成功  津币增加   +" + creditsDto.getExtcredits2() + "  成长增加   +" + creditsDto.getExtcredits4();
            toastHelper.showGolden(string);

            // Adds the gains to the stored totals; for example, a stored "100" plus a gain of "5"
            // is written back as "105". A value that is null or not an integer throws, and the
            // catch drops the exception. Because extcredits2 is written before extcredits4 is
            // parsed, a failure in the second leaves the first already updated.
            String maxAlowJinbi=mDbService.getConfigItem("extcredits2");
            String chengzhang=mDbService.getConfigItem("extcredits4");
            try {
                int jinbiInt=Integer.parseInt(maxAlowJinbi);
                int getJinbi=Integer.parseInt(creditsDto.getExtcredits2());
                int totalJinbi=jinbiInt+getJinbi;


                mDbService.addConfigItem("extcredits2", totalJinbi+"");


                int chengzhangInt=Integer.parseInt(chengzhang);
                int getchengzhang=Integer.parseInt(creditsDto.getExtcredits4());
                int totalChengzhang=chengzhangInt+getchengzhang;

                mDbService.addConfigItem("extcredits4", totalChengzhang+"");

            } catch (Exception e) {

            }
        }
    };

    /**
     * The Handler binds to the looper of the constructing thread, so the helper must be created on
     * a thread that has a looper, and every result is delivered there. The application context
     * must be a ZstjApp, or the cast throws.
     */
    public SignupHelper(Context mContext) {
        toastHelper = new ToastHelper(mContext);
        mHandler = new Handler();
        this.mContext = mContext;
        ZstjApp app = (ZstjApp) mContext.getApplicationContext();
        mDbService = app.getDBService();
        userManager = UserManager.sharedUserManager(mContext);
    }

    private Handler mHandler;

    /**
     * A missing config value never equals the formatted date, so no stored record means not
     * signed.
     */
    public boolean isSignup() {
        String timeStr = mDbService.getConfigItem("lastSignUpTime");
        if (sdfFull.format(new Date()).equals(timeStr)) {
            return true;
        }

        return false;
    }


    public void signup(final SignupListener listener) {
        final SignupListener finalSignupListener;
        // A null listener becomes a no-op, so the result code can be delivered without null
        // checks.
        if (listener == null) {
            finalSignupListener = new SignupListener() {
                @Override
                public void onSignupComplete(int resultCode) {
                }
            };
        } else {
            finalSignupListener = listener;
        }

        if (TextUtils.isEmpty(userManager.getUid())) {
            // The no-user code is also posted through the handler, so the listener is never called
            // from inside signup itself.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finalSignupListener.onSignupComplete(SignupListener.CODE_NO_USER);
                }
            });

            return;
        }

        // The server answers code 1 with data.sign_statue "1" for a new sign and "2" when today is
        // already signed; the result goes back on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> query = new HashMap<String, String>();
                query.put("c", "user");
                query.put("m", "signin");
                query.put("uid", userManager.getUid());
                // The DTO keeps its default values unless the response has code 1 and a data
                // object.
                final CreditsDto creditsDto = new CreditsDto();
                String statue = null;
                try {
                    JSONObject json = new JSONObject(HttpQuery.httpGetQuery("bbs.portal.example/v730", "mapi.php", query));
                    creditsDto.setErrorid(json.optInt("code"));
                    JSONObject data = json.optJSONObject("data");
                    if (creditsDto.getErrorid() == 1 && data != null) {
                        statue = data.optString("sign_statue");
                        creditsDto.setRulename(data.optString("rulename"));
                        creditsDto.setExtcredits2(data.optString("extcredits2"));
                        creditsDto.setExtcredits4(data.optString("extcredits4"));
                    }
                } catch (Exception e) {
                }
                // Copied into a final local so the posted Runnable can read it.
                final String signStatue = statue;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(signStatue)) {
                            // The action runs before the listener, so with the default action the
                            // listener already sees isSignup as true on success.
                            signupAction.whenSuccessed(creditsDto);
                            finalSignupListener.onSignupComplete(SignupListener.CODE_OK);
                        } else if ("2".equals(signStatue)) {
                            signupAction.whenAlreadySigned(creditsDto);
                            finalSignupListener.onSignupComplete(SignupListener.CODE_NO_CREDIT_INCREASE);
                        } else {
                            signupAction.whenFailed(creditsDto);
                            finalSignupListener.onSignupComplete(SignupListener.CODE_DATA_ERROR);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the defaults first, then swaps in the given action.
     */
    public SignupHelper(Context mContext, SignupAction signupAction) {
        this(mContext);
        if (signupAction != null) {
            this.signupAction = signupAction;
        }
    }

    public interface SignupListener {
        int CODE_OK = 0, CODE_NO_USER = -1, CODE_NO_CREDIT_INCREASE = -3, CODE_DATA_ERROR = -4;

        void onSignupComplete(int resultCode);
    }

    public interface SignupAction {
        void whenSuccessed(CreditsDto creditsDto);

        void whenFailed(CreditsDto creditsDto);

        void whenAlreadySigned(CreditsDto creditsDto);
    }
}
