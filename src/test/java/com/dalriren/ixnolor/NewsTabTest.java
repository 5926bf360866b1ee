package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.SplashActivity;
import com.dalriren.ixnolor.ui.fragment.ConsultFragment;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news tab, and the server switches that gate it and the constellation entry. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();


    /** With its switch on, the news tab shows and loads the first link of the backend's other.adurl (the next load takes the next). */
    @Test
    public void newsTabShowsBackendLinkWhenSwitchOn() {
        MainActivity main = AppDriver.startMain();
        View tab = main.findViewById(R.id.main_tv_consult);
        assertEquals(View.VISIBLE, tab.getVisibility());

        AppDriver.tap(tab);
        ConsultFragment news = (ConsultFragment) main.getFragments().get(2);
        WebView web = news.getView().findViewById(R.id.consult_web);
        assertEquals("https://news.appserver.example/list/1.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, SpUtils.getInstance().getInt("consultPosition", 0));

        // Leaving the tab hides its web view; coming back shows it again.
        AppDriver.tap(main.findViewById(R.id.main_tv_home));
        assertEquals(View.GONE, web.getVisibility());
        AppDriver.tap(tab);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** Switched off on the server, the news tab and the constellation entry are hidden. */
    @Test
    public void switchesOffHideNewsTabAndConstellationEntry() {
        SplashActivity splash = AppDriver.launch();
        ToolsDriver.setSwitch("资讯开关", 0);
        ToolsDriver.setSwitch("星座运势开关", 0);
        MainActivity main = (MainActivity) AppDriver.follow(splash);
        AppDriver.idle(500);

        assertEquals(View.GONE, main.findViewById(R.id.main_tv_consult).getVisibility());
        View entry = ToolsDriver.showFindTab(main).getView().findViewById(R.id.find_astro);
        assertEquals(View.GONE, entry.getVisibility());
    }
}
