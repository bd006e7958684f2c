/*
 * Lists calendar reminders, each row showing its time and an on/off switch, and in edit mode swaps
 * the switch for a delete icon. The adapter owns the editMode flag and the reminders list. Each
 * ReminderItemHolder reads editMode when it binds and changes the bean or the list directly in its
 * listeners, then reports the change through ReminderManager. setEditMode rebinds every row so
 * that the icons follow the flag.
 */
package com.xyz.business.drinkreminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.drinkreminder.bean.CalendarReminderBean;
import com.xyz.business.drinkreminder.manager.ReminderManager;
import com.xyz.business.drinkreminder.picker.DrinkTimeDialog;
import com.xyz.common.view.widget.SwitchButton;
import com.xyz.waterplant.R;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter {

    private Context context;
    private boolean editMode;
    /**
     * The caller's list instance is used directly, and the delete listener removes beans from this
     * same list.
     */
    private List<CalendarReminderBean> reminders;

    public ReminderAdapter(Context context, List<CalendarReminderBean> list) {
        this.context = context;
        this.reminders = list;
    }

    @NonNull
    @Override
    public ReminderItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReminderItemHolder(LayoutInflater.from(context).inflate(R.layout.bz, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReminderItemHolder itemHolder = (ReminderItemHolder) holder;
        // The entry may be null, in which case bind returns before touching any view.
        CalendarReminderBean bean = reminders.get(position);
        itemHolder.bind(context, position, bean);
    }

    @Override
    public int getItemCount() {
        return (reminders == null) ? 0 : reminders.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full rebind is needed because every row's icon visibility depends on this flag.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its listeners can read and change the adapter's editMode and reminders.
     */
    public class ReminderItemHolder extends RecyclerView.ViewHolder {

        private ImageView deleteIcon;
        private TextView timeText;
        private SwitchButton switchButton;

        public ReminderItemHolder(@NonNull View itemView) {
            super(itemView);
            deleteIcon = (ImageView) itemView.findViewById(R.id.ey);
            timeText = (TextView) itemView.findViewById(R.id.q9);
            switchButton = (SwitchButton) itemView.findViewById(R.id.m1);
        }

        public void bind(Context context, int position, CalendarReminderBean bean) {
            if (bean == null) {
                // A null entry leaves the row showing whatever a recycled holder last bound.
                return;
            }

            deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            switchButton.setVisibility(editMode ? View.GONE : View.VISIBLE);

            // Hour and minute are joined as given, so "08" and "30" show as "08:30". No padding is
            // added here.
            timeText.setText(bean.getHour()+":"+bean.getMinute());
            switchButton.setChecked(bean.isOpen());

            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Switching on syncs all events, while switching off removes only this bean's
                    // event. In both cases the change is reported through notifyReminderChanged.
                    bean.setOpen(isChecked);
                    if(isChecked) {
                        ReminderManager.getInstance().syncEvents(ReminderAdapter.this.context);
                    } else {
                        ReminderManager.getInstance().deleteEventAsync(ReminderAdapter.this.context, bean);
                    }

                    ReminderManager.getInstance().notifyReminderChanged(bean);
                }
            });

            // Tapping a row opens the time picker only outside edit mode.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        return;
                    }
                    DrinkTimeDialog dialog = new DrinkTimeDialog(ReminderAdapter.this.context);
                    // The picker opens at the bean's current time.
                    dialog.selectTime(bean.getHour(), bean.getMinute());
                    dialog.setListener(new DrinkTimeDialog.TimeListener() {
                        @Override
                        public void onConfirm(String hour, String minute) {
                            bean.setHour(hour);
                            bean.setMinute(minute);
                            timeText.setText(hour+":"+minute);

                            // A closed reminder only stores the new time. Only open reminders have
                            // their calendar events resynced.
                            if (bean.isOpen()) {
                                ReminderManager.getInstance().syncEvents(ReminderAdapter.this.context);
                            }

                            ReminderManager.getInstance().notifyReminderChanged(bean);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackClick("4010009");
                    // Closed reminders need no delete call here, because switching a reminder off
                    // already calls deleteEventAsync.
                    if (bean.isOpen()) {
                        ReminderManager.getInstance().deleteEventAsync(ReminderAdapter.this.context, bean);
                    }
                    reminders.remove(bean);
                    // position is the value captured when the row was bound.
                    // notifyItemRangeChanged rebinds the rows from that point so each one captures
                    // its new position.
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, reminders.size());

                    if (reminders.isEmpty()) {
                        // The flag is cleared without notifyDataSetChanged, so it only affects
                        // rows bound later, such as newly added reminders.
                        editMode = false;
                    }

                    ReminderManager.getInstance().notifyReminderRemoved(bean);
                }
            });
        }

    }

}
