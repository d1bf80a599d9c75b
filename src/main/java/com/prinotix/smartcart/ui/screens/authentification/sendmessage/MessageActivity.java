/*
 * Shows the send-message screen inside an injected activity. onCreate sets a root composable that
 * wraps a Scaffold, whose body gets a view model from the current ViewModelStoreOwner and passes
 * it to MessageScreen with a close callback that finishes the activity. The three content methods
 * nest in that order.
 */
package com.prinotix.smartcart.ui.screens.authentification.sendmessage;

import scaffold.ScaffoldKt;

import Z.o_2;
import Z.y_2;

import android.os.Bundle;

import c2.U_2;
import c2.W_2;
import c2.Z_2;

import app.util.L_2;

import h0.h_2;

import qa.p_2;

public final class MessageActivity extends InjectableActivity {

    private static final L_2 activityContent(MessageActivity appCompatActivity, o_2 composer, int changed) {
        // Skip path: if composer.o returns false, composer.N is called and L_2.a is returned
        // without running the body; all three content methods open this way.
        if (!composer.o((changed & 3) != 2, changed & 1)) {
            composer.N();
            return L_2.a;
        }
        // Tracing runs only when y_2.P is true, and each y_2.Y is closed by the y_2.X at the end.
        if (y_2.P()) {
            y_2.Y(-374477406, changed, -1, "com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageActivity.onCreate.<anonymous> (MessageActivity.kt:16)");
        }
        // The key 990819335 must equal the one traced in scaffoldContent. The scaffold is
        // composed here, inside the content that onCreate set.
        h_2.e(990819335, true, (p_2<o_2, Integer, L_2>) (innerComposer, innerChanged) -> scaffoldContent(appCompatActivity, innerComposer, (int) innerChanged), composer, 54).invoke(composer, 0);
        if (y_2.P()) {
            y_2.X();
        }
        return L_2.a;
    }

    private static final L_2 scaffoldContent(MessageActivity appCompatActivity, o_2 composer, int changed) {
        if (!composer.o((changed & 3) != 2, changed & 1)) {
            composer.N();
            return L_2.a;
        }
        if (y_2.P()) {
            y_2.Y(990819335, changed, -1, "com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageActivity.onCreate.<anonymous>.<anonymous> (MessageActivity.kt:17)");
        }
        ScaffoldKt.Scaffold(false, (p_2) h_2.e(-659144629, true, (p_2<o_2, Integer, L_2>) (innerComposer, innerChanged) -> messageContent(appCompatActivity, innerComposer, (int) innerChanged), composer, 54), composer, 48, 1);
        if (y_2.P()) {
            y_2.X();
        }
        return L_2.a;
    }

    private static final L_2 messageContent(MessageActivity appCompatActivity, o_2 composer, int changed) {
        if (!composer.o((changed & 3) != 2, changed & 1)) {
            composer.N();
            return L_2.a;
        }
        if (y_2.P()) {
            y_2.Y(-659144629, changed, -1, "com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MessageActivity.kt:18)");
        }
        composer.D(1890788296);
        // The owner comes from a composition local; without one no view model can be made, so it
        // fails at once.
        Z_2 local = h2.b_2.a.c(composer, h2.b_2.c);
        if (local == null) {
            throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
        }
        W_2.c_2 factoryViewModelFactory = Y1.a_2.a(local, composer, 0);
        composer.D(1729797275);
        // Uses the owner's own creation extras when it offers them, otherwise a default extras
        // object.
        g2.a_2 defaultViewModelCreationExtras = local instanceof c2.j_2 ? ((c2.j_2) local).getDefaultViewModelCreationExtras() : g2.a_2.b_2.c;
        U_2 viewModel = h2.d_2.b(k_2.class, local, null, factoryViewModelFactory, defaultViewModelCreationExtras, composer, 36936, 0);
        // These two V calls match the two D calls above; keep them paired when editing this block.
        composer.V();
        composer.V();
        k_2 messageViewModel = (k_2) viewModel;
        boolean activityChanged = composer.G(appCompatActivity);
        Object onClose = composer.E();
        // The close callback is stored in the composer and rebuilt only when the activity differs
        // or the slot is still empty, so recompositions reuse the same lambda.
        if (activityChanged || onClose == o_2.a.a()) {
            onClose = (qa.a_2<L_2>) () -> finishActivity(appCompatActivity);
            composer.t(onClose);
        }
        MessageScreenKt.MessageScreen(messageViewModel, null, "", "", (qa.a_2) onClose, composer, 3456, 2);
        if (y_2.P()) {
            y_2.X();
        }
        return L_2.a;
    }

    private static final L_2 finishActivity(MessageActivity appCompatActivity) {
        appCompatActivity.finish();
        return L_2.a;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate runs InjectableActivity.onCreate, which sets up the saved-state holder
        // before any content asks for a view model.
        super.onCreate(bundle);
        MessageActivity messageActivity = this;
        // The root lambda's key -374477406 matches the one activityContent traces.
        g.j_2.b(messageActivity, null, h_2.c(-374477406, true, (p_2<o_2, Integer, L_2>) (composer, changed) -> {
            return activityContent(messageActivity, composer, changed);
        }), 1, null);
    }
}
