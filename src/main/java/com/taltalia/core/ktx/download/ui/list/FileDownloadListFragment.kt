/*
 * Shows one download list in a RecyclerView. newInstance stores the type in the arguments, and
 * initView picks the matching list from FileDownloadRepository and gives it to a
 * FileDownloadAdapter. startObserve redraws the adapter on each count change from DownloadManager.
 * The adapter reports play, delete and start or stop actions back through this fragment's
 * OnCallFunctionListener methods. Each action goes to the repository, and the list is then redrawn
 * at once.
 */
package com.taltalia.core.ktx.download.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.R
import com.taltalia.core.databinding.FragmentFileDownloadListBinding
import com.taltalia.core.export.service.LocalFileManageService
import com.taltalia.core.ktx.download.DownloadManager
import com.taltalia.core.ktx.download.model.FileDownloadRepository
import com.taltalia.eye.publico.entity.download.IDownloadTask
import com.taltalia.eye.publico.ktx.mvvm.BaseVMFragment
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel

/**
 * One tab of the download list: type 0 the waiting, running, stopped and failed downloads, type 1
 * the finished ones, both shown straight from DownloadManager's lists.
 */
class FileDownloadListFragment : BaseVMFragment<FragmentFileDownloadListBinding>(),
    FileDownloadAdapter.OnCallFunctionListener {

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * This is the only place the type is set. Creating the fragment without it leaves type at
         * 0.
         */
        fun newInstance(type: Int) = FileDownloadListFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }

    private val repository = FileDownloadRepository()
    private var adapter: FileDownloadAdapter? = null
    /**
     * The type is read from the arguments on every access, and missing arguments give 0. Any value
     * other than 0, for example 2, selects the finished list.
     */
    private val type: Int get() = arguments?.getInt(KEY_TYPE) ?: 0

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFileDownloadListBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        // The list is chosen only once, so the adapter keeps this reference for the life of the
        // view.
        val list = if (type == 0) repository.getDownloadingList() else repository.getDownloadedList()
        adapter = FileDownloadAdapter(list, this)
        binding.rvList.layoutManager = LinearLayoutManager(mContext)
        binding.rvList.adapter = adapter
    }

    override fun startObserve(): KtxBaseViewModel {
        // The manager signals each change of its lists; the adapter reads them directly.
        val change = if (type == 0) DownloadManager.downloadingCountChange else DownloadManager.downloadedCountChange
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed,
        // even if the fragment lives on.
        change.observe(viewLifecycleOwner) { adapter?.notifyDataSetChanged() }
        // The fragment has no view model of its own; a new empty KtxBaseViewModel satisfies the
        // base class.
        return KtxBaseViewModel()
    }

    override fun initData() {}

    override fun onPlay(task: IDownloadTask) {
        // If no LocalFileManageService is registered, navigation returns null and the safe call
        // skips playback without any message.
        ARouter.getInstance().navigation(LocalFileManageService::class.java)
            ?.playVideo(mContext, task.filePath, task.info)
    }

    override fun onDelete(task: IDownloadTask) {
        MyDialog2(mContext).apply {
            setMessage(R.string.resure_delete)
            setNegativeClickListener(R.string.cancel) { dismiss() }
            // Deleting happens only on confirm. The dialog is dismissed first, then the task is
            // removed and the list redrawn. Cancel only closes the dialog.
            setPositiveClickListener(R.string.ok) {
                dismiss()
                repository.deleteDownload(task)
                adapter?.notifyDataSetChanged()
            }
        }.show()
    }

    override fun onDownload(task: IDownloadTask, start: Boolean) {
        // start true starts the task and false stops it. Either way the list is redrawn right away
        // rather than waiting for the next count change.
        if (start) repository.startDownload(task) else repository.stopDownload(task)
        adapter?.notifyDataSetChanged()
    }
}
