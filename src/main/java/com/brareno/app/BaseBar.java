package com.brareno.app;

/**
 * Base of the title bars. A bar is a small fragment with its own layout that a {@link BaseActivity}
 * or {@link BaseFragment} places into its {@code R.id.toolbar_container} through
 * {@link com.brareno.helper.BarHelper#showBar(BaseBar)}. It inherits the layout inflation, the
 * {@code onDidCreateView} hook and the application-wide resource lookups from {@link BaseFragment},
 * so a bar can read its title string even before it has a view.
 */
public abstract class BaseBar extends BaseFragment {
}
