/*
 * Builds server URLs from one base address and sends tracking, feedback, anti-addiction and
 * order-query requests through HttpReqUtils. The base is taken from a "rooturl" setting read
 * through Configure when an instance is constructed; otherwise it is the built-in urls constant
 * with every '%' removed. The event methods check a switch first: ad records need "ad_track_log"
 * from HttpjsonUtils, custom events are skipped when "reqprotocol" is 1, and level records need
 * "trackNum" to equal 100. These event methods post with empty callbacks, while the feedback,
 * download-link, authentication and order-query methods pass the caller's callback through.
 */
package com.xy.httpreq;

import android.util.Log;

import com.game.main.CmgameApplication;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.xy.utils.XLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdReqUtils {


    /**
     * Created on the first getInstance call and returned on later calls.
     */
    private static AdReqUtils adReqUtils;


    public static String urls = "https://nn.pay-server.example";
    /**
     * Static, yet assigned in the public constructor, so every new AdReqUtils re-reads rooturl and
     * overwrites the base used by all callers.
     */
    private static String baseurl ;

    private static String rooturl ;



    public static AdReqUtils getInstance(){
        if(adReqUtils==null){
            adReqUtils = new AdReqUtils();
        }
        return adReqUtils;
    }

    /**
     * With an empty or missing rooturl, the base is urls with '%' characters stripped; the current
     * constant has none, so the base equals it as written.
     */
    public AdReqUtils(){

        rooturl = Configure.getString(CmgameApplication.mContext,"rooturl");
        if(rooturl==null||rooturl.equals("")){
            baseurl = urls.replaceAll("%","");
        }else{
            baseurl = rooturl;
        }


    }


    public String getBaseurl(){
        return baseurl;
    }

    // 每个字节与 0x38 异或
    public static String getByteStr(String test) {

        // Both getBytes and the String constructor use the platform default charset. XOR with the
        // same key undoes itself, so running the method on its own output restores the bytes, as
        // long as the intermediate String keeps them intact.
        byte[] hs = test.getBytes();
        for (int i = 0; i < hs.length; i++) {
            hs[i] ^= 0x38;

        }

        return new String(hs,0,hs.length) ;
    }



    //app端url：/app/feedback/opinion
    //请求方式：POST
    public void setFeedback(String body, HttpReqUtils.HttpCallBack reback){
        // The body is posted exactly as given, and the response goes to reback.
        String url = baseurl+"/app/feedback/opinion";
        HttpReqUtils.getInstance().PostReq(url,body,reback);
    }

    /**
     * The caller's params are sent as the GET query.
     */
    public void getDownloadLink(Map<String,String> params, HttpReqUtils.HttpCallBack reback){
        String url = baseurl+"/app/downloadLink";
        HttpReqUtils.getInstance().GetReq(url,params,reback);
    }

    //app端url：/app/events/extendRecord
    //请求方式：POST
    public void setExtendRecord(String body){
        // The post is fire-and-forget; success and failure are both ignored.
        String url = baseurl+"/app/events/extendRecord";
        HttpReqUtils.getInstance().PostReq(url,body,new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }
            @Override
            public void OnFailure(String msg) {
            }
        });
    }


    //入参：adType：广告类型 action：事件 location：广告位置 clickLocation：点击位置 advertId：广告id
    //app端url：/app/events/adRecord
    //请求方式：POST
    public void setRecord(AdType adType, AdType action, AdType location,AdType clickLocation,String advertId){

        // getBoolean returns false when no config is loaded or the key is absent, so ad tracking
        // stays off until the config turns it on.
        if(!HttpjsonUtils.getInstance().getBoolean("ad_track_log")){
            return;
        }

        // A failing put leaves a partly filled object that is still sent; the null check matters
        // only if the constructor itself throws.
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("action",action.name());
            jsonobject.put("location",location.name());
            jsonobject.put("type",adType.name());
            jsonobject.put("advertId",advertId);
            jsonobject.put("nonceStr", SignUtils.getNonceStr());
            // The nonce and timestamp come from SignUtils, and the timestamp is sent as a string.
            jsonobject.put("timestamp", SignUtils.getTime()+"");
            jsonobject.put("clickLocation", clickLocation.name());

        } catch (Exception e) {
        }

        if(jsonobject==null){
            return;
        }

        Log.i("+++++++++++++++++++++++", adType.name()+"=="+action.name()+"=="+location.name());
        // The same type, action and location names go to RecordAd.setUmEvent before the server
        // post.
        RecordAd.setUmEvent(adType.name(),action.name(),location.name());
        String url = baseurl+"/app/events/adRecord";
        HttpReqUtils.getInstance().PostReq(url,jsonobject.toString(),new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }
            @Override
            public void OnFailure(String msg) {
            }
        });
    }


    /*
    * 自定义事件上传
    * */
    //app端url：/app/events/customEvents
    //请求方式：POST
    public void setEventsOther(Action type, Action action){

        // reqprotocol 1 suppresses the local log, the RecordAd event and the post alike.
        if(Configure.getInt(CmgameApplication.mContext,"reqprotocol")==1) {
            return ;
        }

        XLog.e("========",type.name()+"=="+action.name());
        RecordAd.setUmEvent(type.name(),action.name());

        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("action",action.name());
            jsonobject.put("type",type.name());
        } catch (Exception e) {
        }
        if(jsonobject==null){
            return;
        }
        String url = baseurl+"/app/events/customEvents";
        HttpReqUtils.getInstance().PostReq(url,jsonobject.toString(),new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }
            @Override
            public void OnFailure(String msg) {
            }
        });
    }

    //app端url：/app/events/levelRecord
    //请求方式：POST
    public void setlevelRecord(String body){

        // Level records are sent only when trackNum is exactly 100.
        if(Configure.getInt(CmgameApplication.mContext,"trackNum")!=100) {
            return ;
        }

        String url = baseurl+"/app/events/levelRecord";
        HttpReqUtils.getInstance().PostReq(url,body,new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }
            @Override
            public void OnFailure(String msg) {
            }
        });
    }


    //app端url: /app/antiAddiction/authenticationCheck
    //请求方式：POST
    public void setAuthenticationCheck(String realName, String idNum, HttpReqUtils.HttpCallBack reback){
        // Sends realName and idNum together with the device uuid; the caller's callback receives
        // the response.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("idNum",idNum);
            jsonobject.put("realName",realName);
            jsonobject.put("uuid", HttpReqUtils.getUniqueID(CmgameApplication.mContext));

        } catch (Exception e) {

        }

        String url = baseurl+"/app/antiAddiction/authenticationCheck";
        HttpReqUtils.getInstance().PostReq(url,jsonobject.toString(),reback);
    }



    //app端url: /app/antiAddiction/authenticationQuery
    //请求方式：GET
    public void setAuthenticationQuery(HttpReqUtils.HttpCallBack reback){
        // The query carries only the device uuid.
        Map<String,String> params = new HashMap<String,String>();
        params.put("uuid",HttpReqUtils.getUniqueID(CmgameApplication.mContext));
        String url = baseurl+"/app/antiAddiction/authenticationQuery";
        HttpReqUtils.getInstance().GetReq(url,params,reback);
    }


    //app端url: /ly/client/payment/orderQuery
    //请求方式：GET
    public void setOrderQuery(String orderId, String payType, HttpReqUtils.HttpCallBack reback){
        // The order id is sent as orderSn together with the payment method.
        Map<String,String> params = new HashMap<String,String>();
        params.put("orderSn",orderId);
        params.put("payType",payType);

        String url = baseurl+"/ly/client/payment/orderQuery";
        HttpReqUtils.getInstance().GetReq(url,params,reback);
    }


}
