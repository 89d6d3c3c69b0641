/*
 * Contract for loading an affair with parking options between two locations, and for loading an
 * affair's icon. Both report their results asynchronously through listener callbacks.
 */
package spark.app.activity.find.affair;

import android.graphics.Bitmap;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.whisper.Affair;
import com.spark.network.models.whisper.Display;

import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.ParkingOptions;

public interface AffairInteractor {

    interface OnGetAffairWhisperListener {
        /**
         * On success the affair and display are always present; parking options may be null.
         */
        void onGetAffairWhisperSuccess(@NonNull Affair affair,
                                       @NonNull Display display,
                                       @Nullable ParkingOptions parkingOptions);

        /**
         * Receives a readable message, either from the server or a fixed fallback text.
         */
        void onGetAffairWhisperError(String errorMessage);
    }

    /**
     * Source is the user's position and target is the destination; affairId is forwarded with the
     * request.
     */
    void getAffairWhisper(@NonNull Location sourceLocation,
                          @NonNull Location targetLocation,
                          @NonNull ParkingDuration parkingDuration,
                          int affairId,
                          OnGetAffairWhisperListener listener);

    interface OnGetIconListener {
        void onGetIconSuccess(@NonNull Bitmap bitmap);

        void onGetIconError(@NonNull SparkError sparkError);
    }

    void getIcon(String iconUrl,
                 OnGetIconListener listener);

}
