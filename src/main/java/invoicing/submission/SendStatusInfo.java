package invoicing.submission;

/**
 * What the incidents screen shows about the upload in progress: the text, and whether it is an
 * error (shown in red bold).
 */
public class SendStatusInfo {
    public String text = "";
    public boolean hasError;
}
