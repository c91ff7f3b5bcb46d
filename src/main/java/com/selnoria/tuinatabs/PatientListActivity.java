/*
 * Main screen after the lock. It lists patients and, when the layout has a detail container, shows
 * the selected patient's details beside the list; otherwise it opens PatientDetailActivity.
 * Patient changes go through PatientSaveTask, whose first string picks the operation: "0" for the
 * new-patient form result, "1" for the edit result with its id, and "2" with the id from
 * onConfirm. Backup and restore require a backup account saved in settings. They build a
 * credential and a Drive service, then start BackupUploadTask or DriveFileListTask. The static
 * database is also used by PatientDetailActivity to save records.
 */
package com.selnoria.tuinatabs;

import android.accounts.AccountManager;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.util.Arrays;

/**
 * An activity representing a list of Patients. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link PatientDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link PatientListFragment} and the item details (if present) is a
 * {@link PatientDetailFragment}.
 */
public class PatientListActivity extends FragmentActivity implements
		NoticeDialogListener, FragmentClickListener,
		RestoreListener, ConfirmCallback, Lockable {

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	boolean twoPane;
	/**
	 * Static so PatientDetailActivity can save records through it; recreated each time this
	 * activity's onCreate runs.
	 */
	public static PatientDatabaseHelper database;
	public String selectedPatientName = "";
	/**
	 * Position in PatientList.patients of the last clicked row; -1 before any click.
	 */
	public int selectedIndex = -1;
	/**
	 * Set by the backup and restore menu items; request codes 2 and 3 in onActivityResult use it,
	 * so one of those items must have run first.
	 */
	GoogleAccountCredential credential;
	FrameLayout detailContainer;
	/**
	 * Static and rebuilt before each backup or restore starts.
	 */
	static Drive driveService;
	int selectedPid;
	/**
	 * Uri of the patientManager database file, set before each backup.
	 */
	static Uri databaseUri;
	static Uri journalUri;

	/**
	 * The root URL comes from the drive_root_url setting, falling back to Drive.DEFAULT_ROOT_URL
	 * when that key is absent.
	 */
	private Drive buildDriveService(GoogleAccountCredential credential) {
		return new Drive.Builder(AndroidHttp.newCompatibleTransport(),
				new GsonFactory(), credential).setRootUrl(getSharedPreferences("settings",
				MODE_PRIVATE).getString("drive_root_url", Drive.DEFAULT_ROOT_URL)).build();
	}

	private void prepareBackupUris() {

		// The journal path is the database path with "-journal" appended, the name SQLite gives a
		// rollback journal.
		databaseUri = Uri.fromFile(getDatabasePath("patientManager"));
		journalUri = Uri
				.fromFile(new File(
						getDatabasePath("patientManager") + "-journal"));
		// The backup starts only after both Uris are set.
		startDriveBackup();

	}

	private void startDriveRestore() {
		new DriveFileListTask(this).execute();
	}

	private void startDriveBackup() {

		new BackupUploadTask(this).execute();

	}

	/**
	 * Pins the requested orientation to the one the configuration reports; any value other than
	 * portrait, such as undefined, pins landscape.
	 */
	final void toggleOrientation() {

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	final void lockOrientation() {
		// Hands orientation back to the sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	public void onConfirm(DialogFragment dialog, int id) {
		// Operation "2" with the confirmed id as a string, e.g. id 7 sends "2", "7".
		new PatientSaveTask(this).execute("2", Integer.toString(id));
	}

	@Override
	public void onDialogResult(DialogFragment dialog, int which,
			int patientButtonId) {
		// which 0 opens the edit form for this patient, and which 1 asks for confirmation with its
		// name and id.
		Patient patient = database.getPatient(patientButtonId);

		if (which == 0) {
			Log.d("Tuina", "We are going to edit a contact");
			if (!PasswordLock.isPasswordTimedOut(this)) {
				Intent intent = new Intent(this, NewPatientActivity.class);
				intent.putExtra("id", patient.getId());
				intent.putExtra("name", patient.getName());
				intent.putExtra("email", patient.getEmail());
				intent.putExtra("phone", patient.getPhone());
				intent.putExtra("address", patient.getAddress());
				intent.putExtra("notes", patient.getNotes());
				// Request code 1 routes the result to the edit branch of onActivityResult, which
				// sends the id back through PatientSaveTask.
				this.startActivityForResult(intent, 1);
			}

		} else if (which == 1) {
			ConfirmDeleteDialog confirmDelete = new ConfirmDeleteDialog(
					patient.getName(), patient.getId());
			confirmDelete.show(getFragmentManager(), "Patient");
		}
		// Runs for every dialog choice, before any later save task finishes.
		reloadPatients(false);
	}

	/**
	 * Called when the patient at the given list position was selected.
	 */
	@Override
	public void onFragmentClick(String id) {
		// id is the row position as a string, e.g. "3" selects PatientList.patients.get(3).
		selectedIndex = Integer.valueOf(id);
		selectedPid = PatientList.patients.get(selectedIndex).getId();
		selectedPatientName = PatientList.patients.get(selectedIndex).getName();
		
		// The selection fields are updated even on timeout, but then no detail is shown because
		// the lock has been launched.
		boolean timedOut = PasswordLock.isPasswordTimedOut(this);

		Log.d("Tuina", "Passed this point already");
		// Runs pending fragment transactions so the replace below starts from a settled fragment
		// state.
		this.getSupportFragmentManager().executePendingTransactions();
		if (!timedOut) {
			if (twoPane) {

				Log.d("Tuina", "TwoPane: And then we got to here   id: " + id);
				// PatientDetailFragment reads these arguments only when this activity's intent has
				// no extras.
				Bundle arguments = new Bundle();
				arguments.putInt("pid", selectedPid);
				arguments.putString("name", selectedPatientName);
				arguments.putParcelable("patient",
						PatientList.patients.get(selectedIndex));
				PatientDetailFragment fragment = new PatientDetailFragment();
				fragment.setArguments(arguments);
				
				this.getSupportFragmentManager().beginTransaction()
						.replace(R.id.patient_detail_container, fragment).commit();

			} else {
				Log.d("Tuina", "SinglePane: And we clicked this id: " + id);
				Intent detailIntent = new Intent(this,
						PatientDetailActivity.class);
				// The same three values go as extras, which PatientDetailActivity and its fragment
				// read.
				detailIntent.putExtra("pid", selectedPid);

				detailIntent.putExtra("name", selectedPatientName);
				detailIntent.putExtra("patient",
						PatientList.patients.get(Integer.valueOf(id)));
				startActivity(detailIntent);
			}
		}
	}

	public void reloadPatients(boolean showProgress) {
		// showProgress is passed on to PatientRefreshTask.
		new PatientRefreshTask(this, showProgress).execute();

	}

	@Override
	public void onRestoreFinished() {
		Log.d("Tuina", "finished restoring, reloading patient info");
		reloadPatients(false);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle extras;
		if (data != null) {
			extras = data.getExtras();
		} else {
			extras = null;
		}
		// Codes 0 and 1 come from the new and edit forms; 2 and 3 are Google account steps, where
		// a non-OK result for 2 opens the account chooser with code 3 and an OK result retries the
		// backup.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && extras != null) {
				// Operation "0" with the five form fields in the order name, phone, email,
				// address, notes.
				new PatientSaveTask(this).execute("0",
						extras.getString("name"), extras.getString("phone"),
						extras.getString("email"), extras.getString("address"),
						extras.getString("notes"));
			}
			break;
		case 1:
			if (resultCode == RESULT_OK && extras != null) {
				// Operation "1" puts the id, as a string, before the same five fields.
				new PatientSaveTask(this).execute("1",
						Integer.toString(extras.getInt("id")),
						extras.getString("name"), extras.getString("phone"),
						extras.getString("email"), extras.getString("address"),
						extras.getString("notes"));
			}
			break;
		case 2:
			if (resultCode != RESULT_OK) {
				// show chooser
				Intent chooseAccountIntent = credential.newChooseAccountIntent();
				startActivityForResult(chooseAccountIntent, 3);
			} else {
				startDriveBackup();
			}
			break;
		case 3:
			// The chosen account is kept as the settings screen keeps it.
			if (resultCode == RESULT_OK && extras != null) {
				// The credential gets this account, and it is saved under backup_account, which
				// the backup and restore items test for.
				String accountName = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
				credential.setSelectedAccountName(accountName);
				getSharedPreferences("settings", MODE_PRIVATE).edit()
						.putString("backup_account", accountName).commit();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result is not used: on timeout the lock screen is launched and this list is still
		// built.
		PasswordLock.isPasswordTimedOut(this);
		setContentView(R.layout.activity_patient_list);

		if (findViewById(R.id.patient_detail_container) != null) {

			// The detail container is only present in the two-pane layout.
			twoPane = true;
			
			detailContainer = (FrameLayout) findViewById(R.id.patient_detail_container);

			((PatientListFragment) getSupportFragmentManager().findFragmentById(R.id.patient_list))
					.setActivateOnItemClick(true);
		}
		// The database must exist before reloadPatients runs and before any detail screen saves a
		// record through it.
		database = new PatientDatabaseHelper(this);
		Log.d("Tuina", "pdb created");
		reloadPatients(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.new_patient_menu, menu);
		// Four menu resources are inflated into one menu in this order.
		inflater.inflate(R.menu.settings, menu);
		inflater.inflate(R.menu.backup, menu);
		inflater.inflate(R.menu.restore, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean timedOut;
		// Handle item selection
		timedOut = PasswordLock.isPasswordTimedOut(this);
		SharedPreferences settings = getSharedPreferences("settings",
				MODE_PRIVATE);
		switch (item.getItemId()) {
		case R.id.new_patient_menu:
			if (!timedOut) {

				Intent intent = new Intent(this, NewPatientActivity.class);
				startActivityForResult(intent, 0);

			}
			return true;
		case R.id.backup_to_drive:
			// check that a backup account has been chosen
			if (settings.contains("backup_account")) {
				Log.d("Tuina", "We are clicking the backup to drive");
				credential = GoogleAccountCredential.usingOAuth2(this,
						Arrays.asList(DriveScopes.DRIVE));
				Log.d("Tuina", "Account chosen was:   "
						+ settings.getString("backup_account",
								""));
				credential.setSelectedAccountName(settings.getString(
						"backup_account", ""));
				driveService = buildDriveService(credential);
				prepareBackupUris();
				return true;

			} else {
				Toast.makeText(getBaseContext(),
						"Please enable Backup to Drive in the Settings menu",
						Toast.LENGTH_SHORT).show();
			}
			// Returns false after the toast when no account is set.
			return false;

		case R.id.settings_menu:
			if (!timedOut) {
				Intent settingsintent = new Intent(this,
						SettingsActivity.class);
				startActivity(settingsintent);
			}
			return true;

		case R.id.restore_from_drive:
			// check that a backup account has been chosen
			if (settings.contains("backup_account")) {
				Log.d("Tuina", "We are clicking the restore from drive");
				credential = GoogleAccountCredential.usingOAuth2(this,
						Arrays.asList(DriveScopes.DRIVE));
				Log.d("Tuina", "Account chosen was:   "
						+ settings.getString("backup_account",
								""));
				credential.setSelectedAccountName(settings.getString(
						"backup_account", ""));
				driveService = buildDriveService(credential);
				startDriveRestore();
				return true;

			} else {
				Toast.makeText(getBaseContext(),
						"Please enable Backup to Drive in the Settings menu",
						Toast.LENGTH_SHORT).show();
			}
			// Falls through to the final return false.
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

}
