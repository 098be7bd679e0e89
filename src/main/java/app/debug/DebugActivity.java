/*
 * Debug screen that, once its layout is set, wires up four controls. These are a label showing the
 * current server plus a button that opens ServerDialog, a log on/off toggle, a channel override
 * field, and a button that sends a demo analytics event. The log and channel settings are written
 * to the "sp_name_debug" preferences, which ServerDialog also uses, and then the process is ended
 * two seconds later, so the new values only take effect after the app is reopened.
 */
package app.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.lib.common.utils.ToastUtil;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;
import com.to.withdraw.activity.BaseWithdrawActivity;

import analytics.umeng.UmengSdk;

/**
 * 调试页面<br>
 * <li> 包含服务器切换 </li>
 */
public class DebugActivity extends BaseWithdrawActivity {


    private void setupViews() {
        setupServerType();
        setupLogToggle();
        setupChannelReset();
        setupEventButton();
    }

    private void setupEventButton() {
        findViewById(R.id.umeng_on_event_object_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UmengSdk.sendDemoEvent(DebugActivity.this);
                ToastUtil.show("在本地日志和友盟后台查看上报结果");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupLogToggle() {
        final TextView logText = findViewById(R.id.log_tv);
        logText.setText("日志开关：" + (Logger.isEnabled() ? "开" : "关"));
        findViewById(R.id.log_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean nextLogEnabled = !Logger.isEnabled();
                // Stored as 1 for on and 2 for off. If logging is on now, the next state is off
                // and 2 is saved. `Logger` is also switched right away for the remaining two
                // seconds.
                int type = nextLogEnabled ? 1 : 2;
                SpHelper.getInstance("sp_name_debug").putInt("sp_key_debug_log_type", type);
                Logger.setEnabled(nextLogEnabled);
                String msg = "日志开关：" + (nextLogEnabled ? "开" : "关");
                logText.setText(msg);
                ToastUtil.show(msg + ",2秒后自动既出");
                exitAppDelayed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupChannelReset() {
        final EditText channelEt = (EditText) findViewById(R.id.channel_et);
        // The current channel appears only as a hint, so the field starts empty and a value has to
        // be typed.
        if (!TextUtils.isEmpty(UserApi.channel)){
            channelEt.setHint(UserApi.channel);
        }
        findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String channel = channelEt.getText().toString();
                if (TextUtils.isEmpty(channel)) {
                    ToastUtil.show("重置渠道不能为空！输入重置渠道");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // An empty value or one equal to the current channel is rejected before anything
                // is saved, so no exit is scheduled in either case.
                if (channel.equals(UserApi.channel)) {
                    ToastUtil.show("重置渠道与当前渠道一样！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SpHelper.getInstance("sp_name_debug").putString("sp_key_debug_channel", channel);
                ToastUtil.show("渠道已重置,2秒后自动退出");
                exitAppDelayed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupServerType() {
        TextView serverTypeText = (TextView) findViewById(R.id.server_type_tv);
        String type = "未知";
        // Uses the same mapping as ServerDialog: 3 is release, 2 is gray and 1 is test; any other
        // value shows as unknown.
        switch (UserApi.sdkType) {
            case 3:
                type = "正式服";
                break;
            case 2:
                type = "灰度服";
                break;
            case 1:
                type = "测试服";
                break;
        }
        serverTypeText.setText("当前服务器为【" + type + "】");

        View serverTypeBtn = findViewById(R.id.server_type_btn);
        serverTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ServerDialog.openDialog(DebugActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void exitAppDelayed() {
        // Posted on the main thread with a 2000 ms delay so the toast can be seen before
        // `System.exit(0)` ends the whole process.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 2000);
    }

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_debug);
        // Must come after `setContentView`, because each setup step looks up views in the inflated
        // layout.
        setupViews();
    }
}
