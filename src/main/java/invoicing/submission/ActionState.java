package invoicing.submission;

/**
 * Which actions of the incidents screen's "more" menu the current selection allows.
 */
public class ActionState {
    public boolean canRetryUpload;
    public boolean canShowRecordFile;
    public boolean canShowUploadError;
    public boolean canShowRequestResponse;
    public boolean canIssueAlta;
    public boolean canIssueSubsanacion;
    public boolean canIssueAnulacion;
    public boolean canCheckDuplicate;
}
