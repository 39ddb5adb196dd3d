package aeat.submission;

/**
 * Record counts of this terminal from Weltetor.countPendingRecords. rejected is
 * rejectedNonRetryable plus rejectedRetryable, and total is notUploaded plus rejected.
 */
public class PendingCounts {
    public int notUploaded;
    public int notUploadedOld;
    public int rejectedNonRetryable;
    public int rejectedRetryable;
    public int rejected;
    public int rejectedRetryableOld;
    public int acceptedWithErrors;
    public int otherEnvironment;
    public int notExported;
    public int total;
}
