/*
 * Decodes camera preview frames into barcode results with ZXing, one frame at a time. The
 * constructor builds a MultiFormatReader whose format hint comes from getFormats, and setFormats
 * rebuilds it with a new list. Each onPreviewFrame call works only while a result handler is set.
 * It rotates the frame when the screen orientation value is 1, crops it to the framing rect
 * through buildLuminanceSource, and tries to decode it. A miss asks the camera for one more frame,
 * while a hit is posted to the main thread, which clears the handler, stops the preview and
 * delivers the result.
 */
package app.scanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import me.dm7.barcodescanner.core.DisplayUtils;

import com.google.zxing.ReaderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScannerView extends me.dm7.barcodescanner.core.BarcodeScannerView {
  /**
   * Creates new instance of BarcodeScannerView.
   *
   * @param context the context
   */
  public BarcodeScannerView(final Context context) {
    super(context);
    // Builds the reader as soon as the view exists so frames can be decoded. formats is still null
    // at this point, so the hint uses supportedFormats.
    initDecoder();
  }

  private MultiFormatReader multiFormatReader;
  /**
   * Default format list used while formats is null. It is static and public, so every instance
   * shares it, and changes made to it reach any reader built afterwards.
   */
  public static final List<BarcodeFormat> supportedFormats = new ArrayList<>();
  private List<BarcodeFormat> formats;
  private ResultHandler resultHandler;

  static {
    supportedFormats.add(BarcodeFormat.UPC_A);
    supportedFormats.add(BarcodeFormat.UPC_E);
    supportedFormats.add(BarcodeFormat.EAN_13);
    supportedFormats.add(BarcodeFormat.EAN_8);
    supportedFormats.add(BarcodeFormat.RSS_14);
    supportedFormats.add(BarcodeFormat.CODE_39);
    supportedFormats.add(BarcodeFormat.CODE_93);
    supportedFormats.add(BarcodeFormat.CODE_128);
    supportedFormats.add(BarcodeFormat.ITF);
    supportedFormats.add(BarcodeFormat.CODABAR);
    supportedFormats.add(BarcodeFormat.QR_CODE);
    supportedFormats.add(BarcodeFormat.DATA_MATRIX);
    supportedFormats.add(BarcodeFormat.PDF_417);
  }

  private void initDecoder() {
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    // Limits the reader to getFormats(): the caller's list if one was set, otherwise
    // supportedFormats.
    hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());

    multiFormatReader = new MultiFormatReader();
    multiFormatReader.setHints(hints);
  }

  /**
   * Constructs the underline {@link PlanarYUVLuminanceSource} with the framing rect.
   *
   */
  public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {

    // A null rect makes this method return null, and onPreviewFrame then skips decoding for that
    // frame.
    Rect rect = getFramingRectInPreview(width, height);

    if (rect == null) {
      return null;
    }
    // Go ahead and assume it's YUV rather than die.
    PlanarYUVLuminanceSource source = null;

    try {

      // The rect is computed from the width and height passed in, so after a rotation it uses the
      // swapped sizes. Any exception from the constructor is swallowed and leaves source null.
      source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(),
          rect.height(), false);
    } catch (Exception ex) {

    }
    return source;
  }

  public Collection<BarcodeFormat> getFormats() {
    if (formats == null) {
      return supportedFormats;
    }
    return formats;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    if (resultHandler == null) {
      return;
    }
    Result result = null;
    try {
      Camera.Size size = camera.getParameters().getPreviewSize();
      int width = size.width;
      int height = size.height;
      // 检查方向
      final int orientation = DisplayUtils.getScreenOrientation(getContext());
      // Rotates the luminance plane 90 degrees clockwise: pixel (x, y) moves to index x * height +
      // height - y - 1. For example, with width 4 and height 2, pixel (1, 0) at data[1] lands at
      // 1*2 + 2 - 0 - 1 = 3. Only the first width*height bytes are moved, and the rest of
      // rotatedData stays zero.
      if (orientation == 1) {
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++)
            rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        // Width and height are swapped so the crop and the luminance source match the rotated
        // layout.
        int tmp = width;
        width = height;
        height = tmp;
        data = rotatedData;
      }

      PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);
      if (source != null) {
        BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
        try {
          // Not-found, index and null errors are swallowed so the frame simply counts as a miss.
          // reset in finally clears the reader's state before the next frame.
          result = multiFormatReader.decodeWithState(bitmap);
        } catch (NullPointerException npe) {
        } catch (ArrayIndexOutOfBoundsException aoe) {
        } catch (ReaderException re) {
        } finally {
          multiFormatReader.reset();
        }
      }

      // 如果消息不为空，说明二维码已经获取成功，就不需要再继续预览后续帧了
      if (result != null)
      {
        final Result finalResult = result;
        // 切换到主线程
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            // The handler is read and cleared before delivery, so a later posted result finds null
            // and is dropped. The caller has to set a new handler to scan again.
            ResultHandler tmpResultHandler = resultHandler;
            resultHandler = null;
            stopCameraPreview();

            if (tmpResultHandler != null) {
              tmpResultHandler.handleResult(finalResult);
            }
          }
        });
      }
      // 重新请求一帧数据
      else{
        // Only a miss re-arms the one-shot callback, so after a hit no further frames are
        // requested.
        camera.setOneShotPreviewCallback(this);
      }
    } catch (RuntimeException e) {
      // A runtime error, for example from reading the camera parameters, is only logged. Because
      // the callback is not re-armed on this path, scanning stops.
      Log.e("ZXingScannerView", e.toString(), e);
    }
  }

  public interface ResultHandler {
    void handleResult(Result rawResult);
  }

  /**
   * Rebuilds the reader so the new hint takes effect. Passing null falls back to supportedFormats.
   */
  public void setFormats(List<BarcodeFormat> formats) {
    this.formats = formats;
    initDecoder();
  }

  /**
   * Frames are ignored while this is null. It is cleared after each delivered result, so it must
   * be set again for the next scan.
   */
  public void setResultHandler(ResultHandler resultHandler) {
    this.resultHandler = resultHandler;
  }
}
