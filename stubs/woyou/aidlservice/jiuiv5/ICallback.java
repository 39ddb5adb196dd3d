/*
 * Stand-in for woyou.aidlservice.jiuiv5.ICallback, the result callback of the Sunmi printer
 * service (vendor AIDL). The project passes null for it, so it has no members here.
 */
package woyou.aidlservice.jiuiv5;

import android.os.IInterface;

public interface ICallback extends IInterface {
}
