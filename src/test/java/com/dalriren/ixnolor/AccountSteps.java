package com.dalriren.ixnolor;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test steps shared by the account, login and VIP tests: what a user does on these screens. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** Taps the "我的" tab and returns its page (SetFragment's view). */
    static View openSetTab(MainActivity main) {
        AppDriver.tap(main.findViewById(R.id.main_tv_set));
        return main.getFragments().get(4).getView();
    }

    /** Taps the visible row or button showing exactly this text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && !(view.getParent() instanceof RecyclerView)
                && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppDriver.tap(view);
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The states of the orders the backend holds for this user (null: for everyone). */
    static List<String> ordersOf(String userId) {
        String state = RuntimeEnvironment.getApplication()
                .getSharedPreferences("geetol_backend", Context.MODE_PRIVATE).getString("state", "{}");
        List<String> out = new ArrayList<>();
        JsonElement orders = JsonParser.parseString(state).getAsJsonObject().get("orders");
        if (orders != null) {
            for (JsonElement o : (JsonArray) orders) {
                if (userId == null || userId.equals(o.getAsJsonObject().get("user_id").getAsString())) {
                    out.add(o.getAsJsonObject().get("status").getAsString());
                }
            }
        }
        return out;
    }

    /** Lets background work (e.g. a payment thread) finish and its answer reach the main thread. */
    static void waitBackground() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        AppDriver.idle(200);
    }
}
