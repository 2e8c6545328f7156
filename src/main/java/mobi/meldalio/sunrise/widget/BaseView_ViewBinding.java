package mobi.meldalio.sunrise.widget;

import android.view.View;

import butterknife.Unbinder;

public class BaseView_ViewBinding implements Unbinder {

    public BaseView_ViewBinding(BaseView target, View source) {
    }

    @Override
    public void unbind() {
    }
}
