/*
 * Parses a "Categories" JSON array into Category objects and sorts them ascending by their order
 * value, so the list follows the Order field from lowest to highest.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Serializable, Comparable {
    private long id;
    private String name;
    private String subLine;
    private String icon;
    private int order;

    /**
     * Any missing key other than Order throws JSONException, and a non-numeric ID throws
     * NumberFormatException. An empty array yields an empty list.
     */
    public static ArrayList<Category> parseCategories(String json) throws JSONException {
        ArrayList<Category> category = new ArrayList<>();

        JSONObject jsonObj = new JSONObject(json);
        JSONArray jArray = jsonObj.getJSONArray("Categories");
        if (jArray.length() > 0) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject cats = jArray.getJSONObject(i);
                Category cat = new Category();
                cat.setId(Long.parseLong(cats.getString("ID")));
                cat.setName(cats.getString("Category_Name"));
                cat.setSubLine(cats.getString("Sub_Line"));
                cat.setIcon(cats.getString("Icon"));
                // optInt falls back to 1 when Order is absent or not numeric, so such categories
                // sort together with those explicitly ordered 1.
                cat.setOrder(cats.optInt("Order", 1));
                category.add(cat);
            }

            // Collections.sort is stable, so categories with equal order keep their JSON sequence:
            // orders 3, 1a, 1b end up as 1a, 1b, 3.
            Collections.sort(category);
        }

        return category;
    }

    public int compareByOrder(Category catg) {
        Integer elementA = getOrder();
        Integer elementB = catg.getOrder();

        return elementA.compareTo(elementB);
    }

    public String getName() {
        return this.name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubLine() {
        return this.subLine;
    }

    public void setSubLine(String subLine) {
        this.subLine = subLine;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOrder() {
        return this.order;
    }

    @Override
    public int compareTo(Object compareCountry) {
        return compareByOrder((Category) compareCountry);
    }
}
