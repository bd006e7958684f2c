/*
 * Shows a full-screen dialog that asks the server for a goal and a default cup capacity. It then
 * displays the goal, the number of cups needed and one grid cell per cup. The constructor's init
 * steps must stay in this order, since later steps use the views and adapter that earlier ones
 * create. The caller then starts the fetch through requestGuideInfo. Confirming notifies the
 * listener, records an analytics click and closes the dialog.
 */
package com.xyz.business.main.view.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.main.bean.GuideInfoBean;
import com.xyz.business.main.guide.GuideDataRequester;
import com.xyz.business.main.view.adapter.GuideInfoAdapter;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.waterplant.R;

public class GuideDialog extends BaseDialog implements View.OnClickListener {

    private TextView goalsText;

    private TextView capacityText;

    private RecyclerView recyclerView;

    private TextView confirmButton;

    /**
     * Used as the context for inflation and for the adapter.
     */
    private Activity activity;

    private GuideDialogListener listener;

    private GuideInfoAdapter adapter;

    private GuideDataRequester dataRequester;

    public void setListener(GuideDialogListener listener) {
        this.listener = listener;
    }

    public GuideDialog(@NonNull Activity context) {
        super(context, R.style.nb);
        activity = context;
        initViews();
        initRecyclerView();
        initRequester();
        initClickListeners();
        initWindow();

        // The "show" event is tracked when the dialog is built, not when show() runs, so a dialog
        // that is built but never shown still counts.
        EventTracker.track("1010009", "entry", "show");
    }

    private void initViews() {
        setContentView(LayoutInflater.from(activity).inflate(R.layout.b2, null));
        recyclerView = findViewById(R.id.l2);
        goalsText = findViewById(R.id.ou);
        capacityText = findViewById(R.id.o2);
        confirmButton = findViewById(R.id.oq);
    }

    private void initRecyclerView() {
        // Four columns, so cells wrap into rows of four; 7 cups fill two rows, and the second
        // holds three.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets only a 20 dp gap below it, including those in the last row.
                outRect.bottom = DensityUtils.dp2px(20);
            }
        });
        adapter = new GuideInfoAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void initRequester() {
        dataRequester = new GuideDataRequester();
        dataRequester.setInfoCallback(new GuideDataRequester.GuideInfoCallback() {
            @Override
            public void onGuideInfo(GuideInfoBean infoBean) {
                // Rounds up in float: goals of 2000 and a capacity of 300 give 6.67, so 7 cups. A
                // capacity of 0 with positive goals gives Infinity, which the int cast turns into
                // Integer.MAX_VALUE.
                int cupNum = (int) Math.ceil(infoBean.getGoals() * 1f / infoBean.getDefault_capacity());
                adapter.setItemCount(cupNum);
                goalsText.setText(String.format(ResUtils.getString(R.string.en), infoBean.getGoals()));
                // String em takes the cup count first and the capacity second.
                capacityText.setText(String.format(ResUtils.getString(R.string.em), cupNum, infoBean.getDefault_capacity()));
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Argument order is weight then physical. When the user is not logged in, nothing is requested
     * and the dialog gets no data.
     */
    public void requestGuideInfo(String weight, String physical) {
        dataRequester.requestGuideInfo(weight, physical);
    }

    private void initClickListeners() {
        confirmButton.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);
        // With both set to false, the confirm button is the only way out that this class offers.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.oq) {
            // The listener runs before dismiss, so it sees the dialog still showing.
            if (listener != null) {
                listener.onConfirm();
            }
            EventTracker.track("1010009", "entry", "click");
            dismiss();
        }
    }

    public interface GuideDialogListener {
        void onConfirm();
    }
}
