// Part of the ActiveAndroid stand-in: a SELECT over one model's table, its WHERE taking bound
// arguments, mapped back to model objects.
package com.activeandroid.query;


import com.activeandroid.Model;
import com.activeandroid.Rows;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private String where;
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        for (Object arg : args) {
            // Each argument binds as its String.valueOf text, so true becomes "true";
            // ActiveAndroid binds booleans as 1 or 0.
            arguments.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return Rows.query(type, where, arguments.toArray(new String[0]), orderBy, null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = Rows.query(type, where, arguments.toArray(new String[0]), orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
