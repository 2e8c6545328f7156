/*
 * Adds nothing to BaseFragment; subclasses inherit its view-creation sequence.
 */
package mobi.meldalio.sunrise.fragment;

public abstract class BaseSupportFragment extends BaseFragment {

}
