/*
 * Binds a two-option poll row: the title, each option's name and percent text, and a progress bar.
 * The left option comes from the first votels entry and the right from the last. Option clicks
 * call the callback stored by voteAction with the post tid, the option id and the row position.
 * Until voteAction is called, clicks do nothing.
 */
package com.almefen.mod.bbs.adapter.holder

import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.format2Number
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.ZBindDataHolder
import com.almefen.mod.bbs.databinding.BbsVoteItemBinding

class VoteHolder : ZBindDataHolder<PostBean>() {
    /**
     * Null until voteAction runs; it is invoked with ?. so clicks before then are no-ops.
     */
    private var vote: ((tid: String?, id: String?, iPosition: Int) -> Unit)? = null

    override fun bindData(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean) {
        holder.binding<BbsVoteItemBinding>()?.run {
            // Any exception here is swallowed, which leaves the rest of the row unbound for this
            // item.
            runCatching {
                itemVoteTitle.text = item.plist?.subject
                // Voting is enabled only when vote is exactly "0"; a null plist or vote disables
                // both options.
                val canVote = item.plist?.vote == "0"
                voteLeftOption.isEnabled = canVote
                voteRightOption.isEnabled = canVote
                // Progress shows the left option's share, derived from either side
                var voteLeftPercent = 0
                // With a single votels entry, first and last are the same element, so both sides
                // show it.
                item.plist?.votels?.firstOrNull()?.apply {
                    runCatching {
                        voteLeftOption.text = name
                        voteLeftPercentText.text = number
                        number?.run {
                            format2Number()?.apply {
                                // Only positive values count. For a left value of 40 and a right
                                // value of 0 or unparsable, progress stays 40.
                                if (toInt() > 0) voteLeftPercent = toInt()
                            }
                        }
                        voteLeftOption.click(1500L, block = {
                            vote?.invoke(item.plist?.tid, this.id, position)
                        })
                    }
                }
                // Runs after the left block, so a positive right value overrides the left-derived
                // percent.
                item.plist?.votels?.lastOrNull()?.apply {
                    runCatching {
                        voteRightOption.text = name
                        voteRightPercentText.text = number
                        number?.run {
                            format2Number()?.apply {
                                // For a right value of 65, left becomes 100 - 65 = 35, whatever
                                // the left text said.
                                if (toInt() > 0) voteLeftPercent = 100 - toInt()
                            }
                        }
                        voteRightOption.click(1500L, block = {
                            vote?.invoke(item.plist?.tid, this.id, position)
                        })
                    }
                }
                // Is 0 when neither side gave a positive value.
                itemPollProgress.setProgress(voteLeftPercent)
            }
        }
    }

    /**
     * Keeps one callback, so a later call replaces the earlier one.
     */
    fun voteAction(action: (tid: String?, id: String?, iPosition: Int) -> Unit) {
        this.vote = action
    }
}
