// Stand-in for the support library's fragment base (shrunk name b.k.a.c_2): a platform Fragment whose
// lifecycle calls the shrunk hooks.
package b.k.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extends the platform Fragment, unlike the support library's Fragment, which does not, so child
 * fragment managers here are the platform's.
 */
public class c_2 extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        e0();
    }

    @Override
    public void onPause() {
        super.onPause();
        a0();
    }

    @Override
    public void onStop() {
        super.onStop();
        g0();
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void e0() {
    }

    public void a0() {
    }

    public void g0() {
    }

    public Activity e() {
        return getActivity();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public Resources x() {
        return getResources();
    }

    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
