/*
 * On Submit, reads the text of the password_prompt field inside the inflated prompt view and
 * passes it to the PasswordDialog's lock for checking.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class SubmitPasswordListener implements DialogInterface.OnClickListener {

    final PasswordDialog dialog;
    final View view;

    SubmitPasswordListener(PasswordDialog dialog, View view)
    {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        EditText passwordInput = (EditText) this.view
                .findViewById(R.id.password_prompt);

        // Stays empty when the field or its text is missing, so checkPassword always receives a
        // non-null string.
        String password = "";

        if (passwordInput != null)
        {
            if (passwordInput != null && passwordInput.getText() != null)
            {
                password = passwordInput.getText().toString();
            }
        }
        this.dialog.lock.checkPassword(password);
    }
}
