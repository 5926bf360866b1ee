package com.dalriren.ixnolor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.bean.FindBean;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.fragment.FindFragment;
import com.dalriren.ixnolor.util.MyDatabaseOpenHelper;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper for the Find and news tabs: reaches MainActivity as a user does and opens the tools. */
public final class ToolsDriver {
    private ToolsDriver() {
    }

    /** Adds a row to a table of the app's database, through the app's helper. */
    public static void insert(Context context, String table, ContentValues values) {
        MyDatabaseOpenHelper.Companion.getInstance(context).use(db -> db.insertOrThrow(table, null, values));
    }

    /** Turns a server switch of the stored configuration on (1) or off (0), as a new update answer would. */
    public static void setSwitch(String name, int val1) {
        String key = "geetol_app_data";
        String json = SpUtils.getInstance().getString(key, "");
        String from = "\"name\":\"" + name + "\",\"val1\":";
        int at = json.indexOf(from);
        if (at < 0) {
            throw new IllegalStateException("no switch " + name + " in " + json);
        }
        int start = at + from.length();
        int end = start;
        while (Character.isDigit(json.charAt(end))) end++;
        SpUtils.getInstance().putString(key, json.substring(0, start) + val1 + json.substring(end));
    }

    public static FindFragment showFindTab(MainActivity main) {
        AppDriver.tap(main.findViewById(R.id.main_tv_find));
        return (FindFragment) main.getFragments().get(3);
    }

    /** Taps the Find tab's tool named so and starts the screen it asks for. */
    public static Activity openTool(MainActivity main, String name) {
        FindFragment find = showFindTab(main);
        List<FindBean> tools = find.getMList();
        int position = -1;
        for (int i = 0; i < tools.size(); i++) {
            if (tools.get(i).getName().equals(name)) position = i;
        }
        RecyclerView rc = main.findViewById(R.id.find_rc);
        rc.scrollToPosition(position);
        AppDriver.idle(300);
        AppDriver.tap(rc.findViewHolderForAdapterPosition(position).itemView);
        return AppDriver.follow(main);
    }

    /** Runs the main looper until the condition holds (answers from other threads arrive meanwhile). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            AppDriver.idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        AppDriver.idle(100);
    }

    public static boolean shows(Activity activity, String text) {
        return AppDriver.texts(activity.getWindow().getDecorView()).contains(text);
    }
}
