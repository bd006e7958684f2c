/*
 * Bottom wheel dialog for picking a whole number from 20 to 120, tied to a key the caller passes
 * in. setValue searches the list built by initLoop, so it works only after construction; it moves
 * the wheel and seeds the value. Confirm does not close the dialog at once. It sends key and value
 * through GuideSettingsRequester, and the dialog closes only when that request answers, giving the
 * listener weight and goals on success or empty strings on error. Both buttons ignore taps while
 * the wheel is still scrolling.
 */
package com.xyz.business.mine.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.main.bean.GuideInfoBean;
import com.xyz.business.main.guide.GuideSettingsRequester;
import com.xyz.common.view.loopview.LoopItemListener;
import com.xyz.common.view.loopview.LoopView;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

public class ValuePickerDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private ImageView closeView;
    private ImageView confirmView;
    private LoopView loopView;
    private List<String> items;
    private GuideSettingsRequester presenter;
    /**
     * The default matches the wheel's first entry at index 0; setValue replaces it.
     */
    private String selectedValue = "20";
    private ValuePickerListener listener;
    /**
     * Set by setValue, sent with the request and handed back to the listener, so the caller can
     * tell which value was confirmed.
     */
    private String key;

    public ValuePickerDialog(@NonNull Activity context) {
        super(context,R.style.nb);
        this.activity = context;
        initView();
        bindClicks();
        initLoop();
        configWindow();
    }

    public void setListener(ValuePickerListener listener) {
        this.listener = listener;
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.bc,null);
        setContentView(view);
        
        closeView = findViewById(com.xyz.sdk.e.core.R.id.iv_close);
        confirmView = findViewById(R.id.fn);

        loopView = findViewById(R.id.hr);
    }

    private void configWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        // Back and outside taps are disabled, so the dialog closes only through the close button
        // or a request callback.
        setCancelable(false);
    }

    private void bindClicks(){
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void initLoop() {
        items = new ArrayList<>();
        // temp is raised before each add, so the 101 passes produce "20" through "120" (19 + 101).
        int temp = 19;
        for (int i = 0;i<101;i++){
            temp++;
            items.add(""+temp);
        }
        loopView.setItems(items);
        loopView.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                // The index maps straight into items; for example, index 45 gives "65".
                selectedValue = items.get(index);
            }
        });
        presenter = new GuideSettingsRequester();
        presenter.setGuideInfoListener(new GuideSettingsRequester.GuideInfoListener() {
            @Override
            public void onGuideInfo(GuideInfoBean info) {
                if (listener!=null){
                    // Goals go through String.valueOf, so the listener receives all three values
                    // as strings.
                    listener.onConfirm(key,info.getWeight(),String.valueOf(info.getGoals()));
                }
                dismiss();
            }

            @Override
            public void onError(String err) {
                // On error the listener still gets onConfirm, with the key and two empty strings,
                // and the dialog closes.
                if (listener!=null)listener.onConfirm(key,"","");
                dismiss();
            }
        });
    }

    public void setValue(String key,String weight){
        this.key = key;
        if (!TextUtils.isEmpty(weight)){
            // indexOf matches the exact string; for example, "65" sits at position 45.
            int index = items.indexOf(weight);
            loopView.setCurrentPosition(index);
        }
        // selectedValue takes weight exactly as given, even when empty. A confirm without scrolling
        // sends that value unchanged.
        this.selectedValue = weight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.xyz.sdk.e.core.R.id.iv_close:
                // Taps during a scroll are dropped, so selectedValue holds the item the wheel
                // settled on, not one still moving past.
                if (loopView.isScrolling())return;
                if (listener!=null)listener.onClose();
                dismiss();
                break;
            case R.id.fn:
                if (loopView.isScrolling())return;
                // No dismiss here: the request callbacks in initLoop close the dialog once the
                // request answers.
                presenter.requestGuideInfo(key,selectedValue);
                break;
        }
    }


    public interface ValuePickerListener{
        void onClose();
        void onConfirm(String key,String weight,String goals);
    }
}
