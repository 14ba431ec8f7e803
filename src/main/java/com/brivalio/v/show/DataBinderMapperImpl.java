/*
 * Lists this module's ten data-binding layouts and hands them all to LayoutBinderMapper in a
 * single constructor call. Each Layout pairs a layout resource id with that layout's name and with
 * the constructor that builds its binding. Every binding class in DialogBindings.kt has the
 * constructor shape this needs: a nullable DataBindingComponent and the inflated root view.
 */
package com.brivalio.v.show;

import com.brivalio.v.show.databinding.DialogDramaCircleRedBinding;
import com.brivalio.v.show.databinding.DialogLoginBinding;
import com.brivalio.v.show.databinding.DialogUnlockSuccessBinding;
import com.brivalio.v.show.databinding.DialogWithdrawUnLoginBinding;
import com.brivalio.v.show.databinding.FragmentDpdramaVideo2Binding;
import com.brivalio.v.show.databinding.FragmentGoldCoinBinding;
import com.brivalio.v.show.databinding.FragmentNineLotteryBinding;
import com.brivalio.v.show.databinding.FragmentRedPaperBinding;
import com.brivalio.v.show.databinding.FragmentRedPaperDialogBinding;
import com.brivalio.v.show.databinding.FragmentWithdrawBinding;
import com.garrilix.common.binding.LayoutBinderMapper;

/** This module's data-binding mapper. */
public class DataBinderMapperImpl extends LayoutBinderMapper {
    public DataBinderMapperImpl() {
        // Each name string is written out by hand beside its resource id, so renaming a layout
        // means changing both. layout_load_state and layout_money_exp have no entry here, because
        // the parent bindings build those bindings from the included view.
        super(new Layout(R.layout.dialog_drama_circle_red, "dialog_drama_circle_red", DialogDramaCircleRedBinding::new),
                new Layout(R.layout.dialog_unlock_success, "dialog_unlock_success", DialogUnlockSuccessBinding::new),
                new Layout(R.layout.dialog_login, "dialog_login", DialogLoginBinding::new),
                new Layout(R.layout.dialog_withdraw_un_login, "dialog_withdraw_un_login", DialogWithdrawUnLoginBinding::new),
                new Layout(R.layout.fragment_withdraw, "fragment_withdraw", FragmentWithdrawBinding::new),
                new Layout(R.layout.fragment_red_paper, "fragment_red_paper", FragmentRedPaperBinding::new),
                new Layout(R.layout.fragment_gold_coin, "fragment_gold_coin", FragmentGoldCoinBinding::new),
                new Layout(R.layout.fragment_red_paper_dialog, "fragment_red_paper_dialog", FragmentRedPaperDialogBinding::new),
                new Layout(R.layout.fragment_nine_lottery, "fragment_nine_lottery", FragmentNineLotteryBinding::new),
                new Layout(R.layout.fragment_dpdrama_video2, "fragment_dpdrama_video2", FragmentDpdramaVideo2Binding::new));
    }
}
