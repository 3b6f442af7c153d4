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

/**
 * Dialog whose kind is picked by the "dialog_id" argument; button results go to the target
 * fragment, which must implement DialogListener.
 */
public class AlertDialogFragment extends DialogFragment {
    private Activity activity;
    private DialogListener listener;

    public static AlertDialogFragment newInstance(int requestId, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }

        // The id is written after the caller's arguments, so it overrides any "dialog_id" already
        // in the bundle.
        args.putInt("dialog_id", requestId);

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.g(args);

        return fragment;
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void onOkClicked(DialogInterface dialog, int id) {
        listener.onResult(l(), false, "");

        c();

    }

    private void onPositiveClicked(View view) {
        listener.onResult(l(), true, "");

        c();
    }

    private void onNegativeClicked(View view) {
        listener.onResult(l(), false, "");

        c();
    }

    public interface DialogListener {
        void onResult(String requestId, boolean id, CharSequence message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // From API level M on, onAttach(Context) sets these fields, so this older path does the
        // work only below M.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (listener == null) {
                // Throws ClassCastException if the target fragment does not implement
                // DialogListener.
                listener = (DialogListener) o();
            }
            this.activity = activity;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (listener == null) {
            listener = (DialogListener) o();
        }
        // The host activity must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) context;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int id = Objects.requireNonNull(m()).getInt("dialog_id");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String title = m().getString("dialog_title");
        String msg;
        if (m().containsKey("dialog_message")) {
            msg = m().getString("dialog_message");
        } else msg = "xxx";

        final ForegroundColorSpan color = new ForegroundColorSpan(s().getColor(R.color.medium));
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        sb.setSpan(color, 0, Objects.requireNonNull(msg).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 10: progress, 30: OK that reports back to the listener, 80: two buttons, any other id: plain OK
        switch (id) {
            case 10:

                // Returned as the dialog itself, not cancelable, so it stays up until the fragment
                // dismisses it.
                ProgressDialog pd = new ProgressDialog(activity);
                if (m().containsKey("dialog_message")) {
                    String message = m().getString("dialog_message");
                    pd.setMessage(message);
                }
                pd.setCancelable(false);

                pd.show();

                return pd;
            case 30:
                if (!TextUtils.isEmpty(title)) {
                    builder.a(title);
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.b(sb);
                }
                // Only this kind reports the OK press to the listener, always with a false result
                // and an empty message.
                builder.a(android.R.string.ok, (dialog, which) -> onOkClicked(dialog, which));

                return builder.b();
            default:
                if (!TextUtils.isEmpty(title)) {
                    builder.a(title);
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.b(sb);
                }
                // This plain OK only closes the dialog and reports nothing to the listener.
                builder.a(android.R.string.ok, (dialog, which) -> AlertDialogFragment.dismissDialog(dialog, which));

                return builder.b();
            case 80:

                LayoutInflater inflater1 = Objects.requireNonNull(r()).getLayoutInflater();

                View twoBtnLay = inflater1
                        .inflate(R.layout.dialog_two_button, (ViewGroup) C());

                TextView tvTitle = twoBtnLay.findViewById(R.id.title);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }

                TextView tvMsg = twoBtnLay.findViewById(R.id.message);
                if (!TextUtils.isEmpty(msg)) {
                    tvMsg.setText(sb);
                }


                Button btnLeft = twoBtnLay.findViewById(R.id.left_btn);
                // Button captions come from "dialog_lt_btn" and "dialog_rt_btn"; the left button
                // reports false and the right reports true.
                btnLeft.setText(m().getString("dialog_lt_btn"));

                btnLeft.setOnClickListener(v -> onNegativeClicked(v));


                Button btnRight = twoBtnLay.findViewById(R.id.right_btn);
                btnRight.setText(m().getString("dialog_rt_btn"));

                btnRight.setOnClickListener(v -> onPositiveClicked(v));


                // The custom layout replaces the builder's own title, message and buttons, so
                // dismissal happens only through the two buttons.
                builder.b(twoBtnLay);

                return builder.b();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        int id = Objects.requireNonNull(m()).getInt("dialog_id");

        // Dismissal may come after the host is gone; nothing is finished then.
        if (activity == null) {
            return;
        }
        switch (id) {
            case 40:
                // Kind 40 closes the host activity when dismissed.
                activity.finish();
                break;
            case 60:
                activity.finish();
                // Kind 60 also closes every activity below it in the same task affinity.
                activity.finishAffinity();
                break;
        }
    }
}
