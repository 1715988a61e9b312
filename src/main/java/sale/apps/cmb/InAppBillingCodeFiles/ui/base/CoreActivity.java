package sale.apps.cmb.InAppBillingCodeFiles.ui.base;

import android.app.Activity;
import android.content.Intent;

import sale.apps.cmb.InAppBillingCodeFiles.ui.dialog.MessageDialog;

/**
 * Base of the screens that sell credits. Purchase results reach the billing helper first, so a
 * made purchase is stored before the subclass handles the result.
 */
public class CoreActivity extends Activity {
    private BillingHelper billingHelper;

    public BillingHelper getBillingHelper() {
        if (billingHelper == null) {
            billingHelper = new BillingHelper(this);
        }
        return billingHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getBillingHelper().handleActivityResult(requestCode, resultCode, data);
    }

    public void showMessage(String text) {
        new MessageDialog(this).showMessage(text);
    }
}
