/*
 * Base page lifecycle that every screen shares. onCreate requests window features, registers the
 * page with ActivityStack and, for immersive pages, makes the status bar transparent; onDestroy
 * unregisters the page and drops any pending permission callback. A permission request runs in two
 * steps: PermissionManager first stores a callback and may show a tip, then the system result
 * hides the tip and hands the grants to PermissionManager with that callback. The insetRoot,
 * permissionTip and loadingView fields let onContentChanged tell the page root apart from the
 * overlays this class adds. All view work runs on the main thread, and the loading methods post
 * there themselves.
 */
package com.xyz.business.app.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.xyz.business.app.event.ActivityStack;
import com.xyz.business.permission.PermissionCallback;
import com.xyz.business.permission.PermissionManager;
import com.xyz.waterplant.R;

/**
 * Base of the app's pages. While alive, a page is in {@link ActivityStack}. Permission results go
 * to {@link PermissionManager}. Unless {@link #isImmersive()} says otherwise, the page draws
 * under a transparent status bar. It can also lay a busy overlay and a permission tip over its
 * content.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * This page as an Activity, for subclasses that hand it to views and helpers.
     */
    protected final Activity activity = this;

    /**
     * Callback of the permission request in flight. PermissionManager sets it, and the next
     * permission result uses it once.
     */
    private PermissionCallback permissionCallback;

    /** Tip explaining the pending permission request; null while none is shown. */
    private View permissionTip;

    /** Busy overlay of showLoadingView; created on first use. */
    private View loadingView;

    /** Page root already padded below the status bar, so a later content change skips it. */
    private View insetRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        if (!shouldShowTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // The page stays in ActivityStack for its whole life; onDestroy is the only place here
        // that takes it out.
        ActivityStack.push(this);
        if (isImmersive()) {
            // This runs in onCreate, before a subclass sets its content after calling super, so
            // the window flags are in place before the first layout and before the insets that
            // padBelowStatusBar reads.
            applyImmersiveStatusBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pages that already removed themselves in onCreate land here too; remove ignores them.
        ActivityStack.remove(this);
        // Dropping the callback lets it, and whatever it holds, go with the destroyed page; a late
        // permission result then finds null and calls nothing.
        permissionCallback = null;
    }

    /**
     * Whether the window keeps the title bar its theme gives it. Pages that return false get no
     * title bar whatever the theme says.
     */
    protected boolean shouldShowTitle() {
        return true;
    }

    /**
     * Whether this page draws under a transparent status bar: the root view's background fills
     * the bar, the root's content is padded below it, and from API 23 the bar's icons are dark.
     * Pages that return false keep the status bar their theme gives them.
     * <p>
     * This overrides the public {@link Activity#isImmersive()}, a framework query that nothing in
     * the app process calls, so subclasses must override it as public too.
     */
    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * Called by PermissionManager before it asks the system; the next permission result goes to
     * this callback.
     */
    public void setPermissionCallback(PermissionCallback callback) {
        // A second request before the first result overwrites this field, so only the latest
        // request is answered.
        this.permissionCallback = callback;
    }

    /**
     * Shows at the top of the page why a permission is asked for, while the system asks. The tip
     * goes away when the result comes, and a new tip replaces an old one.
     */
    public void showPermissionTip(String title, String content) {
        // Any tip already shown is removed first, so the content frame holds at most one tip.
        hidePermissionTip();
        View tip = LayoutInflater.from(this).inflate(R.layout.base_permission_tip, null);
        ((TextView) tip.findViewById(R.id.base_permission_tip_title)).setText(title);
        ((TextView) tip.findViewById(R.id.base_permission_tip_content)).setText(content);
        if (isImmersive()) {
            // The tip sits at the top of a page that draws under the status bar, so it gets the
            // same inset padding as the page root.
            padBelowStatusBar(tip);
        }
        // Set before adding, so that onContentChanged knows the tip is not the page root.
        permissionTip = tip;
        addContentView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tip goes away whatever the result is, grant or denial.
        hidePermissionTip();
        // The field is cleared before the manager is called, so a new request that the handler
        // starts can set its own callback without this method wiping it afterwards.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        // A result with no stored callback is dropped without calling the manager.
        if (callback != null) {
            PermissionManager.getInstance().handleResult(grantResults, callback);
        }
    }

    /**
     * Lays a dimmed busy overlay with a spinner over the page, which takes all touches until
     * {@link #hideLoadingView()}. The callers show it when a save or an upload starts. Any thread
     * may call it.
     */
    protected void showLoadingView() {
        // runOnUiThread runs the task at once on the main thread and posts it otherwise, so a show
        // and a hide from one background thread still run in call order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The overlay is inflated once and kept, so every later show reuses the same view.
                if (loadingView == null) {
                    loadingView = LayoutInflater.from(BaseActivity.this)
                            .inflate(R.layout.base_loading_view, null);
                }
                // A later setContentView drops the overlay, so it is added again when needed.
                if (loadingView.getParent() == null) {
                    addContentView(loadingView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                loadingView.setVisibility(View.VISIBLE);
                // Moving the overlay to the last child of the content frame draws it above the
                // page root and above a permission tip added after it.
                loadingView.bringToFront();
            }
        });
    }

    /**
     * Takes away the busy overlay of {@link #showLoadingView()}. The callers call it when the work
     * ends, whether it succeeded or failed. Any thread may call it.
     */
    protected void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    // GONE keeps the overlay attached, so the next show only makes it visible
                    // again; a hide before any show does nothing.
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Pads a new page root below the status bar, for immersive pages.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (!isImmersive()) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View root = content.getChildAt(0);
        // addContentView also triggers this callback, but the root stays child 0 then, so only a
        // setContentView that brings a new root gets padded. The overlay checks matter when one of
        // them is child 0 on a page with no content of its own.
        if (root == insetRoot || root == permissionTip || root == loadingView) {
            return;
        }
        // Remembering the root stops a second padBelowStatusBar on it, which would read the
        // already padded top and add the status bar height twice.
        insetRoot = root;
        padBelowStatusBar(root);
    }

    private void hidePermissionTip() {
        if (permissionTip == null) {
            return;
        }
        // The tip may already be out of the frame, because setContentView removes every child of
        // the content frame, so a missing parent is allowed.
        ViewGroup parent = (ViewGroup) permissionTip.getParent();
        if (parent != null) {
            parent.removeView(permissionTip);
        }
        permissionTip = null;
    }

    /**
     * Transparent status bar with the layout running under it. Before API 23 the bar's icons
     * stay white, so a translucent dark scrim keeps them readable on light pages.
     */
    @SuppressWarnings("deprecation")
    private void applyImmersiveStatusBar() {
        Window window = getWindow();
        // FLAG_TRANSLUCENT_STATUS would override the colour set below, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint the bar in that colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays the content under the status bar; LAYOUT_STABLE keeps the
        // reported insets the same when the bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.TRANSPARENT);
            // Dark icons stay readable over the light page background that shows through the
            // transparent bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            window.setStatusBarColor(0x33000000);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Adds the status bar's height to the view's own top padding whenever window insets arrive.
     * The insets are passed on untouched, so sibling views get them too.
     */
    private static void padBelowStatusBar(View view) {
        // The view's own top padding is read once, before any inset, so each dispatch sets the
        // same total instead of adding to it. Example: an own top of 16px and a 72px status bar
        // give 88px on every dispatch, not 160px on the second one.
        final int ownTop = view.getPaddingTop();
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @SuppressWarnings("deprecation")
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                v.setPadding(v.getPaddingLeft(), ownTop + insets.getSystemWindowInsetTop(),
                        v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            }
        });
        // This asks for a fresh dispatch, because the view may already be attached and past its
        // first insets.
        view.requestApplyInsets();
    }
}
