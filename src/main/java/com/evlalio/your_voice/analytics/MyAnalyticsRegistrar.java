/*
 * Wires analytics listeners into the lifecycle framework: PurchaseHistoryController is registered
 * once each for the purchase-history-restored and billing-initialized signals, while
 * AnalyticsModel is registered for restore signals.
 */
package com.evlalio.your_voice.analytics;

import com.evlalio.your_voice.analytics.model.AnalyticsModel;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.biling.signals.BillingInitialized;
import com.ye.googlewrapper.biling.signals.PurchaseHistoryRestoredSignal;
import com.ye.restore.signals.RestoreSignal;

public class MyAnalyticsRegistrar extends Registrar
{
	@Override
	protected void initClasses()
	{
	}

	@Override
	protected void initRegistrars()
	{
	}

	@Override
	protected void initSignals( SignalsHelper helper )
	{
		// Both signals lead to the same onRestore work in PurchaseHistoryController.
		helper.addListenerOnce( PurchaseHistoryRestoredSignal.class, PurchaseHistoryController.class );
		helper.addListenerOnce( BillingInitialized.class, PurchaseHistoryController.class );
		// AnalyticsModel uses this signal to reload its saved user data.
		helper.addListener( RestoreSignal.class, AnalyticsModel.class );
	}
}
