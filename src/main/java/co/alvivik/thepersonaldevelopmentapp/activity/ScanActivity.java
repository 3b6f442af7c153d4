/*
 * Runs a camera barcode scanner and returns the scanned text to the caller as an activity result.
 * On API 23 and later the camera permission is checked first, and the scanner view is built only
 * once it is granted, either right away or in the permission callback. onPause and onResume stop
 * and restart the camera when the view exists, and handleResult calls onBackPressed after each
 * scan to leave the screen.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import app.scanner.BarcodeScannerView;
import com.google.zxing.Result;

public class ScanActivity extends AppCompatActivity implements BarcodeScannerView.ResultHandler {
    /**
     * Stays null until initScanner runs, which does not happen while the camera permission is
     * missing, so the lifecycle callbacks check it.
     */
    private BarcodeScannerView scannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 must match the check in onRequestPermissionsResult.
                requestPermissions(new String[] {Manifest.permission.CAMERA}, 100);
            } else {
                initScanner();
            }
        } else {
            initScanner();
        }
    }

    private void initScanner() {
        scannerView = new BarcodeScannerView(this);
        setContentView(scannerView);
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(scannerView != null) scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(scannerView != null) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        AppUtils.logDebug("ScanActivity", "Barcode: ", rawResult.getText());
        AppUtils.logDebug("ScanActivity", "Barcode Format: ", rawResult.getBarcodeFormat().toString());
        // An empty text sets no result, so the caller receives the default cancelled result with
        // no data.
        if (!rawResult.getText().isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("intent_barcode", rawResult.getText());
            setResult(Activity.RESULT_OK, intent);
        }
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An interrupted request delivers empty arrays, hence the length check before reading
            // the first grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initScanner();
            } else {
                // On denial only a toast is shown and no content view is set.
                Toast.makeText(this, getString(R.string.item_tracking_scan_no_permission_text), Toast.LENGTH_LONG).show();
            }
        }
    }
}
