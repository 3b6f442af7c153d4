/*
 * A dialog that collects a name, an email address and a question, checks that none is blank, and
 * passes them to an email app through a mailto chooser addressed to the "dialog_email" argument.
 * onCreate sets a title-less style. onViewCreated clears the window background and wires the
 * submit, exit and focus listeners, and onResume adds the back-key handler. Submitting calls
 * sendEmail, which keeps the dialog open when a field is missing and otherwise dismisses it after
 * launching the chooser.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;

import java.util.Objects;

public class EmailQuestionDialogFragment extends android.support.v4.app.DialogFragment {
	private Activity activity;
	/**
	 * Comes from getTargetFragment, so setTargetFragment must be called before the dialog
	 * attaches. A null target just leaves this null without error.
	 */
	private EmailDialogHost listener;

	@BindView(R.id.name)
	EditText mName;

	@BindView(R.id.email)
	EditText mEmail;

	@BindView(R.id.question)
	EditText mQuestion;

	@BindView(R.id.scroll)
	NestedScrollView mScroll;

	public static EmailQuestionDialogFragment newInstance(Bundle args) {
		EmailQuestionDialogFragment f = new EmailQuestionDialogFragment();
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.email_question_fragment, container, false); //setup layout
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (listener == null) {
			// The host is taken from getTargetFragment() only once and must implement EmailDialogHost, or the cast
			// throws on attach.
			listener = (EmailDialogHost) getTargetFragment();
		}
		activity = (BaseActivity) context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//On API >= 23 onAttach(Context context) is called
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (listener == null) {
				listener = (EmailDialogHost) getTargetFragment();
			}
			this.activity = activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate, before the dialog is built, for the style and theme to take
		// effect.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// requireNonNull fails fast if the dialog has no window. Once the window background is
		// cleared, only what the layout draws is visible.
		Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Button submitBtn = (Button) view.findViewById(R.id.submit);
		submitBtn.setOnClickListener(v -> onSubmitClicked(v));

		ImageButton cancelBtn = (ImageButton) view.findViewById(R.id.exit_btn);

		// change the color of the X in the dialog
		cancelBtn.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(activity,R.color.dark), PorterDuff.Mode.SRC_IN);
		cancelBtn.setOnClickListener(v -> onCancelClicked(v));

		// scroll to the bottom when the question field's focus changes
		mQuestion.setOnFocusChangeListener((v, hasFocus) -> onQuestionFocusChanged(v, hasFocus));
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the back key is pressed, the dialog is dismissed.
		getDialog().setOnKeyListener((d, keyCode, event) -> handleBackKey(d, keyCode, event));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	public void sendEmail() {
		// Read before validation. requireNonNull throws if the dialog was created without
		// arguments, for example with newInstance(null).
		String email = Objects.requireNonNull(getArguments()).getString("dialog_email");
		String subject = getString(R.string.email_question_subject);

		// Fields are checked in the order name, email, question, and only the first blank one is
		// reported. For example, a name made only of spaces gives the name toast and the dialog
		// stays open. Only emptiness after trim is checked, not the email format.
		if (TextUtils.isEmpty(mName.getText().toString().trim())) {
			Toast.makeText(activity, "Name field is required", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mEmail.getText().toString().trim())) {
			Toast.makeText(activity, "Email field is required", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mQuestion.getText().toString().trim())) {
			Toast.makeText(activity, "Question field is required", Toast.LENGTH_LONG).show();
		} else {
			// The untrimmed text goes into the body, filling the resource's placeholders with
			// name, email and question in that order.
			String message = String.format(getString(R.string.email_question_body), mName.getText().toString(), mEmail.getText().toString(), mQuestion.getText().toString());
			String[] recipients = new String[]{email};
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:")); // only email apps should handle this

			intent.putExtra(Intent.EXTRA_EMAIL, recipients);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, message);
			try {
				// If no activity can handle the chooser intent, the exception is turned into a
				// toast.
				startActivity(Intent.createChooser(intent, "Choose an email client from..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(activity, "No email client installed.", Toast.LENGTH_LONG).show();
			}

			// Runs whether or not a client opened, so the typed text is gone once validation
			// passes.
			dismiss();
		}
	}

	// scroll to the bottom shortly after the focus changes
	private void onQuestionFocusChanged(View v, boolean hasFocus) {
		// Runs on both gaining and losing focus. The 200 ms delay queues the scroll to run later
		// on the view.
		mScroll.postDelayed(() -> scrollToBottom(), 200);
	}

	private void scrollToBottom() {
		View lastChild = mScroll.getChildAt(mScroll.getChildCount() - 1);
		int bottom = lastChild.getBottom() + mScroll.getPaddingBottom();
		int sy = mScroll.getScrollY();
		int sh = mScroll.getHeight();
		// Distance from the visible bottom edge to the content's bottom. For example, last child
		// bottom 1200 plus padding 16, scrollY 300 and height 800 gives 1216 - 1100 = 116, so the
		// view scrolls down 116 pixels.
		int delta = bottom - (sy + sh);

		mScroll.smoothScrollBy(0, delta);
	}

	private boolean handleBackKey(android.content.DialogInterface d, int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			dismiss();
			// Returning true consumes the back key so the dialog's default handling does not also
			// act on it; other keys return false and pass through.
			return true;
		}
		return false;
	}

	private void onSubmitClicked(View view) {
		sendEmail();
	}

	private void onCancelClicked(View view) {
		dismiss(); // Close the dialog when the exit btn is clicked
	}

	interface EmailDialogHost {
	}
}
