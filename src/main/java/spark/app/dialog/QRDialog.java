/*
 * Shows a dialog holding a QR code built from a vehicle's car id and number. The image is encoded
 * after the view is posted, at a width of 80% of the display width.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.spark.network.models.opngo.Vehicle;

import spark.app.parking.R;
import spark.app.view.opngo.QRCode;

public class QRDialog extends Dialog {

    private static final String LOG_TAG = "QRDialog";

    public QRDialog(Context context, Vehicle vehicle) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.vehicle = vehicle;
    }

    private Vehicle vehicle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr);

        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        // getSize fills point with the display size in pixels. For example, a display 1080 pixels
        // wide gives a QR bitmap width of 864.
        display.getSize(point);

        // QR code takes 80% of the screen width
        int width = (int) (point.x * 0.8);

        ImageView ivQR = findViewById(R.id.dialog_qr_iv);
        // Posting defers encoding until after the current layout pass, on the UI thread. The width
        // comes from the display, not from the view's measured size.
        ivQR.post(() -> {
            try {
                QRCode qrCode = new QRCode(vehicle.getCarID(),vehicle.getNumber());

                Bitmap encodeBitmap = qrCode.encodeAsBitmap(width);
                ivQR.setImageBitmap(encodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        });
    }
}
