/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: the support
 * action bar calls hand on to the framework Activity's own action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Framework ActionBar here; appcompat returns its own ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /** Non-generic, so that AndroidAnnotations' HasViews.findViewById(int) is implemented. */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
