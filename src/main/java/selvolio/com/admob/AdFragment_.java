/*
 * Subclass that supplies the fragment's layout and wiring: onCreateView inflates fragment_ad
 * unless the base class already returned a view, and onViewCreated binds adView from that view and
 * then loads the banner.
 */
package selvolio.com.admob;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import selvolio.com.translatorwoman.R;

public final class AdFragment_
    extends AdFragment
{

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_ad, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adView = ((AdView) contentView_.findViewById(R.id.adView));
        LoadBanner();
    }

}
