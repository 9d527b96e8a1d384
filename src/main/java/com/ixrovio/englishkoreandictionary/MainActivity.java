/*
 * Shows a word list loaded from a local database, filters it by English prefix as the user types,
 * and opens a dialog of comma-separated meanings when a row is tapped. onCreate disables the
 * search box and shows a progress dialog. CollectDataTask then fills listModels off the UI thread,
 * and its onPostExecute attaches the adapter, dismisses the dialog and re-enables the box. Typing
 * rebuilds searchModel, and a tap reads from searchModel or listModels depending on whether the
 * box is empty, so both lists must match what the list view shows. A tap goes through SplitString
 * to showDialogBox, which also stores the word in the history database.
 */
package com.ixrovio.englishkoreandictionary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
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
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
	/**
	 * Rebuilt from listModels on every search-box change; it holds the rows shown while the box is
	 * non-empty, in listModels order.
	 */
	private ArrayList<ListModel> searchModel = new ArrayList<ListModel>();
	/**
	 * Every row from the dictionary database, filled once by CollectDataTask; it is shown, and
	 * indexed by taps, while the search box is empty.
	 */
	private ArrayList<ListModel> listModels = new ArrayList<ListModel>();
	private EditText searchBox;
	private TextToSpeech tts;
	private ImageButton imageButton;
	private ListView listView;
	private Button searchCancel;
	private MyListAdapter listAdapter;
	private ProgressDialog pdialog;
	private ListModel HistModel;
	private AdView ads;
	private InterstitialAd interstitial;

	/**
	 * overridden methods
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		searchBox = (EditText) this.findViewById(R.id.searchbox);
		// Stays disabled until onPostExecute, so no filtering runs against a half-filled
		// listModels.
		searchBox.setEnabled(false);
		pdialog = ProgressDialog.show(this, "", "Please wait...", true);
		ads = (AdView) this.findViewById(R.id.advt);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(StaticDataModel.appInterstitialId);
		showAds();

		// Initialisation is asynchronous; onInit sets the US locale once the engine reports back.
		tts = new TextToSpeech(this, this);
		listView = (ListView) this.findViewById(R.id.searchlist);
		// doInBackground ignores the argument.
		new CollectDataTask().execute("abc");
		searchBox = (EditText) this.findViewById(R.id.searchbox);
		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String getTextFromSearchBox = searchBox.getText().toString();
				int textsize = getTextFromSearchBox.length();
				searchModel.clear();
				if (textsize > 0) {
					searchCancel.setVisibility(View.VISIBLE);
				} else {
					searchCancel.setVisibility(View.INVISIBLE);
				}
				// Case-insensitive prefix match. With the text "ap", "Apple" qualifies because its
				// first two characters equal "ap" ignoring case, while "a" is skipped as shorter
				// than the text. An empty box matches every row, since substring(0, 0) equals "".
				for (int i = 0; i < listModels.size(); i++) {
					String str = listModels.get(i).getEnglish();
					if (textsize <= str.length()) {
						String wordPrefix = str.substring(0, textsize);
						if (getTextFromSearchBox.equalsIgnoreCase(wordPrefix)) {
							searchModel.add(listModels.get(i));
						}
					}
				}
				// A new adapter over searchModel is set on every keystroke; positions in this list
				// are what onItemClick later looks up in searchModel.
				MyListAdapter myListAdapter = new MyListAdapter(MainActivity.this.getApplicationContext(), searchModel);
				listView.setAdapter(myListAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayInterstitial();
				// Picks the list that backs the adapter currently shown (listModels for an empty
				// box, searchModel otherwise), so the position indexes the tapped row.
				if (searchBox.getText().length() == 0) {
					int TableId = listModels.get(position).getId();
					String getTextEnglish = listModels.get(position).getEnglish();
					StaticDataModel.TableId = TableId;
					String getTextHindi = listModels.get(position).getHindi();
					// SplitString builds the meaning rows from the Hindi text itself, so no array
					// is passed.
					SplitString(getTextEnglish, null, getTextHindi, TableId);
					Log.i("data ", "   " + TableId);
				} else {
					int TableId = searchModel.get(position).getId();
					StaticDataModel.TableId = TableId;
					String getTextEnglish = searchModel.get(position).getEnglish();
					StaticDataModel.TableId = TableId;
					String getTextHindi = searchModel.get(position).getHindi();
					SplitString(getTextEnglish, null, getTextHindi, TableId);
				}
			}
		});

		searchCancel = (Button) this.findViewById(R.id.searchBoxCancel);
		searchCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchBox.setText("");
				searchCancel.setVisibility(View.INVISIBLE);

			}

		});

	}

	/**
	 * Writes one entry each time a meaning dialog is shown, creating a new handler per call.
	 */
	private void History(ListModel his) {
		HistoryDataBaseHandler db = new HistoryDataBaseHandler(getApplicationContext());
		db.addEntry(his);

	}

	/**
	 * Runs on the background thread from CollectDataTask and appends each row's English, Hindi and
	 * Id columns to listModels in cursor order; listModels is not cleared here, so a second call
	 * would add the rows again.
	 */
	public void infoListDetails() {
		DataBaseHandler db = new DataBaseHandler(getApplicationContext());
		db.opendb();
		Cursor cursor = db.getAllWord();
		// An empty table skips the loop and leaves listModels empty.
		if (cursor.moveToFirst()) {
			do {
				ListModel lm = new ListModel();
				lm.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
				lm.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
				lm.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				listModels.add(lm);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

	}

	/**
	 * Loads the dictionary off the UI thread; onPostExecute runs back on the UI thread, where
	 * views may be touched.
	 */
	private class CollectDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			infoListDetails();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("OnPOst", "Data load complete..!!!");
			listAdapter = new MyListAdapter(getApplicationContext(), listModels);
			listView.setAdapter(listAdapter);
			pdialog.cancel();
			searchBox.setEnabled(true);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_history:
			Intent myIntent1 = new Intent();
			myIntent1.setClass(getApplicationContext(), HistoryActivity.class);
			startActivity(myIntent1);
			return true;

		case R.id.menu_likeus:
			FacebookLike();
			return true;

		case R.id.menu_shareapp:
			shareApp();
			return true;

		case R.id.privacy_policy:
			Intent myIntent = new Intent();
			myIntent.setClass(getApplicationContext(), privatepolicy.class);
			startActivity(myIntent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Opens the configured page path under a fixed mobile web address through whatever app handles
	 * ACTION_VIEW.
	 */
	public void FacebookLike() {
		Intent FaceBookIntent = new Intent(Intent.ACTION_VIEW);
		String facebookUrl = "https://m.facebook.com/pages/" + StaticDataModel.appFacebook;
		FaceBookIntent.setData(Uri.parse(facebookUrl));
		startActivity(FaceBookIntent);
	}

	/**
	 * Builds a chooser for a plain-text share. For installed apps whose package name contains one
	 * of a fixed set of substrings, it adds explicit ACTION_SEND intents as initial entries.
	 */
	private void shareApp() {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, StaticDataModel.appShareContent);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Try this app");
		sharingIntent.setType("text/plain");

		PackageManager pm = getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		Intent openInChooser = Intent.createChooser(sharingIntent, "Share via");

		// The query uses a bare text/plain ACTION_SEND, so every app that can receive plain text
		// is listed.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		for (int i = 0; i < resInfo.size(); i++) {
			// Repackage each matching share target in a LabeledIntent
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			// A match here narrows the chooser's base intent to that package instead of adding an
			// entry; if several packages match, the last one wins.
			if (packageName.contains("com.google.android.gm")) {
				sharingIntent.setPackage(packageName);
			}
			else if (packageName.contains("com.whatsapp") || packageName.contains("com.google.android.apps.plus") || packageName.contains("twitter") || packageName.contains("facebook")) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, StaticDataModel.appShareContent);
				intent.putExtra(Intent.EXTRA_SUBJECT, "Try this app");
				// LabeledIntent keeps each app's own label and icon in the chooser.
				intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
			}
		}
		LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);
	}

	/**
	 * Check Network connectivity status.
	 */
	private boolean isOnline() {
		// Returns true only when an active network exists and reports connecting, available and
		// connected; no active network gives false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Show Banner Ads if internet connection available.
	 */
	private void showAds() {
		// The banner and the interstitial load from the same request only when online. Offline,
		// the banner is removed from the layout and the interstitial never loads, so
		// displayInterstitial does nothing.
		if (isOnline()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			ads.loadAd(adRequest);
			interstitial.loadAd(adRequest);
			ads.setVisibility(View.VISIBLE);
		}
		else {
			ads.setVisibility(View.GONE);
		}
	}

	public void displayInterstitial() {
		// Shows the ad only once loading has finished; otherwise the tap proceeds without one.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Builds the meaning dialog and lists data as separate rows. It wires the pronunciation and
	 * close buttons, then records English, the full unsplit meaning and TableId in history each
	 * time it is shown.
	 */
	public void showDialogBox(final String English, String[] data, final String mean, final int TableId) {
		Dialog dialog;
		if (honeycombOrNewer()) {
			dialog = new Dialog(this, R.style.Dialog);
		}
		else {
			dialog = new Dialog(this, R.style.AppTheme);
		}
		// The left-icon feature must be requested before setContentView, or the window rejects the
		// request.
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.activity_mean);
		dialog.setTitle(StaticDataModel.appName);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dialog_icon);
		TextView meantEnglish = (TextView) dialog.findViewById(R.id.meanEnglish);
		meantEnglish.setText(English);
		imageButton = (ImageButton) dialog.findViewById(R.id.pronoun);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ListView LMeanView = (ListView) dialog.findViewById(R.id.meanlist);
		MyListAdapterMean MLAMean = new MyListAdapterMean(getApplicationContext(), data);
		LMeanView.setAdapter(MLAMean);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// imageButton is a field, so it refers to the button of the most recently built dialog.
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				speakOut(English);
				imageButton.setImageResource(R.drawable.buttonfocus);
			}
		});
		dialog.show();
		HistModel = new ListModel();
		HistModel.setId(TableId);
		HistModel.setEnglish(English);
		HistModel.setHindi(mean);
		History(HistModel);
	}

	/**
	 * Splits mean on commas and drops exact duplicates through a HashSet, so "a,b,a" yields two
	 * rows. Order is not kept, and pieces keep their surrounding spaces, so "a, a" stays as two
	 * rows.
	 */
	public void SplitString(String EnglishValue, String[] data, String mean, int TableId) {
		String[] words = mean.split(",");
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < words.length; i++) {
			set.add(words[i]);
		}
		String[] uniqueWords = set.toArray(new String[0]);
		for (int i = 0; i < words.length; i++) {
			set.add(words[i]);
		}
		showDialogBox(EnglishValue, uniqueWords, mean, TableId);
	}

	@Override
	public void onDestroy() {
		// Releases the speech engine before the activity is destroyed.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	// setup TTS
	@Override
	public void onInit(int status) {
		// A missing or unsupported US voice is only logged; speakOut can still be called later.
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			}
		}
		else {
			Log.e("TTS", "Initilization Failed!");
		}
	}

	// speak EnglishText
	private void speakOut(String text) {
		// QUEUE_FLUSH drops any speech still queued, so repeated taps restart the word.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		tts.setSpeechRate(-1.0f);
	}

	/**
	 * Check for version
	 */
	public boolean honeycombOrNewer() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return true;
		else
			return false;
	}

	/**
	 * Override onStart() method
	 */
	@Override
	public void onStart() {
		super.onStart();
		// On every start, lets RateThisApp update its state, possibly shows the rating prompt, and
		// copies its interstitial decision into the shared static flag.
		RateThisApp.onStart(this);
		RateThisApp.showRateDialogIfNeeded(this);
		StaticDataModel.isShowInterstitialAds = RateThisApp.isShowInterstitalAds(getApplicationContext());
	}

	/**
	 * Override onStop() method
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
}
