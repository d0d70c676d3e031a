/*
 * Checks FragmentModelActivity's base-screen behaviour, with a plain Fragment as its content. The
 * title comes from the TITLE extra, and the MultiStateView moves between content, error with a
 * retry view, and loading. Two showWaitDialog calls leave a single shown dialog, and one
 * dismissWaitDialog hides it.
 */
package com.dralavo.ui.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.common.view.MultiStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenShowsItsStatesAndOneWaitDialog() {
        // The FRAGMENT_CLASS_NAME extra names the fragment the screen shows. Here it is the plain
        // support Fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentModelActivity.class)
                .putExtra("FRAGMENT_CLASS_NAME", Fragment.class.getName())
                .putExtra("TITLE", "Guide");
        FragmentModelActivity activity = Robolectric.buildActivity(FragmentModelActivity.class, intent).setup().get();

        assertEquals("Guide", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        MultiStateView stateView = activity.getStateView();
        // The content container is visible in the starting state.
        assertTrue(activity.findViewById(R.id.emptyFragment).isShown());

        stateView.setViewState(MultiStateView.ViewState.ERROR);
        // The error state hides the content and shows the retry view.
        assertFalse(activity.findViewById(R.id.emptyFragment).isShown());
        assertTrue(stateView.findViewById(R.id.retry).isShown());
        stateView.setViewState(MultiStateView.ViewState.LOADING);
        // The loading state hides the retry view again.
        assertFalse(stateView.findViewById(R.id.retry).isShown());
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        assertTrue(activity.findViewById(R.id.emptyFragment).isShown());

        // a second show before the one dismiss (as a screen and its controller both do)
        activity.showWaitDialog("Loading");
        activity.showWaitDialog("Paying");
        // The dialog is captured before dismissing so its state can be checked afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After two show calls, only one dialog is among the shown dialogs.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        activity.dismissWaitDialog();
        assertFalse(dialog.isShowing());
    }
}
