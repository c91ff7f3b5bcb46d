package com.selnoria.tuinatabs;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/*this class is used for multiple purposes: to create a new password, to 
 * log in, to delete current password.
 * 
 * Most of the complexity comes from these dialog functions executing
 * asynchronously.
 */
public class PasswordPromptDialog extends AlertDialog {

	private Context context = null;
	private String firstEntry = null;
	private String secondEntry = null;
	final PasswordTimeoutDialog owner;

	// mode 0 creates a new password, mode 1 logs in to remove the password
	protected PasswordPromptDialog(PasswordTimeoutDialog owner, Context context, int mode) {
		super(context);
		this.owner = owner;
		this.context = context;
		LayoutInflater factory = LayoutInflater.from(context);
		View entryView = factory.inflate(R.layout.password_prompt, null);

		if(mode == 0){
			View verifyView = factory.inflate(R.layout.password_prompt, null);
			showNewPasswordPrompt(entryView, verifyView);
		}
		else if(mode == 1){
			showLoginPrompt(entryView);
		}
	}

	private void showLoginPrompt(View entryView) {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Login");
		alertbox.setMessage("Enter your password to remove password protection");
		alertbox.setCancelable(true);

		// Now configure the AlertDialog with content provided by the view
		alertbox.setView(entryView);

		alertbox.setPositiveButton("Submit", new LoginSubmitListener(this, entryView));

		// do nothing to exit out
		alertbox.setNegativeButton("Cancel", new CancelLoginDialogListener(this));

		alertbox.create();

		// display box
		alertbox.show();
	}

	private void showNewPasswordPrompt(View entryView, View verifyView) {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Login");
		alertbox.setMessage("Enter your new password");
		alertbox.setCancelable(true);

		// Now configure the AlertDialog with content provided by the view
		alertbox.setView(entryView);

		final AlertDialog.Builder alertbox2 = new AlertDialog.Builder(context);
		alertbox2.setTitle("Login");
		alertbox2.setMessage("Enter your new password again to verify");
		alertbox2.setCancelable(true);

		// Now configure the AlertDialog with content provided by the view
		alertbox2.setView(verifyView);

		alertbox.setPositiveButton("Submit", new NewPasswordSubmitListener(this, entryView, alertbox2));

		// do nothing to exit out
		alertbox.setNegativeButton("Cancel", new CancelNewPasswordListener(this));

		alertbox.create();

		// display box
		alertbox.show();

		alertbox2.setPositiveButton("Submit", new VerifyPasswordSubmitListener(this, verifyView));

		// do nothing to exit out
		alertbox2.setNegativeButton("Cancel", new CancelVerifyPasswordListener(this));
	}

	void handleEnteredPassword(String enteredPassword){
		if(firstEntry == null){ //this is true if user first created new password
			firstEntry = enteredPassword;
		}
		else if(secondEntry == null){ //this is true if user is verifying
			secondEntry = enteredPassword;
		}

		if(firstEntry != null && secondEntry != null && firstEntry.equals(secondEntry)){//now its time to hash the password and save it
			Log.e("Tuina", "SUCCESS: PASSWORDS MATCHED");
			String saltPassword = owner.preferences.getString("saltPassword", "");
			String saltAndEnteredPassword = saltPassword + enteredPassword;
			String hashedEntry = owner.hashPassword(saltAndEnteredPassword);
			owner.editor.putString("hashPassword", hashedEntry);
			owner.editor.putBoolean("passwordProtected", true);
			owner.editor.putLong("loginTimeout", System.currentTimeMillis());
			owner.editor.putInt("password_timeout", owner.timeout);
			owner.preference.setSummary(owner.activity.getResources().getStringArray(R.array.passwordTimeoutStringArray)[owner.timeout]);
			owner.editor.commit();

		}
		else if(firstEntry != null && secondEntry != null){
			//both entries were given but they don't match
			Toast.makeText(owner.activity, "The password you entered does not match", Toast.LENGTH_SHORT ).show();
		}


	}	


}
