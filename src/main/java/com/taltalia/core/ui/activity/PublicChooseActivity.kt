/*
 * Shows a single-choice list screen and returns the picked index as the activity result. The
 * caller passes a title, a string array of options and the index of the current choice as intent
 * extras. processLogic reads those extras, builds an Adapter and attaches it with a vertical
 * LinearLayoutManager. The adapter marks the current index with the selected checkbox drawable and
 * reports taps through a callback, which returns the position under INTENT_RET_CHOOSE with
 * RESULT_OK and finishes.
 */
package com.taltalia.core.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.R
import com.taltalia.core.databinding.ActivityPublicChooseBinding
import com.taltalia.core.databinding.ItemChooseBinding
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.qvlib.util.LogUtil

class PublicChooseActivity : TitlebarBaseActivity<ActivityPublicChooseBinding, IPresenter>() {

    override fun getViewBinding(): ActivityPublicChooseBinding {
        return ActivityPublicChooseBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): IPresenter {
        // No presenter logic is needed here, so an empty anonymous IPresenter satisfies the base
        // class.
        return object : IPresenter {}
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun processLogic() {
        super.processLogic()
        val title = intent.getStringExtra(INTENT_TITLE)
        setTitlebar(title ?: "")
        val items = intent.getStringArrayExtra(INTENT_ITEMS)
        // Without an items array there is nothing to choose from, so the screen closes at once
        // with no result set, and the caller gets the Activity default RESULT_CANCELED.
        if (items == null) {
            finish()
            return
        }
        // Defaults to 0, so when the caller omits the extra the first item shows as checked; an
        // index outside the array marks no row.
        val current = intent.getIntExtra(INTENT_CURRENT_CHOOSE, 0)
        LogUtil.i("title: $title")
        LogUtil.i("items: ${items.contentToString()}")
        LogUtil.i("current: $current")
        // The lambda receives the tapped position, e.g. tapping the third row sends back 2.
        val adapter = Adapter(items, current) {
            val intent = Intent().apply {
                putExtra(INTENT_RET_CHOOSE, it)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager = LinearLayoutManager(mContext)
    }

    class Adapter(
        private val items: Array<String>,
        private val current: Int,
        private val onItemClickListener: (Int) -> Unit
    ) : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.ovItem.name = items[position]
            // Only the row whose position equals current gets the pressed checkbox icon; current
            // never changes inside the adapter, so the mark stays put until the activity finishes.
            holder.binding.ovItem.endIcon = if (position == current) {
                R.drawable.btn_checkbox_pre
            } else {
                R.drawable.btn_checkbox_n
            }
            // The listener captures the position passed to this bind and hands it to the
            // activity's callback.
            holder.binding.ovItem.setOnClickListener {
                onItemClickListener.invoke(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                ItemChooseBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    }

    data class ViewHolder(
        val binding: ItemChooseBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Keys shared with callers: the first three are read from the launching intent, and the last
     * is written into the result intent.
     */
    companion object {
        const val INTENT_TITLE = "intent_title"
        const val INTENT_ITEMS = "intent_items"
        const val INTENT_CURRENT_CHOOSE = "intent_current_choose"
        const val INTENT_RET_CHOOSE = "intent_ret_choose"
    }
}
