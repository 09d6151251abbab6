/*
 * Binds a list of download tasks to RecyclerView rows in reverse order, plus one trailing hint
 * row. Each task row registers a TransListener on its task, so progress and state changes redraw
 * that row's views directly. When the row detaches, the listener is cleared and the holder's task
 * reference is dropped. Status codes pick the status text, the action icon and which views show.
 * Clicks on the action and delete icons go to OnCallFunctionListener through a throttled click
 * helper.
 */
package com.taltalia.core.ktx.download.ui.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.common.base.logD
import com.taltalia.core.R
import com.taltalia.core.databinding.ItemFileDownloadBinding
import com.taltalia.eye.publico.entity.download.IDownloadTask
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import java.io.File

class FileDownloadAdapter(
    val list: List<IDownloadTask>,
    val listener: OnCallFunctionListener
) : RecyclerView.Adapter<FileDownloadAdapter.ViewHolder>() {
    /**
     * Holds the task currently bound to the row so that onViewDetachedFromWindow can unregister
     * its listener.
     */
    data class ViewHolder(
        val binding: ItemFileDownloadBinding,
        var task: IDownloadTask? = null
    ) : RecyclerView.ViewHolder(binding.root)

    interface OnCallFunctionListener {
        fun onPlay(task: IDownloadTask)
        fun onDelete(task: IDownloadTask)
        /**
         * start is true to resume or retry a stopped or failed task, and false to stop a waiting
         * or downloading one.
         */
        fun onDownload(task: IDownloadTask, start: Boolean)
    }

    /**
     * Anchors the name's bottom to the parent when showCenter is true and clears that constraint
     * otherwise. The last applied state is cached in a tag keyed by R.id.tv_name, so layoutParams
     * are only reassigned on a change. With no tag yet the cached state reads as false, so a first
     * call with false does nothing.
     */
    private fun setTvNameShowCenter(binding: ItemFileDownloadBinding, showCenter: Boolean) {
        if (showCenter == (binding.tvName.getTag(R.id.tv_name) as? Boolean ?: false)) {
            return
        }
        binding.tvName.setTag(R.id.tv_name, showCenter)

        val params = binding.tvName.layoutParams as ConstraintLayout.LayoutParams

        if (showCenter) {
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            // -1 is ConstraintLayout's unset value, so the name is no longer pinned to the parent
            // bottom.
            params.bottomToBottom = -1
        }
        binding.tvName.layoutParams = params
    }

    private fun setViewVisibility(
        binding: ItemFileDownloadBinding,
        isIvDownloadVisible: Boolean,
        isPbDownloadVisible: Boolean,
        isTvStatusVisible: Boolean
    ) {
        // The action icon becomes INVISIBLE rather than GONE, so it keeps its space. The progress
        // bar and percentage text share one flag.
        binding.ivDownload.visibility = if (isIvDownloadVisible) View.VISIBLE else View.INVISIBLE
        binding.pbDownload.visibility = if (isPbDownloadVisible) View.VISIBLE else View.GONE
        binding.tvProgress.visibility = if (isPbDownloadVisible) View.VISIBLE else View.GONE
        binding.tvStatus.visibility = if (isTvStatusVisible) View.VISIBLE else View.GONE

        // Hiding the status line centres the name vertically, and showing it releases the name.
        setTvNameShowCenter(binding, !isTvStatusVisible)
    }

    @SuppressLint("SetTextI18n")
    private fun showDownloadStatus(binding: ItemFileDownloadBinding, task: IDownloadTask) {
        val status = task.downloadStatus
        val failCode = task.failCode
        // 0: waiting, 1: downloading, 2: stopped, 3: complete, 4: failed
        when (status) {
            0 -> binding.tvStatus.setText(R.string.key_wait_to_download)
            1 -> binding.tvStatus.setText(R.string.key_downloading)
            2 -> binding.tvStatus.setText(R.string.key_stopping)
            4 -> {
                binding.tvStatus.text = binding.tvStatus.context.getString(R.string.key_fail) + " (${QvSdkErrorUtil.getSdkResult(failCode)})"
            }
        }

        when (status) {
            0, 1 -> {
                binding.ivDownload.setImageResource(R.drawable.selector_download_stop)
                binding.ivDownload.singleClick {
                    listener.onDownload(task, false)
                }
                setViewVisibility(binding, true, true, true)
            }
            2, 4 -> {
                binding.ivDownload.setImageResource(R.drawable.selector_download2)
                binding.ivDownload.singleClick {
                    listener.onDownload(task, true)
                }
                setViewVisibility(binding, true, true, true)
            }
            3 -> {
                // A completed task whose file is gone from disk shows the deleted text and hides
                // the action icon. Its click listener is left as it was.
                val exists = File(task.filePath).exists()
                if (exists) {
                    binding.ivDownload.setImageResource(R.drawable.selector_download_play)
                    binding.ivDownload.singleClick {
                        listener.onPlay(task)
                    }
                    setViewVisibility(binding, true, false, false)
                } else {
                    binding.tvStatus.setText(R.string.key_file_deleted)
                    setViewVisibility(binding, false, false, true)
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun showProgress(binding: ItemFileDownloadBinding, progress: Int, max: Int) {
        // The percentage text shows progress as given, whatever max is. For example, progress 50
        // with max 200 reads "50%" while the bar is a quarter full.
        if (binding.pbDownload.max != max) {
            binding.pbDownload.max = max
        }
        binding.pbDownload.progress = progress
        binding.tvProgress.text = "$progress%"
    }

    /**
     * The extra position is the hint row shown after all tasks.
     */
    override fun getItemCount(): Int = list.size + 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // All three visibilities are set in both branches because holders are recycled between
        // hint and task rows. Task rows map position to list.size - 1 - position. For example,
        // with 3 tasks, position 0 reads list[2] and position 2 reads list[0].
        if(position == list.size) {
            holder.binding.clBackground.visibility = View.GONE
            holder.binding.vCutLine.visibility = View.GONE
            holder.binding.tvHint.visibility = View.VISIBLE
            return
        } else {
            holder.binding.clBackground.visibility = View.VISIBLE
            holder.binding.vCutLine.visibility = View.VISIBLE
            holder.binding.tvHint.visibility = View.GONE
        }
        // Tasks are shown newest first
        val item = list[list.size - 1 - position]
        holder.task = item
        holder.binding.run {
            tvName.text = item.info
            // Each bind installs a new click listener, so a recycled row acts on its current task.
            ivDelete.singleClick { listener.onDelete(item) }

            showProgress(this, item.progress, item.maxProgress)
            showDownloadStatus(this, item)

            // The callbacks redraw through the binding captured at bind time. The state callbacks
            // ignore their arguments and re-read the task's status, and bitrate updates are
            // ignored.
            item.setFileTransListener(object : IDownloadTask.TransListener {
                override fun onFail(failCode: Int) {
                    showDownloadStatus(this@run, item)
                }

                override fun onProgress(curProgress: Int, maxProgress: Int) {
                    showProgress(this@run, curProgress, maxProgress)
                }

                override fun onStart() {
                    showDownloadStatus(this@run, item)
                }

                override fun onStop() {
                    showDownloadStatus(this@run, item)
                }

                override fun onSuccess() {
                    showDownloadStatus(this@run, item)
                }

                override fun onTransBitrate(kbps: Int) {}
            })
        }
    }

    /**
     * viewType is unused, so task rows and the hint row share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFileDownloadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Clearing the listener keeps a detached task from writing into a row that may be rebound to
     * another task.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.task?.setFileTransListener(null)
        holder.task = null
    }

    // Ignores repeated clicks within the given time, except on checkable views
    private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
        // The last accepted click time sits in a view tag. A click within time ms of it is logged
        // and dropped without updating the tag. For example, with the default 800, clicks at 1000
        // and 1700 ms run the block once, because 700 <= 800. Checkable views always run the
        // block.
        setOnClickListener {
            val lastTime = getTag(com.taltalia.common.R.id.common_record_time) as? Long ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            val value = currentTimeMillis - lastTime
            if (value <= time && this !is Checkable) {
                logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $value")
            } else {
                setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
                block(this)
            }
        }
    }
}
