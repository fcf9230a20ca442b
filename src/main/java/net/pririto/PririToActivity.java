package net.pririto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;

import net.pririto.billing.IabHelper;
import net.pririto.billing.IabResult;
import net.pririto.billing.Inventory;
import net.pririto.billing.Purchase;
import net.pririto.entities.Time;
import net.pririto.utilities.AlertUtilities;
import net.pririto.utilities.UpgradeUtilities;

public abstract class PririToActivity extends AppCompatActivity
{
	// Dropbox API keys
	public final static String DROPBOX_API_APP_KEY = "YOUR_DROPBOX_API_APP_KEY";
	public final static String DROPBOX_API_APP_SECRET = "YOUR_DROPBOX_API_APP_SECRET";
	public final static String DROPBOX_DROPIN_APP_KEY = "YOUR_DROPBOX_DROPIN_APP_KEY";

	public int SharedPrefsKey_Back;

	protected void initGooglePlayPurchaseFlow(String SKU)
	{
        int RC_REQUEST = 10001;

		if (iabHelper != null)
		{
			iabHelper.launchPurchaseFlow(this, SKU, RC_REQUEST, googlePlayPurchaseFinishedListener);
		}
		else
		{
			AlertUtilities.showAlertDialog(context, getResources().getString(R.string.error), getResources().getString(R.string.wifitimetrackeractivity_google_play_helper_not_initialized));
		}
	}

	protected void initGooglePlayHelper()
	{
		// Create the helper, passing it our context and the public key to verify signatures with
		iabHelper = new IabHelper(this, UpgradeUtilities.base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			@Override
			public void onIabSetupFinished(IabResult result)
			{
				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess())
				{
					// Oh noes, there was a problem.
					AlertUtilities.showAlertDialog(context, getResources().getString(R.string.error), String.format(getResources().getString(R.string.wifitimetrackeractivity_problem_setting_up_inapp_billing), result));
				}
				else
				{
					// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
					if (iabHelper != null)
					{
						Log.d(TAG, "Setup successful. Querying inventory.");

						ArrayList<String> additionalSkuList = new ArrayList<String>();
						additionalSkuList.add(UpgradeUtilities.PURCHASE_INAPP_FULLVERSION);
						additionalSkuList.add(UpgradeUtilities.PURCHASE_INAPP_PREMIUMVERSION);
						iabHelper.queryInventoryAsync(true, additionalSkuList, googlePlayInventoryFinishedListener);
					}
				}
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener googlePlayInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener()
    {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            // Have we been disposed of in the meantime? If so, quit.
            Log.d(TAG, "Query inventory finished.");
            if (iabHelper == null)
            {
				return;
            }

            // Is it a failure?
            if (result.isFailure())
            {
                AlertUtilities.showAlertDialog(context, getResources().getString(R.string.error), String.format(getResources().getString(R.string.wifitimetrackeractivity_failed_to_query_google_play), result));
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Does the user have the premium upgrade?
            boolean purchasedUpgrade = (inventory.hasPurchase(UpgradeUtilities.PURCHASE_INAPP_FULLVERSION) || inventory.hasPurchase(UpgradeUtilities.PURCHASE_INAPP_PREMIUMVERSION));

			if(purchasedUpgrade) {
				UpgradeUtilities.Upgrade(context, application, UpgradeUtilities.UPGRADETYPE_GOOGLEPLAY, UpgradeUtilities.VERSIONTYPE_PREMIUM, UpgradeUtilities.EXPIRYDATE_NEVER());
			}

            Log.d(TAG, "User has purchased upgrade: " + (purchasedUpgrade ? "Yes" : "No"));
            onGooglePlayQuerySuccess();
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    // Callback for when a purchase is finished
    protected IabHelper.OnIabPurchaseFinishedListener googlePlayPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (result.isFailure())
            {
                AlertUtilities.showAlertDialog(context, getResources().getString(R.string.error), String.format(getResources().getString(R.string.wifitimetrackeractivity_purchase_failed), result));
                return;
            }

            Log.d(TAG, "Purchase successful.");

			if (purchase.getSku().equals(UpgradeUtilities.PURCHASE_INAPP_FULLVERSION) || purchase.getSku().equals(UpgradeUtilities.PURCHASE_INAPP_PREMIUMVERSION))
            {
				// Do premium version upgrade

				Log.d(TAG, "Purchase is full/premium version upgrade. Congratulating user.");
				UpgradeUtilities.Upgrade(context, application, UpgradeUtilities.UPGRADETYPE_GOOGLEPLAY, UpgradeUtilities.VERSIONTYPE_PREMIUM, UpgradeUtilities.EXPIRYDATE_NEVER());

				AlertUtilities.showAlertDialog(context, getResources().getString(R.string.wifitimetrackeractivity_upgrade_successful), getResources().getString(R.string.wifitimetrackeractivity_thank_you_for_upgrading));

				onGooglePlayPurchaseSuccess();
            }
        }
    };

	// Hook for subclasses, called after a successful inventory query
	protected void onGooglePlayQuerySuccess()
	{

	}

	// Hook for subclasses, called after a successful upgrade purchase
	protected void onGooglePlayPurchaseSuccess()
	{

	}

	// Back, from the device's back key and from the toolbar's up arrow, goes where back() says
	@Override
	public void onBackPressed()
	{
		back();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			back();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Returns to the screen of the intent, which takes this one's place
	protected void backTo(Intent intent)
	{
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	// Fills the tabs layout over the pager: a tab per tag, titled as the pager's pages. A tap on a
	// tab goes to the listener, which reads the tab's tag, and a page change selects its tab.
	protected void setUpTabs(ViewPager pager, String[] tags, View.OnClickListener listener)
	{
		final LinearLayout tabs = (LinearLayout)findViewById(R.id.tabs);
		for (int i = 0; i < tags.length; i++)
		{
			TextView tab = (TextView)getLayoutInflater().inflate(R.layout.tab, tabs, false);
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setTag(tags[i]);
			tab.setOnClickListener(listener);
			tabs.addView(tab);
		}
		ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				for (int i = 0; i < tabs.getChildCount(); i++)
				{
					tabs.getChildAt(i).setSelected(i == position);
				}
			}
		};
		pager.addOnPageChangeListener(pageListener);
		pageListener.onPageSelected(pager.getCurrentItem());
	}

	// Adds a header and the adapter's rows to the sections layout; a tap on a row goes to the
	// listener, which tells the rows apart by their tags
	protected void addSection(LinearLayout sections, String header, Adapter adapter, View.OnClickListener listener)
	{
		TextView headerView = (TextView)getLayoutInflater().inflate(R.layout.sectionheader, sections, false);
		headerView.setText(header);
		sections.addView(headerView);
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View row = adapter.getView(i, null, sections);
			row.setOnClickListener(listener);
			sections.addView(row);
		}
	}

	// Offers edit and delete: edit asks for the new times, and for the new name unless name is
	// null, then hands them to onEdit
	protected void askEditOrDelete(String title, final String name, final Time from, final Time to, final OnTimeRangeEnteredListener onEdit, final Runnable onDelete)
	{
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setItems(new String[] { getString(R.string.edit), getString(R.string.delete) }, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (which == 0)
					{
						askTimeRange(getString(R.string.edit), name, from, to, onEdit);
					}
					else
					{
						onDelete.run();
					}
				}
			})
			.show();
	}

	protected interface OnTextEnteredListener
	{
		void onTextEntered(String text);
	}

	// Asks for a text of the given input type; OK hands it on trimmed
	protected void askText(String title, String value, int inputType, final OnTextEnteredListener listener)
	{
		final EditText input = new EditText(this);
		input.setInputType(inputType);
		input.setText(value);
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setView(input)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					listener.onTextEntered(input.getText().toString().trim());
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	// Asks for a name; an empty one is refused with a message
	protected void askName(String title, String value, final OnTextEnteredListener listener)
	{
		askText(title, value, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, new OnTextEnteredListener()
		{
			@Override
			public void onTextEntered(String text)
			{
				if (!isNameMissing(text))
				{
					listener.onTextEntered(text);
				}
			}
		});
	}

	private boolean isNameMissing(String name)
	{
		if (name.length() > 0)
		{
			return false;
		}
		Toast.makeText(context, R.string.name_required, Toast.LENGTH_LONG).show();
		return true;
	}

	protected interface OnTimeRangeEnteredListener
	{
		void onTimeRangeEntered(String name, Time from, Time to);
	}

	// Asks for a from and a to time, and for a name too unless name is null; an empty name is
	// refused with a message
	protected void askTimeRange(String title, final String name, Time from, Time to, final OnTimeRangeEnteredListener listener)
	{
		View view = getLayoutInflater().inflate(R.layout.dialog_timerange, null);
		final EditText nameView = (EditText)view.findViewById(R.id.timerangename);
		final TimePicker fromView = initTimePicker(view, R.id.timerangefrom, from);
		final TimePicker toView = initTimePicker(view, R.id.timerangeto, to);
		if (name == null)
		{
			nameView.setVisibility(View.GONE);
		}
		else
		{
			nameView.setText(name);
		}
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setView(view)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					String newName = name == null ? null : nameView.getText().toString().trim();
					if (newName != null && isNameMissing(newName))
					{
						return;
					}
					listener.onTimeRangeEntered(newName,
						new Time(fromView.getCurrentHour(), fromView.getCurrentMinute()),
						new Time(toView.getCurrentHour(), toView.getCurrentMinute()));
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	private TimePicker initTimePicker(View view, int id, Time time)
	{
		TimePicker timePicker = (TimePicker)view.findViewById(id);
		timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
		timePicker.setCurrentHour(time.getHours());
		timePicker.setCurrentMinute(time.getMinutes());
		return timePicker;
	}

	// ----------------------------------------------------------------------------
	// DO NOT EDIT OR REMOVE FROM HERE TO
	// ----------------------------------------------------------------------------

	public String TAG = ""; // Log tag

	private android.support.v7.app.ActionBar supportActionBar = null;

	// Lazily installs the toolbar as the support action bar
	@Override
	public android.support.v7.app.ActionBar getSupportActionBar()
	{
		if (supportActionBar == null)
		{
			Toolbar toolBar = (Toolbar)findViewById(R.id.toolbar);
			super.setSupportActionBar(toolBar);
			supportActionBar = super.getSupportActionBar();
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
		return supportActionBar;
	}

	public IabHelper iabHelper = null;
	public PririToApp application = null;
	public Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		application = (PririToApp) getApplicationContext();
		context = this;

        checkForUpgrade();
	}

	@Override
	protected void onDestroy()
	{
		// Dispose of the Google Play Billing Helper
		super.onDestroy();
		if (iabHelper != null) iabHelper.dispose();
		iabHelper = null;
	}

	protected abstract void back();

	// ----------------------------------------------------------------------------
	// END DO NOT EDIT
	// ----------------------------------------------------------------------------

	// Google Play Billing Activity Request
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (iabHelper != null)
		{
			if (!iabHelper.handleActivityResult(requestCode, resultCode, data))
			{
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			}
			else
			{
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}
	}

    private void checkForUpgrade()
    {
        if(!application.getCheckedForUpgrade())
        {
            int v = UpgradeUtilities.CheckCurrentVersionType(this);
            if(v < UpgradeUtilities.VERSIONTYPE_PREMIUM)
            {
                //free versions, check for in-app-billing:
                initGooglePlayHelper();
            }
            else
            {
                application.setVersionType(v);
            }
            application.setCheckedForUpgrade(true);
        }
    }
}
