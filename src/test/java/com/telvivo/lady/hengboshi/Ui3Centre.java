package com.telvivo.lady.hengboshi;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

/** The grid of UI 3's tab three (merchant centre 商家中心, or service centre 服务中心 for roleType 5). */
public final class Ui3Centre {
    private Ui3Centre() {
    }

    /** Shows tab three and taps the grid entry with this title; returns the screen it opens. */
    public static Activity open(Activity home, String title) {
        AppRun.click(UI3Run.root(home), R.id.rb_three);
        UI3Run.settle();
        RecyclerView rv = UI3Run.list(UI3Run.root(home), R.id.rv_types);
        if (rv == null) throw new AssertionError("no centre grid");
        View v = AppRun.findText(rv, title);
        if (v == null) throw new AssertionError("no \"" + title + "\" in " + AppRun.texts(rv));
        return UI3Run.open(home, v);
    }

    /** The texts of an activity after laying it out. */
    public static java.util.List<String> texts(Activity a) {
        UI3Run.settle();
        UI3Run.layout(UI3Run.root(a));
        return AppRun.texts(UI3Run.root(a));
    }
}
