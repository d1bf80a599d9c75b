/*
 * Static lookup tables that Moxy queries at runtime: a view-state provider for each presenter
 * class and a binder list for each fragment class. Both maps are filled once in the static block,
 * when the class is first initialised, and are only read after that. A fragment or presenter
 * missing from them gets null back, so each new Moxy screen needs its pair of entries here.
 */
package com.arellomobile.mvp;

import com.prinotix.smartcart.ui.screens.authentification.login.LoginFragment;
import com.prinotix.smartcart.ui.screens.authentification.login.LoginPresenter;
import com.prinotix.smartcart.ui.screens.authentification.login.LoginPresenterBinder;
import com.prinotix.smartcart.ui.screens.authentification.login.LoginViewStateProvider;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin.RecoveryLoginFragment;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin.RecoveryLoginPresenter;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin.RecoveryLoginPresenterBinder;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin.RecoveryLoginViewStateBinder;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordFragment;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordPresenter;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordPresenterBinder;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordViewStateProvider;
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationFragment;
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationPresenter;
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationPresenterBinder;
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationViewStateFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry Moxy looks up (in place of the one moxy-compiler writes for an app): which
 * presenter binders a fragment has and which view state provider a presenter has, listing this
 * app's committed binders and providers. Strategies are made by Moxy itself (null here).
 */
public final class MoxyReflector {
    /**
     * Keyed by exact class, so a subclass of a registered presenter finds no provider.
     */
    private static final Map<Class<?>, ViewStateProvider> VIEW_STATE_PROVIDERS = new HashMap<>();
    private static final Map<Class<?>, List<Object>> PRESENTER_BINDERS = new HashMap<>();

    static {
        // The presenter's class is the key, so putting the same presenter twice keeps only the
        // last provider.
        VIEW_STATE_PROVIDERS.put(LoginPresenter.class, new LoginViewStateProvider());
        VIEW_STATE_PROVIDERS.put(RegistrationPresenter.class, new RegistrationViewStateFactory());
        VIEW_STATE_PROVIDERS.put(RecoveryPasswordPresenter.class, new RecoveryPasswordViewStateProvider());
        VIEW_STATE_PROVIDERS.put(RecoveryLoginPresenter.class, new RecoveryLoginViewStateBinder());

        // Each fragment has one binder, wrapped in an immutable singleton list.
        PRESENTER_BINDERS.put(LoginFragment.class, Collections.<Object>singletonList(new LoginPresenterBinder()));
        PRESENTER_BINDERS.put(RegistrationFragment.class, Collections.<Object>singletonList(new RegistrationPresenterBinder()));
        PRESENTER_BINDERS.put(RecoveryPasswordFragment.class, Collections.<Object>singletonList(new RecoveryPasswordPresenterBinder()));
        PRESENTER_BINDERS.put(RecoveryLoginFragment.class, Collections.<Object>singletonList(new RecoveryLoginPresenterBinder()));
    }

    /**
     * Returns null for an unregistered presenter; otherwise it returns whatever the provider's
     * getViewState returns.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider provider = VIEW_STATE_PROVIDERS.get(presenterClass);
        return provider == null ? null : provider.getViewState();
    }

    /**
     * Has no default: an unregistered class gives null, not an empty list.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return PRESENTER_BINDERS.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return null;
    }
}
