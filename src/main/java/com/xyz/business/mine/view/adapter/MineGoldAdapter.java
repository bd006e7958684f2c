/*
 * Adapter for a list of banner entries. Each row has a title, an icon and an optional badge. The
 * icon comes from a local resource when the banner has one, and is otherwise loaded from the
 * banner's image URL. Both framework callbacks route through createBannerViewHolder and
 * bindBannerViewHolder, so every row uses one layout and one holder type. A tap hands the banner
 * to BannerJumper unless ClickUtils disallows the click.
 */
package com.xyz.business.mine.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.app.base.BaseRvAdapter;
import com.xyz.business.main.bean.Banner;
import com.xyz.business.main.jump.BannerJumper;
import com.xyz.lib.common.image.ImageLoader;
import com.xyz.lib.common.utils.ClickUtils;
import com.xyz.lib.common.utils.StringUtils;
import com.xyz.waterplant.R;

import java.util.List;

public class MineGoldAdapter extends BaseRvAdapter {

    private Context context;
    private List<Banner> banners;
    private boolean showGoldBadge;

    public MineGoldAdapter(Context context, List<Banner> banners, boolean showGoldBadge) {
        this.context = context;
        this.banners = banners;
        this.showGoldBadge = showGoldBadge;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBannerViewHolder((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    /**
     * viewType is not used, so every row inflates the same layout.
     */
    public BannerViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.c5, parent, false);
        return new BannerViewHolder(view);
    }

    public void bindBannerViewHolder(BannerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The banner is looked up once and captured as final, so a tap jumps with the banner bound
        // here.
        final Banner banner = banners.get(position);
        // 默认不显示小红点
        holder.badgeContainer.setVisibility(View.GONE);
        // 如果是提现页, 且需要显示提现小红点
        String jumpUrl = banner.getJump_url();
        // Example: jump URL ".../get-money_v2/index.html?id=1" with showGoldBadge true shows the
        // badge. The same URL with showGoldBadge false hides it. An empty URL stops before
        // contains is called.
        if (!StringUtils.isEmpty(jumpUrl) && jumpUrl.contains("get-money_v2/index.html") &&
                showGoldBadge) {
            holder.badgeContainer.setVisibility(View.VISIBLE);
        }

        // 文字名称
        holder.nameView.setText(banner.getTitle());

        // 显示本地资源或者网络资源
        if (banner.getLocalImgId() > 0) {
            // A positive local resource id wins. An id of zero or below goes to the else branch,
            // which loads getImg_url through ImageLoader.
            holder.iconView.setImageResource(banner.getLocalImgId());
        } else {
            ImageLoader.load(context, holder.iconView, banner.getImg_url());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap returns without jumping whenever ClickUtils.isClickAllowed() reports
                // false.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }

                BannerJumper.getInstance().jump(context, banner);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (banners == null) {
            return 0;
        }

        return banners.size();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        FrameLayout badgeContainer;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The icon and name ids come from the com.xyz.sdk.e.core R class, but the badge id
            // comes from the app's own R. Layout R.layout.c5 must contain all three views.
            iconView = itemView.findViewById(com.xyz.sdk.e.core.R.id.iv_icon);
            nameView = itemView.findViewById(com.xyz.sdk.e.core.R.id.tv_name);
            badgeContainer = itemView.findViewById(R.id.e4);
        }
    }
}
