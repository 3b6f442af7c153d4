/*
 * Keeps a list of favourite experts as a Gson JSON string in private SharedPreferences. Each add
 * or remove reads the whole list, changes it in memory and writes all of it back.
 */
package co.alvivik.thepersonaldevelopmentapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import co.alvivik.thepersonaldevelopmentapp.model.Expert;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesManager {

    private void saveFavorites(Context context, List<Expert> experts) {
        SharedPreferences prefs = context.getSharedPreferences("CommunityAppPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(experts);
        editor.putString("favorites_key", jsonFavorites);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public ArrayList<Expert> getFavorites(Context context) {
        List<Expert> experts = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences("CommunityAppPREFS", Context.MODE_PRIVATE);
        // With no stored key the result is an empty list.
        if (prefs.contains("favorites_key")) {
            String jsonFavorites = prefs.getString("favorites_key", null);
            Gson gson = new Gson();
            Expert[] favoriteItems = gson.fromJson(jsonFavorites, Expert[].class);

            experts = Arrays.asList(favoriteItems);
            // Arrays.asList returns a fixed-size list, so the copy is what lets addFavorite and
            // removeFavorite change it.
            experts = new ArrayList<>(experts);
        }

        return (ArrayList) experts;
    }

    /**
     * Appends without a duplicate check, so adding the same expert twice stores two entries.
     */
    public void addFavorite(Context context, Expert expert) {
        List<Expert> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<>();
        favorites.add(expert);
        saveFavorites(context, favorites);
    }

    /**
     * Matches by client id and removes only the first match; with no match, remove(null) changes
     * nothing and the unchanged list is saved again.
     */
    public void removeFavorite(Context context, Expert expert) {
        ArrayList<Expert> favorites = getFavorites(context);
        if (favorites != null) {
            Expert test = null;
            for (Expert e : favorites) {
                if (e.getClientId() == expert.getClientId()) {
                    test = e;
                    break;
                }
            }
            favorites.remove(test);
            saveFavorites(context, favorites);
        }
    }
}
