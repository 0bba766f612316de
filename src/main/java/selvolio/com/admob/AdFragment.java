/*
 * Loads one banner ad into the fragment's AdView once its views are bound; AdFragment_ does the
 * binding in onViewCreated and then calls LoadBanner.
 */
package selvolio.com.admob;

import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import selvolio.com.translatorwoman.R;

/**
 * The footer banner. Views are bound on the main thread, where the ads SDK must load.
 */
@EFragment(R.layout.fragment_ad)
public class AdFragment extends Fragment {

    @ViewById
    AdView adView;

    @AfterViews
    void LoadBanner() {
        // Needs adView already set, so it must not run before the bind.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
