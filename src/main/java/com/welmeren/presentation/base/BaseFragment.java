package com.welmeren.presentation.base;

import androidx.fragment.app.Fragment;

/** Base of the phone's pages that their host activity swaps in and out. */
public abstract class BaseFragment extends Fragment {
}
