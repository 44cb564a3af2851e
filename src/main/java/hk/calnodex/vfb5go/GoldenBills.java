package hk.calnodex.vfb5go;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import app.starter.AppStarter;

/**
 * Top screen. Each tab runs its own activity from an intent: bill list, add, delete and report, in
 * that order.
 */
public class GoldenBills extends TabActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.main);

        AppStarter.startAll(this);
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, Bills.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("bills").setIndicator("帐目",
                          res.getDrawable(R.drawable.bills1))
                      .setContent(intent);
        // Tabs are indexed in the order they are added, so the bill list is tab 0.
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, Manage.class);
        spec = tabHost.newTabSpec("manage").setIndicator("添加",
                          res.getDrawable(R.drawable.add))
                      .setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent().setClass(this, DelTab.class);
        spec = tabHost.newTabSpec("deltab").setIndicator("删除",
                          res.getDrawable(R.drawable.delete))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, Report.class);
        spec = tabHost.newTabSpec("report").setIndicator("报表",
                          res.getDrawable(R.drawable.report1))
                      .setContent(intent);
        tabHost.addTab(spec);
        
        // Opens on the bill list.
        tabHost.setCurrentTab(0);
    }
}
