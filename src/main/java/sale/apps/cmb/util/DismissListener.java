/*
 * Dismisses the dialog whose button was tapped, whichever button it was.
 */
package sale.apps.cmb.util;

import android.content.DialogInterface;

final class  DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface aDialog, int aWhich) {
		aDialog.dismiss();
	}
}
