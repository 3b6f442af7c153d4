/*
 * Shows and edits the signed-in member's profile: name, email, password, a profile picture and a
 * call-to-action link, all read from the host activity's shared preferences when the view is
 * created. Edits are checked locally and posted to the remote members update endpoint, keyed by
 * the stored auth key. On success they are written back to preferences and sent as OneSignal tags.
 * The picture comes from the camera or the gallery, is written to a new file whose path
 * createImageUri records in photoPath, and is then stored under profile_image_key. Logout asks for
 * confirmation through the activity's dialog; once confirmed it clears the stored session keys and
 * restarts MainActivity.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog listener so the logout confirmation started in onLogoutClicked reports
 * back to onResult.
 */
public class AccountFragment extends android.support.v4.app.Fragment implements AlertDialogFragment.DialogListener {
    /**
     * Absolute path of the file most recently named by createImageUri. The camera result handler
     * reads it, so it must be set before the capture intent starts; it stays null until then.
     */
    private String photoPath;
    /**
     * Host activity, set in onAttach and cleared in onDetach. The API callbacks test it for null
     * because a response can arrive after detach.
     */
    private BaseActivity activity;
    /**
     * Profile values loaded from preferences in onViewCreated and shown by populateFields. A
     * successful update does not change these fields.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    /**
     * Both default to empty, so onCallActionClicked does nothing until both are loaded as
     * non-empty from preferences.
     */
    private String callActionText = "";
    private String callActionUrl = "";
    @BindView(R.id.account_image)
    ImageView mAccountImage;
    @BindView(R.id.nameTV)
    TextView mNameTV;
    @BindView(R.id.emailTV)
    TextView mEmailTV;
    @BindView(R.id.first_name)
    EditText mFirstNameET;
    @BindView(R.id.last_name)
    EditText mLastNameET;
    @BindView(R.id.email)
    EditText mEmailET;
    @BindView(R.id.password)
    EditText mPasswordET;
    @BindView(R.id.update)
    Button mUpdateBtn;
    @BindView(R.id.progress_send)
    View mVloading;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;
    @BindView(R.id.scroll)
    NestedScrollView mScroll;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (1) from a camera capture
     * (2).
     */
    private int PICK_IMAGE_REQUEST = 1;
    private int CAMERA_REQUEST = 2;

    /**
     * Rewrites the image at src rotated by deg degrees and returns the same path; with deg 0 or
     * less nothing is done. The format follows the extension: png is written as PNG, and jpg or
     * jpeg as JPEG at quality 100. Any exception, including one caused by a file that does not
     * decode, is printed and the path is still returned.
     */
    private String rotateImage(int deg, String src) {
        if (deg > 0) {
            try {
                Bitmap b = BitmapFactory.decodeFile(src);
                Matrix matrix = new Matrix();

                // Rotation happens only when the decoded bitmap is wider than it is tall. Example:
                // a 4000x3000 bitmap is rotated, while a 3000x4000 one is re-encoded unrotated.
                if (b.getWidth() > b.getHeight()) {
                    matrix.setRotate(deg);
                    b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                            b.getHeight(), matrix, true);
                }

                FileOutputStream fOut = new FileOutputStream(src);
                // The type is the text after the last dot of the name after the last slash, so a
                // file ending in .jpg gives jpg.
                String imageName = src.substring(src.lastIndexOf("/") + 1);
                String imageType = imageName.substring(imageName.lastIndexOf(".") + 1);

                FileOutputStream out = new FileOutputStream(src);

                if (imageType.equalsIgnoreCase("png")) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else if (imageType.equalsIgnoreCase("jpeg") || imageType.equalsIgnoreCase("jpg")) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }

                fOut.flush();
                fOut.close();

                b.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return src;
    }

    /**
     * Item 0 of the chooser starts the camera and item 1 opens the gallery; any other index does
     * nothing.
     */
    private void onPhotoSourceSelected(DialogInterface i, int index) {
        switch (index) {
            case 0: {
                launchCamera();
                break;
            }
            case 1: {
                openGallery();
                // launch gallery
                break;
            }
        }
    }

    /**
     * Scrolls to the bottom 200 ms after the password field gains or loses focus, because hasFocus
     * is not checked.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        mScroll.postDelayed(() -> {
            scrollToBottom();
        }, 200);
    }

    /**
     * Reads the four edit fields, treating null text as empty. It stops with a toast if the stored
     * auth key is blank, if any field is blank after trimming, or if the email fails the pattern.
     * Otherwise it swaps the update button for the progress view and posts the values through
     * ApiClient.
     */
    private void updateAccount() {
        Editable firstName = mFirstNameET.getText();
        Editable lastName = mLastNameET.getText();
        Editable email = mEmailET.getText();
        Editable password = mPasswordET.getText();
        String fn = firstName == null ? "" : firstName.toString();
        String ln = lastName == null ? "" : lastName.toString();
        String em = email == null ? "" : email.toString();
        String pwd = password == null ? "" : password.toString();
        // The auth key stored at login is both the required token and the record ID in the update
        // criteria.
        String notification_token = activity.preferences.getString("authkey", "");

        if (notification_token.trim().length() == 0) {
            Toast.makeText(activity, getString(R.string.update_account_no_token_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (fn.trim().length() == 0 || ln.trim().length() == 0 || em.trim().length() == 0 || pwd.trim().length() == 0) {
            Toast.makeText(activity, getString(R.string.registration_validation_error), Toast.LENGTH_LONG).show();
            return;
        } else {
            Pattern emPattern = Pattern.compile("^.+@.+\\..+$");
            Matcher mat = emPattern.matcher(em);

            if (false == mat.matches()) {
                Toast.makeText(activity, getString(R.string.login_bad_email_error), Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The button stays hidden until hideLoading, so it cannot be tapped again while the
        // request is pending.
        mVloading.setVisibility(View.VISIBLE);
        mUpdateBtn.setVisibility(View.GONE);
        Bundle args = new Bundle();
        args.putString("First_Name", fn);
        args.putString("Last_Name", ln);
        args.putString("Email", em);
        args.putString("Password", pwd);
        // Example: an auth key of 42 produces the criteria (ID==42).
        args.putString("criteria", "(ID==" + notification_token + ")");

        ApiClient.getInstance().post("/api/liveyourlist/json/thepda/form/Members/record/update", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payloadStr) {
                // Both callbacks check the activity first, since onDetach sets it to null and the
                // dialogs need a live activity.
                if (null != activity && !activity.isFinishing()) {
                    if (null != payloadStr) {
                        ApiResponse response = new ApiResponse(7);
                        response.setMessage(payloadStr);
                        ResponseParser.parse(response);

                        // Only a parsed result of exactly six items is treated as a reply, and its
                        // first item is the status text. Any other count logs and shows the
                        // generic error.
                        if (response.getData().length == 6) {
                            String responseStr = (String) response.getData()[0];
                            String objectID = (String) response.getData()[1];

                            // Any status text containing Success counts as success.
                            if (responseStr.contains("Success")) {
                                // Saves the new values for the next load. The stored password is
                                // removed rather than updated, so the password field comes up
                                // empty the next time the view is created.
                                SharedPreferences.Editor editor = activity.preferences.edit();
                                editor.putString("firstname_key", fn);
                                editor.putString("lastname_key", ln);
                                editor.putString("username_key", em);
                                editor.remove("password_key");
                                editor.apply();

                                // Sends the new name and email as tags. A JSONException is printed
                                // and whatever tags were already added are still sent.
                                JSONObject tags = new JSONObject();

                                try {
                                    tags.put("FirstName", fn);
                                    tags.put("LastName", ln);
                                    tags.put("Email", em);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                com.onesignal.OneSignal.sendTags(tags);

                                activity.showWarningDialog(
                                        getString(R.string.update_account_successfull_title),
                                        getString(R.string.update_account_successfull_msg),
                                        null);
                            } else {
                                // Failure text is split on commas and the first piece is dropped;
                                // each remaining piece is trimmed and put on its own line.
                                // Example: 'Error, Email taken, Bad name' yields Email taken and
                                // Bad name on separate lines, which are then formatted into the
                                // message.
                                String[] messages = responseStr.split(",");
                                StringBuilder builder = new StringBuilder();

                                for (int i = 1; i < messages.length; i++) {
                                    builder.append(messages[i].trim());
                                    builder.append("\n");
                                }

                                responseStr = String.format(getResources().getString(R.string.registration_unsuccessfull_msg), builder);

                                activity.showWarningDialog(
                                        getString(R.string.update_account_unsuccessfull_title),
                                        responseStr,
                                        null);
                            }
                        } else {
                            // Logs the first parsed item, or the word empty when nothing was
                            // parsed.
                            AppUtils.logDebug("AccountFragment", "Parser: ", response.getData().length == 0 ? "empty" : response.getData()[0]);
                            activity.showInfoDialog(
                                    getString(R.string.error_title),
                                    getString(R.string.content_get_error),
                                    null);
                        }
                    } else {
                        AppUtils.logDebug("AccountFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(
                                getString(R.string.error_title),
                                getString(R.string.content_get_error),
                                null);
                    }

                    // Runs after every branch of a received reply, including the error dialogs.
                    hideLoading();
                }
            }

            @Override
            public void onError(String msg, String payloadStr, int statusCode) {
                if (null != activity && !activity.isFinishing()) {
                    // Every failure shows the same generic error; the message, payload and status
                    // code are not used.
                    hideLoading();
                    activity.showInfoDialog(
                            getString(R.string.error_title),
                            getString(R.string.content_get_error),
                            null);
                }
            }
        });
    }

    /**
     * Undoes the swap made before the request was posted.
     */
    private void hideLoading() {
        mVloading.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Lists take photo at index 0 and choose photo at index 1, and hands the tapped index to
     * onPhotoSourceSelected.
     */
    private void showPhotoChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(new String[]{getString(R.string.profile_take_photo), getString(R.string.profile_choose_photo)},
                (dialogInterface, i) -> onPhotoSourceSelected(dialogInterface, i));
        builder.show();
    }

    /**
     * On Android M and later without camera permission, it asks for it under code 5 and returns
     * without capturing. Otherwise it starts a capture whose output goes to a new file from
     * createImageUri, which also records photoPath for the result handler.
     */
    private void launchCamera() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    5);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());
            startActivityForResult(takePictureIntent, CAMERA_REQUEST);
        }
    }

    /**
     * Scrolls by the gap between the visible bottom edge and the bottom of the last child plus
     * bottom padding. Example: child bottom 1500, padding 20, scrollY 300 and height 1000 give 220
     * px down; a negative gap scrolls up.
     */
    private void scrollToBottom() {
        int diff = (mScroll.getChildAt(mScroll.getChildCount() - 1).getBottom() + mScroll.getPaddingBottom())
                - (mScroll.getScrollY() + mScroll.getHeight());
        mScroll.smoothScrollBy(0, diff);
    }

    /**
     * Puts OK on the left and Cancel on the right, and passes this fragment as the listener so
     * onResult receives the answer.
     */
    private void onLogoutClicked(View v) {
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(R.string.login_logout_title));
        args.putString("dialog_message", getString(R.string.login_logout_message));
        args.putString("dialog_lt_btn", getString(android.R.string.ok));
        args.putString("dialog_rt_btn", getString(android.R.string.cancel));
        activity.showDialogAsync(80, args, true, this);
    }

    /**
     * Arguments are attached only when non-null; otherwise none are set.
     */
    public static AccountFragment newInstance(Bundle args) {
        AccountFragment fragment = new AccountFragment();

        if (null != args) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    /**
     * Reads the EXIF orientation, maps it to an angle and returns rotateImage's path, or filePath
     * if reading EXIF throws. Normal or undefined gives 0, meaning no change; ROTATE_180 gives
     * 180; ROTATE_270 gives 270; ROTATE_90, both flips and any other value give 90.
     */
    private String fixImageOrientation(final String filePath) {
        int rotate;
        String imagePath = filePath;

        try {
            ExifInterface exif = null;
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    rotate = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                case ExifInterface.ORIENTATION_ROTATE_90:
                default:
                    rotate = 90;
            }
            imagePath = rotateImage(rotate, imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * Opens the stored URL with ACTION_VIEW only when both the text and the URL are non-empty.
     */
    private void onCallActionClicked(View v) {
        if (!TextUtils.isEmpty(callActionUrl) && !TextUtils.isEmpty(callActionText)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(callActionUrl));
            startActivity(intent);
        }
    }

    /**
     * Because && binds tighter than ||, the chooser opens when all three permissions are granted
     * or the device is below Android M. Otherwise all three are requested under code 5.
     */
    private void onImageClicked(View v) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showPhotoChooser();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    5);
        }
    }

    /**
     * Corrects the orientation off the main thread. Back on the main thread it shows a downsampled
     * copy, stores the path under profile_image_key and shows a toast. Any Throwable in the
     * background step falls back to the unchanged path.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveProfileImage(String filePath) {
        (new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... v) {
                try {
                    return fixImageOrientation(filePath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return filePath;
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                // decodeSampledBitmap keeps the shown bitmap near 1024 px per side instead of
                // decoding the full capture, and it returns null on failure.
                mAccountImage.setImageBitmap(decodeSampledBitmap(path));

                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putString("profile_image_key", path);
                editor.apply();
                Toast.makeText(activity, "Image Saved!", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    private void onUpdateClicked(View v) {
        updateAccount();
    }

    /**
     * Fills the header and the edit fields from the loaded values. When both names are empty, the
     * header shows a single space.
     */
    private void populateFields() {
        String fullName = firstName + " " + lastName;
        mNameTV.setText(fullName);
        mEmailTV.setText(email);
        mFirstNameET.setText(firstName);
        mLastNameET.setText(lastName);
        mEmailET.setText(email);
        mPasswordET.setText(password);
        mCallToActionTV.setText(callActionText);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // ButterKnife binds the @BindView fields to this inflated view; they cannot be used before
        // this call.
        View fragment = layoutInflater.inflate(R.layout.account_fragment, viewGroup, false);
        ButterKnife.bind(this, fragment);
        return fragment;
    }

    /**
     * Gets a fresh path through createImageUri, discarding its URI, and writes the bitmap there.
     * Since that name ends in .jpg, it is written as JPEG at quality 100. Returns the path, or an
     * empty string if writing throws, and the gallery handler stores that value as is.
     */
    public String saveBitmap(Bitmap theBitmap) {
        Uri fileUri = createImageUri();
        String filePath = getPhotoPath();

        try {
            FileOutputStream fOut = new FileOutputStream(filePath);
            String imageName = filePath.substring(filePath.lastIndexOf("/") + 1);
            String imageType = imageName.substring(imageName.lastIndexOf(".") + 1);
            FileOutputStream out = new FileOutputStream(filePath);

            if (imageType.equalsIgnoreCase("png")) {
                theBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else if (imageType.equalsIgnoreCase("jpeg") || imageType.equalsIgnoreCase("jpg")) {
                theBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

            fOut.flush();
            fOut.close();
            return getPhotoPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == PICK_IMAGE_REQUEST) {
            // A gallery result without a data intent is ignored.
            if (data != null) {
                Uri uri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                    String path = saveBitmap(bitmap);
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.putString("profile_image_key", path);
                    editor.apply();
                    mAccountImage.setImageBitmap(bitmap);
                    Toast.makeText(activity, "Image Saved!", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Failed!", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == CAMERA_REQUEST) {
            saveProfileImage(getPhotoPath());
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 5 is shared by the camera, gallery and image-click requests, so a grant reopens the
        // chooser rather than resuming the specific action.
        if (requestCode == 5) {
            boolean isAllowed = false;

            // With two or more results, any one granted among the first three counts as allowed.
            // Example: camera granted with both storage permissions denied still opens the
            // chooser. With one result it must be granted, and an empty array means not allowed.
            if (grantResults.length > 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[1] == PackageManager.PERMISSION_GRANTED
                        || (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    isAllowed = true;
                }
            } else {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isAllowed = true;
                }
            }

            if (isAllowed) {
                showPhotoChooser();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        activity.getSupportActionBar().setTitle(R.string.actionbar_account_profile_text);
        firstName = activity.preferences.getString("firstname_key", "");
        lastName = activity.preferences.getString("lastname_key", "");
        email = activity.preferences.getString("username_key", "");
        password = activity.preferences.getString("password_key", "");
        callActionText = activity.preferences.getString("callactiontext_key", "");
        callActionUrl = activity.preferences.getString("callactionurl_key", "");
        String profileImage = activity.preferences.getString("profile_image_key", "");

        // An empty key means no saved image. A saved path is decoded without sampling, and a file
        // that cannot be decoded sets a null bitmap.
        if (!Objects.equals(profileImage, "")) {
            Bitmap bitmap = BitmapFactory.decodeFile(profileImage);
            mAccountImage.setImageBitmap(bitmap);
        }

        mUpdateBtn.setOnClickListener((v) -> onUpdateClicked(v));
        mAccountImage.setOnClickListener((v) -> onImageClicked(v));
        view.findViewById(R.id.callActionBar).setOnClickListener((v) -> onCallActionClicked(v));
        view.findViewById(R.id.logout).setOnClickListener((v) -> onLogoutClicked(v));
        mPasswordET.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
        populateFields();
    }

    @Override
    public void onResult(String dialogTag, boolean cancelled, CharSequence selectedText) {
        if (!cancelled) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.remove("authkey");
            editor.remove("firstname_key");
            editor.remove("lastname_key");
            editor.remove("username_key");
            editor.remove("password_key");
            editor.remove("profile_image_key");
            editor.remove("callactiontext_key");
            editor.remove("callactionurl_key");
            editor.apply();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.finish();
            activity.startActivity(intent);
        }
    }

    /**
     * Reads the image bounds first without allocating pixels. It then doubles the sample size
     * while both sides at the next size would still be at least 1024. Example: 4000x3000 stops at
     * scale 2 and decodes to 2000x1500, because scale 4 would give 1000 wide. Returns null if
     * decoding throws.
     */
    public Bitmap decodeSampledBitmap(String path) {
        try {
            // Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // The new size we want to scale to
            final int REQUIRED_SIZE = 1024;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = options.outWidth;
            int height_tmp = options.outHeight;
            int scale = 1;

            while (true) {
                if (width_tmp / scale / 2 < REQUIRED_SIZE
                        || height_tmp / scale / 2 < REQUIRED_SIZE) {
                    break;
                }

                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = scale;

            return BitmapFactory.decodeFile(path, option);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Below Android M, or when either storage permission is already granted, it opens the system
     * image picker. Only when both are denied on M or later does it request them under code 5.
     */
    public void openGallery() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    5);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, PICK_IMAGE_REQUEST);
        }
    }

    /**
     * Names a new file from the app name string, the current time in milliseconds and .jpg. The
     * file goes in DCIM on mounted external storage and in the app's files directory otherwise. It
     * records the absolute path in photoPath and returns a FileProvider content URI under the
     * authority package name plus .fileprovider; the file itself is not created here.
     */
    public Uri createImageUri() {
        File mediaFile;
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + "/DCIM/", getString(R.string.app_name) + Calendar.getInstance().getTimeInMillis() + ".jpg");
            mediaFile = mediaStorageDir;
        } else {
            File internalStorage = new File(this.activity.getFilesDir(), getString(R.string.app_name) + Calendar.getInstance().getTimeInMillis() + ".jpg");
            mediaFile = internalStorage;
        }
        Uri imgUri;
        imgUri = android.support.v4.content.FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider", mediaFile);
        photoPath = mediaFile.getAbsolutePath();
        return imgUri;
    }

    /**
     * Returns the path recorded by the latest createImageUri call, or null before the first call.
     */
    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public void onDetach() {
        // Clearing the reference lets pending API callbacks detect that the fragment has gone.
        activity = null;
        super.onDetach();
    }
}
