/*
 * Offers two purchases, a lifetime in-app product and a yearly subscription, each showing its
 * cached price next to a struck-through price 40% higher. onCreate connects the billing manager
 * and onDestroy disconnects it. GO launches the billing flow for the selected option, with
 * lifetime preselected by initViews. When billing calls refresh and the purchase check passes, a
 * thank-you toast appears and the app restarts a second later.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import offline.PurchaseManager;
import offline.SkuDetailsCache;

import mobi.meldalio.sunrise.R;

public class PremiumActivity extends BaseActivity implements PurchaseManager.RefreshCallback {

    @BindView(R.id.tvRadar)
    TextView mTvRadar;

    @BindView(R.id.tvLifetime)
    TextView mTvLifetime;

    @BindView(R.id.tvYear)
    TextView mTvYear;

    @BindView(R.id.tvHeaderYear)
    TextView mTvHeaderYear;

    @BindView(R.id.tvHeaderLifetime)
    TextView mTvHeaderLifetime;

    @BindView(R.id.tvLifetimePrice)
    TextView mTvLifetimePrice;

    @BindView(R.id.tvYearPrice)
    TextView mTvYearPrice;

    @BindView(R.id.btnGo)
    Button mBtnGo;

    @BindView(R.id.viewYear)
    View mViewYear;

    @BindView(R.id.viewLifetime)
    View mViewLifetime;

    /**
     * Product id sent to billing; set by the option click handlers, and to the lifetime id when
     * initViews runs.
     */
    private String mSelectedSku;
    private PurchaseManager mBillingManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_premium;
    }

    @Override
    protected void initData() {

    }

    /**
     * Each option falls back to its product title when no price is cached (NaN). With a cached
     * yearly price of 10.0, the main label shows 10.0 formatted and the struck-through label shows
     * 10.0 + 10.0 * 40 / 100 = 14.0.
     */
    @Override
    protected void initViews() {
        mTvRadar.setText(getString(R.string.radar) + ".");

        String title = SkuDetailsCache.getInstance().getTitle("mobi.meldalio.sunrise.year");
        double price = SkuDetailsCache.getInstance().getPrice("mobi.meldalio.sunrise.year");
        if (!Double.isNaN(price)) {
            mTvYear.setText(SkuDetailsCache.getInstance().formatPrice(price));

            price += price * 40 / 100;

            String p = SkuDetailsCache.getInstance().formatPrice(price);
            // The struck-through label stays hidden if formatting yields empty text.
            if (!TextUtils.isEmpty(p)) {
                mTvYearPrice.setText(p);
                mTvYearPrice.setVisibility(View.VISIBLE);
                mTvYearPrice.setPaintFlags(mTvYear.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            if (!TextUtils.isEmpty(title)) {
                mTvYear.setText(title);
            }
        }

        price = SkuDetailsCache.getInstance().getPrice("mobi.meldalio.sunrise.pro");
        if (!Double.isNaN(price)) {
            mTvLifetime.setText(SkuDetailsCache.getInstance().formatPrice(price));
            price += 40 * price / 100;
            String p = SkuDetailsCache.getInstance().formatPrice(price);
            if (!TextUtils.isEmpty(p)) {
                mTvLifetimePrice.setText(p);
                mTvLifetimePrice.setVisibility(View.VISIBLE);
                mTvLifetimePrice.setPaintFlags(mTvLifetimePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

        } else {
            if (!TextUtils.isEmpty(SkuDetailsCache.getInstance().getTitle("mobi.meldalio.sunrise.pro"))) {
                mTvLifetime.setText(SkuDetailsCache.getInstance().getTitle("mobi.meldalio.sunrise.pro"));
            }
        }

        onClickLifetime();
    }

    /**
     * Called by PurchaseManager; nothing happens unless the purchase check now succeeds, and the
     * restart runs 1000 ms after the toast is shown.
     */
    @Override
    public void refresh() {
        if (PurchaseManager.isPurchased(activity)) {
            showThankYouToast(activity, null);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.restartApp(activity);
                }
            }, 1000L);
        }
    }

    /**
     * The lifetime id is bought as an in-app product, any other id as a subscription.
     */
    @OnClick
    void onClickGO() {
        if (mSelectedSku.equals("mobi.meldalio.sunrise.pro")) {
            mBillingManager.launchBillingFlow(mSelectedSku, "inapp");
        } else {
            mBillingManager.launchBillingFlow(mSelectedSku, "subs");
        }
    }

    /**
     * Selecting an option swaps the selected and normal backgrounds on both cards and headers, so
     * only one option looks selected.
     */
    @OnClick
    void onClickLifetime() {
        mSelectedSku = "mobi.meldalio.sunrise.pro";
        mViewYear.setBackgroundResource(R.drawable.premium_stroke_normal);
        mTvHeaderYear.setBackgroundResource(R.drawable.premium_header_normal);
        mViewLifetime.setBackgroundResource(R.drawable.premium_stroke_selected);
        mTvHeaderLifetime.setBackgroundResource(R.drawable.premium_header_selected);
    }

    @OnClick
    void onClickYear() {
        mSelectedSku = "mobi.meldalio.sunrise.year";
        mViewYear.setBackgroundResource(R.drawable.premium_stroke_selected);
        mTvHeaderYear.setBackgroundResource(R.drawable.premium_header_selected);
        mViewLifetime.setBackgroundResource(R.drawable.premium_stroke_normal);
        mTvHeaderLifetime.setBackgroundResource(R.drawable.premium_header_normal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillingManager = new PurchaseManager(activity, this);
        mBillingManager.connectBilling();
    }

    /**
     * The manager is null only if onCreate never reached its creation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBillingManager != null) {
            mBillingManager.disconnectBilling();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the thank-you layout as a long toast centred vertically and stretched across the
     * width, with the horizontal margin read from a dimension resource.
     */
    public void showThankYouToast(Activity activity, String message) {

        final LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_thank_you, null);

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setMargin(activity.getResources().getDimensionPixelSize(R.dimen.default_padding_large), 0.0F);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        toast.show();
    }
}
