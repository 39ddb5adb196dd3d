package app.ui2;

import android.os.Parcel;
import android.os.ResultReceiver;

/**
 * ResultReceivers handed to another app through an intent.
 */
public class ResultReceivers {

    /**
     * The receiver as a plain ResultReceiver (read back from a parcel), so the other app can
     * unparcel it without our subclass; its answers still reach the given receiver.
     */
    public static ResultReceiver wrap(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        try {
            receiver.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return ResultReceiver.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
