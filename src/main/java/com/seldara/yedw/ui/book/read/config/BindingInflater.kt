/*
 * Builds a DialogReadSettingBinding from the fragment's existing root view, so it can only run
 * after that view has been created.
 */
package com.seldara.yedw.ui.book.read.config

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.seldara.yedw.databinding.DialogReadSettingBinding

class BindingInflater : Function1<Fragment, ViewBinding> {
    public override fun invoke(fragment: Fragment): ViewBinding {
        return DialogReadSettingBinding.bind(fragment.requireView())
    }
}
