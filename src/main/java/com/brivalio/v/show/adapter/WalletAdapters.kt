/*
 * Two BaseQuickAdapters fill the shared item_withdraw_money row for RedPaperModel's two tier
 * types, UserGold and UserYb. Each one prints the amount with a 元 suffix and copies the item's
 * select flag onto the row's selected state on every bind, so a recycled row never keeps another
 * tier's selection.
 */
package com.brivalio.v.show.adapter

import com.brivalio.v.show.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.videoshow.RedPaperModel

/** The cash withdraw tiers: the amount and whether it is picked. */
class RedPaperAdapter : BaseQuickAdapter<RedPaperModel.Result.LList.UserGold, BaseViewHolder>(R.layout.item_withdraw_money) {
    override fun convert(holder: BaseViewHolder, item: RedPaperModel.Result.LList.UserGold) {
        // The amount is printed as it is, with no formatting: a money of 0.5 shows as "0.5元".
        holder.setText(R.id.tvMoney, "${item.money}元")
        holder.itemView.isSelected = item.select
    }
}

/** The ingot withdraw tiers: the amount and whether it is picked. */
class GoldCoinAdapter : BaseQuickAdapter<RedPaperModel.Result.LList.UserYb, BaseViewHolder>(R.layout.item_withdraw_money) {
    override fun convert(holder: BaseViewHolder, item: RedPaperModel.Result.LList.UserYb) {
        holder.setText(R.id.tvMoney, "${item.money}元")
        holder.itemView.isSelected = item.select
    }
}
