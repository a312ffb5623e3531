package com.dalveno.generic.ui.project;

import androidx.fragment.app.Fragment;

import app.helpers.ApiServiceFactory;
import app.helpers.RoleChecker;

import api.AuthApi;
import api.UserSelfApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.ui.HomeActivity;

import org.robolectric.Robolectric;

import java.util.Arrays;

import network.TokenRefresher;

/** Signs in as the tests of the site screens need and opens the app's screens. */
final class SiteTestSupport {
    private SiteTestSupport() {
    }

    /** Logs in as rahim and stores him as sync would, with these permissions added. */
    static void signIn(DalveNoApplication app, String... morePermissions) throws Exception {
        TokenRefresher.saveTokens(app, ApiServiceFactory.createBaseService(app).create(AuthApi.class)
                .login("password", "rahim", "field123").execute().body());
        UserDTO self = ApiServiceFactory.createFmcgwsService(app).create(UserSelfApi.class)
                .getSelf().execute().body().getData().getUser();
        self.getUserRole().getPermissions().addAll(Arrays.asList(morePermissions));
        RoleChecker.saveUser(app, self);
    }

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The screen the home's navigation shows now. */
    static <T extends Fragment> T current(HomeActivity home, Class<T> type) {
        TestApp.waitFor(() -> type.isInstance(shown(home)) && shown(home).getView() != null);
        return type.cast(shown(home));
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
