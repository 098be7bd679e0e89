/*
 * Debug dialog for choosing the server type. When it is created, the radio button matching the
 * current `UserApi.sdkType` is checked. Picking another button maps test, gray and release to 1, 2
 * and 3 and saves that value under "sp_key_debug_server_type" in the "sp_name_debug" preferences.
 * It then shows a toast, closes the dialog and, two seconds later, finishes the host activity and
 * ends the process, so the new server is only used after a restart.
 */
package app.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.SpHelper;
import com.lib.common.utils.ToastUtil;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;

import app.dialog.BaseDialog;

/**
 * 调试用的服务器切换弹窗
 */
public class ServerDialog extends BaseDialog {
  public ServerDialog(@NonNull Context context) {
    super(context);
  }

  @Override
  protected int getAnimationStyle() {
    return R.style.CustomCenterDialogAnim;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.to_dialog_debug_server;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    RadioButton rbTestServer = findViewById(R.id.rb_server_test);
    RadioButton rbGrayServer = findViewById(R.id.rb_server_gray);
    RadioButton rbReleaseServer = findViewById(R.id.rb_server_release);
    // The initial check is set before the listener is attached, so this preselection does not
    // itself trigger a server switch.
    switch (UserApi.sdkType) {
      case 3:
        rbReleaseServer.setChecked(true);
        break;
      case 2:
        rbGrayServer.setChecked(true);
        break;
      case 1:
        rbTestServer.setChecked(true);
        break;
    }
    RadioGroup radioGroup = findViewById(R.id.rg_server);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the three buttons saves nothing, and only the tracking call
        // runs.
        if (checkedId == R.id.rb_server_test) {
          setServerType(1);
        } else if (checkedId == R.id.rb_server_gray) {
          setServerType(2);
        } else if (checkedId == R.id.rb_server_release) {
          setServerType(3);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
      }
    });
  }

  public static void openDialog(Activity activity) {
    new ServerDialog(activity).show();
  }

  private void setServerType(int type) {
    SpHelper.getInstance("sp_name_debug").commitInt("sp_key_debug_server_type", type);
    ToastUtil.show("服务器已切换，请重新打开App，2秒后自动退出");

    getWindow().getDecorView().postDelayed(new Runnable() {
      @Override
      public void run() {
        getActivity().finish();
        System.exit(0);
      }
    }, 2000);
    // The dialog closes at once while the delayed exit is still pending.
    dismiss();
  }
}
