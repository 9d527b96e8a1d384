/*
 * Lists the saved search history, narrows it by prefix as the user types, and opens a dialog with
 * the tapped word, its comma-separated meanings and a button that speaks the word through
 * text-to-speech. listModels is loaded once from the history database; searchModel is rebuilt on
 * each keystroke and becomes the adapter's data, and a tap reads from whichever of the two lists
 * the adapter's positions match. The options menu clears the history after confirmation and
 * finishes the activity. A banner ad and an optional interstitial are requested only when a
 * network is connected, and the interstitial is shown on each tap once loaded.
 */
package com.ixrovio.englishkoreandictionary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class HistoryActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private EditText searchBox;
    private ListView listView;
    private Button searchCancel;
    private ImageButton imageButton;
    private TextToSpeech tts;

    /**
     * Entries matching the current prefix; cleared and refilled on every text change.
     */
    private ArrayList<ListModel> searchModel;
    /**
     * Full history read once in onCreate and never reloaded while the activity lives.
     */
    private ArrayList<ListModel> listModels;
    private InterstitialAd interstitial;
    private AdView ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("History");

        ads=(AdView) findViewById(R.id.advt);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        showAds();

        // This activity is the init listener, so onInit runs once the engine is ready and sets its
        // language.
        tts = new TextToSpeech(this, this);

        searchModel = new ArrayList<>();
        //fecting the value of database into list model
        listView = (ListView) findViewById(R.id.searchlist);
        listModels = infoListDetails();
        MyListAdapter listAdapter = new MyListAdapter(getApplicationContext(), listModels);
        listView.setAdapter(listAdapter);

        //geting the editeview
        searchBox = (EditText) findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Case-insensitive prefix match: typing "ap" keeps "Apple" because "Ap" equals
                // "ap" ignoring case, and an empty box keeps every entry because "" matches
                // substring(0, 0).
                String strData = searchBox.getText().toString();
                int len = strData.length();

                searchModel.clear();
                if (len > 0) {
                    searchCancel.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the cancel button but keeps its space, so the search box
                    // layout does not shift.
                    searchCancel.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < listModels.size(); i++) {
                    String data = listModels.get(i).getEnglish();
                    // Skips words shorter than the typed text, which would otherwise make
                    // substring throw.
                    if (len <= data.length()) {
                        if (strData.equalsIgnoreCase(data.substring(0, len))) {
                            searchModel.add(listModels.get(i));
                        }
                    }
                }

                // A new adapter is set each time instead of updating the old one, so the list
                // always reflects searchModel.
                MyListAdapter listAdapter = new MyListAdapter(getApplicationContext(), searchModel);
                listView.setAdapter(listAdapter);

            }

            @Override
            public void afterTextChanged(Editable arg) {
            }
        });

        //set the item click listener on listview
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayInterstitial();
                // With an empty box the adapter holds searchModel filled with every entry in the
                // same order as listModels, so the position indexes listModels correctly.
                if (searchBox.getText().length() == 0) {
                    // The chosen word's id is also published in the shared static model before the
                    // dialog opens.
                    StaticDataModel.TableId = listModels.get(position).getId();
                    int subId = listModels.get(position).getId();
                    String data = listModels.get(position).getEnglish();
                    String mean = listModels.get(position).getHindi();
                    SplitString(data, null, mean, subId);
                    Log.i("data ", "   " + subId);
                } else {
                    int subId = searchModel.get(position).getId();
                    StaticDataModel.TableId = subId;
                    String data = searchModel.get(position).getEnglish();
                    String mean = searchModel.get(position).getHindi();
                    SplitString(data, null, mean, subId);
                    Log.i("data ", "   " + subId);
                }
            }
        });

        //set the cancel button on search box
        searchCancel = (Button) findViewById(R.id.searchBoxCancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which hides this button and restores the
                // full list.
                searchBox.setText("");
                searchCancel.setVisibility(View.INVISIBLE);
            }
        });

    }

    //fetching the database from database handler class
    @SuppressLint("NewApi")
    public ArrayList<ListModel> infoListDetails() {
        // Reads every history row by column name into ListModel objects; the cursor is closed
        // before the handler so the database is released only after reading ends.
        ArrayList<ListModel> ListModels = new ArrayList<ListModel>();
        ListModel listmodal = null;
        HistoryDataBaseHandler dbHandler = new HistoryDataBaseHandler(getApplicationContext());
        dbHandler.open();
        Cursor cursor = dbHandler.getAllWord();
        if (cursor.moveToFirst()) {
            do {
                listmodal = new ListModel();
                listmodal.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
                // The model id comes from SubId, the dictionary word's id, not the history row's
                // own Id.
                listmodal.setId(cursor.getInt(cursor.getColumnIndex("SubId")));
                listmodal.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
                ListModels.add(listmodal);
            } while (cursor.moveToNext());
        }

        cursor.close();
        dbHandler.close();
        return ListModels;
    }

    //delete history dialog box
    protected void DeleteHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete History");
        builder.setMessage("Are you sure to delete history");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteHistory();
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                });

        builder.show();
    }

    //delete history in history database in  sqlite database handler file
    public void deleteHistory() {
        // deleteEntry opens and closes the database itself, so no open call is needed here;
        // finishing the activity avoids showing the in-memory list that still holds the deleted
        // rows.
        HistoryDataBaseHandler dbHandler = new HistoryDataBaseHandler(getApplicationContext());
        dbHandler.deleteEntry();
        searchBox.setText("");
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Returning true marks the menu event as handled; other items fall through to the default
        // handling.
        if (itemId == R.id.menu_history_delete) {
            DeleteHistoryDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void showDialogBox(final String English, String[] meaning, String Hindi, int SubId) {
        // custom dialog
        final Dialog dialog;
        // Picks the dialog theme by platform level, using R.style.Dialog on Honeycomb and later.
        if (honeycombOrNewer()) {
            dialog = new Dialog(this, R.style.Dialog);
        } else {
            dialog = new Dialog(this, R.style.AppTheme);
        }

        // The window feature must be requested before setContentView, and the icon can only be set
        // after the feature exists.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.activity_mean);
        dialog.setTitle(StaticDataModel.appName);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dialog_icon);
        ListView listView;
        TextView eng;
        eng = (TextView) dialog.findViewById(R.id.meanEnglish);
        eng.setText(English);

        imageButton = (ImageButton) dialog.findViewById(R.id.pronoun);
        Button dialogButton = (Button) dialog.findViewById(R.id.ok);
        listView = (ListView) dialog.findViewById(R.id.meanlist);
        // Each meaning string becomes one row of the dialog's list.
        MyListAdapterMean mylistAdapter = new MyListAdapterMean(getApplicationContext(), meaning);
        listView.setAdapter(mylistAdapter);

        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageButton.setImageResource(R.drawable.buttonfocus);
                // speakOut flushes any speech still queued, so repeated taps restart the word.
                speakOut(English);
            }
        });
        dialog.show();
    }

    //splitting the data from databse to word
    public void SplitString(String data, String[] words, String mean, int SubId) {
        // Meanings are stored as one comma-separated string; for example "a,b,a" splits into three
        // parts.
        words = mean.split(",");

        Set<String> set = new HashSet<String>();
        for (int i = 0; i < words.length; i++) {
            set.add(words[i]);
        }

        // The HashSet drops duplicates, so "a,b,a" yields two meanings, in no fixed order.
        words = set.toArray(new String[set.size()]);
        for (int k = 0; k < words.length; k++) {
            set.add(words[k]);
        }
        showDialogBox(data, words, mean, SubId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history, menu);
        return true;
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // Speech uses US English; a missing or unsupported language is only logged, and speak
            // is still called later.
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    private void speakOut(String s) {
        tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
        tts.setSpeechRate(-1);
    }

    public boolean honeycombOrNewer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }


    private boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports itself both available
        // and connected.
        return (networkInfo != null &&
                networkInfo.isConnectedOrConnecting() &&
                connMgr.getActiveNetworkInfo().isAvailable() &&
                connMgr.getActiveNetworkInfo().isConnected()
        );
    }


    private void showAds() {
        if (isOnline()) {
            AdRequest request = new AdRequest.Builder().build();
            ads.loadAd(request);
            // The interstitial reuses the banner's request and is loaded only while the static
            // flag allows interstitial ads.
            if (StaticDataModel.isShowInterstitialAds)
                interstitial.loadAd(request);

            ads.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the banner from layout entirely, so the list takes its space when
            // offline.
            ads.setVisibility(View.GONE);

        }
    }

    public void displayInterstitial() {

        // Shows only an ad that finished loading, so a tap before loading completes, or while
        // offline, shows nothing.
        if (interstitial.isLoaded() && StaticDataModel.isShowInterstitialAds) {
            interstitial.show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
