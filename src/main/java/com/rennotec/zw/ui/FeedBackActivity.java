/*
 * Collects free-text feedback, builds one message from it with the app version, the Android
 * release, the device model and an optional contact, and sends it by email on a background thread.
 * onCreate looks up the two input views and prepares the version strings once. The submit handler
 * checks the input, builds the message, checks the network and then starts the send. The isCommit
 * flag is shared between the click handler and the send thread so that a later tap reminds the
 * user instead of sending again.
 */
package com.rennotec.zw.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennotec.hardsdkdemo.utils.AppUtils;
import com.rennotec.hardsdkdemo.utils.NetUtils;
import com.rennotec.hardsdkdemo.utils.Utils;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.EmailUtil;

/**
 *  意见反馈界面
 */

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    /**
     * Found with findViewById in onCreate rather than by ButterKnife, so onCreate must run before
     * any submit click is handled.
     */
    private TextView feedbackContent;
    private TextView contacts;
    private String contactsString;
    /**
     * Both are prepared once in onCreate and added to every message; systemVersion ends up as the
     * label, then Build.VERSION.RELEASE, then " model ：" and Build.MODEL.
     */
    private String softVersion,systemVersion;
    boolean isCommit;

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> finish());
          feedbackContent =(TextView) findViewById(R.id.feedBackContent);
          contacts = (TextView) findViewById(R.id.contacts);
        contactsString=getString(R.string.contact);
        systemVersion=getString(R.string.systemVersion);
        contactsString=getString(R.string.contact);
        // The label and the version name are joined by ": ", so a label "ver" and a version name
        // "1.2" give "ver: 1.2".
        softVersion=getResources().getString(R.string.softVersion)+": "+AppUtils.getVersionName(getApplicationContext());
        systemVersion=systemVersion+ Build.VERSION.RELEASE;
        systemVersion=systemVersion+" model ："+Build.MODEL;




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @OnClick({R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.submit:
                // Input that is only whitespace counts as empty here, because it is trimmed before
                // the length check; it gets a toast and nothing is sent.
                if (feedbackContent.getText().toString().trim().length()<1){
                    Toast.makeText(getApplicationContext(),getString(R.string.FeedbackEmpty),Toast.LENGTH_SHORT).show();
                    return;
                }
               String  message =getString(R.string.user_feedback) +"\n"+feedbackContent.getText().toString()+
                        "\n"+softVersion+"\n"+systemVersion;
                // isCommit becomes true only once the send thread runs, so later taps show a
                // reminder instead of sending again; a failed send clears it.
                if (isCommit){
                    Utils.showToast(getApplicationContext(),getString(R.string.commitRemind));
                return;
                }

                // The contact is added only when it has more than five characters; shorter input
                // is left out of the message with no warning.
                if (contacts.getText().length()>5){
                    message =message+"\n "+contactsString+contacts.getText().toString();

                }
                // The network is checked before any thread starts, so an offline tap leaves
                // isCommit false and the user can retry.
                if (!NetUtils.isConnected(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),getString(R.string.checkNetwork),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The anonymous Runnable needs an effectively final copy, because message may have
                // been reassigned above.
                final String  finalMessage = message;
                new Thread(
                    new Runnable() {
                        public void run() {
                            try {
                                isCommit=true;
                                // This runs off the main thread, and finish is reached only if
                                // autoSendMail returns without throwing.
                                EmailUtil.autoSendMail(getApplicationContext(), finalMessage);
                                finish();
                            } catch (Exception e) {
                                isCommit=false;
                                // A toast must be shown on the UI thread, so the failure message
                                // is posted through runOnUiThread.
                                runOnUiThread(() -> Utils.showToast(getApplicationContext(),getString(R.string.server_is_busy)));
                            }
                        }
                    }
            ).start();


                break;


            default:
                break;
        }
    }

}
