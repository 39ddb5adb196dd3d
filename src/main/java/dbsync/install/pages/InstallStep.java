package dbsync.install.pages;

/**
 * A page of the central-sync install wizard. InstallActivity shows the next button only while the
 * current step can proceed; pages that advance on their own call InstallActivity.onStepCompleted or
 * onStepFailed.
 */
public interface InstallStep {
    boolean canProceed();
}
