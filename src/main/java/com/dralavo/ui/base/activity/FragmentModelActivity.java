/*
 * Generic host that builds a fragment by reflection from the class name in the FRAGMENT_CLASS_NAME
 * extra and gives it all intent extras as its arguments. The fragment is placed in the
 * emptyFragment container. Key presses are offered to that fragment first when it implements
 * IOnKeyDown.
 */
package com.dralavo.ui.base.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;

import com.JoyReading.R;

public class FragmentModelActivity extends BaseActivity {
    private final static String TAG = FragmentModelActivity.class.getSimpleName();
    private String className = null;
    private String title;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fragment_model;
    }

    @Override
    protected void initializeData() {
        init(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.emptyFragment);

        boolean result = false;
        if (fragment instanceof IOnKeyDown) {
            // The || short-circuits, so when the fragment returns true the activity's own key
            // handling, such as back, is skipped.
            result = ((IOnKeyDown) fragment).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The activity finishes when no class name is given, when no class loader is available, or
     * when the instance is not a support Fragment. A class that cannot be loaded or that lacks a
     * public no-argument constructor is only logged, which leaves the activity open with an empty
     * container.
     */
    private void init(Intent intent) {
        className = intent.getStringExtra("FRAGMENT_CLASS_NAME");
        title = intent.getStringExtra("TITLE");
        setCenterTitleText(title);
        if (className != null) {
            ClassLoader loader = getClassLoader();
            if (loader != null) {
                try {
                    Class<?> c = loader.loadClass(className);
                    Object o = c.newInstance();
                    if (o instanceof Fragment) {
                        Fragment fragment = (Fragment) o;
                        if (fragment != null) {
                            fragment.setArguments(intent.getExtras());
                            getSupportFragmentManager().beginTransaction().
                                    replace(R.id.emptyFragment, fragment).commit();
                        }
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * A hosted fragment implements this to see key events before the activity does.
     */
    public interface IOnKeyDown {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
