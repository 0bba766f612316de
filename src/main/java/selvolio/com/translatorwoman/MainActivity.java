/*
 * Hosts the translator screen and its ads. On first creation only, it adds the main fragment to
 * the content container and an ad fragment to the footer, creates analytics and keeps the soft
 * keyboard hidden. Every creation, recreation included, builds the interstitial ad and its
 * request, which CreateRandomInterstitialAd reuses when the fragment asks for an ad. Analytics
 * reporting starts in onStart and stops in onStop. The share menu item and the exit dialog both
 * pass the root view to SendManager. The back key shows that dialog until the user picks the rate
 * button, and after that back simply finishes.
 */
package selvolio.com.translatorwoman;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import selvolio.com.admob.AdFragment;
import selvolio.com.admob.AdFragment_;
import selvolio.com.admob.AnalyticsManager;
import selvolio.com.services.SendManager;
import selvolio.com.startup.App;
import selvolio.com.utility.SharedPreferencesHelper;

@EActivity(R.layout.activity_main)
public class MainActivity extends ActionBarActivity {

    /**
     * Injected by AndroidAnnotations; used by both the share menu item and the dialog's share
     * button.
     */
    @Bean
    SendManager sendManager;

    @Bean
    AnalyticsManager analyticsManager;

    private MenuItem mSpinnerItem;

    /**
     * Both ad fields are set in onCreate and only read in CreateRandomInterstitialAd, so that
     * method needs onCreate to have run first.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    public MainActivity() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_share has a case, but every item returns true, so any other menu item is
        // consumed without doing anything.
        switch (item.getItemId()) {
            case R.id.action_share:
                sendManager.ShareApp(getWindow().getDecorView().getRootView());
                break;
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation. After recreation the FragmentManager restores both
        // fragments, so adding them again would stack duplicates.
        if (savedInstanceState == null) {

            // The generated MainFragment_ subclass is created, not MainFragment itself, so that
            // its beans and views get injected.
            MainFragment firstFragment = new MainFragment_();
            firstFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, firstFragment).commit();

            AdFragment adFragment = new AdFragment_();
            firstFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_footer, adFragment).commit();

            createAnalytics(getApplication());

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        mInterstitialAd = new InterstitialAd(App.getContext());
        mInterstitialAd.setAdUnitId(App.getContext().getString(R.string.intersticial_ad_unit_id));

        // Built once per creation and reused for every later loadAd call.
        adRequest = new AdRequest.Builder()
                .addTestDevice("1D4EAB9FC244F2F622666154AC60383D")
                .addTestDevice("68F586C37A86D3A577B0187DAE8090FF")
                .addTestDevice("88FCF34F054FFAA5A4E6A7D068EE80D0")
                .addTestDevice("A6AEDB107F8A1CC67C8C880BB6768792")
                .addTestDevice("A6AEDB107F8A1CC67C8C880BB6768792")
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void createAnalytics(Application application) {
        analyticsManager.Create(application);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with StopAnalytics in onStop, so reporting covers the time the activity is
        // visible.
        analyticsManager.SendAnalytics(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analyticsManager.StopAnalytics(this);
    }

    @Override
    public void onBackPressed() {
        // The "rate" flag is only written by the dialog's rate button; while it reads false, each
        // back press opens the dialog instead of leaving.
        if (!SharedPreferencesHelper.GetBoolean("rate")) {
            ShowLikeMeDialog();
        } else {
            finish();
        }
    }

    private void ShowLikeMeDialog() {
        final MaterialDialog.Builder materialdialog = new MaterialDialog.Builder(this)
                .title(R.string.dialog_share_app)
                .content(R.string.dialog_content)
                .positiveText(R.string.dialog_agree_share)
                .negativeText(R.string.dialog_agree_rate)
                .neutralText(R.string.dialog_after);

        // Dismissing the dialog by back or by an outside touch still exits, as if the user had
        // chosen later.
        materialdialog.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        materialdialog.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // Sharing only dismisses the dialog; the activity stays open and the flag is
                // unchanged, so the next back press shows the dialog again.
                sendManager.ShareApp(getWindow().getDecorView().getRootView());
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                // The flag is written before the store page opens, so every later back press
                // finishes at once. The store URL is built from this app's package name.
                SharedPreferencesHelper.WriteBoolean("rate", true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName())));
                dialog.dismiss();
            }

            @Override
            public void onNeutral(MaterialDialog dialog) {
                // Later exits without setting the flag, so the dialog returns on the next back
                // press.
                finish();
            }
        });

        materialdialog.show();
    }

    /**
     * Each call loads a fresh interstitial and shows it as soon as it is ready. It needs the
     * fields set in onCreate.
     */
    public void CreateRandomInterstitialAd() {
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The isLoaded check keeps show() to a load that actually completed.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

}
