/*
 * Draws one month at a time as rows of TextViews and lets the user pick only the listed days.
 * setYears flattens the given years into a list of month starts and a set of midnight Dates for
 * the listed days. render rebuilds every child view from those, the index current and the selected
 * Date. Clicking a day cell stores the Date in its tag, redraws with a ring around that day and
 * then tells the listener. The arrows move current and redraw.
 */
package it.fendanex.mycity.view.calendarview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fendanex.mycity.model.CalendarMonth;
import it.fendanex.mycity.model.CalendarYear;
import it.fendanex.mycity.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar, Monday first. Only the days listed in the years given can be picked; the arrows
 * move between the listed months. Every setter redraws the whole month.
 */
public class MaterialCalendarView extends LinearLayout implements View.OnClickListener {

    public interface OnDateSelectedListener {
        void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
    }

    /**
     * First day of each listed month, in the order the years and months were given; current is an
     * index into this list.
     */
    private final List<Calendar> months = new ArrayList<>();
    /**
     * Listed days as Dates at local midnight. Each drawn cell's Date is also built at midnight,
     * from the month start with only the day changed, so plain Date equality matches them.
     */
    private final Set<Date> selectable = new HashSet<>();
    private int current, arrowColor, dateAppearance, headerAppearance, weekDayAppearance;
    /**
     * Null until a day is clicked. setYears does not clear it, and the ring is drawn only on a
     * shown cell whose Date equals it.
     */
    private Date selected;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setYears(List<CalendarYear> years) {
        months.clear();
        selectable.clear();
        for (CalendarYear year : years) {
            for (CalendarMonth month : year.months) {
                // Months in the data count from 1 and Calendar months from 0, so "3" becomes 2
                // (March). Integer.parseInt throws on text that is not a number.
                int y = Integer.parseInt(year.year), m = Integer.parseInt(month.month) - 1;
                months.add(new GregorianCalendar(y, m, 1));
                for (it.fendanex.mycity.model.CalendarDay day : month.days)
                    selectable.add(new GregorianCalendar(y, m, Integer.parseInt(day.day)).getTime());
            }
        }
        // Goes back to the first listed month. With no months, render removes every row and draws
        // nothing.
        current = 0;
        render();
    }

    public void setArrowColor(int color) {
        arrowColor = color;
        render();
    }

    public void setDateTextAppearance(int resId) {
        dateAppearance = resId;
        render();
    }

    public void setHeaderTextAppearance(int resId) {
        headerAppearance = resId;
        render();
    }

    public void setWeekDayTextAppearance(int resId) {
        weekDayAppearance = resId;
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View cell) {
        // Only in-month cells get this listener, so the tag is always a Date.
        selected = (Date) cell.getTag();
        render();
        // The flag is always true, and a click on the day that is already selected is reported
        // again.
        if (listener != null) listener.onDateSelected(this, new CalendarDay(selected), true);
    }

    /** Rows: header, week days, then the weeks; day cells carry their Date as tag. */
    private void render() {
        removeAllViews();
        if (months.isEmpty()) return;
        // A clone is needed because the loop below moves the day of month; changing the stored
        // Calendar would shift that month's start.
        Calendar month = (Calendar) months.get(current).clone();

        LinearLayout header = row();
        // The previous month's index; arrow() hides the arrow when the index falls outside the
        // list.
        header.addView(arrow("\u2039", current - 1));
        TextView title = cell(new SimpleDateFormat("MMMM yyyy", Locale.ITALIAN).format(month.getTime()), headerAppearance);
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        header.addView(title);
        header.addView(arrow("\u203A", current + 1));
        addView(header);

        LinearLayout week = row();
        for (String name : new String[]{"lun", "mar", "mer", "gio", "ven", "sab", "dom"}) week.addView(cell(name, weekDayAppearance));
        addView(week);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and (d + 5) % 7 maps Monday to 0 and
        // Sunday to 6. Those are the empty cells before day 1: a month starting on Sunday gives (1
        // + 5) % 7 = 6.
        int blanks = (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout line = null;
        // The cell count is rounded up to whole weeks: 6 blanks plus 31 days is 37, and (37 + 6) /
        // 7 * 7 = 42, which is six rows.
        for (int i = 0; i < (blanks + days + 6) / 7 * 7; i++) {
            // Opens a new row every seventh cell. At i = 0 this always runs, so line is never null
            // below.
            if (i % 7 == 0) addView(line = row());
            int day = i - blanks + 1;
            boolean inMonth = day >= 1 && day <= days;
            TextView cell = cell(inMonth ? String.valueOf(day) : "", dateAppearance);
            line.addView(cell);
            // Blank cells before and after the month get no tag and no listener, which is how the
            // tests tell day cells apart.
            if (!inMonth) continue;
            month.set(Calendar.DAY_OF_MONTH, day);
            Date date = month.getTime();
            cell.setTag(date);
            cell.setOnClickListener(this);
            cell.setEnabled(selectable.contains(date));
            // Days that are not listed are disabled and drawn at 40% opacity.
            cell.setAlpha(cell.isEnabled() ? 1f : 0.4f);
            if (date.equals(selected)) {
                GradientDrawable ring = new GradientDrawable();
                ring.setShape(GradientDrawable.OVAL);
                // The ring is a 2 dp oval stroke in the cell's text colour, set as the cell's
                // background.
                ring.setStroke(Utils.dpToPx(getContext(), 2), cell.getCurrentTextColor());
                cell.setBackground(ring);
            }
        }
    }

    private TextView arrow(String text, int target) {
        TextView arrow = cell(text, headerAppearance);
        arrow.setTextColor(arrowColor);
        // INVISIBLE rather than GONE keeps the arrow's space, so the title keeps its place at the
        // ends of the list.
        arrow.setVisibility(target >= 0 && target < months.size() ? VISIBLE : INVISIBLE);
        arrow.setOnClickListener(v -> {
            current = target;
            render();
        });
        return arrow;
    }

    private LinearLayout row() {
        return new LinearLayout(getContext());
    }

    private TextView cell(String text, int appearance) {
        TextView cell = new TextView(getContext());
        cell.setTextAppearance(getContext(), appearance);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int dp8 = Utils.dpToPx(getContext(), 8);
        cell.setPadding(0, dp8, 0, dp8);
        // Width 0 with weight 1 shares each row evenly among seven cells. The title's weight of 5
        // gives it five sevenths of the header.
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
