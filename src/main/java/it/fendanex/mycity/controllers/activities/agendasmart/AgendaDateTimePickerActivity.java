/*
 * Lets the user pick a booking date and hour for the AgendaService passed in the intent, and
 * returns both to the caller as the activity result. onCreate asks the API for the first free
 * date, then for a year of free slots starting from that month, and buildCalendarDataType groups
 * those slots by year, month and day for the calendar widget. Tapping a day fills the hour list
 * from the kept slots. The hour adapter callback, the close icon and setHoursRecyclerView all
 * change the shared dateSelected/timeSelected pair, and updateSummary decides from that pair
 * whether confirm is enabled.
 */
package it.fendanex.mycity.controllers.activities.agendasmart;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.model.AgendaDateTimeSlot;
import it.fendanex.mycity.model.AgendaService;
import it.fendanex.mycity.model.CalendarMonth;
import it.fendanex.mycity.model.CalendarYear;
import it.fendanex.mycity.view.adapters.AgendaDateTimePickerHoursAdapter;
import it.fendanex.mycity.view.calendarview.CalendarDay;
import it.fendanex.mycity.view.calendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaDateTimePickerActivity extends MyCityActivity {

    @BindView(R.id.toolbar_simple)
    Toolbar toolbar;

    @BindView(R.id.activity_agenda_picker_calendar)
    MaterialCalendarView calendarView;

    @BindView(R.id.activity_agenda_picker_calendar_close)
    ImageView close;

    @BindView(R.id.activity_agenda_picker_calendar_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;

    @BindView(R.id.activity_agenda_picker_calendar_layout)
    LinearLayout linearLayout;

    @BindView(R.id.item_agenda_hour_selection_confirm_button)
    Button confirmButton;

    @BindView(R.id.item_agenda_hour_selection_summary)
    TextView summary;

    /**
     * Free slots returned by the range call, one per date string; null until that call succeeds,
     * and findHours reads it.
     */
    private List<AgendaDateTimeSlot> slots;
    private AgendaService agendaService;

    /**
     * Parses and formats the yyyy-MM-dd strings the API uses; calendar days are formatted with it
     * too, so they compare equal to slot.date.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");



    /**
     * Empty string means nothing chosen; both start empty in onCreate and are cleared together by
     * the close icon.
     */
    private String dateSelected;
    private String timeSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_picker_calendar);
        ButterKnife.bind(this);
        dateSelected = "";
        timeSelected = "";
        // Requires the intent extras to carry an AgendaService under AGENDA_SERVICE; getExtras()
        // is null when there are no extras, and then this line throws.
        agendaService = (AgendaService) getIntent().getExtras().getSerializable("AGENDA_SERVICE");
        initView();
        super.initBackToolbar(toolbar, "SCEGLI DATA E ORA");
        // The two calls are chained: the range request is only sent from inside this response,
        // because its bounds come from the first free date.
        myCityApplication.api.agendaServiceFirstFreeDate(myCityApplication.city.id, agendaService.agenda_id, agendaService.id).enqueue(new Callback<APIResponse<AgendaDateTimeSlot>>() {
            @Override
            public void onResponse(Call<APIResponse<AgendaDateTimeSlot>> call, Response<APIResponse<AgendaDateTimeSlot>> response) {
                String firstFreeDate = null;
                try {
                    firstFreeDate = response.body().getData().date;
                    // load one year of free slots starting from the first day of the first free date's month
                    Date dateTmp = simpleDateFormat.parse(firstFreeDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateTmp);
                    // Example: a first free date on the 17th of some March gives a start on the
                    // 1st of that March and, after the year is added, an end on the 1st of March
                    // the following year.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    String startDate = simpleDateFormat.format(calendar.getTime());
                    calendar.add(Calendar.YEAR, 1);
                    String endDate = simpleDateFormat.format(calendar.getTime());
                    myCityApplication.api.agendaServiceFreeDateFromRange(myCityApplication.city.id, agendaService.agenda_id, agendaService.id, startDate, endDate).enqueue(new Callback<APIResponse<List<AgendaDateTimeSlot>>>() {
                        @Override
                        public void onResponse(Call<APIResponse<List<AgendaDateTimeSlot>>> call, Response<APIResponse<List<AgendaDateTimeSlot>>> response) {
                            // If the check fails, the callback returns before slots is set and
                            // buildCalendar is not called.
                            if(!APIUtils.checkAPIResponseNoDialog(AgendaDateTimePickerActivity.this, call, this, response)) return;
                            slots = response.body().getData();
                            buildCalendar(slots);
                        }

                        @Override
                        public void onFailure(Call<APIResponse<List<AgendaDateTimeSlot>>> call, Throwable t) {
                            // Network failures are only logged; no calendar is built and no dialog
                            // is shown.
                            t.printStackTrace();
                        }
                    });

                } catch (Exception e) {
                    // No first free date (an error answer or a date that doesn't parse): say so.
                    e.printStackTrace();
                    new AlertDialog.Builder(AgendaDateTimePickerActivity.this).setTitle("Errore").setMessage(APIUtils.getErrorMessage(response, "Nessuna data disponibile")).setPositiveButton("OK", null).show();
                }
            }

            @Override
            public void onFailure(Call<APIResponse<AgendaDateTimeSlot>> call, Throwable t) {
                // Only logged, so the calendar is never filled and the user sees no message.
                t.printStackTrace();
            }
        });

    }

    /**
     * Runs before any slot data arrives, styling the views with the application's colours and
     * wiring the hour list, confirm button and close icon.
     */
    private void initView() {
        toolbar.setBackground(myCityApplication.createGradientDrawable());
        linearLayout.setBackground(myCityApplication.createGradientDrawable());
        close.setColorFilter(myCityApplication.PRIMARY_COLOR);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AgendaDateTimePickerHoursAdapter(this, new AgendaDateTimePickerHoursAdapter.OnHourSelectedListener() {
            @Override
            public void onHourSelected(String hour, boolean selected) {
                // Deselecting an hour clears timeSelected, which makes updateSummary disable
                // confirm.
                timeSelected = selected ? hour : "";
                updateSummary();
            }
        }));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(this.getDrawable(R.drawable.line_dashed));
        recyclerView.addItemDecoration(dividerItemDecoration);


        confirmButton.setBackgroundColor(myCityApplication.PRIMARY_COLOR);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Even if a click gets through, it returns nothing unless an hour is set.
                if(timeSelected != null && !timeSelected.isEmpty()) {
                    Intent result = new Intent();
                    result.putExtra("date", dateSelected);
                    result.putExtra("hour", timeSelected);
                    // The caller receives "date" in yyyy-MM-dd and "hour" as the adapter reported
                    // it.
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
        // With dragging off, in this code the panel opens only on a date tap and closes only
        // through the close icon.
        slidingUpPanelLayout.setTouchEnabled(false);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                // Both choices are cleared even when the panel was already collapsed, so confirm
                // ends up disabled either way.
                dateSelected = "";
                timeSelected = "";
                updateSummary();
            }
        });
    }

    /**
     * Confirm is enabled only when both date and hour are set. For a date and the hour "10:30",
     * the text becomes "Prenotazione per " plus weekday, day, month and year, then " alle ore
     * 10:30". If the date fails to parse, the previous text stays but confirm is still enabled.
     */
    private void updateSummary() {
        String summaryText = "";
        if(!timeSelected.isEmpty() && !dateSelected.isEmpty()) {
            try {
                // This local shadows the field, so the parse on the next line names
                // this.simpleDateFormat to read yyyy-MM-dd; E and MMM use the default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd MMM yyyy");
                Date date = this.simpleDateFormat.parse(dateSelected);
                summaryText = "Prenotazione per " + simpleDateFormat.format(date) + " alle ore " + timeSelected;
                summary.setText(summaryText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
        } else {
            summary.setText(summaryText);
            confirmButton.setEnabled(false);
            confirmButton.setClickable(false);
        }
    }

    /**
     * The date listener is attached only here, after slots has been set, so findHours never runs
     * on a null list in this code.
     */
    private void buildCalendar(List<AgendaDateTimeSlot> slots) {
        List<CalendarYear> years = buildCalendarDataType(slots);
        calendarView.setVisibility(View.VISIBLE);
        calendarView.setYears(years);
        calendarView.setArrowColor(Color.WHITE);
        calendarView.setDateTextAppearance(R.style.WhiteRegularTextView);
        calendarView.setHeaderTextAppearance(R.style.WhiteBoldTextView);
        calendarView.setWeekDayTextAppearance(R.style.WhiteRegularTextView);
        // Every date change reloads the hours and opens the panel if it is collapsed; the selected
        // flag is ignored.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            setHoursRecyclerView(date);
            if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
    }

    /**
     * The date is recorded even when it has no hours. A day with no matching slot gets an empty
     * list, so the previous day's hours don't stay visible. The hour picked on another day is
     * dropped, so confirm waits for one of this day's.
     */
    private void setHoursRecyclerView(CalendarDay date) {
        dateSelected = simpleDateFormat.format(date.getDate());
        timeSelected = "";
        updateSummary();
        // Null when no slot has this date.
        List<String> hours = findHours(date);
        if(hours != null) {
            ((AgendaDateTimePickerHoursAdapter)recyclerView.getAdapter()).setHours(hours);
        } else {
            ((AgendaDateTimePickerHoursAdapter)recyclerView.getAdapter()).setHours(new ArrayList<>());
        }
    }

    /**
     * Builds a year, month and day tree, creating each node the first time its number appears and
     * keeping slot order. For example, two slots in the same month share one CalendarYear and one
     * CalendarMonth and add two CalendarDay entries.
     */
    private List<CalendarYear> buildCalendarDataType(List<AgendaDateTimeSlot> slots) {
        List<CalendarYear> years = new ArrayList<>();
        for(AgendaDateTimeSlot slot : slots) {
            String date = slot.date;

            // slot.date must have three numeric parts separated by dashes, or this throws. Leading
            // zeros are lost, so a month part "03" is stored as "3".
            int year = Integer.valueOf(date.split("-")[0]);
            int month = Integer.valueOf(date.split("-")[1]);
            int day = Integer.valueOf(date.split("-")[2]);
            CalendarYear calendarYear = findYear(years, year);
            if(calendarYear == null) {
                calendarYear = new CalendarYear();
                calendarYear.year = year + "";
                years.add(calendarYear);
            }
            CalendarMonth calendarMonth = findMonth(calendarYear.months, month);
            if(calendarMonth == null) {
                calendarMonth = new CalendarMonth();
                calendarMonth.month = month + "";
                calendarYear.months.add(calendarMonth);
            }
            it.fendanex.mycity.model.CalendarDay calendarDay = findDay(calendarMonth.days, day);
            if(calendarDay == null) {
                calendarDay = new it.fendanex.mycity.model.CalendarDay();
                calendarDay.day = day + "";
                calendarMonth.days.add(calendarDay);
            }
            // A repeated date replaces the day's hours with the later slot's timetables; they are
            // not merged.
            calendarDay.hours = slot.timetables;
        }
        return years;
    }

    /**
     * Compares numbers, not strings, so a stored "3" matches 3; each lookup is a linear scan.
     */
    private CalendarYear findYear(List<CalendarYear> years, int year) {
        if(years == null) {
            return null;
        }
        for(CalendarYear calendarYear : years) {
            int yearTmp = Integer.valueOf(calendarYear.year);
            if(yearTmp == year) {
                return calendarYear;
            }
        }
        return null;
    }

    private CalendarMonth findMonth(List<CalendarMonth> months, int month) {
        for(CalendarMonth calendarMonth : months) {
            int monthTmp = Integer.valueOf(calendarMonth.month);
            if(monthTmp == month) {
                return calendarMonth;
            }
        }
        return null;
    }

    private it.fendanex.mycity.model.CalendarDay findDay(List<it.fendanex.mycity.model.CalendarDay> days, int day) {
        for(it.fendanex.mycity.model.CalendarDay calendarDay : days) {
            int dayTmp = Integer.valueOf(calendarDay.day);
            if( dayTmp == day) {
                return calendarDay;
            }
        }
        return null;
    }

    /**
     * Scans the raw slots list and returns the timetables of the first slot whose date equals the
     * tapped day formatted as yyyy-MM-dd, or null if none matches.
     */
    private List<String> findHours(CalendarDay date) {
        String dateFormatted = simpleDateFormat.format(date.getDate());
        for(AgendaDateTimeSlot slot : slots) {
            if(slot.date.equalsIgnoreCase(dateFormatted)) {
                return slot.timetables;
            }
        }
        return null;
    }

}
