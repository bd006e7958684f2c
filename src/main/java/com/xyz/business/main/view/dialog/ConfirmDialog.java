/*
 * Shows a 300 dp wide, non-cancellable confirmation dialog whose message embeds the app name, and
 * forwards confirm and cancel taps to a ConfirmListener. Unlike AgreementDialog, it wires its
 * buttons inside initViews. It never dismisses itself, so the listener has to close it.
 */
package com.xyz.business.main.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.waterplant.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView messageText;
    private TextView titleText;
    private TextView cancelButton;
    private TextView confirmButton;
    private ConfirmListener listener;
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.at, null);
        setContentView(contentView);
        messageText = findViewById(R.id.pm);
        titleText = findViewById(R.id.p8);
        cancelButton = findViewById(R.id.o9);
        confirmButton = findViewById(R.id.ng);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // String aa must hold a placeholder that accepts a string. Without one, the name is
        // ignored; with a second argument placeholder, format throws
        // MissingFormatArgumentException.
        messageText.setText(String.format(ResUtils.getString(R.string.aa),
                ResUtils.getString(com.qq.e.R.string.app_name)));
        initWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width is set; the height keeps whatever value the theme or the existing
        // attributes give it.
        layoutParams.width = DensityUtils.dp2px(300);
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Taps on anything other than the two bound buttons are ignored, and a null listener
        // ignores them too.
        int id = view.getId();
        if (id == R.id.ng) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.o9) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
