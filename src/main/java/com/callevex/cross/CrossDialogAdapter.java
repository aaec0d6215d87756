/*
 * Fills a recycler view with cross-promotion tiles built from the play data list held by
 * HttpjsonUtils. The constructor copies and shuffles the entries once, and binding wraps each
 * position over that list, so the huge item count repeats them. Each bind loads the tile image
 * asynchronously and sets the caption by whether the target package is installed. It also attaches
 * a click handler that opens a link, launches the app, or requests a download link and stores an
 * extended record. The location string picks the item layout and is sent in that record, and an
 * optional listener is told after a handled click.
 */
package com.callevex.cross;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.main.CmgameApplication;
import com.ly.http.HttpUtils;
import com.callevex.nativead.common.net.BitmapCacheCallbackImpl;
import com.callevex.util.Utils;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.httpreq.HttpjsonUtils;
import com.xy.utils.AES;
import com.xy.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossDialogAdapter extends RecyclerView.Adapter<CrossDialogAdapter.CrossViewHolder> {
    private List<JSONObject> list=new ArrayList<>();
    private Context context;
    /**
     * Default image host, replaced in the constructor by the recommend data's baseUrl when that
     * read succeeds.
     */
    private String baseurl="http://image.cdn-host.example/";
    /**
     * Request parameters for the download-link call; this one map is reused and overwritten on
     * every click that reaches the download branch.
     */
    private Map<String,String> map=new HashMap<>();
    private JSONArray jsonArray;
    private OnItemclick onItemclick;
    /**
     * "banner" selects the banner tile layout; any other value selects the views layout.
     */
    private String location="";
    public interface OnItemclick{
        void Click();
    }
    public CrossDialogAdapter(Context context,String location){
        this.context=context;
        this.location=location;
        try {
            // Read before the list inside the same try, so a failure here skips the list copy too
            // and leaves the adapter with no entries.
            baseurl= HttpjsonUtils.getInstance().getRecommendGameData().getString("baseUrl");
            jsonArray= HttpjsonUtils.getInstance().getDataPlay();
            if(null!=jsonArray&&jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){
                    // Each element is cast to JSONObject; a non-object entry throws, ending the
                    // copy with the entries added so far and skipping the shuffle.
                    list.add((JSONObject) jsonArray.get(i));
                }
            }
            if(null!=list&&list.size()>0){
                //这里是乱序
                Collections.shuffle(list);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public CrossViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(location.equals("banner")){
            view= LayoutInflater.from(context).inflate(Utils.getLayoutId(context,"adapter_bannercross"), parent, false);
        }else {
            view= LayoutInflater.from(context).inflate(Utils.getLayoutId(context,"adapter_viewscross"), parent, false);
        }

        return new CrossViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CrossViewHolder holder, int position) {
        try {
          // Wraps the position onto the real entries: with 5 entries, position 12 shows entry 2.
          // An empty list makes the modulo throw, and the outer catch leaves that tile unbound.
          final  JSONObject jsonObject=list.get(position%list.size());
          String url=baseurl+jsonObject.getString("uri");
          // The image load is asynchronous; a bitmap for an earlier item of a recycled holder is
          // dropped.
          holder.imageView.setTag(url);
          HttpUtils.getInstance().get(url).enqueue(new BitmapCacheCallbackImpl(context,url,720,720) {
              @Override
              public void onSuccess(Bitmap bitmap) {
                  if(url.equals(holder.imageView.getTag()))holder.imageView.setImageBitmap(bitmap);
              }

              @Override
              public void onFail(String msg) {

              }

              @Override
              public void onLoding(long total,long current) {

              }
          });
          // jumpData supplies pkgName, detailType and link; a missing key throws here, before the
          // click listener is attached, so that tile gets no click handler.
          final JSONObject object=jsonObject.getJSONObject("jumpData");
            String pkgName = object.getString("pkgName");
            // The install state is checked only at bind time, so the caption reflects the package
            // state when the tile was last bound.
            if (com.xy.utils.Utils.isInstallApp(context, pkgName)) {
                holder.textView.setText("点击打开");
            }else {
                holder.textView.setText("点击下载");
            }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps flagged by the shared fast-click check are dropped before any action or
                // listener call.
                if(com.xy.utils.Utils.isFastClick()){
                 return;
                }
                try {
                    if(null!=object){
                        String detailType = object.getString("detailType");
                        // detailType "100" only opens the entry's link, and only when the package
                        // is installed; if it is not installed nothing opens, but the listener
                        // below still runs.
                        if (detailType.equals("100")) {
                            if (com.xy.utils.Utils.isInstallApp(context,pkgName)) {
                                String link = object.getString("link");
                                if (null != link && !link.equals("")) {
                                    com.xy.utils.Utils.setSchemeUrl(context, link);
                                }
                            }
                        } else {
                            if (com.xy.utils.Utils.isInstallApp(context,pkgName)) {
                                PackageManager packageManager = context.getPackageManager();
                                Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
                                context.startActivity(intent);

                            } else {
                                // The shared map is overwritten on each click, so the request
                                // carries only the latest click's values.
                                map.put("callerPkgName",context.getPackageName());
                                map.put("pkgName", pkgName);
                                map.put("detailType", detailType);
                                // Fires the link request asynchronously; the record below is
                                // stored without waiting for its reply.
                                getDownloadLink(map);
                                JSONObject record=new JSONObject();
                                // The id is stored as a string; a missing or non-numeric id throws
                                // into the catch, skipping the record and the listener.
                                record.put("adid", jsonObject.getInt("id")+"");
                                record.put("gameVersion", "" + DeviceUtils.getAppVersionCode(CmgameApplication.mContext));
                                record.put("location", location);
                                record.put("targetUniqueGame",""+jsonObject.getString("targetUniqueGame"));
                                AdReqUtils.getInstance().setExtendRecord(record.toString());
                            }
                        }
                        // Reached after every branch above that completes without a JSON read
                        // throwing first.
                        if(null!=onItemclick){
                            onItemclick.Click();
                        }
                    }

                }catch (Exception e){
                    Log.e("===========",e.toString()+"==");
                }

            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE items; onBindViewHolder maps each position back onto the real
        // entries, so the tiles repeat endlessly in both layouts.
        return Integer.MAX_VALUE;
    }

    /**
     * Both layouts are searched for the same two resource names, resolved through the adapter's
     * context, so a layout lacking them gives null views and binding fails into its catch.
     */
    public class CrossViewHolder extends RecyclerView.ViewHolder {
        private  TextView textView;
        private ImageView imageView;
        public CrossViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(Utils.getfindId(context,"adapter_viewscross_img"));
            textView= itemView.findViewById(Utils.getfindId(context,"adapter_viewscross_txt"));


        }
    }
    /**
     * Asks the server for a download link. The reply is AES-decoded, and only code 200 with a
     * non-empty msg opens that link. Failures, other codes and parse errors are ignored.
     */
    private void getDownloadLink(Map<String,String> data) {
        AdReqUtils.getInstance().getDownloadLink(data, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {

                if(null!=json&&!"".equals(json)){
                    String decode= AES.decode(json);
                    try {
                        JSONObject jsonObject=new JSONObject(decode);
                        int code=jsonObject.getInt("code");
                        if(code==200){
                            String link=jsonObject.getString("msg");
                            if(null!=link&&!"".equals(link)){
                                com.xy.utils.Utils.setSchemeUrl(context, link);
                            }
                        }

                    }catch (Exception e){
                    }
                }

            }

            @Override
            public void OnFailure(String error) {

            }
        });
    }

    /**
     * The listener runs after the click's action, on every handled click, until it is replaced or
     * set to null.
     */
    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }
}
