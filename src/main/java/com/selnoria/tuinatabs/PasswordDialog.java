/*
 * Shows a login prompt as soon as it is constructed. The constructor inflates the password_prompt
 * layout and hands it to a Builder, which displays a separate alert with Submit and Cancel
 * buttons. This instance holds the PasswordLock that SubmitPasswordListener uses to check the
 * typed password.
 */
package com.selnoria.tuinatabs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class PasswordDialog extends AlertDialog
{
    final PasswordLock lock;
    
    private Context context = null;

    protected PasswordDialog(PasswordLock lock, Context context)
    {
        super(context);
        this.lock = lock;
        this.context = context;
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.password_prompt, null);
        this.showLoginPrompt(promptView);
    }
    
    private void showLoginPrompt(View promptView)
    {
        android.app.AlertDialog.Builder alertDialogBuilder = new Builder(
                this.context);
        alertDialogBuilder.setTitle("Login");
        alertDialogBuilder.setMessage("Enter your password");
        // Back presses and outside touches do not close the alert, so only Submit or Cancel
        // dismisses it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptView);

        alertDialogBuilder.setPositiveButton("Submit", new SubmitPasswordListener(this, promptView));

        alertDialogBuilder.setNegativeButton("Cancel", new CancelPasswordListener(this));

        alertDialogBuilder.create();

        alertDialogBuilder.show();
    }
    
}
