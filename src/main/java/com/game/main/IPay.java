/*
 * Base class for payment handlers. parse turns the JSON array that AppUtil reads under the name
 * paydata.dat into a static map of PayEntity keyed by action_id, shared by all instances, and it
 * remembers the entry marked for tasks. Subclasses supply getPayType, init, action and getPayCode.
 * getPayName and getPrice read the map, so parse must fill it first. getSimCode maps the SIM
 * operator string to an sms_type constant. The lifecycle hooks are empty defaults for subclasses
 * to override.
 */
package com.game.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.callevex.util.MyJsonUtil;
import com.util.AppUtil;
import com.zl.properties.ICall;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class IPay {

    /**
     * These pay type codes are what getPayType returns. The sms_type values below are a separate
     * set from getSimCode, and the two sets overlap: _payType_my and sms_type_jd are both 5.
     */
    public static  final int _payType_jd=1;
    public static  final int _payType_ai=2;
    public static  final int _payType_wo=3;
    public static  final int _payType_other=4;
    public static  final int _payType_my=5;

    public static final int sms_type_jd=5;
    public static final int sms_type_wo=6;
    public static final int sms_type_ai=7;

    public abstract int getPayType();
    protected static Map<Integer, PayEntity> pays;
    /**
     * Holds the last parsed entry whose suportTask is yes; stays null if no entry was ever marked.
     */
    protected static PayEntity taskPe;

    public static int getTaskActionId() {
        return taskPe.getAction_id();
    }

    ExitListener eListener;

    public void exit(ExitListener callback) {
        eListener = null;
        eListener = callback;
    }

    public void parse(Context context) {
        if(pays == null) {
            pays = new HashMap<Integer, PayEntity>();
        }

        // Parsing runs once per process: once the static map has entries, later calls return
        // without reading again. If parsing fails before any entry is stored, the map stays empty
        // and a later call retries. Entries stored before a failure are kept.
        if(pays.size() > 0) {
            return;
        }

        try {
            JSONArray array = new JSONArray(AppUtil.getData(context, "paydata.dat"));
            int length = array.length();
            for(int i=0;i<length;i++) {
                JSONObject json = array.getJSONObject(i);
                PayEntity pe = new PayEntity();
                int actionId = MyJsonUtil.toInt(json, "action_id");
                pe.setAction_id(actionId);

                int price = MyJsonUtil.toInt(json, "price");
                pe.setPrice(price);

                // price_ai and price_wo default to 0 when absent, while price is read without a
                // default.
                price = MyJsonUtil.toInt(json, "price_ai", 0);
                pe.setPrice_ai(price);

                price = MyJsonUtil.toInt(json, "price_wo", 0);
                pe.setPrice_wo(price);

                pe.setPayid_jd(MyJsonUtil.toVString(json, "payid_jd"));
                pe.setPayid_wo(MyJsonUtil.toVString(json, "payid_wo"));
                pe.setPayid_ai(MyJsonUtil.toVString(json, "payid_ai"));
                pe.setName(MyJsonUtil.toVString(json, "name"));
                pe.setDesc(MyJsonUtil.toVString(json, "desc"));

                String str = MyJsonUtil.toVString(json, "suportTask");
                if("yes".equals(str)) {
                    taskPe = pe;
                }
                // A duplicate action_id replaces the earlier entry.
                pays.put(actionId, pe);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void more(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(act, "该版本不支持!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public abstract void init();


    public abstract String getPayCode(int code);
    /** 具体支付类实现 */
    public abstract void action(int payId,ICall callFrom);

    public  String     getPayMsg(int payId) {
        return "";
    };

    /** 支付名称 */
    public String getPayName(int payId) {
        return pays.get(payId).getName();
    }

    /** 支付费用 */
    public int getPrice(int payId) {
        System.out.println("============payId:"+payId);
        return pays.get(payId).getPrice();
    }

    public void onPause(){}
    public void onResume(){}
    public void onDestroy(){}
    public void finish(){};
    public void onAttachedToWindow(){}

    public void onActivityResult(int requestCode, int resultCode, Intent data){}


    static public int getSimCode(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String ime = manager.getSimOperator();
        // Prefixes are checked in order. For example, an operator string starting with 46001
        // misses the first group and returns sms_type_wo. A null or unmatched operator returns 1.
        if(ime != null) {
            if(ime.startsWith("46000")
                    || ime.startsWith("46002")
                    || ime.startsWith("46007")) {
                return sms_type_jd;
            }

            if(ime.startsWith("46001") || ime.startsWith("46006")) {
                return sms_type_wo;
            }

            if(ime.startsWith("46003") || ime.startsWith("46005")) {
                return sms_type_ai;
            }
        }

        return 1;
    }

}
