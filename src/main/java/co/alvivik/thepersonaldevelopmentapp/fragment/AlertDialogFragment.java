/*
 * Builds one of several dialog shapes from a Bundle and reports button choices to a listener.
 * newInstance stores the request id under "dialog_id", next to the optional "dialog_title",
 * "dialog_message" and button-label keys. onCreateDialog switches on that id to pick a progress
 * dialog, a one-button alert or a two-button custom layout. The listener and the host activity are
 * captured in onAttach, so onAttach must run before onCreateDialog. When the dialog is dismissed,
 * ids 40 and 60 also close the host activity.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;

import java.util.Objects;

public class AlertDialogFragment extends DialogFragment {
    private Activity activity;
    private DialogListener listener;

    /**
     * The id is written into the caller's own Bundle, so the object passed in gains a "dialog_id"
     * key. A null Bundle is replaced by an empty one that holds only the id.
     */
    public static AlertDialogFragment newInstance(int requestId, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }

        args.putInt("dialog_id", requestId);

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Closes only the dialog window and never calls the listener; the plain OK button of the
     * default case uses it.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Reports false even though the button reads OK, so the listener gets the same flag as the
     * negative button of the two-button dialog.
     */
    private void onOkClicked(DialogInterface dialog, int id) {
        listener.onResult(getTag(), false, "");

        dismiss();

    }

    private void onPositiveClicked(View view) {
        listener.onResult(getTag(), true, "");

        dismiss();
    }

    private void onNegativeClicked(View view) {
        listener.onResult(getTag(), false, "");

        dismiss();
    }

    /**
     * Receives the fragment's tag as requestId, and true only for the right-hand button of the
     * two-button dialog; every call in this class passes an empty message.
     */
    public interface DialogListener {
        void onResult(String requestId, boolean id, CharSequence message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only below API 23 does this overload keep the activity; from API 23 on, the assignment
        // is left to onAttach(Context).
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (listener == null) {
                listener = (DialogListener) getTargetFragment();
            }
            this.activity = activity;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is the target fragment cast to DialogListener, so a target that does not
        // implement it throws ClassCastException here; it is only filled in while still null.
        if (listener == null) {
            listener = (DialogListener) getTargetFragment();
        }
        // The host must be a BaseActivity, or this cast fails.
        activity = (BaseActivity) context;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull makes a fragment without arguments fail at once; newInstance always
        // supplies a Bundle.
        int id = Objects.requireNonNull(getArguments()).getInt("dialog_id");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String title = getArguments().getString("dialog_title");
        String msg;
        if (getArguments().containsKey("dialog_message")) {
            msg = getArguments().getString("dialog_message");
        } else msg = "";

        // The whole message gets one colour: for "Saved" the span covers 0 to 5, and
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured. An empty or missing
        // message gets no span, because the builder cases then set no message.
        final ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.medium));
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        if (!TextUtils.isEmpty(msg)) {
            sb.setSpan(color, 0, Objects.requireNonNull(msg).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 10: progress, 30: OK that reports back to the listener, 80: two buttons, any other id: plain OK
        switch (id) {
            case 10:

                // The progress dialog uses the raw message, not the coloured span. Both it and the
                // fragment are made non-cancelable, so back presses or outside taps cannot dismiss
                // it.
                ProgressDialog pd = new ProgressDialog(activity);
                if (getArguments().containsKey("dialog_message")) {
                    String message = getArguments().getString("dialog_message");
                    pd.setMessage(message);
                }
                pd.setCancelable(false);
                setCancelable(false);

                pd.show();

                return pd;
            case 30:
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.setMessage(sb);
                }
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onOkClicked(dialog, which));

                return builder.create();
            default:
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.setMessage(sb);
                }
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> AlertDialogFragment.dismissDialog(dialog, which));

                return builder.create();
            case 80:

                // The custom layout supplies its own title, message and buttons, so the builder
                // gets no buttons here; the labels come from "dialog_lt_btn" and "dialog_rt_btn".
                LayoutInflater inflater1 = Objects.requireNonNull(getActivity()).getLayoutInflater();

                View twoBtnLay = inflater1
                        .inflate(R.layout.dialog_two_button, (ViewGroup) getView());

                TextView tvTitle = twoBtnLay.findViewById(R.id.title);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }

                TextView tvMsg = twoBtnLay.findViewById(R.id.message);
                if (!TextUtils.isEmpty(msg)) {
                    tvMsg.setText(sb);
                }


                Button btnLeft = twoBtnLay.findViewById(R.id.left_btn);
                btnLeft.setText(getArguments().getString("dialog_lt_btn"));

                // The left button reports false and the right one true, and both dismiss the
                // fragment itself rather than only the dialog window.
                btnLeft.setOnClickListener(v -> onNegativeClicked(v));


                Button btnRight = twoBtnLay.findViewById(R.id.right_btn);
                btnRight.setText(getArguments().getString("dialog_rt_btn"));

                btnRight.setOnClickListener(v -> onPositiveClicked(v));


                builder.setView(twoBtnLay);

                return builder.create();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, whichever button or path closed the dialog.
        int id = Objects.requireNonNull(getArguments()).getInt("dialog_id");

        // activity stays null if no onAttach overload stored it; in that case nothing is finished.
        if (activity == null) {
            return;
        }
        switch (id) {
            case 40:
                activity.finish();
                break;
            case 60:
                // Id 60 finishes this activity and then every activity below it that shares its
                // task affinity.
                activity.finish();
                activity.finishAffinity();
                break;
        }
    }
}
