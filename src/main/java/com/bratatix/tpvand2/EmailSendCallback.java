/*
 * Sends an email when a non-empty value is selected, using the stored address and mail session. A
 * confirmation message appears only when AppUtils.sendEmail reports success.
 */
package com.bratatix.tpvand2;

import javax.mail.internet.p_2;

class EmailSendCallback implements SelectionCallback
{
        final String address;
        final p_2 session;

        EmailSendCallback(String address, p_2 session)
        {
                this.address = address;
                this.session = session;
        }

        @Override
        public void onValueSelected(String value, int index)
        {
                try
                {
                        // An empty selection sends nothing, and the index argument is not read.
                        if (!value.equals(""))
                        {
                                if (AppUtils.sendEmail(value, address, null, session))
                                {
                                        AppUtils.showMessage("AVISO", "Correo electr\u00f3nico enviado correctamente.");
                                }
                        }
                }
                catch (Exception ex)
                {
                        // Any failure while sending is rethrown unchecked to the caller.
                        throw new RuntimeException(ex);
                }
        }
}
