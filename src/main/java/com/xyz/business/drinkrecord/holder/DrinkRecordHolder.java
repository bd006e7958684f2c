/*
 * Builds the row for one day of the week record by inflating the row layout, and bind then fills
 * it from the record at the given position. The row shows the last two characters of the date, a
 * check icon only when status is 1, and a progress bar of that day's amount out of the goal.
 */
package com.xyz.business.drinkrecord.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.drinkrecord.bean.DrinkRecordBean;
import com.xyz.common.notify.ConfigManager;
import com.xyz.lib.common.utils.StringUtils;
import com.xyz.waterplant.R;

import java.util.List;

public class DrinkRecordHolder extends RecyclerView.ViewHolder {

    private ImageView checkIcon;
    private TextView dateText;
    private ProgressBar progressBar;

    public DrinkRecordHolder(@NonNull View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.jd);
        dateText = itemView.findViewById(R.id.o4);
        checkIcon = itemView.findViewById(R.id.g6);
    }

    public static DrinkRecordHolder inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bv, parent, false);
        return new DrinkRecordHolder(view);
    }

    public void bind(Context context, int goal, List<DrinkRecordBean.WeekRecordBean> weekRecords, int position) {
        // Throws if position is outside the list. The adapter's item count keeps position in
        // range.
        DrinkRecordBean.WeekRecordBean weekRecordBean = weekRecords.get(position);
        String date = weekRecordBean.getDate();
        // An empty date, or one of two characters or fewer, leaves the text untouched, so a
        // recycled row keeps its previous label. A date ending in "07" gives shortDate "07".
        if(!TextUtils.isEmpty(date) && date.length() > 2) {
            String shortDate = date.substring(date.length() - 2);
            dateText.setText(""+ StringUtils.format(shortDate));
        }
        dateText.setTypeface(ConfigManager.getInstance().getTypeface());

        if(weekRecordBean.getStatus() == 1) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }

        // While goal is still the adapter's default 0, the maximum is 0, and ProgressBar clamps
        // progress to that maximum, so the bar stays empty.
        progressBar.setMax(goal);
        progressBar.setProgress(weekRecordBean.getToday_drink_num());
    }
}
