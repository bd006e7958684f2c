/*
 * A bottom dialog with a wheel of cup sizes, used to pick a capacity for one cup. The constructor
 * builds the view, wires clicks, fills the wheel and then lays out the window, in that order
 * because each step uses views that initView found. setValues then ties the dialog to a cup id and
 * moves the wheel to that cup's current size. The listener hears which button was pressed, with
 * the cup id and chosen size on confirm.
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
import com.xyz.common.view.loopview.LoopItemListener;
import com.xyz.common.view.loopview.LoopView;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

public class CupPickerDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Used to inflate the layout, so the dialog has to be built from an Activity rather than any
     * Context.
     */
    private Activity activity;
    private ImageView closeView;
    private ImageView confirmView;
    private LoopView loopView;
    private List<String> items;
    private String selected;
    private CupPickerListener listener;
    /**
     * Null until setValues runs, so a confirm before that reports a null cup id.
     */
    private String cupId;

    public void setListener(CupPickerListener listener) {
        this.listener = listener;
    }

    public CupPickerDialog(@NonNull Activity context) {
        super(context,R.style.nb);
        this.activity = context;
        initView();
        bindClicks();
        initLoop();
        configWindow();
    }

    private void initView() {
        // Inflated with a null parent, so the layout root's own size parameters are dropped and
        // configWindow sets the size instead.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.b8,null);
        setContentView(view);
        
        closeView = findViewById(com.xyz.sdk.e.core.R.id.iv_close);
        confirmView = findViewById(R.id.fn);
        loopView = findViewById(R.id.hj);
    }

    private void configWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FILL_HORIZONTAL with a MATCH_PARENT width stretches the dialog from edge to edge at the
        // bottom of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        // Tapping outside or pressing back does nothing, so the dialog only closes through its own
        // buttons.
        setCancelable(false);
    }

    private void bindClicks(){
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void initLoop(){
        items = new ArrayList<>();
        // This builds 46 options from 100 to 1000 in steps of 20: 80 + 20 = 100 up to 80 + 46 × 20
        // = 1000.
        int temp = 80;
        for (int i =0;i<46;i++){
            temp+=20;
            // Stored as plain digit text, so setValues matches only text like "240", not "240ml"
            // or " 240".
            items.add(""+temp);
        }
        loopView.setItems(items);
        loopView.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                // selected changes only here or in setValues. It stays null until one of them
                // runs.
                selected = items.get(index);
            }
        });
    }

    /**
     * cupId is always stored and passed back on confirm. An empty or unlisted selected leaves
     * both the wheel and the current choice as they were.
     */
    public void setValues(String cupId,String selected){
        this.cupId = cupId;
         // Example: "240" is item 7, since (240 - 100) / 20 = 7, so the wheel moves to index 7;
         // "250" is not listed and is ignored.
         if (!TextUtils.isEmpty(selected)&&items.contains(selected)){
             int index = items.indexOf(selected);
             loopView.setCurrentPosition(index);
             this.selected = selected;
         }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.xyz.sdk.e.core.R.id.iv_close:
                // Clicks during a scroll are ignored so selected matches the item the wheel
                // settles on.
                if (loopView.isScrolling())return;
                // Close reports through onClose and dismisses even when no listener is set.
                if (listener!=null)listener.onClose();
                dismiss();
                break;
            case R.id.fn:
                if (loopView.isScrolling())return;
                // Unlike close, confirm does not dismiss the dialog, so the caller must close it.
                if (listener!=null)listener.onConfirm(cupId,selected);
                break;
        }
    }

    public interface CupPickerListener{
        void onClose();
        void onConfirm(String cupId,String selected);
    }
}
