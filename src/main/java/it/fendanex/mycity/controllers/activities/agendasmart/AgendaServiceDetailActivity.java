/*
 * Shows one agenda service and lets the user book it. onCreate takes a summary service from the
 * intent and uses it to set up the login label and the toolbar. It then fetches the full service,
 * and only when that fetch succeeds does buildCustomLayout fill in the title, the HTML
 * description, the attachments, the prefilled contact fields and the places spinner. The date
 * field opens a picker activity, and onActivityResult stores the picked date and time strings;
 * picked files go to the uploader. The button runs startUpload, which validates the form in order
 * and then lets sendData post a multipart form and report the outcome in a dialog.
 */
package it.fendanex.mycity.controllers.activities.agendasmart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.model.AgendaService;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.LayoutFileUploader;
import it.fendanex.mycity.view.LoginLabel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaServiceDetailActivity extends MyCityActivity {

    /**
     * Starts as the summary passed in the intent and is replaced by the server copy once the fetch
     * in onCreate succeeds, which is also the only path into buildCustomLayout.
     */
    private AgendaService agendaService;
    /**
     * Collects the Uris delivered for request code 39; sendData attaches each of them.
     */
    private LayoutFileUploader layoutFileUploader;

    @BindView(R.id.activity_agenda_service_detail_coordinatorlayout)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_agenda_service_detail_appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_simple)
    public Toolbar customToolbar;

    @BindView(R.id.activity_agenda_service_detail_title)
    public TextView title;
    @BindView(R.id.activity_agenda_service_detail_description)
    public WebView description;

    @BindView(R.id.activity_agenda_service_detail_attachments_label)
    public TextView attachmentsLabel;
    @BindView(R.id.activity_agenda_service_detail_attachments_layout)
    public LinearLayout attachmentsLayout;

    @BindView(R.id.activity_agenda_service_detail_cta_label)
    public TextView ctaLabel;
    @BindView(R.id.activity_agenda_service_detail_cta_layout)
    public LinearLayout ctaLayout;

    @BindView(R.id.activity_agenda_service_detail_booking_datetime)
    public EditText dateTimeLabel;
    @BindView(R.id.activity_agenda_service_detail_booking_name)
    public EditText nameField;
    @BindView(R.id.activity_agenda_service_detail_booking_email)
    public EditText emailField;
    @BindView(R.id.activity_agenda_service_detail_booking_phone)
    public EditText telephoneField;
    @BindView(R.id.activity_agenda_service_detail_booking_posti)
    public Spinner posti;
    @BindView(R.id.activity_agenda_service_detail_booking_posti_label)
    public TextView postiLabel;
    @BindView(R.id.activity_agenda_service_detail_booking_description)
    public EditText messageField;
    @BindView(R.id.activity_agenda_service_detail_booking_privacy_checkbox)
    public CheckBox privacyPolicyCheckbox;
    @BindView(R.id.activity_agenda_service_detail_booking_privacy_label)
    public TextView privacyPolicyLabel;
    @BindView(R.id.layout_label_login)
    public LinearLayout loginView;
    /**
     * Overlay shown while the booking request runs and hidden in both of its callbacks.
     */
    @BindView(R.id.activity_agenda_service_progress)
    LinearLayout progress;

    /**
     * Set only in onActivityResult for request code 38: date as yyyy-MM-dd and time as HH:mm, the
     * pattern updateDateTimeField parses. sendData reads both and relies on startUpload having
     * rejected an empty date field first.
     */
    private String date;
    private String time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_service_detail);
        ButterKnife.bind(this);

        layoutFileUploader = new LayoutFileUploader(this);

        appBarLayout.setBackground(myCityApplication.createGradientDrawable());
        setupWebView();

        // The extras must be present and hold an AgendaService under INFO; otherwise this line
        // throws before anything is shown.
        agendaService = (AgendaService) getIntent().getExtras().getSerializable("INFO");

        // Read from the intent copy, because the full service has not been fetched yet.
        boolean authentication = agendaService.with_authentication == 1;
        new LoginLabel(this, authentication, loginView);

        super.initBackToolbar(customToolbar, agendaService.title);

        // Requests the service by city, agenda and service id with "attachments".
        // buildCustomLayout runs only when checkAPIResponseNoDialog accepts the reply, so on any
        // other outcome the form is never filled.
        myCityApplication.api.agendaService(myCityApplication.city.id, agendaService.agenda_id, agendaService.id, "attachments").enqueue(new Callback<APIResponse<AgendaService>>() {
            @Override
            public void onResponse(Call<APIResponse<AgendaService>> call, Response<APIResponse<AgendaService>> response) {
                if (APIUtils.checkAPIResponseNoDialog(AgendaServiceDetailActivity.this, call, this, response)) {
                    agendaService = response.body().getData();
                    buildCustomLayout();
                }
            }

            @Override
            public void onFailure(Call<APIResponse<AgendaService>> call, Throwable t) {
                // A network or conversion failure puts the throwable's message straight into the
                // error dialog.
                showError(t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Turns on JavaScript, DOM storage and file and content access, but on API 16 and up file URLs
     * may not reach other files or origins. A wide viewport with overview mode fits the page to
     * the screen width, and media may play without a tap. The second setPluginState call replaces
     * the first, leaving ON_DEMAND.
     */
    private void setupWebView() {
        // Sends every link tap to myWebViewClient, which hands it to another app.
        description.setWebViewClient(new myWebViewClient());

        description.getSettings().setAllowFileAccess(true);
        description.getSettings().setPluginState(WebSettings.PluginState.ON);
        description.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        description.getSettings().setLoadWithOverviewMode(true);
        description.getSettings().setUseWideViewPort(true);
        description.getSettings().setJavaScriptEnabled(true);
        description.getSettings().setMediaPlaybackRequiresUserGesture(false);
        description.getSettings().setAllowContentAccess(true);
        description.getSettings().setLoadsImagesAutomatically(true);
        description.getSettings().setDomStorageEnabled(true);
        description.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            description.getSettings().setAllowUniversalAccessFromFileURLs(false);
            description.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        description.setVerticalScrollBarEnabled(false);
        description.setHorizontalScrollBarEnabled(false);

    }

    private void buildCustomLayout() {
        title.setText(agendaService.title);

        description.setVisibility(View.VISIBLE);
        bodyHtml = bodyHtml.replace("#TEXT", agendaService.description);
        description.loadDataWithBaseURL("file:///android_asset/", bodyHtml, "text/html", "UTF-8", null);

        // Request code 38 is the one onActivityResult matches to store the date and time.
        dateTimeLabel.setOnClickListener(view -> {
            Intent intent = new Intent(AgendaServiceDetailActivity.this, AgendaDateTimePickerActivity.class);
            intent.putExtra("AGENDA_SERVICE", agendaService);
            startActivityForResult(intent, 38);
        });
        // Because the field is not focusable in touch mode, a tap fires the click listener instead
        // of opening the keyboard; only updateDateTimeField writes its text.
        dateTimeLabel.setFocusableInTouchMode(false);

        // Signed-in users get their name prefilled as "name surname", their email, and their phone
        // when it is non-empty; guests start with blank fields.
        if (!myCityApplication.isUserGuest) {
            nameField.setText(myCityApplication.user.name + " " + myCityApplication.user.surname);
            emailField.setText(myCityApplication.user.email);

            if (myCityApplication.user.phone != null && !myCityApplication.user.phone.isEmpty()) {
                telephoneField.setText(myCityApplication.user.phone);
            }
        }

        ctaLayout.setVisibility(View.VISIBLE);
        ctaLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
        ctaLayout.getBackground().setTint(myCityApplication.PRIMARY_COLOR);
        ctaLayout.setOnClickListener(view -> startUpload());

        privacyPolicyCheckbox.setButtonTintList(ColorStateList.valueOf(myCityApplication.PRIMARY_COLOR));

        // Passed as Info, the supertype that initAttachments takes.
        initAttachments(agendaService);

        // When type_event is 0 the places picker is hidden, and sendData then leaves out the
        // places part.
        if (agendaService.type_event == 0) {
            posti.setVisibility(View.GONE);
            postiLabel.setVisibility(View.GONE);
        } else {
            // Offers 1 to max_total_places: position i shows and returns i + 1. With 4 places the
            // entries are 1, 2, 3 and 4, and getSelectedItem yields an Integer. With 0 places the
            // list is empty.
            posti.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return agendaService.max_total_places;
                }

                @Override
                public Object getItem(int i) {
                    return i + 1;
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    // Reuses the recycled TextView when one is given. The explicit black set after
                    // setTextAppearance overrides any color from the style.
                    if (view == null)
                        view = new TextView(AgendaServiceDetailActivity.this);

                    ((TextView) view).setTextAppearance(AgendaServiceDetailActivity.this, R.style.BlackText);
                    ((TextView) view).setTextColor(Color.BLACK);
                    // 16 dp converted to pixels for the current density and used as padding on
                    // every side.
                    int dp16 = Utils.dpToPx(AgendaServiceDetailActivity.this, 16);
                    view.setPadding(dp16, dp16, dp16, dp16);
                    ((TextView) view).setText(String.valueOf(i + 1));

                    return view;
                }

                @Override
                public View getDropDownView(int i, View view, ViewGroup viewGroup) {
                    // Builds the same row as getView, for the open drop-down list.
                    if (view == null)
                        view = new TextView(AgendaServiceDetailActivity.this);

                    ((TextView) view).setTextAppearance(AgendaServiceDetailActivity.this, R.style.BlackText);
                    ((TextView) view).setTextColor(Color.BLACK);
                    int dp16 = Utils.dpToPx(AgendaServiceDetailActivity.this, 16);
                    view.setPadding(dp16, dp16, dp16, dp16);
                    ((TextView) view).setText(String.valueOf(i + 1));

                    return view;
                }
            });
        }
    }

    /**
     * Adds one row per attachment, tinted with the primary color; tapping a row opens media.url
     * through NavigationManager.toBrowser. A null or empty list hides the whole layout and
     * returns. Otherwise the label appears once the layout has any child.
     */
    protected void initAttachments(Info info) {

        if (info.attachments == null || info.attachments.size() == 0) {
            attachmentsLayout.setVisibility(View.GONE);
            return;
        }

        for (Media media : info.attachments) {
            View v = getLayoutInflater().inflate(R.layout.item_attachment, attachmentsLayout, false);

            ImageView icon = v.findViewById(R.id.item_attachment_icon);
            icon.setColorFilter(myCityApplication.PRIMARY_COLOR);

            TextView label = v.findViewById(R.id.item_attachment_label);
            label.setTextColor(myCityApplication.PRIMARY_COLOR);
            label.setText(media.name);

            v.setOnClickListener(view -> NavigationManager.toBrowser(this, media.url));

            attachmentsLayout.addView(v);
        }

        if (attachmentsLayout.getChildCount() > 0) attachmentsLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Checks in this order and stops at the first failure. First, a guest on a service that needs
     * login sees the no-auth fragment. Then come the date, name and email, the phone only when
     * required_phone is 1, and finally the privacy checkbox. A failing field gets an empty error
     * marker and focus. Each field test checks for emptiness only.
     */
    private void startUpload() {
        if (agendaService.with_authentication == 1 && myCityApplication.isUserGuest) {
            Utils.showNoAuthFragment(this);
            return;
        }

        if (dateTimeLabel.getText().toString().isEmpty()) {
            dateTimeLabel.setError("");
            dateTimeLabel.requestFocus();
            return;
        }

        if (nameField.getText().toString().isEmpty()) {
            nameField.setError("");
            nameField.requestFocus();
            return;
        }
        if (emailField.getText().toString().isEmpty()) {
            emailField.setError("");
            emailField.requestFocus();
            return;
        }
        if (agendaService.required_phone == 1 && telephoneField.getText().toString().isEmpty()) {
            telephoneField.setError("");
            telephoneField.requestFocus();
            return;
        }
        if (!privacyPolicyCheckbox.isChecked()) {
            privacyPolicyCheckbox.setError("");
            privacyPolicyCheckbox.requestFocus();
            return;
        }

        sendData();
    }

    /**
     * Builds the booking as a multipart form from the service, the city, the form fields and the
     * picked files, and posts it for the current city.
     */
    private void sendData() {
        progress.setVisibility(View.VISIBLE);

        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);

        body.addFormDataPart("agenda_id", "" + agendaService.agenda_id);

        body.addFormDataPart("service_id", "" + agendaService.id);
        body.addFormDataPart("scenario_id", "" + myCityApplication.city.id);
        body.addFormDataPart("name", nameField.getText().toString());
        body.addFormDataPart("phone", telephoneField.getText().toString());
        body.addFormDataPart("email", emailField.getText().toString());
        // Swaps the first and third dash-separated parts, so the picker's yyyy-MM-dd is sent as
        // dd-MM-yyyy ("a-b-c" becomes "c-b-a").
        body.addFormDataPart("date", date.split("-")[2] + "-" + date.split("-")[1] + "-" + date.split("-")[0]);
        body.addFormDataPart("time", time);
        body.addFormDataPart("message", messageField.getText().toString());
        // Sent only when the places spinner was shown; the value is the 1-based count the user
        // chose.
        if (agendaService.type_event != 0) body.addFormDataPart("places", "" + posti.getSelectedItem());

        // Each picked Uri becomes an attachments[] part named after its file. The path comes from
        // Utils.getFileFromUri, and if no file exists there, the Uri's string is used as the path
        // instead.
        for (int i = 0; i < layoutFileUploader.getFiles().size(); i++) {
            String docPath = Utils.getFileFromUri(this, layoutFileUploader.getFiles().get(i));
            File file = new File(docPath);
            if (!file.exists()) file = new File(layoutFileUploader.getFiles().get(i).toString());

            body.addFormDataPart("attachments[]", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        }

        myCityApplication.api.submitAgendaBook(myCityApplication.city.id, body.build()).enqueue(new Callback<APIResponse<Info>>() {
            @Override
            public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                // Hidden before any branch, so the overlay never stays up after a reply.
                progress.setVisibility(View.GONE);
                if (APIUtils.checkAPIResponseNoDialog(AgendaServiceDetailActivity.this, call, this, response)) {
                    showSuccess();
                } else if (response.code() != 401) {
                    showError(APIUtils.getErrorMessage(response, "Prenotazione non riuscita"));
                }
            }

            @Override
            public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                progress.setVisibility(View.GONE);
                showError(t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Confirms the booking; OK dismisses the dialog and closes the activity.
     */
    private void showSuccess() {
        new AlertDialog.Builder(this)
                .setMessage("Prenotazione effettuata con successo")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        AgendaServiceDetailActivity.this.finish();
                    }
                })
                .create().show();
    }

    /**
     * The dialog only dismisses itself, so the screen stays open and the user can try again.
     */
    private void showError(String description) {
        new AlertDialog.Builder(this)
                .setTitle("Errore")
                .setMessage(description)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In either case a result other than RESULT_OK changes nothing, and the date field is
        // updated only by a successful 38.
        switch (requestCode) {
            // date/time picker result
            case 38: {
                if (resultCode == RESULT_OK) {
                    // The picker returns the time under the "hour" key. Both extras must be
                    // present for updateDateTimeField to parse them.
                    date = data.getExtras().getString("date");
                    time = data.getExtras().getString("hour");
                    updateDateTimeField();
                }
            }
            break;
            // picked attachment
            case 39: {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    layoutFileUploader.addFile(uri);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fills the read-only field from date and time, both parsed as yyyy-MM-dd HH:mm. On a parse
     * failure the field stays as it was, but focus is cleared in every case.
     */
    private void updateDateTimeField() {
        String completeDate = date + " " + time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // This local date shadows the field, which keeps the raw yyyy-MM-dd string that
            // sendData reorders.
            Date date = simpleDateFormat.parse(completeDate);
            // E is the short weekday name in the default locale, followed by day/month/year and
            // the 24-hour time.
            SimpleDateFormat finalFormat = new SimpleDateFormat("E, dd/MM/yyyy HH:mm");
            String dateTimeString = finalFormat.format(date);
            dateTimeLabel.setText(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateTimeLabel.clearFocus();
    }

    /**
     * Keeps every tapped link out of the description WebView by opening an outside app, and
     * returns true in each branch.
     */
    public class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only a mailto: url is mail. The address is everything after the first colon.
            if (url.startsWith("mailto:")) {
                String email = url.substring(url.indexOf(":") + 1);
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                startActivity(Intent.createChooser(i, "Send email..."));
                return true;
            } else if (url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        }
    }

}
