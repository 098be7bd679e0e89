/*
 * A common ViewModel parent with no members, used as the bound on the VM type of BaseVmFragment.
 */
package com.lib.common.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
