/*
 * Preference fragment whose onCreatePreferences is empty, so it adds no preferences of its own.
 */
package com.mivorio.dev672710.app676513;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Generic preference fragment
 */
public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    public MivorioPreferencesFragment()
    {
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    }
}
