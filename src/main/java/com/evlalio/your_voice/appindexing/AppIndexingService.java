/*
 * Pushes the saved favorite Searchdata entries into the Firebase App Index as note documents.
 * Handling an intent reads the favorites through SharedPreference, builds one Indexable per entry
 * from its name, text and URL, and sends the whole batch in one update call; with no favorites
 * stored, nothing is sent.
 */
package com.evlalio.your_voice.appindexing;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingService extends IntentService {

    public AppIndexingService() {
        super("AppIndexingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<Indexable> notes = new ArrayList<>();
        // Never null, because getAllSearchdata falls back to an empty list, so with no favorites
        // the loop simply does not run.
        List<Searchdata> mSearchdata=getAllSearchdata();
        for (Searchdata searchdata : mSearchdata) {
            notes.add(Indexables.noteDigitalDocumentBuilder()
                    .setName(searchdata.getName())
                    .setText(searchdata.getText())
                    .setUrl(searchdata.getUrl()).build());

        }

        if (notes.size() > 0) {
            Indexable[] indexables = new Indexable[notes.size()];
            indexables = notes.toArray(indexables);
            FirebaseAppIndex.getInstance().update(indexables);
        }

    }

    /**
     * Method to fetch all Searchdata
     *
     * @return the saved favorites, or an empty list if there are none
     */
    private List<Searchdata> getAllSearchdata() {
        List<Searchdata> mSearchdata = new ArrayList<>();
        SharedPreference sharedPreference=new SharedPreference();
        // getFavorites returns null when the list was never saved, which is why null is checked
        // before size.
        if(sharedPreference.getFavorites(getApplicationContext())!=null && sharedPreference.getFavorites(getApplicationContext()).size()>0){
            mSearchdata=sharedPreference.getFavorites(getApplicationContext());
        }
        return mSearchdata;
    }


}
