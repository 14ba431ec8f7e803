/*
 * Registers this module's three withdraw dialog layouts with the shared LayoutBinderMapper, each
 * given as its layout id, its layout name and the constructor of its binding class.
 */
package com.common.withdraw;

import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding;
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding;
import com.common.withdraw.databinding.DialogWithdrawTipBinding;
import com.garrilix.common.binding.LayoutBinderMapper;

/** This module's data-binding mapper. */
public class DataBinderMapperImpl extends LayoutBinderMapper {
    public DataBinderMapperImpl() {
        // The name strings repeat the resource names. A new layout needs both an entry here and a
        // binding class in WithdrawDialogBindings.
        super(new Layout(R.layout.dialog_withdraw_select_pay_type_common, "dialog_withdraw_select_pay_type_common", DialogWithdrawSelectPayTypeCommonBinding::new),
                new Layout(R.layout.dialog_withdraw_success_new, "dialog_withdraw_success_new", DialogWithdrawSuccessNewBinding::new),
                new Layout(R.layout.dialog_withdraw_tip, "dialog_withdraw_tip", DialogWithdrawTipBinding::new));
    }
}
