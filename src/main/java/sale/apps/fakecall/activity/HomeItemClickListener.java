/*
 * Forwards the position of each tapped list row to HomeActivity.selectDrawerItem, which decides
 * what the row does.
 */
package sale.apps.fakecall.activity;

import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity homeActivity;

    HomeItemClickListener(HomeActivity homeactivity) {
        this.homeActivity = homeactivity;

    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        homeActivity.selectDrawerItem(i);
    }

}
