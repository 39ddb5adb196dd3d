// Stand-in for the vendor licence library (licensing.LicensingIds, the ids of its screens), which
// cannot be had: they point at the licensing_* resources in src/main/res.
package licensing;

import com.bratatix.winex_pda3.R;

public class LicensingIds
{
	public static final int licensePanel = R.id.licensing_license_panel;
	public static final int titleText = R.id.licensing_title_text;
	public static final int keyEdit = R.id.licensing_key_edit;
	public static final int messageText = R.id.licensing_message_text;
	public static final int qrImage = R.id.licensing_qr_image;
	public static final int returnButton = R.id.licensing_return_button;
	public static final int demoKeyHint = R.id.licensing_demo_key_hint;
	public static final int pdaHint = R.id.licensing_pda_hint;
	public static final int showActivationButton = R.id.licensing_show_activation_button;
	public static final int activationPanel = R.id.licensing_activation_panel;
	public static final int usernameEdit = R.id.licensing_username_edit;
	public static final int passwordEdit = R.id.licensing_password_edit;
	public static final int resetPasswordLink = R.id.licensing_reset_password_link;
	public static final int loginStatusText = R.id.licensing_login_status_text;
	public static final int loginPanel = R.id.licensing_login_panel;
	public static final int licenseList = R.id.licensing_license_list;
	public static final int errorText = R.id.licensing_error_text;
	public static final int backButton = R.id.licensing_back_button;
	public static final int loginButton = R.id.licensing_login_button;
	public static final int licenseListHeader = R.id.licensing_license_list_header;
	public static final int selectionMark = R.id.licensing_selection_mark;
	public static final int activateButton = R.id.licensing_activate_button;
	public static final int cancelButton = R.id.licensing_cancel_button;
	public static final int licenseName = R.id.licensing_license_name;
	public static final int licenseType = R.id.licensing_license_type;
	public static final int licenseExpiration = R.id.licensing_license_expiration;
	public static final int licenseStatus = R.id.licensing_license_status;
	public static final int activationValue = R.id.licensing_activation_value;
	public static final int expiryValue = R.id.licensing_expiry_value;
	public static final int flaggedValue = R.id.licensing_flagged_value;
}
