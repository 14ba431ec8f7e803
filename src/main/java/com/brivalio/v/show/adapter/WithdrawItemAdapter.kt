/*
 * Binds MoneyItem tiers to item_withdraw_money rows. A whole-balance item reads 全部提现 instead of an
 * amount, select drives the selected state, and status 1 dims the row.
 */
package com.brivalio.v.show.adapter

import com.brivalio.v.show.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.MoneyItem

/** The withdraw tiers: the amount, picked or not, and greyed when it can't be picked. */
class WithdrawItemAdapter : BaseQuickAdapter<MoneyItem, BaseViewHolder>(R.layout.item_withdraw_money) {
    override fun convert(holder: BaseViewHolder, item: MoneyItem) {
        holder.setText(R.id.tvMoney, if (item.isAllMoney) "全部提现" else "${item.money}元")
        holder.itemView.isSelected = item.select
        // Alpha is set on every bind, both ways, so a recycled row never keeps another item's
        // dimming. Dimming is only visual, since no click handling is set here.
        holder.itemView.alpha = if (item.status == 1) 0.4f else 1f
    }
}
