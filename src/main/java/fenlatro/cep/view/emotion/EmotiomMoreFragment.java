/*
 * A fragment shows one string from its argument bundle in a text view. newInstance builds a
 * Fragment class by reflection and attaches the bundle; onCreate caches the arguments, and
 * onCreateView reads the "Interge" entry from them, so the bundle must be set before creation.
 */
package fenlatro.cep.view.emotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fenlatro.cep.R;

public class EmotiomMoreFragment extends Fragment {
    protected Bundle args;

    public static <T extends Fragment> T newInstance(Class cls, Bundle bundle) {
        Fragment fragment = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; failures are printed,
            // not rethrown.
            fragment = (Fragment) cls.newInstance();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }

        fragment.setArguments(bundle);
        // Unchecked cast to the caller's expected type.
        return (T) fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout root gets no layout params from the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_emotiom_more, null);
        TextView tv = ((TextView) view.findViewById(R.id.tv));
        tv.setText(args.getString("Interge"));

        return view;
    }
}
