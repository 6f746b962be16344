/*
 * Keeps one string field, initially "s1", on an Application subclass with a plain getter and
 * setter.
 */
package com.zendarix.tj5hd3;

import android.app.Application;

public class Global  extends Application {
    private String _sname = "s1";

    public String get_sname() {
        return _sname;
    }

    public void set_sname(String _sname) {
        this._sname = _sname;
    }
}
