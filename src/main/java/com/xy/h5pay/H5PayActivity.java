/*
 * Shows a web checkout page for the purchase passed in the launching intent and reports the
 * outcome through shared preferences. onCreate builds an order URL from the PayEntity, the screen
 * orientation and the preferred payment method, loads it with device and channel headers, and
 * exposes this activity to page scripts under the name "android". Page scripts call placeNoOrder,
 * payAliApp, paySuccess and closeH5. WeChat pay links are opened through an ACTION_VIEW intent,
 * while Alipay runs on a worker thread and reports to mHandler. "taptappay" is reset to false on
 * entry and set to true by payResult, and "order" and "payType" keep the last order and payment
 * method.
 */
package com.xy.h5pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.game.main.CmgameApplication;
import com.game.main.PayEntity;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class H5PayActivity extends Activity {


    private WebView webView;
    private PayEntity payEntity;

    private String orientation = "portrait";
    private String payType = "weChat";

    /**
     * Tag for Alipay result messages posted to mHandler; handleMessage acts only on messages
     * carrying this what value.
     */
    int SDK_PAY_FLAG = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every launch, and only payResult sets it back to true, so a true value read
        // later comes from this activity's payment.
        SpUtils.put(this, "taptappay", false);


        setContentView(Utils.getLayoutId(this, "activity_h5_pay"));
        webView = findViewById(Utils.getfindId(this, "h5_pay_web"));


        // Without a PayEntity there is nothing to order, so the activity finishes before the page
        // is loaded; webView has already been found, so onDestroy can still tear it down.
        payEntity = (PayEntity) this.getIntent().getSerializableExtra("paydat");

        if (null == payEntity) {
            finish();
            return;
        }


        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息

        int ori = mConfiguration.orientation; //获取屏幕方向


        // Any other orientation value, such as undefined, keeps the field's default "portrait".
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            orientation = "landscape";
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            orientation = "portrait";
        }

        // An empty stored value means "weChat". If WeChat is chosen but not installed, the choice
        // switches to "ali" and is saved, so later launches start from Alipay.
        payType = SpUtils.getStr(this, "payType").equals("") ? "weChat" : SpUtils.getStr(this, "payType");
        if (payType.equals("weChat") && !isWeixinAvilible(this)) {
            payType = "ali";
            SpUtils.put(this, "payType", "ali");
        }


        // isExistsWeChat is checked again on its own: it is 1 when com.tencent.mm is installed and
        // 0 otherwise, whatever payType ended up as.
        String url =
                AdReqUtils.getInstance().getBaseurl() + "/ly/client/order/placeNnOrder" + "?action_id=" + payEntity.getAction_id() +
                        "&name=" + payEntity.getName() + "&desc=" + payEntity.getDesc() + "&price=" + payEntity.getPrice()
                + "&orientation=" + orientation + "&payType=" + payType + "&isExistsWeChat=" + (isWeixinAvilible(H5PayActivity.this) ? 1 : 0)

                ;

        // These headers go only with this first loadUrl request, not with later navigations inside
        // the page.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("uuid", HttpReqUtils.getUniqueID(CmgameApplication.mContext));
        headers.put("channel", (String) Configure.getMetaByKeyO(CmgameApplication.mContext, "UMENG_CHANNEL"));
        headers.put("umid", (String) Configure.getMetaByKeyO(CmgameApplication.mContext, "UMENG_APPKEY"));

        webView.loadUrl(url, headers);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page to reach the @JavascriptInterface methods
        // registered below. Text zoom is fixed at 100 so the system font size does not rescale the
        // page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);

        webView.addJavascriptInterface(this, "android");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only WeChat pay links are intercepted. They are opened outside the WebView, and
                // "weChat" is saved as the method; returning true stops the WebView from loading
                // the scheme itself, whether WeChat is present or not.
                if (url.startsWith("weixin://wap/pay?")) {
                    if (isWeixinAvilible(H5PayActivity.this)) {
                        SpUtils.put(H5PayActivity.this, "payType", "weChat");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));//url为支付跳转网页的地址
                        startActivity(intent);
                    } else {
                        Toast.makeText(H5PayActivity.this, Utils.getStringId(H5PayActivity.this, "xy_pay_wechat"), Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                // Every other URL gets the default handling, which loads it inside the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });


    }

    /**
     * Called from the page to close checkout without touching any stored flag.
     */
    @JavascriptInterface
    public void closeH5() {
        this.finish();
    }

    /**
     * Marks success through payResult(false), which keeps the page open; Alipay success instead
     * closes the activity.
     */
    @JavascriptInterface
    public void paySuccess(String json) {
        payResult(false);

    }

    /**
     * Stores the page's order id under "order"; a failed Alipay result clears it again.
     */
    @JavascriptInterface
    public void placeNoOrder(String orderId) {
        SpUtils.put(this, "order", orderId);
    }

    /**
     * Saves "ali" as the preferred method before paying. payV2 waits for the Alipay flow to
     * finish, so it runs on a new thread and hands its result map to mHandler. A null payinfo is
     * sent as an empty string.
     */
    @JavascriptInterface
    public void payAliApp(final String payinfo) {
        SpUtils.put(this, "payType", "ali");

        final String orderInfo = payinfo == null ? "" : payinfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(H5PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Built in a field initializer while the activity is created on the main thread, so its
     * callback runs there too and can show toasts and call finish.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // Status "9000" shows the success toast, sets the flag and closes. Any other
                // status shows the failure toast, clears the stored order and closes without
                // setting the flag.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(H5PayActivity.this, Utils.getStringId(H5PayActivity.this, "xy_pay_success"), Toast.LENGTH_SHORT).show();

                    payResult(true);


                } else {

                    Toast.makeText(H5PayActivity.this, Utils.getStringId(H5PayActivity.this, "xy_pay_fail"), Toast.LENGTH_SHORT).show();

                    SpUtils.put(H5PayActivity.this, "order", "");
                    finish();

                }
            }
            // Returning false lets the Handler's own handleMessage run as well; it is the empty
            // default here.
            return false;
        }
    });


    /*判断支付宝客户端是否已安装*/
    @SuppressWarnings("deprecation")
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * Scans every installed package for the name com.tencent.mm; a null list counts as not
     * installed. onCreate calls this up to three times.
     */
    public static boolean isWeixinAvilible(Context context) {

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    /**
     * close chooses whether checkout ends here: Alipay success passes true, and the page-reported
     * success passes false.
     */
    public void payResult(boolean close){
        SpUtils.put(this, "taptappay", true);
        if(close){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when no history is left does the default
        // handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回上一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, emptied and destroyed after super.onDestroy, and the field is
        // nulled to drop the reference.
        super.onDestroy();
        //停止加载
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

}
