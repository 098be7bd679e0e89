package com.to.withdraw.activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the withdraw page fragments.
 */
public class BaseWithdrawFragment extends Fragment {
}
