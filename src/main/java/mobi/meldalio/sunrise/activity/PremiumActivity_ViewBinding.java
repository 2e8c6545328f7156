/*
 * Wires the premium screen's layout into PremiumActivity: the base binding runs first, then each
 * field is looked up by id and the three tappable views get click handlers. Butterknife's Utils
 * lookups throw an IllegalStateException naming the quoted field when an id is missing or a view
 * has the wrong type, so a layout change shows up as soon as the screen binds.
 * DebouncingOnClickListener suppresses rapid repeated taps, so a double tap calls each handler
 * once.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class PremiumActivity_ViewBinding extends BaseActivity_ViewBinding {
    public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
        // The base binding fills the fields the base activity declares before this class adds its
        // own.
        super(target, source);

        // One local is reused so each listener attaches to the view just looked up.
        View view;
        view = Utils.findRequiredView(source, R.id.btnGo, "field 'mBtnGo' and method 'onClickGO'");
        // castView throws if the btnGo view is not a Button, using the quoted name in the message.
        target.mBtnGo = Utils.castView(view, R.id.btnGo, "field 'mBtnGo'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGO();
            }
        });
        view = Utils.findRequiredView(source, R.id.viewYear, "field 'mViewYear' and method 'onClickYear'");
        // Kept as a plain View, so no cast or type check is needed.
        target.mViewYear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickYear();
            }
        });
        view = Utils.findRequiredView(source, R.id.viewLifetime, "field 'mViewLifetime' and method 'onClickLifetime'");
        target.mViewLifetime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLifetime();
            }
        });
        // These text views are only looked up and cast; none gets a listener.
        target.mTvHeaderYear = Utils.findRequiredViewAsType(source, R.id.tvHeaderYear, "field 'mTvHeaderYear'", TextView.class);
        target.mTvHeaderLifetime = Utils.findRequiredViewAsType(source, R.id.tvHeaderLifetime, "field 'mTvHeaderLifetime'", TextView.class);
        target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'mTvYear'", TextView.class);
        target.mTvLifetime = Utils.findRequiredViewAsType(source, R.id.tvLifetime, "field 'mTvLifetime'", TextView.class);
        target.mTvYearPrice = Utils.findRequiredViewAsType(source, R.id.tvYearPrice, "field 'mTvYearPrice'", TextView.class);
        target.mTvLifetimePrice = Utils.findRequiredViewAsType(source, R.id.tvLifetimePrice, "field 'mTvLifetimePrice'", TextView.class);
        target.mTvRadar = Utils.findRequiredViewAsType(source, R.id.tvRadar, "field 'mTvRadar'", TextView.class);
    }
}
