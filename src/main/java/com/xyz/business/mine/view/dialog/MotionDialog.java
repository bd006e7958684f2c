/*
 * Bottom-anchored dialog that lets the user pick a daily activity level from a list and previews
 * the resulting goal. bindInfo fills the goal and weight labels and the list from a SetInfoBean
 * and marks the stored choice. Each row tap reselects a single entry and asks
 * GuideSettingsRequester for new guide info with that id and the bound weight. The answer
 * refreshes the goal label and is posted as event 13. Only the back and confirm buttons close it,
 * telling the listener either about the close or about the last selected id.
 */
package com.xyz.business.mine.view.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.main.bean.GuideInfoBean;
import com.xyz.business.main.bean.GuideMotionBean;
import com.xyz.business.main.bean.SetInfoBean;
import com.xyz.business.main.guide.GuideSettingsRequester;
import com.xyz.business.mine.view.adapter.MotionAdapter;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.common.notify.ConfigManager;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

public class MotionDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private TextView goalText;
    private TextView weightText;
    private RecyclerView motionList;
    private MotionAdapter motionAdapter;
    private List<GuideMotionBean> motions;
    private GuideSettingsRequester presenter;
    private String weight;
    /**
     * Stays null if bindInfo found no matching entry and no row was tapped, and then onConfirm
     * receives null.
     */
    private String selectedId;
    /**
     * Optional; without a listener both buttons only dismiss the dialog.
     */
    private MotionListener listener;

    public void setListener(MotionListener listener) {
        this.listener = listener;
    }

    public MotionDialog(@NonNull Activity context) {
        super(context,R.style.nb);
        activity = context;
        initView();
        initList();
        initPresenter();
        configWindow();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.b0,null);
        setContentView(view);

        goalText = findViewById(R.id.oi);
        weightText = findViewById(R.id.px);
        motionList = findViewById(R.id.l2);

        goalText.setTypeface(ConfigManager.getInstance().getTypeface());

        findViewById(com.xyz.sdk.e.core.R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.kv).setOnClickListener(this);
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        motionList.setLayoutManager(manager);
        motionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Puts a 1dp gap under every row, the last one included.
                outRect.bottom = DensityUtils.dp2px(1);
            }
        });
        // The adapter starts empty and gets rows only from bindInfo, which sets motions in the
        // same call, so a row tap always finds motions set.
        motionAdapter = new MotionAdapter(activity,new ArrayList<>());
        motionList.setAdapter(motionAdapter);
        motionAdapter.setOnMotionClickListener(new MotionAdapter.OnMotionClickListener() {
            @Override
            public void onMotionClick(int position) {
                // Every flag is cleared before the tapped one is set, so exactly one row stays
                // selected; the whole list is then pushed back to the adapter to redraw.
                for (int i =0;i<motions.size();i++){
                    motions.get(i).setSelected(false);
                }
                motions.get(position).setSelected(true);
                motionAdapter.setMotions(motions);
                selectedId = motions.get(position).getId();
                //请求数据
                presenter.requestGuideInfo(selectedId,weight);
            }
        });
    }

    private void configWindow() {
        Window window =getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Back and outside taps are disabled, so the dialog closes only through one of its two
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void bindInfo(SetInfoBean info){
        // A null bean leaves the labels, the list and weight untouched.
        if (info == null) return;
        weight = info.getWeight();
        goalText.setText(String.format(ResUtils.getString(R.string.h5),info.getGoals()));
        weightText.setText(String.format(ResUtils.getString(R.string.fs),info.getWeight()));
        motions = info.getDaily_physical_activity();
        // Marks each entry whose id equals info.getPhysical(); if several match, selectedId keeps
        // the last. Flags set earlier are not cleared here.
        for (int i =0;i<motions.size();i++){
            if (TextUtils.equals(motions.get(i).getId(),info.getPhysical())){
                motions.get(i).setSelected(true);
                selectedId = motions.get(i).getId();
            }
        }
        motionAdapter.setMotions(motions);
    }

    private void initPresenter(){
        presenter = new GuideSettingsRequester();
        presenter.setGuideInfoListener(new GuideSettingsRequester.GuideInfoListener() {
            @Override
            public void onGuideInfo(GuideInfoBean info) {
                // Only the goal label changes; the weight label keeps the text bindInfo gave it.
                goalText.setText(String.format(ResUtils.getString(R.string.h5),info.getGoals()));
                // The new guide info is posted with code 13 for any subscriber of the dispatcher.
                EventDispatcher.getInstance().postEvent(13,info);
            }

            @Override
            public void onError(String err) {
                // A failed request only shows a toast; selectedId still holds the tapped id, so
                // confirm reports it anyway.
                ToastUtil.show(R.string.r3);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.xyz.sdk.e.core.R.id.iv_back:
                if (listener!=null)listener.onClose();
                dismiss();
                break;
            case R.id.kv:
                // Confirm reports selectedId, which can be null as noted on the field.
                if (listener!=null)listener.onConfirm(selectedId);
                dismiss();
                break;
        }
    }

    public interface MotionListener{
        void onClose();
        void onConfirm(String id);
    }
}
