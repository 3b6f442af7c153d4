/*
 * Fetches the experts report on each resume and opens the profile screen of one chosen expert,
 * finishing the host. Experts are scanned in order: a Full Profile expert whose spotlight date
 * lies within two days of now is chosen at once; otherwise the last expert flagged as spotlight
 * default is kept. The chosen expert is handed over through ObjectCache under "expert_key". When
 * nothing is chosen, the result is empty, parsing fails or the request fails, an info dialog is
 * shown instead. The activity field is set on attach, cleared on detach and checked in both
 * callbacks.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExpertSpotlightFragment extends android.support.v4.app.Fragment {
    private BaseActivity activity;

    public static ExpertSpotlightFragment newInstance(final Bundle args) {
        ExpertSpotlightFragment f = new ExpertSpotlightFragment();
        // A null bundle becomes an empty one; fetchSpotlight is always called with a new empty
        // Bundle, so the arguments do not affect the request.
        f.setArguments((args == null) ? new Bundle() : args);
        return f;
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activity = (BaseActivity) hostActivity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.spotlight_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loading dialog is shown on every resume, so each return to this screen repeats the
        // fetch.
        activity.showMessageDialog(getString(R.string.general_loading_message));

        // Fetch
        fetchSpotlight(new Bundle());
    }

    private void fetchSpotlight(Bundle args) {
        ApiClient.getInstance().get("/api/json/thepda/view/Experts_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String rawData) {
                if ((activity != null) && !activity.isFinishing()) {
                    handled:
                    {
                        if (rawData != null) {
                            try {
                                ArrayList<Expert> results = Expert.parseExperts(rawData);
                                if (results.size() > 0) {
                                    Expert chosenOne = null;

                                    // Example: for [A default, B Full Profile dated yesterday, C
                                    // default], A is kept first and then B is in range, so B is
                                    // chosen; if B's date were out of range, the loop would end
                                    // with C.
                                    for (Expert e : results) {
                                        if (e.isSpotlightDefault()) {
                                            chosenOne = e;
                                        }

                                        // The default flag is checked first, so an expert that is
                                        // both a default and an in-range Full Profile is still
                                        // chosen here. Any exception in this loop is caught below
                                        // and ends in the generic error dialog.
                                        if (e.getCustomerType().equals("Full Profile") && isDateInRange(e.getSpotlightDate())) {
                                            chosenOne = e;
                                            break;
                                        }
                                    }

                                    if (chosenOne != null) {
                                        ObjectCache.put(chosenOne, "expert_key");
                                        Intent i = new Intent(activity, ExpertActivity.class);
                                        // The host is finished right after ExpertActivity starts,
                                        // so Back does not return to the spotlight screen.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(i);
                                        activity.finish();
                                    } else {
                                        AppUtils.logDebug("ExpertSpotlightFragment", "No spotlight experts found ");
                                        activity.showInfoDialog(
                                                getString(R.string.error_no_spotlight_title),
                                                getString(R.string.error_no_spotlight_text),
                                                null
                                        );
                                    }
                                } else {
                                    AppUtils.logDebug("ExpertSpotlightFragment", "No experts found ");
                                    activity.showInfoDialog(
                                            getString(R.string.error_no_spotlight_title),
                                            getString(R.string.error_no_spotlight_text),
                                            null
                                    );
                                }

                                // Every outcome with a parsed payload leaves the labeled block
                                // here; only a null payload or a parse exception reaches the error
                                // dialog.
                                break handled;
                            } catch (Exception e) {
                                AppUtils.logDebug("ExpertSpotlightFragment", "Parser: ", e);
                            }
                        } else {
                            AppUtils.logDebug("ExpertSpotlightFragment", "Payload error: ", "No Payload but a status code of 200");
                        }

                        activity.showInfoDialog(
                                getString(R.string.error_title),
                                getString(R.string.content_get_error),
                                null
                        );
                    }

                    // Called after every success outcome, including the one that finished the
                    // host.
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String rawData, String message, int statusCode) {
                if ((activity != null) && !activity.isFinishing()) {
                    activity.scheduleMessageDialogUpdate();
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }
        });
    }

    public boolean isDateInRange(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return false;
        }

        // Month abbreviations are parsed in the US locale, and strict parsing rejects out-of-range
        // fields such as a day of 32 instead of rolling them into the next month.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        dateFormat.setLenient(false);

        try {
            // The result is midnight of that day in the default time zone, and both bounds below
            // are exclusive. Example at noon on day D: start is noon of D-2 and end is noon of
            // D+2, so dates D-1 through D+2 pass and D-2 fails.
            Date date = dateFormat.parse(dateString);

            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 2);

            Calendar start = Calendar.getInstance();
            start.add(Calendar.DAY_OF_MONTH, -2);

            return date.before(end.getTime()) && date.after(start.getTime());
        } catch (ParseException e) {
            AppUtils.logError(e);
            // An unparseable date is logged and counts as out of range, so that expert can still
            // be reached only through the default flag.
            return false;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference makes a response that arrives after detach do nothing.
        activity = null;
        super.onDetach();
    }
}
