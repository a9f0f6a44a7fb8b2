/*
 * Lists hour strings as selectable rows and keeps the one chosen hour in selected, which sets each
 * row's selected state. setHours replaces the list and clears the choice. Every tap redraws all
 * rows and then tells the listener which hour was touched and whether it is now chosen.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.fendanex.mycity.R;

import java.util.ArrayList;
import java.util.List;

/** The free hours of the picked day; at most one is selected, a second tap deselects it. */
public class AgendaDateTimePickerHoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnHourSelectedListener {
        void onHourSelected(String hour, boolean selected);
    }

    private final Context context;
    private final OnHourSelectedListener listener;
    private List<String> hours = new ArrayList<>();
    /**
     * null means no hour is chosen. Rows are compared by text, so a duplicated hour would show
     * both rows selected.
     */
    private String selected;

    public AgendaDateTimePickerHoursAdapter(Context context, OnHourSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setHours(List<String> hours) {
        this.hours = hours;
        // The choice is cleared because the old hour may not exist in the new day's list.
        selected = null;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_agenda_hour, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String hour = hours.get(position);
        ((TextView) holder.itemView).setText(hour);
        holder.itemView.setSelected(hour.equals(selected));
        holder.itemView.setOnClickListener(v -> {
            // Tapping another hour replaces the choice, and tapping the chosen hour clears it. For
            // example, tapping 09:00 twice leaves selected null and calls onHourSelected("09:00",
            // false).
            selected = hour.equals(selected) ? null : hour;
            // A full refresh is needed so the previously chosen row also loses its selected state.
            notifyDataSetChanged();
            listener.onHourSelected(hour, selected != null);
        });
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }
}
