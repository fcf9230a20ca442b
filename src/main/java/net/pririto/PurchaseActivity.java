/*
 * Shows the version type, app version and upgrade expiry, and offers two ways to upgrade. The
 * first is a Google Play in-app purchase, whose success hook refreshes the shown fields. The
 * second sends a licence key together with the device's ANDROID_ID through RestApiCallAsyncTask.
 */
package net.pririto;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.pririto.asynctasks.RestApiCallAsyncTask;
import net.pririto.utilities.UpgradeUtilities;

/**
 * The upgrade screen: the version type, app version and expiry, buying through Google Play, and
 * a licence key.
 */
public class PurchaseActivity extends PririToActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - PurchaseActivity";

		setContentView(R.layout.activity_purchase);
		getSupportActionBar().setTitle(R.string.upgrade);

		// The start-up check sets the billing helper up only once per process
		if (iabHelper == null)
		{
			initGooglePlayHelper();
		}

		findViewById(R.id.purchasegoogleplay).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Buys the premium in-app product.
				initGooglePlayPurchaseFlow(UpgradeUtilities.PURCHASE_INAPP_PREMIUMVERSION);
			}
		});

		findViewById(R.id.purchaselicencekeysend).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Whitespace is trimmed first, so a key made only of spaces counts as empty and is
				// refused.
				String key = ((EditText)findViewById(R.id.purchaselicencekey)).getText().toString().trim();
				if (key.length() == 0)
				{
					Toast.makeText(context, R.string.licence_key_required, Toast.LENGTH_LONG).show();
					return;
				}
				String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				// The task gets the key first and the device id second.
				new RestApiCallAsyncTask(context, application).execute(key, device);
			}
		});

		// Fills the three text fields once at creation; later refreshes come only from a
		// successful purchase.
		showVersion();
	}

	@Override
	protected void onGooglePlayPurchaseSuccess()
	{
		showVersion();
	}

	private void showVersion()
	{
		((TextView)findViewById(R.id.purchaseversiontype)).setText(application.getVersionType() == UpgradeUtilities.VERSIONTYPE_BASIC ? R.string.version_basic : R.string.version_premium);
		((TextView)findViewById(R.id.purchaseappversion)).setText(application.getAppVersion());
		((TextView)findViewById(R.id.purchaseexpiry)).setText(UpgradeUtilities.GetUpgradeExpiryDateAsFormattedString(this));
	}

	@Override
	protected void back()
	{
		finish();
	}
}
