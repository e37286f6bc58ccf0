/*
 * Matches owned billing items against the coin balance, then sends an analytics sign-in event.
 * Billing initialization and purchase-history restore both go to onRestore. That method turns each
 * owned product into coins through ConsumeCoinsCommand and grants VIP when any subscription is
 * owned. It then reports the balance along with device and locale details.
 */
package com.evlalio.your_voice.analytics;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.evlalio.your_voice.coins.command.ConsumeCoinsCommand;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.googlewrapper.biling.signals.BillingInitialized;
import com.ye.googlewrapper.biling.signals.PurchaseHistoryRestoredSignal;

import java.util.List;
import java.util.Locale;

public class PurchaseHistoryController implements PurchaseHistoryRestoredSignal, BillingInitialized
{
	private CoinsModel	coinsModel;
	private BillingService billingService;

	public PurchaseHistoryController()
	{
		coinsModel = Factory.inject( CoinsModel.class );
		billingService = Factory.inject( BillingService.class );
	}

	@Override
	public void onBillingInitialized()
	{
		// Runs the same reconciliation as a purchase-history restore.
		onRestore();
	}

	@Override
	public void onRestore()
	{
		Display display = ((WindowManager) G.app.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();

		// Owned in-app products are consumed into coins
		List< String >	test = billingService.getBillingProcessor().listOwnedProducts();
		for( String productId : test )
			new ConsumeCoinsCommand().setProductId( productId ).execute();
		List< String > vips = billingService.getBillingProcessor().listOwnedSubscriptions();
		// One owned subscription is enough to call awardVip; an empty list leaves VIP status
		// untouched.
		if( vips.size() > 0 )
			coinsModel.awardVip();
		// The balance is read after the consume loop and awardVip, so it shows their effects if
		// they update CoinsModel at once.
		new AnalyticsEventBuilder()
			.setCategory( "sign_in" )
			.setAction( "enter" )
			.setLabel( "user_details" )
			.addValue( "balance", coinsModel.getStringBalance() )
			.addValue( "api_version", G.version + "" )
			.addValue( "app_version", "400895" )
			.addValue( "device_name", android.os.Build.MODEL )
			.addValue( "screen_size", display.getWidth() + "," + display.getHeight() )
			.addValue( "local_country", Locale.getDefault().getCountry() )
			.addValue( "local_language", Locale.getDefault().getLanguage() )
			.execute();
	}
}
