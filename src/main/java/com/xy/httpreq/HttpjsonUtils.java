/*
 * Holds the app's remote configuration as a JSONObject and answers typed lookups on it. With no
 * cached "loginjson", gethttp records the time and requests the login endpoint with dataVersion
 * -1. With a cached copy, it decodes that copy with AES.decode and asks again only when more than
 * data.sp seconds have passed since "httplasttime", sending the cached gameDataVersion. A code-200
 * response replaces both the cache and the in-memory object on first load, or later when its
 * gameDataVersion differs. First-load failures, cache errors, and audit state 3 without a cache
 * fall back to the embedded jsonstr. Getters return 0, "", false or null when a section or key is
 * missing.
 */
package com.xy.httpreq;

import com.game.main.CmgameApplication;
import com.xy.utils.AES;
import com.xy.utils.DeviceUtils;
import com.xy.utils.SpUtils;
import com.xy.utils.Utils;
import com.xy.utils.XLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpjsonUtils {

    /**
     * Created once by getInstance under a class lock and shared after that.
     */
    static HttpjsonUtils httpjsonUtils;

    public static HttpjsonUtils getInstance(){
        if(httpjsonUtils==null){
            synchronized (HttpjsonUtils.class) {
                if(httpjsonUtils==null){
                    httpjsonUtils = new HttpjsonUtils();
                }
            }
        }
        return httpjsonUtils;
    }

    /**
     * Holds the active config, taken from the cache, a fresh response or the embedded default; it
     * stays null if none of them loaded.
     */
    private JSONObject jsonObject;




    /**
     * Embedded fallback config, passed through AES.decode by getdefault.
     */
    public static String jsonstr = "DD5CF7CB3DF4B8F188C07540402C4F1E41BD7666C53A74CA2EB2E8BC7F877BADD50DCBC7574FCD6F8D0F85BBC23A6EC5B8470427E85A4DD31CEDE5C4341BFD5E8F42A94135AB5DED6A81D803BE899BB57FAAACFA99E151BF95A5BC3B803BEA4059B5EF03A836A73841B11D9AF558C6A5A796337636A4D91EBC209BE778F517A6E9EA907D6090CDD9F604BAABEF627784A03CE2CCFD3AC66E9AE8BC48C69D168FAA5264E9FBC4731C38811FDE1A738D1DF7F9C4BC1C81E00A58CA47494E3C214588BDB9D610FC49AA621CCDC41A27A690CEB753A5A7B519470396A6456668CB613001C3D1B6F766C44A3B4D025E562954DADA3ABBB9C92994BAA97460D44D3767DFE0634C45731A037DB00B59A95A71B07C39AB0164447385426F01902E59434B07D5B6D2816A86AFC93697568803ECD0A34C98C9EDBC0247B65D5AA4DE9294C22B9786AD7FB2842875526C96E3649C472FFC26D1E3028D31BFC9134767D32AE908D01976B5A368BF76A2AA80AA7E3C8A1E6B9E1CD002AB7F0B42E1E10B00CC7AB23439C3D8009BA0E584788A08176B4324F901EA12EDD6671F4055FB4CA6CB5062CC0444DAB42B030B548E72081368383894A86381742E7174B0600A7543C35FEA017FB683F8C940A68483EB43BBAA15C63D279200B1E839CD6EDF2E93E7FD5B99BBCA3D82147867BE7F56501D1ADB6465D8C75C376DE0E96205AEB58893E73B374F35395FA99E9B5D6322A5E42194FC724AAD982E08DCC2430023D1DBB110827537302F3CF3616F8540B244EA267203BB709F80D08C8BF39DF5EB5409CAFA0299BBCA3D82147867BE7F56501D1ADB64C88DEB50CE660330606A1BF8298F51FC99BBCA3D82147867BE7F56501D1ADB64F55294EB4702EDD7ED718C5AB3AEC0AE8D48CBCDF7DFAF09C2E99D4ECB6C6E2799BBCA3D82147867BE7F56501D1ADB646D7F3FBA1FB348477CB553146D7B65B599BBCA3D82147867BE7F56501D1ADB6444AA61C69B4AA650F13775FD1AF230FE8E2547B4ED7D9FE5288BFCD3BBFAAA2D260B4082D87D16A530417F73FA5583822F13D4F132CE820B9092443B6A426467E57B5048D0A32E0450907A98764C5679710B6BF3E808CACFD2ABF25CBA74FC153A6433F67A7377252B01A69462C61200E5E745D04C7A23C83FE47F01C779F2861E6B9E1CD002AB7F0B42E1E10B00CC7AF79AF8D08691454C5986CFA2BD04BEC3AA6F4F0215111EF3696E9C2E74DA888A82E57E57533C739E53CDCB12393C85CFE72D555B5AA8B1B71AE24CB5D37D583FEA4EF09A08BF99EFDC6CDE76A9BFF035AFBB13731E252B1C2A9D6FF17C2701DAA0A4904638B93BD42745AA461EE03AB4643629E98C2ACEEAAFD8A476D1D2CF38714A0EE726B2F3BE41967E056DC5CB0A9F5981171B3F8794B653DAF192F5171BFF27066D6EA6A03594FAFBD298A73BAC23DFECAAC4AC7C4DCFE0CC855A61DC8A265CBB13DBC1C60BE2CA7CD26B29141410D19A58CF0726E9452F639623168C0A844E94B8C5CFD330D289EBCF31AA9B80889278D92CDCEA48B92436BEF07C5B0E389F2ABA9B214B0F7242226D22552CDE735DED50F6C81DCC5C0A7EB70214959F3A43F86DA4F94AB147C39BC3B4E44CE3AF84B99274BD232AE5EA59B91E1149AC6B6BECE15364FE8001A669E1D5CCC36B44EE6CE84B3565988D612228443855817B3BEFB82BF525CD0CBB5EDD2C0478AE8B4FD3EFBDEE657D744525622F8FBAC4DE10F5550E17C770F25558D1297AC6E4745C76CF91DBA03D88F9841E8B8421346BAEF16BA9BDA51040B5A52A863F87A368A584002791E094D6E9B6ABC1F87D71BCC052109BD4AD6D69C2399FE65BA5C8AA003275D746EB8EA89B91B09FD14A994F1A7347FDA2C416AAE262E8E5DB4B3D8494583443E3BE26324A56C10BF1CB4F9908D7F21F14A0CB486950167F9DDAB3E73F88654D14E033BD1685D35BFB49A35A53CFEBA4865EDDA301B9B007D34508F81AC6F9F334D9F83C0A041E243D8D5C2E7B6D7E15FB69BAD5DD2312283B3C6E21BF22FE0E021FF450FBFE325AE7B97B";

    /**
     * The last value read from "loginjson"; getHttpReq checks it to tell whether a cached config
     * exists.
     */
    private String spjson;
    public void gethttp(){
        try {
            spjson = SpUtils.getStr(CmgameApplication.mContext,"loginjson");
            if(spjson==null||spjson.equals("")){
                // The time is stored before the request, so the next interval is measured from
                // this attempt even if it fails.
                SpUtils.put(CmgameApplication.mContext,"httplasttime",Calendar.getInstance().getTime().getTime());
                getHttpReq(-1);
            }else{
                jsonObject = new JSONObject(AES.decode(spjson));

                int sp = jsonObject.getJSONObject("data").getInt("sp");
                int gameDataVersion = jsonObject.getJSONObject("data").getInt("gameDataVersion");

                // 距上次请求超过 sp 秒才重新请求
                long httplasttime = (long) SpUtils.getKey(CmgameApplication.mContext,"httplasttime",0L);
                // For example, with sp = 300 and 200 000 ms since the last request, 200 000 > 300
                // 000 is false and nothing is sent; after 301 seconds a refresh goes out.
                if ( Calendar.getInstance().getTime().getTime() - httplasttime> sp*1000){
                    SpUtils.put(CmgameApplication.mContext,"httplasttime",Calendar.getInstance().getTime().getTime());
                    getHttpReq(gameDataVersion);
                }
            }



        }catch (Exception e){
            // Any exception here, such as an undecodable cache or a missing data.sp or
            // gameDataVersion, loads the embedded default over whatever was parsed.
            getdefault();
        }

    }

    private void getdefault(){

        // This local jsonstr shadows the field. An empty or null decode returns early and leaves
        // the current config in place.
        String jsonstr = AES.decode(this.jsonstr);
        if(jsonstr==null || "".equals(jsonstr)){
            return;
        }
        try {
            jsonObject = new JSONObject(jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHttpReq(int gameDataVersion) {


        // In audit state 3 no request is made; the embedded default is loaded only when there is
        // no cached copy.
        if(SpUtils.getInt(CmgameApplication.mContext,"inAudit")==3){
            if(spjson==null || "".equals(spjson)){
                getdefault();
            }
            return;
        }


        Map<String,String> params = new HashMap<String,String>();
        // -1 marks a first load, and the callback uses it to decide between storing
        // unconditionally and comparing versions.
        params.put("dataVersion",gameDataVersion+"");
        params.put("gameVersion",DeviceUtils.getAppVersionCode(CmgameApplication.mContext)+"");
        String url = AdReqUtils.getInstance().getBaseurl()+"/app/login/login/v5";
        HttpReqUtils.getInstance().GetReq(url,params,new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    // An empty response is ignored, even on first load, so no default is loaded in
                    // that case.
                    if(Utils.isEmpty(json))
                    {
                        return;
                    }

                    // The response body is itself encoded, and the raw encoded text is what gets
                    // cached, so gethttp decodes it again on each read.
                    String decoded = AES.decode(json);
                    XLog.e("===",decoded);

                    JSONObject jsonObject = new JSONObject(decoded);
                    if(jsonObject.getInt("code")==200){
                        if(gameDataVersion==-1){
                            SpUtils.put(CmgameApplication.mContext,"loginjson",json);
                            HttpjsonUtils.this.jsonObject = new JSONObject(decoded);
                        }else{

                            int newGameDataVersion = jsonObject.getJSONObject("data").getInt("gameDataVersion");
                            // When the version is unchanged, both the cache and the in-memory
                            // config are left as they are.
                            if(gameDataVersion!=newGameDataVersion){
                                SpUtils.put(CmgameApplication.mContext,"loginjson",json);
                                HttpjsonUtils.this.jsonObject = new JSONObject(decoded);
                            }

                        }

                    }else if(gameDataVersion==-1){
                        // A non-200 code loads the default only on first load; on a refresh the
                        // cached config stays in use.
                        getdefault();
                    }

                } catch (Exception e) {
                    if(gameDataVersion==-1)getdefault();
                }


            }
            @Override
            public void OnFailure(String msg) {
                if(gameDataVersion==-1)getdefault();
            }
        });
    }



    /**
     * Returns null when nothing is loaded or the "data" section is absent; every getter below
     * builds on this.
     */
    public JSONObject getData(){
        JSONObject data = null;
        try {
            if (jsonObject!=null){
                data = jsonObject.getJSONObject("data");
            }

        }catch (Exception e){
            e.printStackTrace();

        }

        return data;
    }

    public String getAdConfig(){
        String adconfig = null;
        try {
            if (getData()!=null){
                adconfig = getData().getJSONObject("adConfig").toString();
            }

        }catch (Exception e){
            e.printStackTrace();

        }

        return adconfig;
    }

    /**
     * True only when data.crossSwitch has the key and its value reads as the integer 1; a missing
     * section or key gives false.
     */
    public boolean getCrossSwitch(String name) {
        boolean  boolValue=false;
        try {
            if(getData()!=null && getData().getJSONObject("crossSwitch")!=null&&getData().getJSONObject("crossSwitch").getInt(name)==1){
                boolValue=true;
            }
        } catch (Exception e) {
        }
        return  boolValue;
    }

    public JSONObject getRecommendGameData(){
        JSONObject data = null;
        try {
            if(getData()!=null){
                data = getData().getJSONObject("recommendGameData");
            }

        } catch (Exception e) {
        }

        return data;
    }


    /**
     * Returns data.recommendGameData.dataPlay, or null when any level is missing.
     */
    public JSONArray getDataPlay(){
        JSONArray data = null;
        try {
            if(getRecommendGameData()!=null){
                data = getRecommendGameData().getJSONArray("dataPlay");
            }

        } catch (Exception e) {
        }

        return data;
    }


    public JSONObject getGameConfig(){
        JSONObject data = null;
        try {
            if(getData()!=null){
                data = getData().getJSONObject("gameConfig");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Uses the same rule on gameConfig: only a value of 1 counts as open, and every lookup is
     * logged.
     */
    public boolean isopen(String name){
        boolean  boolValue=false;
        try {
            if(getGameConfig()!=null&&getGameConfig().getInt(name)==1){
                boolValue=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XLog.e("==========isopen",name+"=="+boolValue);
        return boolValue;
    }

    /**
     * Returns the raw value. When gameConfig is missing, or the key is absent and get throws, the
     * result is the Integer 0.
     */
    public Object get(String name){
        Object value=0;
        try {
            if(getGameConfig()!=null){
                value = getGameConfig().get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XLog.e("==========get",name+"=="+value);
        return value;
    }

    /**
     * A missing key gives 0, except "serverVersion", which falls back to the installed version
     * code. When gameConfig itself is null nothing throws, so even "serverVersion" returns 0.
     */
    public int getInt(String name){
        int intValue=0;
        try {
            if(getGameConfig()!=null){
                intValue = getGameConfig().getInt(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if("serverVersion".equals(name)){
                intValue = DeviceUtils.getAppVersionCode(CmgameApplication.mContext);
            }
        }
        XLog.e("==========getInt",name+"=="+intValue);
        return intValue;
    }

    /**
     * Defaults to the empty string when gameConfig or the key is missing.
     */
    public String getString(String name){
        String stringValue="";
        try {
            if(getGameConfig()!=null){
                stringValue = getGameConfig().getString(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XLog.e("==========getString",name+"=="+stringValue);
        return stringValue;
    }


    /**
     * Defaults to false; org.json also accepts the strings "true" and "false" as booleans.
     */
    public boolean getBoolean(String name){
        boolean  boolValue=false;
        try {
            if(getGameConfig()!=null){
                boolValue = getGameConfig().getBoolean(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XLog.e("==========getString",name+"=="+boolValue);
        return boolValue;
    }





}
