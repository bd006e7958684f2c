/*
 * A modal loading dialog that cannot be cancelled by touch or back and closes itself 20 seconds
 * after being shown unless it is dismissed first. show posts the timeout on the main handler and
 * dismiss removes it, so no timeout is left pending once the dialog is dismissed. The timeout does
 * nothing if the activity is already finishing.
 */
package android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.c.e;
import com.xyz.business.app.base.BaseDialog;
import com.xyz.lib.common.utils.AsyncRunner;
import com.xyz.lib.common.utils.ClipboardUtils;
import com.xyz.waterplant.R;

public class LoadingDialog extends BaseDialog {

    private Handler handler;
    private Context context;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The context is cast to Activity, so the dialog has to be built with an Activity
            // context or this cast throws when the timeout fires.
            if(ClipboardUtils.isFinishing((Activity) context)) {
                return;
            }

            dismiss();
        }
    };

    public LoadingDialog(@NonNull Context context, String gameType) {
        this(context, R.style.fu, 1, gameType);
    }

    public LoadingDialog(@NonNull Context context, int themeResId, int style, String gameType) {
        super(context, themeResId);

        this.context = context;
        initView();
    }

    private void initView() {
        View content = LayoutInflater.from(context).inflate(R.layout.a4, null);
        setContentView(content);
        SVGAImageView viewSVGAImage = findViewById(R.id.lw);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        e.b(viewSVGAImage, "loading.svga");

        // The main handler makes the timeout call dismiss on the UI thread.
        handler = AsyncRunner.mainHandler();
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(timeoutRunnable, 20000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(timeoutRunnable);
    }

}
