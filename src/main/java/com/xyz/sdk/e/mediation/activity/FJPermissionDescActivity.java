/*
 * Shows a screen describing permissions, with content chosen from two Intent extras: a type and a
 * payload. A JSON-object payload becomes a list with one row per key, using the key as title and
 * its value as description. An interface payload, or any unrecognised type, is used as a URL whose
 * response body is filtered against the String constants of Manifest.permission. A string payload
 * is shown as plain text in a scroll view. onCreate styles the window and inflates the layout
 * before initContent, which needs the views found there; the nested PermissionAdapter draws rows
 * from PermissionItem title/desc pairs.
 */
package com.xyz.sdk.e.mediation.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.request.StringRequest;
import com.xyz.sdk.e.utils.INetworkUtils;
import com.xyz.sdk.e.utils.IToastUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be started with KEY_PERMISSION_DATA set. KEY_PERMISSION_TYPE chooses how that data is read
 * and may be absent.
 */
public class FJPermissionDescActivity extends Activity {

    //权限类型
    public static final String KEY_PERMISSION_TYPE = "key_permission_type";

    //传参key
    public static final String KEY_PERMISSION_DATA = "key_permission_data";

    //权限字符串
    public static final String TYPE_STRING = "string";

    //json字符串
    public static final String TYPE_JSON_OBJECT = "json_object_string";

    /**
     * Handled exactly like a missing or unknown type: the payload is used as a request URL.
     */
    public static final String TYPE_INTERFACE = "interface";

    private ImageView titleBarBack;
    /**
     * Filled by collectPermissionNames during onCreate, before any request is sent, and read in
     * the response callback to decide which JSON entries to keep.
     */
    private ArrayList<String> permissionNames = new ArrayList<>();

    private IToastUtils toastUtils;
    private ListView listView;
    private INetworkUtils networkUtils;

    /**
     * Helpers are resolved through CM at construction, before onCreate, so these lookups run
     * without the Activity being attached yet.
     */
    public FJPermissionDescActivity() {
        networkUtils = CM.use(INetworkUtils.class);
        toastUtils = CM.use(IToastUtils.class);
    }

    /**
     * A subclass can return true to let the window show over the lock screen and turn the screen
     * on.
     */
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs API 21, so on older devices the window keeps its default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(CM.use(IUtils.class).getColor(this, R.color.xm_feed_statusbar_color));
        }
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.gdt_activity_permission_desc);
        // initContent looks up views from this layout, so it must run after setContentView.
        initContent();
    }


    private void initContent() {
        setupBackButton();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.xm_title_bar).setElevation(5.0F);
        }
        listView = findViewById(R.id.listview);
        ScrollView scrollLayout = findViewById(R.id.scroll_view);
        TextView tvContent = findViewById(R.id.tv_content);

        // The names are gathered before the network check, even though only the URL path uses
        // them.
        collectPermissionNames();

        // With no network, nothing is shown, not even a plain string payload; only a toast
        // appears.
        if (networkUtils.available(getApplicationContext())) {
            final String type = getIntent().getStringExtra(KEY_PERMISSION_TYPE);
            String content = getIntent().getStringExtra(KEY_PERMISSION_DATA);
            // An empty or missing payload leaves the layout as inflated, with no message.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (TYPE_JSON_OBJECT.equals(type)) {
                listView.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.GONE);
                showJsonPermissions(content);
            } else if (TYPE_INTERFACE.equals(type)) {
                listView.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.GONE);
                loadPermissionsFromUrl(content);
            } else if (TYPE_STRING.equals(type)) {
                listView.setVisibility(View.GONE);
                scrollLayout.setVisibility(View.VISIBLE);
                tvContent.setText(content);
            } else {
                // A missing or unknown type falls back to the URL path, the same as
                // TYPE_INTERFACE.
                listView.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.GONE);
                loadPermissionsFromUrl(content);
            }
        } else {
            showErrorToast(R.string.xm_feed_load_network_error_not_available);
        }
    }

    private void showJsonPermissions(String content) {
        try {
            ArrayList<PermissionItem> permissionItems = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(content);
            // names() returns null for an object with no keys, so {} yields an empty list rather
            // than an exception. For example, {"Camera":"take photos"} gives one row titled Camera
            // with description take photos. optString turns non-string values into their text.
            JSONArray jsonArray = jsonObject.names();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PermissionItem item = new PermissionItem();
                    item.title = jsonArray.getString(i);
                    item.desc = jsonObject.optString(item.title);
                    permissionItems.add(item);
                }
            }
            showPermissionList(permissionItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void collectPermissionNames() {
        // The fields come from the Manifest.permission class present at run time.
        Field[] fields = Manifest.permission.class.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                // getType().toString() gives "class java.lang.String" for String fields, hence
                // endsWith rather than equals. field.get receives the class object, which is
                // ignored for static fields.
                String typeName = field.getType().toString();
                //只取String类型的静态字段
                if (typeName.endsWith("java.lang.String") && Modifier.isStatic(field.getModifiers())) {
                    permissionNames.add((String) field.get(Manifest.permission.class));
                }
            }
        } catch (Exception e) {
            // One failing field ends the loop, keeping only the names collected before it.
            e.printStackTrace();
        }
    }

    private void showKnownPermissions(String content) {
        try {
            ArrayList<PermissionItem> permissionItems = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(content);
            // Walks the permission names rather than the JSON keys, so rows follow the reflected
            // field order and keys that are not platform permission names are dropped. Each entry
            // needs an object value with a non-empty title and desc. For example,
            // {"android.permission.CAMERA":{"title":"Camera","desc":"x"}} gives one row, while the
            // same entry without desc gives none.
            for (String name : permissionNames) {
                JSONObject object = jsonObject.optJSONObject(name);
                if (object != null) {
                    String title = object.optString("title");
                    if (!TextUtils.isEmpty(title)) {
                        String desc = object.optString("desc");
                        if (!TextUtils.isEmpty(desc)) {
                            PermissionItem item = new PermissionItem();
                            item.title = title;
                            item.desc = desc;
                            permissionItems.add(item);
                        }
                    }
                }
            }
            showPermissionList(permissionItems);
        } catch (Exception e) {
            // A body that is not a JSON object is printed and leaves the list without an adapter.
            e.printStackTrace();
        }
    }

    private void setupBackButton() {
        titleBarBack = findViewById(R.id.xm_title_bar_back_icon);
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showErrorToast(@StringRes int resId) {
        String message = getString(resId);
        // The toast goes through IToastUtils rather than Toast directly, using the short duration.
        toastUtils.showToast(this, message, Toast.LENGTH_SHORT);
    }

    private void showPermissionList(ArrayList<PermissionItem> permissionItemList) {
        // Each call builds a fresh adapter, replacing any earlier one on the list.
        PermissionAdapter permissionAdapter = new PermissionAdapter(this, permissionItemList);
        listView.setAdapter(permissionAdapter);
    }

    static class PermissionItem {
        public String title;
        public String desc;
    }

    static class PermissionAdapter extends BaseAdapter {

        private ArrayList<PermissionItem> items;
        private Context context;

        public PermissionAdapter(Context context, ArrayList<PermissionItem> permissionItems) {
            this.context = context;
            this.items = permissionItems;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of throwing.
            return items != null ? items.size() : 0;
        }

        @Override
        public PermissionItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PermissionItem item = getItem(position);
            ViewHolder viewHolder;
            // Rows are recycled. A view is inflated, and its two TextViews are cached in a
            // ViewHolder tag, only when ListView has none to reuse; otherwise the cached holder is
            // read back, avoiding findViewById on every row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_item_permission, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = convertView.findViewById(R.id.tv_title);
                viewHolder.descView = convertView.findViewById(R.id.tv_desc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.titleView.setText(item.title);
            viewHolder.descView.setText(item.desc);
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView descView;
        }
    }

    private void loadPermissionsFromUrl(String content) {
        // The payload is used as the request URL. The error callback does nothing, so a failed
        // fetch leaves the list empty with no toast.
        StringRequest stringRequest = new StringRequest(0, content, new Response.Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                showKnownPermissions(response.body);
            }

            @Override
            public void onErrorResponse(Response<String> response) {
            }
        });
        // The request goes through the shared queue obtained with CoreShadow's Context rather than
        // this Activity's, and its response calls showKnownPermissions on this Activity.
        RequestQueue.getInstance(CoreShadow.getInstance().getContext())
                .enqueue(stringRequest);
    }


}
