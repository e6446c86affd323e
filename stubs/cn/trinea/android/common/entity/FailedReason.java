// Stand-in for FailedReason of trinea's android-common (cn.trinea.android.common), which no
// registry serves: why an image could not be loaded.
package cn.trinea.android.common.entity;

public class FailedReason {
    private final Throwable cause;

    // cause is null when the source gave no image
    public FailedReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
