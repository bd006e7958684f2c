/*
 * Shows a fixed-size, non-cancellable consent dialog. Its body text holds two tappable links that
 * open web pages, and its confirm and cancel buttons report to an AgreementListener. The
 * constructor inflates the layout, builds the linked text and sizes the window before it wires the
 * buttons. Neither button dismisses the dialog here, so the listener must close it.
 */
package com.xyz.business.main.view.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.utils.ScreenUtils;
import com.xyz.waterplant.R;

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept for the window width calculation and for LinkSpan, which opens its page with it.
     */
    private Context context;
    private TextView cancelButton;
    private TextView confirmButton;
    private AgreementListener listener;
    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Must run before bindClicks, which uses the button fields assigned here.
        initViews(context);
        bindClicks();
    }

    private void initViews(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.as, null);
        setContentView(contentView);
        TextView contentText = findViewById(R.id.pe);
        cancelButton = findViewById(R.id.o9);
        confirmButton = findViewById(R.id.ng);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would ignore
        // taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spanStr = new SpannableString(ResUtils.getString(R.string.ko));
        // Offsets index into string ko and must match its text. Characters 36 to 41 link the user
        // agreement and 43 to 48 the privacy policy, since the end is exclusive. A string shorter
        // than 49 characters makes setSpan throw.
        spanStr.setSpan(new LinkSpan(ApiUrls.USER_AGREEMENT_URL), 36, 42, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new LinkSpan(ApiUrls.PRIVACY_URL), 43, 49, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentText.setText(spanStr);
        initWindow();
        // With both set to false, neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindClicks() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the screen width minus 76 dp of total margin. On a 1080 px screen where 76 dp
        // is 228 px, that gives 852 px.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(76);
        // Keeps a 3:4 width-to-height ratio, but the integer division runs first. A width of 853
        // gives 853 / 3 = 284, then 284 * 4 = 1136 instead of 1137.33, so up to 3 px can be lost.
        layoutParams.height = layoutParams.width / 3 * 4;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Matches on view id, so these ids must stay those of the two buttons bound in bindClicks;
        // with a null listener, taps do nothing.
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

    /**
     * An inner, non-static class, because onClick needs the dialog's context field.
     */
    private class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View view) {
            CommonNavigator.openH5(context, this.url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super.updateDrawState is not called, so the links skip the default link styling:
            // they get colour a5 and no underline.
            ds.setUnderlineText(false);
            ds.setColor(ResUtils.getColor(R.color.a5));
        }
    }

    public interface AgreementListener {
        void onConfirm();
        void onCancel();
    }
}
