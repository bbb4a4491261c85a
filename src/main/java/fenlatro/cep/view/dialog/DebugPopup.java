/*
 * A full-screen, dimmed popup opened at the bottom lets the user pick or type a web service URL
 * and an image server path, then stores both through WebServiceHelper, logs out and restarts the
 * app. A lazily built ordered map of environment names to (service URL, image path) pairs backs
 * two radio dialogs. The key array fixes the item order, so a chosen position maps straight back
 * to a map entry. Two remembered positions keep each dialog's current choice, and the checkbox
 * ties the image path choice to the service URL choice.
 */
package fenlatro.cep.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.LinkedHashMap;

import fenlatro.cep.R;
import fenlatro.cep.util.CommonHelper;
import fenlatro.cep.util.WebServiceHelper;
import fenlatro.mvp.applibrary.view.SimpleAlertDialog;
import fenlatro.mvp.applibrary.view.popupWindow.base.BasePopup;

/**
 * 调试弹窗
 */

public class DebugPopup extends BasePopup<DebugPopup> implements View.OnClickListener {

    private EditText etServerImagePath;
    private EditText etWebServerURL;
    private CheckBox cbAutoSelectServerImagePath;

    /**
     * Positions into getDatasKeys() of the last choices; both start at 0, so each dialog
     * preselects the first entry until the user picks one.
     */
    private int indexServerImagePath;
    private int indexWebServerURL;

    /**
     * Cached key array whose order follows the map's insertion order, keeping dialog positions and
     * map entries aligned.
     */
    private String[] datasKeys;
    private LinkedHashMap<String, Pair<String, String>> datas;

    public DebugPopup(Context context) {
        setContext(context);
    }

    public void show() {
        this.showAtBottom();
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_debug);
        // Fills the screen both ways and dims what lies behind, at a dim amount of 0.6.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT).setHeight(WindowManager.LayoutParams.MATCH_PARENT).setBackgroundDimEnable(true);
        setDimValue(0.6f);
    }

    @Override
    protected void initViews(View view, DebugPopup popup) {
        findViewById(fenlatro.cep.guangdong.jiangmen.production.R.id.imgClose).setOnClickListener(v -> dismiss());
        etWebServerURL = (EditText) findViewById(R.id.etWebServerURL);
        // Both fields start from the currently active values, not from the preset list, so the
        // remembered positions may not match the shown text until a choice is made.
        etWebServerURL.setText(WebServiceHelper.INSTANCE.getWebServerURL());
        findViewById(R.id.btnSelectWebServerURL).setOnClickListener(this);
        etServerImagePath = (EditText) findViewById(R.id.etServerImagePath);
        etServerImagePath.setText(WebServiceHelper.INSTANCE.getServerImagePath());
        findViewById(R.id.btnSelectServerImagePath).setOnClickListener(this);
        cbAutoSelectServerImagePath = (CheckBox) findViewById(R.id.cbAutoSelectServerImagePath);
        cbAutoSelectServerImagePath.setOnClickListener(this);
        findViewById(R.id.btnUpServerUrl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //图片路径URL
            case R.id.btnSelectServerImagePath:
                // Picking an entry here fills only the image path field, from the pair's second
                // value.
                SimpleAlertDialog.createRadioDialog(mContext, "", getDatasKeys(), indexServerImagePath, (dialog, which) -> {
                    Pair<String, String> pairData = getDatasWebServerURL().get(getDatasKeys()[which]);
                    etServerImagePath.setText(pairData.second);
                    indexServerImagePath = which;
                    dialog.dismiss();
                }).show();
                break;
            //地址URL
            case R.id.btnSelectWebServerURL:
                SimpleAlertDialog.createRadioDialog(mContext, "", getDatasKeys(), indexWebServerURL, (dialog, which) -> {
                    Pair<String, String> pairData = getDatasWebServerURL().get(getDatasKeys()[which]);
                    etWebServerURL.setText(pairData.first);
                    // With the box checked, choosing entry 2 also sets the image path to entry 2's
                    // second value and moves indexServerImagePath to 2, so both dialogs stay in
                    // step.
                    if (cbAutoSelectServerImagePath.isChecked()) {
                        etServerImagePath.setText(pairData.second);
                        indexServerImagePath = which;
                    }
                    indexWebServerURL = which;
                    dialog.dismiss();
                }).show();
                break;
            case R.id.btnUpServerUrl:
                // Both fields must be non-empty; TextUtils.isEmpty counts only null or zero length
                // as empty, so whitespace-only text still passes.
                if (!TextUtils.isEmpty(etWebServerURL.getText()) && !TextUtils.isEmpty(etServerImagePath.getText())) {
                    WebServiceHelper.INSTANCE.setDebugServerUrl(etWebServerURL.getText().toString(), etServerImagePath.getText().toString());
                    Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();
                    dismiss();
                    CommonHelper.INSTANCE.logout(mContext);
                    //重启APP
                    CommonHelper.INSTANCE.restartAPP(mContext);
                } else {
                    Toast.makeText(mContext, "修改失败，不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cbAutoSelectServerImagePath:
                // Checking the box copies the service URL position to the image path and refreshes
                // its field; unchecking leaves the image path as it is.
                if (cbAutoSelectServerImagePath.isChecked()) {
                    indexServerImagePath = indexWebServerURL;
                    Pair<String, String> pairData = getDatasWebServerURL().get(getDatasKeys()[indexServerImagePath]);
                    etServerImagePath.setText(pairData.second);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built once from the map keys; with the three presets the array has length 3.
     */
    private String[] getDatasKeys() {
        if (datasKeys == null) {
            datasKeys = getDatasWebServerURL().keySet().toArray(new String[0]);
        }
        return datasKeys;
    }

    /**
     * Creates the preset table on first use; each value pairs the service URL (first) with the
     * image server path (second), and insertion order sets the order shown in the dialogs.
     */
    private LinkedHashMap<String, Pair<String, String>> getDatasWebServerURL() {
        if (datas == null) {
            datas = new LinkedHashMap<>();
            datas.put("103开发环境", new Pair<>("http://10.27.1.103:7711/AppInterface/WebAPI.asmx", "http://10.27.1.190:7712"));
            datas.put("190测试环境", new Pair<>("http://10.27.1.190:7711/AppInterface/WebAPI.asmx", "http://10.27.1.190:7712"));
            datas.put("demo环境", new Pair<>("http://appapi.demo.platform.example/AppInterface/WebAPI.asmx", "http://resources.demo.platform.example"));
        }
        return datas;
    }
}
